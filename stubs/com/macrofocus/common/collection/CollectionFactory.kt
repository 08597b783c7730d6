// Stand-in for the maker's collection library, which no reachable registry serves:
// it hands on to java.util.concurrent.CopyOnWriteArrayList.
package com.macrofocus.common.collection

import java.util.concurrent.CopyOnWriteArrayList

object CollectionFactory {
    fun <E> copyOnWriteArrayList(): MutableList<E> = CopyOnWriteArrayList()
}
