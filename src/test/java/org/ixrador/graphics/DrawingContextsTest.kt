/*
 * Pixel tests for two drawing contexts: CPGraphicsContext2D, reached through a CPCanvas drawing
 * layer, and ComposeIGraphics, wrapped around a native layer's DrawScope. Points are compared as
 * ARGB ints, with 0 where nothing was painted.
 */
package org.ixrador.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import java.awt.Font
import kotlin.math.abs
import org.ixrador.canvas.CPCanvas
import org.ixrador.canvas.DrawScopeLayer
import org.ixrador.canvas.at
import org.ixrador.canvas.inked
import org.ixrador.canvas.pixels
import org.ixrador.canvas.withScene
import org.ixrador.color.CPColor
import org.ixrador.font.CPFont
import org.ixrador.geom.Point2D
import org.ixrador.geom.Rectangle2D
import org.jetbrains.skia.Bitmap
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

private val red = Color.Red.toArgb()

class CPGraphicsContext2DTest {
    private val blue = Color.Blue.toArgb()

    /** Draws with a red fill and a blue stroke; the canvas's grey circle lies below x and y 100. */
    private fun draw(block: (CPGraphicsContext2D) -> Unit): Bitmap = withScene(CPCanvas().apply {
        addLayer { g, _, _ ->
            g.setFill(CPColor(Color.Red))
            g.setStroke(CPColor(Color.Blue))
            // The cast reaches members outside GraphicsContext2D, such as fillRoundRect and font;
            // any other context class would throw ClassCastException.
            block(g as CPGraphicsContext2D)
        }
    }) { pixels() }

    @Test
    fun outlinesLinesAndRoundRectanglesTakeTheirStyle() {
        val b = draw { g ->
            g.beginPath()
            // Half-pixel coordinates centre a thin outline on column 10, so 10,30 is blue and
            // 11,30 is empty.
            g.rect(10.5, 10.5, 40.0, 40.0)
            g.stroke()
            g.setLineWidth(9.0)
            // Width 9 reaches 4.5 pixels either side, so the top edge at y 10 covers 60,14 while
            // 75,25 inside stays empty; the line below likewise covers 150,23 but not 150,26.
            g.strokeRect(60.0, 10.0, 30.0, 30.0)
            g.strokeLine(110.0, 20.0, 200.0, 20.0)
            g.fillRoundRect(10.0, 60.0, 80.0, 30.0, 20.0, 20.0)
            g.setGlobalAlpha(0.5)
            // Alpha is set after the round rectangle, so only this bar blends; at 95,75, past the
            // rectangle's right edge at 90, half-red lands on transparent.
            g.fillRect(0.0, 70.0, 100.0, 10.0)
        }
        // Insides stay empty, a wide line is wide, a round corner stays empty, and alpha blends.
        assertEquals(listOf(blue, 0, 0, blue, 0, blue, 0, 0, red, 0x80FF0000.toInt()),
            b.at(10, 30, 11, 30, 30, 30, 60, 14, 75, 25, 150, 23, 150, 26, 11, 61, 50, 65, 95, 75))
    }

    @Test
    fun transformsAndClipActOnLaterDrawingUntilRestore() {
        val b = draw { g ->
            g.save()
            // Translation and clip both apply: the 50-pixel fill shows only from x 100 to 120, so
            // 110,10 is red and 125,10 empty.
            g.translate(100.0, 0.0)
            g.beginPath()
            g.rect(0.0, 0.0, 20.0, 20.0)
            g.clip()
            g.fillRect(0.0, 0.0, 50.0, 50.0)
            g.restore()
            g.fillRect(0.0, 0.0, 5.0, 5.0)
            g.scale(2.0, 2.0)
            g.rotate(90.0)
            // A point is rotated first, then scaled: x,y becomes -2y,2x, so this square covers x
            // 30 to 40 and y 10 to 20, hitting 35,15.
            g.fillRect(5.0, -20.0, 5.0, 5.0)
            // Replaces the scale and rotation; transform then adds 10 in x, putting the square at
            // 10,60, so 12,62 is red and 2,62 empty.
            g.setTransform(1.0, 0.0, 0.0, 1.0, 0.0, 60.0)
            g.transform(1.0, 0.0, 0.0, 1.0, 10.0, 0.0)
            g.fillRect(0.0, 0.0, 5.0, 5.0)
        }
        assertEquals(listOf(red, 0, red, red, red, 0), b.at(110, 10, 125, 10, 2, 2, 35, 15, 12, 62, 2, 62))
    }

    @Test
    fun gradientRunsFromTheFirstColourToTheSecond() {
        val b = draw { g ->
            g.drawGradient(CPColor(Color.Red), CPColor(Color.Blue), 0.0, 0.0, 90.0, 40.0, true)
            g.drawGradient(CPColor(Color.Red), CPColor(Color.Blue), 0.0, 50.0, 90.0, 40.0, false)
        }
        // shr 16 and 255 takes the red channel of an ARGB int; a value above 240 means near the
        // first colour, tested at each gradient's start and far end.
        assertEquals(listOf(true, false, true, false), b.at(45, 0, 45, 39, 0, 70, 89, 70).map { it shr 16 and 255 > 240 })
    }

