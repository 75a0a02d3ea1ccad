/*
 * Models a course-package response as attribute groups, each holding a list of nullable packages,
 * plus status and study-plan fields. Small predicates turn integer codes into flags and labels.
 * Two helpers pick the initial focused positions: they fall back to -1 or 0 when nothing is
 * focused.
 */
package com.melberix.lunar.homecourse.bean.response

import com.melberix.lunar.bean.NoProguard

data class CoursePackageResponse(
    val status: Int? = null,
    val packageAttributes: List<PackageAttribute>? = null,
    val studyPlanUrl: String? = null,
    val studyPlanRoute: String? = null,
    val hadStudyPlan: Boolean? = null, // 是否制定过学习计划
    val allPackageGuide: Boolean? = null,
) : NoProguard {
    data class PackageAttribute(
        val packageAttribute: Int? = null, // 1.体验课包、2.正式课包、3.拓展课包、5.轻课包、6.备考课包
        val packageAttributeName: String? = null,
        val focus: Boolean? = null,
        val packages: List<Package?>? = null,
    ) : NoProguard {
        /**
         * A null group code yields false, since only the exact value 6 matches.
         */
        fun isExamPrepare(): Boolean {
            return packageAttribute == 6
        }
    }

    data class Package(
        val termId: Long? = null,
        val packageId: Long? = null,
        val packageName: String? = null,
        val packageAttribute: Int? = null, // "课程属性: 1: 体验课包; 2: 正式课包; 3: 拓展课包; 5: 轻课包; 6: 备考课包"
        val termStatus: Int? = null, // 0：未开营, 1：开营中, 2：已结营
        val termBeginTime: Int? = null,
        val focus: Boolean? = null,
    ) : NoProguard {
        /**
         * True only for termStatus 0 or 1; a null status or 2 gives false.
         */
        fun isTermUnfinished(): Boolean {
            return termStatus == 0 || termStatus == 1
        }

        fun isTermWaiting(): Boolean {
            return termStatus == 0
        }

        /**
         * Any code outside 1, 2, 3, 5 and 6, such as 4 or null, falls through to the "其他" label.
         */
        fun getPackageTypeStr(): String {
            return when (packageAttribute) {
                1 -> {
                    "体验课"
                }
                2 -> {
                    "正式课"
                }
                3 -> {
                    "拓展课"
                }
                5 -> {
                    "轻课"
                }
                6 -> {
                    "备考课"
                }
                else -> {
                    "其他"
                }
            }
        }

        /**
         * Any status outside 0 to 2, including null, gives "无".
         */
        fun getTermStatusStr(): String {
            return when (termStatus) {
                0 -> {
                    "待开营"
                }
                1 -> {
                    "开营中"
                }
                2 -> {
                    "已结营"
                }
                else -> {
                    "无"
                }
            }
        }

        fun isExamPrepare(): Boolean {
            return packageAttribute == 6
        }
    }

    /**
     * Returns -1 if attributeIndex is out of range or the group's list is null. For focus flags
     * [null, false, true, true] it returns 2, the first match.
     */
    fun focusedPackageIndexIn(attributeIndex: Int): Int {
        val packageList = packageAttributes?.getOrNull(attributeIndex)?.packages ?: return -1
        for ((i, pack) in packageList.withIndex()) {
            if (pack?.focus == true) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns 0 both when the first group is focused and when none is, including for a null or
     * empty list. So unlike focusedPackageIndexIn, it never returns -1.
     */
    fun initialFocusedAttributeIndex(): Int {
        packageAttributes ?: return 0
        for ((i, attribute) in packageAttributes.withIndex()) {
            if (attribute.focus == true) {
                return i
            }
        }
        return 0
    }

    /**
     * Status 3 means hasCourse and status 1 means unsubscribed; any other value, including null,
     * makes both checks false.
     */
    fun hasCourse(): Boolean {
        return status == 3
    }

    fun isUnsubscribedCourse(): Boolean {
        return status == 1
    }
}
