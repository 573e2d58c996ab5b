package app.extensions

import android.view.View

/**
 * Value-if-condition helpers: each returns [value] when the receiver (or [condition]) is true and
 * null otherwise, so the other value follows with ?:.
 */
infix fun <T> Boolean.then(value: T): T? = if (this) value else null

infix fun <T> Boolean.valueIf(value: T): T? = if (this) value else null

infix fun <T> Boolean.ifEnabled(value: T): T? = if (this) value else null

fun <T> choose(condition: Boolean, value: T): T? = if (condition) value else null

/**
 * The string [resId] from this view's context.
 */
fun View.getStringFrom(resId: Int): String = context.getString(resId)

/**
 * The plural [pluralsRes] for [quantity], with [quantity] as its format argument.
 */
fun View.formatPlural(pluralsRes: Int, quantity: Int): String =
    resources.getQuantityString(pluralsRes, quantity, quantity)
