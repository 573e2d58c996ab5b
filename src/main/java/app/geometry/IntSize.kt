package app.geometry

/**
 * An immutable 2D integer size. The [width] is packed into the upper 32 bits and the [height]
 * into the lower 32 bits.
 */
@kotlin.jvm.JvmInline
value class IntSize internal constructor(@Suppress("unused") private val packedValue: Long) {
    /**
     * The horizontal aspect of the size.
     */
    val width: Int
        get() = (packedValue shr 32).toInt()

    /**
     * The vertical aspect of the size.
     */
    val height: Int
        get() = (packedValue and 0xFFFFFFFFL).toInt()

    /**
     * For a packed value of (3L shl 32) or 4L this prints "3 x 4".
     */
    override fun toString() = "${width} x ${height}"

    /**
     * Both halves are zero, so width and height read as 0.
     */
    companion object {
        /**
         * A size with zero width and height.
         */
        val Zero = IntSize(0L)
    }
}
