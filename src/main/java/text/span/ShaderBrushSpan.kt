package text.span

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

import kotlin.math.roundToInt

/**
 * Applies a [Shader] created by a [ShaderBrush] to a [TextPaint].
 *
 * @param shaderBrush [ShaderBrush] to create the [Shader].
 * @param alpha Opacity applied to the text paint.
 */
internal class ShaderBrushSpan(
    private val shaderBrush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {
    private var cachedShader: Pair<Size, Shader>? = null
    private var size: Size = Size.Unspecified

    fun setSize(size: Size) {
        this.size = size
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.setAlpha(alpha)
        // Alpha is applied before this check, so it still takes effect while the size holds its
        // initial value and no shader is built.
        if (size == Size.Unspecified) return

        // Reuse the cached shader while the size it was created for is unchanged
        val shader = cachedShader?.let { cached ->
            if (cached.first == size) {
                cached.second
            } else {
                null
            }
        } ?: shaderBrush.createShader(size)
        textPaint.shader = shader

        // Records the size this shader was built for, so the next draw at the same size skips
        // shaderBrush.createShader.
        cachedShader = size to shader
    }
}

/**
 * Sets the paint's alpha from an opacity of 0 to 1; a NaN opacity leaves the alpha as it is.
 */
private fun TextPaint.setAlpha(alpha: Float) {
    if (!alpha.isNaN()) {
        this.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
    }
}
