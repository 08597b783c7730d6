/*
 * A fun interface, so a lambda can serve as the context-menu listener.
 */
package org.ixrador.canvas

import java.awt.event.MouseEvent

/**
 * Called with the mouse event that asks for a context menu (a popup trigger).
 */
fun interface ContextMenuListener {
    fun contextMenuRequested(e: MouseEvent)
}
