package app.text.style

import androidx.compose.ui.util.lerp

/**
 * Interpolates between two [TextGeometricTransform]s, using [fraction].
 */
fun lerp(
    start: TextGeometricTransform,
    stop: TextGeometricTransform,
    fraction: Float
): TextGeometricTransform {
    // Both fields use the same fraction, passed as given to lerp.
    return TextGeometricTransform(
        scaleX = lerp(start.scaleX, stop.scaleX, fraction),
        skewX = lerp(start.skewX, stop.skewX, fraction)
    )
}
