/*
 * Custom view that draws each held particle render system every frame and keeps redrawing while
 * any remain, timing frames with FrameClock.
 */
package particles

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import nl.dionsegijn.konfetti.listeners.OnParticleSystemUpdateListener

open class ParticleView : View {
    val activeSystems: List<RenderSystemHolder>
        get() = systems
    private val systems: MutableList<RenderSystemHolder> = ArrayList()
    private var frameTimer = FrameClock()
    var onParticleSystemUpdateListener: OnParticleSystemUpdateListener?
        get() = null
        set(value) {}

    constructor(context: Context?, set: AttributeSet?) : super(context, set)

    constructor(context: Context?, set: AttributeSet?, defStyleAttr: Int) : super(context, set,
        defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val dt = frameTimer.tick()
        // Walks the list from last to first, so earlier entries are drawn over later ones.
        for (i in systems.size - 1 downTo 0) {
            systems[i].renderSystem.render(canvas, dt)
        }
        if (systems.size != 0) {
            invalidate()
        } else {
            // Resetting while idle keeps the first frame of a new burst from receiving the whole
            // idle gap as its time step.
            frameTimer.reset()
        }
    }

    class FrameClock {

        private var lastNanos = -1L

        /**
         * Returns the seconds since the previous tick, or 0 on the first tick after a reset. For
         * example, 16,000,000 ns becomes 16 ms, then 0.016 s.
         */
        fun tick(): Float {
            if (lastNanos == -1L) {
                lastNanos = System.nanoTime()
            }
            val nowNanos = System.nanoTime()
            val dt = (nowNanos - lastNanos) / 1000000.0f
            lastNanos = nowNanos
            return dt / 1000.0f
        }

        fun reset() {
            lastNanos = -1L
        }
    }
}
