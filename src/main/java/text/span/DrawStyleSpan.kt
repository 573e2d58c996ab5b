package text.span

import B0.S_2
import B0.W1_2
import B0.X1_2

import D0.g_2
import D0.k_2
import D0.l_2

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

/**
 * Applies a [g_2] draw style to a [TextPaint].
 */
internal class DrawStyleSpan(
    private val drawStyle: g_2
) : CharacterStyle(), UpdateAppearance {
    /**
     * The paint may be null, so each branch writes to it only when it is non-null.
     */
    override fun updateDrawState(paint: TextPaint?) {
        // A style matching neither branch leaves the paint as it is.
        when (val drawStyle = drawStyle) {
            k_2.a -> {
                paint?.style = Paint.Style.FILL
            }
            is l_2 -> {
                if (paint != null) {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = drawStyle.f()
                    paint.strokeMiter = drawStyle.d()
                    paint.strokeJoin = drawStyle.c().toJoin()
                    paint.strokeCap = drawStyle.b().toCap()
                    // The path effect is set on every stroke pass and cleared to null when e()
                    // returns null, so no earlier effect is kept.
                    paint.pathEffect = drawStyle.e()?.let { S_2.a(it) }
                }
            }
        }
    }
}

/**
 * Maps a stroke cap value to the matching [Paint.Cap] value.
 */
private fun Int.toCap(): Paint.Cap {
    // Values that match none of the three caps fall back to BUTT.
    return when {
        W1_2.g(this, W1_2.b.a()) -> Paint.Cap.BUTT
        W1_2.g(this, W1_2.b.b()) -> Paint.Cap.ROUND
        W1_2.g(this, W1_2.b.c()) -> Paint.Cap.SQUARE
        else -> Paint.Cap.BUTT
    }
}

/**
 * Maps a stroke join value to the matching [Paint.Join] value.
 */
private fun Int.toJoin(): Paint.Join {
    // Values that match none of the three joins fall back to MITER.
    return when {
        X1_2.g(this, X1_2.b.b()) -> Paint.Join.MITER
        X1_2.g(this, X1_2.b.c()) -> Paint.Join.ROUND
        X1_2.g(this, X1_2.b.a()) -> Paint.Join.BEVEL
        else -> Paint.Join.MITER
    }
}
