/*
 * Wraps a mutable list of GradeSelectItemBean entries, so entries can be added or removed.
 */
package com.melberix.lunar.bean.mine

data class GradeSelectBean (
    var items: MutableList<GradeSelectItemBean>
    )
