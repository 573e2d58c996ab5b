package ripple

import state.LocalKey
import state.LocalKeys

/**
 * [LocalKey] holding the [RippleStyle], [DefaultRippleStyle] unless provided otherwise.
 */
val defaultAlpha: LocalKey<RippleStyle> =
    LocalKeys.staticLocalKey { DefaultRippleStyle }

/**
 * [RippleAlpha] with the highest alpha values.
 */
val alphaHigh = RippleAlpha(
    draggedAlpha = 0.16f,
    focusedAlpha = 0.24f,
    hoveredAlpha = 0.08f,
    pressedAlpha = 0.24f
)

/**
 * [RippleAlpha] with medium alpha values.
 */
val alphaMedium = RippleAlpha(
    draggedAlpha = 0.08f,
    focusedAlpha = 0.12f,
    hoveredAlpha = 0.04f,
    pressedAlpha = 0.12f
)

/**
 * [RippleAlpha] with the lowest alpha values.
 */
val alphaLow = RippleAlpha(
    draggedAlpha = 0.08f,
    focusedAlpha = 0.12f,
    hoveredAlpha = 0.04f,
    pressedAlpha = 0.10f
)
