package app.geometry

/**
 * An immutable 2D, axis-aligned, integer bounded rectangle defined by [left], [top], [right],
 * and [bottom] coordinates.
 */
class IntRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
) {
    /**
     * The distance between the left and right edges of this rectangle.
     */
    val width: Int
        get() = right - left

    /**
     * The distance between the top and bottom edges of this rectangle.
     */
    val height: Int
        get() = bottom - top

    override fun equals(other: Any?): Boolean {
        // Width and height follow from the edges, so comparing the four edges is enough.
        return other is IntRect &&
                left == other.left &&
                top == other.top &&
                right == other.right &&
                bottom == other.bottom
    }

    /**
     * Mixes the four edges with the usual multiplier of 31, so rectangles that are equal by equals
     * always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result

    }

    override fun toString(): String =
        "IntRect.fromLTRB($left, $top, $right, $bottom)"

    companion object {
        /**
         * An rectangle with zero width and height, and with its top-left corner at zero
         */
        private val Zero = IntRect(0, 0, 0, 0)
    }
}
