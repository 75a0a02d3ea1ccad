package com.melberix.lunar.coursemodule.component

/**
 * This top-level flag has a single copy per process, shared by all users, and starts as true.
 */
var mCanForwardOrRewind = true
