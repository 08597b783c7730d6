package org.ixrador.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import org.ixrador.canvas.CPCanvas
import org.ixrador.canvas.DrawScopeLayer
import org.ixrador.canvas.pixels
import org.ixrador.canvas.withScene
import org.ixrador.color.CPColor
import org.ixrador.geom.Point2D
import org.ixrador.geom.Rectangle2D
import org.jetbrains.skia.Bitmap
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ComposeIGraphicsTest {
    private val red = Color.Red.toArgb()

    /** Draws in red on a native layer; the canvas's grey circle lies below x and y 100. */
    private fun draw(block: (ComposeIGraphics) -> Unit): Bitmap = withScene(CPCanvas().apply {
        addNativeLayer(object : DrawScopeLayer {
            override fun prepare(width: Int, height: Int) {}
            override fun render(g: DrawScope?) = block(ComposeIGraphics(g).apply { setColor(CPColor(Color.Red)) })
        })
    }) { pixels() }

    @Test
    fun outlinesLeaveTheirInsideEmptyAndFillsFill() {
        val b = draw { g ->
            g.draw(Rectangle2D.Double(10.5, 10.5, 20.0, 20.0))
            g.setLineWidth(2.0)
            g.drawRectange(40, 10, 20, 20)
            g.beginPath()
            g.moveTo(70.0, 10.0)
            g.lineTo(90.0, 10.0)
            g.lineTo(90.0, 30.0)
            g.closePath()
            g.stroke()
            g.fill(Rectangle2D.Double(10.0, 40.0, 10.0, 10.0))
            g.fillRectangle(30, 40, 10, 10)
            g.setGlobalAlpha(0.5)
            g.fill()
        }
        // Inside the stroked path only the half-transparent fill shows.
        assertEquals(listOf(red, 0, red, 0, red, 0x80FF0000.toInt()), listOf(10, 20, 40, 50, 89, 84).map { b.getColor(it, 20) })
        assertEquals(listOf(red, red), listOf(b.getColor(15, 45), b.getColor(35, 45)))
    }

    @Test
    fun linesAndPointsTakeTheLineWidthAndDash() {
        val b = draw { g ->
            g.setLineWidth(4.0)
            g.drawLine(10, 60, 90, 60)
            g.drawPoint(Point2D(50.0, 80.0))
            g.setLineDash(floatArrayOf(10f, 10f))
            g.drawLine(10.0, 70.0, 90.0, 70.0)
        }
        assertEquals(listOf(red, red, 0), listOf(58, 61, 63).map { b.getColor(50, it) })
        assertEquals(listOf(red, 0), listOf(15, 25).map { b.getColor(it, 70) })
        assertEquals(listOf(red, red, 0), listOf(48, 51, 53).map { b.getColor(it, 80) })
    }

    @Test
    fun colourTranslateAndRotateActOnLaterDrawing() {
        val b = draw { g ->
            assertEquals(red, g.getColor().nativeColor.toArgb())
            g.translate(100, 0)
            g.fillRectangle(0, 0, 10, 10)
            g.rotate(Math.PI / 2)
            g.fillRectangle(10, -40, 10, 10)
        }
        assertEquals(listOf(0, red, red), listOf(b.getColor(5, 5), b.getColor(105, 5), b.getColor(135, 15)))
    }
}
