/*
 * Immutable rectangle whose nested Double is its only concrete kind.
 */
package org.ixrador.geom

/**
 * Spelled kotlin.Double because the nested class Double shadows that name here.
 */
abstract class Rectangle2D(val x: kotlin.Double, val y: kotlin.Double, private val width: kotlin.Double, private val height: kotlin.Double) : Shape {
    fun getWidth(): kotlin.Double = width
    fun getHeight(): kotlin.Double = height

    class Double(x: kotlin.Double, y: kotlin.Double, w: kotlin.Double, h: kotlin.Double) : Rectangle2D(x, y, w, h)
}
