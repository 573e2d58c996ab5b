/*
 * Turns a drawer of chips into edits on a SearchFilter and tells a FilterListener when to apply
 * them. Chip toggles all land in onCheckedChanged, which calls updateResetButton; that posts a
 * message delayed by 500 ms, and when it arrives applyFilter copies the chip states into filter
 * and calls the listener. The flags initialized, resetting and updatingFavorites are shared by the
 * handlers: while one is set, chip changes made in code stop the handlers early or skip scheduling
 * an apply. Views are bound once, by initViews, on the first assignment to filter, or from
 * onFinishInflate in the layout editor. Geo chips are rebuilt from GeofilterStore only when its
 * list of names changes.
 */
package com.lorrora.bruce.widget.filter

import carousel.AlertDialogBuilder
import androidx.drawerlayout.widget.DrawerLayout
import app.filter.FilterListener
import logging.Logger
import app.navigation.ActivityRouter
import app.booking.sync.BookingDataStore
import app.booking.sync.GeofilterStore
import app.booking.sync.UserSession
import app.util.UiUtils
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Toast
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Category
import com.lorrora.bruce.app.CreateGeoFilterActivity
import com.lorrora.bruce.app.SelectCityActivity
import com.lorrora.bruce.widget.BetterTextView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

/**
 * Registers itself as the click, checked-change and long-click listener on its own chips and
 * buttons, so each kind of event runs through one method that switches on the view id.
 */
class FilterView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnLongClickListener {

    var listener: FilterListener? = null
    var drawerLayout: DrawerLayout? = null

    /**
     * Only the first assignment binds the views; once initialized is true, initViews returns at
     * once, so later assignments replace the object without re-checking the chips.
     */
    var filter: SearchFilter = SearchFilter.createDefault()
        set(value) { field = value; initViews() }

    private lateinit var btnReset: View
    private lateinit var chipGroupCategories: ChipGroup
    private lateinit var chipGroupGeoFilter: ChipGroup
    private lateinit var chipGeoFilterAll: Chip
    private lateinit var chipCreateGeoFilter: Chip
    private lateinit var chipBaseOnly: Chip
    private lateinit var chipBlackOnly: Chip
    private lateinit var chipEpicOnly: Chip
    private lateinit var chipFreeOnly: Chip
    private lateinit var chipHideFull: Chip
    private lateinit var chipFavorites: Chip
    private lateinit var chipOpenTrainingOnly: Chip
    private lateinit var chipCurrentlyOpen: Chip
    private lateinit var emptyStateView: View
    private lateinit var btnChangeCity: BetterTextView

    /**
     * Both flags are set only for the length of one method, so that chip changes made in code
     * neither schedule an apply nor, while resetting, reach the listener at all.
     */
    private var updatingFavorites = false
    private var resetting = false
    /**
     * Stays false until initViews has bound every view, and the public methods and
     * onCheckedChanged do nothing before then.
     */
    private var initialized = false

    /**
     * Used as the visible set of category ids whenever filter.mainCategoryIds is null.
     */
    private val mainCategoryIds = HashSet<Long>()
    /**
     * Working copy of the checked category chips, kept in step by onCategoryChipToggled and copied
     * into filter only by applyFilter.
     */
    private val selectedCategoryIds = HashSet<Long>()
    /**
     * Name of the geo chip now shown as checked, or null for the all chip; the empty string marks
     * chips that have not been matched to filter.geo yet, which makes the next refreshGeoFilters
     * match them.
     */
    private var selectedGeoFilter: String? = ""
    /**
     * Content hash of the last geofence-name array turned into chips, compared to skip rebuilding
     * when the names are the same.
     */
    private var geoFilterHash = 0

    private val layoutInflaterLazy by lazy { LayoutInflater.from(context) }

