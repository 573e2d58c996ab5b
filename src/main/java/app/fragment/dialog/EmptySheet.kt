package app.fragment.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.lorrora.bruce.R

/**
 * Dialog that shows an empty layout and is not cancelable.
 */
class EmptySheet : BaseDialogFragment() {

    init {
        // The sheet is not cancelable and swipe is turned off in onViewCreated, so only code that
        // holds the instance can close it.
        isCancelable = false
    }

    /**
     * Attaches the sheet to [ctx], applies [func] to it and shows it
     */
    fun show(ctx: Context, theme: Int?, func: EmptySheet.() -> Unit): EmptySheet {
        bindContext(ctx)
        setThemeOverride(theme)
        func()
        showSheet()
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable the swipe gesture of the sheet
        setSwipeEnabled(false)
    }

    override fun createContentView(): View {
        return LayoutInflater.from(activity).inflate(R.layout.fragment_bottom_sheet_empty, null)
    }

    companion object {
        /**
         * Convenience method for creating a [EmptySheet] instance
         *
         * @return an instance of [EmptySheet]
         */
        fun create(): EmptySheet {
            // No arguments are set, so there is no state to restore.
            return EmptySheet()
        }
    }
}
