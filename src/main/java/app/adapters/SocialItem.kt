package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.User

/**
 * One avatar in SocialView's row. A null user is the add button. Faces shown while social is not
 * activated are dimmed; the own user and friends are drawn on a highlighted ring.
 */
class SocialItem(
    val user: User?,
    val isMe: Boolean,
    val allowedForFree: Boolean,
    val activated: Boolean,
    val isFriend: Boolean
) : BaseItem<SocialItem.SocialHolder>() {

    init {
        // Stable ids: the user id, and -1 for the add button
        id = user?.id ?: -1L
    }

    override val layoutRes: Int
        get() = R.layout.list_item_social

    override fun createViewHolder(view: View): SocialHolder = SocialHolder(view)

    override fun onBindViewHolder(holder: SocialHolder, payloads: List<Any>) {
        val avatar = holder.avatar
        if (user == null) {
            ImageLoader.cancelRequest(avatar)
            avatar.setImageResource(R.drawable.ic_action_add)
        } else {
            ImageLoader.loadAvatar(avatar, user.photoId)
        }
        avatar.alpha = if (activated) 1f else 0.5f
        holder.itemView.setBackgroundResource(if (user != null && (isMe || isFriend)) R.drawable.avatar_default_round_gray else 0)
    }

    class SocialHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.social_avatar)!!
    }
}
