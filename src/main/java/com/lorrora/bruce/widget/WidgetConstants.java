/*
 * Declares a final class with no members at all.
 */
package com.lorrora.bruce.widget;

public final class WidgetConstants {
}
