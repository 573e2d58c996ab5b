/*
 * Shows a ratings summary header followed by reviews, or by an empty-state row when there are no
 * reviews. The header and empty views are each inflated once and reused, so setRatingStats and
 * setLoading can update them directly once they exist. Stats set before the header is inflated are
 * kept in fields and applied when it is created.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.holder.BindingViewHolder;
import app.ui.holder.EmptyHolder;
import app.ui.holder.ReviewHolder;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Review;
import com.lorrora.bruce.widget.ReviewsStatsView;
import com.lorrora.bruce.widget.Ticker;

import java.util.ArrayList;
import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<BindingViewHolder> {

    /**
     * An adapter-owned list: setReviews copies elements into it, so later changes to the caller's
     * list do not affect the rows.
     */
    private final List<Review> reviews;

    private ReviewsStatsView statsView;
    private View emptyView;
    private double averageRating;
    private int ratingCount;
    private int[] histogram;
    private double[] percentages;

    private final LayoutInflater inflater;

    public ReviewAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.reviews = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        if (position == 0) {
            // The stats header has no per-position binding; its content comes from bindStats.
            return; // header
        }

        if (position == 1 && reviews.isEmpty()) {
            return; // empty text
        }

        // Position minus one skips the header, so position 1 is review 0. The last review hides
        // its action.
        holder.setShowAction(position < getItemCount() - 1);
        holder.bind(reviews.get(position - 1));
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated once and returned in every header holder after that, so stats bound here or
            // in setRatingStats show up without a rebind.
            if (statsView == null) {
                statsView = (ReviewsStatsView) inflater.inflate(R.layout.list_item_rating, parent, false);
                // A null histogram means setRatingStats has not run yet, so binding is left to
                // that call.
                if (histogram != null) {
                    statsView.bindStats(averageRating, ratingCount, histogram, percentages);
                }
            }
            return new EmptyHolder(statsView);
        } else if (viewType == 2) {
            if (emptyView == null) {
                emptyView = inflater.inflate(R.layout.list_item_empty_time_slot, parent, false);
            }
            return new EmptyHolder(emptyView);
        }

        return new ReviewHolder(inflater.inflate(R.layout.list_item_review, parent, false));
    }

    public void setReviews(List<Review> reviews) {
        this.reviews.clear();
        this.reviews.addAll(reviews);

        if (statsView != null) {
            statsView.setHasComments(!reviews.isEmpty());
        }
        notifyDataSetChanged();
    }

    public void setRatingStats(double averageRating, int ratingCount, int[] histogram, double[] percentages) {
        this.averageRating = averageRating;
        this.ratingCount = ratingCount;
        this.histogram = histogram;
        this.percentages = percentages;

        // Before the header exists, the values wait in the fields until onCreateViewHolder uses
        // them.
        if (statsView != null) {
            statsView.bindStats(averageRating, ratingCount, histogram, percentages);
        }
    }

    @Override
    public int getItemCount() {
        // The header always counts; an empty list adds one empty-state row, giving two.
        return reviews.isEmpty() ? 2 : reviews.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header, 2 the empty-state row at position 1 with no reviews, and 1 a
        // review.
        return position == 0 ? 0 : position == 1 && reviews.isEmpty() ? 2 : 1;
    }

    public void setLoading(boolean isLoading) {
        // Does nothing until the empty view has been inflated, so the first loading state is not
        // applied if it arrives before that.
        if (emptyView != null) {
            final Ticker ticker = (Ticker) emptyView.findViewById(R.id.ticker);
            if (isLoading) {
                ticker.start();
            } else {
                ticker.stop();
            }
        }
    }
}
