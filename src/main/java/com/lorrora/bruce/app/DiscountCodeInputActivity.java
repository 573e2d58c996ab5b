/*
 * Takes a discount or invite code, sends it with attachInviteCode for the current user, and reacts
 * to what the server attached. A booking voucher with an owner shows a referral success dialog,
 * and a voucher without one refreshes the vouchers and shows a short message. Otherwise the invite
 * updates the user and leads to a metadata dialog, a class or studio invite dialog, or an
 * immediate finish. API errors map known codes to local messages and restore the form so another
 * code can be tried. The single subscription is kept so onDestroy can cancel a request still in
 * flight.
 */
package com.lorrora.bruce.app;

import app.booking.sync.AppPrefs;

import app.util.RxTransformers;
import app.util.UiUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.api.model.BookingVoucher;
import com.lorrora.bruce.api.model.Invite;
import com.lorrora.bruce.api.model.Tier;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.AttachInviteCodeResponse;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.Ticker;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

import app.base.AppActivity;
import app.country.EventParams;
import app.api.ErrorAwareSubscriber;
import carousel.AlertDialogBuilder;

public class DiscountCodeInputActivity extends AppActivity implements TextView.OnEditorActionListener {
    private BetterEditText codeField;
    private View progressContainer;
    /**
     * Animates while a request runs, when progressContainer is hidden.
     */
    private Ticker loadingView;
    private View focusHolder;
    /**
     * The latest attach request; each submit replaces it, and onDestroy unsubscribes it.
     */
    private Subscription subscription;

    private void acceptInvite(Invite invite, DialogInterface dialogInterface, int i2) {
        openInviteTarget(invite);
    }

