/*
 * Shows a news article as a row: an optional photo, category, date, title, Markdown body with a
 * share action, and a call-to-action hint. One click listener is wired to the photo, footer
 * divider and hint when the holder is created. Binding then tags the photo and hint with the
 * current article, so the shared listener can tell which article was tapped.
 */
package app.adapters

import app.adapters.ArticleItem.ArticleViewHolder

import android.view.View
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.format.DateFormatter
import app.adapters.BaseItem
import app.util.ImageLoader
import app.util.UiUtils
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Article
import com.lorrora.bruce.widget.ArticleCategoryTextView
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.MarkdownTextView
import java.util.Date

class ArticleItem(
    private val article: Article, private val onClickListener: View.OnClickListener,
) : BaseItem<ArticleItem.ArticleViewHolder>() {
    override val viewType: Int = R.id.article
    override val layoutResId: Int = R.layout.item_article

    /**
     * Listeners and bottom padding are applied once per created holder, not on each bind, because
     * holders are reused.
     */
    override fun createViewHolder(view: View): ArticleViewHolder {
        val holder = ArticleViewHolder(view)
        holder.photoView.setOnClickListener(onClickListener)
        holder.footerDivider.setOnClickListener(onClickListener)
        holder.hintView.setOnClickListener(onClickListener)
        UiUtils.applyBottomPadding(view.findViewById(R.id.container))
        return holder
    }

    override fun bindViewHolder(holder: ArticleViewHolder, payloads: List<Any>) {
        super.bindViewHolder(holder, payloads)
        // These tags are rewritten on every bind so a recycled holder never reports the article it
        // showed before.
        holder.photoView.tag = article
        holder.hintView.tag = article

        if (article.photo == null) {
            holder.photoView.isGone = true
        } else {
            holder.photoView.isVisible = true
            ImageLoader.loadImageWithMode(holder.photoView, article.photo, true, true)
        }
        holder.categoryView.category = article.category
        // A missing publish date falls back to the current moment.
        holder.dateView.text = DateFormatter.formatDateLongYear(article.publishedAt ?: Date(), null)
        holder.titleView.text = article.title
        holder.contentView.setMarkdown(UiUtils.padWithSpaces(article.content))
        // The footer divider is handed to the share binding as well as getting the click listener
        // above.
        holder.contentView.bindShareAction(holder.footerDivider, article.title, null)


        // Targets are checked in a fixed order: class, then studio, then website. An article with
        // both a classId and a website gets the book label, and one with none of them gets 0.
        val cta =
            if (article.classId != null) {
                    R.string.article_action_book
                } else if (article.studioId != null) {
                    R.string.article_action_view
                } else if (article.website != null) {
                    R.string.article_action_open
                } else 0

        // Zero means no action, so the hint is hidden. Otherwise it is shown again, because a
        // recycled holder may have hidden it.
        if (cta == 0) {
            holder.hintView.isGone = true
        } else {
            holder.hintView.setText(cta)
            holder.hintView.isVisible = true
        }
    }

    class ArticleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoView: ImageView = itemView.findViewById(R.id.photo)
        val titleView: BetterTextView = itemView.findViewById(R.id.article_title)
        val contentView: MarkdownTextView = itemView.findViewById(R.id.article_content)
        val dateView: BetterTextView = itemView.findViewById(R.id.article_date)
        val categoryView: ArticleCategoryTextView = itemView.findViewById(R.id.article_category)
        val footerDivider: View = itemView.findViewById(R.id.footer_divider)
        val hintView: BetterTextView = itemView.findViewById(R.id.hint)
    }
}
