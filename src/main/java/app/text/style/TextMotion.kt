/*
 * Describes text motion as a pair of a mode and an animated flag. The constructor is private, so
 * the predefined Static and Animated instances are the only ones. Equality compares both fields,
 * and toString names the predefined instance it equals.
 */
package app.text.style

class TextMotion private constructor(
    internal val type: MotionMode,
    internal val animated: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false

        if (type != other.type) return false
        if (animated != other.animated) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + animated.hashCode()
        return result
    }

    override fun toString(): String {
        // when matches by equals, so a motion equal to a predefined pair prints that pair's name,
        // and any other pair prints Invalid.
        return when (this) {
            Static -> {
                "TextMotion.Static"
            }
            Animated -> {
                "TextMotion.Animated"
            }
            else -> {
                "Invalid"
            }
        }
    }

    @kotlin.jvm.JvmInline
    internal value class MotionMode private constructor(private val value: Int) {
        companion object {
            val UNSET = MotionMode(1)
            val AUTO = MotionMode(2)
            val INHERIT = MotionMode(3)
        }
    }

    companion object {
        val Static = TextMotion(
            type = MotionMode.AUTO,
            animated = false
        )

        val Animated = TextMotion(
            type = MotionMode.UNSET,
            animated = true
        )
    }
}
