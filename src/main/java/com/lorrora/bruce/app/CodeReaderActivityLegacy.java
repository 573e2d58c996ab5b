package com.lorrora.bruce.app;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.AlertMessage;
import com.lorrora.bruce.widget.AlertMessageView;

import app.base.EmptyPresenter;
import app.base.LocationActivity;
import carousel.AlertDialogBuilder;
import logging.Logger;
import permissions.PermissionRequester;
import app.booking.sync.AppPrefs;
import scanner.CameraPreview;
import app.util.UiUtils;

/**
 * Scanner built on a CameraPreview view. The flash toggle sits in the action bar, and tapping the
 * preview focuses it.
 */
public class CodeReaderActivityLegacy extends LocationActivity<EmptyPresenter> implements CameraPreview.Listener {

    private boolean useFrontCamera;
    private boolean codeHandled;
    private boolean isPreviewFaded;
    /**
     * Starts true, so a permission granted before onResume does not start the preview early.
     */
    private boolean paused = true;

    private ViewGroup previewContainer;
    private View previewOverlay;
    private CameraPreview cameraView;
    private AlertMessageView alertView;

    @Override
    protected boolean isTranslucentStatusBar() {
        return true;
    }

    @Override
    protected boolean shouldShowPermissionRationale() {
        return true;
    }

    @Override
    protected EmptyPresenter createPresenter() {
        return new EmptyPresenter();
    }

    private void checkCameraPermission() {
        if (isDestroyed()) {
            return;
        }
        try {
            final PermissionRequester rxPermissions = new PermissionRequester(this);
            rxPermissions.request(Manifest.permission.CAMERA)
                    .subscribe(this::onCameraPermissionResult);
        } catch (IllegalStateException ignored) {
            // Rethrown while the activity is alive; once it is destroyed, the exception is only
            // logged.
            if (!isDestroyed()) {
                throw ignored;
            }
            Logger.e(ignored, "Failed to init code reader. Activity already destroyed");
        }
    }

    private void onOpenSettingsClicked(DialogInterface dialog, int which) {
        UiUtils.openAppSettings(this);
        finish();
    }

    private void onCancelPermissionClicked(DialogInterface dialog, int which) {
        finish();
    }

    private void retryScan() {
        isPreviewFaded = false;
        checkCameraPermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_code_reader_legacy);

        keepScreenOn();

        actionBar.setBarContent("", R.drawable.ic_action_bar_logo, R.drawable.action_overflow);
        actionBar.applyWhiteTint();

        setStatusBarColor2(0);

        previewContainer = findViewById(R.id.previewContainer);
        previewOverlay = findViewById(R.id.previewOverlay);
        previewOverlay.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        previewContainer.setOnClickListener(this);

        useFrontCamera = AppPrefs.isScanFront(this);
        // A flash button appears only for the back camera on devices with a flash;
        // onTertiaryAction toggles it.
        if (!useFrontCamera && hasSystemFeature2(PackageManager.FEATURE_CAMERA_FLASH)) {
            actionBar.setActionButton(R.drawable.action_flash, true);
        }

        alertView = findViewById(R.id.alertMessageView);
        final AlertMessage alertMessage = AlertMessage.localAlert(Long.MAX_VALUE - 2, getString(R.string.qr_code_hint));
        alertView.bind(alertMessage, true, null);

