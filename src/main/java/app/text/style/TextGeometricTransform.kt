/*
 * Holds a horizontal scale and skew for text as an immutable value compared field by field. The
 * defaults, 1 and 0, make TextGeometricTransform() equal to Identity.
 */
package app.text.style

class TextGeometricTransform(val scaleX: Float = 1f, val skewX: Float = 0f) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false

        if (scaleX != other.scaleX) return false
        if (skewX != other.skewX) return false

        return true
    }

    /**
     * Uses exactly the two fields that equals compares, so equal transforms always hash alike.
     */
    override fun hashCode(): Int {
        var result = scaleX.hashCode()
        result = 31 * result + skewX.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextGeometricTransform(scaleX=$scaleX, skewX=$skewX)"
    }

    companion object {
        /**
         * The default text geometry transform, with scaleX = 1f and skewX = 0f.
         */
        val Identity = TextGeometricTransform(scaleX = 1f, skewX = 0f)
    }
}
