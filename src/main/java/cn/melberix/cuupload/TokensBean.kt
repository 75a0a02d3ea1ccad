/*
 * One entry of the upload token response, mapped by Gson from snake_case JSON keys; UploadToken
 * holds a list of these.
 */
package cn.melberix.cuupload

import com.google.gson.annotations.SerializedName

data class TokensBean(
    @SerializedName("token")
    var token: String,
    @SerializedName("access_key")
    var access_key: String,
    @SerializedName("policy")
    var policy: String,
    @SerializedName("file_path")
    var file_path: String,
    @SerializedName("save_key")
    var save_key: String
)
