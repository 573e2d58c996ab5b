/*
 * Paged screen with one page per subscription booking method, opening on the page whose tier
 * matches the tier_id extra. Computing the start position also builds the method items and stores
 * them in the pager's item list, so that getter fills the pages. A tap on a page's action button
 * opens checkout for that method's tier with request code 14. A successful result closes this
 * screen with RESULT_OK as well, passing the success back to its caller.
 */
package com.lorrora.bruce.app

import android.app.Activity
import android.content.Intent
import android.view.View
import app.adapters.BookingMethodItem
import carousel.PagedActivity
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.BookingMethod
import com.lorrora.bruce.api.model.Destination
import com.lorrora.bruce.widget.ArticleAdapter

class TierInfoActivity : PagedActivity<BookingMethodItem>(), ArticleAdapter.OnItemClickListener {

    // titleRes
    override val titleRes: Int
        get() = 2131952970

    // initialPosition
    override val initialPosition: Int get() {
        val extras = getExtras()
        // When the extra is missing the id is 0, which matches only a method whose tier id is 0.
        val tierId = extras.getInt("tier_id", 0)

        var position = 0
        // A null result leaves the item list empty and the position at 0.
        val subscriptionMethods = bookingStore.getSubscriptionMethods()

        val items = ArrayList<BookingMethodItem>(subscriptionMethods?.size ?: 0)

        subscriptionMethods?.forEachIndexed { index, method ->
            items.add(BookingMethodItem(method, this))

            val subscriptionInfo = method.subscriptionInfo
            // The loop has no break, so when several methods share the tier the last index wins;
            // for example, matches at indexes 1 and 3 give 3.
            if (subscriptionInfo != null && subscriptionInfo.tierId == tierId) {
                position = index
            }
        }

        this.items.set(items)
        return position
    }

    // onScreenResumed
    override fun onScreenResumed() {
        // Skips the base resume handling while no pages are loaded.
        if (this.items.adapterItemCount != 0) {
            super.onScreenResumed()
        }
    }

    override fun onPositionChanged(position: Int) {
        // Runs the resume handling only on a real page change, before the base class handles the
        // new position.
        if (position != this.position) {
            onScreenResumed()
        }
        super.onPositionChanged(position)
    }

    // onActivityResult
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // onClick
    override fun onClick(v: View) {
        when (v.id) {
            R.id.action_text -> {
                // The tag holds the page's BookingMethod; a null tag, or a method without
                // subscription info, does nothing.
                val method = v.tag as BookingMethod?
                if (method != null) {
                    val subscriptionInfo = method.subscriptionInfo
                    if (subscriptionInfo != null) {
                        val intent = Intent(this, CheckoutActivity::class.java)
                        intent.putExtra("tier_id", subscriptionInfo.getTierId())
                        intent.putExtra("mode", 0)
                        startActivityForResult(intent, 14)
                    }
                }
            }

            R.id.destinationLink -> {
                // Unlike the action tag, this cast is non-null, so any view with this id must
                // carry a Destination tag.
                val destination = v.tag as Destination
                val intent = Destination.getIntent(this, destination)
                if (intent != null) {
                    startActivity(intent)
                }
            }

            else -> {
                super.onClick(v)
            }
        }
    }
}
