/*
 * Maps MediaPipe normalized hand landmarks to a gesture name, reporting failure through Result
 * rather than throwing.
 */
package com.taltaria.jdcrcameragesture.recognizer

import com.google.mediapipe.tasks.components.containers.NormalizedLandmark
import com.taltaria.jdcrcameragesture.data.GestureName

interface CustomRecognizer {
    fun recognize(normalizedLandmarks:List<NormalizedLandmark>):Result<GestureName>
}
