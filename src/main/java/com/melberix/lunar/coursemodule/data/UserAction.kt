package com.melberix.lunar.coursemodule.data

/**
 * What the user did when the study partner checks the blocks; actionName is the label reported
 * with the check.
 */
enum class UserAction(val actionName: String) {
    Complete("完成"),
    CompleteCreationStep("完成创作步骤"),
    SubmitWork("提交作品")
}
