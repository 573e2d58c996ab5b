/*
 * Shows a single-page pager holding a FriendsFragment and forwards any friend_request_token extra
 * to that fragment, both at start and when a new intent arrives. The adapter hands the token over
 * at once if it has already built the fragment, and otherwise holds it until getItem builds one.
 */
package com.lorrora.bruce.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.base.AppActivity
import com.lorrora.bruce.R
import app.fragments.FriendsFragment
import com.lorrora.bruce.widget.pager.CustomViewPager

class ContactsActivity : AppActivity() {
    private lateinit var pager: CustomViewPager
    private lateinit var pagerAdapter: ContactsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.inner_tabs)
        val actionBar = getBruceActionBar()
        actionBar?.setup(getString(2131954253), R.drawable.ic_actionbar_bruce, 0)
        pager = findViewById(R.id.pager)!!
        val fragmentManager = supportFragmentManager
        pagerAdapter = ContactsPagerAdapter(this, fragmentManager)
        pager.setSmoothScrollEnabled(false)
        pager.setAdapter(pagerAdapter)
        pager.setPageMargin(this.resources.getDimensionPixelOffset(2131165958))
        applyFriendRequestToken(intentExtras)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A token from a new intent goes straight to the existing fragment once the adapter has
        // created one.
        applyFriendRequestToken(intent.extras)
    }

    private fun applyFriendRequestToken(bundle: Bundle?) {
        // Missing extras or a missing key leave any earlier token in place, and
        // setFriendRequestToken drops a null value.
        if (bundle != null && bundle.containsKey("friend_request_token")) {
            pagerAdapter.setFriendRequestToken(bundle.getString("friend_request_token"))
        }
    }

    // Keeps the token until the friends fragment has been created
    private class ContactsPagerAdapter(
        context: Context,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm, 1) {
        private val pageTitle: String
        /**
         * Last fragment built by getItem; null until the pager first asks for the page.
         */
        private var fragment: FriendsFragment? = null
        /**
         * Token waiting for the fragment. It is never cleared, so each getItem call hands it to
         * the newly built fragment again.
         */
        private var pendingToken: String? = null

        override fun getCount(): Int {
            return 1
        }

        fun setFriendRequestToken(friendRequestToken: String?) {
            if (friendRequestToken == null) return
            if (fragment != null) {
                fragment!!.handleIncomingToken(friendRequestToken)
            } else {
                pendingToken = friendRequestToken
            }
        }

        override fun getItem(i: Int): Fragment {
            // Each call builds a fresh fragment and replaces the stored reference, so later tokens
            // go to the newest one.
            fragment = FriendsFragment.newInstance()
            if (pendingToken != null && fragment != null) {
                fragment!!.handleIncomingToken(pendingToken!!)
            }
            return fragment!!
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return pageTitle
        }

        init {
            pageTitle = context.getString(R.string.contacts)
        }
    }
}
