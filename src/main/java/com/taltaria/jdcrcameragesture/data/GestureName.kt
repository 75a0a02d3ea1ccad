/*
 * Typed wrapper for a gesture label, stored inline as the underlying String.
 */
package com.taltaria.jdcrcameragesture.data

@JvmInline
value class GestureName(val name: String)
