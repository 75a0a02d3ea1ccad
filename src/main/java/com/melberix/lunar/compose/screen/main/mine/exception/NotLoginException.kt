/*
 * Unchecked exception with a fixed message for a user who is not logged in.
 */
package com.melberix.lunar.compose.screen.main.mine.exception

class NotLoginException : RuntimeException("User not login in")
