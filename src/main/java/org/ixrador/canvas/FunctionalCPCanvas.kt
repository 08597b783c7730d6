/*
 * Builds a Compose canvas and turns its layout, pointer and key events into calls on AWT-style
 * listeners. Each size change stores the pixel size, tells size listeners and bumps a state
 * counter; the draw block reads that counter, so the bump, like redraw(), repaints every layer.
 * Pointer events go through dispatch, which rebuilds each AWT event at canvas-local coordinates
 * and tracks the press position to decide clicks. The layer and size-listener lists come from the
 * owner and are only read here.
 */
package org.ixrador.canvas

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent

class FunctionalCPCanvas(
    val graphicsContextDrawings: List<DrawScopeLayer>,
    internal val listeners: List<CanvasListener>
) {

    val nativeComponent: @Composable () -> Unit = {
        val focus = remember { FocusRequester() }
        Canvas(
            modifier = Modifier.width(300.dp)
                .height(300.dp).onSizeChanged { size ->

                    this@FunctionalCPCanvas.width = size.width
                    this@FunctionalCPCanvas.height = size.height
                    listeners.forEach { it.sizeChange(width, height) }
                    count.value++
                }.pointerInput(Unit) {
                    awaitPointerEventScope {
                        // Loops while the pointer input is attached; a press requests focus so
                        // that the key handler below gets key events.
                        while (true) {
                            val event = awaitPointerEvent()
                            if (event.type == PointerEventType.Press) focus.requestFocus()
                            dispatch(event)
                        }
                    }
                }.onKeyEvent { event ->
                    val e = event.awtEventOrNull
                    // Only events backed by an AWT KeyEvent reach listeners; others match no
                    // branch.
                    when (e?.id) {
                        KeyEvent.KEY_PRESSED -> keyListeners.forEach { it.keyPressed(e) }
                        KeyEvent.KEY_RELEASED -> keyListeners.forEach { it.keyReleased(e) }
                        KeyEvent.KEY_TYPED -> keyListeners.forEach { it.keyTyped(e) }
                    }
                    // Returns false so the event is not consumed and keeps propagating.
                    false
                }.focusRequester(focus).focusable()
        ) {
            // Read so that redraw(), which changes it, repaints.
            count.value
            drawCircle(Color(125, 130, 128), 100f, Offset(200f, 200f))
            paintTheCanvas(this)
        }
    }
    private val mouseListeners: MutableList<MouseListener> = mutableListOf()
    private val mouseMotionListeners: MutableList<MouseMotionListener> = mutableListOf()
    private val mouseWheelListeners: MutableList<MouseWheelListener> = mutableListOf()
    private val keyListeners: MutableList<KeyListener> = mutableListOf()
    private val contextMenuListeners: MutableList<ContextMenuListener> = mutableListOf()
    /**
     * Only its changes matter: each increment invalidates the draw block.
     */
    private val count = mutableStateOf(0)
    private var pressedAt: Offset? = null

    /**
     * Pixel size from the last onSizeChanged; 0 until the first layout.
     */
    var width: Int = 0
    var height: Int = 0
    var scaleFactor: Double = 1.0
    var physicalWidth: Int = 0
    var physicalHeight: Int = 0

    fun redraw() {
        count.value++
    }

    /**
     * Hands a pointer event on to the listeners as an AWT event at the canvas's own coordinates.
     */
    private fun dispatch(event: PointerEvent) {
        // Events without an AWT event behind them are dropped.
        val awt = event.awtEventOrNull ?: return
        // Uses the first pointer's position, truncated toward zero: (12.7, 3.2) gives x 12, y 3.
        val p = event.changes.first().position
        val x = p.x.toInt()
        val y = p.y.toInt()
        // Copies every field of the AWT event but x and y; it is called inside each forEach, so
        // each listener gets its own new event.
        fun local(id: Int) = MouseEvent(awt.component, id, awt.`when`, awt.modifiersEx, x, y, awt.xOnScreen, awt.yOnScreen, awt.clickCount, awt.isPopupTrigger, awt.button)
        when (event.type) {
            PointerEventType.Press -> {
                pressedAt = p
                mouseListeners.forEach { it.mousePressed(local(MouseEvent.MOUSE_PRESSED)) }
            }
            PointerEventType.Release -> {
                mouseListeners.forEach { it.mouseReleased(local(MouseEvent.MOUSE_RELEASED)) }
                // A click needs the release at exactly the press offset: press and release at
                // (10.0, 20.0) fire pressed, released and clicked; a release at (10.5, 20.0) fires
                // no click.
                if (pressedAt == p) mouseListeners.forEach { it.mouseClicked(local(MouseEvent.MOUSE_CLICKED)) }
                pressedAt = null
            }
            PointerEventType.Enter -> mouseListeners.forEach { it.mouseEntered(local(MouseEvent.MOUSE_ENTERED)) }
            PointerEventType.Exit -> mouseListeners.forEach { it.mouseExited(local(MouseEvent.MOUSE_EXITED)) }
            // A move with the pointer down is a drag, otherwise a plain move.
            PointerEventType.Move ->
                if (event.changes.first().pressed) mouseMotionListeners.forEach { it.mouseDragged(local(MouseEvent.MOUSE_DRAGGED)) }
                else mouseMotionListeners.forEach { it.mouseMoved(local(MouseEvent.MOUSE_MOVED)) }
            // Scroll reaches wheel listeners only when the AWT event is a MouseWheelEvent, keeping
            // its id and wheel fields with local x and y.
            PointerEventType.Scroll -> if (awt is MouseWheelEvent) mouseWheelListeners.forEach {
                it.mouseWheelMoved(MouseWheelEvent(awt.component, awt.id, awt.`when`, awt.modifiersEx, x, y, awt.xOnScreen, awt.yOnScreen, awt.clickCount, awt.isPopupTrigger, awt.scrollType, awt.scrollAmount, awt.wheelRotation, awt.preciseWheelRotation))
            }
        }
        // Runs after the type-specific listeners, for any event type, passing the AWT event's own
        // id.
        if (awt.isPopupTrigger) contextMenuListeners.forEach { it.contextMenuRequested(local(awt.id)) }
    }

    internal fun paintTheCanvas(drawScope: DrawScope) {
        println("Painting $drawScope ${width}x$height")
        // Every layer's prepare runs before any render, in list order, so all layers see the new
        // size first.
        graphicsContextDrawings.forEach { it.prepare(width,height) }
        graphicsContextDrawings.forEach { it.render(drawScope) }
    }

    fun addMouseListener(l: MouseListener) {
        mouseListeners += l
    }

    fun addMouseMotionListener(l: MouseMotionListener) {
        mouseMotionListeners += l
    }

    fun addMouseWheelListener(l: MouseWheelListener) {
        mouseWheelListeners += l
    }

    fun addKeyListener(l: KeyListener) {
        keyListeners += l
    }

    fun addContextMenuListener(l: ContextMenuListener) {
        contextMenuListeners += l
    }
}
