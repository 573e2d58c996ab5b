package app.text.style

import W0.B_2

/**
 * Interpolates between two [TextIndent]s, using [fraction].
 */
fun lerp(start: TextIndent, stop: TextIndent, fraction: Float): TextIndent {
    // Each indent is interpolated separately with the same fraction through B_2.f.
    return TextIndent(
        firstLine = B_2.f(start.firstLine, stop.firstLine, fraction),
        restLine = B_2.f(start.restLine, stop.restLine, fraction)
    )
}
