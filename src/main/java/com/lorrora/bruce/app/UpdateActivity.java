/*
 * Shows an upgrade screen whose button opens this app's own listing in Google Play, through the
 * store app when it is installed and the web page otherwise. The action bar's overflow button
 * opens a popup menu, and choosing any entry in it opens CheckInActivity.
 */
package com.lorrora.bruce.app;

import app.base.AppActivity;
import logging.Logger;
import app.util.UiUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.lorrora.bruce.R;

public class UpdateActivity extends AppActivity {

    /**
     * Ignores which entry was tapped and returns true so the menu treats the click as handled.
     */
    private boolean onCheckInMenuItem(MenuItem item) {
        Intent intent = new Intent(this, CheckInActivity.class);
        startActivity(intent);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_now:
                String url;
                Intent intent;
                // com.android.vending is the Play Store app; pinning the intent to it keeps other
                // apps that handle market URLs from being offered.
                if (UiUtils.isAppInstalled(this, "com.android.vending")) {
                    url = "market://details?id=" + getPackageName();
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setPackage("com.android.vending");
                } else  {
                    url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }

                // A failed launch, such as no app able to view the URL, is only logged and the
                // screen stays open.
                try {
                    startActivity(intent);
                } catch (Exception exception) {
                    Logger.error(exception, "Failed top open Google play");
                }
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        actionBar.setBarContent(getString(R.string.upgrade), R.drawable.ic_action_close_white, R.drawable.ic_more_vert_white_24dp);
        findViewById(R.id.upgrade_now).setOnClickListener(this);
    }

    @Override
    protected void onPrimaryAction() {
        PopupMenu popup = wrapActionBar(actionBar.findViewById(R.id.btn_action));
        popup.getMenuInflater().inflate(R.menu.upgrade, popup.getMenu());
        UiUtils.tintMenuItems(this, popup);
        popup.setOnMenuItemClickListener(this::onCheckInMenuItem);
        popup.show();
    }
}
