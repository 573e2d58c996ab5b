/*
 * Shows a non-cancelable message with an optional title, a markdown body and confirm and reject
 * buttons whose labels can be overridden. The four strings are stored in the arguments by create
 * and read back through getters when the view is built. Each button calls the host activity's
 * MessageListener, when it implements one, and then dismisses the dialog; through the base class,
 * that dismissal also notifies the host.
 */
package app.fragment.dialog

import app.fragment.dialog.MessageDialog.MessageListener

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.lorrora.bruce.R
import com.lorrora.bruce.widget.BetterTextView
import com.lorrora.bruce.widget.MarkdownTextView

class MessageDialog : BaseDialogFragment(), View.OnClickListener {
    interface MessageListener {
        fun onConfirm()
        fun onCancel()
    }

    companion object FACTORY {

        private const val PARAM_TITLE = "title"
        private const val PARAM_TEXT = "text"
        private const val PARAM_BUTTON_TEXT = "button_text"
        private const val PARAM_CANCEL_BUTTON_TEXT = "cancel_button_text"

        /**
         * Null button texts leave the labels that the layout provides.
         */
        fun show(
            context: Context,
            title: String?,
            text: String?,
            buttonText: String? = null,
            cancelButtonText: String? = null,
        ) {
            create(title, text, buttonText, cancelButtonText).show(context) {
            }
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun create(
            title: String?,
            text: String?,
            buttonText: String?,
            cancelButtonText: String?,
        ) = MessageDialog().apply {
            arguments = Bundle().apply {
                putString(PARAM_TITLE, title)
                putString(PARAM_TEXT, text)
                putString(PARAM_BUTTON_TEXT, buttonText)
                putString(PARAM_CANCEL_BUTTON_TEXT, cancelButtonText)
            }
        }
    }

    /**
     * Each getter re-reads the arguments bundle and yields null when the key or the bundle is
     * missing.
     */
    private val title get() = arguments?.getString(PARAM_TITLE)

    private val text get() = arguments?.getString(PARAM_TEXT)

    private val buttonText get() = arguments?.getString(PARAM_BUTTON_TEXT)

    private val cancelButtonText get() = arguments?.getString(PARAM_CANCEL_BUTTON_TEXT)

    init {
        retainInstance = true
    }

    fun show(ctx: Context, requestCode: Int? = null, func: MessageDialog.() -> Unit): MessageDialog {
        bindContext(ctx)
        setRequestCode(requestCode)
        func()
        display()
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCancelable = false
        val textTitle = view.findViewById<BetterTextView>(R.id.text_title)
        // Only null hides the title; an empty string keeps the view visible with no text.
        if (title == null) {
            textTitle.visibility = View.GONE
        } else {
            textTitle.text = title
        }
        val textBody = view.findViewById<MarkdownTextView>(R.id.text_body)
        // A null body hides the markdown view entirely; otherwise the text is rendered as
        // markdown.
        if (text == null) {
            textBody.visibility = View.GONE
        } else {
            textBody.setMarkdown(text!!)
        }
        val buttonConfirm = view.findViewById<BetterTextView>(R.id.button_confirm)
        buttonConfirm.setOnClickListener(this)
        // Copied to a local because a property with a custom getter cannot be smart-cast after the
        // null check.
        val buttonText = buttonText
        if (buttonText != null) {
            buttonConfirm.text = buttonText
        }
        val buttonReject = view.findViewById<BetterTextView>(R.id.button_reject)
        buttonReject.setOnClickListener(this)
        val cancelButtonText = cancelButtonText
        if (cancelButtonText != null) {
            buttonReject.text = cancelButtonText
        }
    }

    override fun createContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_message, null)
    }

    /**
     * Only the two buttons dismiss; other ids are ignored and leave the dialog open.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.button_confirm -> {
                (activity as? MessageListener)?.onConfirm()
                dismissAllowingStateLoss()
            }
            R.id.button_reject -> {
                (activity as? MessageListener)?.onCancel()
                dismissAllowingStateLoss()
            }
        }
    }
}
