package com.melberix.toolssdk.manager

/** The locally cached web entries. */
enum class WebLocalType { ROKI, INTL_ROKI }
