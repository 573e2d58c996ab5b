package core.shared

/**
 * Int-backed mode values; [identity] wraps a raw value and [isEqual] compares two of them.
 */
class ModeConstants private constructor() {

    /**
     * identity returns its argument unchanged, so modeOne equals 1 and modeTwo equals 2.
     */
    companion object {
        val modeOne = identity(1)
        val modeTwo = identity(2)
        private val modeThree = identity(3)

        fun isEqual(left: Int, right: Int): Boolean = left == right

        fun identity(value: Int): Int = value
    }
}
