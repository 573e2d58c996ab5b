/*
 * Holds a single Compose composition local for an optional StateValue, which reads null wherever
 * no value is provided.
 */
package core.shared

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

object StateProviders {
    private val provider: ProvidableCompositionLocal<StateValue?> = compositionLocalOf { null }

    fun getProvider(): ProvidableCompositionLocal<StateValue?> {
        return provider
    }
}
