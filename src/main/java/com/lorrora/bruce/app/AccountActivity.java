/*
 * Hosts the account fragment under a toolbar whose close and logout icons frame the screen; the
 * toolbar's primary action opens the log-out flow.
 */
package com.lorrora.bruce.app;

import com.lorrora.bruce.R;
import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.base.AppActivity;
import app.fragments.AccountFragment;

public class AccountActivity extends AppActivity {

    private AccountFragment accountFragment;

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        // A fresh start creates and adds the fragment once.
        if (savedInstanceState == null) {
            accountFragment = AccountFragment.newInstance();
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.account_fragment_container, accountFragment);
            ft.commit();
        } else {
            // On re-creation the fragment manager has already restored the fragment, so it is
            // looked up by its container instead of added again, which would stack a second copy.
            accountFragment = (AccountFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.account_fragment_container);
        }

        toolbar.setup(getString(R.string.account_message), R.drawable.ic_close, R.drawable.ic_logout);
    }

    @Override
    protected void onPrimaryAction() {
        openActivity(LogOutActivity.class);
    }
}
