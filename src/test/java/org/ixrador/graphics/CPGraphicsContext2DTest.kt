package org.ixrador.graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import org.ixrador.canvas.CPCanvas
import org.ixrador.canvas.pixels
import org.ixrador.canvas.withScene
import org.ixrador.color.CPColor
import org.jetbrains.skia.Bitmap
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CPGraphicsContext2DTest {
    private val red = Color.Red.toArgb()
    private val blue = Color.Blue.toArgb()

    /** Draws with a red fill and a blue stroke; the canvas's grey circle lies below x and y 100. */
    private fun draw(block: (CPGraphicsContext2D) -> Unit): Bitmap = withScene(CPCanvas().apply {
        addLayer { g, _, _ ->
            g.setFill(CPColor(Color.Red))
            g.setStroke(CPColor(Color.Blue))
            block(g as CPGraphicsContext2D)
        }
    }) { pixels() }

    @Test
    fun outlinesHaveTheirWidthAndLeaveTheInsideEmpty() {
        val b = draw { g ->
            g.beginPath()
            g.rect(10.5, 10.5, 40.0, 40.0)
            g.stroke()
            g.setLineWidth(9.0)
            g.strokeRect(60.0, 10.0, 30.0, 30.0)
            g.strokeLine(110.0, 20.0, 200.0, 20.0)
        }
        assertEquals(listOf(blue, 0, 0, blue, 0), listOf(10, 11, 30).map { b.getColor(it, 30) } + listOf(b.getColor(60, 14), b.getColor(75, 25)))
        assertEquals(listOf(blue, blue, 0), listOf(20, 23, 26).map { b.getColor(150, it) })
    }

    @Test
    fun alphaBlendsLaterDrawing() {
        val b = draw { g ->
            g.setFill(CPColor(Color.Blue))
            g.fillRect(0.0, 0.0, 50.0, 50.0)
            g.setGlobalAlpha(0.5)
            g.setFill(CPColor(Color.Red))
            g.fillRect(0.0, 0.0, 50.0, 50.0)
        }
        val c = b.getColor(25, 25)
        assertEquals(listOf(true, true), listOf(c shr 16 and 255, c and 255).map { it in 100..155 })
    }

    @Test
    fun roundRectangleLeavesItsCornersEmpty() {
        val b = draw { g -> g.fillRoundRect(10.0, 10.0, 80.0, 80.0, 40.0, 40.0) }
        assertEquals(listOf(0, red, red), listOf(b.getColor(12, 12), b.getColor(50, 12), b.getColor(20, 20)))
    }

    @Test
    fun transformsAndClipActOnLaterDrawingUntilRestore() {
        val b = draw { g ->
            g.save()
            g.translate(100.0, 0.0)
            g.beginPath()
            g.rect(0.0, 0.0, 20.0, 20.0)
            g.clip()
            g.fillRect(0.0, 0.0, 50.0, 50.0)
            g.restore()
            g.fillRect(0.0, 0.0, 5.0, 5.0)
            g.save()
            g.scale(2.0, 2.0)
            g.rotate(90.0)
            g.fillRect(5.0, -20.0, 5.0, 5.0)
            g.setTransform(1.0, 0.0, 0.0, 1.0, 0.0, 60.0)
            g.transform(1.0, 0.0, 0.0, 1.0, 10.0, 0.0)
            g.fillRect(0.0, 0.0, 5.0, 5.0)
            g.restore()
        }
        assertEquals(listOf(red, 0, red, 0), listOf(b.getColor(110, 10), b.getColor(125, 10), b.getColor(2, 2), b.getColor(20, 2)))
        assertEquals(listOf(red, red, 0), listOf(b.getColor(35, 15), b.getColor(12, 62), b.getColor(2, 62)))
    }

    @Test
    fun gradientRunsFromTheFirstColourToTheSecond() {
        val b = draw { g ->
            g.drawGradient(CPColor(Color.Red), CPColor(Color.Blue), 0.0, 0.0, 90.0, 40.0, true)
            g.drawGradient(CPColor(Color.Red), CPColor(Color.Blue), 0.0, 50.0, 90.0, 40.0, false)
        }
        assertEquals(listOf(255, 0, 255, 0), listOf(b.getColor(45, 0), b.getColor(45, 39), b.getColor(0, 70), b.getColor(89, 70)).map { it shr 16 and 255 }.map { if (it > 240) 255 else if (it < 15) 0 else it })
    }
}
