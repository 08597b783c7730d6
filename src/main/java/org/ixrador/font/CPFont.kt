package org.ixrador.font

/**
 * A font by family name, java.awt.Font style bits (PLAIN, BOLD, ITALIC) and size.
 */
data class CPFont(val family: String?, val style: Int, val size: Int)
