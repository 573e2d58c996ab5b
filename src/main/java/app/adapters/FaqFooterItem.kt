/*
 * Shows a fixed markdown footer at the bottom of the FAQ list; the text comes from a string
 * resource, so nothing depends on item data.
 */
package app.adapters

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BaseItem
import com.lorrora.bruce.R
import com.lorrora.bruce.app.FaqActivity
import com.lorrora.bruce.widget.MarkdownTextView

class FaqFooterItem : BaseItem<FaqFooterItem.FaqFooterHolder>() {

  override val placeholderLayoutId = R.id.faq_footer_item_placeholder
  override val layoutId = R.layout.faq_footer_item

  override fun getViewHolder(view: View): FaqFooterHolder {
    return FaqFooterHolder(view)
  }

  class FaqFooterHolder(view: View) : RecyclerView.ViewHolder(view) {
    val footer: MarkdownTextView = view.findViewById(R.id.title)

    /**
     * The text and link handler are set once when the holder is built, and there is no bindView
     * override because every footer looks the same.
     */
    init {
      footer.setMarkdown(view.context.getString(R.string.FAQ_Bottom_Text))
      // Any link in the footer opens the FAQ screen
      footer.setOnLinkClickListener { _, _ ->
        view.context.startActivity(Intent(view.context, FaqActivity::class.java))
        true
      }
    }
  }
}
