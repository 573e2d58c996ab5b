/*
 * Collects an SSN typed by the user, asks the server through getPrefs().validateSsn whether it is
 * valid, and on success returns it to the caller as the "ssn" extra with RESULT_OK. The submit
 * button (onClick) and the keyboard action (onEditorAction) both lead to submitSsn. submitSsn
 * hides the keyboard, switches the screen to its loading state through setLoading, and keeps the
 * Rx subscription in validationSubscription so that onDestroy can release it. An invalid answer
 * shows a confirm dialog whose button puts focus back in the field, and an error shows a generic
 * dialog; both restore the form with setLoading(false).
 */
package com.lorrora.bruce.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.api.ErrorAwareSubscriber;
import app.base.AppActivity;
import app.util.RxTransformers;
import app.util.UiUtils;
import app.util.IntercomManager;

import carousel.AlertDialogBuilder;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.response.ValidateSSNResponse;
import com.lorrora.bruce.widget.BetterEditText;
import com.lorrora.bruce.widget.Ticker;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

public class SSNActivity extends AppActivity implements TextView.OnEditorActionListener {

    private BetterEditText ssnInput;
    private View loadingRow;
    private Ticker loader;
    private View nextFocusView;
    /**
     * Holds the most recent validation request, replaced on each submit; onDestroy unsubscribes it
     * so its callbacks stop reaching this activity.
     */
    private Subscription validationSubscription;

    private String getTrimmedSsn() {
        return ssnInput.getTrimmedString();
    }

    private void submitSsn() {
        final String ssn = getTrimmedSsn();
        // A null trimmed value counts as no input: the field keeps focus, a toast is shown, the
        // keyboard reopens and no request is sent.
        if (ssn == null) {
            ssnInput.requestFocus();
            showShortToast(2131954279);
            UiUtils.showKeyboard(ssnInput);
            return;
        }
        UiUtils.hideKeyboard(ssnInput);
        setLoading(true);
        // Focus moves off the input onto a separate view while the request runs.
        nextFocusView.requestFocus();
        // The request is subscribed only after a 500 ms delay. ssn is captured as a final local,
        // so onNext returns exactly the value that was validated.
        validationSubscription = getPrefs().validateSsn(ssn)
            .delaySubscription(500L, TimeUnit.MILLISECONDS)
            .compose(RxTransformers.retryDefault())
            .subscribe(new ErrorAwareSubscriber<ValidateSSNResponse>() {
                private void showKeyboardAgain() {
                    UiUtils.showKeyboard(ssnInput);
                }
                // Has the DialogInterface.OnClickListener shape so it can be passed as a method
                // reference; the keyboard is shown 150 ms after focus is requested rather than at
                // the same moment.
                private void retryInput(DialogInterface dialogInterface, int which) {
                    ssnInput.requestFocus();
                    ssnInput.postDelayed(this::showKeyboardAgain, 150);
                }
                @Override
                public void onNext(ValidateSSNResponse response) {
                    // On success the loader is stopped directly instead of through
                    // setLoading(false), so the form stays hidden while the activity finishes.
                    if (response.isValid()) {
                        Intent intent = new Intent();
                        intent.putExtra("ssn", ssn);
                        setResult(RESULT_OK, intent);
                        loader.stop();
                        finish();
                    } else{
                        setLoading(false);
                        AlertDialogBuilder.showConfirmDialog(SSNActivity.this,
                                2131952727,
                                2131952586,
                                this::retryInput);
                    }
                }
                @Override
                public void onError(Throwable e) {
                    // After any error the form is shown again, so the user can submit once more.
                    AlertDialogBuilder.showErrorDialog(SSNActivity.this);
                    setLoading(false);
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131624024);
        actionBar.setBarContent(getString(2131951678), 2131231080, 0);
        loadingRow = findViewById(R.id.content_root);
        loader = findViewById(R.id.loader);
        nextFocusView = findViewById(R.id.view_next_focusable);
        UiUtils.applyBottomPadding(loadingRow);
        findViewById(R.id.button_close).setOnClickListener(this);
        ssnInput = findViewById(R.id.et_input);
        ssnInput.requestFocus();
        ssnInput.setOnEditorActionListener(this);
        UiUtils.showKeyboard(ssnInput);
        // The text gravity follows the length: an empty field is aligned to START, and after the
        // first character it switches to CENTER_HORIZONTAL.
        ssnInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // no-op
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // no-op
            }
            public void afterTextChanged(Editable s) {
                ssnInput.setGravity(s.length() == 0 ? Gravity.START : Gravity.CENTER_HORIZONTAL);
            }
        });
        findViewById(R.id.button_submit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxTransformers.unsubscribeAll(validationSubscription);
    }

    @Override
    public void onClick(View view) {
        // Click ids other than the two handled here fall through to super.onClick.
        switch (view.getId()) {
            case R.id.button_close:
                UiUtils.hideKeyboard(view);
                IntercomManager.showMessenger(this);
                break;
            case R.id.button_submit:
                submitSsn();
                break;
            default:
                super.onClick(view);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action submits, whatever its actionId or event, and returning true marks it
        // as handled.
        submitSsn();
        return true;
    }

    /**
     * INVISIBLE hides loadingRow but keeps its layout space, so the layout does not shift while
     * the loader runs; false reverses both steps.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            loader.startDelayed();
            loadingRow.setVisibility(View.INVISIBLE);
        } else {
            loader.stop();
            loadingRow.setVisibility(View.VISIBLE);
        }
    }
}
