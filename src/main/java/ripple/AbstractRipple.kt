package ripple

import androidx.compose.foundation.IndicationInstance
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlinx.coroutines.CoroutineScope

/**
 * Base class for ripple effects. Drawing and interaction handling are delegated to a
 * [RippleNode]; subclasses start and end the ripples themselves.
 *
 * @param bounded passed on to the [RippleNode]
 * @param rippleAlpha provides the [RippleAlpha] that defines alpha of a ripple
 */
abstract class AbstractRipple constructor(
    bounded: Boolean,
    rippleAlpha: State<RippleAlpha>
) : IndicationInstance {
    /**
     * Built once from the constructor arguments. drawRipple and handleInteraction both forward to
     * this same node.
     */
    private val node = RippleNode(bounded, rippleAlpha)
    /**
     * Draw the ripple in the given [scope] with the given [alpha] and [color].
     */
    fun drawRipple(scope: DrawScope, alpha: Float, color: Long) =
        node.draw(scope, alpha, color)

    /**
     * Passes the [interaction] on to the [RippleNode], with [scope] for launching animations.
     *
     * @param interaction [Interaction] to handle
     * @param scope the [CoroutineScope] to launch animations in
     */
    fun handleInteraction(interaction: Interaction, scope: CoroutineScope) =
        node.handleInteraction(interaction, scope)

    /**
     * Add a new ripple for this [interaction], with [scope] to start animations from.
     *
     * @param interaction [PressInteraction.Press] the ripple belongs to
     */
    abstract fun startRipple(interaction: PressInteraction.Press, scope: CoroutineScope)

    /**
     * Remove the ripple for this [interaction].
     *
     * @param interaction [PressInteraction.Press] the ripple belongs to
     */
    abstract fun endRipple(interaction: PressInteraction.Press?)
}
