/*
 * Holds a window's two nullable components, content and menu bar, unset initially.
 */
package org.ixrador.window

import org.ixrador.component.CPComponent

class CPWindow {
    var content: CPComponent? = null

    var menuBar: CPComponent? = null
}
