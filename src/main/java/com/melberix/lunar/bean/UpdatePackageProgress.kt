/*
 * Carries only a package id, which is fixed when the object is built.
 */
package com.melberix.lunar.bean

class UpdatePackageProgress(val packageId: Long)
