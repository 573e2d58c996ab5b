package ripple

import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * [ProvidableCompositionLocal] holding the [RippleTheme], Compose's debug theme unless provided
 * otherwise.
 */
val defaultAlpha: ProvidableCompositionLocal<RippleTheme> =
    LocalRippleTheme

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
