/*
 * Confirms and performs logout, and offers switching to another environment. Logout goes through
 * two confirmation dialogs and a biometric or device-credential prompt. BiometricCallback then
 * calls startProgress, which shows a progress dialog and starts LogoutPresenter polling. The
 * presenter answers through showSubmitting, whose alert button clears user data, resets Braze and
 * restarts at StartActivity, or through showPasswordChanged. Switching environment deletes the
 * session, may store a chosen ThemeInfo, and logs out without the Braze reset.
 */
package com.lorrora.bruce.app;

import app.base.PresenterActivity;

import app.presenter.LogoutPresenter;

import app.view.PasswordView;

import app.booking.sync.AppPrefs;

import app.util.UiUtils;

import app.util.BrazeSetup;

import app.config.ThemeInfo;

import app.dialog.ProgressDialogFragment;

import carousel.AlertDialogBuilder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.lorrora.bruce.BruceApplication;
import com.lorrora.bruce.R;

import java.util.concurrent.Executor;

public class LogOutActivity extends PresenterActivity<LogoutPresenter> implements PasswordView {
    /**
     * Null until displayProgressDialog runs, which is why both presenter callbacks check it before
     * dismissing.
     */
    private ProgressDialogFragment logOutDialog;
    /**
     * The same instance createPresenter returns, kept for direct calls such as startPolling and
     * deleteSession.
     */
    private LogoutPresenter logoutPresenter;

    /**
     * Returns true so the long click is consumed.
     */
    private boolean showAccountChooser(View view) {
        String[] environmentNames = ThemeInfo.getNames();

        new AlertDialogBuilder(this)
                .setItems(environmentNames, (dialogInterface, i) -> onAccountSelected(environmentNames, dialogInterface, i))
                .show();

        return true;
    }

    private void onLogOutConfirmed(DialogInterface dialogInterface, int i) {
        logOut(true);
    }

    /**
     * Clears user data, resets Braze when asked, finishes every activity in the task affinity,
     * then opens StartActivity. The final confirmation passes true and environment switching
     * passes false.
     */
    private void logOut(boolean clearBrazeSessionInfo) {
        ((BruceApplication) getApplication()).clearUserData(true);
        if (clearBrazeSessionInfo) BrazeSetup.reset(this);
        finishAffinity();
        openActivity(StartActivity.class);
    }

    /**
     * Static and package-private so BiometricCallback can reach the private displayProgressDialog.
     */
    static void startProgress(LogOutActivity activity) {
        activity.displayProgressDialog();
    }

    /**
     * The positive button only schedules the next dialog instead of opening it directly.
     */
    private void showFirstConfirm() {
        new AlertDialogBuilder(this)
                .setTitle(2131954005)
                .setMessage(2131954010)
                .setNegativeButton(2131951863, (DialogInterface.OnClickListener) null)
                .setPositiveButton(2131951891, (dialogInterface, i) -> scheduleBiometricPrompt(dialogInterface, i))
                .show();
    }

    /**
     * A null ThemeInfo comes from the plain button click: it gets another message, stays
     * cancelable and stores nothing. A chosen ThemeInfo makes the dialog non-cancelable, and
     * confirming stores that environment.
     */
    private void showSwitchAccountDialog(ThemeInfo themeInfo) {
        boolean hasThemeInfo = themeInfo != null;

        new AlertDialogBuilder(this)
                .setTitle(2131952733)
                .setMessage(hasThemeInfo ? 2131952598 : 2131952597)
                .setPositiveButton(2131952015, (dialogInterface, i) -> onAccountSwitch(hasThemeInfo, themeInfo, dialogInterface, i))
                .setNegativeButton(2131951943, (DialogInterface.OnClickListener) null)
                .setCancelable(!hasThemeInfo)
                .show();
    }

    private void displayProgressDialog() {
        logOutDialog = ProgressDialogFragment.newInstance(getString(2131953542));
        logOutDialog.show(getSupportFragmentManager(), null);
        // Polling starts only after the dialog is showing, so presenter callbacks have a dialog to
        // dismiss.
        logoutPresenter.startPolling();
    }

