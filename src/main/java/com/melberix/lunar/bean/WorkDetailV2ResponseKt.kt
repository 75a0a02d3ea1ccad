/*
 * Decides whether a program-work record or a photo-work record is submitted, not submitted or not
 * reviewed by comparing its workState string or its status code with the constants in WorkState
 * and PhotoWorkDetailBean; plain-function forms of the same checks follow for callers that pass
 * the record in.
 */
@file:JvmName("WorkDetailV2ResponseKt")

package com.melberix.lunar.bean

fun WorkRecordsDetailBean?.notSubmitted() = this?.workState == WorkState.STATE_NOT_COMMIT

fun WorkDetailV2Response.PhotoWorkDetailBean?.notSubmitted() =
    this?.status == WorkDetailV2Response.PhotoWorkDetailBean.STATUS_UN_SUBMITTED

fun WorkRecordsDetailBean?.notReviewed() = this?.workState == WorkState.STATE_UN_REVIEW

/**
 * A null record is neither submitted nor not submitted, since both checks return false, while a
 * record whose workState is null counts as submitted.
 */
fun WorkRecordsDetailBean?.submitted() = this != null && workState != WorkState.STATE_NOT_COMMIT

fun WorkDetailV2Response.PhotoWorkDetailBean?.submitted() =
    this != null && status != WorkDetailV2Response.PhotoWorkDetailBean.STATUS_UN_SUBMITTED

/* The call forms submitted(x) and notSubmitted(x) of the same. */
@JvmName("submittedOf")
fun submitted(work: WorkRecordsDetailBean?): Boolean = work.submitted()

/**
 * Both overloads can share one JVM name because their parameter types differ.
 */
@JvmName("submittedOf")
fun submitted(work: WorkDetailV2Response.PhotoWorkDetailBean?): Boolean = work.submitted()

@JvmName("notSubmittedOf")
fun notSubmitted(work: WorkRecordsDetailBean?): Boolean = work.notSubmitted()

@JvmName("notSubmittedOf")
fun notSubmitted(work: WorkDetailV2Response.PhotoWorkDetailBean?): Boolean = work.notSubmitted()
