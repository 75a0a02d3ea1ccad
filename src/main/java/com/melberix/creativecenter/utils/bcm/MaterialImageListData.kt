/*
 * Groups a material's id, name and numeric type with the list of images that belong to it.
 */
package com.melberix.creativecenter.utils.bcm

data class MaterialImageListData(val id: String,
                                 val name: String?,
                                 val type: Int,
                                 val list: ArrayList<DownloadImageItem>) {
    /**
     * Declared in the body, so the data class's equals, hashCode, copy and toString ignore it.
     */
    var status: Int = 0
}
