/*
 * Describes one teaching-plan task: a practical description, an integer content type, and optional
 * audio, image and video materials, each kept as a name and link pair.
 */
package com.melberix.lunar.bean.course

/**
 * All fields are nullable and default to null, so any argument may be omitted.
 */
data class StepTaskDetail(

        /**
         * 教学应用的内容类型
         */
        val contentType: Int? = null,

        /**
         * 教学计划实操
         */
        val taskDescribe: String? = null,

        /**
         * 教学计划音频资源名称
         */
        val taskAudioMaterialName: String? = null,

        /**
         * 教学计划音频资源链接
         */
        val taskAudioMaterialUrl: String? = null,

        /**
         * 教学计划图片资源名称
         */
        val taskImgMaterialName: String? = null,

        /**
         * 教学计划图片资源链接
         */
        val taskImgMaterialUrl: String? = null,

        /**
         * 教学计划视频资源名称
         */
        val taskVideoMaterialName: String? = null,

        /**
         * 教学计划视频资源链接
         */
        val taskVideoMaterialUrl: String? = null
)
