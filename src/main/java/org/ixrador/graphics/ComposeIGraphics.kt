package org.ixrador.graphics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import org.ixrador.color.CPColor
import org.ixrador.font.CPFont
import org.ixrador.font.CPFontMetrics
import org.ixrador.geom.Point2D
import org.ixrador.geom.Rectangle2D
import org.ixrador.geom.Shape

/**
 * context may be null, but every drawing call dereferences it and throws NullPointerException if
 * it is.
 */
class  ComposeIGraphics(val context: DrawScope?): AbstractIGraphics() {
    private var baseline: TextBaseline = TextBaseline.Alphabetic

    override fun getLineWidth(): Double {
        return 0.0
    }

    override fun setLineWidth(lineWidth: Double) {
    }

    override fun setLineDash(dashPattern: FloatArray?) {
    }

    override fun setGlobalAlpha(alpha: Double) {
    }

    override fun getColor(): CPColor {
        TODO("Not yet implemented")
    }

    /**
     * One colour serves both outlines and fills. setColor must run before any drawing method, or
     * the !! throws.
     */
    private var color : CPColor? = null

    override fun setColor(color: CPColor) {
        this.color=color
    }

    override fun draw(geometry: Shape?) {
        // Only Rectangle2D shapes are drawn. Other shapes and null are ignored.
        if(geometry is Rectangle2D){
            context!!.drawRect(this.color!!.nativeColor,Offset(geometry.x.toFloat(),geometry.y.toFloat()),Size(geometry.getWidth().toFloat(),geometry.getHeight().toFloat()))
        }
    }

    override fun fill(geometry: Shape?) {
        if (geometry is Rectangle2D) {
            context!!.drawRect(
                this.color!!.nativeColor,
                Offset(geometry.x.toFloat(), geometry.y.toFloat()),
                Size(geometry.getWidth().toFloat(), geometry.getHeight().toFloat())
            )
        }
    }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) {
    }

    override fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double) {
        context!!.drawLine(this.color!!.nativeColor,Offset(x1.toFloat(),y1.toFloat()),Offset(x2.toFloat(),y2.toFloat()))
    }

    override fun fillRectangle(x: Int, y: Int, width: Int, height: Int) {
        // Int values convert to Float exactly only up to 16777216 (2^24). Larger values are
        // rounded.
        context!!.drawRect(this.color!!.nativeColor,Offset(x.toFloat(),y.toFloat()),Size(width.toFloat(),height.toFloat()))
    }

    override fun drawRectange(x: Int, y: Int, width: Int, height: Int) {
        context!!.drawRect(this.color!!.nativeColor,Offset(x.toFloat(),y.toFloat()),Size(width.toFloat(),height.toFloat()))

    }

    override fun drawPoint(point: Point2D?) {
    }

    override fun setTextBaseline(baseline: TextBaseline?) {
        // Passing null throws NullPointerException here, so baseline never becomes null.
        this.baseline=baseline!!
    }

    override fun setFont(font: CPFont?) {
    }

    override fun getStringBounds(text: String?): Rectangle2D {
        return Rectangle2D.Double(0.0, 0.0, 0.0, 0.0)
    }

    override fun getStringWidth(text: String?): Float {
        return 0F
    }

    override fun getStringHeight(text: String?): Float {
        return 0F
    }

    override fun getAscent(): Double {
        return 0.0
    }

    override fun getDescent(): Double {
        return 0.0
    }

    override fun getFontMetrics(): CPFontMetrics? {
        return null
    }

    override fun drawString(text: String?, x: Float, y: Float) {
    }

    override fun translate(x: Int, y: Int) {
    }

    override fun rotate(theta: Double) {
    }

    /**
     * Null until beginPath runs. moveTo, lineTo, closePath, stroke and fill throw if called before
     * it.
     */
    private var path: Path?= null

    override fun beginPath() {
        // Starts a new empty path and discards any earlier one.
        path= Path()
    }

    override fun moveTo(x: Double, y: Double) {
        path!!.moveTo(x.toFloat(),y.toFloat())
    }

    override fun lineTo(x: Double, y: Double) {
        path!!.lineTo(x.toFloat(),y.toFloat())

    }

    override fun closePath() {
        path!!.close()
    }

    override fun stroke() {
        context!!.drawPath(path!!,color!!.nativeColor)
    }

    override fun fill() {
        context!!.drawPath(path!!,color!!.nativeColor)

    }
}
