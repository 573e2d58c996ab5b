/*
 * Declares a final class holding no fields or methods.
 */
package com.lorrora.bruce.widget;

public final class WidgetUtils {
}
