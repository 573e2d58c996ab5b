/*
 * Shows the check-in tutorial and returns RESULT_OK when its continue button is tapped. On first
 * display it relabels the button and marks the tutorial seen, so CheckInActivity then opens the
 * scanner instead of this tutorial.
 */
package com.lorrora.bruce.app;

import com.lorrora.bruce.R;
import app.base.AppActivity;

import app.booking.sync.AppPrefs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CheckInTutorialActivity extends AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_in_tutorial);

        if (!isDarkMode()) {
            setStatusBarColorRes(R.color.check_in_background);
        }

        findViewById(R.id.continue_button).setOnClickListener(this);

        if (!AppPrefs.hasSeenCheckInTutorial(this)) {
            ((TextView) findViewById(R.id.continue_button)).setText(R.string.continue_button);
            AppPrefs.setSeenCheckInTutorial(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.continue_button) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
