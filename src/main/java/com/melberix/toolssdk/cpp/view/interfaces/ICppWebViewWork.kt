package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.model.dsbridge.SaveResult
import com.melberix.toolssdk.model.dsbridge.cpp.SaveWorkResult
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult
import org.json.JSONObject

/**
 * Every operation here reports failure through a separate (Int, String) error callback.
 */
interface ICppWebViewWork {

    fun getConfigurations(
        path: String,
        onSuccess: (CppWebReturnResult) -> Unit,
        onError: (Int, String) -> Unit
    )

    fun checkIfCurrentWoodProjectEmpty(
        onResult: (CppWebReturnResult) -> Unit,
        onError: (Int, String) -> Unit
    )

    fun checkIfCurrentWoodProjectChanged(
        baseUrl: JSONObject,
        onResult: (CppWebReturnResult) -> Unit,
        onError: (Int, String) -> Unit
    )

    fun setWork(
        workName: String,
        callback: (CppWebReturnResult) -> Unit,
        errorCallback: (Int, String) -> Unit,
    )

    /**
     * This overload takes workName and yields SaveWorkResult. The one below takes no name and
     * yields SaveResult.
     */
    fun saveWork(
        workUrl: String,
        workName: String,
        successCallback: (SaveWorkResult) -> Unit,
        errorCallback: (Int, String) -> Unit,
    )

    /**
     * 获取文件保存错误回调
     */
    fun saveWork(
        workUrl: String,
        onResult: (SaveResult) -> Unit,
        onError: (Int, String) -> Unit
    )

    /**
     * shareResult is nullable, so a share can be requested without one.
     */
    fun shareWork(
        workUrl: String,
        shareResult: Int?,
        callback: (SaveWorkResult) -> Unit,
        errorCallback: (Int, String) -> Unit,
    )
    fun playWork(
        onSuccess: () -> Unit,
        onError: (Int, String) -> Unit,
    )

    fun stopWork(
        onSuccess: () -> Unit,
        onError: (Int, String) -> Unit,
    )


    val isLoadSucceed: Boolean
}
