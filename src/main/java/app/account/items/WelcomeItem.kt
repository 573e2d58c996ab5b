package app.account.items

import android.content.Context
import android.os.Build
import app.adapters2.ActionItem
import app.adapters2.ActionItem.ActionType
import app.booking.sync.AppPrefs
import com.lorrora.bruce.R
import com.lorrora.bruce.push.PushHelper

/**
 * Welcome card of the home screen: one ActionItem per suggested action the user has neither done
 * nor dismissed. ActionItem stores a dismissal in AppPrefs and reloads this card.
 */
class WelcomeItem(
        private val context: Context,
        eventListener: ClickableListItem.ItemClickListener
) : HomeCardItem(eventListener) {

    init {
        itemId = ItemType.WELCOME.ordinal.toLong()
    }

    override fun loadItems() {
        val actions = ArrayList<ActionItem>(ActionType.values().size)
        if (!AppPrefs.hasSeenOnboarding(context)) {
            actions.add(ActionItem(ActionType.ONBOARDING, eventListener, this))
        }
        // The notification prompt exists on Android 13+ only, and only while notifications are off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !PushHelper.areNotificationsEnabled2(context) && !AppPrefs.isDismissedPushNotificationsInfo(context)) {
            actions.add(ActionItem(ActionType.PUSH_NOTIFICATIONS, eventListener, this))
        }
        if (!AppPrefs.hasAskedSyncCalendar(context)) {
            actions.add(ActionItem(ActionType.CALENDAR_SYNC, eventListener, this))
        }
        if (!AppPrefs.hasSeenInviteCodeInfo(context)) {
            actions.add(ActionItem(ActionType.DISCOUNT_CODE, eventListener, this))
        }
        if (!AppPrefs.isDismissedAffiliateInfo(context)) {
            actions.add(ActionItem(ActionType.BRUCE_ZERO, eventListener, this))
        }
        itemAdapter.set(actions)
    }

    /**
     * Stops the card's loading indicator.
     */
    fun hideLoading() {
        holderRef?.get()?.carousel?.stop()
    }

    override fun refreshData() {
    }

    override fun bindViewHolder(holder: CardHolder, payloads: List<Any>) {
        holder.titleView.setText(R.string.ob_intro_title)

        super.bindViewHolder(holder, payloads)
    }
}
