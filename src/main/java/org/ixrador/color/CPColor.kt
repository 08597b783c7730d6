/*
 * Wraps a Compose Color; nativeColor hands it back unchanged to drawing code.
 */
package org.ixrador.color

import androidx.compose.ui.graphics.Color

class CPColor(val nativeColor: Color)
