/*
 * Layer callback receiving a 2D context and the area's width and height.
 */
package org.ixrador.canvas

import org.ixrador.graphics.GraphicsContext2D

fun interface GraphicsContextDrawing {
    fun draw(g: GraphicsContext2D, width: Double, height: Double)
}
