package org.ixrador.canvas

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp

/**
 * Both lists are read-only views here, while the owning CPCanvas adds to the same instances.
 */
class FunctionalCPCanvas(
    val graphicsContextDrawings: List<DrawScopeLayer>,
    internal val listeners: List<CanvasListener>
) {

    /**
     * Size changes arrive in pixels, measured inside the fixed 300 dp bounds.
     */
    val nativeComponent: @Composable () -> Unit = {
        val count = remember { mutableStateOf(0) }
        Canvas(
            modifier = Modifier.width(300.dp)
                .height(300.dp).onSizeChanged { size ->

                    this@FunctionalCPCanvas.width = size.width
                    this@FunctionalCPCanvas.height = size.height
                    // Width and height are already stored, so a listener that reads them sees the
                    // new size.
                    listeners.forEach { it.sizeChange(width, height) }
                    count.value++
                }
        ) {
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
     * Holds 0 until the first onSizeChanged.
     */
    var width: Int = 0
    var height: Int = 0
    var scaleFactor: Double = 1.0
    var physicalWidth: Int = 0
    var physicalHeight: Int = 0

    fun redraw() {

    }

    /**
     * All layers are prepared with the current pixel size before any layer renders. Before the
     * first layout that size is 0 x 0.
     */
    internal fun paintTheCanvas(drawScope: DrawScope) {
        println("Painting $drawScope $width" + "x" + height)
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
