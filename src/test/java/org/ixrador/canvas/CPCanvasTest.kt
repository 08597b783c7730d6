package org.ixrador.canvas

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import org.ixrador.color.CPColor
import org.jetbrains.skia.Bitmap
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Renders the canvas headlessly, 300 x 300 pixels, and hands the pixels to [check]. */
fun render(canvas: CPCanvas, check: (Bitmap) -> Unit) {
    val scene = ImageComposeScene(300, 300, Density(1f), content = { canvas.nativeComponent() })
    try {
        check(Bitmap.makeFromImage(scene.render()))
    } finally {
        scene.close()
    }
}

class CPCanvasTest {
    @Test
    fun drawingLayerPaintsWithTheCanvasSize() {
        val canvas = CPCanvas()
        var size = 0.0 to 0.0
        canvas.addLayer { g, width, height ->
            size = width to height
            g.setFill(CPColor(Color.Red))
            g.fillRect(10.0, 10.0, 40.0, 40.0)
            g.setFill(CPColor(Color.Blue))
            g.beginPath()
            g.moveTo(60.0, 10.0)
            g.lineTo(100.0, 10.0)
            g.lineTo(100.0, 50.0)
            g.closePath()
            g.fill()
        }
        render(canvas) { bitmap ->
            assertEquals(Color.Red.toArgb(), bitmap.getColor(30, 30))
            assertEquals(Color.Blue.toArgb(), bitmap.getColor(95, 20))
            assertEquals(0, bitmap.getColor(65, 45))
        }
        assertEquals(300.0 to 300.0, size)
    }
}
