package com.prinetia.xzz.http.transform

import com.melberix.utils.util.CuRxUtils

/**
 * compose() helper: work on io, results on the main thread (the same as CuRxUtils.ThreadTransformer).
 */
class ThreadTransformer<T> : CuRxUtils.ThreadTransformer<T>()
