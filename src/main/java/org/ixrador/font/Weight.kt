/*
 * Font weights, each carrying its java.awt.Font style bit, PLAIN or BOLD.
 */
package org.ixrador.font

import java.awt.Font

enum class Weight(val style: Int) {
    Normal(Font.PLAIN), Bold(Font.BOLD)
}
