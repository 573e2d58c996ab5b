/*
 * Adapts one Article into a list card. The constructor sets the item identifier from the article
 * id, and createViewHolder looks up the card's child views once. bindViewHolder then fills those
 * views from the article on every bind. The image, read indicator and badge are shown or hidden
 * according to the photo, the read and old flags, and the publish date.
 */
package app.adapters2

import app.adapters.BaseItem
import android.view.View
import android.widget.ImageView
import app.account.items.ClickableListItem.ClassViewHolder
import app.account.items.ClickableListItem.ClassViewHolder.Companion.ImageSize
import app.format.DateFormatter
import app.util.ImageLoader
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Article
import com.lorrora.bruce.widget.AttentionIndicatorView
import com.lorrora.bruce.widget.BetterTextView
import java.util.Date

class ArticleItem(private val article: Article) : BaseItem<ArticleItem.ArticleViewHolder>() {

    override val layoutId: Int
        get() = R.layout.card_light_v4

    override val viewType: Int
        get() = R.id.anko_internals_id_article

    init {
        // The article id converted to Long becomes the item identifier, so items built from
        // articles with equal ids get equal identifiers.
        identifier = article.id.toLong()
    }

    override fun createViewHolder(view: View): ArticleViewHolder {
        return ArticleViewHolder(view)
    }

    override fun bindViewHolder(holder: ArticleViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)

        // The bound article is kept as the row view's tag, where it can be read back from the view
        // alone.
        holder.itemView.tag = article

        // A missing photo removes the image from layout (GONE). The else branch sets VISIBLE again
        // because a recycled holder may still be hidden from an earlier bind.
        if (article.photo == null) {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE
            ImageLoader.loadImageWithMode(
                holder.image,
                article.photo,
                true,
                true
            )
        }

        holder.title.text = article.title
        // A null publish date falls back to the current time, so an unpublished article shows
        // today's date; the badge below is shown in exactly that case.
        holder.date.text = DateFormatter.formatDateLongYear(article.publishedAt ?: Date(), null)
        // The indicator is HIGH only when the article is neither read nor old; for example,
        // isRead=false with isOld=true gives NONE.
        holder.attentionIndicator.setLevel(
            if (article.isRead || article.isOld) AttentionIndicatorView.Level.NONE else AttentionIndicatorView.Level.HIGH)
        holder.badge.visibility = if (article.publishedAt == null) View.VISIBLE else View.GONE
    }

    /**
     * Each child view is looked up once per holder, and the !! makes construction throw if the
     * layout lacks one of these ids.
     */
    class ArticleViewHolder(view: View) : ClassViewHolder(view, ImageSize.MEDIUM) {
        val image = view.findViewById<ImageView>(R.id.image)!!
        val title = view.findViewById<BetterTextView>(R.id.title)!!
        val date = view.findViewById<BetterTextView>(R.id.articleDate)!!
        val attentionIndicator = view.findViewById<AttentionIndicatorView>(R.id.articleIndicator)!!
        val badge = view.findViewById<BetterTextView>(R.id.articleBadge)!!

        init {
            image.isEnabled = false
            attentionIndicator.setGoneWhenNotVisible(true)
        }
    }
}