        // The permission request starts 120 ms after onCreate.
        previewOverlay.postDelayed(this::checkCameraPermission, 120);
    }

    @Override
    public void onCodeRead(String rawCode, byte[] photoData) {
        if (codeHandled) {
            return;
        }
        Logger.d("onCodeRead: %s", rawCode);
        final String code = rawCode.trim();
        if (!CodeReaderActivity.isValidCode(code)) {
            Logger.d("Invalid QR code: %s", code);
            return;
        }

        codeHandled = true;
        UiUtils.vibrateShort(this);

        // Stopping the preview halts further frames during the 400 ms before the result is
        // returned.
        if (cameraView != null) {
            cameraView.stopPreview();
        }

        actionBar.postDelayed(() -> returnScanResult(code, photoData), 400);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.previewContainer:
                if (cameraView != null) {
                    cameraView.focus();
                }
                break;
            default:
                super.onClick(view);
        }
    }

    private void returnScanResult(String code, byte[] imageData) {
        final Intent result = new Intent();
        result.putExtra("SCAN_RESULT", code);
        result.putExtra("SCAN_PHOTO", imageData);

        setResult(Activity.RESULT_OK, result);
        finish();

        overridePendingTransition(0, 0);
    }

    @Override
    protected void onLocationEnabledChanged(boolean isEnabled) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (cameraView != null) {
            cameraView.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (cameraView != null) {
            cameraView.stopPreview();
        }
    }

    @Override
    protected void onPrimaryAction() {
        final View button = actionBar.findViewById(R.id.btn_action);
        final PopupMenu popup = wrapActionBar(button);
        popup.getMenuInflater().inflate(R.menu.code_reader_options, popup.getMenu());
        UiUtils.tintMenuItems(this, popup);

        if (!hasSystemFeature2(PackageManager.FEATURE_CAMERA_FRONT) && !useFrontCamera) {
            popup.getMenu().removeItem(R.id.menuFlipCamera);
        }
        popup.getMenu().removeItem(R.id.menuShowHelp);

        popup.setOnMenuItemClickListener(item -> onMenuItemClicked(button, item));
        popup.show();
    }

    private boolean onMenuItemClicked(View view, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuFlipCamera:
                useFrontCamera = !useFrontCamera;
                AppPrefs.setScanFront(this, useFrontCamera);
                // 0 removes the flash button while the front camera is selected.
                actionBar.setActionButton(!useFrontCamera && hasSystemFeature2(PackageManager.FEATURE_CAMERA_FLASH)
                        ? R.drawable.action_flash : 0, true);
                previewOverlay.setAlpha(1f);
                view.postDelayed(this::retryScan, 350);
                break;
            case R.id.menuShowInstructions:
                openActivity(CheckInTutorialActivity.class);
                break;
        }

        return true;
    }

    private void onCameraPermissionResult(Boolean isGranted) {
        if (isGranted) {
            // The old view is stopped and its listener cleared before removal, so it cannot report
            // codes after replacement.
            if (cameraView != null) {
                cameraView.stopPreview();
                cameraView.setListener(null);
                previewContainer.removeView(cameraView);
            }
            cameraView = new CameraPreview(this, this, useFrontCamera);
            // Inserting at index 0 places the view below the container's other children.
            previewContainer.addView(cameraView, 0);

            // The preview starts here only if the activity is resumed; otherwise onResume starts
            // it.
            if (!paused) {
                cameraView.startPreview();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            finish();
        } else {
            new AlertDialogBuilder(this)
                    .setTitle(R.string.camera_permission_rationale_title)
                    .setMessage(R.string.camera_permission_rationale)
                    .setPositiveButton(R.string.action_open_settings, this::onOpenSettingsClicked)
                    .setNegativeButton(R.string.action_cancel, this::onCancelPermissionClicked)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Resizes the container to the preview's aspect ratio, centred, and skips this when the
     * container is not measured yet. Example: container 1080x1920 (0.5625) and preview 1280x720
     * (1.778) give a height of 1920 and a width of 3413. The 0.01 tolerance avoids relayouts for
     * near-equal ratios.
     */
    @Override
    public void onPreviewSizeChanged(int previewWidth, int previewHeight) {
        final int containerWidth = previewContainer.getWidth();
        final int containerHeight = previewContainer.getHeight();
        if (containerWidth > 0 && containerHeight > 0) {
            final float containerRatio = containerWidth / (containerHeight * 1f);
            final float previewRatio = previewWidth / (previewHeight * 1f);
            final float diff = Math.abs(containerRatio - previewRatio);
            if (diff > 0.01f) {
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) previewContainer.getLayoutParams();
                params.gravity = Gravity.CENTER;
                if (previewRatio > containerRatio) {
                    params.height = containerHeight;
                    params.width = (int) (containerHeight * previewRatio);
                } else {
                    params.width = containerWidth;
                    params.height = (int) (containerWidth / previewRatio);
                }
                previewContainer.requestLayout();
            }
        }

        // The overlay fades once, on the first preview size after each (re)start.
        if (!isPreviewFaded) {
            previewOverlay.animate().withLayer().alpha(0).setStartDelay(50)
                    .setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
            isPreviewFaded = true;
        }
    }

    @Override
    protected void onTertiaryAction() {
        // The flash toggle needs a live camera view.
        if (cameraView == null) {
            return;
        }
        final boolean flash = cameraView.toggleFlash();
        actionBar.setActionButton(flash ? R.drawable.action_flash_active : R.drawable.action_flash, true);
    }

    @Override
    public void showCameraError() {
        showLongToastRes(R.string.scan_error);
        finish();
    }

}
