package cn.melberix.ui.web.expand

/**
 * httpdns回调结果数据模型
 */
data class CmWebDnsResult(
    var hostname: String? = null,
    var dnstype: String? = null,
    var dnsresult: String? = null,
    var httpdnserror: String? = null,
)
