/*
 * Shows one friend request as seen by userId, the user the list is built for. On each bind the
 * request decides whether it is incoming and which user to show. Incoming requests get a wired
 * accept button, and every request gets a decline button. Both buttons carry the FriendRequest as
 * their tag and share one listener, so the listener must tell them apart by view.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ImageLoader
import com.lorrora.bruce.api.model.FriendRequest
import com.lorrora.bruce.widget.BetterTextView
import app.navigation.ActivityRouter

class FriendRequestItem(
    friendRequest: FriendRequest,
    userId: Long,
    private val clickListener: View.OnClickListener,
    override val spanSize: Int
) : BaseItem<FriendRequestItem.FriendRequestHolder>() {
  private val request = friendRequest
  /**
   * Kept for bind time because both isIncoming and getUser take it.
   */
  private val userId = userId
  override var id = request.id
  override val selectable = false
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
      // Uses the same layout as FriendActionItem but has its own type value, so the two kinds of
      // row are told apart by type.
      return 2131427441
    }

  override var isExpanded: Boolean
    get() {
      return expanded
    }
    set(expanded) {
      this.expanded = expanded;
    }

  override fun createViewHolder(itemView: View): FriendRequestHolder {
    return FriendRequestHolder(itemView)
  }

  override fun bindHolder(
      holder: FriendRequestHolder,
      payloads: List<Any>
  ) {
    super.bindHolder(
        holder,
        payloads)

    val incoming = request.isIncoming(userId);
    val user = request.getUser(userId);

    ImageLoader.loadProfile(
        holder.avatar,
        false,
        2131231395,
        user?.photoId)
    // Incoming requests show the full name, outgoing ones only the first name
    holder.name.text =
        ActivityRouter.ifTrue(
            incoming,
            user?.fullName ?: "-") ?: user?.firstName ?: "-";
    if (request.isIncoming(userId)) {
      holder.acceptAction.tag = request
      holder.acceptAction.setOnClickListener(clickListener)
      holder.acceptAction.visibility = View.VISIBLE
    } else {
      // GONE, unlike INVISIBLE, frees the accept view's space on outgoing requests.
      holder.acceptAction.visibility = View.GONE
    }

    // Decline is wired whatever the direction of the request.
    holder.declineAction.tag = request
    holder.declineAction.setOnClickListener(clickListener)

    holder.toggle.visibility = ActivityRouter.ifTrue(isExpanded, View.VISIBLE) ?: View.INVISIBLE
  }

  class FriendRequestHolder : RecyclerView.ViewHolder {
    val avatar: ImageView
    val name: BetterTextView
    val acceptAction: View
    val declineAction: View
    val toggle: View

    constructor(view: View) : super(view) {
      avatar = view.findViewById(2131428304)
      name = view.findViewById(2131429024)
      acceptAction = view.findViewById<View>(2131427599)
      declineAction = view.findViewById<View>(2131427644)
      toggle = view.findViewById(2131428031)
    }
  }
}
