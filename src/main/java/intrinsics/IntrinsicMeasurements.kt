package intrinsics

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

/**
 * Finds the intrinsic sizes of a [LayoutModifier] by measuring it once around a child whose
 * measured size is that child's own intrinsic size.
 */
internal object IntrinsicMeasurements {
    /** Size given to the side that is not asked for when the constraints leave it unbounded. */
    private const val LargeDimension = (1 shl 24) - 1

    fun minIntrinsicWidth(
        measurer: LayoutModifier,
        scope: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int = measure(measurer, scope, measurable, max = false, width = true, Constraints(maxHeight = height)).width

    fun minIntrinsicHeight(
        measurer: LayoutModifier,
        scope: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int = measure(measurer, scope, measurable, max = false, width = false, Constraints(maxWidth = width)).height

    fun maxIntrinsicWidth(
        measurer: LayoutModifier,
        scope: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        height: Int
    ): Int = measure(measurer, scope, measurable, max = true, width = true, Constraints(maxHeight = height)).width

    fun maxIntrinsicHeight(
        measurer: LayoutModifier,
        scope: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        width: Int
    ): Int = measure(measurer, scope, measurable, max = true, width = false, Constraints(maxWidth = width)).height

    private fun measure(
        measurer: LayoutModifier,
        scope: IntrinsicMeasureScope,
        measurable: IntrinsicMeasurable,
        max: Boolean,
        width: Boolean,
        constraints: Constraints
    ) = with(measurer) {
        IntrinsicsMeasureScope(scope).measure(IntrinsicChild(measurable, max, width), constraints)
    }

    /** Lets the modifier's measure block run on an intrinsic measure scope. */
    private class IntrinsicsMeasureScope(scope: IntrinsicMeasureScope) :
        MeasureScope, IntrinsicMeasureScope by scope

    /**
     * The child as a [Measurable]: measuring it gives its min or max intrinsic width or height,
     * and the bound of the constraints (or [LargeDimension]) on the other side.
     */
    private class IntrinsicChild(
        private val measurable: IntrinsicMeasurable,
        private val max: Boolean,
        private val width: Boolean
    ) : Measurable {
        override val parentData: Any?
            get() = measurable.parentData

        override fun measure(constraints: Constraints): Placeable {
            if (width) {
                val w = if (max) measurable.maxIntrinsicWidth(constraints.maxHeight)
                else measurable.minIntrinsicWidth(constraints.maxHeight)
                val h = if (constraints.hasBoundedHeight) constraints.maxHeight else LargeDimension
                return EmptyPlaceable(w, h)
            }
            val h = if (max) measurable.maxIntrinsicHeight(constraints.maxWidth)
            else measurable.minIntrinsicHeight(constraints.maxWidth)
            val w = if (constraints.hasBoundedWidth) constraints.maxWidth else LargeDimension
            return EmptyPlaceable(w, h)
        }

        override fun minIntrinsicWidth(height: Int) = measurable.minIntrinsicWidth(height)

        override fun maxIntrinsicWidth(height: Int) = measurable.maxIntrinsicWidth(height)

        override fun minIntrinsicHeight(width: Int) = measurable.minIntrinsicHeight(width)

        override fun maxIntrinsicHeight(width: Int) = measurable.maxIntrinsicHeight(width)
    }

    /** A placeable of a given size that places nothing. */
    private class EmptyPlaceable(width: Int, height: Int) : Placeable() {
        init {
            measuredSize = IntSize(width, height)
        }

        override fun get(alignmentLine: AlignmentLine): Int = AlignmentLine.Unspecified

        override fun placeAt(
            position: IntOffset,
            zIndex: Float,
            layerBlock: (GraphicsLayerScope.() -> Unit)?
        ) {
        }
    }
}
