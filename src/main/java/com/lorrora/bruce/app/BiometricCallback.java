/*
 * Relays BiometricPrompt outcomes to the owning LogOutActivity. A success shows its progress
 * dialog and starts presenter polling. A failed attempt, or any error other than a user
 * cancellation, shows the same alert. Cancelling ends silently.
 */
package com.lorrora.bruce.app;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import carousel.AlertDialogBuilder;

class BiometricCallback extends BiometricPrompt.AuthenticationCallback {

    final LogOutActivity outerActivity;

    BiometricCallback(LogOutActivity activity) {
        super();
        this.outerActivity = activity;
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onAuthenticationError(int i, @NonNull CharSequence errString) {
        // Cancellations by the user are not reported as failures
        boolean wasUserCancellation = i == BiometricPrompt.ERROR_USER_CANCELED || i == BiometricPrompt.ERROR_NEGATIVE_BUTTON;

        // Other error codes reuse onAuthenticationFailed, so errors and rejected attempts show one
        // identical alert.
        if (!wasUserCancellation) onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationFailed() {
        AlertDialogBuilder
                .showAlert(outerActivity, 2131954007, 2131954006);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authenticationResult) {
        LogOutActivity.startProgress(outerActivity);
    }
}