    @Test
    fun textSitsOnItsBaselineAndMeasuresInItsFont() {
        val widths = mutableListOf<Double>()
        var ascent = 0.0
        val b = draw { g ->
            g.font = Font("DejaVu Sans", Font.BOLD, 30)
            assertEquals(Font("DejaVu Sans", Font.BOLD, 30), g.font)
            // With the baseline at y 50, rows 30 and 48 get ink and row 52 below it none, as inked
            // checks over x 0 to 99.
            g.fillText("MM", 10.0, 50.0)
            for ((family, style) in listOf("DejaVu Sans" to Font.PLAIN, "DejaVu Sans Mono" to Font.PLAIN, "DejaVu Sans" to Font.BOLD)) {
                g.setFont(CPFont(family, style, 20))
                // Collects six widths, iii then MMM for each font, so indices 0 and 1 are plain, 2
                // and 3 mono, and 4 and 5 bold.
                widths += listOf("iii", "MMM").map { g.getTextMetrics(it).width }
            }
            ascent = g.getTextMetrics("M").ascent
        }
        assertEquals(listOf(true, true, false), b.inked(red, 30, 48, 52))
        // Proportional and monospaced families, bold wider than plain, the size in pixels.
        assertTrue(widths[0] < widths[1] && widths[2] == widths[3] && widths[1] < widths[5] && ascent in 17.0..22.0)
    }
}

class ComposeIGraphicsTest {
    /** Draws in red on a native layer; the canvas's grey circle lies below x and y 100. */
    private fun draw(block: (ComposeIGraphics) -> Unit): Bitmap = withScene(CPCanvas().apply {
        addNativeLayer(object : DrawScopeLayer {
            override fun prepare(width: Int, height: Int) {}
            // Each render wraps the layer's DrawScope in a fresh ComposeIGraphics set to red.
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
            // At y 20 the triangle runs from x 80 to 90; its 2-pixel right edge covers 89,20,
            // while 84,20 inside stays unstroked.
            g.stroke()
            g.fill(Rectangle2D.Double(10.0, 40.0, 10.0, 10.0))
            g.fillRectangle(30, 40, 10, 10)
            g.setGlobalAlpha(0.5)
            // Fills the triangle path again, so the path outlives stroke.
            g.fill()
        }
        // Inside the stroked path only the half-transparent fill shows.
        assertEquals(listOf(red, 0, red, 0, red, 0x80FF0000.toInt(), red, red), b.at(10, 20, 20, 20, 40, 20, 50, 20, 89, 20, 84, 20, 15, 45, 35, 45))
    }

    @Test
    fun linesAndPointsTakeTheLineWidthAndDash() {
        val b = draw { g ->
            g.setLineWidth(4.0)
            // Width 4 centred on y 60 covers rows 58 to 61 but not 63; the point below takes the
            // same width.
            g.drawLine(10, 60, 90, 60)
            g.drawPoint(Point2D(50.0, 80.0))
            g.setLineDash(floatArrayOf(10f, 10f))
            // The dash of 10 on and 10 off starts at x 10, so 15,70 is red and 25,70 empty; the
            // earlier point stays solid.
            g.drawLine(10.0, 70.0, 90.0, 70.0)
        }
        assertEquals(listOf(red, red, 0, red, 0, red, red, 0), b.at(50, 58, 50, 61, 50, 63, 15, 70, 25, 70, 48, 80, 51, 80, 53, 80))
    }

    @Test
    fun colourTranslateAndRotateActOnLaterDrawing() {
        val b = draw { g ->
            assertEquals(red, g.getColor().nativeColor.toArgb())
            g.translate(100, 0)
            g.fillRectangle(0, 0, 10, 10)
            // Composes with the translation: x,y becomes 100 - y, x, so the rectangle covers x 130
            // to 140 and y 10 to 20, hitting 135,15.
            g.rotate(Math.PI / 2)
            g.fillRectangle(10, -40, 10, 10)
        }
        assertEquals(listOf(0, red, red), b.at(5, 5, 105, 5, 135, 15))
    }

    @Test
    fun stringsSitOnTheBaselineAndMeasureInTheFont() {
        val b = draw { g ->
            g.setFont(CPFont("DejaVu Sans", Font.BOLD, 30))
            g.setTextBaseline(TextBaseline.Alphabetic)
            g.drawString("MM", 10f, 50f)
            val bounds = g.getStringBounds("MM")
            assertTrue(abs(bounds.y + g.getAscent()) < 0.5 && abs(bounds.getHeight() - g.getAscent() - g.getDescent()) < 0.5)
            assertTrue(bounds.y in -31.0..-25.0 && bounds.getHeight() == g.getStringHeight("MM").toDouble() && g.getStringWidth("MM") in 45f..65f)
        }
        assertEquals(listOf(true, true, false), b.inked(red, 30, 48, 52))
    }
}
