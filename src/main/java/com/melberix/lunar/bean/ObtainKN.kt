/*
 * Wraps a KnShareRespBean in a data field that may be null.
 */
package com.melberix.lunar.bean

class ObtainKN(
    val data: KnShareRespBean?
)
