/*
 * Repacks a camera frame's three YUV planes into one NV21 array. Each byte is read through its
 * plane's row and pixel strides, so padded or interleaved planes come out tightly packed.
 */
package com.melberix.cvscan.util;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

/**
 * Frame format conversion.
 */
public class ImageUtils {

    /**
     * Copies a YUV_420_888 frame into out as NV21: the Y plane, then V and U interleaved.
     * out must hold width * height * 3 / 2 bytes.
     */
    public static void yuv_420_888toNv21(ImageProxy image, byte[] out) {
        int width = image.getWidth();
        int height = image.getHeight();
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        ImageProxy.PlaneProxy yPlane = planes[0];
        ByteBuffer y = yPlane.getBuffer();
        int yRowStride = yPlane.getRowStride();
        int yPixelStride = yPlane.getPixelStride();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            // Each luma byte sits at row * rowStride + col * pixelStride, and the output carries
            // no row padding.
            for (int col = 0; col < width; col++) out[pos++] = y.get(row * yRowStride + col * yPixelStride);
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // Chroma is halved both ways. One index, built from the U plane's strides, serves
                // both U and V, and V is written first as NV21 orders it.
                int index = row * uvRowStride + col * uvPixelStride;
                out[pos++] = v.get(index);
                out[pos++] = u.get(index);
            }
        }
    }
}
