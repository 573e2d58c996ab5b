package app.util

import android.content.Context
import android.view.View

fun Context.dpToPx(dp: Float): Float = UiUtils.dpToPx(this, dp)

fun View.hideKeyboard() = UiUtils.hideKeyboard(this)

fun Context.isDarkMode(): Boolean = UiUtils.isDarkMode(this)

/**
 * Height for a map shown inside a sheet: half the screen's height.
 */
fun Context.mapHeight(): Int = resources.displayMetrics.heightPixels / 2
