package com.melberix.toolssdk.manager

/** A progress message of loading a code resource into the local web cache. */
class CodeResourceLoadStatus
