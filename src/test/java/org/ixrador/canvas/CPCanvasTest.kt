/*
 * Checks CPCanvas in a headless Compose scene. Layers paint at the canvas size and can be added
 * later. Native layers and size listeners run in a fixed order. Compose pointer and key events
 * reach AWT listeners at canvas points. The helpers here are shared with the graphics tests.
 */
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
    // Density 1 makes one dp one pixel, so the canvas measures 300 by 300 and drawing coordinates
    // land on the same pixel positions.
    val scene = ImageComposeScene(300, 300, Density(1f), content = { canvas.nativeComponent() })
    try {
        // This first frame lays the canvas out, so sizes, prepares and renders are done before the
        // block runs; the native-layer test relies on that with an empty block.
        scene.render()
        return scene.block()
    } finally {
        scene.close()
    }
}

/**
 * Renders a new frame on each call, so a redraw since the last frame shows; getColor then gives
 * ARGB ints, and the tests expect 0 where nothing was painted.
 */
fun ImageComposeScene.pixels(): Bitmap = Bitmap.makeFromImage(render())

/** The colours at the points x1, y1, x2, y2, ... */
fun Bitmap.at(vararg xy: Int) = xy.toList().chunked(2).map { (x, y) -> getColor(x, y) }

/** Whether each row holds a pixel of [color] between x 0 and 99. */
fun Bitmap.inked(color: Int, vararg rows: Int) = rows.map { y -> (0..99).any { getColor(it, y) == color } }

class CPCanvasTest {
    /**
     * JUnit makes a new instance per test, so each test starts with an empty log.
     */
    private val log = mutableListOf<String>()
    /**
     * Serves only as the source component of the synthetic AWT events.
     */
    private val source = java.awt.Canvas()
    /**
     * Press and Release map to their AWT ids; mouse sends MOUSE_MOVED for every other type,
     * including Exit.
     */
    private val ids = mapOf(PointerEventType.Press to MouseEvent.MOUSE_PRESSED, PointerEventType.Release to MouseEvent.MOUSE_RELEASED)

    /** Sends a pointer event whose AWT event is placed as in a window where the canvas sits at 100,100. */
    private fun ImageComposeScene.mouse(type: PointerEventType, x: Int, y: Int, pressed: Boolean = false, popup: Boolean = false) =
        sendPointerEvent(type, Offset(x.toFloat(), y.toFloat()), buttons = PointerButtons(isPrimaryPressed = pressed), button = PointerButton.Primary,
            nativeEvent = MouseEvent(source, ids[type] ?: MouseEvent.MOUSE_MOVED, 0, 0, x + 100, y + 100, 1, popup, MouseEvent.BUTTON1))

    @Test
    fun drawingLayersPaintWithTheCanvasSizeAndALaterOneOnRedraw() {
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
        val later = withScene(canvas) {
            // The square makes 30,30 red. At x 95 the triangle spans y 10 to 45, so 95,20 is blue.
            // At x 65 it spans only y 10 to 15, so 65,45 stays transparent.
            assertEquals(listOf(Color.Red.toArgb(), Color.Blue.toArgb(), 0), pixels().at(30, 30, 95, 20, 65, 45))
            canvas.addLayer { g, _, _ -> g.setFill(CPColor(Color.Blue)); g.fillRect(60.0, 40.0, 10.0, 10.0) }
            canvas.redraw()
            // The later layer's square covers 60 to 70 by 40 to 50, so after redraw this pixel
            // turns blue.
            pixels().getColor(65, 45)
        }
        assertEquals(Color.Blue.toArgb() to (300.0 to 300.0), later to size)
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
        // Size listeners come first, then every native layer prepares in the order added before
        // any of them renders, each only once.
        assertEquals(listOf("size 300,300", "prepare a 300,300", "prepare b 300,300", "render a", "render b"), log)
        assertEquals(300.0, canvas.width)
    }

    @OptIn(InternalComposeUiApi::class)
    @Test
    fun inputReachesTheListenersAtTheCanvasPoints() {
        val canvas = CPCanvas()
        // MouseAdapter implements the mouse, motion and wheel listener interfaces, so one object
        // serves all three registrations below.
        val listener = object : MouseAdapter() {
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
        canvas.addMouseListener(listener)
        canvas.addMouseMotionListener(listener)
        canvas.addMouseWheelListener(listener)
        canvas.addContextMenuListener { e -> log += "menu ${e.x},${e.y}" }
        canvas.addKeyListener(object : KeyAdapter() {
            override fun keyPressed(e: KeyEvent) { log += "key ${e.keyChar}" }
        })
        withScene(canvas) {
            // The first move only enters the canvas; the second is logged as a move.
            mouse(PointerEventType.Move, 10, 20)
            mouse(PointerEventType.Move, 11, 21)
            // popup marks the AWT event as a popup trigger, so the context-menu listener follows
            // the press.
            mouse(PointerEventType.Press, 11, 21, pressed = true, popup = true)
            mouse(PointerEventType.Release, 11, 21)
            mouse(PointerEventType.Press, 30, 40, pressed = true)
            mouse(PointerEventType.Move, 50, 60, pressed = true)
            mouse(PointerEventType.Release, 50, 60)
            // The AWT event sits at 150,160 with wheel rotation 2; the listener sees rotation 2
            // but at the Compose position 50,60.
            sendPointerEvent(PointerEventType.Scroll, Offset(50f, 60f), scrollDelta = Offset(0f, 2f),
                nativeEvent = MouseWheelEvent(source, MouseEvent.MOUSE_WHEEL, 0, 0, 150, 160, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 2))
            // x 400 lies beyond the 300-pixel scene, and the exit is still reported there.
            mouse(PointerEventType.Exit, 400, 60)
            sendKeyEvent(androidx.compose.ui.input.key.KeyEvent(Key.A, KeyEventType.KeyDown, nativeEvent = KeyEvent(source, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a')))
        }
        // No click where the release is away from the press; the canvas took the focus when pressed.
        assertEquals(listOf("entered 10,20", "moved 11,21", "pressed 11,21", "menu 11,21", "released 11,21", "clicked 11,21",
            "pressed 30,40", "dragged 50,60", "released 50,60", "wheel 2 50,60", "exited 400,60", "key a"), log)
    }
}
