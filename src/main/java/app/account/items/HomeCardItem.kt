/*
 * Base for home-screen cards that show a horizontal carousel of child items inside one list row.
 * Each card owns an ItemAdapter wrapped in a FastAdapter, and createViewHolder wires that adapter
 * into the card's inner RecyclerView. On each bind the card keeps a weak reference to the holder
 * and calls the subclass's loadItems only when a refresh is pending. It then shows or hides the
 * card's views by item count. Subclasses fill itemAdapter in loadItems and may call
 * updateEmptyState afterwards, which does nothing until a holder has been bound.
 */
package app.account.items

import app.account.items.HomeCardItem.CardHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.lorrora.bruce.R
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.Ticker
import java.lang.ref.WeakReference
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

abstract class HomeCardItem(
        eventListener: ClickableListItem.ItemClickListener,
        private val showPagerIndicator: Boolean = false
) : ClickableListItem<HomeCardItem, HomeCardItem.CardHolder>(eventListener) {

    override val layoutId = R.layout.card_home
    /**
     * Held weakly so the card item does not keep a recycled row's views alive; it is null until
     * the first bind.
     */
    protected var holderRef: WeakReference<CardHolder?>? = null
    protected val itemAdapter = ItemAdapter<IItem<out RecyclerView.ViewHolder>>()
    protected val fastAdapter: FastAdapter<IItem<out RecyclerView.ViewHolder>> =
            FastAdapter.with(itemAdapter).apply {
                setHasStableIds(true)
                // A tap on any child item is passed to the card's own listener, and returning true
                // reports it as handled.
                onClickListener = { view, _, _, _ ->
                    eventListener.onClick(view)
                    true
                }
            }
    /**
     * Starts true so the first bind loads items; reload sets it again, so items are reloaded once
     * on the next bind rather than on every rebind.
     */
    private var needsRefresh = true

    open val isSnapEnabled = true

    open fun createLayoutManager(context: Context): RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
            false)

    override fun createViewHolder(v: View): CardHolder = CardHolder(v).apply {
        recyclerView.layoutManager = createLayoutManager(v.context)
        recyclerView.itemAnimator = null
        recyclerView.adapter = fastAdapter
        if (isSnapEnabled) {
            LinearSnapHelper().attachToRecyclerView(recyclerView)
        }
        // The indicator is only attached when requested; whether it is visible still depends on
        // the item count in updateEmptyState.
        if (showPagerIndicator) {
            pagerIndicator.attachToRecyclerView(recyclerView)
        }
    }

    protected fun updateEmptyState() {
        holderRef?.get()?.let { holder ->
            val size = fastAdapter.itemCount
            // With no items the whole card collapses, subtitle included; the subtitle is not made
            // visible again below, so subclasses that use it set it in their own bind.
            if (size == 0) {
                holder.titleView.visibility = View.GONE
                holder.recyclerView.visibility = View.GONE
                holder.pagerIndicator.visibility = View.GONE
                holder.subtitleView.visibility = View.GONE
            } else {
                holder.titleView.visibility = View.VISIBLE
                holder.recyclerView.visibility = View.VISIBLE
                // A single page needs no indicator, so it shows only for two or more items.
                holder.pagerIndicator.visibility = if (showPagerIndicator && size > 1) View.VISIBLE else View.GONE
            }
        }
    }

    override fun reload() {
        needsRefresh = true
        super.reload()
    }

    override fun bindViewHolder(holder: CardHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        // Stored before loadItems runs so that loadItems and updateEmptyState can reach this
        // holder.
        holderRef = WeakReference(holder)
        if (needsRefresh) {
            loadItems()
            needsRefresh = false
        }
        updateEmptyState()
    }

    abstract fun loadItems()

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val carousel: Ticker = view.findViewById(R.id.carousel)
        val titleView: BetterTextView = view.findViewById(R.id.cardTitle)
        val subtitleView: BetterTextView = view.findViewById(R.id.cardSubtitle)
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val pagerIndicator: ScrollingPagerIndicator = view.findViewById(R.id.pagerIndicator)
    }
}
