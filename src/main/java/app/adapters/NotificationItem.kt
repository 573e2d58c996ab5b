/*
 * Binds one notification to a RecyclerView row: title, markdown message, optional info line,
 * formatted time, and an image area made of a main photo, a small badge icon and a second user
 * photo. onBindViewHolder first resets visibility, then uses the notification type to pick a badge
 * drawable and to decide whether the profile photo fills the main image. It then fills the image
 * views from those choices and from which photos the notification carries. The view holder looks
 * up its child views once, so each bind only sets content.
 */
package app.adapters

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.format.DateFormatter
import app.navigation.ActivityRouter
import app.util.ImageLoader

import com.lorrora.bruce.api.model.Notification
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.MarkdownTextView

class NotificationItem(private val notification: Notification, override val spanSize: Int) : BaseItem<NotificationItem.NotificationViewHolder>() {
    private var selected = false
    override val layoutRes: Int = 2131624281
    override val viewType: Int = 2131427467
    /**
     * Uses the notification id as the row id, so the same notification keeps the same id across
     * list updates.
     */
    override var itemId: Long = notification.getId()
    private var enabled = true
    fun getNotification(): Notification {
        return notification
    }

    override fun createViewHolder(view: View): NotificationViewHolder {
        return NotificationViewHolder(view)
    }

    override var isSelected: Boolean
        get() {
            return selected
        }
        set(enabled) {
            this.selected = enabled
        }

    override fun onBindViewHolder(holder: NotificationViewHolder, payloads: List<Any>) {
        super.onBindViewHolder(holder, payloads)
        // Visibility is reset on every bind because holders are reused; without this, a row could
        // keep an info line or user photo from the notification it showed before.
        holder.infoView.setVisibility(View.GONE)
        holder.userPhotoView.setVisibility(View.GONE)
        holder.iconView.setVisibility(View.VISIBLE)
        holder.timestampView.setText(DateFormatter.formatTime(notification.getCreatedAt(), null))
        if (notification.hasTitle()) {
            holder.titleView.setText(notification.getTitle())
        } else {
            // A notification without a title shows a fixed string resource instead.
            holder.titleView.setText(2131953757)
        }
        holder.messageView.setMarkdownWithOptions(notification.getMessage(), false)
        if (notification.hasInfo()) {
            holder.infoView.setText(notification.getInfo())
            holder.infoView.setVisibility(View.VISIBLE)
        }
        // The type decides two things: whether the profile photo fills the main image, and which
        // badge drawable goes in the icon view, where 0 means no badge.
        var useUserPhoto = false
        val iconRes: Int
        when (notification.getType()) {
            "FRIEND_REQUEST", "FRIEND_REQUEST_ACCEPTED", "APPROVED_PHOTO" -> {
                useUserPhoto = true
                iconRes = 0
            }
            "CLASS_MESSAGE", "CLASS_UPDATE", "STUDIO_MESSAGE" -> iconRes = 2131231150
            "USER_BLOCK", "USER_BLOCKED", "USER_BLOCKED_ENDED", "USER_BLOCK_UN_LOCK" -> {
                useUserPhoto = true
                // resolveIconRes is given whether the type is one of the two blocking types, plus
                // a drawable id; if it returns null, the other drawable id is used.
                iconRes = ActivityRouter.resolveIconRes(
                    notification.getType() == "USER_BLOCKED" || notification.getType() == "USER_BLOCK",
                    2131231146
                ) ?: 2131231154
            }
            "BOOKING_REMINDER", "CHECK_IN_REMINDER" -> iconRes = 2131231152
            "CANCELED_CLASS" -> iconRes = 2131231147
            "USER_STRIKE_LATE_CHECK_IN" -> iconRes = 2131231149
            "USER_STRIKE_LATE_CANCEL" -> iconRes = 2131231148
            "USER_STRIKE_NO_SHOW" -> iconRes = 2131231151
            "STANDBY_AVAILABLE" -> iconRes = 2131231153
            "CLASS_INVITE" -> iconRes = 0
            else -> {
                // For types not listed above, the profile photo is used only when the notification
                // has neither a photo nor a user photo.
                useUserPhoto = !(notification.hasPhoto() || notification.hasUserPhoto())
                iconRes = 0
            }
        }
        // Trace: CANCELED_CLASS with no photo and no user photo clears the main image and shows
        // its badge; CLASS_INVITE with no photo shows the default image and hides the badge;
        // FRIEND_REQUEST shows the profile photo and hides the badge.
        if (useUserPhoto) {
            ImageLoader.loadProfile(
                holder.photoView,
                false,
                2131231395,
                notification.getUserPhoto()
            )
            holder.iconView.setVisibility(View.GONE)
        } else {
            val photo: String? = notification.getPhoto()
            if (photo == null) {
                if (iconRes != 0) {
                    holder.photoView.setImageDrawable(null)
                } else {
                    ImageLoader.loadDefaultImage(holder.photoView)
                    holder.iconView.setVisibility(View.GONE)
                }
            } else {
                ImageLoader.loadCircleAvatar(holder.photoView, photo)
            }
            // A user photo takes the badge's place as a second image, so the icon view is hidden.
            if (notification.hasUserPhoto()) {
                ImageLoader.loadProfile(
                    holder.userPhotoView,
                    false,
                    2131231395,
                    notification.getUserPhoto()
                )
                holder.userPhotoView.setVisibility(View.VISIBLE)
                holder.iconView.setVisibility(View.GONE)
            } else {
                if (iconRes != 0) {
                    holder.iconView.setImageResource(iconRes)
                } else {
                    holder.iconView.setImageDrawable(null)
                    if (!notification.hasUserPhoto()) {
                        holder.iconView.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoView: ImageView = itemView.findViewById(2131428303)
        val iconView: ImageView = itemView.findViewById(2131428301)
        val userPhotoView: ImageView
        val titleView: BetterTextView
        val messageView: MarkdownTextView
        val infoView: BetterTextView
        val timestampView: BetterTextView

        init {
            userPhotoView = itemView.findViewById(2131428296)
            titleView = itemView.findViewById(2131429091)
            messageView = itemView.findViewById(2131429022)
            infoView = itemView.findViewById(2131429002)
            timestampView = itemView.findViewById(2131428969)
        }
    }
}
