/*
 * Provides a concrete list type for WorksItem entries; every override only calls the ArrayList
 * version, so lookups compare items by data-class equality across all properties.
 */
package com.melberix.lunar.bean

import java.util.ArrayList

class WorksResponse : ArrayList<WorksItem>(){
    override fun contains(element: WorksItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: WorksItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: WorksItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first item equal to the given one.
     */
    override fun remove(element: WorksItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): WorksItem {
        return super.removeAt(index)
    }
}
