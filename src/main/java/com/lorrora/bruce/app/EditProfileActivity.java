/*
 * Profile screen that lets the user replace the profile photo and edit the email values held in
 * its two inputs, and shows the identity, email and photo status from the UserSession. User
 * actions go to an AccountPresenter, which answers through the AccountView callbacks such as
 * showPasswordReset, showEmailError and showVerified. A picked photo flows from the
 * ImagePickerView through UiUtils.pickImage and onImagePicked to loadPhotoFile, which encodes the
 * file to Base64, previews it and passes the string to the presenter, keeping the file path in
 * tempPhotoPath until it is deleted. The activity registers as a session listener in onResume and
 * removes itself in onDestroy, and it recomputes the verification indicators whenever the user
 * changes.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;
import app.booking.sync.UserSession;
import app.presenter.AccountPresenter;
import app.util.ImageLoader;
import app.util.UiUtils;
import app.view.AccountView;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.apache.commons.validator.routines.EmailValidator;

import carousel.AlertDialogBuilder;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.AttentionIndicatorView;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.IdentityVerificationView;
import com.lorrora.bruce.widget.ImagePickerView;
import com.lorrora.bruce.widget.InputLayout;
import com.lorrora.bruce.widget.Ticker;

import logging.Logger;

import app.image.CircleTransformation;

import picker.ImagePicker;

import crop.CropResult;

import java.io.File;

public class EditProfileActivity extends PresenterActivity<AccountPresenter> implements AccountView, TextView.OnEditorActionListener, ImagePickerView.Listener, UserSession.UserSessionListener {
    private AttentionIndicatorView attentionIndicator;
    private BetterEditText firstNameEdit;
    private InputLayout firstNameInput;
    private View focusSinkView;
    private IdentityVerificationView identityVerificationView;
    private BetterEditText lastNameEdit;
    private InputLayout lastNameInput;
    private ImagePickerView photoPicker;
    private ImageView photoView;
    private AccountPresenter presenter;
    private BetterTextView profileNameLabel;
    private View progressContainer;
    private Ticker progressView;
    private TextView statusTextView;
    /**
     * Path of the cropped photo file currently kept on disk; deleteTempPhoto deletes that file and
     * clears the path, while showPasswordReset clears the path without deleting the file.
     */
    private String tempPhotoPath;
    /**
     * Set once the dialog from showDeletePhotoDialog has been shown; while it is set, each
     * onResume asks the session to refresh the user.
     */
    private boolean tempPhotoSaved;

    /**
     * Recomputes the indicators from the session: the name label is LOW once identity is verified
     * and HIGH when verification is required, and otherwise the verification view shows the full
     * name. The first input's level follows email confirmation, and its action button is offered
     * only while an email exists and is still unconfirmed. Runs on resume, on every user change
     * and after identity verification.
     */
    private void checkVerificationStatus() {
        if (getUserSession().hasIdentityVerification()) {
            this.profileNameLabel.setAttentionLevel(AttentionIndicatorView.Level.LOW);
        } else if (getUserSession().isIdentityVerificationRequired()) {
            this.profileNameLabel.setAttentionLevel(AttentionIndicatorView.Level.HIGH);
        } else {
            this.identityVerificationView.setAlwaysDisplayFullName(true);
        }
        String email = getUserSession().getEmail();
        boolean isEmailConfirmed = getUserSession().isEmailConfirmed();
        this.firstNameInput.setAttentionLevel(isEmailConfirmed ? AttentionIndicatorView.Level.LOW : AttentionIndicatorView.Level.HIGH);
        if (isEmailConfirmed || email == null) {
            this.firstNameInput.hideAction();
        } else {
            this.firstNameInput.setActionLabel(R.string.clear, view -> showDeletePhotoDialog(email, view));
        }
    }

    /**
     * Moves focus to the sink view so that no edit field keeps focus or the keyboard; used before
     * submitting, on editor actions and before opening the picker.
     */
    private void clearFocus() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        this.focusSinkView.requestFocus();
        UiUtils.hideKeyboard(this.focusSinkView);
    }

    /**
     * The delete is best effort: its result is only logged, and the path is cleared either way, so
     * a second call does nothing.
     */
    private void deleteTempPhoto() {
        String str = this.tempPhotoPath;
        if (str != null) {
            boolean delete = new File(str).delete();
            Logger.info("%s deleted: %b", this.tempPhotoPath, Boolean.valueOf(delete));
            this.tempPhotoPath = null;
        }
    }

    private void hideProgress() {
        this.progressContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes any earlier temp file before handling the new one. If encoding fails, the new path
     * is stored only so that deleteTempPhoto removes that file too. On success the file stays on
     * disk as tempPhotoPath, is previewed as a circle, and its Base64 string goes to the
     * presenter's resetPassword.
     */
    private void loadPhotoFile(String str) {
        deleteTempPhoto();
        String encodeFileToBase64 = UiUtils.encodeFileToBase64(str);
        if (encodeFileToBase64 == null) {
            showError(R.string.photo_upload_failed);
            this.tempPhotoPath = str;
            deleteTempPhoto();
            return;
        }
        this.tempPhotoPath = str;
        // NO_CACHE keeps a later file at the same path from being served from the memory cache.
        Picasso.with(this).load("file://" + str).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).transform(new CircleTransformation()).into(this.photoView);
        this.presenter.resetPassword(encodeFileToBase64);
    }

    private void showFirstNameKeyboard() {
        UiUtils.showKeyboard(this.firstNameEdit);
    }

    private void focusFirstName(View view) {
        this.firstNameEdit.requestFocus();
        UiUtils.showKeyboard(this.firstNameEdit);
    }

    private void focusLastName(View view) {
        this.lastNameEdit.requestFocus();
        UiUtils.showKeyboard(this.lastNameEdit);
    }

    private void onIdentityVerified() {
        checkVerificationStatus();
        setResult(-1);
    }

    /**
     * Result code -1 is Activity.RESULT_OK: the cropped file path is loaded and the ticker
     * started. Any other result makes the content container visible again, since onPickImage hides
     * it, and stops the ticker.
     */
    private void onImagePicked(CropResult<EditProfileActivity, String> activityResult) {
        if (activityResult.getResultCode() == -1) {
            ((EditProfileActivity) activityResult.getContext()).loadPhotoFile((String) activityResult.getData());
            this.progressView.start();
            return;
        }
        this.progressContainer.setVisibility(View.VISIBLE);
        this.progressView.stop();
    }

    /**
     * Neutral button of the dialog: it focuses the email input again and shows the keyboard from a
     * runnable posted 250 ms later.
     */
    private void refocusFirstName(DialogInterface dialogInterface, int i10) {
        this.firstNameEdit.requestFocus();
        this.firstNameEdit.postDelayed(() -> showFirstNameKeyboard(), 250L);
    }

    private void requestClearEmail(String str) {
        this.presenter.sendVerificationCode(str);
    }

    /**
     * The result is set to OK and tempPhotoSaved is set before the user answers, so even a
     * cancelled dialog leads to a user refresh on the next resume. OK passes the email to the
     * presenter's sendVerificationCode, and Change returns to the email input.
     */
    private void showDeletePhotoDialog(String str, View view) {
        setResult(-1);
        this.tempPhotoSaved = true;
        new AlertDialogBuilder(this).setTitle(R.string.delete_photo_title).setMessage(getString(R.string.delete_photo_message, str)).setPositiveButton(R.string.OK, (dialogInterface, i10) -> onClearEmailConfirmed(str, dialogInterface, i10)).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).setNeutralButton(R.string.change, (dialogInterface, i10) -> refocusFirstName(dialogInterface, i10)).show();
    }

    private void onClearEmailConfirmed(String str, DialogInterface dialogInterface, int i10) {
        requestClearEmail(str);
    }

    /**
     * Both trimmed values are validated before anything is sent. The first must be a valid email,
     * and the second is checked only when hasParakeyEmail() is true, because otherwise its input
     * is hidden in onCreate. z10 only records a failure and the return comes after both checks, so
     * both errors can be shown at once. Example: an invalid first value without a Parakey email
     * sets one error and returns without calling the presenter.
     */
    private void updateProfile() {
        clearFocus();
        boolean z10 = false;
        String trimmedString = this.firstNameEdit.getTrimmedString();
        String trimmedString2 = this.lastNameEdit.getTrimmedString();
        if (!EmailValidator.getInstance().isValid(trimmedString)) {
            this.firstNameInput.setError(getString(R.string.email_invalid));
            z10 = true;
        }
        if (getUserSession().hasParakeyEmail() && !EmailValidator.getInstance().isValid(trimmedString2)) {
            this.lastNameInput.setError(getString(R.string.email_invalid));
            z10 = true;
        }
        if (z10) {
            return;
        }
        this.presenter.updateProfile(trimmedString, trimmedString2);
    }

    public void hidePasswordReset() {
    }

    @Override
    protected AccountPresenter createPresenter() {
        // The presenter is kept in a field so that the activity's own methods can call it
        // directly.
        AccountPresenter accountPresenter = new AccountPresenter(this, getPrefs(), getUserSession());
        this.presenter = accountPresenter;
        return accountPresenter;
    }

    @Override
    public boolean handleBackPressed() {
        // An open photo picker is closed and the back press consumed; returning false leaves back
        // handling to the base class.
        if (!this.photoPicker.isOpen()) {
            return false;
        }
        this.photoPicker.close();
        return true;
    }

    @Override
    protected void onActivityResult(int i10, int i11, Intent intent) {
        super.onActivityResult(i10, i11, intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_update) {
            clearFocus();
            updateProfile();
        } else if (id != R.id.photo_button) {
            super.onClick(view);
        } else {
            clearFocus();
            this.photoPicker.open(this);
        }
    }

    @Override
    @SuppressLint({"StringFormatMatches"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_profile);
        ImagePicker.register(getApplication());
        this.progressContainer = findViewById(R.id.base_container);
        this.actionBar.setBarContent(getString(R.string.profile), R.drawable.ic_left_arrow, 0);
        this.progressView = (Ticker) findViewById(R.id.ticker);
        UiUtils.applyBottomPadding(this.progressContainer);
        this.focusSinkView = findViewById(R.id.focus_sink_view);
        UserSession userSession = getUserSession();
        this.photoView = findViewById(R.id.photo_view);
        this.attentionIndicator = findViewById(R.id.attention_indicator);
        this.statusTextView = findViewById(R.id.status_view);
        findViewById(R.id.photo_button).setOnClickListener(this);
        ImagePickerView imagePickerView = findViewById(R.id.photo_picker);
        this.photoPicker = imagePickerView;
        imagePickerView.setListener(this);
        // True when the session holds a photo id. Together with isPhotoValid and getSocialOrFalse
        // it picks the status: valid and social gives LOW/valid, no photo gives HIGH/empty, a
        // photo that is not valid gives MEDIUM/pending, and a valid photo without social gives
        // HIGH/invalid.
        boolean z10 = !TextUtils.isEmpty(userSession.getPhotoId());
        ImageLoader.loadAvatar(this.photoView, userSession.getPhotoId());
        if (userSession.isPhotoValid() && userSession.getSocialOrFalse()) {
            this.attentionIndicator.setLevel(AttentionIndicatorView.Level.LOW);
            this.statusTextView.setText(R.string.photo_status_valid);
        } else {
            AttentionIndicatorView.Level level;
            int statusResId;
            if (!z10) {
                level = AttentionIndicatorView.Level.HIGH;
                statusResId = R.string.photo_status_empty;
            } else {
                // A photo that is not yet valid is still awaiting review
                boolean pending = !userSession.isPhotoValid();
                level = pending ? AttentionIndicatorView.Level.MEDIUM : AttentionIndicatorView.Level.HIGH;
                statusResId = pending ? R.string.photo_status_pending : R.string.photo_status_invalid;
            }
            this.attentionIndicator.setLevel(level);
            this.statusTextView.setText(statusResId);
        }
        this.profileNameLabel = findViewById(R.id.name_label);
        this.identityVerificationView = findViewById(R.id.id_verification_view);
        // The verification result comes back through the activity result registry; the callback
        // refreshes the indicators and sets RESULT_OK. onDestroy calls release() on this view.
        this.identityVerificationView.registerLauncher(getActivityResultRegistry(), () -> onIdentityVerified());
        String email = userSession.getEmail();
        BetterEditText betterEditText = findViewById(R.id.first_name_edit);
        this.firstNameEdit = betterEditText;
        // The first input holds the account email, and updateProfile validates it as an email.
        betterEditText.setText(email);
        this.firstNameEdit.setOnEditorActionListener(this);
        InputLayout inputLayout = findViewById(R.id.first_name_input);
        this.firstNameInput = inputLayout;
        inputLayout.setIconAction(R.drawable.ic_edit, view -> focusFirstName(view));
        this.lastNameEdit = findViewById(R.id.last_name_edit);
        this.lastNameInput = findViewById(R.id.last_name_input);
        // With a Parakey email both inputs are shown: IME option 5 (EditorInfo.IME_ACTION_NEXT)
        // moves from the first input to the second, and only the second keeps the editor listener.
        if (userSession.hasParakeyEmail()) {
            this.firstNameEdit.setImeOptions(5);
            this.firstNameEdit.setOnEditorActionListener(null);
            this.lastNameEdit.setOnEditorActionListener(this);
            this.lastNameEdit.setText(userSession.getParakeyEmail());
            this.lastNameInput.setAttentionLevel(AttentionIndicatorView.Level.LOW);
            this.lastNameInput.setIconAction(R.drawable.ic_edit, view -> focusLastName(view));
        } else {
            this.lastNameInput.setVisibility(View.GONE);
        }
        findViewById(R.id.email_input).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btn_update)).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any temp photo still on disk and unregisters the session listener that onResume
        // added.
        deleteTempPhoto();
        this.identityVerificationView.release();
        getUserSession().removeListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i10, KeyEvent keyEvent) {
        // Any editor action only drops focus and hides the keyboard; it does not submit the
        // profile, and returning true consumes the action.
        clearFocus();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkVerificationStatus();
        getUserSession().addListener(this);
        // A refresh is requested only after the clear-email dialog has been shown; the false
        // argument is passed through to refreshUser.
        if (this.tempPhotoSaved) {
            getUserSession().refreshUser(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing the picker on stop means it is not open when the screen comes back.
        this.photoPicker.close();
    }

    @Override
    public void onPickImage(ImagePickerView.PickRequest pickRequest) {
        // The content container is hidden 500 ms after the pick starts; onImagePicked shows it
        // again only on cancel, while a successful pick keeps it hidden with the ticker running
        // until a presenter callback.
        this.progressContainer.postDelayed(() -> hideProgress(), 500L);
        UiUtils.pickImage(this, pickRequest).subscribe(activityResult -> onImagePicked(activityResult));
    }

    @Override
    public void onUserChanged() {
        checkVerificationStatus();
    }

    @Override
    public void onLocaleChanged() {
        // Nothing on this screen depends on the user's locale.
    }

    @Override
    public void setActive(boolean active) {
        setLoadingState(active);
    }

    /**
     * Loading hides the content container and starts the ticker with startDelayed; finishing stops
     * the ticker and shows the container again. setActive routes here as well.
     */
    @Override
    public void setLoadingState(boolean z10) {
        if (z10) {
            this.progressView.startDelayed();
            this.progressContainer.setVisibility(View.INVISIBLE);
        } else {
            this.progressView.stop();
            this.progressContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmailError(String str) {
        // Reloading the session avatar first replaces the local preview set by loadPhotoFile. The
        // error key "photo_already_approved" gets its own message, and any other key gets a
        // generic error.
        ImageLoader.loadAvatar(this.photoView, getUserSession().getPhotoId());
        if (!str.equals("photo_already_approved")) {
            AlertDialogBuilder.showError(this);
        } else {
            AlertDialogBuilder.showMessage(this, R.string.change_photo, R.string.delete_photo_approved_message);
        }
    }

    @Override
    public void showPasswordReset() {
        // Success path after loadPhotoFile: the path is forgotten without deleting the file, so
        // later deleteTempPhoto calls no longer touch it, and the status switches to
        // MEDIUM/pending.
        setResult(-1);
        this.tempPhotoPath = null;
        this.attentionIndicator.setLevel(AttentionIndicatorView.Level.MEDIUM);
        this.statusTextView.setText(R.string.photo_status_pending);
        this.statusTextView.setTextColor(getResources().getColor(R.color.brush));
    }

    @Override
    public void showPhoneError(String str) {
        new AlertDialogBuilder(this).setTitle(R.string.error_identity_verification_required).setMessage(getString(R.string.error_social_disabled, str)).setPositiveButton(R.string.service_continue, (DialogInterface.OnClickListener) null).show();
    }

    @Override
    public void showSaved() {
        AlertDialogBuilder.showError(this);
    }

    @Override
    public void showVerified() {
        // Closes the screen with RESULT_OK once the presenter reports verification.
        this.progressView.stop();
        setResult(-1);
        finish();
    }

    @Override
    public void showNotVerified() {
        AlertDialogBuilder.showError(this);
    }
}
