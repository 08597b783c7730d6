/*
 * Wraps one FunctionalCPCanvas that draws and handles input, and exposes its composable, its size
 * and its listener registration. The layer and size-listener lists live here and are passed to it
 * by reference, so anything added later is used on its next paint or size change; redraw() asks it
 * to repaint.
 */
package org.ixrador.canvas

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.macrofocus.common.collection.CollectionFactory
import org.ixrador.component.CPComponent
import org.ixrador.graphics.CPGraphicsContext2D

/**
 * Compose canvas component that renders its layers through a [FunctionalCPCanvas].
 */
open class CPCanvas : CPComponent {
    val layers = CollectionFactory.copyOnWriteArrayList<DrawScopeLayer>()
    override val nativeComponent: (@Composable () -> Unit)
        get() = functionalCanvas.nativeComponent
    private val listeners = mutableListOf<CanvasListener>()

    /**
     * Must stay below layers and listeners: property initializers run in order, so moving it up
     * would hand it null lists.
     */
    val functionalCanvas: FunctionalCPCanvas = FunctionalCPCanvas(
        layers,
        listeners
    )

    /**
     * Pixel size from the last layout, as a Double; 0 before the canvas is first measured.
     */
    open val width: Double
        get() = functionalCanvas.width.toDouble()
    open val height: Double
        get() = functionalCanvas.height.toDouble()

    fun addNativeLayer(d: DrawScopeLayer) {
        layers += d
    }

    fun addLayer(d: GraphicsContextDrawing) {
        layers += object : DrawScopeLayer {
            override fun prepare(width: Int, height: Int) {
            }

            // Adapts the drawing to a CPGraphicsContext2D over the draw scope, sized by this
            // canvas; prepare has nothing to do.
            override fun render(g: DrawScope?) {
                d.draw(CPGraphicsContext2D(g!!), this@CPCanvas.width, this@CPCanvas.height)
            }
        }
    }

    open fun addCanvasListener(l: CanvasListener) {
        listeners += l
    }

    protected open fun notifySizeChanged(width: Int, height: Int) {
        listeners.forEach { it.sizeChange(width, height) }
    }

    fun redraw() {
        functionalCanvas.redraw()
    }

    fun addMouseListener(l: MouseListener) {
        functionalCanvas.addMouseListener(l)
    }

    open fun addMouseMotionListener(l: MouseMotionListener) {
        functionalCanvas.addMouseMotionListener(l)
    }

    fun addMouseWheelListener(l: MouseWheelListener) {
        functionalCanvas.addMouseWheelListener(l)
    }

    fun addKeyListener(l: KeyListener) {
        functionalCanvas.addKeyListener(l)
    }

    fun addContextMenuListener(l: ContextMenuListener) {
        functionalCanvas.addContextMenuListener(l)
    }
}
