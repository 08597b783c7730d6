/*
 * Builds a canvas with one drawing layer and one native layer and shows it in a desktop window.
 * The canvas becomes a CPWindow's content, and that content's nativeComponent is the composable
 * the window renders.
 */
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import org.ixrador.canvas.CPCanvas
import org.ixrador.canvas.DrawScopeLayer
import org.ixrador.color.CPColor
import org.ixrador.window.CPWindow

fun main() {
    val canvas = CPCanvas()
    canvas.addLayer { g, width, height ->
        g.setFill(CPColor(Color.Blue))
        g.beginPath()
        g.moveTo(20.0, 20.0)
        g.lineTo(140.0, 20.0)
        g.lineTo(80.0, 120.0)
        g.closePath()
        g.fill()
        g.setStroke(CPColor(Color.Red))
        g.beginPath()
        // Keeps a 20-pixel margin on the left, right and bottom: a 300 by 300 canvas gives a 260
        // by 130 outline starting at y 150.
        g.rect(20.0, 150.0, width - 40, height - 170)
        g.stroke()
        g.setFill(CPColor(Color(0xFF00A000)))
        g.fillRect(160.0, 20.0, 100.0, 60.0)
    }
    canvas.addNativeLayer(object : DrawScopeLayer {
        override fun prepare(width: Int, height: Int) {}
        override fun render(g: DrawScope?) {
            g!!.drawCircle(Color.Yellow, 30f, Offset(230f, 230f))
        }
    })
    val window = CPWindow()
    window.content = canvas
    application {
        Window(onCloseRequest = ::exitApplication, title = "ixrador example") {
            window.content!!.nativeComponent()
        }
    }
}
