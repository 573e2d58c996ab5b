package ripple

import indication.GeoCoder
import drawing.DrawStateLayer
import interaction.UserInteraction
import interaction.PressEvent
import state.ValueState
import async.LaunchScope

/**
 * Base class for ripple effects. Drawing and interaction handling are delegated to a
 * [RippleNode]; subclasses start and end the ripples themselves.
 *
 * @param bounded passed on to the [RippleNode]
 * @param rippleAlpha provides the [RippleAlpha] that defines alpha of a ripple
 */
abstract class AbstractRipple constructor(
    bounded: Boolean,
    rippleAlpha: ValueState<RippleAlpha>
) : GeoCoder {
    /**
     * Built once from the constructor arguments. drawRipple and handleInteraction both forward to
     * this same node.
     */
    private val node = RippleNode(bounded, rippleAlpha)
    /**
     * Draw the ripple in the given [scope] with the given [alpha] and [color].
     */
    fun drawRipple(scope: DrawStateLayer, alpha: Float, color: Long) =
        node.draw(scope, alpha, color)

    /**
     * Passes the [interaction] on to the [RippleNode], with [scope] for launching animations.
     *
     * @param interaction [UserInteraction] to handle
     * @param scope the [LaunchScope] to launch animations in
     */
    fun handleInteraction(interaction: UserInteraction, scope: LaunchScope) =
        node.handleInteraction(interaction, scope)

    /**
     * Add a new ripple for this [interaction], with [scope] to start animations from.
     *
     * @param interaction [PressEvent] the ripple belongs to
     */
    abstract fun startRipple(interaction: PressEvent, scope: LaunchScope)

    /**
     * Remove the ripple for this [interaction].
     *
     * @param interaction [PressEvent] the ripple belongs to
     */
    abstract fun endRipple(interaction: PressEvent?)
}
