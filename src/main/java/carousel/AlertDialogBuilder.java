/*
 * Every builder setter is overridden only to return this subtype, so a chain can end in the
 * subtype's own methods such as setColoredPositiveButton or showDialog(boolean). The one piece of
 * builder state, positiveColorId, is recorded by setColoredPositiveButton and applied in create().
 * AlertDialog.Builder.show() calls create(), and the static helpers end in show(), so the colour
 * works on both paths. Every static helper starts from one of the two private build overloads,
 * which leave out a title or message given as 0 or null. The ApiError helpers all meet in
 * apiErrorBuilder, which decides each text separately.
 */
package carousel;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.ApiError;
import com.lorrora.bruce.app.LoggedOutActivity;

/**
 * The app's alert dialogs: an AlertDialog.Builder whose setters return this type, with a few
 * short names for them, plus static helpers for the dialogs shown in many places (errors,
 * messages, confirmations, features that are not available).
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    /**
     * A value of 0 means no colour. It is a colour resource id, not a colour, and it stays on the
     * builder, so every later create() on the same builder colours the button again.
     */
    private int positiveColorId;

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public static AlertDialogBuilder with(Context context) {
        return new AlertDialogBuilder(context);
    }

    /**
     * A covariant return: the call does what the parent does, but a chain keeps the
     * AlertDialogBuilder type instead of falling back to AlertDialog.Builder.
     */
    @Override
    public AlertDialogBuilder setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public AlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setTitleRes(int titleId) {
        return setTitle(titleId);
    }

    public AlertDialogBuilder title(int titleId) {
        return setTitle(titleId);
    }

    /**
     * A String argument resolves to setTitle(CharSequence), so a null subject is passed on to the
     * parent unchanged.
     */
    public AlertDialogBuilder setSubject(String subject) {
        return setTitle(subject);
    }

    @Override
    public AlertDialogBuilder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public AlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    /**
     * Shows message, or the text fallbackId when message is null or empty.
     */
    public AlertDialogBuilder setMessage(String message, int fallbackId) {
        // TextUtils.isEmpty is true for both null and "", so each of these shows the fallback
        // text. A message of " " is not empty and is shown as it is.
        if (TextUtils.isEmpty(message)) {
            return setMessage(fallbackId);
        }
        // The cast makes sure the one-argument CharSequence overload is the one called.
        return setMessage((CharSequence) message);
    }

    public AlertDialogBuilder setMessageRes(int messageId) {
        return setMessage(messageId);
    }

    public AlertDialogBuilder setMessageText(CharSequence message) {
        return setMessage(message);
    }

    public AlertDialogBuilder message(int messageId) {
        return setMessage(messageId);
    }

    public AlertDialogBuilder messageText(CharSequence message) {
        return setMessage(message);
    }

    public AlertDialogBuilder setBody(String body) {
        return setMessage(body);
    }

    @Override
    public AlertDialogBuilder setIcon(Drawable icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder positiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(textId, listener);
    }

    /**
     * A positive button drawn in the colour colorId once the dialog shows.
     */
    public AlertDialogBuilder setColoredPositiveButton(int textId, int colorId, DialogInterface.OnClickListener listener) {
        // The colour can't be set yet, because the button only exists once the dialog is shown. A
        // second call replaces the stored id, so only the last colour is used.
        setPositiveButton(textId, listener);
        positiveColorId = colorId;
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialogBuilder negativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(textId, listener);
    }

    @Override
    public AlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        super.setItems(items, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        super.setAdapter(adapter, listener);
        return this;
    }

    @Override
    public AlertDialogBuilder setView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public AlertDialogBuilder setView(int layoutResId) {
        super.setView(layoutResId);
        return this;
    }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        // The colour is looked up here, at create time, through the builder's context, so the
        // theme and configuration of that moment apply.
        if (positiveColorId != 0) {
            int color = ContextCompat.getColor(getContext(), positiveColorId);
            // Buttons exist only after the dialog has shown, hence the show listener. A later
            // setOnShowListener on the returned dialog replaces this one and drops the colour.
            dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color));
        }
        return dialog;
    }

    public AlertDialog display() {
        // Builder.show() goes through the overridden create(), so a colour set on the positive
        // button still takes effect.
        return show();
    }

    /**
     * Shows the dialog; cancelOnTouchOutside decides whether a tap outside it closes it.
     */
    public AlertDialog showDialog(boolean cancelOnTouchOutside) {
        // The outside-touch flag is a property of the dialog, not the builder, so it has to be set
        // between create() and show().
        AlertDialog dialog = create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
        return dialog;
    }

    // Static helpers. A title or message id of 0 means none is shown.

    private static AlertDialogBuilder build(Context context, int titleId, int messageId) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (messageId != 0) {
            builder.setMessage(messageId);
        }
        return builder;
    }

    /**
     * Only null is skipped. An empty string is still set, which can show an empty title area.
     */
    private static AlertDialogBuilder build(Context context, CharSequence title, CharSequence message) {
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        return builder;
    }

    /**
     * This turns the id convention into the null convention, so an id of 0 reaches the
     * CharSequence build or apiErrorBuilder as null and is left out or replaced by a fallback.
     */
    private static String text(Context context, int id) {
        return id == 0 ? null : context.getString(id);
    }

    /**
     * A null listener means OK only closes the dialog.
     */
    public static AlertDialog showGenericError(Context context) {
        return build(context, R.string.dialog_error_title, R.string.default_error_message)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    public static AlertDialog showError(Context context) {
        return showGenericError(context);
    }

    public static AlertDialog showError(Context context, ApiError error) {
        return showApiError(context, error);
    }

    public static AlertDialog showErrorDialog(Context context) {
        return showGenericError(context);
    }

    public static AlertDialog showErrorDialog(Context context, ApiError error) {
        return showApiError(context, error);
    }

    public static AlertDialog showRequestError(Context context) {
        return showGenericError(context);
    }

    public static AlertDialog showFriendRequestError(Context context) {
        return showGenericError(context);
    }

    /**
     * The button reads as try again but has no listener, so pressing it just closes the dialog and
     * nothing is retried here.
     */
    public static AlertDialog showRetryDialog(Context context) {
        return build(context, R.string.dialog_error_title, R.string.default_error_message)
                .setPositiveButton(R.string.dialog_try_again, null)
                .show();
    }

    /**
     * Only the title differs from the generic error; the message is the same default error text.
     */
    public static AlertDialog showConnectionError(Context context) {
        return build(context, R.string.download_network_title, R.string.default_error_message)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    public static AlertDialog showNoConnection(Context context) {
        return showConnectionError(context);
    }

    public static AlertDialog showLoadError(Context context) {
        return build(context, R.string.dialog_error_title, R.string.msg_failed_load)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    public static AlertDialog showCitiesError(Context context) {
        return build(context, R.string.dialog_city_failed_title, R.string.dialog_city_failed_message)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    /**
     * The error's own title and message come first; title and message are the fallbacks, then
     * the generic error texts.
     */
    public static AlertDialog showApiError(Context context, ApiError error, String title, String message) {
        return apiErrorBuilder(context, error, title, message)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    public static AlertDialog showApiError(Context context, ApiError error) {
        // The String casts pick the String overload, so both of the caller's fallbacks are null
        // and the error's texts or the generic texts are used.
        return showApiError(context, error, (String) null, (String) null);
    }

    public static AlertDialog showApiError(Context context, ApiError error, String message) {
        return showApiError(context, error, null, message);
    }

    public static AlertDialog showApiError(Context context, ApiError error, int titleId, int messageId) {
        // With titleId 0, text returns null, so the title becomes the error's own title when it
        // has one, and otherwise dialog_error_title.
        return showApiError(context, error, text(context, titleId), text(context, messageId));
    }

    public static AlertDialog showApiError(Context context, ApiError error, int titleId, String message) {
        return showApiError(context, error, text(context, titleId), message);
    }

    /**
     * As showApiError, but OK runs listener and the dialog cannot be cancelled.
     */
    public static AlertDialog showApiErrorDialog(Context context, ApiError error, int titleId, int messageId,
                                                 DialogInterface.OnClickListener listener) {
        // Title and message are chosen as in showApiError. With setCancelable(false), back and
        // outside taps do nothing, so OK and its listener are the only way to close it.
        return apiErrorBuilder(context, error, text(context, titleId), text(context, messageId))
                .setPositiveButton(R.string.action_ok, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * Title and message are chosen independently, in the order error text, caller text, generic
     * resource. For example, an error with user message "Card declined" but an empty title, and a
     * null caller title, gives the generic error title above "Card declined". A null error skips
     * straight to the caller's texts.
     */
    private static AlertDialogBuilder apiErrorBuilder(Context context, ApiError error, String title, String message) {
        // Only a non-empty error text wins; an empty one leaves the caller's value in place.
        if (error != null && !TextUtils.isEmpty(error.getUserMessageTitle())) {
            title = error.getUserMessageTitle();
        }
        if (error != null && !TextUtils.isEmpty(error.getUserMessage())) {
            message = error.getUserMessage();
        }
        // The null checks here mean build always gets both texts, so an API error dialog never
        // lacks a title or a message.
        return build(context,
                title != null ? title : context.getString(R.string.dialog_error_title),
                message != null ? message : context.getString(R.string.default_error_message));
    }

    public static AlertDialog showAlert(Context context, int titleId, int messageId) {
        return build(context, titleId, messageId)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    public static AlertDialog showAlert(Context context, Drawable icon, int titleId, int messageId) {
        // The ids go through text, so 0 leaves the title or message out. Passing a null listener
        // means OK only closes the dialog.
        return showAlert(context, icon, text(context, titleId), text(context, messageId), null);
    }

    public static AlertDialog showAlert(Context context, Drawable icon, String title, String message,
                                        DialogInterface.OnClickListener listener) {
        AlertDialogBuilder builder = build(context, title, message);
        // A null icon leaves the builder without one, instead of setting a null drawable.
        if (icon != null) {
            builder.setIcon(icon);
        }
        return builder.setPositiveButton(R.string.action_ok, listener).show();
    }

    public static AlertDialog showAlertMessage(Context context, Drawable icon, String title, String message) {
        return showAlert(context, icon, title, message, null);
    }

    /**
     * OK runs listener; the dialog cannot be cancelled.
     */
    public static AlertDialog showAlertWithListener(Context context, int titleId, int messageId,
                                                    DialogInterface.OnClickListener listener) {
        // The dialog can't be cancelled, so the listener runs every time the dialog is closed,
        // apart from closes done in code.
        return build(context, titleId, messageId)
                .setPositiveButton(R.string.action_ok, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * OK runs listener; the dialog cannot be cancelled.
     */
    public static AlertDialog showSimpleDialog(Context context, int titleId, int messageId,
                                               DialogInterface.OnClickListener listener) {
        return showAlertWithListener(context, titleId, messageId, listener);
    }

    /**
     * OK runs listener; the dialog cannot be cancelled.
     */
    public static AlertDialog showConfirmDialog(Context context, int titleId, int messageId,
                                                DialogInterface.OnClickListener listener) {
        return showAlertWithListener(context, titleId, messageId, listener);
    }

    /**
     * OK runs listener, Cancel only closes the dialog.
     */
    public static AlertDialog showConfirm(Context context, int titleId, int messageId,
                                          DialogInterface.OnClickListener listener) {
        // Unlike showConfirmDialog, this one can be cancelled and has a Cancel button with no
        // listener, so the listener runs only when OK is pressed.
        return build(context, titleId, messageId)
                .setPositiveButton(R.string.action_ok, listener)
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    public static AlertDialog showConfirmation(Context context, int titleId, String message,
                                               DialogInterface.OnClickListener listener) {
        // The title id goes through text, so 0 gives no title, and a null message is left out.
        return build(context, text(context, titleId), message)
                .setPositiveButton(R.string.action_ok, listener)
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    public static AlertDialog showConfirmation(Context context, int titleId, int messageId,
                                               DialogInterface.OnClickListener listener) {
        return showConfirmation(context, titleId, text(context, messageId), listener);
    }

    public static AlertDialog showMessage(Context context, int titleId, int messageId) {
        // Both ids follow the 0-means-none rule of the int build.
        return build(context, titleId, messageId)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    public static AlertDialog showMessage(Context context, String title, int messageId) {
        // A null title is left out. messageId 0 turns into null and is left out too.
        return build(context, title, text(context, messageId))
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    /**
     * OK runs listener; the dialog cannot be cancelled.
     */
    public static AlertDialog showMessage(Context context, int titleId, int messageId,
                                          DialogInterface.OnClickListener listener) {
        return showAlertWithListener(context, titleId, messageId, listener);
    }

    /**
     * OK runs listener; withCancel adds a Cancel button that only closes the dialog.
     */
    public static AlertDialog showMessage(Context context, int titleId, int messageId,
                                          DialogInterface.OnClickListener listener, boolean withCancel) {
        // Unlike the four-argument showMessage, this one can always be cancelled, whether or not
        // withCancel adds the button.
        AlertDialogBuilder builder = build(context, titleId, messageId)
                .setPositiveButton(R.string.action_ok, listener);
        if (withCancel) {
            builder.setNegativeButton(R.string.action_cancel, null);
        }
        return builder.show();
    }

    /**
     * OK runs listener, Cancel only closes the dialog.
     */
    public static AlertDialog showMessageDialog(Context context, int titleId, String message,
                                                DialogInterface.OnClickListener listener) {
        return build(context, text(context, titleId), message)
                .setPositiveButton(R.string.action_ok, listener)
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    /**
     * OK runs listener. With negativeText a second button closes the dialog; without it the
     * dialog cannot be cancelled.
     */
    public static AlertDialog showMessageDialog(Context context, String title, String message, String negativeText,
                                                DialogInterface.OnClickListener listener) {
        AlertDialogBuilder builder = build(context, title, message)
                .setPositiveButton(R.string.action_ok, listener);
        // The two branches give two behaviours: with negativeText, back or the second button
        // closes the dialog without the listener; with null, OK is the only way out.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        } else {
            builder.setCancelable(false);
        }
        return builder.show();
    }

    public static AlertDialog showInfo(Context context, int titleId, int messageId) {
        return showMessage(context, titleId, messageId);
    }

    public static AlertDialog showInfoDialog(Context context, int titleId, int messageId) {
        return showMessage(context, titleId, messageId);
    }

    /**
     * For guests: the sign-in button opens the logged-out start screen.
     */
    public static AlertDialog showSignInPrompt(Context context) {
        return showAccountPrompt(context, R.string.btn_sign_in);
    }

    public static AlertDialog showSignUpPrompt(Context context) {
        return showAccountPrompt(context, R.string.btn_sign_up);
    }

    /**
     * Sign-in and sign-up prompts differ only in the button label: same untitled message, same
     * destination. The intent is built from the context passed in, which the click lambda keeps.
     */
    private static AlertDialog showAccountPrompt(Context context, int buttonId) {
        return build(context, 0, R.string.error_must_login)
                .setPositiveButton(buttonId, (dialog, which) ->
                        context.startActivity(new Intent(context, LoggedOutActivity.class)))
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    /**
     * One unavailable dialog shared by many public entry points. OK has no listener, so it only
     * closes.
     */
    private static AlertDialog showNotAvailable(Context context) {
        return build(context, R.string.dialog_title_unavailable, R.string.error_feature_not_available)
                .setPositiveButton(R.string.action_ok, null)
                .show();
    }

    public static AlertDialog showBookingDisabled(Context context) {
        return showNotAvailable(context);
    }

    public static AlertDialog showBookingUnavailable(Context context) {
        return showNotAvailable(context);
    }

    public static AlertDialog showDemoRestriction(Context context) {
        return showNotAvailable(context);
    }

    public static AlertDialog showRestrictedModeDialog(Context context) {
        return showNotAvailable(context);
    }

    public static AlertDialog showBundlesNotAvailableInTest(Context context) {
        return showNotAvailable(context);
    }

    public static AlertDialog showPlayServicesError(Context context) {
        return showNotAvailable(context);
    }

    public static AlertDialog showPlayServicesUnavailable(Context context) {
        return showNotAvailable(context);
    }

    /**
     * Shown in limited mode instead of the screen asked for.
     */
    public static AlertDialog showDialog(Context context) {
        // This static showDialog(Context) is an overload of the instance showDialog(boolean), not
        // an override; the two differ in parameters and in being static.
        return showNotAvailable(context);
    }

    /**
     * Shown instead of the booking credit screens while they are switched off.
     */
    public static AlertDialog q(Context context) {
        return showNotAvailable(context);
    }

    /**
     * Shown in debug mode instead of starting a checkout.
     */
    public static AlertDialog show(Context context) {
        // The parameter list tells this static method apart from the inherited no-argument
        // instance show(), so builder.show() still shows that builder's dialog.
        return showNotAvailable(context);
    }

    public static void closeActivity(Activity activity) {
        // This only finishes the given activity; no dialog is involved.
        activity.finish();
    }
}
