/*
 * Shows the home screen as a vertical list of cards and sends taps on those cards to other
 * screens. HomePresenter is built in createPresenter and attached in initViews. It then calls
 * showPermissionItems with an ordered list of card types, which throws away the old adapter and
 * builds a new one. The last known position is kept in userLatLng and pushed into the
 * location-aware cards kept in fields, both on location updates and when the fragment becomes
 * visible again. setActive switches between the loading spinner and the list. onClick picks an
 * action first by view id, then by the type of the view's tag.
 */
package app.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Article
import com.lorrora.bruce.api.model.BookingMethod
import com.lorrora.bruce.api.model.BookingVoucher
import com.lorrora.bruce.api.model.Category
import com.lorrora.bruce.api.model.City
import com.lorrora.bruce.api.model.Promotion
import com.lorrora.bruce.api.model.Studio
import com.lorrora.bruce.api.model.StudioClass
import com.lorrora.bruce.api.model.Tier
import com.lorrora.bruce.app.AffiliateActivity
import com.lorrora.bruce.app.ArticlesActivity
import com.lorrora.bruce.app.BookingCreditsInfoActivity
import com.lorrora.bruce.app.BookingVoucherActivity
import com.lorrora.bruce.app.CategoriesActivity
import com.lorrora.bruce.app.DiscountCodeInputActivity
import com.lorrora.bruce.app.FaqActivity
import com.lorrora.bruce.app.MainActivity
import com.lorrora.bruce.app.MembershipsActivity
import com.lorrora.bruce.app.NotificationFeedActivity
import com.lorrora.bruce.app.OnboardingActivity
import com.lorrora.bruce.app.ReactivateMembershipActivity
import com.lorrora.bruce.app.SearchActivity
import com.lorrora.bruce.app.StrikesActivity
import com.lorrora.bruce.app.TierInfoActivity
import com.lorrora.bruce.app.TrialActivity
import app.base.PresenterFragment
import app.booking.sync.AppPrefs
import app.booking.sync.BookingDataStore
import app.fragment.dialog.IdentityVerificationSheet
import app.format.DateFormatter
import app.map.CameraHelper
import app.presenter.HomePresenter
import app.util.DateHelper
import app.util.UiUtils
import app.view.ConsentView
import app.account.items.BlockedItem
import app.account.items.BookingCreditsItem
import app.account.items.CategoriesItem
import app.account.items.ClassSuggestionItem
import app.account.items.ClickableListItem
import app.account.items.ClickableListItem.ItemType
import app.account.items.FindClassesItem
import app.account.items.MembershipCardItem
import app.account.items.MembershipItem
import app.account.items.NearbyGymsCardItem
import app.account.items.NewsCardItem
import app.account.items.PromotionsCardItem
import app.account.items.SearchCardItem
import app.account.items.WelcomeItem
import app.adapters2.ActionItem
import carousel.AlertDialogBuilder
import com.lorrora.bruce.calendar.CalendarSyncService
import com.lorrora.bruce.calendar.CalendarUtils
import com.lorrora.bruce.widget.AttentionIndicatorView
import com.lorrora.bruce.widget.BruceActionBar
import com.lorrora.bruce.widget.IdentityVerificationView
import com.lorrora.bruce.widget.LinearLayoutExtraSpaceManager
import com.lorrora.bruce.widget.LoadingView
import com.google.android.gms.maps.model.LatLng
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import app.tier.TierConstants
import java.util.Date

/**
 * Acts as the presenter's view, as the pull-to-refresh listener and as the click listener handed
 * to every card it builds.
 */
class HomeFragment : PresenterFragment<HomePresenter?>(), ConsentView, SwipeRefreshLayout.OnRefreshListener, ClickableListItem.ItemClickListener {
    /**
     * Spinner shown while the first list is still pending; looked up in onViewCreated.
     */
    private var loadingView: LoadingView? = null

    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Both the item adapter and its FastAdapter wrapper are replaced on every showPermissionItems
     * call, so any reference to an earlier adapter goes stale after a rebuild.
     */
    private var itemAdapter: ItemAdapter<ClickableListItem<*, *>>? = null
    private var adapter: FastAdapter<ClickableListItem<*, *>>? = null

