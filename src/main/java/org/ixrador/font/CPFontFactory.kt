package org.ixrador.font

import java.awt.Font

class CPFontFactory {

    fun createFont(family: String?, style: Weight, size:Int): CPFont? {
        return createFont(family, style.style, size)
    }
    fun createFont(family: String?, style: Int, size:Int): CPFont? {
        return CPFont(family, style, size)
    }

    fun decodeFont(labelingFont:String?): CPFont? {
        // Reads the form of java.awt.Font.decode, such as "Arial-BOLD-18"; null gives null.
        return labelingFont?.let { Font.decode(it) }?.let { CPFont(it.name, it.style, it.size) }
    }

    fun createFontFamily(family: String?): CPFont? {
        return  createFont(family, Font.PLAIN, 12)
    }
    //Attempts to retrieve a Font object, and falling back to the defaultLabelingFont if the font could not be retrieved for whatever reason:
    fun decodeFontWithDefault(labelingFont:String?, defaultLabelingFont:CPFont?) : CPFont?
    {
        // decodeFont yields null for a null description, and then the default is used.
        return decodeFont(labelingFont) ?: defaultLabelingFont
    }

    //Obtains the default Arial font:
    fun createDefaultFont():CPFont{
        // The !! throws NullPointerException if createFontFamily returns null.
        return createFontFamily("Arial")!!
    }

    companion object{
        /**
         * Shared instance; the class holds no state, so one instance serves all callers.
         */
        val instance=CPFontFactory()
    }
}
