/*
 * Two modes. Animatable.Defaults.animate substitutes Immediately when the mode argument is
 * omitted.
 */
package app.animation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IterationMode {
    Immediately,
    OnIterationFinish;

    private static final EnumEntries<IterationMode> entries = EnumEntriesKt.enumEntries(values());
}
