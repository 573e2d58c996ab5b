/*
 * Four top-level functions that each pass a layout modifier, its measure scope, the wrapped
 * measurable and the fixed opposite dimension, unchanged, to the matching IntrinsicMeasurements
 * function and return its result.
 */
package intrinsics

import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier

// Default intrinsic measurements of a LayoutModifier, delegated to IntrinsicMeasurements.

public fun minIntrinsicWidth(
    measurer: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int =
    IntrinsicMeasurements.minIntrinsicWidth(measurer, scope, measurable, height)

/**
 * Height queries take a width as the fixed dimension, the mirror of the width queries, which take
 * a height.
 */
public fun minIntrinsicHeight(
    measurer: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int =
    IntrinsicMeasurements.minIntrinsicHeight(measurer, scope, measurable, width)

/**
 * The max variants have the same parameter order as the min variants, so callers can switch
 * between them without reordering arguments.
 */
public fun maxIntrinsicWidth(
    measurer: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    height: Int
): Int =
    IntrinsicMeasurements.maxIntrinsicWidth(measurer, scope, measurable, height)

public fun maxIntrinsicHeight(
    measurer: LayoutModifier,
    scope: IntrinsicMeasureScope,
    measurable: IntrinsicMeasurable,
    width: Int
): Int =
    IntrinsicMeasurements.maxIntrinsicHeight(measurer, scope, measurable, width)
