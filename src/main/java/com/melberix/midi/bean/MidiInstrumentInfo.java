/*
 * Describes one instrument entry: display resources for MidiInstrumentAdapter, plus the program
 * and msb pair that MidiSettingInfo matches against.
 */
package com.melberix.midi.bean;

public class MidiInstrumentInfo {
    public int resId;
    public int previewResId;
    public String animationName;
    public int nameResourseId;
    public int num;
    public InstrumentInfo instrumentInfo;

    /**
     * Arguments follow the column order of the table in MidiSettingInfo; program and msb are
     * wrapped into a new InstrumentInfo.
     */
    public MidiInstrumentInfo(int resId, int nameResourseId, int num, int program, int msb,String animationName,int previewResId) {
        this.resId = resId;
        this.previewResId = previewResId;
        this.animationName = animationName;
        this.nameResourseId = nameResourseId;
        this.num = num;
        instrumentInfo = new InstrumentInfo(program, msb);

    }

    public String getAnimationName() {
        return animationName;
    }

    public int getPreviewResId() {
        return previewResId;
    }

    public InstrumentInfo getInstrumentInfo() {
        return instrumentInfo;
    }

    public int getNameResourseId() {
        return nameResourseId;
    }



}
