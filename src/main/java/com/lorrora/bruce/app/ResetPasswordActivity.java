/*
 * Asks for an email address, requests a password reset for it, and reports the outcome in a
 * dialog. submitEmail checks the field, hides the form behind a progress ticker and subscribes to
 * the reset request with retries and a delay on the main thread; both outcomes go through
 * showResult. Confirming a success dialog returns the trimmed email to the caller as an OK result,
 * while confirming a failure shows the form again for another try. The request subscription is
 * released in onDestroy.
 */
package com.lorrora.bruce.app;

import app.util.RxTransformers;
import app.util.UiUtils;

import app.base.AppActivity;

import app.api.ErrorAwareSubscriber;

import carousel.AlertDialogBuilder;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.User;
import com.lorrora.bruce.api.model.response.BaseResponse;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.Ticker;

import java.util.concurrent.TimeUnit;

public class ResetPasswordActivity extends AppActivity implements TextView.OnEditorActionListener
{
    private View contentView;
    private Ticker progressView;
    private BetterEditText emailField;
    private View focusTarget;
    /**
     * Replaced on each submission; onDestroy releases the one held last.
     */
    private Subscription requestSubscription;

    private boolean isEmailInvalid()
    {
        // A true result stops submitEmail before any request is made.
        return emailField.setErrorIfEmpty(R.string.password_reset_email_required);
    }

    private void dismissKeyboard()
    {
        emailField.clearFocus();
        // Moving focus to a separate target takes the cursor off the field before the keyboard is
        // hidden.
        focusTarget.requestFocus();
        UiUtils.hideKeyboard(focusTarget);
    }

    private void showKeyboard()
    {
        UiUtils.showKeyboard(emailField);
    }

    private void onDialogDismissed(boolean success, DialogInterface dialog, int which)
    {
        if (success) {
            Intent intent = new Intent();
            // The returned address is the field's trimmed text when the dialog is confirmed.
            intent.putExtra("email", emailField.getTrimmedString());
            setResult(RESULT_OK, intent);
            finish();
        } else  {
            // The form hidden in submitEmail is shown again only here, after a failure.
            contentView.setVisibility(View.VISIBLE);
            emailField.requestFocus();
            UiUtils.showKeyboard(emailField);
        }
    }

    private void submitEmail()
    {
        dismissKeyboard();
        if (isEmailInvalid()) {
            return;
        }

        // The form stays hidden until the result dialog is confirmed.
        contentView.setVisibility(View.INVISIBLE);
        progressView.startDelayed();

        String email = emailField.getTrimmedString();
        // Each emitted response reaches onNext 400 ms later on the main thread, after retryDefault
        // has handled any retries.
        requestSubscription = getPrefs().requestPasswordReset(email)
            .compose(RxTransformers.retryDefault())
            .delay(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe(new ErrorAwareSubscriber<BaseResponse<User>>()
            {
                @Override public void onNext(BaseResponse<User> userBaseResponse)
                {
                    showResult(true);
                }

                @Override public void onError(Throwable e)
                {
                    showResult(false);
                }
            });
    }

    @Override public void finish()
    {
        super.finish();
        // The keyboard is still dismissed after super.finish, since finish only schedules the
        // activity to close.
        dismissKeyboard();
    }

    public void showResult(boolean success)
    {
        // The ticker stops here, but contentView stays hidden until the dialog is confirmed.
        progressView.stop();
        new AlertDialogBuilder(this)
            .title(success ? R.string.password_reset_success_title : R.string.password_reset_failed_title)
            .message(success ? R.string.password_reset_success_body : R.string.password_reset_failed_body)
            .positiveButton(R.string.ok, (dialog, which) -> onDialogDismissed(success, dialog, which))
            .display();
    }

    @Override public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.submit:
                submitEmail();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        actionBar.setBarContent(getString(R.string.password_reset_feedback), R.drawable.ic_back, 0);

        contentView = findViewById(R.id.content);
        progressView = (Ticker)findViewById(R.id.progress);
        emailField = findViewById(R.id.email);
        findViewById(R.id.submit).setOnClickListener(this);
        focusTarget = findViewById(R.id.focus_target);

        String email = getIntentExtras().getString("email", "");
        // With no email passed in, the field takes focus and the keyboard opens after 250 ms; with
        // one, the field is filled in and no keyboard opens.
        if (TextUtils.isEmpty(email)) {
            emailField.requestFocus();
            emailField.postDelayed(this::showKeyboard, 250);
        } else {
            emailField.setText(email);
        }
        emailField.setOnEditorActionListener(this);
    }

    @Override protected void onStop()
    {
        super.onStop();
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // Releases the last reset request so it cannot call showResult on a destroyed activity.
        RxTransformers.unsubscribeAll(requestSubscription);
    }

    @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
    {
        // Every editor action, whatever its actionId, submits the form and is reported as handled.
        submitEmail();
        return true;
    }
}
