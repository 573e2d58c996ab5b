package particles

import rendering.RenderSystem

class RenderSystemHolder {
    /**
     * This must be assigned before drawing, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var renderSystem: RenderSystem
}
