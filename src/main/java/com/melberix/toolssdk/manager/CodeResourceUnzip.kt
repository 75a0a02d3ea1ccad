package com.melberix.toolssdk.manager

/** A code resource package being unzipped into the local web cache. */
class CodeResourceUnzip
