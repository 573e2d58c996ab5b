/*
 * Fills a review row with a title, the comment, a short date in the review's own time zone, a
 * rating, the reviewer's name and avatar, and an optional studio response block. Construction
 * hides the id view and, for the first holder created, builds a shared format string from a
 * resource.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.format.DateFormatter;
import app.util.ImageLoader;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.Review;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.RatingView;

public class ReviewHolder extends BindingViewHolder<Review> {

    /**
     * Static, so it is built once per process from whichever holder's context comes first; later
     * holders reuse it.
     */
    private static String reviewFormat;

    private ImageView photoView;
    private BetterTextView nameView;
    private TextView titleView;
    private TextView commentView;
    private TextView dateView;
    private RatingView ratingView;
    private TextView studioView;
    private TextView responseView;
    private View actionView;
    private View responseLayout;

    public ReviewHolder(View itemView) {
        super(itemView);
        this.photoView = itemView.findViewById(R.id.photo);
        this.nameView = itemView.findViewById(R.id.user);
        itemView.findViewById(R.id.id).setVisibility(View.GONE);
        this.titleView = itemView.findViewById(R.id.title);
        this.commentView = itemView.findViewById(R.id.note);
        this.dateView = itemView.findViewById(R.id.date);
        this.ratingView = itemView.findViewById(R.id.rating);
        this.actionView = itemView.findViewById(R.id.action);
        this.responseLayout = itemView.findViewById(R.id.response_container);
        this.studioView = itemView.findViewById(R.id.studio_name);
        this.responseView = itemView.findViewById(R.id.response);
        // The null check makes only the first holder do the resource lookup.
        if (reviewFormat == null){
            reviewFormat = itemView.getContext().getString(R.string.text_activity_review_format) + " %s";
        }
    }

    @Override
    public void bind(Review review) {
        // Open trainings get a fixed title instead of the review's own title.
        if (review.isOpenTraining()) {
            titleView.setText(R.string.title_opening);
        } else {
            titleView.setText(review.getTitle());
        }
        commentView.setText(review.getComment());
        dateView.setText(DateFormatter.formatDateShortYear(review.getDate(), review.getTimeZone()));
        ratingView.setRating(review.getRating());

        // With a user, the grey round avatar is the placeholder behind their photo. Without a
        // user, the name is cleared, and the plain round avatar shows with a null photo id.
        String photoId = null;
        int placeholder = R.drawable.avatar_default_round_gray;
        User user = review.getUser();
        if (user == null) {
            nameView.setText("");
            placeholder = R.drawable.avatar_default_round;
        } else {
            photoId = user.getPhotoId();
            nameView.setText(user.getFirstName());
        }
        ImageLoader.loadProfile(photoView, false, placeholder, photoId);

        // Visibility is set in both branches, so a recycled row never shows an earlier review's
        // response.
        if (review.hasResponse()) {
            responseLayout.setVisibility(View.VISIBLE);
            studioView.setText(review.getStudioName());
            responseView.setText(review.getResponse());
        } else {
            responseLayout.setVisibility(View.GONE);
        }
        actionView.setVisibility(showAction ? View.VISIBLE : View.INVISIBLE);
    }
}
