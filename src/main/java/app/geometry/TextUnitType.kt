package app.geometry

/**
 * The unit sits in the upper 32 bits: 1 shifted left by 32 for Sp, 2 for Em, and 0 for
 * Unspecified.
 */
@kotlin.jvm.JvmInline
value class TextUnitType internal constructor(@Suppress("unused") private val packedValue: Long) {
    companion object {
        /**
         * TextUnitType constant that can be used to indicate that TextUnit has undefined unit.
         */
        val Unspecified = TextUnitType(0L)

        /**
         * TextUnitType constant that can be used to indicate that TextUnit has em unit.
         */
        val Em = TextUnitType(0x0000000200000000)

        /**
         * TextUnitType constant that can be used to indicate that TextUnit has sp unit.
         */
        val Sp = TextUnitType(0x0000000100000000)
    }

    /**
     * Compares the whole packed value, so anything but the three constants prints "Invalid".
     */
    override fun toString(): String {
        return when (this) {
            Unspecified -> "Unspecified"
            Em -> "Em"
            Sp -> "Sp"
            else -> "Invalid"
        }
    }
}
