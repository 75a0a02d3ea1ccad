/*
 * Gson-mapped upload token response carrying bucket details, public and internal upload URLs, and
 * a list of TokensBean entries.
 */
package cn.melberix.cuupload

import com.google.gson.annotations.SerializedName

data class UploadToken(
    @SerializedName("bucket")
    var bucket: String,
    @SerializedName("bucket_url")
    var bucket_url: String,
    @SerializedName("internal_upload_url")
    var internal_upload_url: String,
    @SerializedName("tokens")
    var tokens: List<TokensBean>,
    @SerializedName("upload_url")
    var upload_url: String
)
