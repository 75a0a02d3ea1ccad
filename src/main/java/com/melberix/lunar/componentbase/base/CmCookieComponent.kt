/*
 * Gives a component one nullable cookie slot that accepts any type.
 */
package com.melberix.lunar.componentbase.base

interface CmCookieComponent {
    var cookie: Any?
}
