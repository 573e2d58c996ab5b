package animation

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator for lists whose rows expand and collapse: rows fade in and out and move into place,
 * and a changed row is redrawn in place instead of cross-fading.
 */
class ListItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
