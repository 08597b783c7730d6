/*
 * Baselines for AbstractIGraphics.setTextBaseline; only alphabetic is defined.
 */
package org.ixrador.graphics

enum class TextBaseline {
    Alphabetic
}
