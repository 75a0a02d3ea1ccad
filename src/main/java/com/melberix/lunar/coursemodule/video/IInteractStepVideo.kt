/*
 * Adds seeking to a given video id on top of video step control.
 */
package com.melberix.lunar.coursemodule.video

interface IInteractStepVideo : IVideoStep {


    fun seekToStepVideo(videoId: String)
}
