/*
 * Implements AbstractIGraphics over a Compose DrawScope that may be null. The drawing colour, line
 * width, dash pattern, alpha and font are kept in fields and read on every draw call. Each drawing
 * call asserts that the context is not null and that a colour has been set. Text is measured fresh
 * through ComposeTextMetrics with the current font, and drawString moves the text up by its ascent
 * so that y is the baseline. Path calls build a Path that must be started with beginPath, and
 * translate and rotate act directly on the canvas.
 */
package org.ixrador.graphics

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.drawText
import org.ixrador.canvas.ComposeTextMetrics
import org.ixrador.color.CPColor
import org.ixrador.font.CPFont
import org.ixrador.font.CPFontFactory
import org.ixrador.font.CPFontMetrics
import org.ixrador.geom.Point2D
import org.ixrador.geom.Rectangle2D
import org.ixrador.geom.Shape

class  ComposeIGraphics(val context: DrawScope?): AbstractIGraphics() {
    private var baseline: TextBaseline = TextBaseline.Alphabetic

    private var lineWidth = 1.0
    /**
     * Null means solid lines.
     */
    private var dash: PathEffect? = null
    private var alpha = 1f

    /**
     * Built again on each call, so the current width and dash pattern always apply.
     */
    private fun outline() = Stroke(lineWidth.toFloat(), pathEffect = dash)

    override fun getLineWidth(): Double {
        return lineWidth
    }

    override fun setLineWidth(lineWidth: Double) {
        this.lineWidth = lineWidth
    }

    override fun setLineDash(dashPattern: FloatArray?) {
        // The array alternates on and off lengths; for example, [4, 2] draws 4 units and then
        // leaves 2 blank. Null returns to solid lines.
        dash = dashPattern?.let { PathEffect.dashPathEffect(it) }
    }

    override fun setGlobalAlpha(alpha: Double) {
        this.alpha = alpha.toFloat()
    }

    override fun getColor(): CPColor {
        // Throws if setColor has not yet been called.
        return color!!
    }

    private var color : CPColor? = null

    override fun setColor(color: CPColor) {
        this.color=color
    }

    override fun draw(geometry: Shape?) {
        // Only Rectangle2D is drawn; any other shape, or null, draws nothing.
        if(geometry is Rectangle2D){
            context!!.drawRect(this.color!!.nativeColor,Offset(geometry.x.toFloat(),geometry.y.toFloat()),Size(geometry.getWidth().toFloat(),geometry.getHeight().toFloat()),alpha,outline())
        }
    }

    override fun fill(geometry: Shape?) {
        // As in draw, only a Rectangle2D is filled, with no outline.
        if (geometry is Rectangle2D) {
            context!!.drawRect(
                this.color!!.nativeColor,
                Offset(geometry.x.toFloat(), geometry.y.toFloat()),
                Size(geometry.getWidth().toFloat(), geometry.getHeight().toFloat()),
                alpha
            )
        }
    }

    override fun drawLine(x1: Int, y1: Int, x2: Int, y2: Int) {
        // Widens to the Double overload so both share the dash pattern and alpha.
        drawLine(x1.toDouble(), y1.toDouble(), x2.toDouble(), y2.toDouble())
    }

    override fun drawLine(x1: Double, y1: Double, x2: Double, y2: Double) {
        context!!.drawLine(this.color!!.nativeColor,Offset(x1.toFloat(),y1.toFloat()),Offset(x2.toFloat(),y2.toFloat()),lineWidth.toFloat(),pathEffect=dash,alpha=alpha)
    }

    override fun fillRectangle(x: Int, y: Int, width: Int, height: Int) {
        context!!.drawRect(this.color!!.nativeColor,Offset(x.toFloat(),y.toFloat()),Size(width.toFloat(),height.toFloat()),alpha)
    }

    override fun drawRectange(x: Int, y: Int, width: Int, height: Int) {
        // Outlined with the current line width and dash pattern.
        context!!.drawRect(this.color!!.nativeColor,Offset(x.toFloat(),y.toFloat()),Size(width.toFloat(),height.toFloat()),alpha,outline())

    }

    override fun drawPoint(point: Point2D?) {
        // A square as large as the line width, centred on the point.
        val w = lineWidth.toFloat()
        // For example, with a line width of 2 and the point (10,10), the square spans from (9,9)
        // to (11,11).
        context!!.drawRect(this.color!!.nativeColor,Offset(point!!.x.toFloat()-w/2,point.y.toFloat()-w/2),Size(w,w),alpha)
    }

    override fun setTextBaseline(baseline: TextBaseline?) {
        // Passing null throws.
        this.baseline=baseline!!
    }

    /**
     * Arial, plain style, size 12, until setFont is called.
     */
    private var font = CPFontFactory.instance.createDefaultFont()
    /**
     * Requires a non-null context, because the text is measured on it.
     */
    private fun metrics(text: String?) = ComposeTextMetrics(context!!, text, font)

    override fun setFont(font: CPFont?) {
        this.font = font!!
    }

    override fun getStringBounds(text: String?): Rectangle2D {
        // The box from the baseline origin: its top lies the ascent above.
        val metrics = metrics(text)
        // The height is the full layout height. For example, an ascent of 14 and a height of 18
        // give y=-14, so the box ends 4 below the baseline.
        return Rectangle2D.Double(0.0, -metrics.ascent, metrics.width, metrics.layout.size.height.toDouble())
    }

    override fun getStringWidth(text: String?): Float {
        return metrics(text).width.toFloat()
    }

    override fun getStringHeight(text: String?): Float {
        return metrics(text).layout.size.height.toFloat()
    }

    override fun getAscent(): Double {
        return metrics(null).ascent
    }

    override fun getDescent(): Double {
        // The descent is whatever the layout height leaves below the ascent; for example, 18 - 14
        // = 4.
        return metrics(null).run { layout.size.height - ascent }
    }

    override fun getFontMetrics(): CPFontMetrics? {
        // Always returns null, so callers must use getAscent and getDescent instead.
        return null
    }

    override fun drawString(text: String?, x: Float, y: Float) {
        // TextBaseline.Alphabetic, the only baseline: y is the baseline.
        val metrics = metrics(text)
        // For example, y=50 with an ascent of 12 puts the top of the layout at 38.
        context!!.drawText(metrics.layout, color!!.nativeColor, Offset(x, y - metrics.ascent.toFloat()), alpha)
    }

    override fun translate(x: Int, y: Int) {
        // Adds to the canvas's current transform; nothing undoes it here.
        context!!.drawContext.canvas.translate(x.toFloat(),y.toFloat())
    }

    override fun rotate(theta: Double) {
        // Theta is in radians and the canvas wants degrees; for example, π/2 becomes 90.
        context!!.drawContext.canvas.rotate(Math.toDegrees(theta).toFloat())
    }

    /**
     * Null until beginPath; moveTo, lineTo, closePath, stroke and fill throw without it.
     */
    private var path: Path?= null

    override fun beginPath() {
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
        // Uses outline(), so dashes apply; the path is kept, so fill can follow.
        context!!.drawPath(path!!,color!!.nativeColor,alpha,outline())
    }

    override fun fill() {
        context!!.drawPath(path!!,color!!.nativeColor,alpha)

    }
}
