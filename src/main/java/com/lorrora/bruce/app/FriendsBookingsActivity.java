/*
 * Hosts a FriendBookingFragment in the container view under an action bar whose primary button
 * opens the contacts screen.
 */
package com.lorrora.bruce.app;

import com.lorrora.bruce.R;
import app.base.AppActivity;

import app.fragments.FriendBookingFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

public class FriendsBookingsActivity extends AppActivity {
    @Override
    @SuppressLint({"WrongViewCast"})
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_friends_bookings);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (bundle == null) {
            FriendBookingFragment friendBookingFragment = FriendBookingFragment.Companion.create();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, friendBookingFragment);
            transaction.commit();
        }
        this.actionBar.setBarContent(getString(R.string.friend_bookings_action_request_a_class), R.drawable.ic_left_arrow, R.drawable.ic_contact_menu_gray);
    }

    @Override
    protected void onPrimaryAction() {
        openActivity(ContactsActivity.class);
    }
}
