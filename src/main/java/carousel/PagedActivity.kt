/*
 * Shows items from a FastAdapter in a horizontal RecyclerView that snaps one page at a time, and
 * keeps the forward and back action-bar buttons in step with the visible page. The activity
 * registers itself with ArticleAdapter as the listener. Its position callback stores the page
 * index and refreshes the buttons, and its two action callbacks scroll one page either way.
 * Subclasses supply the title and the starting page.
 */
package carousel

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.AppActivity
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.ArticleAdapter
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.IItem
import com.mikepenz.fastadapter.adapters.ItemAdapter

abstract class PagedActivity<Item : IItem<out RecyclerView.ViewHolder>> : AppActivity(),
    ArticleAdapter.OnItemClickListener {

    /**
     * Subclasses fill this list, and the FastAdapter below wraps it, so its size is the count the
     * buttons are checked against.
     */
    val items = ItemAdapter<Item>()
    private val adapter = FastAdapter.with(items)
    private lateinit var recyclerView: RecyclerView
    /**
     * Index of the current page, written only by onCreate and onPositionChanged and readable by
     * subclasses.
     */
    protected var position = 0
        private set

    private val adapterItemCount: Int get() = adapter.itemCount

    abstract val titleRes: Int
    abstract val initialPosition: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article)
        actionBar.setBarContent(
            getString(titleRes),
            R.drawable.ic_favorite_black_24dp,
            0
        )
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        ArticleAdapter.attach(
            recyclerView,
            PagerSnapHelper(),
            ArticleAdapter.Behavior.NOTIFY_ON_SCROLL_STATE_IDLE,
            this
        )
        // The start page is stored before the buttons are set, so they match it before any scroll
        // happens. Page 0 needs no scroll because the list already starts there.
        val startPosition = initialPosition
        position = startPosition
        updateNavButtons()
        if (startPosition != 0) recyclerView.scrollToPosition(startPosition)
        // Reports the current position once, 500 ms later, through the same path a scroll
        // uses.
        recyclerView.postDelayed({ onPositionChanged(position) }, 500)
    }

    private fun updateNavButtons() {
        // With one item or none, both buttons are reset through setActionButton and the position
        // checks below are skipped.
        val count = adapterItemCount.takeIf { it > 1 } ?: run {
            actionBar.setActionButton(0, false)
            actionBar.setActionButton(0, true)
            return
        }
        val pos = position
        // For 5 items, page 0 enables only forward, page 4 enables only back, and pages 1 to 3
        // enable both.
        val forward = pos < count - 1
        val back = pos in 1..<count
        actionBar.updateActionButton(R.drawable.ic_arrow_forward_black_24dp, false, forward)
        actionBar.updateActionButton(R.drawable.ic_arrow_back_black_24dp, true, back)
    }

    override fun onPositionChanged(position: Int) {
        this.position = position
        updateNavButtons()
    }

    override fun onPrimaryAction() {
        val pos = position
        // Guards the last page: with 3 items at page 2, the check 2 < 2 fails and nothing scrolls.
        if (pos < adapterItemCount - 1) ArticleAdapter.scrollTo(recyclerView, pos + 1)
    }

    override fun onTertiaryAction() {
        val pos = position
        // Page 0 has no previous page, so back does nothing there.
        if (pos > 0) ArticleAdapter.scrollTo(recyclerView, pos - 1)
    }
}
