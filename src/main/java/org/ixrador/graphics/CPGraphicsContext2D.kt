/*
 * Implements GraphicsContext2D drawing onto a Compose DrawScope. Save, restore and the transform
 * calls act directly on the scope's canvas. Fill and stroke colours, line width, alpha and font
 * are kept in fields and read again on every draw call. Path calls build a Compose Path that
 * beginPath starts and that fill, stroke and clip then consume. setFill or setStroke must be
 * called before the matching draw calls, and beginPath before any path call, or the not-null
 * assertions throw.
 */
package org.ixrador.graphics

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.skiaCanvas
import androidx.compose.ui.text.drawText
import java.awt.Font
import java.awt.Graphics2D
import java.util.Stack
import org.ixrador.canvas.ComposeTextMetrics
import org.ixrador.color.CPColor
import org.ixrador.font.CPFont
import org.ixrador.font.CPFontFactory
import org.ixrador.text.CPTextMetrics
import org.jetbrains.skia.Matrix33

class CPGraphicsContext2D(private var gc: DrawScope): GraphicsContext2D {

    private val stack= Stack<Graphics2D>()
    /**
     * Taken once at construction; every transform and clip call below changes this canvas.
     */
    private val canvas = gc.drawContext.canvas
    // The canvas's own origin, which setTransform measures from.
    private val origin = canvas.skiaCanvas.localToDeviceAsMatrix33

    /**
     * Measures with the current cpFont, so call setFont first.
     */
    override fun getTextMetrics(text: String): CPTextMetrics {
        return ComposeTextMetrics(gc,text,cpFont)
    }

    override fun drawGradient(
        color1: CPColor,
        color2: CPColor,
        x: Double,
        y: Double,
        w: Double,
        h: Double,
        isVertical: Boolean
    ) {
        val colors = listOf(color1.nativeColor, color2.nativeColor)
        // The gradient runs across the rectangle only, so its colours meet the edges exactly; for
        // example, y=10 and h=20 give a gradient from 10 to 30.
        val brush = if (isVertical) Brush.verticalGradient(colors, y.toFloat(), (y + h).toFloat())
        else Brush.horizontalGradient(colors, x.toFloat(), (x + w).toFloat())
        gc.drawRect(brush, Offset(x.toFloat(), y.toFloat()), Size(w.toFloat(), h.toFloat()), alpha)
    }

    /**
     * Saves only the canvas matrix and clip; the colour, alpha, width and font fields are not
     * saved or restored. Pair each call with restore.
     */
    override fun save() {
        canvas.save()
    }

    override fun restore() {
        canvas.restore()
    }

    override fun translate(x: Double, y: Double) {
        canvas.translate(x.toFloat(), y.toFloat())
    }

    override fun scale(x: Double, y: Double) {
        canvas.scale(x.toFloat(), y.toFloat())
    }

    /**
     * Takes degrees, unlike ComposeIGraphics.rotate, which takes radians.
     */
    override fun rotate(degrees: Double) {
        canvas.rotate(degrees.toFloat())
    }

    /**
     * Matrix33 is row-major, so the arguments are reordered into rows (mxx mxy mxt / myx myy myt /
     * 0 0 1). concat multiplies onto the current matrix; for example, (1,0,0,1,5,7) adds a shift
     * of 5 right and 7 down.
     */
    override fun transform(mxx: Double, myx: Double, mxy: Double, myy: Double, mxt: Double, myt: Double) {
        canvas.skiaCanvas.concat(Matrix33(mxx.toFloat(), mxy.toFloat(), mxt.toFloat(), myx.toFloat(), myy.toFloat(), myt.toFloat(), 0f, 0f, 1f))
    }

    override fun setTransform(mxx: Double, myx: Double, mxy: Double, myy: Double, mxt: Double, myt: Double) {
        // Dropping to the construction-time matrix first makes the new matrix replace, rather than
        // stack on, earlier transforms.
        canvas.skiaCanvas.setMatrix(origin)
        transform(mxx, myx, mxy, myy, mxt, myt)
    }

    /**
     * Passed to every draw call, so it fades all later drawing until it is changed.
     */
    private var alpha = 1f
    override fun setGlobalAlpha(alpha: Double) {
        this.alpha = alpha.toFloat()
    }

    /**
     * Null until setFill; fill, fillRect, fillRoundRect and fillText throw if it is still unset.
     */
    private var fill: CPColor? = null
    override fun setFill(p: CPColor) {
        fill=p
    }

    /**
     * Null until setStroke; stroke, strokeRect and strokeLine throw if it is still unset.
     */
    private var stroke: CPColor? = null

    override fun setStroke(p: CPColor) {
        stroke=p
    }

