/*
 * Fills a studio list row with a photo, name, vicinity with optional distance, categories, opening
 * hours and indicator, average rating and a favourite marker. Invalid studios blank the row and
 * return early. Valid studios go into the item's tag, and the constructor attaches the click
 * listener once for the holder's life. Studios that are not live are dimmed, and their vicinity
 * slot shows a fixed label instead of location or distance.
 */
package app.ui.holder;

import app.util.ImageLoader;
import app.util.UiUtils;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.format.DistanceFormatter;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.widget.OpeningIndicatorView;

import java.util.Locale;

public class StudioHolder extends BindingViewHolder<Studio> {

    private ImageView photoView;
    private TextView nameView;
    private TextView vicinityView;
    private TextView ratingView;
    private TextView statusView;
    private TextView hoursView;
    private OpeningIndicatorView openingIndicator;
    private View favoriteView;

    private int position;

    public StudioHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        itemView.setOnClickListener(clickListener);
        this.photoView = itemView.findViewById(R.id.image);
        this.nameView = itemView.findViewById(R.id.title);
        this.vicinityView = itemView.findViewById(R.id.vicinity);
        this.ratingView = itemView.findViewById(R.id.average_rating);
        this.statusView = itemView.findViewById(R.id.status);
        this.hoursView = itemView.findViewById(R.id.hours);
        this.openingIndicator = itemView.findViewById(R.id.studio_opening_indicator);
        this.favoriteView = itemView.findViewById(R.id.favorite);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bind(Studio studio) {
        // Invalid studio: clears the row and the tag and hides the rating. Text alpha keeps its
        // last value.
        if (!studio.isValid()) {
            itemView.setTag(null);
            ratingView.setVisibility(View.INVISIBLE);
            photoView.setImageDrawable(null);
            nameView.setText("");
            vicinityView.setText("");
            statusView.setText("");
            hoursView.setText("");
            openingIndicator.showHidden();
            favoriteView.setVisibility(View.GONE);
            return;
        }
        // The tag is replaced on every valid bind and cleared for invalid ones, so a reused row
        // never carries a stale studio.
        itemView.setTag(studio);
        ImageLoader.loadImage(photoView, studio.getPhoto(), true);
        nameView.setText(studio.getName());
        // NaN here means no distance is known.
        float distance = studio.getDistanceToUserLocation();
        // Alpha is set in both branches, so a recycled live row never stays dimmed.
        if (!studio.isLive()) {
            nameView.setAlpha(0.5f);
            vicinityView.setAlpha(0.5f);
            statusView.setAlpha(0.5f);
            vicinityView.setText("ADMIN ONLY");
        } else {
            nameView.setAlpha(1);
            vicinityView.setAlpha(1);
            statusView.setAlpha(1);
            // NaN shows the vicinity alone. Any other value appends the formatted distance after a
            // bar padded by three-per-em spaces.
            if (Float.isNaN(distance)) {
                vicinityView.setText(studio.getVicinity());
            } else {
                vicinityView.setText(String.format("%s%s%s",
                        studio.getVicinity(), "\u2004|\u2004", DistanceFormatter.formatDistance(distance)));
            }
        }
        statusView.setText(UiUtils.getStudioCategoriesText(itemView.getContext(), studio));
        // Without openings, the indicator and hours line are hidden, so a recycled row loses the
        // last studio's hours.
        if (studio.hasOpenings()) {
            openingIndicator.updateFromStudio(studio);
            String hours = studio.getOpeningHoursString();
            // An empty hours string falls back to the unknown-hours label.
            if (hours.length() == 0) {
                hoursView.setText(R.string.text_opening_hours_unknown);
            } else {
                hoursView.setText(hours);
            }
            hoursView.setVisibility(View.VISIBLE);
        } else {
            openingIndicator.showHidden();
            hoursView.setVisibility(View.GONE);
        }
        if (studio.hasAverageRating()) {
            ratingView.setVisibility(View.VISIBLE);
            // Locale.US fixes a dot as the decimal separator, so 4.26 shows as 4.3 in every device
            // locale.
            ratingView.setText(String.format(Locale.US, "%.1f", studio.getAverageRating()));
        } else {
            // INVISIBLE keeps the rating's space, so rows with and without a rating line up.
            ratingView.setVisibility(View.INVISIBLE);
        }
        favoriteView.setVisibility(studio.isFavorite() ? View.VISIBLE : View.GONE);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
