package org.ixrador.font

class CPFont
