package app.geometry

/**
 * Text size holding a unit type in the upper bits and a float value in the lower 32 bits.
 */
@kotlin.jvm.JvmInline
value class TextUnit internal constructor(@Suppress("unused") private val packedValue: Long) {
    /**
     * The unit type bits of this [TextUnit].
     */
    internal val rawType: Long
        get() = 0x0000_00ff_0000_0000L and packedValue

    /**
     * Returns the type of this [TextUnit]: unspecified, sp or em.
     */
    val type: TextUnitType
        get() = TextUnitTypes[rawType.ushr(32).toInt()]

    /**
     * Returns the value of this [TextUnit].
     */
    val value: Float
        get() {
            // The low 32 bits hold the raw bits of the float, not a converted integer, so they
            // must be read back with fromBits.
            val valueBits = ((0x0000_0000_ffff_ffffL and packedValue).toInt())
            return Float.fromBits(valueBits)
        }

    override fun toString(): String {
        val unit = when (type) {
            // Returns early, so Unspecified never prints its NaN value.
            TextUnitType.Unspecified -> return "Unspecified"
            TextUnitType.Sp -> "sp"
            TextUnitType.Em -> "em"
            else -> return "Invalid"
        }

        // A value of 14 in sp prints as "14.0.sp", because the float is printed with its decimal
        // part.
        return "$value.$unit"
    }

    /**
     * The array order must match the unit bits in TextUnitType: index 0 is Unspecified, 1 is Sp
     * and 2 is Em.
     */
    companion object {
        // Indexed by the unit type bits shifted down by 32
        private val TextUnitTypes =
            arrayOf(TextUnitType.Unspecified, TextUnitType.Sp, TextUnitType.Em)

        /**
         * TextUnit constant that can be used to indicate that TextUnit has undefined unit.
         */
        val Unspecified = pack(0L, Float.NaN)
    }
}

/**
 * Packs a unit type (already in the upper bits) and a float value (its raw bits in the lower 32
 * bits) into a [TextUnit].
 */
internal fun pack(unitType: Long, v: Float): TextUnit =
    TextUnit(unitType or (v.toRawBits().toLong() and 0xFFFF_FFFFL))
