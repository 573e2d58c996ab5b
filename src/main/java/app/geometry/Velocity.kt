package app.geometry

/**
 * Immutable 2D floating-point two dimensional velocity. This is a measurement of change in
 * distance over a unit of time. The dimensions are in pixels per second.
 */
@kotlin.jvm.JvmInline
value class Velocity internal constructor(@Suppress("unused") private val packedValue: Long) {
    /**
     * The number of pixels per second of this [Velocity] along the horizontal axis.
     */
    val x: Float get() = Float.fromBits((packedValue shr 32).toInt())

    /**
     * The number of pixels per second of this [Velocity] along the vertical axis.
     */
    val y: Float get() = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())

    /**
     * Binary subtraction operator.
     *
     * Returns a velocity that is the result of subtracting [other]'s [x] and [y]
     * components from this velocity's [x] and [y] components, respectively.
     *
     * See also:
     *
     *  * [plus], which performs addition.
     */
    operator fun minus(other: Velocity): Velocity {
        // Each axis is subtracted on its own; (5, 1) minus (2, 3) gives (3, -2).
        return Velocity(x - other.x, y - other.y)
    }

    /**
     * Binary addition operator.
     *
     * Returns a velocity whose [x] value is the sum of the [x] values of [this] and [other],
     * and whose [y] value is the sum of the [y] values of [this] and [other].
     *
     * See also:
     *
     *  * [minus], which performs subtraction.
     */
    operator fun plus(other: Velocity): Velocity {
        // Each axis is added on its own; (5, 1) plus (2, 3) gives (7, 4).
        return Velocity(x + other.x, y + other.y)
    }

    /**
     * Scalar multiplication operator.
     *
     * Returns a velocity whose coordinates are the coordinates of the
     * left-hand-side operand (a velocity) multiplied by the scalar
     * right-hand-side operand (a float).
     */
    operator fun times(operand: Float): Velocity {
        // Both axes are scaled by the same factor; (2, -3) times 1.5 gives (3, -4.5).
        return Velocity(x * operand, y * operand)
    }

    /**
     * Creates a copy of this [Velocity] but with the given fields
     * replaced with the new values.
     */
    fun copy(
        x: Float = this.x,
        y: Float = this.y
    ) = Velocity(x, y)

    /**
     * Zero holds 0f on both axes, so adding it leaves a velocity unchanged.
     */
    companion object {
        /**
         * A velocity with zero magnitude.
         */
        val Zero = Velocity(0f, 0f)
    }

    override fun toString(): String {
        // Floats use Kotlin's default format, so a velocity of 1 and 2 prints as "(1.0, 2.0)
        // px/sec".
        return "(${x}, ${y}) px/sec"
    }

}

/**
 * Creates a [Velocity] with the raw bits of [x] in the upper 32 bits and those of [y] in the lower
 * 32 bits, as [Velocity.x] and [Velocity.y] read them back.
 */
fun Velocity(x: Float, y: Float): Velocity =
    Velocity((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))
