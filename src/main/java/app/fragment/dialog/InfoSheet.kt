package app.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.MarkdownTextView

/**
 * Dialog that shows an information text based on the provided arguments.
 */
class InfoSheet : BaseDialogFragment() {

    /**
     * A missing key or a null passed to create reads as an empty string, so the views never get
     * null.
     */
    private val info get() = arguments?.getString("info") ?: ""

    private val title get() = arguments?.getString("title") ?: ""

    init {
        isCancelable = true
    }

    /**
     * Attaches the sheet to [ctx], applies [func] to it and shows it
     */
    fun show(ctx: Context, theme: Int? = null, func: InfoSheet.() -> Unit): InfoSheet {
        bindContext(ctx)
        setThemeOverride(theme)
        func()
        // The sheet is shown on the calling thread, not posted like the one in
        // IdentityVerificationSheet.
        showSheet()
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable the swipe gesture of the sheet
        setSwipeEnabled(false)

        // Get the text view that should contain the title, thus display the dialog title
        val titleTextView = view.findViewById<BetterTextView>(R.id.text_view_title)
        titleTextView.text = title

        // Get the text view that should contain the markdown text, thus display the dialog
        // text
        val markdownTextView = view.findViewById<MarkdownTextView>(R.id.text_view)
        // The info text is parsed as markdown, not set as plain text.
        markdownTextView.setMarkdown(info)
    }

    override fun createContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_bottom_sheet_info, null)
    }

    companion object {
        /**
         * Convenience method for creating a [InfoSheet] instance with the provided
         * arguments
         *
         * @param title the title of the sheet, this is optional
         * @param info the markdown supported info text of the sheet
         *
         * @return an instance of [InfoSheet]
         */
        fun create(title: String?, info: String?): InfoSheet {
            // These keys must match the info and title getters. A null title is stored as is and
            // shows as empty text.
            return InfoSheet().apply {
                arguments = Bundle().apply {
                    putString("title", title)
                    putString("info", info)
                }
            }
        }
    }
}
