package core.shared

/**
 * A value that [StateProviders]' provider hands down a composition; none is there unless one is
 * provided.
 */
interface StateValue
