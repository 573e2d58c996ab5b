/*
 * Lists membership tiers and membership FAQ in one RecyclerView and starts checkout or trial flows
 * from it. createPresenter builds and reloads the presenter. showBookingMethods replaces the list
 * with a tier pager, an FAQ header and a placeholder item, then asks the presenter to filter FAQ
 * by the membership tag. showFaqSections then swaps the placeholder for the sections and a footer.
 * A successful purchase result closes this screen with RESULT_OK.
 */
package com.lorrora.bruce.app

import app.adapters.FaqFooterItem
import app.adapters.FaqSectionItem
import app.adapters.HeaderItem
import app.adapters.TierPagerItem
import app.adapters.WidgetItem
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ListItemAnimator
import app.base.PresenterActivity
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.BookingMethod
import com.lorrora.bruce.api.model.BookingMethodUsp
import com.lorrora.bruce.api.model.Destination
import com.lorrora.bruce.api.model.FaqSection
import com.lorrora.bruce.widget.Ticker
import carousel.AlertDialogBuilder
import app.presenter.BookingMethodPresenter
import app.fragment.dialog.InfoSheet
import app.util.UiUtils
import app.view.BookingMethodsView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.expandable.getExpandableExtension
import com.mikepenz.fastadapter.items.AbstractItem

class MembershipsActivity : PresenterActivity<BookingMethodPresenter?>(), BookingMethodsView {
    private lateinit var presenter: BookingMethodPresenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: Ticker
    /**
     * Placeholder row in the FAQ slot; it is non-null only between showBookingMethods and
     * showFaqSections.
     */
    private var loadingItem: WidgetItem? = null
    private val items: ItemAdapter<AbstractItem<*>> = ItemAdapter()
    /**
     * The adapter's item count decides in setActive whether the loading screen may appear.
     */
    private val adapter: FastAdapter<AbstractItem<*>> = FastAdapter.with(items)

    override fun showFaqSections(sections: List<FaqSection>, tag: String?) {
        // The placeholder is removed only if it is still in the list, since -1 means not found;
        // the sections and footer are appended either way.
        if (loadingItem != null) {
            val position = items.getAdapterPosition(loadingItem!!)
            if (position != -1) {
                items.remove(position)
            }
            loadingItem = null
        }
        items.add(FaqSectionItem.fromSections(sections))
        items.add(FaqFooterItem())
    }

    override fun showNoFaq() {
        // Nothing to show
    }

    override fun showBookingMethods(tierInfos: List<BookingMethod?>) {
        val model: MutableList<AbstractItem<*>> = ArrayList()
        // With an empty list no pager is added. For example, no tiers gives a two-item model: the
        // header and the placeholder.
        if (tierInfos.isNotEmpty()) {
            // The tier passed by the caller is used, or elite when the extra is missing.
            val tierId = intentExtras.getInt("tier_id", TIER_ELITE)
            model.add(TierPagerItem(this, tierId, this))
        }
        model.add(HeaderItem(getString(R.string.faq), 0, R.layout.item_header))
        loadingItem = WidgetItem(0)
        model.add(loadingItem!!)
        // set replaces the whole list, so a repeated call does not duplicate rows.
        items.set(model)
        presenter.filterByTag(FaqSection.TAG_MEMBERSHIP)
    }

    override fun createPresenter(): BookingMethodPresenter {
        presenter = BookingMethodPresenter(this, prefs, miscManager())
        // The reload starts right away, before onCreate has finished inflating the layout.
        presenter.reload()
        return presenter
    }

    /**
     * Here active means loading: the ticker's startDelayed and stop calls switch with the list's
     * visibility.
     */
    override fun setActive(active: Boolean) {
        // Once showBookingMethods has filled the list, later loading requests leave the content
        // visible instead of hiding it.
        if (active && adapter.getItemCount() > 0) {
            // Never show loading screen if we have content
            return
        }
        if (active) {
            loadingView.startDelayed()
            recyclerView.visibility = View.INVISIBLE
        } else {
            loadingView.stop()
            recyclerView.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful purchase closes this screen; a cancelled checkout or trial returns the
        // user here.
        if (requestCode == REQUEST_PURCHASE && resultCode == RESULT_OK) {
            // Purchase successful
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.booking_method_buy_option, R.id.booking_method_buy_option2 -> {
                if (BruceApplication.isTestApp) {
                    AlertDialogBuilder.showBundlesNotAvailableInTest(this)
                } else {
                    // The tag carries the BookingMethod for the tapped button; tierId stays null
                    // when it has no subscription info.
                    val bookingMethod = v.getTag() as BookingMethod
                    var tierId: Int? = null
                    val subscriptionInfo = bookingMethod.subscriptionInfo
                    if (subscriptionInfo != null) {
                        tierId = subscriptionInfo.tierId
                    }
                    var intent: Intent
                    // A trial starts only for the elite tier, on the first buy button, when the
                    // user is trial eligible. For example, tier 2 tapped on
                    // booking_method_buy_option2 goes to checkout.
                    if (tierId != null && tierId == TIER_ELITE
                        && v.id == R.id.booking_method_buy_option && userSession.isTrialEligible()
                    ) {
                        // Start trial
                        intent = Intent(this@MembershipsActivity, TrialActivity::class.java)
                    } else {
                        intent = Intent(this@MembershipsActivity, CheckoutActivity::class.java)
                        intent.putExtra("tier_id", tierId)
                        intent.putExtra("tier_id", tierId)
                        intent.putExtra("mode", 0)
                    }
                    startActivityForResult(intent, REQUEST_PURCHASE)
                }
            }
            R.id.booking_method_usp_info -> {
                val usp = v.getTag() as BookingMethodUsp
                InfoSheet.create(usp.getNoteTitle(), usp.getNote()).show(this) {}
            }
            R.id.booking_method_activity -> startActivity(
                Intent(
                    this,
                    FaqActivity::class.java
                )
            )
            R.id.booking_method_link -> {
                val destination = v.getTag() as Destination
                // getIntent may return null, and then the tap does nothing.
                val intent = Destination.getIntent(this, destination)
                if (intent != null) {
                    startActivity(intent)
                }
            }
            else -> super.onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memberships)
        actionBarView?.setBarContent(getString(R.string.memberships), R.drawable.bruce_logo, 0)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerview)!!
        loadingView = findViewById<View>(R.id.loading) as Ticker
        UiUtils.applyBottomPadding(recyclerView)
        // With stable ids enabled, each item must supply its own id to the adapter.
        adapter.setHasStableIds(true)
        // Attaches the expandable extension to the adapter before any items are added.
        adapter.getExpandableExtension()
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemAnimator(ListItemAnimator())
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(adapter)
    }

    companion object {
        /**
         * Matched in onActivityResult to recognise the checkout or trial result.
         */
        private const val REQUEST_PURCHASE = 14
        /**
         * Used as the default tier id and as the only tier that can start a trial.
         */
        private const val TIER_ELITE: Int = 2
    }
}
