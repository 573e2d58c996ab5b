/*
 * Collects an email and password behind a required terms checkbox and hands them back to the
 * calling activity as a result Intent. The continue button checks both fields and the checkbox,
 * then finishes with "email" and "password" extras. The Google and Apple buttons finish with a
 * "result" extra that names the provider. Forgotten password opens ResetPasswordActivity for a
 * result and copies the email it returns into the field.
 */
package com.lorrora.bruce.app;

import app.base.AppActivity;

import app.util.UiUtils;

import carousel.AlertDialogBuilder;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.BetterTextView;
import com.lorrora.bruce.widget.MarkdownTextView;

public class LogInActivity extends AppActivity implements TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener {
    private BetterEditText emailField;
    private BetterEditText passwordField;
    private CompoundButton termsCheckBox;
    private BetterTextView termsErrorView;
    /**
     * Takes focus from the text fields so neither keeps the cursor, and the keyboard can be hidden
     * from it.
     */
    private View focusHolderView;

    private void clearFocusAndHideKeyboard() {
        emailField.clearFocus();
        passwordField.clearFocus();
        focusHolderView.requestFocus();
        UiUtils.hideKeyboard(focusHolderView);
    }

    /**
     * Defaults to the privacy document. A link containing "terms" is checked first, so a link
     * containing both words opens terms. Always returns true, so the click counts as handled.
     */
    private boolean onLinkClicked(TextView textView, String str) {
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

    private void submitCredentials() {
        clearFocusAndHideKeyboard();

        // Field validation runs before the terms check, which would otherwise short-circuit it, so
        // field errors show even when the box is unticked.
        boolean areFieldsValid = areFieldsValid();

        if (isTermsAccepted() && areFieldsValid) {
            final String email = emailField.getTrimmedString();
            final String password = passwordField.getTrimmedString();

            Intent intent = new Intent();
            intent.putExtra("email", email);
            intent.putExtra("password", password);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void startResetPassword() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("email", emailField.getTrimmedString());
        // Request code 28 is matched in onActivityResult, and the current email pre-fills the
        // reset screen.
        startActivityForResult(intent, 28);
    }

    /**
     * Social sign-in also needs the terms accepted. If they are not, the warning shakes and the
     * activity stays open.
     */
    private void returnResult(String str) {
        if (!isTermsAccepted()) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("result", str);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Returns true only when neither setErrorIfEmpty call reported an empty field.
     */
    private boolean areFieldsValid() {
        // Non-short-circuit so both fields get their error shown
        return !(emailField.setErrorIfEmpty(2131953007) | passwordField.setErrorIfEmpty(2131953011));
    }

    /**
     * Has a visible side effect: an unticked box shakes the terms error view before false is
     * returned.
     */
    private boolean isTermsAccepted() {
        if (!termsCheckBox.isChecked()) {
            UiUtils.shakeView(termsErrorView);
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including result returns, so each exit uses the custom transition.
        overridePendingTransition(2130771980, 2130771981);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful reset with request code 28 updates the field. A null Intent or null
        // extras leave it unchanged, and a missing "email" key sets an empty string.
        if (28 == requestCode && RESULT_OK == resultCode) {
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null) {
                String email = extras.getString("email", "");
                emailField.setText(email);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // INVISIBLE keeps the view's space, so ticking and unticking doesn't shift the layout.
        termsErrorView.setVisibility(checked ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.continue_button: submitCredentials(); break;
            case R.id.forget_password: { startResetPassword(); break; }
            case R.id.google_login: {
                // Returns "google" only when Play Services are available. Otherwise an alert is
                // shown and the activity stays open.
                if (UiUtils.isGooglePlayServicesAvailable2(this)) {
                    returnResult("google");
                } else {
                    AlertDialogBuilder.showPlayServicesUnavailable(this);
                }
                break;
            }
            case R.id.apple_login: {
                returnResult("apple");
                break;
            }
            default: super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131623996);

        actionBar.setBarContent(getString(2131951932), 2131231080, 0);

        UiUtils.applyBottomPadding(findViewById(R.id.root_layout));

        emailField = findViewById(R.id.email);
        passwordField = findViewById(R.id.password);

        MarkdownTextView markdownTextView = findViewById(R.id.agreement);
        markdownTextView.setMarkdown(getString(2131954210));
        markdownTextView.setOnLinkClickListener((view, link) -> onLinkClicked(view, link));
        termsErrorView = findViewById(R.id.terms_error);
        // Starts hidden, and onCheckedChanged shows it only while the box is unticked.
        termsErrorView.setVisibility(View.INVISIBLE);

        termsCheckBox = findViewById(R.id.checkBox);
        termsCheckBox.setOnCheckedChangeListener(this);
        // Ticked after the listener is attached, so if this changes the state, onCheckedChanged
        // runs and keeps the error hidden.
        termsCheckBox.setChecked(true);

        findViewById(R.id.continue_button).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.apple_login).setOnClickListener(this);
        findViewById(R.id.google_login).setOnClickListener(this);

        focusHolderView = findViewById(R.id.focus_holder);

        BaseBundle bundle2 = getIntentExtras();
        // An email from the caller pre-fills the field and moves focus to the password.
        if (bundle2.containsKey("email")) {
            emailField.setText(bundle2.getString("email", ""));
            passwordField.requestFocus();
        }

        // Only the password field handles IME actions.
        passwordField.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Any IME action only hides the keyboard and does not submit. Returning true consumes the
        // event.
        clearFocusAndHideKeyboard();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
