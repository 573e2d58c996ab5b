/*
 * Fades a vertical stack of items into view and slides them up as progress goes from 0 to 1. After
 * inflation, onFinishInflate finds list_view, adds count copies of layoutResId, lets the subclass
 * bind each one, then hides the view. Setting progress sets alpha and, until progress first
 * reaches 1, offsets each item below its slot. reset clears that latch and returns progress to 0.
 * viewHeight comes from onSizeChanged, so offsets are zero before the first size pass.
 */
package onboarding.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.lorrora.bruce.R
import com.lorrora.bruce.app.OnboardingActivity.Companion.OnboardingAnimationView

abstract class AnimatedItemsView(context: Context, attrs: AttributeSet?) : OnboardingAnimationView(context, attrs) {

    private lateinit var listView: LinearLayout

    private var itemsInflated: Boolean = false
    private var revealed: Boolean = false
    private var viewHeight: Float = 0.toFloat()

    private val items = mutableListOf<View>()

    override var progress: Float = Float.NaN
        set(value) {

            if (field == value) {
                return
            }

            field = value

            this.alpha = value

            if (itemsInflated) {

                run {
                    // Once revealed, later progress values change only alpha, so the items stay
                    // where they are.
                    if (!revealed && value == 1f) { // Full progress reached, items stay in place from now on
                        revealed = true
                    }
                }

                run {
                    if (!revealed) {

                        var i = 0
                        val size = count
                        while (i < size) {
                            // Lower items start further down: with viewHeight 600 and i 3,
                            // distance is 900, and progress 0.5 gives translationY 450.
                            val currentDistance = viewHeight * (1 + (i / 6.0f))
                            items[i].translationY = currentDistance - (progress * currentDistance)
                            i++
                        }
                    }
                }
            }
        }

    abstract var count: Int

    abstract var layoutResId: Int

    override fun play() {

        alpha = 0f

        this.animate()
                .alpha(1f)
                .setDuration(750L)
                .start()
    }

    override fun reset() {
        // Clearing revealed first lets the progress assignment below push the items back to full
        // offset.
        revealed = false
        progress = 0f
    }

    override fun stop() {

    }

    abstract fun bindItem(itemView: View, index: Int)



    override fun onFinishInflate() {
        super.onFinishInflate()

        listView = findViewById(R.id.list_view)!!

        inflateItems()

        this.alpha = 0f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        viewHeight = h.toFloat()
    }

    private fun inflateItems() {
        val inflater = LayoutInflater.from(context)

        for (i in 0 until count) {

            val itemView = inflater.inflate(layoutResId, listView, false)

            bindItem(itemView, i)

            items.add(itemView)
            listView.addView(itemView)
        }

        itemsInflated = true
    }
}