    /**
     * Cards that need updates after they are built (location, loading state). They are reset to
     * null on each rebuild, so only cards in the current list get updates.
     */
    private var welcomeItem: WelcomeItem? = null
    private var spotlightItem: PromotionsCardItem? = null
    private var nearbyGymsItem: NearbyGymsCardItem? = null
    private var findClassesItem: ClassSuggestionItem? = null
    private var outdoorClassesItem: ClassSuggestionItem? = null

    /**
     * Set in createPresenter; every presenter!! below assumes that has already run.
     */
    private var presenter: HomePresenter? = null

    private var primaryAttentionView: AttentionIndicatorView? = null
    private var secondaryAttentionView: AttentionIndicatorView? = null

    /**
     * Becomes true once the first card list is built, and setActive reads it to decide whether to
     * show the spinner. Nothing here sets it back to false.
     */
    private var hasLoaded = false
    /**
     * Counts are stored even when the indicator views don't exist yet, so onViewCreated can apply
     * them again after the view is recreated.
     */
    private var primaryAttentionCount = 0
    private var secondaryAttentionCount = 0
    /**
     * Set when the voucher screen is opened from a card, so the next onBecomeVisible does a full
     * presenter reload instead of only pushing the location.
     */
    private var returnedFromVoucher = false

    /**
     * Seeded from saved preferences in onViewCreated and replaced by onLocationUpdated. Cards get
     * it when built and again whenever it changes or the fragment becomes visible.
     */
    private var userLatLng: LatLng? = null

    /**
     * Calls refreshData on every item of the current adapter. Used before the list is replaced and
     * when the view is destroyed. It needs adapter to be non-null, which holds once onViewCreated
     * has run.
     */
    private fun releaseItemViews() {
        for (i in 0 until adapter!!.getItemCount()) {
            val item = adapter!!.getItem(i)
            item?.refreshData()
        }
    }

    /**
     * Asks the presenter to check for state changes and hides the welcome card's loading state.
     * After a voucher visit it reloads everything once and clears the flag; otherwise it only
     * hands the current position to the location cards that exist.
     */
    override fun onBecomeVisible() {
        super.onBecomeVisible()

        presenter!!.checkStateChanged()
        hideLoading()

        if (returnedFromVoucher) {
            presenter!!.onResume()
            returnedFromVoucher = false
        } else {
            if (nearbyGymsItem != null) {
                nearbyGymsItem!!.updateLocation(userLatLng)
            }
            if (findClassesItem != null) {
                findClassesItem!!.updateUserLocation(userLatLng)
            }
            if (outdoorClassesItem != null) {
                outdoorClassesItem!!.updateUserLocation(userLatLng)
            }
        }
    }

    /**
     * Stores the count, then maps it to one of two levels: 0 gives NONE and any other value gives
     * HIGH (3 gives HIGH, and so does -1). Before the view exists only the stored value changes.
     */
    fun setPrimaryAttentionCount(count: Int) {
        primaryAttentionCount = count

        if (primaryAttentionView != null) {
            if (count == 0) {
                primaryAttentionView!!.setLevel(AttentionIndicatorView.Level.NONE)
            } else {
                primaryAttentionView!!.setLevel(AttentionIndicatorView.Level.HIGH)
            }
        }
    }

    /**
     * Triggers the same presenter.onResume reload as reloadData.
     */
    fun refreshData() {
        presenter!!.onResume()
    }

    /**
     * Builds the presenter from the context and the managers supplied by the base class, and keeps
     * it in the field so the other methods can reach it. requireContext throws if the fragment is
     * not attached.
     */
    override fun createPresenter(): HomePresenter {
        presenter = HomePresenter(requireContext(), gateway(), userManager(), classesManager(), miscManager())
        return presenter!!
    }

    /**
     * Rebinds only the row of the selected card. An item that is not in the current adapter, such
     * as one from a list already replaced, gives NO_POSITION and is ignored.
     */
    override fun onItemSelected(item: ClickableListItem<*, *>) {
        val position = adapter!!.getPosition(item)
        if (position != RecyclerView.NO_POSITION) {
            adapter!!.notifyItemChanged(position)
        }
    }

    /**
     * Needs the view to exist, because recyclerView is only set in onViewCreated.
     */
    fun scrollToTop() {
        UiUtils.scrollToTop(recyclerView!!)
    }

