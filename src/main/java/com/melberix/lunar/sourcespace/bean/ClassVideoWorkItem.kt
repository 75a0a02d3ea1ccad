/*
 * Holds one video work with its comment, user and teacher details; only previewUrl and workPlayer
 * may be null.
 */
package com.melberix.lunar.sourcespace.bean

data class ClassVideoWorkItem(
  val videoWorkId: Long,
  val videoUrl: String,
  val workId: Int,
  val workName: String,
  val previewUrl: String?,
  val commentType: String,
  val comment: String,
  val workPlayer: String?,
  val userId: Long,
  val nickname: String,
  val avatarUrl: String,
  val teacherId: String,
  val teacherRealName: String,
  val teacherNickname: String
)