    /**
     * With a server message, the dialog uses the universal "great" string as title and that
     * message as body. Without one, "great" moves to the body and the title is null. The dialog
     * cannot be cancelled, so OK, which runs handleMetadataAction, is the only way out.
     */
    private void showMetadataDialog(final Invite.Metadata metadata) {
        String string = getString(R.string.universal_great);
        String userMessage = metadata.getUserMessage();
        if (userMessage == null) {
            userMessage = string;
            string = null;
        }
        new AlertDialogBuilder(this).setTitle(string).setMessage(userMessage).setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i2) {
                DiscountCodeInputActivity.this.handleMetadataAction(metadata, dialogInterface, i2);
            }
        }).setCancelable(false).show();
    }

    private void showInviteDialog(Invite invite) {
        // OK opens the invite's class or studio and Not now just finishes. The dialog cannot be
        // cancelled, so one of the two buttons must be pressed.
        new AlertDialogBuilder(this).setTitleRes(R.string.universal_great).setMessageRes(invite.isClassInvite() ? R.string.discount_code_class_invite_dialog_message : R.string.discount_code_studio_invite_dialog_message).setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i2) {
                DiscountCodeInputActivity.this.acceptInvite(invite, dialogInterface, i2);
            }
        }).setNegativeButton(R.string.dialog_button_not_now, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i2) {
                DiscountCodeInputActivity.this.dismissAndFinish(dialogInterface, i2);
            }
        }).setCancelable(false).show();
    }

    /**
     * Opens the class or studio screen when the item is already in the local store; otherwise it
     * sends the id through UrlSchemeActivity. It then always finishes with RESULT_OK and a
     * "cancel" extra set to true. An invite that is neither class nor studio opens nothing before
     * finishing.
     */
    private void openInviteTarget(Invite invite) {
        boolean isClassInvite = invite.isClassInvite();
        boolean z = false;
        if (isClassInvite) {
            long classId = invite.getClassId();
            if (getCreditsStore().getStudioClassById(classId) != null) {
                z = true;
            }
            Intent intent = new Intent(this, z ? ClassActivity.class : UrlSchemeActivity.class);
            intent.putExtra("class_id", classId);
            startActivity(intent);
        } else if (invite.isStudioInvite()) {
            String studioId = invite.getStudioId();
            if (getClassStore().findStudio(studioId) != null) {
                z = true;
            }
            Intent intent2 = new Intent(this, z ? StudioActivity.class : UrlSchemeActivity.class);
            intent2.putExtra("studio_id", studioId);
            startActivity(intent2);
        }
        Intent intent3 = new Intent();
        intent3.putExtra("cancel", true);
        setResult(-1, intent3);
        finish();
    }

    private void dismissAndFinish(DialogInterface dialogInterface, int i2) {
        finish();
    }

    private void handleMetadataAction(Invite.Metadata metadata, DialogInterface dialogInterface, int i2) {
        // The target is compared lower-cased, so "Membership" matches "membership". Membership and
        // account are skipped when the caller's extras say it came from that screen. Studio opens
        // only with a non-null id and class only with a non-zero id; unknown targets do nothing.
        // The screen finishes in every case.
        if (metadata.hasTarget()) {
            String lowerCase = metadata.getTarget().toLowerCase();
            switch (lowerCase) {
                case "membership":
                    if (!getIntentExtras().getBoolean("from_membership_activity")) {
                        openActivity(MembershipActivity.class);
                    }
                    break;
                case "account":
                    if (!getIntentExtras().getBoolean("from_account")) {
                        Intent intent = new Intent(this, StartActivity.class);
                        intent.putExtra("show_account", true);
                        // NEW_TASK with CLEAR_TASK starts StartActivity in a fresh task, and
                        // finishAffinity also finishes this activity and those below it with the
                        // same affinity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finishAffinity();
                    }
                    break;
                case "studio": {
                    String studioId = metadata.getStudioId();
                    if (studioId != null) {
                        openStudioById(studioId);
                    }
                    break;
                }
                case "class": {
                    long classId = metadata.getClassId();
                    if (classId != 0L) {
                        openClassById(classId);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.redeem_button) {
            super.onClick(view);
        } else {
            submitCode();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.DiscountCodeInputBlackActivity);
        heroView.show(getString(R.string.register_discount_code_activity_hero_message), R.drawable.ic_close_white_24dp, 0);
        this.progressContainer = findViewById(R.id.progress_container);
        this.loadingView = (Ticker) findViewById(R.id.loading_view);
        this.focusHolder = findViewById(R.id.empty_view);
        UiUtils.applyBottomPadding(this.progressContainer);
        BetterEditText betterEditText = findViewById(R.id.discount_code_field);
        this.codeField = betterEditText;
        // Focuses the code field and opens the keyboard on start; its editor action and the redeem
        // button both call submitCode.
        betterEditText.requestFocus();
        this.codeField.setOnEditorActionListener(this);
        UiUtils.showKeyboard(this.codeField);
        findViewById(R.id.redeem_button).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still running, so no callback runs after the screen is gone.
        RxTransformers.unsubscribeAll(this.subscription);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
        // Any editor action submits and is consumed.
        submitCode();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setLoading(boolean z) {
        // Loading starts the ticker and hides the progress container; turning it off reverses
        // both.
        if (z) {
            this.loadingView.start();
            this.progressContainer.setVisibility(View.INVISIBLE);
            return;
        }
        this.loadingView.stop();
        this.progressContainer.setVisibility(View.VISIBLE);
    }

    private void submitCode() {
        final String trimmedString = this.codeField.getTrimmedString();
        // An empty trimmed code only refocuses the field and reopens the keyboard; no request is
        // made.
        if (TextUtils.isEmpty(trimmedString)) {
            this.codeField.requestFocus();
            UiUtils.showKeyboard(this.codeField);
            return;
        }
        UiUtils.hideKeyboard(this.codeField);
        setLoading(true);
        // Focus moves off the code field while the request runs.
        this.focusHolder.requestFocus();
        // Subscription is delayed 500 ms and wrapped in the default retry transformer; the
        // resulting Subscription replaces the field.
        this.subscription = getPrefs().attachInviteCode(getUserSession().getUserId(), trimmedString).delaySubscription(500L, TimeUnit.MILLISECONDS).compose(RxTransformers.retryDefault()).subscribe(new ErrorAwareSubscriber<AttachInviteCodeResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(AttachInviteCodeResponse attachInviteCodeResponse) {
                // RESULT_OK is set for every successful attach, before any branch, so the caller
                // sees success whichever dialog follows.
                DiscountCodeInputActivity.this.setResult(-1);
                // Only the ticker stops here; the progress container stays hidden while the result
                // dialogs show.
                DiscountCodeInputActivity.this.loadingView.stop();
                BookingVoucher bookingVoucher = attachInviteCodeResponse.getBookingVoucher();
                if (bookingVoucher != null) {
                    User owner = bookingVoucher.getOwner();
                    // A voucher with an owner is a referral. It is stored on the session, and the
                    // dialog names the owner's first name and the tier levels for the voucher's
                    // tier id joined with "/". The invite-accepted event records the owner's id.
                    if (owner != null) {
                        DiscountCodeInputActivity.this.getUserSession().setBookingVoucher(bookingVoucher);
                        String firstName = owner.getFirstName();
                        DiscountCodeInputActivity discountCodeInputActivity = DiscountCodeInputActivity.this;
                        new AlertDialogBuilder(DiscountCodeInputActivity.this).setTitleRes(R.string.club_member_referred_success_title).setMessage(DiscountCodeInputActivity.this.getString(R.string.club_member_referred_success_message, firstName, Tier.maxLevelNames(discountCodeInputActivity, Tier.levelForId(bookingVoucher.getTierId()), "/"))).setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i2) {
                                finishFromDialog(dialogInterface, i2);
                            }
                        }).setCancelable(false).show();
                        DiscountCodeInputActivity.this.getDataStore().track(new EventParams(EventParams.EventType.INVITE_ACCEPTED).setSenderUserId(owner.getId()));
                    } else {
                        // A voucher without an owner only triggers a voucher refresh and a message
                        // dialog whose button finishes.
                        DiscountCodeInputActivity.this.getUserSession().refreshVouchers();
                        DiscountCodeInputActivity discountCodeInputActivity2 = DiscountCodeInputActivity.this;
                        AlertDialogBuilder.showMessage(discountCodeInputActivity2, 0, R.string.club_member_referred_success_title, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i2) {
                                finishFromRetry(dialogInterface, i2);
                            }
                        });
                    }
                } else {
                    // No voucher means the response carries an invite. Its user replaces the
                    // session user, or the user is reloaded when absent.
                    Invite invite = attachInviteCodeResponse.getInvite();
                    User user = invite.getUser();
                    if (user == null) {
                        DiscountCodeInputActivity.this.getUserSession().refreshUser(false);
                    } else {
                        DiscountCodeInputActivity.this.getUserSession().updateUser(user);
                    }
                    // Metadata takes priority over the class or studio invite dialog; an invite
                    // with neither finishes straight away.
                    if (invite.hasMetadata()) {
                        DiscountCodeInputActivity.this.showMetadataDialog(invite.getMetadata());
                    } else if (invite.isClassOrStudioInvite()) {
                        DiscountCodeInputActivity.this.showInviteDialog(invite);
                    } else {
                        DiscountCodeInputActivity.this.finish();
                    }
                }
                // These two run on every successful response, after whichever dialog was opened;
                // the campaign event records the trimmed code as its name.
                AppPrefs.setSeenInviteCodeInfo(DiscountCodeInputActivity.this);
                DiscountCodeInputActivity.this.getDataStore().track(new EventParams(EventParams.EventType.CAMPAIGN_CODE_USED).setName(trimmedString));
            }

            @Override
            public void onApiError(ApiError apiError) {
                // The server's user message wins. Only when it is null are the known codes turned
                // into local strings, and any other code passes null on to showApiError.
                String userMessage = apiError.getUserMessage();
                if (userMessage == null) {
                    String code = apiError.getCode();
                    switch (code) {
                        case "invite_code_consumed":
                            userMessage = DiscountCodeInputActivity.this.getString(R.string.discount_code_invite_code_consumed_message);
                            break;
                        case "expired":
                            userMessage = DiscountCodeInputActivity.this.getString(R.string.discount_code_expired_message);
                            break;
                        case "user_active":
                            userMessage = DiscountCodeInputActivity.this.getString(R.string.discount_code_user_active_message);
                            break;
                        case "not_found":
                            userMessage = DiscountCodeInputActivity.this.getString(R.string.discount_code_not_found_message);
                            break;
                        default:
                            break;
                    }
                }
                AlertDialogBuilder.showApiError(DiscountCodeInputActivity.this, apiError, userMessage);
                // Restores the form so another code can be entered.
                DiscountCodeInputActivity.this.setLoading(false);
            }

            @Override
            public void onGenericError() {
                AlertDialogBuilder.showGenericError(DiscountCodeInputActivity.this);
                // Restores the form after a non-API failure too.
                DiscountCodeInputActivity.this.setLoading(false);
            }

            private void finishFromDialog(DialogInterface dialogInterface, int i2) {
                DiscountCodeInputActivity.this.finish();
            }

            private void finishFromRetry(DialogInterface dialogInterface, int i2) {
                DiscountCodeInputActivity.this.finish();
            }
        });
    }
}
