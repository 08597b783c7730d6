package org.ixrador.font

enum class Weight {
    Normal, Bold
}
