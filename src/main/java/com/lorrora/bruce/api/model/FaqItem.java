/*
 * Holds one FAQ question and answer deserialized by Gson, with a lazily computed search key and
 * case-insensitive ordering by question text.
 */
package com.lorrora.bruce.api.model;

import app.util.UiUtils;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class FaqItem implements Comparable<FaqItem> {

    @SerializedName("answer")
    private String answer;

    @SerializedName("id")
    private long id;

    @SerializedName("question")
    private String question;

    @SerializedName("section_id")
    private long sectionId;

    @SerializedName("published_at")
    private Date publishedAt;

    private String normalizedSearchString;

    public static FaqItem dummy(long id) {
        FaqItem faqItem = new FaqItem();
        faqItem.id = id;
        faqItem.question = "Question";
        faqItem.answer = "Answer";
        return faqItem;
    }

    public String getAnswer() {
        return answer;
    }

    public long getId() {
        return id;
    }

    /**
     * @return Cached normalized search string
     */
    public String getNormalizedSearchString() {
        // Computed from question with diacritics removed; if stripDiacritics yields null, the work
        // repeats on every call.
        if(normalizedSearchString == null) {
            normalizedSearchString = UiUtils.stripDiacritics(question);
        }
        return normalizedSearchString;
    }

    public String getQuestion() {
        return question;
    }

    public long getSectionId() {
        return sectionId;
    }

    /**
     * An item counts as published whenever the JSON carried a published_at value, whatever its
     * date.
     */
    public boolean isPublished() {
        return publishedAt != null;
    }

    @Override
    public int compareTo(FaqItem one) {
        // Compares question text ignoring case, so "apple" sorts before "Banana"; a null question
        // on either side throws NullPointerException.
        return question.compareToIgnoreCase(one.question);
    }

}
