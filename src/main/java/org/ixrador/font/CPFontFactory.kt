package org.ixrador.font

class CPFontFactory {

    fun createFont(family: String?, style: Weight, size:Int): CPFont? {
        return CPFont()
    }
    fun createFont(family: String?, style: Int, size:Int): CPFont? {
        return CPFont()
    }

    fun decodeFont(labelingFont:String?): CPFont? {
        return CPFont()
    }

    fun createFontFamily(family: String?): CPFont? {
        return  CPFont()
    }
    //Attempts to retrieve a Font object, and falling back to the defaultLabelingFont if the font could not be retrieved for whatever reason:
    fun decodeFontWithDefault(labelingFont:String?, defaultLabelingFont:CPFont?) : CPFont?
    {
        val f=decodeFont(labelingFont)
        // decodeFont always returns a font here, so the default is used only if decodeFont yields
        // null.
        return if (f!=null) f else defaultLabelingFont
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
