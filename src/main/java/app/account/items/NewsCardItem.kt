/*
 * Card listing the active articles from BookingDataStore as ArticleItems. A listener registered at
 * construction reloads the card when articles change, and refreshData removes it. loadItems reads
 * the articles synchronously during the next bind.
 */
package app.account.items

import app.adapters2.ArticleItem
import app.booking.sync.BookingDataStore
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Article

class NewsCardItem(
        private val miscManager: BookingDataStore,
        eventListener: ClickableListItem.ItemClickListener
) : HomeCardItem(eventListener) {

    override fun getViewType() = R.id.cardHolder_news.toInt()

    private val refreshListener = object : BookingDataStore.NoOpListener() {
        override fun onArticlesChanged() {
            reload()
        }
    }

    init {
        itemId = ClickableListItem.ItemType.NEWS.ordinal.toLong()
        miscManager.addListener(refreshListener)
    }

    private fun bindArticles(data: List<Article>) {
        itemAdapter.set(data.map { ArticleItem(it) })
    }

    override fun loadItems() {
        val data = miscManager.getActiveArticles()
        bindArticles(data)
    }

    override fun refreshData() {
        miscManager.removeListener(refreshListener)
    }

    override fun bindViewHolder(holder: CardHolder, payloads: List<Any>) {
        // Set before the base bind, so the title is hidden again when no articles are active.
        holder.titleView.setText(R.string.section_title_news)

        super.bindViewHolder(holder, payloads)
    }
}
