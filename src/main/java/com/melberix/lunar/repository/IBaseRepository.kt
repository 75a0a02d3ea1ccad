/*
 * Declares the single release hook for repositories.
 */
package com.melberix.lunar.repository

interface IBaseRepository {
    fun release()
}
