package com.melberix.lunar.bean.mine

/**
 * One option of the address picker (a province, city or district): its name and its id at the service.
 */
data class AddressBean(val name: String, val id: String) {
    /** The picker shows the name. */
    override fun toString(): String = name
}
