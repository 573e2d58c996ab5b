/*
 * A subtype of javax.inject.Provider that declares no members of its own.
 */
package injection;

import javax.inject.Provider;

public interface Factory<T> extends Provider<T> {
}
