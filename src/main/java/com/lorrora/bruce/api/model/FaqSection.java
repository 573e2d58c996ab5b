/*
 * Groups FAQ items under a titled section that can carry tags. The full list in questions is
 * always kept, and a filtered list set by callers replaces it in getQuestions until the filter is
 * cleared with null. Sections sort by title ignoring case, and each exposes a lazily cached title
 * with diacritics removed for matching.
 */
package com.lorrora.bruce.api.model;

import app.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.google.gson.annotations.SerializedName;

public class FaqSection implements Comparable<FaqSection> {

    /**
     * Tag strings that callers can pass to hasTag or hasAnyTag.
     */
    public static String TAG_MEMBERSHIP = "membership";
    public static String TAG_STC = "stc";
    public static String TAG_TRIAL = "trial";

    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    @SerializedName("tags")
    private String[] tags;

    private List<FaqItem> questions;

    /**
     * Null means no filter is active, and getQuestions then falls back to the full list.
     */
    private List<FaqItem> filteredQuestions;

    private String normalizedSearchString;

    public FaqSection() {
        questions = new ArrayList<>();
        filteredQuestions = null;
    }

    /**
     * Adds five placeholder items with ids id*100 through id*100+4, so section 3 gets items 300 to
     * 304.
     */
    public static FaqSection dummy(int id, String title) {
        FaqSection faqSection = new FaqSection();
        faqSection.id = id;
        faqSection.title = title;
        for(int i=0; i < 5; i++) {
            faqSection.questions.add(FaqItem.dummy(id * 100 + i));
        }
        return faqSection;
    }

    public void addQuestion(FaqItem question) {
        questions.add(question);
    }

    /**
     * Returns the live backing list and ignores any filter, so changes to the returned list alter
     * the section.
     */
    public List<FaqItem> getAllQuestions() {
        return questions;
    }

    public long getId() {
        return id;
    }

    /**
     * @return Normalized title for searching, cached after the first call
     */
    public String getNormalizedSearchString() {
        if(normalizedSearchString == null) {
            normalizedSearchString = UiUtils.stripDiacritics(title);
        }
        return normalizedSearchString;
    }

    public List<FaqItem> getQuestions() {
        if(filteredQuestions != null) {
            return filteredQuestions;
        }
        else {
            return questions;
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns true at the first tag found in tagsToMatch; a section with no tags array never
     * matches.
     */
    public boolean hasAnyTag(Set<String> tagsToMatch) {

        if(tags != null) {
            for (String tag : tags) {
                if (tagsToMatch.contains(tag)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasTag(String theTag) {

        if(tags != null) {
            for (String tag : tags) {
                if (theTag.equals(tag)) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setFilteredQuestions(List<FaqItem> filteredQuestions) {
        this.filteredQuestions = filteredQuestions;
    }

    /**
     * Sorts only the full list, in place, by question text; a filtered list set earlier keeps its
     * own order.
     */
    public void sort() {
        Collections.sort(questions);
    }

    @Override
    public int compareTo(FaqSection one) {
        return title.compareToIgnoreCase(one.title);
    }
}
