package app.text.style

import app.geometry.s_2
import app.geometry.t_2

/**
 * Both indents are Long values, so they are compared, hashed and printed through s_2, not as plain
 * numbers.
 */
class TextIndent(
    val firstLine: Long = t_2.e(0),
    val restLine: Long = t_2.e(0)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false

        if (!s_2.e(firstLine, other.firstLine)) return false
        if (!s_2.e(restLine, other.restLine)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = s_2.i(firstLine)
        result = 31 * result + s_2.i(restLine)
        return result
    }

    override fun toString(): String {
        return "TextIndent(" +
            "firstLine=${s_2.j(firstLine)}, " +
            "restLine=${s_2.j(restLine)}" +
            ")"
    }

    companion object {
        /**
         * Same values as the default constructor.
         */
        val Zero = TextIndent()
    }
}
