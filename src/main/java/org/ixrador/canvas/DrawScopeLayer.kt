/*
 * A layer's prepare gets the canvas pixel size; render then draws.
 */
package org.ixrador.canvas

import androidx.compose.ui.graphics.drawscope.DrawScope

interface DrawScopeLayer {
    fun prepare(width:Int,height:Int)
    fun render(g: DrawScope?)
}
