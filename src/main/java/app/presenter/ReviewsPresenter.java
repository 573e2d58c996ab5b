/*
 * Builds a studio's rating summary once in the constructor, shows it or an empty state on attach,
 * and loads the studio's reviews on demand. Without ratings, loadReviews returns at once, and a
 * null studio leaves the presenter in that state.
 */
package app.presenter;

import app.api.ErrorAwareSubscriber;
import app.base.RxPresenter;
import v4.ApiClient;
import app.view.ReviewsView;

import com.lorrora.bruce.api.model.Review;
import com.lorrora.bruce.api.model.Studio;
import com.lorrora.bruce.api.model.response.BaseResponse;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class ReviewsPresenter extends RxPresenter<ReviewsView> {

    private boolean hasRatings;
    private String studioId;
    private String studioName;
    private int ratingCount;
    private double averageRating;
    /**
     * Whole percents per star bucket that add up to exactly 100.
     */
    private int[] ratingCounts;
    /**
     * Unrounded percents for the same buckets.
     */
    private double[] ratingPercents;
    private Subscription reviewSubscription;

    public ReviewsPresenter(ApiClient apiService, Studio studio) {
        super(apiService);
        if (studio == null) {
            return;
        }
        this.studioId = studio.getId();
        this.studioName = studio.getName();

        hasRatings = studio.hasAverageRating();
        if (hasRatings) {
            ratingCount = studio.getRatingCount();
            averageRating = studio.getAverageRating();
            int[] total = studio.getRatingDistribution();
            int t = 0;
            // Only the first five distribution entries are read and summed.
            for (int i = 0; i < 5; i++) {
                t += total[i];
            }
            ratingCounts = new int[5];
            ratingPercents = new double[5];
            int sum = 0;
            for (int i = 0; i < 5; i++) {
                int rating;
                // The first four percents are truncated and the fifth takes the remainder, so the
                // total is 100. Counts 1, 1, 0, 0, 1 give 33, 33, 0, 0, 34, while the exact values
                // are about 33.33, 33.33, 0, 0, 33.33.
                if (i < 4) {
                    rating = total[i] * 100 / t;
                } else {
                    rating = 100 - sum;
                }
                sum += rating;
                ratingCounts[i] = rating;
                ratingPercents[i] = total[i] * 100d / t;
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        unsubscribe(reviewSubscription);
    }

    /**
     * The summary comes from the constructor, so it is shown without any request.
     */
    public void attach(ReviewsView view) {
        super.attachView(view);

        if (hasRatings) {
            view.showRatingSummary(averageRating, ratingCount, ratingCounts, ratingPercents);
        } else {
            view.showNoReviews();
        }
    }

    public void loadReviews() {
        if (!hasRatings) {
            return;
        }
        // A previous review request is cancelled before the view is marked active.
        unsubscribe(reviewSubscription);
        getView().setActive(true);

        if (studioId == null) {
            return;
        }

        reviewSubscription = rxBus.fetchReviews(studioId)
                .compose(ioTransformer())
                .delaySubscription(200L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BaseResponse<List<Review>>>() {
                    @Override
                    public void onNext(BaseResponse<List<Review>> response) {
                        List<Review> reviews = response.data;
                        // sort newest first
                        Collections.sort(reviews, (l, r) -> r.getDate().compareTo(l.getDate()));

                        // set the studio name
                        for (Review r : reviews) {
                            r.setStudioName(studioName);
                        }

                        getView().showReviews(reviews);
                        getView().setActive(false);
                    }
                });
    }
}
