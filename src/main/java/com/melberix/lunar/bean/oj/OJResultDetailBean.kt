/*
 * Holds an OJ step result's detail; every field is nullable, with passValidate true by default and
 * pass false.
 */
package com.melberix.lunar.bean.oj

data class OJResultDetailBean(
    val passValidate: Boolean? = true,
    val resultViewUrl: String? = null,
    val stepId: String? = null,
    val linkId: Long? = null,
    val courseId: Long? = null,
    val questionId: Long? = null,
    val pass: Boolean? = false,
    val isLastStep: Boolean? = false
)
