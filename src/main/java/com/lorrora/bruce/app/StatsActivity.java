/*
 * Shows a ScheduleDaysFragment in the shared single-fragment layout, under a stats title with a
 * close icon and no extra action button.
 */
package com.lorrora.bruce.app;

import app.base.AppActivity;
import app.fragments.ScheduleDaysFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorrora.bruce.R;

/**
 * Activity to show stats
 */
public class StatsActivity extends AppActivity {

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added only on a fresh start; after recreation the FragmentManager
        // restores the earlier one, and adding it again would stack a duplicate.
        if (savedInstanceState == null) transaction.add(R.id.content, ScheduleDaysFragment.newInstance());
        transaction.commit();
        actionBar.setBarContent(getString(R.string.stats), R.drawable.ic_action_close_white, 0);
    }
}
