/*
 * Maps numeric status codes to user-facing Chinese messages through two companion lookups: one
 * builds an ErrorLoadModel for load failures, the other returns a plain description string.
 * Neither throws on an unlisted code; each falls back to a generic message.
 */
package com.melberix.toolssdk.constant

class CMTStatus {

    companion object {
        /**
         * Only codes 31613 to 31615 set showRetry to false; any other code, e.g. 500, takes the
         * else branch with a generic message and showRetry true.
         */
        fun getLoadErrorStr(errorCode: Int): ErrorLoadModel {
            return when (errorCode) {
                31611 -> ErrorLoadModel(errorCode,"网络异常，请重试",true)
                31612 -> ErrorLoadModel(errorCode,"加载超时，请重试",true)
                31613 -> ErrorLoadModel(errorCode,"登录态失效，请先登录",false)
                31614 -> ErrorLoadModel(errorCode,"该作品不存在",false)
                31615 -> ErrorLoadModel(errorCode,"无权限打开该作品",false)
                else -> ErrorLoadModel(errorCode,"意外发生啦，请点击重试",true)
            }
        }

        /**
         * Codes are grouped by feature range, judging by their messages: 7050s for JS calls, 7100s
         * for recording, 7120s for images, 7130s for zip and 7150s for camera.
         */
        fun getDescription(errorCode: Int): String = when (errorCode) {
            2000 -> "成功"
            4001 -> "初始化未完成"
            7000 -> "请初始化工具"
            7001 -> "无效url参数"
            7002 -> "无效的webview数据"
            7050 -> "调用js方法返回非预期数据结构"
            7051 -> "不存在js方法"
            7052 -> "调用js方法超时"
            7053 -> "调用js参数非json格式"
            7054 -> "js方法的回调处理异常"
            7055 -> "jsConfigSDK超时"
            7100 -> "当前正在录音"
            7101 -> "删除文件失败"
            7102 -> "录音权限被拒绝"
            7103 -> "录音文件路径url为nil"
            7104 -> "录音文件丢失"
            7105 -> "获取音频时长错误"
            7106 -> "录音参数无效"
            7120 -> "相册权限被拒"
            7121 -> "用户取消"
            7122 -> "图片写入本地失败"
            7123 -> "图片转data失败"
            7124 -> "当前有任务在执行"
            7125 -> "参数错误"
            7126 -> "设备不支持"
            7127 -> "无法读取图片"
            7128 -> "本地不存在该文件"
            7130 -> "zip下载失败"
            7131 -> "zip包解压失败"
            7132 -> "zip config接口请求失败"
            7151 -> "摄像头权限被拒绝"
            7152 -> "摄像头启动失败"
            7153 -> "摄像头拍照失败"
            7154 -> "摄像头切换失败"
            7155 -> "摄像头关闭失败"

            else -> "未知错误"
        }

    }
}
