package ripple

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.clipRect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The state layer of a ripple: while the component is hovered, focused or dragged, a circle of the
 * ripple color is drawn over it, its alpha animated to the matching value of [rippleAlpha]. Only
 * the latest of these interactions counts.
 *
 * @param bounded whether the circle is clipped to the bounds of the component
 */
internal class RippleNode(
    private val bounded: Boolean,
    private val rippleAlpha: State<RippleAlpha>
) {
    private val animatedAlpha = Animatable(0f)
    private val interactions: MutableList<Interaction> = mutableListOf()
    private var currentInteraction: Interaction? = null

    fun handleInteraction(interaction: Interaction, scope: CoroutineScope) {
        when (interaction) {
            is HoverInteraction.Enter -> interactions.add(interaction)
            is HoverInteraction.Exit -> interactions.remove(interaction.enter)
            is FocusInteraction.Focus -> interactions.add(interaction)
            is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
            is DragInteraction.Start -> interactions.add(interaction)
            is DragInteraction.Stop -> interactions.remove(interaction.start)
            is DragInteraction.Cancel -> interactions.remove(interaction.start)
            else -> return
        }
        val newInteraction = interactions.lastOrNull()
        if (currentInteraction == newInteraction) return
        if (newInteraction != null) {
            val alpha = rippleAlpha.value
            val targetAlpha = when (newInteraction) {
                is HoverInteraction.Enter -> alpha.hoveredAlpha
                is FocusInteraction.Focus -> alpha.focusedAlpha
                is DragInteraction.Start -> alpha.draggedAlpha
                else -> 0f
            }
            // Focus and drag fade in over 45 ms, hover over 15 ms.
            val duration = if (newInteraction is HoverInteraction.Enter) 15 else 45
            scope.launch { animatedAlpha.animateTo(targetAlpha, TweenSpec(duration, easing = LinearEasing)) }
        } else {
            // A drag fades out over 150 ms, the others over 15 ms.
            val duration = if (currentInteraction is DragInteraction.Start) 150 else 15
            scope.launch { animatedAlpha.animateTo(0f, TweenSpec(duration, easing = LinearEasing)) }
        }
        currentInteraction = newInteraction
    }

    /**
     * Draws the state layer in [scope]: a circle reaching the corners of the component, in [color]
     * with the animated alpha times [alpha].
     */
    fun draw(scope: DrawScope, alpha: Float, color: Long) {
        val layerAlpha = animatedAlpha.value * alpha
        if (layerAlpha <= 0f) return
        val modulatedColor = Color(color.toULong()).copy(alpha = layerAlpha)
        val radius = Offset(scope.size.width, scope.size.height).getDistance() / 2f
        if (bounded) {
            scope.clipRect { drawCircle(modulatedColor, radius) }
        } else {
            scope.drawCircle(modulatedColor, radius)
        }
    }
}