    /**
     * Converts the new location, stores it and pushes it into each location card that is currently
     * in the list. The spotlight card is not given the position; it is only asked to refresh if it
     * has nothing to show.
     */
    fun onLocationUpdated(location: Location?) {
        userLatLng = CameraHelper.toLatLng(location)
        if (nearbyGymsItem != null) {
            nearbyGymsItem!!.updateLocation(userLatLng)
        }
        if (findClassesItem != null) {
            findClassesItem!!.updateUserLocation(userLatLng)
        }
        if (outdoorClassesItem != null) {
            outdoorClassesItem!!.updateUserLocation(userLatLng)
        }
        if (spotlightItem != null) {
            spotlightItem!!.refreshIfEmpty()
        }
    }

    fun reloadData() {
        presenter!!.onResume()
    }

    /**
     * Rebuilds the whole card list from the presenter's ordered types. The annotation silences
     * lint warnings about format arguments for the string resources used below.
     */
    @SuppressLint("StringFormatMatches")
    override fun showPermissionItems(itemTypes: List<ItemType>, isPortrait: Boolean?) {
        // Old items get their refreshData call while the adapter still holds them, before the
        // references to them are dropped.
        releaseItemViews()

        val items = ArrayList<ClickableListItem<*, *>>(itemTypes.size)

        // Clearing these first means a card type that is no longer in the list stops getting
        // location and loading updates.
        welcomeItem = null
        nearbyGymsItem = null
        findClassesItem = null
        outdoorClassesItem = null
        spotlightItem = null

        // Cards appear in the same order as itemTypes. A repeated type adds another card, but only
        // the last one built stays in its field.
        for (itemType in itemTypes) {
            when (itemType) {
                ItemType.WELCOME -> {
                    welcomeItem = WelcomeItem(requireContext(), this)
                    items.add(welcomeItem!!)
                }

                ItemType.SEARCH -> {
                    items.add(SearchCardItem(this))
                }

                // Built with the position known at this moment; later changes reach it through
                // updateLocation.
                ItemType.NEARBY_GYMS -> {
                    nearbyGymsItem = NearbyGymsCardItem(
                        studiosManager(), classesManager(), miscManager(), userManager(), userLatLng, this
                    )
                    items.add(nearbyGymsItem!!)
                }

                ItemType.FIND_CLASSES -> {
                    findClassesItem = ClassSuggestionItem(
                        studiosManager(), classesManager(), userManager(), userLatLng, this
                    )
                    items.add(findClassesItem!!)
                }

                ItemType.OUTDOOR_CLASSES -> {
                    outdoorClassesItem = FindClassesItem(
                        studiosManager(),
                        classesManager(),
                        userManager(),
                        miscManager(),
                        "outdoor",
                        userLatLng,
                        this
                    )
                    items.add(outdoorClassesItem!!)
                }

                ItemType.CATEGORIES -> {
                    items.add(CategoriesItem(miscManager(), this))
                }

                ItemType.BOOKING_CREDITS -> {
                    items.add(BookingCreditsItem(miscManager(), this))
                }

                ItemType.BOOKING_VOUCHER_INTRO -> {
                    items.add(
                        MembershipItem(
                            MembershipItem.ItemType.VOUCHER_INTRO,
                            null,
                            getString(R.string.voucher_card_intro),
                            R.drawable.gift_card_1024,
                            true,
                            null,
                            this
                        )
                    )
                }

                ItemType.BOOKING_VOUCHER_AVAILABLE -> {
                    items.add(
                        MembershipItem(
                            MembershipItem.ItemType.VOUCHER_AVAILABLE,
                            null,
                            getString(R.string.voucher_card_available),
                            R.drawable.gift_card_1024,
                            true,
                            null,
                            this
                        )
                    )
                }

                // If the user has no voucher, this type adds no card at all.
                ItemType.BOOKING_VOUCHER_ADDED -> {
                    val voucher = userManager().bookingVoucher
                    if (voucher != null) {
                        // Joins the owner name with the names of the levels for the voucher's
                        // tier, separated by "/", in the added-voucher format string.
                        var text = getString(
                            R.string.voucher_card_added_format,
                            voucher.ownerName,
                            Tier.maxLevelNames(
                                context, Tier.levelForId(voucher.tierId),
                                "/"
                            )
                        )

                        // The expiry sentence is appended after a single space only when an expiry
                        // date exists.
                        val expiresAt = voucher.expiresAt
                        if (expiresAt != null) {
                            val expires = getString(
                                R.string.voucher_card_added_expires_format,
                                DateFormatter.formatIsoDate(expiresAt, null)
                            )
                            text += " " + expires
                        }

                        // The voucher is the only data object handed to a MembershipItem in this
                        // method.
                        items.add(
                            MembershipItem(
                                MembershipItem.ItemType.VOUCHER_ACCEPTED,
                                null,
                                text,
                                0,
                                false,
                                voucher,
                                this
                            )
                        )
                    }
                }

                ItemType.NEWS -> {
                    items.add(NewsCardItem(BookingDataStore.getInstance(requireContext()), this))
                }

                ItemType.NEW_STUDIOS -> {
                    items.add(
                        PromotionsCardItem(
                            userManager(),
                            miscManager(),
                            true,
                            this
                        )
                    )
                }

                ItemType.SPOTLIGHT -> {
                    spotlightItem = PromotionsCardItem(
                        userManager(),
                        miscManager(),
                        false,
                        this
                    )
                    items.add(spotlightItem!!)
                }

                ItemType.TRIAL_BANNER -> {
                    items.add(
                        MembershipItem(
                            MembershipItem.ItemType.TRIAL,
                            getString(R.string.membership_trial),
                            getString(
                                R.string.membership_trial_desc,
                                14,
                                UiUtils.getOptionLabel(context, 2)
                            ),
                            0,
                            false,
                            null,
                            this
                        )
                    )
                }

                // Picks the provider from the user's country id and falls back to a fixed label
                // when no provider matches. If the current time is already past the last
                // verification date, it uses the "now" text with only the provider name; otherwise
                // the text also includes the long-formatted date.
                ItemType.IDENTITY_VERIFICATION_REMINDER -> {
                    val verifyDate = TierConstants.getLastIdentityVerificationDate(context)
                    val verifyDateStr =
                        DateFormatter.formatDateLong(verifyDate, null)
                    val authProvider =
                        IdentityVerificationView.AuthProvider.fromKey(userManager().countryId)
                    val authProviderName = authProvider?.displayName ?: "EID"

                    val description: String

                    if (DateHelper.isAfter(DateHelper.now(), verifyDate, false)) {
                        description = getString(
                            R.string.verification_card_desc_now,
                            authProviderName
                        )
                    } else {
                        description = getString(
                            R.string.verification_card_desc,
                            verifyDateStr, authProviderName
                        )
                    }

                    items.add(
                        MembershipItem(
                            MembershipItem.ItemType.IDENTITY_VERIFICATION_REMINDER,
                            getString(R.string.verification_card_title),
                            description,
                            R.drawable.verification_card_1024,
                            false,
                            null,
                            this
                        )
                    )
                }

                ItemType.MEMBERSHIPS -> {
                    items.add(MembershipCardItem(miscManager(), this))
                }

                ItemType.MEMBERSHIPS_BANNER -> {
                    items.add(
                        MembershipItem(
                            MembershipItem.ItemType.MEMBERSHIPS,
                            getString(R.string.membership),
                            getString(R.string.membership_desc),
                            0,
                            false,
                            null,
                            this
                        )
                    )
                }

                ItemType.REACTIVATE_BANNER -> {
                    items.add(
                        MembershipItem(
                            MembershipItem.ItemType.REACTIVATE,
                            getString(R.string.membership_reactivate),
                            getString(R.string.membership_reactivate_desc),
                            0,
                            false,
                            null,
                            this
                        )
                    )
                }

                ItemType.BLOCKED -> {
                    items.add(BlockedItem(this))
                }
            }
        }

        // A fresh adapter is built for every rebuild instead of updating the old one. This one has
        // stable ids turned off, unlike the adapter set up in onViewCreated. It is attached to the
        // RecyclerView before the items are set.
        itemAdapter = ItemAdapter()
        adapter = FastAdapter.with(itemAdapter!!)
        adapter!!.setHasStableIds(false)

        recyclerView!!.adapter = adapter
        itemAdapter!!.set(items)

        // Lets setActive know the list has content, so later activations skip the spinner.
        hasLoaded = true
    }

