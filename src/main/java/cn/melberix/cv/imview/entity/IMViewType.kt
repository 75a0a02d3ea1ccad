/*
 * An enum with two view variants, OLD and NEW, declared Serializable.
 */
package cn.melberix.cv.imview.entity

import java.io.Serializable

enum class IMViewType : Serializable {
    OLD, NEW
}
