package app.text.style

import androidx.compose.ui.unit.lerp

/**
 * Interpolates between two [TextIndent]s, using [fraction].
 */
fun lerp(start: TextIndent, stop: TextIndent, fraction: Float): TextIndent {
    // Each indent is interpolated separately with the same fraction through lerp.
    return TextIndent(
        firstLine = lerp(start.firstLine, stop.firstLine, fraction),
        restLine = lerp(start.restLine, stop.restLine, fraction)
    )
}
