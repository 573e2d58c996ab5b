/*
 * Shows a friend row that can be picked for an invite and whose action views depend on
 * hideActions. hideActions is fixed at construction. It disables the item in init and, on each
 * bind, chooses which of the two action views is visible.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.lorrora.bruce.api.model.Friend
import com.lorrora.bruce.widget.BetterTextView
import app.navigation.ActivityRouter

class FriendItem(
    friend: Friend,
    private val hideActions: Boolean,
    override val spanSize: Int
) : BaseItem<FriendItem.FriendHolder>() {
  val friend = friend
  override var id = friend.id
  /**
   * Friends are chosen for an invite by tapping their rows.
   */
  override val selectable = true
  private var expanded = true

  init {
    // Sets the inherited isEnabled flag to the inverse of hideActions, so hideActions true gives a
    // disabled item.
    isEnabled = !hideActions
  }

  override fun getStableId(): Long {
    return id
  }

  override fun setStableId(id: Long) {
    this.id = id
  }

  override val layoutRes: Int
    get() {
      return 2131624273
    }

  override val type: Int
    get() {
      return 2131427440
    }

  override var isExpanded: Boolean
    get() {
      return expanded
    }
    set(expanded) {
      this.expanded = expanded;
    }

  override fun createViewHolder(itemView: View): FriendHolder {
    return FriendHolder(itemView)
  }

  override fun bindHolder(
      holder: FriendHolder,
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
    holder.name.text = friend.user?.firstName ?: "-"
    // The two actions are exclusive: hideActions true shows secondaryAction and hides
    // primaryAction, and false does the reverse. INVISIBLE keeps both slots in the layout, so the
    // row's layout does not shift between the two cases.
    holder.primaryAction.visibility = ActivityRouter.ifTrue(hideActions, View.INVISIBLE) ?: View.VISIBLE
    holder.secondaryAction.visibility = ActivityRouter.ifTrue(hideActions, View.VISIBLE) ?: View.INVISIBLE

    // expanded starts true, so the toggle stays visible unless isExpanded is set false.
    holder.toggle.visibility = ActivityRouter.ifTrue(isExpanded, View.VISIBLE) ?: View.INVISIBLE
  }

  class FriendHolder : RecyclerView.ViewHolder {
    val avatar: ImageView
    val name: BetterTextView
    val primaryAction: View
    val secondaryAction: View
    val toggle: View

    constructor(view: View) : super(view) {
      avatar = view.findViewById(2131428304)
      name = view.findViewById(2131429024)
      primaryAction = view.findViewById<View>(2131428270)
      secondaryAction = view.findViewById<View>(2131429010)
      toggle = view.findViewById(2131428031)
    }
  }
}
