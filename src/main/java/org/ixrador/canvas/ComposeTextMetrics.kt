package org.ixrador.canvas

import androidx.compose.ui.graphics.drawscope.DrawScope
import org.ixrador.text.CPTextMetrics

/**
 * Holds the draw scope and the text, which may be null.
 */
class ComposeTextMetrics(val context: DrawScope, val text: String?) : CPTextMetrics {

    override val width: Double
        get() {
            return 0.0
        }

    override val ascent: Double
        get() = 0.0
}
