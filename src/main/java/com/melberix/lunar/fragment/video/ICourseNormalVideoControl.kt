/*
 * Declares an empty interface with no members, so implementing it adds no behavior.
 */
package com.melberix.lunar.fragment.video

interface ICourseNormalVideoControl {
}
