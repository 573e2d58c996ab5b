package text.span

import A0.l_2

import B0.Q1_2

import R7.s_2
import R7.y_2

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import e1.h_2

/**
 * Applies a [Shader] created by a [Q1_2] to a [TextPaint].
 *
 * @param shaderBrush [Q1_2] to create the [Shader].
 * @param alpha Opacity applied to the text paint.
 */
internal class ShaderBrushSpan(
    private val shaderBrush: Q1_2,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {
    private var cachedShader: s_2<l_2, Shader>? = null
    private var size: Long = l_2.b.a()

    fun setSize(size: Long) {
        this.size = size
    }

    override fun updateDrawState(textPaint: TextPaint) {
        h_2.a(textPaint, alpha)
        // Alpha is applied before this check, so it still takes effect while the size holds its
        // initial value and no shader is built.
        if (size == l_2.b.a()) return

        // Reuse the cached shader while the size it was created for is unchanged
        val shader = cachedShader?.let { cached ->
            if (l_2.h(cached.c().o(), size)) {
                cached.d()
            } else {
                null
            }
        } ?: shaderBrush.b(size)
        textPaint.shader = shader

        // Records the size this shader was built for, so the next draw at the same size skips
        // shaderBrush.b.
        cachedShader = y_2.a(l_2.c(size), shader)
    }
}
