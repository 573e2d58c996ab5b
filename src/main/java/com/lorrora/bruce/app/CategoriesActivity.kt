/*
 * Hosts a city category fragment under a toolbar layout and sends the primary action-bar button to
 * the log-out screen.
 */
package com.lorrora.bruce.app

import android.os.Bundle
import app.base.AppActivity
import app.fragments.CityCategoryFragment
import com.lorrora.bruce.R

class CategoriesActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar)
        // Add the fragment only on a fresh start, because after recreation the fragment manager
        // restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.content, CityCategoryFragment.create())
            transaction.commit()
        }
        actionBarView.setup(getString(2131952975), R.drawable.ic_actionbar_bruce, 0)
    }

    override fun onPrimaryAction() {
        openActivity(LogOutActivity::class.java)
    }
}
