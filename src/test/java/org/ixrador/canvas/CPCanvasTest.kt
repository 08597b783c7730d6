package org.ixrador.canvas

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.unit.Density
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent
import org.ixrador.color.CPColor
import org.jetbrains.skia.Bitmap
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Lays the canvas out headlessly, 300 x 300 pixels, and runs [block] on the scene. */
fun <T> withScene(canvas: CPCanvas, block: ImageComposeScene.() -> T): T {
    val scene = ImageComposeScene(300, 300, Density(1f), content = { canvas.nativeComponent() })
    try {
        scene.render()
        return scene.block()
    } finally {
        scene.close()
    }
}

fun ImageComposeScene.pixels(): Bitmap = Bitmap.makeFromImage(render())

class CPCanvasTest {
    private val log = mutableListOf<String>()
    private val source = java.awt.Canvas()

    /** Sends a pointer event whose AWT event is placed as in a window where the canvas sits at 100,100. */
    private fun ImageComposeScene.mouse(type: PointerEventType, id: Int, x: Int, y: Int, pressed: Boolean = false, popup: Boolean = false) =
        sendPointerEvent(type, Offset(x.toFloat(), y.toFloat()), buttons = PointerButtons(isPrimaryPressed = pressed), button = PointerButton.Primary,
            nativeEvent = MouseEvent(source, id, 0, 0, x + 100, y + 100, 1, popup, MouseEvent.BUTTON1))

    private val listener = object : MouseAdapter() {
        fun add(name: String, e: MouseEvent) { log += "$name ${e.x},${e.y}" }
        override fun mousePressed(e: MouseEvent) = add("pressed", e)
        override fun mouseReleased(e: MouseEvent) = add("released", e)
        override fun mouseClicked(e: MouseEvent) = add("clicked", e)
        override fun mouseEntered(e: MouseEvent) = add("entered", e)
        override fun mouseExited(e: MouseEvent) = add("exited", e)
        override fun mouseMoved(e: MouseEvent) = add("moved", e)
        override fun mouseDragged(e: MouseEvent) = add("dragged", e)
        override fun mouseWheelMoved(e: MouseWheelEvent) = add("wheel ${e.wheelRotation}", e)
    }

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
        withScene(canvas) {
            val bitmap = pixels()
            assertEquals(Color.Red.toArgb(), bitmap.getColor(30, 30))
            assertEquals(Color.Blue.toArgb(), bitmap.getColor(95, 20))
            assertEquals(0, bitmap.getColor(65, 45))
        }
        assertEquals(300.0 to 300.0, size)
    }

    @Test
    fun nativeLayersArePreparedBeforeAnyRendersAndSizesReachListeners() {
        val canvas = CPCanvas()
        canvas.addCanvasListener { w, h -> log += "size $w,$h" }
        for (name in listOf("a", "b")) canvas.addNativeLayer(object : DrawScopeLayer {
            override fun prepare(width: Int, height: Int) { log += "prepare $name $width,$height" }
            override fun render(g: DrawScope?) { log += "render $name" }
        })
        withScene(canvas) {}
        assertEquals(listOf("size 300,300", "prepare a 300,300", "prepare b 300,300", "render a", "render b"), log)
        assertEquals(300.0, canvas.width)
    }

    @Test
    fun redrawShowsALayerAddedLater() {
        val canvas = CPCanvas()
        withScene(canvas) {
            canvas.addLayer { g, _, _ -> g.setFill(CPColor(Color.Red)); g.fillRect(0.0, 0.0, 20.0, 20.0) }
            canvas.redraw()
            assertEquals(Color.Red.toArgb(), pixels().getColor(10, 10))
        }
    }

    @Test
    fun mouseListenersGetEventsAtTheirPoints() {
        val canvas = CPCanvas()
        canvas.addMouseListener(listener)
        canvas.addMouseMotionListener(listener)
        canvas.addMouseWheelListener(listener)
        canvas.addContextMenuListener { e -> log += "menu ${e.x},${e.y}" }
        withScene(canvas) {
            mouse(PointerEventType.Move, MouseEvent.MOUSE_MOVED, 10, 20)
            mouse(PointerEventType.Move, MouseEvent.MOUSE_MOVED, 11, 21)
            mouse(PointerEventType.Press, MouseEvent.MOUSE_PRESSED, 11, 21, pressed = true)
            mouse(PointerEventType.Release, MouseEvent.MOUSE_RELEASED, 11, 21)
            mouse(PointerEventType.Press, MouseEvent.MOUSE_PRESSED, 30, 40, pressed = true, popup = true)
            mouse(PointerEventType.Move, MouseEvent.MOUSE_DRAGGED, 50, 60, pressed = true)
            mouse(PointerEventType.Release, MouseEvent.MOUSE_RELEASED, 50, 60)
            sendPointerEvent(PointerEventType.Scroll, Offset(50f, 60f), scrollDelta = Offset(0f, 2f),
                nativeEvent = MouseWheelEvent(source, MouseEvent.MOUSE_WHEEL, 0, 0, 150, 160, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 2))
            mouse(PointerEventType.Exit, MouseEvent.MOUSE_EXITED, 400, 60)
        }
        assertEquals(listOf("entered 10,20", "moved 11,21", "pressed 11,21", "released 11,21", "clicked 11,21",
            "pressed 30,40", "menu 30,40", "dragged 50,60", "released 50,60", "wheel 2 50,60", "exited 400,60"), log)
    }

    @OptIn(InternalComposeUiApi::class)
    @Test
    fun keysReachListenersOnceTheCanvasIsPressed() {
        val canvas = CPCanvas()
        canvas.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) { log += "pressed ${e.keyChar}" }
            override fun keyReleased(e: KeyEvent) { log += "released ${e.keyChar}" }
        })
        withScene(canvas) {
            mouse(PointerEventType.Press, MouseEvent.MOUSE_PRESSED, 10, 10, pressed = true)
            mouse(PointerEventType.Release, MouseEvent.MOUSE_RELEASED, 10, 10)
            for ((id, type) in listOf(KeyEvent.KEY_PRESSED to KeyEventType.KeyDown, KeyEvent.KEY_RELEASED to KeyEventType.KeyUp))
                sendKeyEvent(androidx.compose.ui.input.key.KeyEvent(Key.A, type, nativeEvent = KeyEvent(source, id, 0, 0, KeyEvent.VK_A, 'a')))
        }
        assertEquals(listOf("pressed a", "released a"), log)
    }
}
