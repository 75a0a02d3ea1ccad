/*
 * Wraps a nullable list of AutoConfigBean entries in one object.
 */
package com.melberix.lunar.bean.mine

data class PadWrapAutoConfigBean(val autoConfigs: List<AutoConfigBean>?)
