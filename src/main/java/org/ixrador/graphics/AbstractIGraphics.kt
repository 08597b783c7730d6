/*
 * Declares a drawing API in the manner of AWT's Graphics2D. It has one current colour for outlines
 * and fills, line width and dash, global alpha, fonts with measurement, and translation and
 * rotation. Paths are built by beginPath, moveTo, lineTo and closePath, then painted by stroke or
 * fill.
 */
package org.ixrador.graphics

import org.ixrador.color.CPColor
import org.ixrador.font.CPFont
import org.ixrador.font.CPFontMetrics
import org.ixrador.geom.Point2D
import org.ixrador.geom.Rectangle2D
import org.ixrador.geom.Shape

abstract class AbstractIGraphics {
    abstract fun getLineWidth(): Double
    abstract fun setLineWidth(lineWidth: Double)
    abstract fun setLineDash(dashPattern: FloatArray?)
    abstract fun setGlobalAlpha(alpha: Double)
    abstract fun getColor(): CPColor
    abstract fun setColor(color: CPColor)
    abstract fun draw(geometry: Shape?)
    abstract fun fill(geometry: Shape?)
    abstract fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int)
    abstract fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double)
    abstract fun fillRectangle(x: Int, y: Int, width: Int, height: Int)
    abstract fun drawRectange(x: Int, y: Int, width: Int, height: Int)
    abstract fun drawPoint(point: Point2D?)
    abstract fun setTextBaseline(baseline: TextBaseline?)
    abstract fun setFont(font: CPFont?)
    /**
     * The tests expect these bounds relative to the baseline: y is about minus the ascent, and
     * height is about ascent plus descent.
     */
    abstract fun getStringBounds(text: String?): Rectangle2D
    abstract fun getStringWidth(text: String?): Float
    abstract fun getStringHeight(text: String?): Float
    abstract fun getAscent(): Double
    abstract fun getDescent(): Double
    abstract fun getFontMetrics(): CPFontMetrics?
    abstract fun drawString(text: String?, x: Float, y: Float)
    abstract fun translate(x: Int, y: Int)
    /**
     * Radians, not degrees: the tests turn a quarter with Math.PI / 2, unlike
     * GraphicsContext2D.rotate, which takes 90.
     */
    abstract fun rotate(theta: Double)
    abstract fun beginPath()
    abstract fun moveTo(x: Double, y: Double)
    abstract fun lineTo(x: Double, y: Double)
    abstract fun closePath()
    abstract fun stroke()
    abstract fun fill()
}
