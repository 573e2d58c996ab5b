/*
 * Hosts a two-tab search screen for studios and classes, in one of several modes read from the
 * launching intent. In the free-text mode, typing drives the filter text of both list fragments
 * and toggles between the results pager and a recent-searches list persisted through AppPrefs. In
 * the category and tier modes, a SearchFilter is built up front and both lists load immediately.
 * Those modes also keep a map fragment in an overlay that fades in and out. Tab and pager
 * callbacks share the scroll-state field so that the selected tab is only committed once paging is
 * idle.
 */
package com.lorrora.bruce.app

import app.base.AppFragment
import app.base.EmptyPresenter
import app.base.LocationActivity
import app.booking.sync.AppPrefs
import app.adapters2.SearchItem
import app.fragments.ClassListFragment
import app.fragments.StudioListFragment
import app.fragments.StudioMapFragment
import app.navigation.ActivityRouter
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Tier
import com.lorrora.bruce.widget.BetterTabLayout
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.SearchBar
import com.lorrora.bruce.widget.filter.SearchFilter
import com.lorrora.bruce.widget.pager.CustomViewPager
import com.google.android.material.tabs.TabLayout
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import java.util.ArrayList
import java.util.LinkedList

class SearchActivity : LocationActivity<EmptyPresenter>(), SearchBar.SearchListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    /**
     * Holds the last computed "has content" state, not emptiness; it starts null so the first
     * onQueryChanged call always applies its visibility changes.
     */
    private var queryEmpty: Boolean? = null
    /**
     * Last ViewPager scroll state, read by onTabSelected to defer tab commits while a swipe is in
     * progress.
     */
    private var pageScrollState: Int = 0
    private var selectedTab: Int = 0
    var filter: SearchFilter? = null
        private set
    /**
     * Most recent search first, capped at 25 by saveRecentSearch; refreshRecentSearches replaces
     * it with the stored copy each time.
     */
    private var recentSearches: MutableList<String> = LinkedList()
    // 0 is the free-text search, 1 a category, 2 and 3 a tier
    private var mode: Int = 0
    private lateinit var searchBar: SearchBar
    private lateinit var resultsView: View
    private lateinit var tabLayout: BetterTabLayout
    private var emptyView: View? = null
    private var recyclerView: RecyclerView? = null
    private var recentSearchesAdapter: FastAdapter<SearchItem>? = null
    private var recentSearchesItems: ItemAdapter<SearchItem>? = null

    private var studiosFragment: StudioListFragment? = null
    private var classesFragment: ClassListFragment? = null
    private var mapContainer: View? = null
    private var mapFragment: StudioMapFragment? = null
    /**
     * mapVisible is the logical state flipped by toggleMap; animating blocks toggleMap and hideMap
     * until MapFadeListener reports the fade has finished.
     */
    private var mapVisible: Boolean = false
    private var animating: Boolean = false


    override fun createPresenter(): EmptyPresenter {
        return EmptyPresenter()
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun animateMapVisibility(visible: Boolean) {
        animating = true

        if (visible) {
            mapContainer?.visibility = View.VISIBLE
        }

        val fromAlpha = if (visible) 0f else 1f
        val toAlpha = if (visible) 1f else 0f
        if (visible) {
            mapFragment?.setVisibleToUser(true)
        }
        mapContainer?.alpha = fromAlpha
        val animator = ObjectAnimator.ofFloat(mapContainer, "alpha", fromAlpha, toAlpha)
        animator.duration = 150
        animator.addListener(MapFadeListener(visible, this))
        animator.start()
    }

    /**
     * Back first closes an open map, and leaves the screen only when no map is shown.
     */
    override fun handleBackPressed(): Boolean {
        if (mapVisible) {
            hideMap()
            return true
        }

        return super.handleBackPressed()
    }

    /**
     * Moves the current raw text to the front without duplicates, for example ["yoga","spin"] plus
     * "spin" gives ["spin","yoga"]; a null raw text saves nothing.
     */
    fun saveRecentSearch() {
        val search = searchBar.rawText ?: return

        recentSearches.remove(search)
        recentSearches.add(0, search)

        // Trims the oldest entries so at most 25 searches are stored.
        while (recentSearches.size > 25) {
            recentSearches.removeLast()
        }

        AppPrefs.setRecentSearches(this, recentSearches)
        refreshRecentSearches()
    }

    private fun removeRecentSearch(search: String) {
        recentSearches.remove(search)
        AppPrefs.setRecentSearches(this, recentSearches)
        refreshRecentSearches()
    }

    /**
     * Hides the map at once without a fade, but still respects a running animation; the map action
     * button is restored only when the studios tab is current.
     */
    private fun hideMap() {
        if (animating) {
            return
        }
        mapContainer!!.visibility = View.INVISIBLE
        mapFragment?.setVisibleToUser(false)
        mapVisible = false
        actionBar.setActionButton(if (tabLayout.selectedTabPosition == 0) R.drawable.icon_map else 0, false)
    }

    /**
     * In the non-free-text modes, a committed tab change also re-runs onScreenResumed.
     */
    private fun setSelectedTab(i: Int) {
        selectedTab = i
        if (mode != 0) {
            onScreenResumed()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onQueryCleared() {
    }

    /**
     * nonEmpty is forced true outside mode 0, so only the free-text mode ever switches between the
     * results and the recent-searches list; the filter text is passed to both fragments on every
     * call regardless.
     */
    override fun onQueryChanged(query: String?) {
        val nonEmpty = (mode != 0 || !TextUtils.isEmpty(query))
        // Visibility is only touched when the state flips, e.g. typing a second character after
        // "y" changes nothing here.
        if (nonEmpty != queryEmpty) {
            queryEmpty = nonEmpty
            if (mode == 0) {
                resultsView.visibility = if (nonEmpty) View.VISIBLE else View.GONE
                val recentVis = !nonEmpty
                recyclerView?.visibility = if (recentVis) View.VISIBLE else View.GONE
                // The empty placeholder appears only while the recent list is showing and holds no
                // entries.
                emptyView?.visibility = if (recentVis && recentSearches.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        studiosFragment?.filterText = query
        classesFragment?.setFilterText(query)
    }

    override fun onSearchSubmitted() {
        saveRecentSearch()
    }

    /**
     * The close control on a recent-search row carries its search string as the view tag, which is
     * removed from the stored list; every other click goes to the base class.
     */
    override fun onClick(v: View) {
        if (v.id != R.id.element_item_search_close) {
            super.onClick(v)
        } else {
            val value = v.tag as String
            removeRecentSearch(value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)

        mode = intentExtras.getInt("mode", 0)
        val selectClasses = intentExtras.getBoolean("select_classes")
        val categoryId = intentExtras.getLong("category_id")
        // A non-zero category id takes precedence; otherwise the category is looked up by its code
        // extra.
        val category = if (categoryId != 0L) bookingStore.getCategoryById(categoryId) else bookingStore.getCategoryByCode(intentExtras.getString("category_code"))
        val tierId = intentExtras.getInt("tier_id", 1)
        val tierExclusive: Boolean? = if (intentExtras.containsKey("tier_exclusive"))
            intentExtras.getBoolean("tier_exclusive")
        else
            null

        // A category search cannot proceed without a resolved category, so the screen closes
        // before any view is set up.
        if (mode == 1 && category == null) {
            finish()
            return
        }

        val title: String?
        val searchHint: String

        if (mode == 1) {
            title = category?.title
            searchHint = getString(R.string.hint_search_category, title)
            filter = SearchFilter.createDefault()
            filter?.categoryIds = setOf(category?.id ?: 0L)

        } else if (mode == 2 || mode == 3) {
            title = UiUtils.getOptionLabel(this, tierId)
            searchHint = getString(R.string.hint_search_category, title)

            filter = SearchFilter.createDefault()

            // The flags are cumulative: level 2, for example, sets both base-only and black-only,
            // and level 3 sets all three.
            val tierLevel = Tier.levelForId(tierId)
            if (tierLevel >= 1)
                filter?.isBaseOnly = true
            if (tierLevel >= 2)
                filter?.isBlackOnly = true
            if (tierLevel >= 3)
                filter?.isEpicOnly = true

            filter?.tierExclusive = tierExclusive

            // Voucher studio ids are computed from the filter after the tier flags are applied, so
            // this step must stay after them.
            if (mode == 3) {
                filter?.studioIds = classStore.getVoucherStudioIds(filter)
            }

        } else {
            title = getString(R.string.toolbar_title_search)
            searchHint = getString(R.string.hint_search)
        }

        val useSearchBar = (mode == 0)

        // When valueIf yields null for a false condition, the elvis falls back, so non-free-text
        // modes get the search icon and a clear button.
        val homeIcon = ActivityRouter.valueIf(mode == 0, R.drawable.icon_back)
                ?: R.drawable.icon_search

        val secondaryAction = ActivityRouter.valueIf(mode == 0, 0)
                ?: R.drawable.icon_clear

        actionBar.setBarContent(title, homeIcon, secondaryAction)

        val overlay = actionBar.inflateOverlay(R.layout.component_search)
        searchBar = overlay.findViewById<SearchBar>(R.id.search_bar)!!
        searchBar.setListener(this)
        searchBar.setHint(searchHint)

        if (useSearchBar) {
            searchBar.setSearchVisible(true, true)
        } else {
            searchBar.setVisible(false)
        }

        val viewPager = findViewById<CustomViewPager>(R.id.viewpager)!!
        viewPager.addOnPageChangeListener(this)
        viewPager.setSmoothScrollEnabled(false)
        viewPager.setChildrenNeverScrollHorizontally(true)

        resultsView = findViewById<View>(R.id.search_results)!!
        tabLayout = findViewById<BetterTabLayout>(R.id.tab_layout)!!
        tabLayout.setAlwaysShowBadgeCount(true)
        tabLayout.addTabWithLabel(getString(R.string.tab_label_studios), !selectClasses)
        tabLayout.addTabWithLabel(getString(R.string.tab_label_classes), selectClasses)
        tabLayout.addOnTabSelectedListener(this)

        if (mode == 0) {
            resultsView.visibility = View.INVISIBLE
        }

        // Captured before setupWithViewPager, which repopulates the tabs from the adapter, so a
        // classes preselection from the extras can be restored afterwards.
        val oldSelectedTab = tabLayout.selectedTabPosition

        studiosFragment = StudioListFragment.newInstance(4)
        studiosFragment?.setUserLocation(getLastLocation())
        classesFragment = ClassListFragment.newInstance()
        classesFragment?.setSearchMode(true)
        viewPager.adapter = PagerAdapter(this, supportFragmentManager, studiosFragment!!, classesFragment!!)

        tabLayout.setupWithViewPager(viewPager)

        if (oldSelectedTab != 0) {
            selectedTab = oldSelectedTab
            tabLayout.selectTab(oldSelectedTab)
        }

        // The free-text mode initialises visibility from the current text and waits for input,
        // while the other modes load both lists straight away.
        if (mode == 0) {
            onQueryChanged(searchBar.text)
        } else {
            studiosFragment?.loadStudios()
            classesFragment?.requestLoad()
        }

        if (mode == 0) {
            recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
            emptyView = findViewById<View>(R.id.empty_view)
            UiUtils.applyBottomPadding(recyclerView)
            recyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recyclerView?.itemAnimator = null
            recyclerView?.addOnScrollListener(KeyboardDismissListener())

            recentSearchesItems = ItemAdapter()
            recentSearchesAdapter = FastAdapter.with(recentSearchesItems!!)
            recyclerView?.adapter = recentSearchesAdapter

            // Tapping a recent search fills the bar with it and dismisses the keyboard; returning
            // true consumes the click.
            recentSearchesAdapter?.onClickListener = { v, _, _, _ ->
                val tag = v?.tag
                if (tag is String) {
                    searchBar.setText(tag)
                    searchBar.clearFocus()
                    UiUtils.hideKeyboard(searchBar)
                }
                true
            }

            recyclerView?.visibility = View.VISIBLE

            refreshRecentSearches()
        } else {
            val secondaryTitle = intentExtras.getString("title")
            val secondaryText = intentExtras.getString("subtitle")

            if (secondaryTitle != null && secondaryText != null) {
                val secondaryContainer = findViewById<View>(R.id.header_libraries_container)!!
                (secondaryContainer.findViewById<View>(R.id.text_primary)!! as BetterTextView).text = secondaryTitle
                (secondaryContainer.findViewById<View>(R.id.text_secondary)!! as BetterTextView).text = secondaryText
                secondaryContainer.visibility = View.VISIBLE
            }

            // The container is made invisible, with full alpha, before the map fragment is
            // attached, so the map stays hidden until toggleMap fades it in.
            mapContainer = findViewById<View>(R.id.map_container)
            onMapLoaded()

            val mapFragment = StudioMapFragment.newInstance()
            mapFragment.setLocationGranted(hasLocationPermission() && AppPrefs.isUserLocation(this))

            val tx = supportFragmentManager.beginTransaction()
            tx.add(R.id.map_container, mapFragment)
            tx.show(mapFragment)
            tx.commit()

            this.mapFragment = mapFragment
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    /**
     * When a swipe settles, the tab it landed on is committed, covering the selections that
     * onTabSelected skipped mid-scroll.
     */
    override fun onPageScrollStateChanged(state: Int) {
        pageScrollState = state
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setSelectedTab(tabLayout.selectedTabPosition)
        }
    }

    override fun onPause() {
        super.onPause()

        // Leaving the screen records whatever text is in the bar as a recent search.
        if (mode == 0) {
            saveRecentSearch()
        }
    }

    override fun onResume() {
        super.onResume()

        if (mode == 0) {
            val search = searchBar.text
            if (search == null || search.isEmpty()) {
                searchBar.focusEditText()
            }

        } else {
            val search = searchBar.text
            if (search != null && search.isNotEmpty()) {
                searchBar.setSearchVisible(true, false)
                actionBar.setHomeButtonImage(R.drawable.icon_back)
            }
        }
    }

    override fun onStop() {
        super.onStop()

        searchBar.clearFocus()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val index = tab.position

        // The classes tab has no map, so its action button is removed and an open map is closed.
        if (mode != 0) {
            actionBar.setActionButton(if (index == 0) R.drawable.icon_map else 0, false)
            if (index == 1 && mapVisible) {
                hideMap()
            }
        }

        if (pageScrollState == ViewPager.SCROLL_STATE_IDLE) {
            setSelectedTab(tab.position)
        }
    }

    override fun onPrimaryAction() {
        if (mode == 0) {
            actionBar.setHomeButtonImage(R.drawable.icon_back)
            searchBar.setSearchVisible(true, true)
        } else {
            toggleMap()
        }
    }

    /**
     * The secondary action closes the screen in every mode.
     */
    override fun onSecondaryAction() {
        finish()
    }

    private fun onMapLoaded() {
        mapContainer?.alpha = 1f
        mapContainer?.visibility = View.INVISIBLE
    }

    /**
     * Flips the state, swaps the action icon, pushes studios to the map when it is opening, then
     * starts the fade; calls during a fade are ignored.
     */
    private fun toggleMap() {
        if (animating) {
            return
        }
        mapVisible = !mapVisible

        actionBar.setActionButton(if (mapVisible) R.drawable.icon_list else R.drawable.icon_map, false)

        updateMapStudios()
        animateMapVisibility(mapVisible)

        onScreenResumed()
    }

    private fun updateMapStudios() {
        // The map is only fed studios when it becomes visible, and gets an empty list if the
        // studios fragment is absent.
        if (mapVisible) {
            val studios = studiosFragment?.studios
            mapFragment?.setStudios(studios ?: ArrayList(), false)
        }
    }

    /**
     * Rebuilds the list from storage rather than from the in-memory list, so the adapter always
     * mirrors what was last persisted.
     */
    private fun refreshRecentSearches() {
        recentSearches = AppPrefs.getRecentSearches(this)

        val searchItems = ArrayList<SearchItem>()

        for (recentSearch in recentSearches) {
            searchItems.add(SearchItem(recentSearch, this))
        }

        // Only the final row gets setVisible(false).
        val last = searchItems.lastOrNull()
        last?.setVisible(false)

        recentSearchesItems?.set(searchItems)

        if (emptyView != null) {
            // The placeholder depends on the recycler being visible, so it stays hidden while
            // results are shown even with no saved searches.
            val emptyVisible = recyclerView != null && recyclerView!!.visibility == View.VISIBLE && recentSearches.isEmpty()
            emptyView!!.visibility = if (emptyVisible) View.VISIBLE else View.GONE
        }
    }

    override fun handleLocation(location: Location?) {
        super.handleLocation(location)

        studiosFragment?.setUserLocation(location)
        mapFragment?.refresh()
    }

    /**
     * Only the disabled case is handled: the studio list loses its location and the map refreshes.
     */
    override fun onLocationEnabledChanged(enabled: Boolean) {
        if (!enabled) {
            studiosFragment?.setUserLocation(null)
            mapFragment?.refresh()
        }
    }

    /**
     * Sets the matching tab's badge, e.g. classesFragment with 7 visible cards puts 7 on tab 1;
     * any other fragment is ignored.
     */
    fun selectTabForFragment(fragment: AppFragment, visibleCards: Int) {
        val index = when (fragment) {
            studiosFragment -> 0
            classesFragment -> 1
            else -> -1
        }

        if (index != -1) {
            tabLayout.setBadgeCount(index, visibleCards)
        }
    }

    /**
     * Position 1 is the classes fragment and any other position falls back to studios; both
     * fragment instances are supplied by the activity.
     */
    private class PagerAdapter internal constructor(context: Context, fm: FragmentManager, private val studiosFragment: Fragment, private val classesFragment: Fragment) : FragmentPagerAdapter(fm) {
        private val studiosTitle: String = context.getString(R.string.tab_label_studios)
        private val classesTitle: String = context.getString(R.string.tab_label_classes)

        override fun getItem(i: Int): Fragment {
            return ActivityRouter.valueIf(i == 1, classesFragment) ?: studiosFragment
        }

        override fun getPageTitle(i: Int): CharSequence? {
            return ActivityRouter.valueIf(i == 1, classesTitle) ?: studiosTitle
        }

        override fun getCount(): Int {
            return 2
        }

        /**
         * Returns no saved state, so the adapter persists nothing of its own across recreation.
         */
        override fun saveState(): Parcelable? {
            return null
        }
    }

    /**
     * Finishes a fade: after a fade-out it hides the container and tells the map fragment it is no
     * longer seen, and in both directions it clears the activity's animating flag.
     */
    private class MapFadeListener internal constructor(private val visible: Boolean, private val activity: SearchActivity) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            if (!visible) {
                activity.mapContainer?.visibility = View.INVISIBLE
                activity.mapFragment?.setVisibleToUser(false)
            }

            activity.animating = false
        }
    }

    private class KeyboardDismissListener : RecyclerView.OnScrollListener() {

        /**
         * Hides the soft keyboard as soon as the user starts dragging the recent-searches list.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                UiUtils.hideKeyboard(recyclerView)
            }
        }
    }
}