    // Applies the filter once the delayed message from updateResetButton arrives
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            applyFilter()
        }
    }

    private fun openCitySelector() {
        ActivityRouter.openActivity(context, SelectCityActivity::class.java)
    }

    /**
     * The chip tag holds the category id that setCategories stored as a Long.
     */
    private fun onCategoryChipToggled(chip: Chip) {
        val categoryId = chip.tag as Long
        if (chip.isChecked) selectedCategoryIds.add(categoryId) else selectedCategoryIds.remove(categoryId)
        updateResetButton(true)
    }

    /**
     * Enables reset when any category, geo filter or option chip is on, then restarts the delayed
     * apply unless a reset or favourites refresh is setting chips in code.
     */
    private fun updateResetButton(delayApply: Boolean) {
        val isAnyCategoryChipChecked = selectedCategoryIds.isNotEmpty()
        val isAnyChipChecked = isAnyCategoryChipChecked || filter.hasGeo() ||
                chipBaseOnly.isChecked || chipBlackOnly.isChecked || chipEpicOnly.isChecked ||
                chipFreeOnly.isChecked || chipHideFull.isChecked || chipFavorites.isChecked ||
                chipOpenTrainingOnly.isChecked || chipCurrentlyOpen.isChecked

        btnReset.isEnabled = isAnyChipChecked

        if (delayApply && !resetting && !updatingFavorites) {
            // Clearing the pending message first debounces: three toggles 200 ms apart give one
            // applyFilter 500 ms after the last toggle, not three.
            handler.removeMessages(0)
            handler.sendEmptyMessageDelayed(0, 500)
        }
    }

    /**
     * Unchecking the other chips fires onCheckedChanged for each, but the tapped chip is already
     * checked, so none of them forces the all chip back on. A null tag, as on the all chip,
     * reaches the listener as null.
     */
    private fun selectGeoFilter(view: View) {
        for (i in 0 until chipGroupGeoFilter.childCount) {
            val c = chipGroupGeoFilter.getChildAt(i) as Chip
            c.isChecked = view === c
        }
        val filterName = view.tag as String?
        listener?.onGeoFilterSelected(filterName)
    }

    /**
     * Rebuilds the geo chip group as the all chip, one chip per stored name, then the create chip,
     * and afterwards checks the chip that matches filter.geo.
     */
    private fun refreshGeoFilters() {
        val store = GeofilterStore.getInstance(context)
        val names = store.getGeofenceNames()
        val current = filter.geo

        // Names are compared as an array's content, so the same names in the same order keep the
        // existing chips and their checked states.
        if (names.contentHashCode() != geoFilterHash) {
            chipGroupGeoFilter.removeAllViews()
            chipGroupGeoFilter.addView(chipGeoFilterAll)

            for (name in names) {
                val chip = layoutInflaterLazy.inflate(R.layout.chip_filter, chipGroupGeoFilter, false) as Chip
                chip.text = name
                chip.tag = name
                // Every named chip shares the all chip's id so that onCheckedChanged sends them
                // all to the geo branch; they are told apart by tag.
                chip.id = R.id.chip_geo_filter_all
                chip.setOnCheckedChangeListener(this)
                chip.setOnLongClickListener(this)
                chipGroupGeoFilter.addView(chip)
            }

            chipGroupGeoFilter.addView(chipCreateGeoFilter)
            geoFilterHash = names.contentHashCode()
            // Forces the matching pass below after a rebuild, because the new chips start
            // unchecked.
            selectedGeoFilter = ""
        }

        if (current != selectedGeoFilter) {
            // Stops one short of the end so the create chip, always added last, is left as it is.
            for (i in 0 until chipGroupGeoFilter.childCount - 1) {
                val c = chipGroupGeoFilter.getChildAt(i) as Chip
                // With no geo filter, the untagged all chip is the one checked.
                if (current == null && c.tag == null) c.isChecked = true
                else c.isChecked = c.tag == current
            }
            selectedGeoFilter = current
        }
    }

    /**
     * Clears every option chip with resetting set, so onCheckedChanged returns early and no
     * delayed apply is posted. The listener then hears only onGeoFilterSelected(null), not
     * applyFilter.
     */
    private fun resetFilters() {
        if (!initialized) return
        resetting = true
        btnReset.isEnabled = false
        selectedCategoryIds.clear()
        chipBaseOnly.isChecked = false
        chipBlackOnly.isChecked = false
        chipEpicOnly.isChecked = false
        chipFreeOnly.isChecked = false
        chipHideFull.isChecked = false
        chipFavorites.isChecked = false
        chipOpenTrainingOnly.isChecked = false
        chipCurrentlyOpen.isChecked = false
        updateResetButton(false)
        // Writes the cleared chip states into filter; because resetting is still true, applyFilter
        // skips its category refresh and listener call.
        applyFilter()
        // Runs after applyFilter has emptied filter.categoryIds, so every category chip ends
        // unchecked.
        updateCategoryChips(true)
        resetting = false
        listener?.onGeoFilterSelected(null)
    }

    /**
     * Binds views with non-null assertions, so the inflated layout must hold every id looked up
     * here.
     */
    private fun initViews() {
        if (initialized) return

        val bookingDataStore = BookingDataStore.getInstance(context)
        // Set of subscription tier ids the user holds; a null subscriptionInfo adds null, which
        // matches neither 2 nor 4.
        val accessibleTiers = bookingDataStore.subscriptionMethods.map { it.subscriptionInfo?.tierId }.toSet()

        findViewById<View>(R.id.btn_close_filter)!!.setOnClickListener(this)
        btnReset = findViewById<View>(R.id.btn_reset_filters)!!
        btnReset.setOnClickListener(this)
        chipGroupCategories = findViewById<ChipGroup>(R.id.chip_group_category)!!
        findViewById<BetterTextView>(R.id.btn_link)!!.setOnClickListener(this)

        // Geo filter
        chipGroupGeoFilter = findViewById<ChipGroup>(R.id.chip_group_geo_filter)!!
        chipGeoFilterAll = chipGroupGeoFilter.findViewById<Chip>(R.id.chip_geo_0)!!
        val cityName = UserSession.getInstance(context).cityName
        // When stringIf gives null, the label names the user's city instead.
        val allLabel = ActivityRouter.stringIf(cityName == null, context.getString(R.string.filter_all_locations))
            ?: context.getString(R.string.filter_all_cities, cityName)
        chipGeoFilterAll.text = allLabel
        chipGeoFilterAll.id = R.id.chip_geo_filter_all
        chipGeoFilterAll.setOnCheckedChangeListener(this)
        chipCreateGeoFilter = chipGroupGeoFilter.findViewById<Chip>(R.id.chip_geo_create)!!
        chipCreateGeoFilter.setOnClickListener(this)

        emptyStateView = findViewById<View>(R.id.filter_empty_state)!!
        btnChangeCity = findViewById<BetterTextView>(R.id.btn_change_city)!!
        btnChangeCity.setOnClickListener(this)
        btnChangeCity.setUnderline()

        chipBaseOnly = findViewById<Chip>(R.id.chip_base_only)!!
        chipBaseOnly.isChecked = filter.isBaseOnly

        // The Black and Epic chips are only shown for tiers 2 and 4 respectively
        chipBlackOnly = findViewById<Chip>(R.id.chip_black_only)!!
        if (accessibleTiers.contains(2)) {
            chipBlackOnly.isChecked = filter.isBlackOnly
        } else {
            chipBlackOnly.visibility = View.GONE
            filter.isBlackOnly = false
        }

        chipEpicOnly = findViewById<Chip>(R.id.chip_epic_only)!!
        if (accessibleTiers.contains(4)) {
            chipEpicOnly.isChecked = filter.isEpicOnly
        } else {
            chipEpicOnly.visibility = View.GONE
            filter.isEpicOnly = false
        }

        chipFreeOnly = findViewById<Chip>(R.id.chip_free_only)!!
        chipFreeOnly.isChecked = filter.isFreeOnly

        chipHideFull = findViewById<Chip>(R.id.chip_hide_full)!!
        chipHideFull.isChecked = filter.isHideFull

        chipFavorites = findViewById<Chip>(R.id.chip_like_only)!!
        chipFavorites.isChecked = filter.isFavs

        chipOpenTrainingOnly = findViewById<Chip>(R.id.chip_open_training_only)!!
        chipOpenTrainingOnly.isChecked = filter.isOpenTraining

        chipCurrentlyOpen = findViewById<Chip>(R.id.chip_currently_open)!!
        chipCurrentlyOpen.isChecked = filter.isCurrentlyOpen

        // Listeners are attached only after the initial states are set; onCheckedChanged would
        // return early anyway while initialized is false.
        chipBaseOnly.setOnCheckedChangeListener(this)
        chipBlackOnly.setOnCheckedChangeListener(this)
        chipEpicOnly.setOnCheckedChangeListener(this)
        chipHideFull.setOnCheckedChangeListener(this)
        chipFavorites.setOnCheckedChangeListener(this)
        chipFreeOnly.setOnCheckedChangeListener(this)
        chipOpenTrainingOnly.setOnCheckedChangeListener(this)
        chipCurrentlyOpen.setOnCheckedChangeListener(this)

        btnReset.isEnabled = filter.matches()
        // Geo chips are refreshed before initialized is set, so checking the matching chip does
        // not reach selectGeoFilter or the listener.
        if (!isInEditMode) refreshGeoFilters()
        initialized = true

        if (!isInEditMode) refreshResetEnabled()
    }

    /**
     * Sets each category chip's checked state from filter.categoryIds and shows it if its id is in
     * the visible set. With hideUnavailable false, chips outside that set keep their current
     * visibility.
     */
    private fun updateCategoryChips(hideUnavailable: Boolean) {
        if (!initialized) return
        val selected = filter.categoryIds ?: HashSet<Long>()
        val visible = filter.mainCategoryIds ?: mainCategoryIds
        for (i in 0 until chipGroupCategories.childCount) {
            val chip = chipGroupCategories.getChildAt(i) as Chip
            val categoryId = chip.tag as Long
            // Changing isChecked here fires onCategoryChipToggled, which keeps selectedCategoryIds
            // equal to the chips once initialized and not resetting.
            chip.isChecked = selected.contains(categoryId)
            if (visible.contains(categoryId)) {
                chip.visibility = View.VISIBLE
            } else if (hideUnavailable) {
                // Unchecked before hiding, so a hidden category drops out of selectedCategoryIds
                // and is not applied.
                chip.isChecked = false
                chip.visibility = View.GONE
            }
        }
    }

    private fun refreshResetEnabled() {
        if (!initialized) return
        btnReset.isEnabled = filter.matches()
    }

    private fun applyFilter() {
        // Copied so that later toggles, which change selectedCategoryIds, leave filter untouched
        // until the next apply.
        filter.categoryIds = selectedCategoryIds.toHashSet()
        filter.isBaseOnly = chipBaseOnly.isChecked
        filter.isBlackOnly = chipBlackOnly.isChecked
        filter.isEpicOnly = chipEpicOnly.isChecked
        filter.isFreeOnly = chipFreeOnly.isChecked
        filter.isHideFull = chipHideFull.isChecked
        filter.isFavs = chipFavorites.isChecked
        filter.isOpenTraining = chipOpenTrainingOnly.isChecked
        filter.isCurrentlyOpen = chipCurrentlyOpen.isChecked

        // During a reset only the values are written; resetFilters refreshes the category chips
        // itself afterwards.
        if (!resetting) {
            updateCategoryChips(true)
            refreshResetEnabled()
            listener?.applyFilter()
        }
    }

    // --- Public API ---

    fun clearFilters() = resetFilters()
    /**
     * Passes this view to the drawer, so it has to be the drawer's child panel.
     */
    fun closeDrawer() { drawerLayout?.closeDrawer(this) }
    fun refreshFilterUi() { updateCategoryChips(true); updateResetButton(true) }
    fun refreshCategories() { updateCategoryChips(true) }

    /**
     * Rebuilds the geo chips after the store may have changed, then recomputes the reset button
     * from the filter.
     */
    fun syncGeoFilters() {
        if (!initialized) return
        refreshGeoFilters()
        btnReset.isEnabled = filter.matches()
    }

    // --- Event handlers ---

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Changes made in code during a reset or before binding are ignored here, which is what
        // lets those paths set chips without causing applies.
        if (resetting || !initialized) return
        when (buttonView.id) {
            R.id.chip_geo_filter_all -> {
                // Any geo chip, the all chip or a named one, checked by the user becomes the only
                // checked geo chip.
                if (buttonView.isChecked) selectGeoFilter(buttonView)
                else {
                    var anySelected = false
                    for (i in 0 until chipGroupGeoFilter.childCount) {
                        anySelected = (chipGroupGeoFilter.getChildAt(i) as Chip).isChecked
                        if (anySelected) break
                    }
                    // Unchecking the last checked geo chip checks the all chip again, which
                    // re-enters here and selects it, so one geo chip always stays checked.
                    if (!anySelected) chipGeoFilterAll.isChecked = true
                }
            }
            R.id.chip_category -> onCategoryChipToggled(buttonView as Chip)
            R.id.chip_currently_open -> {
                // Checking currently open also turns on open training; that change comes back
                // through the next branch, which calls updateResetButton, so the pair gives a
                // single delayed apply.
                if (isChecked && !chipOpenTrainingOnly.isChecked) chipOpenTrainingOnly.isChecked = true
                else updateResetButton(true)
            }
            R.id.chip_open_training_only -> {
                // Turning off open training also turns off currently open, whose branch then calls
                // updateResetButton.
                if (!isChecked && chipCurrentlyOpen.isChecked) chipCurrentlyOpen.isChecked = false
                else updateResetButton(true)
            }
            else -> {
                if (buttonView === chipFavorites) {
                    // While favourites are unavailable the chip is turned back off and the user is
                    // told with a toast.
                    if (BruceApplication.favoritesUnavailable) {
                        chipFavorites.isChecked = false
                        Toast.makeText(context, R.string.error_feature_not_available, Toast.LENGTH_LONG).show()
                    }
                }
                updateResetButton(true)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_close_filter -> closeDrawer()
            R.id.btn_reset_filters -> resetFilters()
            R.id.btn_link -> listener?.onChooseCategoriesClicked()
            R.id.btn_change_city -> openCitySelector()
            R.id.chip_geo_create -> listener?.onCreateGeoFilterClicked()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Outside the layout editor, binding waits for the first assignment to filter.
        if (isInEditMode) initViews()
    }

    /**
     * Long-click is registered only on named geo chips, so the tag is that chip's geofence name.
     * Returning true consumes the click so no further handling runs after the menu is shown.
     */
    override fun onLongClick(view: View): Boolean {
        val chip = view as Chip
        val name = chip.tag as String?
        if (name != null) Logger.log(name)

        val popupMenu = UiUtils.createPopupMenu(context, chip)
        popupMenu.menuInflater.inflate(R.menu.geo_filter_menu, popupMenu.menu)
        UiUtils.tintMenuItems(context, popupMenu)

        popupMenu.setOnMenuItemClickListener { item ->
            val id = item.itemId
            if (id == R.id.action_delete_geo_filter) {
                AlertDialogBuilder(context)
                    .setTitle(name)
                    .setMessage(R.string.filter_confirm_delete)
                    .setPositiveButton(R.string.button_delete) { _, _ -> deleteGeoFilter(name) }
                    .setNegativeButton(R.string.button_cancel, null)
                    .show()
            } else if (id == R.id.action_edit_geo_filter) {
                val intent = Intent(context, CreateGeoFilterActivity::class.java)
                // CreateGeoFilterActivity reads the name of the geo filter to edit from this
                // extra.
                intent.putExtra("geo_filter_name", name)
                context.startActivity(intent)
            }
            true
        }

        popupMenu.show()
        return true
    }

    /**
     * Removes the geofence from the store; if it was the selected one, the filter's geo is cleared
     * and the all chip is checked, which reaches the listener as onGeoFilterSelected(null) through
     * onCheckedChanged.
     */
    private fun deleteGeoFilter(name: String?) {
        GeofilterStore.getInstance(context).removeGeofence(name)
        if (name == selectedGeoFilter) {
            filter.geo = null
            selectedGeoFilter = null
            chipGeoFilterAll.isChecked = true
        }
        // The names have changed, so this rebuilds the chips and checks the one matching
        // filter.geo.
        refreshGeoFilters()
    }

    /**
     * Sets the favourites chip and category chips back from filter with updatingFavorites set, so
     * the chip callbacks update selectedCategoryIds without posting an apply.
     */
    fun refreshFavoritesChip() {
        if (!initialized) return
        updatingFavorites = true
        chipFavorites.isChecked = filter.isFavs
        updateCategoryChips(false)
        updatingFavorites = false
    }

    /**
     * Drops an apply still waiting in the handler and shows the applied filter's favourites and
     * categories again.
     */
    fun discardChanges() {
        handler.removeMessages(0)
        refreshFavoritesChip()
    }

    /**
     * Adds one hidden chip per category, tagged with its id, then marks the filter's ids that
     * still exist as selected.
     */
    fun setCategories(categories: List<Category>) {
        mainCategoryIds.clear()
        val categoryIds = HashSet<Long>()

        for (category in categories) {
            categoryIds.add(category.id)
            if (category.isMain) mainCategoryIds.add(category.id)

            val chip = layoutInflaterLazy.inflate(R.layout.chip_filter, chipGroupCategories, false) as Chip
            chip.id = R.id.chip_category
            chip.text = category.title
            chip.tag = category.id
            // Starts hidden; updateCategoryChips then shows only ids in the visible set.
            chip.visibility = View.GONE
            chip.setOnCheckedChangeListener(this)
            chipGroupCategories.addView(chip, chipGroupCategories.childCount)
        }

        var hasRemoved = false
        val filterCategories = filter.categoryIds
        if (filterCategories != null) {
            for (catId in filterCategories) {
                // For example, with filter ids {3, 7} and categories {3, 5}, only 3 is kept and
                // hasRemoved becomes true.
                if (categoryIds.contains(catId)) selectedCategoryIds.add(catId)
                else hasRemoved = true
            }
        }

        updateCategoryChips(true)
        // When some filter ids no longer exist, a delayed apply is posted so the filter drops
        // them.
        updateResetButton(hasRemoved)
        syncGeoFilters()
    }
}
