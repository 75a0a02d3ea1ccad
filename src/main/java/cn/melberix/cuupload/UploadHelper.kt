/*
 * Process-wide holder of the project name, set by CuUploadConfig.Builder.build.
 */
package cn.melberix.cuupload

object UploadHelper {
    /**
     * 项目名称
     */
    var projectName = ""
}