    override fun getContext(): Context? {
        return super.getContext()
    }

    /**
     * When it becomes active before the first list exists, it starts the delayed spinner and hides
     * and disables the list. When it becomes inactive, it stops the spinner, shows the list, stops
     * any running refresh and enables pull-to-refresh only for admin users. Becoming active after
     * the first load changes nothing.
     */
    override fun setActive(active: Boolean) {
        if (active) {
            if (!hasLoaded) {
                loadingView!!.startDelayed()

                swipeRefreshLayout!!.visibility = View.INVISIBLE
                swipeRefreshLayout!!.isEnabled = false
            }
        } else {
            loadingView!!.stop()

            swipeRefreshLayout!!.isEnabled = userManager().isAdmin
            swipeRefreshLayout!!.isRefreshing = false
            swipeRefreshLayout!!.visibility = View.VISIBLE
        }
    }

    /**
     * Only the welcome card has a loading state to hide; without that card this does nothing.
     */
    override fun hideLoading() {
        if (welcomeItem != null) {
            welcomeItem!!.hideLoading()
        }
    }

    /**
     * Forwards only when the host is MainActivity; any other host ignores the action.
     */
    override fun onPrimaryAction() {
        val activity = getActivity()
        if (activity is MainActivity) {
            activity.onHomePrimaryAction()
        }
    }

