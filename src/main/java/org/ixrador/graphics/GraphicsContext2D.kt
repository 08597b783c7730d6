/*
 * Declares a 2D context in the manner of the HTML canvas: save and restore, transforms, separate
 * fill and stroke colours, paths with clipping, and text. CPCanvas drawing layers receive one.
 */
package org.ixrador.graphics

import org.ixrador.color.CPColor
import org.ixrador.font.CPFont
import org.ixrador.text.CPTextMetrics

interface GraphicsContext2D {
    fun getTextMetrics(text: String): CPTextMetrics
    /**
     * With isVertical true, color1 at the top runs to color2 at the bottom; with false it runs
     * left to right, as the gradient test checks.
     */
    fun drawGradient(color1: CPColor, color2: CPColor, x: Double, y: Double, w: Double, h: Double, isVertical: Boolean)
    fun save()
    fun restore()
    fun translate(x: Double, y: Double)
    fun scale(x: Double, y: Double)
    fun rotate(degrees: Double)
    fun transform(mxx: Double, myx: Double, mxy: Double, myy: Double, mxt: Double, myt: Double)
    /**
     * Replaces the whole matrix, whereas transform multiplies onto the current one; setTransform
     * with translation 0,60 followed by transform with 10,0 draws at 10,60.
     */
    fun setTransform(mxx: Double, myx: Double, mxy: Double, myy: Double, mxt: Double, myt: Double)
    fun setGlobalAlpha(alpha: Double)
    fun setFill(p: CPColor)
    fun setStroke(p: CPColor)
    fun setLineWidth(lw: Double)
    fun setFont(f: CPFont)
    fun fillText(text: String, x: Double, y: Double)
    fun beginPath()
    fun moveTo(x0: Double, y0: Double)
    fun lineTo(x1: Double, y1: Double)
    fun quadraticCurveTo(xc: Double, yc: Double, x1: Double, y1: Double)
    fun bezierCurveTo(xc1: Double, yc1: Double, xc2: Double, yc2: Double, x1: Double, y1: Double)
    fun rect(x: Double, y: Double, w: Double, h: Double)
    fun closePath()
    fun fill()
    fun stroke()
    fun clip()
    fun fillRect(x: Double, y: Double, w: Double, h: Double)
    fun strokeRect(x: Double, y: Double, w: Double, h: Double)
    fun strokeLine(x1: Double, y1: Double, x2: Double, y2: Double)
}
