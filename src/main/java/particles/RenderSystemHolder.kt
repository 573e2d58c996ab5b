/*
 * Mutable box holding one render system; reading it before assignment throws.
 */
package particles

import nl.dionsegijn.konfetti.emitters.RenderSystem

class RenderSystemHolder {
    lateinit var renderSystem: RenderSystem
}
