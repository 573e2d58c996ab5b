/*
 * Shows subscription tiers in one RecyclerView row: a list of highlight rows, a pager with one
 * TierInfoView page per booking method and, when there is more than one method, tabs to switch
 * between them. The item loads the booking methods from BookingDataStore when it is built and
 * hands the same list to every view holder it creates. The holder builds all views in its init
 * block and keeps FeaturedStudiosView's tierId matched to the selected tab through bindTier. One
 * click listener is shared by the highlight info icons and the tier pages.
 */
package app.adapters

import app.adapters.TierPagerItem.Companion.TierPagerAdapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.booking.sync.BookingDataStore
import app.adapters.BaseItem
import app.pager.ListPagerAdapter
import app.util.UiUtils

import com.lorrora.bruce.api.model.BookingMethod
import com.lorrora.bruce.api.model.BookingMethodUsp
import com.lorrora.bruce.api.model.SubscriptionInfo
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.FeaturedStudiosView
import com.lorrora.bruce.widget.SwitchTabLayout
import com.lorrora.bruce.widget.TierInfoView
import com.lorrora.bruce.widget.pager.CustomViewPager

import com.google.android.material.tabs.TabLayout

import io.realm.RealmList

class TierPagerItem(context: Context, selectedTierId: Int, onClickListener: View.OnClickListener) : BaseItem<TierPagerItem.TierPagerViewHolder>() {
    private val selectedTierId: Int
    /**
     * Fixed at 0, so every instance of this item reports the same row id.
     */
    override var itemId: Long = 0
    private var enabled = false
    private val context: Context
    private val onClickListener: View.OnClickListener
    override val layoutRes: Int = 2131624241
    override val viewType: Int = 2131427462
    private val bookingMethods: List<BookingMethod>
    override var isEnabled: Boolean
        get() {
            return enabled
        }
        set(enabled) {
            this.enabled = enabled
        }

    override fun createViewHolder(view: View): TierPagerViewHolder {
        // Each holder gets the list loaded in init plus the tier id to preselect, so a rebuilt
        // holder selects the same tab again.
        return TierPagerViewHolder(view, bookingMethods, selectedTierId, onClickListener)
    }

