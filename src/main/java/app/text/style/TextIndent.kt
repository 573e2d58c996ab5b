package app.text.style

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Both indents are TextUnit values, so they are compared, hashed and printed with their unit, not
 * as plain numbers.
 */
class TextIndent(
    val firstLine: TextUnit = 0.sp,
    val restLine: TextUnit = 0.sp
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false

        if (firstLine != other.firstLine) return false
        if (restLine != other.restLine) return false

        return true
    }

    override fun hashCode(): Int {
        var result = firstLine.hashCode()
        result = 31 * result + restLine.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextIndent(" +
            "firstLine=$firstLine, " +
            "restLine=$restLine" +
            ")"
    }

    companion object {
        /**
         * Same values as the default constructor.
         */
        val Zero = TextIndent()
    }
}