    /**
     * Matches the clicked view's id against the fixed buttons first. Any other id falls through to
     * a check on the type of the view's tag.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_referral_code -> {
                openActivity(DiscountCodeInputActivity::class.java)
            }

            R.id.btn_strikes -> {
                openActivity(StrikesActivity::class.java)
            }

            R.id.btn_community -> {
                UiUtils.openUrl(context, City.getCommunityUrl(userManager().cityCode))
            }

            R.id.btn_faq -> {
                openActivity(FaqActivity::class.java)
            }

            R.id.btn_gift_card -> {
                UiUtils.openUrl(context, "https://fitness.example/gift-card")
            }

            // The subtitle's tag says which card it belongs to and is compared by identity. Gyms
            // and outdoor open the search screen with a category code and mode 1, classes switch
            // MainActivity to its classes tab, and categories open the category list.
            R.id.cardSubtitle -> {
                val tag = v.tag
                if (tag === ItemType.NEARBY_GYMS) {
                    val intent = Intent(context, SearchActivity::class.java)
                    intent.putExtra("category_code", "gym")
                    intent.putExtra("mode", 1)
                    startActivity(intent)
                } else if (tag === ItemType.FIND_CLASSES) {
                    val activity = getActivity()
                    if (activity is MainActivity) {
                        activity.showClassesTab()
                    }
                } else if (tag === ItemType.OUTDOOR_CLASSES) {
                    val intent = Intent(context, SearchActivity::class.java)
                    intent.putExtra("category_code", "outdoor")
                    intent.putExtra("mode", 1)
                    startActivity(intent)
                } else if (tag === ItemType.CATEGORIES) {
                    openActivity(CategoriesActivity::class.java)
                }
            }

            // In limited mode a dialog is shown instead, and the method returns before the feed
            // opens.
            R.id.btn_notifications -> {
                if (BruceApplication.isLimitedMode) {
                    AlertDialogBuilder.showDialog(getHostActivity())
                    return
                }
                openActivity(NotificationFeedActivity::class.java)
            }

            R.id.rootView -> {
                openActivity(SearchActivity::class.java)
            }

            else -> {
                // Each model type checks isValid first and does nothing on invalid data.
                val tag = v.tag
                if (tag is Category) {
                    if (!tag.isValid) {
                        return
                    }

                    val intent = Intent(context, SearchActivity::class.java)
                    intent.putExtra("category_id", tag.id)
                    intent.putExtra("mode", 1)
                    startActivity(intent)
                } else if (tag is Studio) {
                    if (!tag.isValid) {
                        return
                    }
                    openStudio(tag)
                } else if (tag is StudioClass) {
                    if (!tag.isValid) {
                        return
                    }

                    // A class marked as an opening sends the user to its studio instead of the
                    // class itself.
                    if (tag.isOpening) {
                        openStudioById(tag.studioId)
                    } else {
                        openStudioClass(tag)
                    }
                } else if (tag is Promotion) {
                    if (!tag.isValid) {
                        return
                    }
                    // Only the listed promotion types lead anywhere; a null or unknown type does
                    // nothing.
                    val type = tag.type
                    if (type != null) {
                        when (type) {
                            "upcoming_studio", "featured_studio", "new_studio" -> {
                                openStudio(tag.studio)
                            }

                            "event", "featured_class" -> {
                                openStudioClass(tag.studioClass)
                            }
                        }
                    }
                } else if (tag is BookingMethod) {
                    if (!tag.isValid) {
                        return
                    }

                    val intent: Intent
                    // Methods with booking-credit info open the credits screen. The rest open tier
                    // info with the subscription's tier id, or null when there is no subscription
                    // info.
                    if (tag.hasBookingCreditInfo()) {
                        intent = Intent(
                            context,
                            BookingCreditsInfoActivity::class.java
                        )
                    } else {
                        intent = Intent(context, TierInfoActivity::class.java)
                        val subscriptionInfo = tag.subscriptionInfo
                        intent.putExtra("tier_id", subscriptionInfo?.tierId)
                    }
                    startActivity(intent)
                } else if (tag is Article) {
                    if (!tag.isValid) {
                        return
                    }

                    val intent = Intent(context, ArticlesActivity::class.java)
                    intent.putExtra("article_id", tag.id)
                    startActivity(intent)
                } else if (tag is ActionItem.ActionType) {
                    when (tag) {
                        ActionItem.ActionType.BRUCE_ZERO -> {
                            openActivity(AffiliateActivity::class.java)
                        }

                        ActionItem.ActionType.DISCOUNT_CODE -> {
                            openActivity(DiscountCodeInputActivity::class.java)
                        }

                        ActionItem.ActionType.ONBOARDING -> {
                            openActivity(OnboardingActivity::class.java)
                        }

                        ActionItem.ActionType.CALENDAR_SYNC -> {
                            // The permission result comes back through a callback, and the handler
                            // at the end of this class deals with it.
                            UiUtils.showCalendarPermissionDialog(getActivity()) { result ->
                                onCalendarSyncResult(result)
                            }
                        }

                        ActionItem.ActionType.PUSH_NOTIFICATIONS -> {
                            UiUtils.requestNotificationPermission(
                                getActivity()
                            ) { result ->
                                onPushNotificationsResult(result)
                            }
                        }

                        else -> {}
                    }
                } else if (tag is MembershipItem.ItemType) {
                    // The action button dismisses the card. Each voucher state stores its own
                    // marker: a permanent flag for the intro, today's date as last seen for an
                    // available voucher, and the voucher id for an accepted one. The presenter is
                    // then asked to reload.
                    if (v.id == R.id.action_button) {
                        when (tag) {
                            MembershipItem.ItemType.VOUCHER_INTRO -> AppPrefs.setDismissedBookingVouchersIntro(context)
                            MembershipItem.ItemType.VOUCHER_AVAILABLE -> AppPrefs.setBookingVouchersLastSeenDate(context, Date())
                            MembershipItem.ItemType.VOUCHER_ACCEPTED -> {
                                // Relies on the card's view carrying its BookingVoucher under
                                // R.id.item_data.
                                val voucher = v.getTag(R.id.item_data) as BookingVoucher
                                AppPrefs.setDismissedAcceptedBookingVoucherId(context, voucher.id)
                            }

                            else -> {}
                        }
                        presenter!!.onResume()
                    } else {
                        when (tag) {
                            MembershipItem.ItemType.VOUCHER_AVAILABLE, MembershipItem.ItemType.VOUCHER_INTRO -> {
                                // The flag is set so that the next onBecomeVisible runs a full
                                // reload.
                                openActivity(BookingVoucherActivity::class.java)
                                returnedFromVoucher = true
                            }

                            MembershipItem.ItemType.VOUCHER_ACCEPTED -> {
                                val intent = Intent(context, SearchActivity::class.java)
                                // Same item_data reliance as the dismiss path. The voucher's tier
                                // filters the search.
                                val voucher = v.getTag(R.id.item_data) as BookingVoucher
                                intent.putExtra("tier_id", voucher.tierId)
                                intent.putExtra("mode", 3)
                                startActivity(intent)
                            }

                            MembershipItem.ItemType.MEMBERSHIPS -> {
                                openActivity(MembershipsActivity::class.java)
                            }

                            MembershipItem.ItemType.TRIAL -> {
                                openActivity(TrialActivity::class.java)
                            }

                            MembershipItem.ItemType.IDENTITY_VERIFICATION_REMINDER -> {
                                IdentityVerificationSheet.showReminder(requireContext())
                            }

                            MembershipItem.ItemType.REACTIVATE -> {
                                openActivity(ReactivateMembershipActivity::class.java)
                            }

                            else -> {}
                        }
                    }
                } else if (tag == null) {
                    super.onClick(v)
                }
            }
        }
    }

    /**
     * Records that the user has been asked whatever the answer was, and rebinds every row. Only an
     * explicit true goes on: null counts as a refusal. After turning sync on, it schedules syncing
     * if a main calendar exists and otherwise shows the calendar prompt.
     */
    private fun onCalendarSyncResult(isGranted: Boolean?) {
        AppPrefs.setHasAskedSyncCalendar(getContext())
        adapter!!.notifyAdapterDataSetChanged()

        if (isGranted != true) {
            return
        }
        AppPrefs.setSyncCalendar(getContext(), true)
        if (CalendarUtils.hasMainCalendar(getContext())) {
            CalendarSyncService.schedule(getContext())
        } else {
            CalendarUtils.showCalendarPrompt(getContext(), null)
        }
    }

