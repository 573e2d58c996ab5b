package app.view;

import app.base.ToggleView;

import com.lorrora.bruce.api.model.Review;

import java.util.List;

/**
 * View used to display a list of reviews.
 */

public interface ReviewsView extends ToggleView {

    /**
     * Shows the rating summary in the view.
     *
     * @param avgRating the average rating.
     * @param numReviews the number of review.
     * @param ratingCounts the rating count.
     * @param ratingPercents the percent of each rating.
     */
    void showRatingSummary(double avgRating, int numReviews, int[] ratingCounts, double[] ratingPercents);

    /**
     * Shows the reviews.
     *
     * @param reviews the reviews
     */
    void showReviews(List<Review> reviews);

    /**
     * Show there is no review.
     */
    void showNoReviews();
}
