/*
 * Holds what is shown for one prompt entry: name, avatar, prompt text, block icon and image, voice
 * path, an attached object and image size. Equality, hashing and string output are written by hand
 * over all nine properties, so instances compare by value even though this is a plain class.
 */
package com.melberix.lunar.studypartner.bean

class PromptModel(
    /**
     * 名字
     */
    val entityName: String? = null,

    /**
     * 头像
     */
    val entityAvatarUrl: String? = null,

    /**
     * 提示词内容
     */
    val promptText: CharSequence? = null,

    /**
     * 积木类型识别的图标
     */
    val blockTypeIconB64: String? = null,

    /**
     * 积木缓存抽象成XML的图片
     */
    val blockImage: String? = null,

    val voicePath:String? = null,
    val originalObject:Any? = null,
    val imgWidth:Int? = null,
    val imgHeight:Int? = null,
) {
    /**
     * Equal only when all nine properties match by their own equals. Because promptText is a
     * CharSequence, a String and another CharSequence type holding the same characters may compare
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromptModel) return false

        if (entityName != other.entityName) return false
        if (entityAvatarUrl != other.entityAvatarUrl) return false
        if (promptText != other.promptText) return false
        if (blockTypeIconB64 != other.blockTypeIconB64) return false
        if (blockImage != other.blockImage) return false
        if (voicePath != other.voicePath) return false
        // The attached object's own equals decides this step, so its type controls whether two
        // models match.
        if (originalObject != other.originalObject) return false
        if (imgWidth != other.imgWidth) return false
        if (imgHeight != other.imgHeight) return false
        return true
    }

    /**
     * Uses the same nine properties as equals, with a null property counting as 0, so equal models
     * hash alike. For example, a model whose properties are all null hashes to 0. Keep this in
     * step with equals.
     */
    override fun hashCode(): Int {
        var result = entityName?.hashCode() ?: 0
        result = 31 * result + (entityAvatarUrl?.hashCode() ?: 0)
        result = 31 * result + (promptText?.hashCode() ?: 0)
        result = 31 * result + (blockTypeIconB64?.hashCode() ?: 0)
        result = 31 * result + (blockImage?.hashCode() ?: 0)
        result = 31 * result + (voicePath?.hashCode() ?: 0)
        result = 31 * result + (originalObject?.hashCode() ?: 0)
        result = 31 * result + (imgWidth?.hashCode() ?: 0)
        result = 31 * result + (imgHeight?.hashCode() ?: 0)
        return result
    }

    /**
     * Every property is printed in full, including long strings such as blockTypeIconB64.
     */
    override fun toString(): String {
        return "PromptModel(entityName=$entityName, entityAvatarUrl=$entityAvatarUrl, promptText=$promptText, blockTypeIconB64=$blockTypeIconB64, blockImage=$blockImage, voicePath=$voicePath, originalObject=$originalObject, imgWidth=$imgWidth, imgHeight=$imgHeight)"
    }

}
