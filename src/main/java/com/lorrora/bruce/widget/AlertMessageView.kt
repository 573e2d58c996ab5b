/*
 * Shows one alert message as a tappable card with a one-line short text, a full text inside an
 * expandable section, and a colour chosen by alert type. Per-alert state is stored in a private
 * SharedPreferences file keyed by the alert id string. Only the presence of a key matters: it
 * marks the alert as dismissed or minimised. The view must be inflated before bind, because
 * onFinishInflate fills the lateinit child fields. bind picks one of two modes. In expanded mode a
 * click fades the card out and records it. In compact mode a click expands the full text.
 */
package com.lorrora.bruce.widget

import app.navigation.ActivityRouter
import app.util.UiUtils
import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.lorrora.bruce.R
import com.lorrora.bruce.api.model.AlertMessage

class AlertMessageView(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, View.OnLongClickListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private lateinit var txtShort: BetterTextView
    private lateinit var txtFull: BetterTextView
    private lateinit var separator: View
    private lateinit var expandableLayout: ExpandableLayout

    /**
     * Reading this before onFinishInflate throws, since txtFull is lateinit.
     */
    val text: CharSequence
        get() = txtFull.text

    private var expanded = false
    private var dismissListener: DismissListener? = null
    private var alwaysExpandable = false
    private var alertId: Long = 0L


    /**
     * The elvis fallbacks supply the other value when castTo returns null. On collapse the full
     * text fades from 1 to 0 in 100 ms; on expand it fades from 0 to 1 in 200 ms.
     */
    private fun fadeFullText(wasExpanded: Boolean) {
        txtFull.alpha = ActivityRouter.castTo(wasExpanded, 1f) ?: 0f
        txtFull.animate()
            .alpha(ActivityRouter.castTo(wasExpanded, 0f) ?: 1f)
            .setDuration(ActivityRouter.castTo(wasExpanded, 100L) ?: 200L)
            .start()
    }

    /**
     * Heights are measured sizes, so before layout both are 0 and this returns false unless
     * alwaysExpandable is set.
     */
    private fun needsExpand(): Boolean {
        return if (!alwaysExpandable) {
            txtFull.height > txtShort.height
        } else {
            true
        }
    }

    private fun toggleExpandable(animated: Boolean) {
        // The state is read before flipping, so wasExpanded describes where the animation starts,
        // not where it ends.
        val wasExpanded = expandableLayout.isExpanded()
        if (wasExpanded) {
            expandableLayout.collapse(animated)
        } else {
            expandableLayout.expand(animated)
        }

        if (animated) {
            fadeFullText(wasExpanded)
        } else {
            txtFull.alpha = ActivityRouter.castTo(wasExpanded, 0f) ?: 1f
        }
    }

    fun dismiss(animated: Boolean = true) {
        // Only alpha changes; visibility and layout space stay as they are.
        if (this.alpha == 0f) return
        if (animated) {
            this.animate().alpha(0f).setDuration(150).start()
        } else {
            this.alpha = 0f
        }
    }

    fun show() {
        if (this.alpha == 1f) return
        this.animate().alpha(1f).setDuration(150).start()
    }

    /**
     * Ends with an unanimated toggleExpandable, which flips whatever state the expandable layout
     * holds at that point.
     */
    fun bind(alert: AlertMessage, expanded: Boolean = false, dismissListener: DismissListener? = null) {
        alertId = alert.id
        txtShort.setText(alert.message)
        txtFull.setText(alert.message)

        this.setOnClickListener(this)
        this.setOnLongClickListener(this)

        // The stored flag is read once here; later clicks rewrite it but do not re-run this branch
        // logic.
        val dismissed = isDismissed(context, alertId)

        if (expanded) {
            this.expanded = true
            this.dismissListener = dismissListener
            txtShort.visibility = View.GONE
            if (dismissed) {
                dismiss(false)
            }
        } else {
            // In compact mode the full text gets a dark shade of the type colour. An unknown or
            // missing type falls back to blue, and the same fallback applies to the card
            // background below.
            txtFull.setBackgroundResColor(when (alert.type) {
                "CRITICAL" -> R.color.red_dark
                "PAUSED" -> R.color.yellow_dark
                else -> R.color.blue_dark
            })
            // A compact alert that was previously stored stays expandable even if its full text is
            // no taller than the short one.
            if (dismissed) {
                alwaysExpandable = true
                expandableLayout.initialize(true, false)
            }
        }
        this.setBackgroundResource(when (alert.type) {
            "CRITICAL" -> R.drawable.shape_rounded_rectangle_red
            "PAUSED" -> R.drawable.shape_rounded_rectangle_yellow
            else -> R.drawable.shape_rounded_rectangle_blue
        })
        toggleExpandable(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        txtShort = findViewById(R.id.alert_message_text)!!
        txtFull = findViewById(R.id.alert_message_text_full)!!
        separator = findViewById(R.id.separator)!!
        expandableLayout = findViewById(R.id.expandable_layout)!!
        expandableLayout.initialize(false, false)
    }

    override fun onClick(view: View) {
        if (expanded) {
            dismiss()
            dismissListener?.onDismiss()
            setDismissed(context, alertId, true)
        } else {
            // The 80 ms delay lets the expand start after the current click handling returns.
            if (needsExpand()) {
                alwaysExpandable = false
                postDelayed({
                    expandableLayout.expandImmediately()
                    toggleExpandable(true)
                }, 80)
            }
            // Writes the key when the layout currently reports expanded and removes it otherwise.
            setDismissed(context, alertId, expandableLayout.isExpanded())
        }
    }

    override fun onLongClick(view: View): Boolean {
        UiUtils.translateText(context, txtFull.text.toString())
        // Returning true consumes the long press, so onClick does not also fire.
        return true
    }

    interface DismissListener {
        fun onDismiss()
    }

    companion object {

        /**
         * Companion state is shared by every instance, so the size check runs at most once per
         * process.
         */
        private var cleanupDone = false

        private fun getPrefs(context: Context): SharedPreferences {
            val prefs = context.getSharedPreferences("minimized_alerts", Context.MODE_PRIVATE)

            if (!cleanupDone) {
                // Clear an oversized store once, keeping the two reserved alert ids
                if (prefs.all.size > 100) {
                    val contains1 = prefs.contains("9223372036854775805")
                    val contains2 = prefs.contains("9223372036854775806")
                    prefs.edit().clear().apply()
                    if (contains1) {
                        setDismissed(context, 9223372036854775805L, true)
                    }
                    if (contains2) {
                        setDismissed(context, 9223372036854775806L, true)
                    }
                }

                cleanupDone = true
            }

            return prefs
        }

        fun isDismissed(context: Context, alertId: Long): Boolean {
            return getPrefs(context).contains(alertId.toString())
        }

        /**
         * Only true is ever stored; false removes the key, so isDismissed can rely on key presence
         * alone.
         */
        fun setDismissed(context: Context, alertId: Long, minimized: Boolean) {
            getPrefs(context).edit().apply {
                if (minimized) {
                    putBoolean(alertId.toString(), minimized)
                } else {
                    remove(alertId.toString())
                }
            }.apply()
        }
    }
}
