/*
 * Single-method callback for the canvas's new width and height in pixels.
 */
package org.ixrador.canvas

fun interface CanvasListener {
    fun sizeChange(width: Int, height: Int)
}
