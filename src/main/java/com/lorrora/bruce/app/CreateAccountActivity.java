/*
 * Collects a new account's first name, last name, email and password, and on a valid submit
 * returns them to the caller as RESULT_OK extras under the same keys it reads to prefill the form.
 * The two social buttons instead return "google" or "apple" under the "result" extra, and the
 * caller decides how to sign in. Both exits pass through isTermsAccepted, which blocks them and
 * shakes the warning while the terms checkbox is unchecked. Every exit goes through the overridden
 * finish, so the floating transition always plays. Back navigation asks before discarding any
 * typed text.
 */
package com.lorrora.bruce.app;

import app.util.UiUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.apache.commons.validator.routines.EmailValidator;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.MarkdownTextView;

import app.base.AppActivity;
import carousel.AlertDialogBuilder;

public class CreateAccountActivity extends AppActivity implements TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Input-only flag: when true, onCreate focuses the email field and opens the keyboard after a
     * delay.
     */
    public static final String EXTRA_CHANGE_EMAIL = "change_email";
    /**
     * The name and password keys both prefill the form from the launching intent and carry the
     * submitted values back; email uses the literal "email" in both places.
     */
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_PASSWORD = "password";
    private BetterEditText firstNameField;
    private BetterEditText lastNameField;
    private BetterEditText emailField;
    /**
     * Visible only while the terms checkbox is unchecked, and shaken whenever a submit or social
     * login is blocked.
     */
    private BetterTextView termsWarning;
    /**
     * Neutral view that takes focus, so no text field keeps it after clearFieldFocus.
     */
    private View focusHolder;
    private BetterEditText passwordField;
    private CompoundButton termsCheckbox;

    /**
     * Drops focus from all four fields, parks it on focusHolder and hides the keyboard; used
     * before validation and when the password field's editor action fires.
     */
    private void clearFieldFocus() {
        this.firstNameField.clearFocus();
        this.lastNameField.clearFocus();
        this.emailField.clearFocus();
        this.passwordField.clearFocus();
        this.focusHolder.requestFocus();
        UiUtils.hideKeyboard(this.focusHolder);
    }

    private void closeScreen() {
        finish();
    }

    /**
     * Closes the screen 150 ms after the discard dialog's positive button, posted through the
     * email field rather than finishing inside the click callback.
     */
    private void onDiscardConfirmed(DialogInterface dialogInterface, int i2) {
        this.emailField.postDelayed(new Runnable() {
            @Override
            public final void run() {
                CreateAccountActivity.this.closeScreen();
            }
        }, 150L);
    }

    private void showEmailKeyboard() {
        UiUtils.showKeyboard(this.emailField);
    }

    /**
     * Validation runs before the terms check, so field errors show even when the terms are
     * unchecked. The method returns early when the terms are not accepted or any field is invalid.
     * For example, with the box checked and a 7-character password, validateFields returns false,
     * z becomes true and nothing is sent back.
     */
    private void submit() {
        clearFieldFocus();
        boolean isFieldsValid = validateFields();
        boolean z = true;
        if (isTermsAccepted()) {
            z = !isFieldsValid;
        }
        if (z) {
            return;
        }
        // Values are trimmed, so a password with leading or trailing spaces is returned without
        // them.
        String trimmedString = this.firstNameField.getTrimmedString();
        String trimmedString2 = this.lastNameField.getTrimmedString();
        String trimmedString3 = this.emailField.getTrimmedString();
        String trimmedString4 = this.passwordField.getTrimmedString();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FIRST_NAME, trimmedString);
        intent.putExtra(EXTRA_LAST_NAME, trimmedString2);
        intent.putExtra("email", trimmedString3);
        intent.putExtra(EXTRA_PASSWORD, trimmedString4);
        // -1 is RESULT_OK.
        setResult(-1, intent);
        finish();
    }

    /**
     * Ends the screen with only the provider name as the result; no form field is validated or
     * returned on this path.
     */
    private void finishWithSocialLogin(String str) {
        if (!isTermsAccepted()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("result", str);
        setResult(-1, intent);
        finish();
    }

    private boolean validateFields() {
        // The non-short-circuit | makes every field's setErrorIfEmpty run, so all errors show at
        // once; a true return from it counts as an error. An empty email trips both this check and
        // the validator below, which sets the same message again.
        boolean errorIfEmpty = false | this.firstNameField.setErrorIfEmpty(R.string.error_field_first_name_required) | this.lastNameField.setErrorIfEmpty(R.string.error_field_last_name_required) | this.emailField.setErrorIfEmpty(R.string.error_invalid_email);
        if (!EmailValidator.getInstance().isValid(this.emailField.getTrimmedString())) {
            this.emailField.setError(R.string.error_invalid_email);
            errorIfEmpty = true;
        }
        boolean errorIfEmpty2 = errorIfEmpty | this.passwordField.setErrorIfEmpty(R.string.error_invalid_password);
        // Length is checked after trimming: "abc1234" (7 chars) fails and "abcd1234" passes.
        if (this.passwordField.getTrimmedString().length() < 8) {
            this.passwordField.setError(R.string.error_invalid_password);
            errorIfEmpty2 = true;
        }
        return !errorIfEmpty2;
    }

    /**
     * A false result also shakes the terms warning.
     */
    private boolean isTermsAccepted() {
        if (!this.termsCheckbox.isChecked()) {
            UiUtils.shakeView(this.termsWarning);
            return false;
        }
        return true;
    }

    /**
     * The link text picks the document type. Anything containing "terms" opens
     * terms_and_conditions, and this test runs before "privacy"; every other link falls back to
     * privacy. Returns true for every link.
     */
    private boolean openDocument(TextView textView, String str) {
        Intent intent = new Intent(this, DocumentActivity.class);
        intent.putExtra("type", "privacy");
        if (str.contains("terms")) {
            intent.putExtra("type", "terms_and_conditions");
        } else if (str.contains("privacy")) {
            intent.putExtra("type", "privacy");
        }
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onNavigateBack() {
        // Finishes at once only when every field is empty after trimming. Any text brings up the
        // discard confirmation, whose positive button goes through onDiscardConfirmed. Returning
        // true marks back as handled either way.
        if (this.firstNameField.isEmptyTrimmed() && this.firstNameField.isEmptyTrimmed() && this.lastNameField.isEmptyTrimmed() && this.emailField.isEmptyTrimmed() && this.passwordField.isEmptyTrimmed()) {
            finish();
        } else {
            AlertDialogBuilder.showConfirm(this, R.string.discard_alert_title, R.string.discard_alert_message, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i2) {
                    CreateAccountActivity.this.onDiscardConfirmed(dialogInterface, i2);
                }
            });
        }
        return true;
    }

    @Override
    public void finish() {
        // The transition is applied here after super.finish(), so submit, social login and discard
        // all play it.
        super.finish();
        overridePendingTransition(R.anim.floating_fragment_in, R.anim.floating_fragment_out);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // 4 is View.INVISIBLE, so the warning keeps its layout space while hidden; 0 shows it when
        // the box is unchecked.
        this.termsWarning.setVisibility(z ? 4 : 0);
    }

    @Override
    public void onClick(View view) {
        // Google sign-in goes ahead only when Play services are available; otherwise an error
        // dialog shows and the screen stays open. Unhandled ids go to the base class.
        int id = view.getId();
        if (id == R.id.next_button) {
            submit();
        } else if (id != R.id.social_apple_button) {
            if (id != R.id.social_google_button) {
                super.onClick(view);
            } else if (UiUtils.isGooglePlayServicesAvailable2(this)) {
                finishWithSocialLogin("google");
            } else {
                AlertDialogBuilder.showPlayServicesError(this);
            }
        } else {
            finishWithSocialLogin("apple");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.CreateAccountBlackActivity);
        heroView.show(getString(R.string.hero_message_account_create), R.drawable.ic_close_white_24dp, 0);
        UiUtils.applyBottomPadding(findViewById(R.id.progress_container));
        this.firstNameField = findViewById(R.id.first_name_field);
        this.lastNameField = findViewById(R.id.last_name_field);
        this.emailField = findViewById(R.id.email_field);
        this.passwordField = findViewById(R.id.password_field);
        findViewById(R.id.next_button).setOnClickListener(this);
        findViewById(R.id.social_apple_button).setOnClickListener(this);
        findViewById(R.id.social_google_button).setOnClickListener(this);
        MarkdownTextView markdownTextView = findViewById(R.id.terms_text);
        markdownTextView.setMarkdown(getString(R.string.terms_agreement));
        markdownTextView.setOnLinkClickListener((textView, str) -> CreateAccountActivity.this.openDocument(textView, str));
        BetterTextView betterTextView = findViewById(R.id.terms_warning);
        this.termsWarning = betterTextView;
        betterTextView.setVisibility(View.INVISIBLE);
        CompoundButton compoundButton = findViewById(R.id.checkbox_terms);
        this.termsCheckbox = compoundButton;
        compoundButton.setOnCheckedChangeListener(this);
        // Checked after the listener is attached, and the warning was already made invisible
        // above, so the form starts with terms accepted and no warning.
        this.termsCheckbox.setChecked(true);
        this.focusHolder = findViewById(R.id.empty_view);
        // Each prefill applies only when its key is present; a present key holding null gives an
        // empty field through the "" default.
        Bundle intentExtras = getIntentExtras();
        if (intentExtras.containsKey(EXTRA_FIRST_NAME)) {
            this.firstNameField.setText(intentExtras.getString(EXTRA_FIRST_NAME, ""));
        }
        if (intentExtras.containsKey(EXTRA_LAST_NAME)) {
            this.lastNameField.setText(intentExtras.getString(EXTRA_LAST_NAME, ""));
        }
        if (intentExtras.containsKey("email")) {
            this.emailField.setText(intentExtras.getString("email", ""));
        }
        if (intentExtras.containsKey(EXTRA_PASSWORD)) {
            this.passwordField.setText(intentExtras.getString(EXTRA_PASSWORD, ""));
        }
        if (intentExtras.getBoolean(EXTRA_CHANGE_EMAIL)) {
            this.emailField.requestFocus();
            // The keyboard opens 500 ms after the focus request, posted on the email field.
            this.emailField.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    CreateAccountActivity.this.showEmailKeyboard();
                }
            }, 500L);
        }
        // Runs after the change-email branch, so an empty first name takes focus even when
        // change_email asked for the email field.
        if (this.firstNameField.isEmptyTrimmed()) {
            this.firstNameField.requestFocus();
        }
        // Only the password field gets the editor listener.
        this.passwordField.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
        // The action only clears focus and hides the keyboard; it does not submit. Any action id
        // is consumed by returning true.
        clearFieldFocus();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
