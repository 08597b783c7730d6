package org.ixrador.window

import org.ixrador.component.CPComponent

class CPWindow {
    var content: CPComponent?
        get() = TODO()
        set(value) {}

    var menuBar: CPComponent?
        get() = TODO()
        set(value) {}
}