    private var lineWidth = 1f
    override fun setLineWidth(lw: Double) {
        lineWidth = lw.toFloat()
    }

    /**
     * Bridges AWT fonts to cpFont. Assigning null throws, and each read builds a new Font from the
     * current cpFont.
     */
    var font: Font?
        set(value) { setFont(CPFont(value!!.name, value.style, value.size)) }
        get() = Font(cpFont.family, cpFont.style, cpFont.size)

    /**
     * The factory gives Arial, plain style, size 12.
     */
    private var cpFont = CPFontFactory.instance.createDefaultFont()
    override fun setFont(f: CPFont) {
        cpFont = f
    }

    override fun fillText(text: String, x: Double, y: Double) {
        // y is the baseline.
        val metrics = ComposeTextMetrics(gc, text, cpFont)
        // drawText places the layout by its top-left corner, so the ascent is subtracted. For
        // example, y=100 with an ascent of 14 puts the top at 86.
        gc.drawText(metrics.layout, fill!!.nativeColor, Offset(x.toFloat(), (y - metrics.ascent).toFloat()), alpha)
    }

    /**
     * Null until beginPath; each path method throws without it, and each beginPath discards the
     * previous path.
     */
    private var path: Path? = null
    override fun beginPath() {
        path= Path()
    }

    override fun moveTo(x0: Double, y0: Double) {
        path!!.moveTo(x0.toFloat(), y0.toFloat())
    }

    override fun lineTo(x1: Double, y1: Double) {
        path!!.lineTo(x1.toFloat(), y1.toFloat())
    }

    override fun quadraticCurveTo(xc: Double, yc: Double, x1: Double, y1: Double) {
        path!!.quadraticBezierTo(xc.toFloat(), yc.toFloat(), x1.toFloat(), y1.toFloat())
    }

    override fun bezierCurveTo(xc1: Double, yc1: Double, xc2: Double, yc2: Double, x1: Double, y1: Double) {
        path!!.cubicTo(xc1.toFloat(), yc1.toFloat(), xc2.toFloat(), yc2.toFloat(), x1.toFloat(),y1.toFloat())
    }

    /**
     * Adds a new subpath that returns to its start without close(). For example, (2,3,4,5) gives
     * the corners (2,3), (6,3), (6,8) and (2,8).
     */
    override fun rect(x: Double, y: Double, w: Double, h: Double) {
        path!!.moveTo(x.toFloat(), y.toFloat())
        path!!.lineTo(x.toFloat()+w.toFloat(), y.toFloat())
        path!!.lineTo(x.toFloat()+w.toFloat(),y.toFloat()+h.toFloat())
        path!!.lineTo(x.toFloat(), y.toFloat()+h.toFloat())
        path!!.lineTo(x.toFloat(), y.toFloat())
    }

    override fun closePath() {
        path!!.close()
    }

    override fun fill() {
        // The path is kept after drawing, so stroke or clip can reuse it.
        gc.drawPath(path!!,fill!!.nativeColor,alpha)
    }

    override fun stroke() {
        gc.drawPath(path!!,stroke!!.nativeColor,alpha,Stroke(lineWidth))
    }

    override fun clip() {
        // Intersects with the current clip; it holds until a restore to an earlier save.
        canvas.clipPath(path!!)
    }

    override fun fillRect(x: Double, y: Double, w: Double, h: Double) {
        gc.drawRect(fill!!.nativeColor, Offset(x.toFloat(), y.toFloat()), Size(w.toFloat(), h.toFloat()), alpha)
    }

    fun fillRoundRect(x: Double, y: Double, w: Double, h: Double, arcWidth: Double, arcHeight: Double) {
        // arcWidth and arcHeight are full arc diameters, so they are halved into radii; for
        // example, 10 gives a radius of 5.
        gc.drawRoundRect(fill!!.nativeColor, Offset(x.toFloat(), y.toFloat()), Size(w.toFloat(), h.toFloat()), CornerRadius(arcWidth.toFloat() / 2, arcHeight.toFloat() / 2), alpha = alpha)
    }

    override fun strokeRect(x: Double, y: Double, w: Double, h: Double) {
        // The stroke is centred on the rectangle's edges, so it spreads half the line width on
        // each side.
        gc.drawRect(stroke!!.nativeColor, Offset(x.toFloat(), y.toFloat()), Size(w.toFloat(), h.toFloat()), alpha, Stroke(lineWidth))

    }

    override fun strokeLine(x1: Double, y1: Double, x2: Double, y2: Double) {
        // Uses the same line width and alpha as path strokes.
        gc.drawLine(stroke!!.nativeColor, Offset(x1.toFloat(), y1.toFloat()), Offset(x2.toFloat(), y2.toFloat()), lineWidth, alpha = alpha)
    }
}
