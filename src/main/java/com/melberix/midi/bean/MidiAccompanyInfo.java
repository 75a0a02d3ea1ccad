/*
 * Describes one accompaniment row for MidiAccompanyAdapter: preview image, name string and Lottie
 * animation file.
 */
package com.melberix.midi.bean;

public class MidiAccompanyInfo {
    public int nameResourceId;
    public int previewResId;
    public int num;
    public String animationName;

    /**
     * The preview id comes first among the arguments. An empty animation name makes the adapter
     * hide the selected row's image.
     */
    public MidiAccompanyInfo(int previewResId,int nameResourceId,int num,String animationName) {
        this.nameResourceId = nameResourceId;
        this.num = num;
        this.animationName = animationName;
        this.previewResId = previewResId;
    }

    public String getAnimationName() {
        return animationName;
    }

    public int getPreviewResId() {
        return previewResId;
    }
    public int getNameResourceId() {
        return nameResourceId;
    }
}
