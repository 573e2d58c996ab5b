package app.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An item that builds its own view holder from its layout. BaseItem provides each member, so an
 * item implements only what it changes.
 */
interface HolderItem<VH : RecyclerView.ViewHolder> {

    val layoutId: Int

    val placeholderLayoutId: Int

    fun getViewHolder(v: View): VH
}
