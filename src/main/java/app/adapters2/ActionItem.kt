/*
 * Shows one user action prompt in a FastAdapter list, with its label chosen by ActionType. Binding
 * tags both the container and the icon with the type. Container taps go to the listener passed in,
 * while icon taps come back to onClick here, which records in AppPrefs that the prompt was handled
 * and then asks the parent WelcomeItem to reload. Identifiers come from the enum ordinal, so among
 * ActionItems each type has its own id, such as ONBOARDING giving 3.
 */
package app.adapters2

import android.view.View
import android.widget.ImageView
import app.account.items.ClickableListItem.ClassViewHolder
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.account.items.WelcomeItem
import app.booking.sync.AppPrefs
import com.lorrora.bruce.BruceApplication
import com.lorrora.bruce.R
import com.lorrora.bruce.app.MainActivity
import com.lorrora.bruce.widget.BetterTextView
import com.mikepenz.fastadapter.items.AbstractItem

/**
 * Item for displaying user actions.
 *
 * @constructor Creates a ActionItem.
 *
 * @param itemType the item type
 * @param onClickListener the ClickListener
 */
class ActionItem(
        private val itemType: ActionType,
        private val onClickListener: View.OnClickListener,
        private val parentItem: WelcomeItem
) : AbstractItem<ActionItem.ActionViewHolder>(), View.OnClickListener {

    override val layoutRes: Int = R.layout.item_action

    /**
     * Starts as the ordinal, e.g. CALENDAR_SYNC gives 4; the identifier setter may replace it
     * later.
     */
    private var itemId: Long = itemType.ordinal.toLong()

    private val viewType: Int = R.id.invite_type_action

    override val type: Int
        get() = viewType

    override var identifier: Long
        get() = itemId
        set(identifier) {
            itemId = identifier
        }

    /**
     * Handles icon taps only, since bindView registers this item on the icon alone. The type is
     * read back from the tag set in bindView, so that tag must stay an ActionType; any other tag
     * records nothing but still triggers the reload.
     */
    override fun onClick(view: View) {
        val type = view.tag
        if (type === ActionType.BRUCE_ZERO) {
            AppPrefs.setDismissedAffiliateInfo(view.context)
        } else if (type === ActionType.DISCOUNT_CODE) {
            AppPrefs.setSeenInviteCodeInfo(view.context)
        } else if (type === ActionType.ONBOARDING) {
            AppPrefs.setSeenOnboarding(view.context)
        } else if (type === ActionType.CALENDAR_SYNC) {
            AppPrefs.setHasAskedSyncCalendar(view.context)
        } else if (type === ActionType.PUSH_NOTIFICATIONS) {
            AppPrefs.setDismissedPushNotificationsInfo(view.context)
            // Only a MainActivity that is the current activity is told about the dismissal; with
            // another activity or none, only the preference is stored.
            val activity = BruceApplication.getInstance().getCurrentActivity()
            if (activity is MainActivity) {
                activity.onPushNotificationsInfoDismissed()
            }
        }
        // Runs after every branch, including when the tag matched no type.
        parentItem.reload()
    }

    override fun bindView(viewHolder: ActionViewHolder, payloads: List<Any>) {
        super.bindView(viewHolder, payloads)
        // The same type tag sits on both views, so the outside listener, like onClick, can read
        // which action was tapped.
        viewHolder.container.tag = itemType
        viewHolder.container.setOnClickListener(onClickListener)
        viewHolder.iconView.tag = itemType
        viewHolder.iconView.setOnClickListener(this)
        when (itemType) {
            ActionType.BRUCE_ZERO -> {
                viewHolder.labelView.setText(R.string.action_turn_on_bruce_zero)
            }
            ActionType.DISCOUNT_CODE -> {
                viewHolder.labelView.setText(R.string.action_invite_code_info)
            }
            ActionType.PUSH_NOTIFICATIONS -> {
                viewHolder.labelView.setText(R.string.action_turn_on_push_notifications)
            }
            ActionType.ONBOARDING -> {
                viewHolder.labelView.setText(R.string.action_finish_onboarding)
            }
            ActionType.CALENDAR_SYNC -> {
                viewHolder.labelView.setText(R.string.action_sync_calendar)
            }
        }
    }

    override fun getViewHolder(v: View): ActionViewHolder {
        return ActionViewHolder(v)
    }

    /**
     * Action types.
     */
    enum class ActionType {
        BRUCE_ZERO,
        DISCOUNT_CODE,
        PUSH_NOTIFICATIONS,
        ONBOARDING,
        CALENDAR_SYNC
    }

    /**
     * ActionViewHolder
     */
    class ActionViewHolder(view: View)
        : ClassViewHolder(view, ImageSize.MEDIUM) {

        val container
                = view.findViewById<View>(R.id.action_container)

        val iconView
                = view.findViewById<ImageView>(R.id.icon)

        val labelView
                = view.findViewById<BetterTextView>(R.id.subtitle)
    }
}
