/*
 * Shows another user's card and lets the viewer send that user a friend request. The user and
 * avatar arrive through the static fields set by start() before it launches the activity, and
 * onDestroy clears them; bindUser runs in a post and finishes at once if no user is set.
 * SocialUserView callbacks control closing: onSlide blends the status bar toward black and calls
 * onHidden once the card is nearly closed, and onHidden finishes unless requestSubscription is
 * set. A click on the action asks for confirmation, then sendFriendRequest collapses the card,
 * shows progress and sends the request after 800 ms.
 */
package com.lorrora.bruce.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.graphics.ColorUtils;

import app.country.EventParams;
import app.api.ErrorAwareSubscriber;
import app.base.AppActivity;
import app.booking.sync.FriendsRepository;
import app.dialog.ProgressDialogFragment;
import app.util.UiUtils;

import carousel.AlertDialogBuilder;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.FriendRequest;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.widget.SocialUserView;
import com.google.android.material.card.MaterialCardView;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import timber.log.Timber;

public class SocialUserActivity extends AppActivity implements SocialUserView.SocialUserListener {

    /**
     * Static, so every instance shares them, and each call to start replaces them.
     */
    private static User sharedUser;
    private static Drawable sharedAvatar;

    private SocialUserView userView;
    /**
     * Latched once the slide offset is exactly 0.5f; only after that can a near-zero offset close
     * the screen.
     */
    private boolean halfwayReached;
    /**
     * Non-null while a request is pending or after one succeeded; onRequestFailed sets it back to
     * null.
     */
    private Subscription requestSubscription;
    private int statusColor;

    private void onRequestConfirmed(DialogInterface dialog, int which) {
        sendFriendRequest();
    }

    private void sendFriendRequest() {
        if (sharedUser == null) {
            return;
        }
        final long userId = sharedUser.getId();
        userView.collapse();
        final ProgressDialogFragment dialog = ProgressDialogFragment.newInstance(getString(2131953546));
        dialog.show(getSupportFragmentManager(), null);
        // The request is subscribed only after an 800 ms delay; userId is captured for the
        // tracking event in onNext.
        requestSubscription = getPrefs().addFriendById(getUserSession().getUserId(), userId)
                .delaySubscription(800L, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorAwareSubscriber<BaseResponse<FriendRequest>>() {
                    private void onRequestFailed(String error) {
                        Timber.e("Failed to request friend %s", error);
                        requestSubscription = null;
                        dialog.dismissAllowingStateLoss();
                        // Callbacks can arrive after the activity is destroyed, so the dialogs,
                        // repository refresh and finish listener are skipped then; the progress
                        // dialog is dismissed either way, with state loss allowed.
                        if (!isDestroyed()) {
                            // The card is already hidden, so the screen closes with the dialog.
                            AlertDialogBuilder.showFriendRequestError(SocialUserActivity.this)
                                    .setOnDismissListener(d -> finish());
                            FriendsRepository.Companion.getInstance(SocialUserActivity.this).refreshAll();
                        }
                    }
                    @Override
                    public void onApiError(ApiError apiError) {
                        // The API error code is logged; onGenericError logs "none" instead.
                        onRequestFailed(apiError.getCode());
                    }
                    @Override
                    public void onGenericError() {
                        onRequestFailed("none");
                    }
                    private void finishAfterRequest(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                    @Override
                    public void onNext(BaseResponse<FriendRequest> baseResponse) {
                        dialog.dismissAllowingStateLoss();
                        if (!isDestroyed()) {
                            // The returned request is added to the repository before the
                            // confirmation dialog; pressing its button finishes the screen.
                            FriendsRepository.Companion.getInstance(SocialUserActivity.this).addFriendRequest(baseResponse.data);
                            AlertDialogBuilder.showConfirmDialog(SocialUserActivity.this,
                                    2131952935,
                                    0,
                                    this::finishAfterRequest);
                            getDataStore().track(new EventParams(EventParams.EventType.FRIEND_INVITED)
                                    .setChannel("acme")
                                    .setRecipientUserId(userId));
                        }
                    }
                });
    }

    private void bindUser() {
        if (sharedUser == null) {
            finish();
            return;
        }
        // Friend status comes from the membership store and is passed to the view together with
        // the user and avatar.
        final boolean isFriend = getMembershipStore().containsFriend(sharedUser.getId());
        userView.showUser(sharedUser, isFriend, sharedAvatar);
    }

    @Override
    public boolean canNavigateBack() {
        userView.collapse();
        return true;
    }

    @Override
    public void finish() {
        // finish can be called from several callbacks; the isFinishing check turns repeat calls
        // into no-ops and removes the exit animation once.
        if (!isFinishing()) {
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onHidden() {
        // requestSubscription is reset when a request fails, so hiding the card finishes the screen
        // unless a request is pending or has succeeded.
        if (requestSubscription == null) {
            finish();
        }
    }

    @Override
    public void onActionClicked() {
        if (sharedUser == null) {
            return;
        }
        AlertDialogBuilder.showMessageDialog(this,
                2131952716,
                getString(2131952575, sharedUser.getFirstName()),
                this::onRequestConfirmed);
    }

    @Override
    public void onSlide(float slideOffset) {
        // Blends from statusColor toward black: an offset of 0 keeps statusColor, 1 gives black
        // and 0.5 gives the midpoint.
        final int color = ColorUtils.blendARGB(statusColor, Color.BLACK, slideOffset);
        setStatusBarColor2(color);
        if (slideOffset == 0.5f) {
            halfwayReached = true;
        }
        // Example: after 0.5f has been seen, an offset of 0.005f is below 0.008f and calls
        // onHidden.
        if (halfwayReached && slideOffset < 0.008f) {
            onHidden();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131624023);
        // Kept as the starting color for the blend in onSlide.
        statusColor = getResources().getColor(2131099692);
        UiUtils.applyBottomPadding(findViewById(R.id.content_root));

        final MaterialCardView view = findViewById(R.id.card_root);
        final float radius = getResources().getDimension(2131165337);
        // Rounds the card's top corners with the dimension radius and keeps its bottom corners
        // square.
        view.setShapeAppearanceModel(view.getShapeAppearanceModel().toBuilder().setTopLeftCorner(0, radius).setTopRightCorner(0, radius).setBottomLeftCornerSize(0.0F).setBottomRightCornerSize(0.0F)
                .build());

        userView = findViewById(R.id.user_view);
        userView.setListener(this);
        // bindUser runs in a post instead of directly inside onCreate.
        userView.post(this::bindUser);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sharedUser = null;
        sharedAvatar = null;
    }

    /**
     * Sets the shared fields before starting the activity, which opens with no transition
     * animation.
     */
    public static void start(Activity activity, User user, Drawable drawable) {
        sharedUser = user;
        sharedAvatar = drawable;
        activity.startActivity(new Intent(activity, SocialUserActivity.class));
        activity.overridePendingTransition(0, 0);
    }
}
