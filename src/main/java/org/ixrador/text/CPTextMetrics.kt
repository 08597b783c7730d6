/*
 * Result of getTextMetrics: a string's advance width and ascent, in pixels.
 */
package org.ixrador.text

interface CPTextMetrics {
    val width: Double
    val ascent: Double
}
