package text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

/**
 * Applies a [DrawStyle] to a [TextPaint].
 */
internal class DrawStyleSpan(
    private val drawStyle: DrawStyle
) : CharacterStyle(), UpdateAppearance {
    /**
     * The paint may be null, so each branch writes to it only when it is non-null.
     */
    override fun updateDrawState(paint: TextPaint?) {
        // A style matching neither branch leaves the paint as it is.
        when (val drawStyle = drawStyle) {
            Fill -> {
                paint?.style = Paint.Style.FILL
            }
            is Stroke -> {
                if (paint != null) {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = drawStyle.width
                    paint.strokeMiter = drawStyle.miter
                    paint.strokeJoin = drawStyle.join.toJoin()
                    paint.strokeCap = drawStyle.cap.toCap()
                    // The path effect is set on every stroke pass and cleared to null when
                    // pathEffect is null, so no earlier effect is kept.
                    paint.pathEffect = drawStyle.pathEffect?.asAndroidPathEffect()
                }
            }
        }
    }
}

/**
 * Maps a stroke cap value to the matching [Paint.Cap] value.
 */
private fun StrokeCap.toCap(): Paint.Cap {
    // Values that match none of the three caps fall back to BUTT.
    return when {
        this == StrokeCap.Butt -> Paint.Cap.BUTT
        this == StrokeCap.Round -> Paint.Cap.ROUND
        this == StrokeCap.Square -> Paint.Cap.SQUARE
        else -> Paint.Cap.BUTT
    }
}

/**
 * Maps a stroke join value to the matching [Paint.Join] value.
 */
private fun StrokeJoin.toJoin(): Paint.Join {
    // Values that match none of the three joins fall back to MITER.
    return when {
        this == StrokeJoin.Miter -> Paint.Join.MITER
        this == StrokeJoin.Round -> Paint.Join.ROUND
        this == StrokeJoin.Bevel -> Paint.Join.BEVEL
        else -> Paint.Join.MITER
    }
}
