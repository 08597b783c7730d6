/*
 * Measures a string for a CPFont with Compose text layout in a draw scope, reporting width and
 * ascent in pixels. Layout happens once, at construction, with one font-family resolver shared by
 * all instances.
 */
package org.ixrador.canvas

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.text.platform.SystemFont
import java.awt.Font
import org.ixrador.font.CPFont
import org.ixrador.text.CPTextMetrics

private val fontFamilyResolver = createFontFamilyResolver()

/**
 * Holds the draw scope and the text, which may be null, laid out in the font, its size in pixels.
 */
@OptIn(ExperimentalTextApi::class)
class ComposeTextMetrics(val context: DrawScope, val text: String?, font: CPFont) : CPTextMetrics {
    // AWT style bits map to Compose: style 3 (BOLD|ITALIC) gives Bold here and Italic below.
    private val weight = if (font.style and Font.BOLD != 0) FontWeight.Bold else FontWeight.Normal
    private val fontStyle = if (font.style and Font.ITALIC != 0) FontStyle.Italic else FontStyle.Normal
    // Null text is measured as empty, giving width 0; a null family keeps the default font; the
    // pixel size becomes sp through the scope's density.
    val layout = TextMeasurer(fontFamilyResolver, context, context.layoutDirection).measure(text ?: "", TextStyle(
        fontFamily = font.family?.let { FontFamily(SystemFont(it, weight, fontStyle)) },
        fontWeight = weight, fontStyle = fontStyle, fontSize = with(context) { font.size.toSp() }))

    override val width: Double
        get() {
            return layout.size.width.toDouble()
        }

    override val ascent: Double
        get() = layout.firstBaseline.toDouble()
}
