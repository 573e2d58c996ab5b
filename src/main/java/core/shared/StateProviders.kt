package core.shared

import core.provider.LazyProvider
import core.provider.ProviderFactory

/**
 * One shared provider for the whole process, and its factory yields null.
 */
object StateProviders {
    private val provider: LazyProvider<StateValue?> = ProviderFactory.create { null }

    fun getProvider(): LazyProvider<StateValue?> {
        return provider
    }
}
