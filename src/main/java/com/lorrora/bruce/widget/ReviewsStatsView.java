/*
 * Shows a summary of ratings. bindStats sets the average star value, the ratings count and the
 * ratings header, then fills five progress bars and their percent labels through setBarValue.
 * setHasComments can replace the header, and since bindStats also sets it, whichever call comes
 * last decides the header text.
 */
package com.lorrora.bruce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorrora.bruce.R;

import java.util.Locale;

public class ReviewsStatsView extends ConstraintLayout {

    public ReviewsStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @SuppressLint("SetTextI18n")
    private void setBarValue(int progressId, int statId, int percent, double progress) {
        final ProgressBar bar = findViewById(progressId);
        // Progress is scaled by 10 and truncated, so 4.56 sets the bar to 45.
        final double prog = progress * 10;
        bar.setProgress((int) prog);
        final TextView statText = findViewById(statId);
        // Percents below 1, including 0, are shown as "< 1%".
        if (percent < 1) {
            statText.setText("< 1%");
        } else {
            statText.setText(percent + "%");
        }
    }

    public void setHasComments(boolean hasComments) {
        // Passing true leaves the header text as it was.
        if (!hasComments) {
            TextView titleText = findViewById(R.id.headerText);
            titleText.setText(R.string.fragment_market_profile_list_header);
        }
    }

    @SuppressLint("DefaultLocale")
    public void bindStats(double stars, int ratingsNum, int[] ratingPercent, double[] ratingProgress) {
        TextView starsText = findViewById(R.id.starsText);
        // Locale.US keeps a period as the decimal separator on every device; 4.25 shows as 4.3 or
        // 4.2 depending on its binary rounding.
        starsText.setText(String.format(Locale.US, "%.1f", stars));

        BetterTextView ratingsNumText = findViewById(R.id.ratingsNumText);
        ratingsNumText.setFormattedText(R.string._d_ratings, ratingsNum);

        TextView titleText = findViewById(R.id.headerText);
        titleText.setText(R.string.fragment_market_profile_ratings_header);

        // Both arrays need at least five entries, since index 0 fills progress1 and stat1 up to
        // index 4 for progress5 and stat5; shorter arrays throw ArrayIndexOutOfBoundsException.
        setBarValue(R.id.progress1, R.id.stat1, ratingPercent[0], ratingProgress[0]);
        setBarValue(R.id.progress2, R.id.stat2, ratingPercent[1], ratingProgress[1]);
        setBarValue(R.id.progress3, R.id.stat3, ratingPercent[2], ratingProgress[2]);
        setBarValue(R.id.progress4, R.id.stat4, ratingPercent[3], ratingProgress[3]);
        setBarValue(R.id.progress5, R.id.stat5, ratingPercent[4], ratingProgress[4]);
    }
}