    /**
     * Rebinds every row once the notification permission request returns.
     */
    private fun onPushNotificationsResult(isGranted: Boolean?) {
        adapter!!.notifyAdapterDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching, as fragments require, because the fragment manager adds the
        // view itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    /**
     * Items get their refreshData call before the base class tears the view down.
     */
    override fun onDestroyView() {
        releaseItemViews()
        super.onDestroyView()
    }

    /**
     * Pull-to-refresh goes to presenter.onRefresh, not the onResume path used by the reload
     * methods.
     */
    override fun onRefresh() {
        presenter!!.onRefresh()
    }

    /**
     * Order matters here: the saved position is loaded before any card is built, and the
     * RecyclerView and adapter exist before the presenter is asked to check state, which can lead
     * to showPermissionItems.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context: Context = view.context
        // Gives cards built before the first location fix a position to start from.
        userLatLng = AppPrefs.getLastKnownLatLng(context)

        val actionBar = view.findViewById<BruceActionBar>(R.id.action_bar)
        actionBar.setUsingCenteredTitle(false)
        actionBar.setOnClickListener(this)
        actionBar.setBarContent(getString(R.string.menu_home), 0, R.drawable.icon)

        val overlayView = actionBar.inflateOverlay(R.layout.view_memberships_left)

        val notifications = overlayView.findViewById<View>(R.id.btn_notifications)
        notifications.setOnClickListener(this)

        primaryAttentionView = overlayView.findViewById<AttentionIndicatorView>(R.id.indicator_primary)
        secondaryAttentionView = overlayView.findViewById<AttentionIndicatorView>(R.id.indicator_secondary)

        loadingView = view.findViewById<View>(R.id.circle_loading) as LoadingView

        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
        UiUtils.styleSwipeRefresh(recyclerView!!, swipeRefreshLayout!!)
        swipeRefreshLayout!!.setOnRefreshListener(this)
        // Stays disabled until setActive(false) enables it for admin users.
        swipeRefreshLayout!!.isEnabled = false

        itemAdapter = ItemAdapter()
        adapter = FastAdapter.with(itemAdapter!!)
        // This first adapter keeps stable ids turned on; showPermissionItems swaps it for one
        // without them.
        adapter!!.setHasStableIds(true)

        recyclerView!!.setHasFixedSize(true)
        // With no item animator, rebinds and list swaps happen without animation.
        recyclerView!!.itemAnimator = null

        val layoutManager = LinearLayoutExtraSpaceManager(getContext())
        layoutManager.setExtraSpace(UiUtils.getScreenMinDimension(getContext()))

        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter

        presenter!!.checkStateChanged()

        // Shows the counts stored while no view existed.
        setPrimaryAttentionCount(primaryAttentionCount)
        setSecondaryAttentionCount(secondaryAttentionCount)
    }

    /**
     * Same mapping as the primary indicator: 0 gives NONE and any other count gives HIGH.
     */
    fun setSecondaryAttentionCount(count: Int) {
        secondaryAttentionCount = count

        if (secondaryAttentionView != null) {
            if (count == 0) {
                secondaryAttentionView!!.setLevel(AttentionIndicatorView.Level.NONE)
            } else {
                secondaryAttentionView!!.setLevel(AttentionIndicatorView.Level.HIGH)
            }
        }
    }

    /**
     * Attaches this fragment as the presenter's view; assumes createPresenter has already set
     * presenter.
     */
    protected override fun initViews() {
        presenter!!.attach(this)
    }

    companion object {
        /**
         * Factory that takes no arguments and passes no arguments bundle.
         */
        @JvmStatic
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }
}
