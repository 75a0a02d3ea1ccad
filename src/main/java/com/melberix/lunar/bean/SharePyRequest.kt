/*
 * Carries a single work id as a request value.
 */
package com.melberix.lunar.bean

class SharePyRequest(val workId: Long)
