package intrinsics

// Default intrinsic measurements of a LayoutMeasurer, delegated to IntrinsicMeasurements.

public fun minIntrinsicWidth(
    measurer: LayoutMeasurer,
    scope: IntrinsicScope,
    measurable: MeasurableLayout,
    height: Int
): Int =
    IntrinsicMeasurements.minIntrinsicWidth(measurer, scope, measurable, height)

/**
 * Each default forwards its arguments unchanged to IntrinsicMeasurements. The Int argument is the
 * fixed opposite dimension: a height for widths, a width for heights.
 */
public fun minIntrinsicHeight(
    measurer: LayoutMeasurer,
    scope: IntrinsicScope,
    measurable: MeasurableLayout,
    width: Int
): Int =
    IntrinsicMeasurements.minIntrinsicHeight(measurer, scope, measurable, width)

public fun maxIntrinsicWidth(
    measurer: LayoutMeasurer,
    scope: IntrinsicScope,
    measurable: MeasurableLayout,
    height: Int
): Int =
    IntrinsicMeasurements.maxIntrinsicWidth(measurer, scope, measurable, height)

public fun maxIntrinsicHeight(
    measurer: LayoutMeasurer,
    scope: IntrinsicScope,
    measurable: MeasurableLayout,
    width: Int
): Int =
    IntrinsicMeasurements.maxIntrinsicHeight(measurer, scope, measurable, width)
