/*
 * Declares no methods; Thumb.setTouchListener takes it as its parameter type.
 */
package com.lorrora.bruce.widget.rangebar;

public interface ThumbTouchListener {
}
