/*
 * Single callback, onPyOjLoadFinish, signalling that its view has finished being created.
 */
package com.melberix.lunar.coursemodule.step

interface PythonOjToolListener {
    /**
     * 视窗创建完成
     */
    fun onPyOjLoadFinish()
}
