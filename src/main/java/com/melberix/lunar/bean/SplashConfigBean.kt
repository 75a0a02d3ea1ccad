package com.melberix.lunar.bean

import com.melberix.lunar.bean.mine.CertificateHonorBean
import com.melberix.lunar.bean.mine.MineItemBean
import java.io.Serializable

/**
 * Desc  配置启动配置项
 */
data class SplashConfigBean(
    val userPageConfig: List<MineItemBean>?, //个人中心页功能配置
    val certificateHonor: CertificateHonorBean?, //个人中心证书
    var toastConfig: List<PopConfig>?,
    var version: String? = "",
    var userCode: String? = "0",
    var clickLogin: Boolean = true, //是否允许点击登录按钮
    var bindPhone: Boolean = true, //是否引导三方登录用户绑定手机号
    var httpDnsFlag: Boolean = true, //是否开启httpDns
    var whiteDomainFlag: Boolean = false, //是否开启域名白名单
    var age: Int = 0, //年龄
    var userCodeList: List<String>?,
    var buttonConfig: List<ButtonConfig>?,
    var whiteDomains: List<String>?,
    val aesInfo: AESInfo?,
    val imConfig: ImConfig?,
    val showAiGenius: Boolean?, //是否显示AI天才工坊
    val openingTermCourseEditorTypeList: List<Int>, //开课计划可以选择的编辑器列表
    val offlineToolkitDownloadSwitch: Boolean, //离线工具包下载开关
    val isLowAge: Boolean?, //是否是低龄
    val showStudyCenterTab: Boolean = false, //是否显示学习中心tab
    val isDefaultClientConfig: Boolean = false, //是否使用默认的客户端配置
    val x5lk: String?,
    val x5BrowserEngineSwitch: Boolean?,
    val editorPreloadSwitch: Boolean?,
    val editorPreloadKnSwitch: Boolean?,
) : NoProguard, Serializable

/**智能画板挂载*/
const val NEMO = 1

/**python语言*/
const val PYTHON = 2

/**Kids*/
const val KIDS = 3

/**智能硬件*/
const val ROBOT = 4

/**无挂载类型*/
const val NONE = 5

/**Kn*/
const val KN = 6

/**3D建模*/
const val BOX = 7

/**CPP*/
const val CPP = 8
