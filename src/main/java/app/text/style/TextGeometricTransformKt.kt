package app.text.style

import j1.a_2

/**
 * Interpolates between two [TextGeometricTransform]s, using [fraction].
 */
fun lerp(
    start: TextGeometricTransform,
    stop: TextGeometricTransform,
    fraction: Float
): TextGeometricTransform {
    // Both fields use the same fraction, passed as given to a_2.a.
    return TextGeometricTransform(
        scaleX = a_2.a(start.scaleX, stop.scaleX, fraction),
        skewX = a_2.a(start.skewX, stop.skewX, fraction)
    )
}