    /**
     * If the device cannot authenticate with these authenticators, the failed-attempt alert is
     * shown and logout stops here.
     */
    private void requestBiometricAuth(DialogInterface dialogInterface, int i) {
        // 33023: weak biometrics or device credential
        if (UiUtils.canAuthenticateBiometrics(this, 33023)) {
            Executor mainExecutor = ContextCompat.getMainExecutor(this);
            // The callbacks run on the main executor, so BiometricCallback can show dialogs and
            // fragments directly.
            BiometricPrompt biometricPrompt = new BiometricPrompt(this, mainExecutor, new BiometricCallback(this));

            // The allowed authenticators match the capability check above, so the prompt is built
            // only when the device supports them.
            BiometricPrompt.PromptInfo biometricPromptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(2131951887))
                    .setSubtitle(getString(2131954005))
                    .setAllowedAuthenticators(33023)
                    .setConfirmationRequired(true)
                    .build();

            biometricPrompt.authenticate(biometricPromptInfo);
        } else {
            AlertDialogBuilder.showAlert(this, 2131954007, 2131954006);
        }
    }

    private void showBiometricSetupDialog() {
        new AlertDialogBuilder(this)
                .setTitle(2131954009)
                .setMessage(2131954008)
                .setNegativeButton(2131951863, (DialogInterface.OnClickListener) null)
                .setColoredPositiveButton(2131954005, 2131100427, (dialogInterface, i) -> requestBiometricAuth(dialogInterface, i))
                .show();
    }

    private void scheduleBiometricPrompt(DialogInterface dialogInterface, int i) {
        // Posted to the action bar view so the setup dialog opens on the main thread 250 ms after
        // the first dialog's button.
        actionBar.postDelayed(this::showBiometricSetupDialog, 250L);
    }

    private void finishLogOut() {
        logOut(false);
    }

    private void onAccountSwitch(boolean updateEnvironment, ThemeInfo themeInfo, DialogInterface dialogInterface, int i) {
        // The session is deleted and any environment stored first, and logOut(false) runs 500 ms
        // later.
        logoutPresenter.deleteSession();
        if (updateEnvironment) {
            AppPrefs.setEnvironment(this, themeInfo);
        }
        actionBar.postDelayed(this::finishLogOut, 500L);
    }

    /**
     * Picking the environment with the current id does nothing. Any other opens the non-cancelable
     * confirm dialog for it.
     */
    private void onAccountSelected(String[] environmentNames, DialogInterface dialogInterface, int i) {
        ThemeInfo environment = ThemeInfo.fromName(environmentNames[i]);
        if (AppPrefs.getEnvironment(this).id != environment.id) {
            showSwitchAccountDialog(environment);
        }
    }

    @Override
    public void showPasswordChanged(String str, String str2) {
        if (logOutDialog != null) {
            logOutDialog.dismissAllowingStateLoss();
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(this)
                .setTitle(2131952721)
                .setPositiveButton(2131951946, (DialogInterface.OnClickListener) null);
        // Without a message from the presenter, a default string resource is shown.
        if (str2 == null) {
            builder.setMessage(2131952578);
        } else {
            builder.setMessageText(str2);
        }

        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.environment_button:
                showSwitchAccountDialog(null);
                break;
            case R.id.log_out_button:
                showFirstConfirm();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131623997);

        actionBar.setBarContent(getString(2131954242), 2131231080, 0);

        UiUtils.applyBottomPadding(this.findViewById(R.id.root_layout));

        // The long-press chooser is registered only outside production or for admin users. The
        // plain click below is always registered.
        if (!AppPrefs.getEnvironment(this).isProduction() || getUserSession().isAdmin()) {
            findViewById(R.id.environment_button).setOnLongClickListener(view -> showAccountChooser(view));
        }

        findViewById(R.id.environment_button).setOnClickListener(this);
        findViewById(R.id.log_out_button).setOnClickListener(this);
    }

    @Override
    protected LogoutPresenter createPresenter() {
        // Stored as well as returned, so the activity can call the presenter itself.
        logoutPresenter = new LogoutPresenter(this, getPrefs(), getUserSession());
        return logoutPresenter;
    }

    @Override
    public void setActive(boolean active) {
        setLoadingState(active);
    }

    @Override
    public void showSubmitting() {
        if (logOutDialog != null) {
            logOutDialog.dismissAllowingStateLoss();
        }
        // The alert's button runs onLogOutConfirmed, which performs the logout with the Braze
        // reset.
        AlertDialogBuilder.showAlertWithListener(this, 2131954013, 2131954012, (dialogInterface, i) -> onLogOutConfirmed(dialogInterface, i));
    }
}