    class TierPagerViewHolder(itemView: View, bookingMethods: List<BookingMethod>, selectedTierId: Int, onClickListener: View.OnClickListener) : RecyclerView.ViewHolder(
        itemView
    ), TabLayout.OnTabSelectedListener {
        private val uspContainer: ViewGroup
        private val featuredStudios: FeaturedStudiosView
        private val selectedTierId: Int
        private val bookingMethods: List<BookingMethod>

        init {
            this.uspContainer = itemView.findViewById(2131429134)
            this.featuredStudios = itemView.findViewById(2131428177)
            this.bookingMethods = bookingMethods
            this.selectedTierId = selectedTierId
            val context: Context = itemView.getContext()
            // Highlights come from the first booking method only and are built once here, so they
            // stay the same when the user switches tabs.
            val highlights: RealmList<BookingMethodUsp>? = bookingMethods.get(0).getGeneralUsps()
            if (highlights == null || highlights.isEmpty()) {
                uspContainer.setVisibility(View.GONE)
            } else {
                // Cleared before adding so the container holds only the rows built here.
                uspContainer.removeAllViews()
                uspContainer.setVisibility(View.VISIBLE)
                val inflater: LayoutInflater = LayoutInflater.from(context)
                for (highlight in highlights) {
                    val uspView: View = inflater.inflate(2131624048, uspContainer, false)
                    val titleView: BetterTextView = uspView.findViewById(2131428993)
                    titleView.setText(highlight.getTitle())
                    val infoIcon: View = uspView.findViewById(2131427660)
                    if (highlight.getNote() == null) {
                        // INVISIBLE rather than GONE keeps the icon's space in the row.
                        infoIcon.setVisibility(View.INVISIBLE)
                    } else {
                        // The highlight is stored as the tag so the shared click listener can tell
                        // which highlight was tapped.
                        infoIcon.setTag(highlight)
                        infoIcon.setOnClickListener(onClickListener)
                    }
                    uspContainer.addView(uspView)
                }
            }
            val pager: CustomViewPager = itemView.findViewById(2131429142)
            pager.setWrapHeight(true)
            pager.setSmoothScrollEnabled(false)
            // With the limit equal to the method count, all pages stay created instead of being
            // destroyed when off screen.
            pager.setOffscreenPageLimit(bookingMethods.size)
            val pagerAdapter = TierPagerAdapter(context, onClickListener)
            pager.setAdapter(pagerAdapter)
            pagerAdapter.setItems(bookingMethods)
            if (bookingMethods.size > 1) {
                val tabLayout: SwitchTabLayout = itemView.findViewById(2131428824)
                tabLayout.setupWithViewPager(pager)
                tabLayout.addOnTabSelectedListener(this)
                // Finds the first method whose tier id equals selectedTierId and stays at 0 if
                // none matches. Example: tier ids 3, 5 and 7 with selectedTierId 5 give index 1;
                // selectedTierId 9 gives index 0.
                var selectedTabIndex = 0
                for (i in bookingMethods.indices) {
                    val subscriptionInfo: SubscriptionInfo? = bookingMethods[i].getSubscriptionInfo()
                    if (subscriptionInfo != null && subscriptionInfo.getTierId() == selectedTierId) {
                        selectedTabIndex = i
                        break
                    }
                }
                tabLayout.selectTab(selectedTabIndex)
                // The preselected tier is bound here directly, not left to the tab listener.
                bindTier(bookingMethods[selectedTabIndex])
            } else {
                // With a single method there are no tabs and onTabSelected is never called, so the
                // tier is bound here directly.
                val tabBar: View = itemView.findViewById(2131428820)
                tabBar.setVisibility(View.GONE)
                bindTier(bookingMethods.firstOrNull())
            }
        }

        private fun bindTier(tier: BookingMethod?) {
            // Default used when there is no method or it has no subscription info, so
            // FeaturedStudiosView always gets a tier id.
            var tierId = 1
            val subscriptionInfo: SubscriptionInfo? = if (tier != null) tier.getSubscriptionInfo() else null
            if (subscriptionInfo != null) {
                tierId = subscriptionInfo.getTierId()
            }
            featuredStudios.tierId = tierId
        }

        override fun onTabReselected(tab: TabLayout.Tab) {}
        override fun onTabSelected(tab: TabLayout.Tab) {
            val position: Int = tab.position
            // The tab position indexes bookingMethods directly, which works because the tabs come
            // from the pager and its adapter holds the same list in the same order.
            val tier: BookingMethod? = bookingMethods[position]
            bindTier(tier)
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {}
    }

    companion object {
        private class TierPagerAdapter(private val context: Context, private val onClickListener: View.OnClickListener) :
            ListPagerAdapter<BookingMethod>(context) {
            override fun createItemView(position: Int, convertView: View?): View {
                // convertView is not used; each call inflates a new TierInfoView and binds it with
                // the shared listener.
                val view: TierInfoView = inflate(2131624470) as TierInfoView
                val tier: BookingMethod = getItem(position)!!
                view.bind(tier, onClickListener)
                return view
            }

            override fun getPageTitle(position: Int): CharSequence {
                val tier: BookingMethod = getItem(position)!!
                // Every method shown as a tab needs subscription info; the !! throws when it is
                // missing.
                val subscriptionInfo: SubscriptionInfo = tier.getSubscriptionInfo()!!
                return UiUtils.getOptionLabel(context, subscriptionInfo.getTierId())
            }
        }
    }

    init {
        this.context = context
        this.selectedTierId = selectedTierId
        this.onClickListener = onClickListener
        bookingMethods = BookingDataStore.getInstance(context).getSubscriptionMethods()
    }
}
