/*
 * Shows the active articles in a paged carousel that opens on the article whose id came in the
 * intent, marks each article as read when its page becomes current, and sends taps on an article's
 * photo or hint to a class screen, a studio screen or its website. The initialPosition getter
 * loads the articles and fills the pager items as a side effect. Until it has run, articles is
 * null and page changes mark nothing. Resume notifications to the base class are held back until
 * the first page change arrives.
 */
package com.lorrora.bruce.app

import app.adapters.ArticleItem
import android.content.Intent
import android.view.View
import carousel.PagedActivity
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.Article
import com.lorrora.bruce.widget.ArticleAdapter
import app.navigation.ActivityRouter
import app.util.UiUtils

class ArticlesActivity : PagedActivity<ArticleItem>(), ArticleAdapter.OnItemClickListener {
    private val titleResId = R.string.title_articles
    private var articles: List<Article>? = null
    private var firstLoad = true

    // Not forwarded until the first page change has been reported
    override fun onScreenResumed() {
        if (!firstLoad) {
            super.onScreenResumed()
        }
    }

    override fun onPositionChanged(position: Int) {
        super.onPositionChanged(position)

        // Only unread articles are written back, so returning to a page does not mark it again.
        articles?.get(position)?.let { article ->
            if (!article.isRead) {
                bookingStore.markArticleAsRead(article.id)
            }
        }

        // Clearing the flag before the call lets the override forward this and every later resume
        // to the base class.
        firstLoad = false
        onScreenResumed()
    }

    override val titleRes: Int
        get() = titleResId

    /**
     * Each read reloads the articles and replaces the items. With ids [5, 9, 12] and article_id 9
     * the result is 1. A missing extra or an id with no match gives 0, and with duplicate ids the
     * last match wins.
     */
    override val initialPosition: Int get() {
        val articleId = intentExtras.getLong("article_id", 0)
        var initialPosition = 0
        articles = bookingStore.getActiveArticles()
        val items = articles?.mapIndexed { index, article ->
            if (article.id == articleId) {
                initialPosition = index
            }
            ArticleItem(article, this)
        }
        this.items.set(items ?: ArrayList())
        return initialPosition
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.photo,
            R.id.hint -> {
                val article = view.tag as Article
                val classId = article.classId
                val studioId = article.studioId
                val website = article.website
                // Fallback used when ifTrue yields null, so an id the store cannot resolve opens
                // the generic scheme screen. A class id takes precedence over a studio id, and the
                // website is used only when both are null. If all three are null, the tap does
                // nothing.
                var cls: Class<*> = UrlSchemeActivity::class.java
                when {
                    classId != null -> {
                        cls = ActivityRouter.ifTrue(
                            creditsStore.getStudioClassById(classId) != null,
                            ClassActivity::class.java
                        ) ?: cls
                        val intent = Intent(this, cls)
                        intent.putExtra("class_id", classId)
                        startActivity(intent)
                    }
                    studioId != null -> {
                        cls =
                            ActivityRouter.ifTrue(classStore.findStudio(studioId) != null, StudioActivity::class.java) ?: cls
                        val intent = Intent(this, cls)
                        intent.putExtra("studio_id", studioId)
                        startActivity(intent)
                    }
                    website != null -> {
                        UiUtils.openUrl(this, website)
                    }
                }
            }
            else -> {
                super.onClick(view)
            }
        }
    }
}
