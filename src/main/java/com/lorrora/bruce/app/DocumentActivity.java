/*
 * Shows a markdown document whose content comes from the intent extras: a "text" extra is rendered
 * at once, and otherwise the document is fetched by its "type" key. The "privacy" type is loaded
 * as a Document and rendered from its markdown, while every other type is looked up in a localized
 * strings response keyed by the type. Both fetches wait 300 ms before subscribing, retry with
 * backoff and end in showMarkdown, which stops the loading ticker and renders the text. The
 * subscription is kept so that onDestroy can cancel a fetch still in flight.
 */
package com.lorrora.bruce.app;

import app.base.AppActivity;
import app.util.RxTransformers;
import app.util.UiUtils;

import android.os.Bundle;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Document;
import com.lorrora.bruce.api.model.response.GetStringsResponse;
import com.lorrora.bruce.widget.MarkdownTextView;
import com.lorrora.bruce.widget.Ticker;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class DocumentActivity extends AppActivity {
    private Ticker loadingView;
    private MarkdownTextView markdownView;
    private Subscription loadSubscription;

    /**
     * Maps a document type key to the title resource shown in the action bar; any key not listed,
     * including "terms_and_conditions", falls through to the terms title.
     */
    private int getTitleResId(String str) {
        switch (str) {
            case "document_text_affiliate_info":
                return R.string.document_title_affiliate_info;
            case "document_text_android_push_settings":
                return R.string.document_title_android_push_settings;
            case "question_48_answer":
                return R.string.question_48;
            case "privacy":
                return R.string.document_title_privacy;
            case "document_text_push_settings":
                return R.string.document_title_push_settings;
            case "document_text_strike_system_general":
                return R.string.document_title_strike_system_general;
            case "document_text_strike_system_late_check_in":
                return 2131953778;
            case "document_text_strike_system_late_cancel":
                return R.string.document_title_strike_system_late_cancel;
            case "document_text_strike_system_no_show":
                return R.string.document_title_strike_system_no_show;
            case "terms_and_conditions":
            default:
                return R.string.document_title_terms_and_conditions;
        }
    }

    /**
     * The key is the type captured when the request was made, so the entry read from the response
     * is the one for the type that onCreate resolved.
     */
    private void onStringsLoaded(String key, GetStringsResponse getStringsResponse) {
        showMarkdown(getStringsResponse.getStrings().get(key));
    }

    private void onDocumentLoaded(Document document) {
        showMarkdown(document.getMarkdown());
    }

    /**
     * Single end point for the inline text and both fetch paths; stopping the ticker here keeps it
     * from running on over the rendered content.
     */
    private void showMarkdown(String str) {
        this.loadingView.stop();
        this.markdownView.setMarkdownWithOptions(str, false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_document);
        this.loadingView = (Ticker) findViewById(R.id.ticker);
        MarkdownTextView markdownTextView = findViewById(R.id.text_view);
        this.markdownView = markdownTextView;
        UiUtils.applyBottomPadding(markdownTextView);
        String type = getIntentExtras().getString("type");
        String string = getIntentExtras().getString("title");
        String string2 = getIntentExtras().getString("text");
        // A "text" extra takes priority over any type: no request is made and loadSubscription
        // stays null, which onDestroy checks.
        if (string2 == null) {
            if (type == null) {
                // A missing type defaults to terms and conditions, so both the fetch and the
                // derived title use that key.
                type = "terms_and_conditions";
            }
            this.loadingView.startDelayed();
            if ("privacy".equals(type)) {
                this.loadSubscription = getPrefs().getDocument(type).delaySubscription(300L, TimeUnit.MILLISECONDS).compose(RxTransformers.retryWithBackoff()).subscribe(document -> onDocumentLoaded(document));
            } else {
                // Copied into a local because type is reassigned above and so cannot be captured
                // by the lambda; the copy is effectively final.
                String key = type;
                this.loadSubscription = getPrefs().getStrings(UiUtils.getLanguage2(), type).delaySubscription(300L, TimeUnit.MILLISECONDS).compose(RxTransformers.retryWithBackoff()).subscribe(getStringsResponse -> onStringsLoaded(key, getStringsResponse));
            }
        } else {
            showMarkdown(string2);
        }
        // Without an explicit title, derive it from the document type
        String title = string == null && type != null ? getString(getTitleResId(type)) : string;
        // When text is supplied without a title or type, type stays null and the title passed here
        // is null; on the fetch paths type has a value, so a missing title always resolves through
        // getTitleResId.
        this.actionBar.setBarContent(title, R.drawable.ic_left_arrow, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when inline text was shown; unsubscribing stops a late result from calling
        // showMarkdown on the views of a destroyed activity.
        Subscription subscription = this.loadSubscription;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
