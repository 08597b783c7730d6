/*
 * Checks that CPFontFactory.instance builds CPFont values. A Weight becomes its style bit and raw
 * style bits pass through. The default font is Arial plain 12, a family alone gets plain 12, and a
 * null string decodes to the given default.
 */
package org.ixrador.font

import java.awt.Font
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class CPFontFactoryTest {
    @Test
    fun fontsCarryTheFamilyStyleAndSizeAskedFor() {
        val factory = CPFontFactory.instance
        val default = CPFont("Serif", Font.ITALIC, 7)
        assertEquals(listOf(CPFont("Serif", Font.BOLD, 18), CPFont("Serif", Font.BOLD or Font.ITALIC, 9), CPFont("Arial", Font.PLAIN, 12),
            CPFont("Arial", Font.BOLD, 18), CPFont("Dialog", Font.PLAIN, 12), default),
            listOf(factory.createFont("Serif", Weight.Bold, 18), factory.createFont("Serif", Font.BOLD or Font.ITALIC, 9), factory.createDefaultFont(),
                factory.decodeFontWithDefault("Arial-BOLD-18", default), factory.createFontFamily("Dialog"), factory.decodeFontWithDefault(null, default)))
    }
}
