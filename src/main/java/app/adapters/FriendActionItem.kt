/*
 * Shows one friend as a row with an avatar, a first name and a single action button, and every row
 * shares one click listener. The button carries the Friend as its tag, so the listener can tell
 * which row was tapped.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.lorrora.bruce.api.model.Friend
import com.lorrora.bruce.widget.BetterTextView
import app.navigation.ActivityRouter

class FriendActionItem(
    friend: Friend,
    private val clickListener: View.OnClickListener,
    override val spanSize: Int
) : BaseItem<FriendActionItem.FriendActionHolder>() {
  private val friend = friend
  override var id = friend.id
  override val selectable = false
  /**
   * Starts true, so the toggle view shows until isExpanded is set false. It is then hidden with
   * INVISIBLE, so the row keeps its space.
   */
  private var expanded = true

  override fun getStableId(): Long {
    return id
  }

  override fun setStableId(id: Long) {
    this.id = id
  }

  override val layoutRes: Int
    get() {
      return 2131624272
    }

  override val type: Int
    get() {
      return 2131427439
    }

  override var isExpanded: Boolean
    get() {
      return expanded
    }
    set(expanded) {
      this.expanded = expanded;
    }

  override fun createViewHolder(itemView: View): FriendActionHolder {
    return FriendActionHolder(itemView)
  }

  override fun bindHolder(
      holder: FriendActionHolder,
      payloads: List<Any>
  ) {
    super.bindHolder(
        holder,
        payloads)

    ImageLoader.loadProfile(
        holder.avatar,
        false,
        2131231395,
        friend.user?.photoId)
    // Falls back to "-" when either the user or the first name is null.
    holder.name.text = friend.user?.firstName ?: "-"
    holder.actionButton.tag = friend
    holder.actionButton.setOnClickListener(clickListener)
    holder.toggle.visibility = ActivityRouter.ifTrue(isExpanded, View.VISIBLE) ?: View.INVISIBLE
  }

  class FriendActionHolder : RecyclerView.ViewHolder {
    val avatar: ImageView
    val name: BetterTextView
    val actionButton: View
    val toggle: View

    constructor(view: View) : super(view) {
      avatar = view.findViewById(2131428304)
      name = view.findViewById(2131429024)
      actionButton = view.findViewById<View>(2131427644)
      toggle = view.findViewById(2131428031)
      // This row uses the same layout as FriendRequestItem. The view that FriendRequestHolder
      // treats as its accept button is hidden here, and actionButton is the view that holder
      // treats as decline.
      view.findViewById<View>(2131427599).visibility = View.GONE
    }
  }
}
