/*
 * Memberless marker type returned by AbstractIGraphics.getFontMetrics.
 */
package org.ixrador.font

interface CPFontMetrics
