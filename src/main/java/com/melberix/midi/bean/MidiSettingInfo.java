/*
 * Holds one set of MIDI settings (mode, name, beat, instrument and accompaniment), along with a
 * fixed table of instrument choices. The instrument is kept both as a table index and as a program
 * and msb pair. The setter for either one rebuilds the other through the static lookups
 * getInstrumentProgram and getInsTrumentNum. copy and equals work on the indexes and the plain
 * fields, and isMainTrack tells the default accompaniment pair apart from every other pair.
 */
package com.melberix.midi.bean;

import com.melberix.midi.R;
import com.melberix.midi.util.MidiConfigManager;

import java.io.Serializable;

public class MidiSettingInfo implements Serializable {

    /**
     * Table order defines the instrument index stored in the settings; every entry shares msb 0x79
     * and differs only by program.
     */
    public static final MidiInstrumentInfo[] instrumentInfos = new MidiInstrumentInfo[]{
//     图标资源id  名称资源id  num  program  msb  动画文件  预览图资源id
            new MidiInstrumentInfo(R.drawable.midi_icon_quite_pop, R.string.midi_game, 0,
                    0x10, 0x79, "midi_youxi.json",R.drawable.midi_ic_preview_youxi),

            new MidiInstrumentInfo(R.drawable.midi_icon_quite_pop, R.string.midi_clown, 0,
                    0x11, 0x79, "midi_xiaochou.json",R.drawable.midi_ic_preview_xiaochou),

            new MidiInstrumentInfo(R.drawable.midi_icon_quite_pop, R.string.midi_electric_sound, 0,
                    0x5a, 0x79, "midi_dianyin.json",R.drawable.midi_ic_preview_dianyin),

            new MidiInstrumentInfo(R.drawable.midi_icon_quite_pop, R.string.midi_dreamland, 0,
                    0x0a, 0x79, "midi_mengjing.json",R.drawable.midi_ic_preview_mengjing),

            new MidiInstrumentInfo(R.drawable.midi_icon_quite_pop, R.string.midi_piano, 0,
                    0x00, 0x79, "midi_piano.json",R.drawable.midi_ic_preview_piano),

            new MidiInstrumentInfo(R.drawable.midi_icon_quite_pop, R.string.midi_guitar, 0,
                    0x18, 0x79, "midi_jita.json",R.drawable.midi_ic_preview_jita),

    };
    private  int mode = 1;
    /**
     * Evaluated for each new instance, so the default name comes from MidiConfigManager at
     * construction time.
     */
    private String name= MidiConfigManager.INSTANCE.getDefaultMidiName();//名称
    private int beat=120;//默认节拍
    /**
     * This is the one pair isMainTrack reports as not main, since 0x79 is 121.
     */
    private InstrumentInfo accompany = new InstrumentInfo(32,0x79);
    private InstrumentInfo instrument;
    private int instrumentIndex;
    private int accompanyIndex;


    public MidiSettingInfo(){
        // Builds a separate InstrumentInfo from entry 0 rather than holding the table's own
        // object.
        instrument = new InstrumentInfo(instrumentInfos[0].getInstrumentInfo().getProgram() ,instrumentInfos[0].getInstrumentInfo().getMsb());
        instrumentIndex =0;
        accompanyIndex = 0;
    }
    public int getInstrumentIndex() {
        return instrumentIndex;
    }

    /**
     * The index is stored as given, but an index past the end gets entry 0's pair:
     * setInstrumentIndex(9) keeps 9 while instrument becomes 0x10, 0x79.
     */
    public void setInstrumentIndex(int instrumentIndex) {
        this.instrumentIndex = instrumentIndex;
        instrument = new InstrumentInfo(getInstrumentProgram(instrumentIndex)[0], getInstrumentProgram(instrumentIndex)[1]) ;
    }

    public int getAccompanyIndex() {
        return accompanyIndex;
    }

    /**
     * Only the index changes; the accompany pair is set separately through setAccompany.
     */
    public void setAccompanyIndex(int accompanyIndex) {
        this.accompanyIndex = accompanyIndex;
    }

    public InstrumentInfo getInstrument() {
        return instrument;
    }

    public void setInstrument(InstrumentInfo instrument) {
        this.instrument = instrument;
        // A pair that is not in the table maps to index 0, while the given pair is still kept as
        // the instrument.
        instrumentIndex = getInsTrumentNum(instrument.getProgram(),instrument.getMsb());
    }

    public InstrumentInfo getAccompany() {
        return accompany;
    }

    public void setAccompany(InstrumentInfo accompany) {
        this.accompany = accompany;
    }

    public int getBeat() {
        return beat;
    }

    public void setBeat(int beat) {
        this.beat = beat;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Linear search that returns the first matching index. A miss also returns 0, so it cannot be
     * told apart from entry 0. Example: (0x5a, 0x79) gives 2.
     */
    public static int getInsTrumentNum(int program,int msb){
        int num = 0;
        for(int i=0;i<instrumentInfos.length;i++){
            if(program == instrumentInfos[i].getInstrumentInfo().getProgram()
                    && msb == instrumentInfos[i].getInstrumentInfo().getMsb()){
                num = i;
                break;
            }
        }
        return num;
    }

    /**
     * Returns {program, msb} for an index. When num is at or past the table length of 6, it falls
     * back to entry 0. A negative num is not checked and throws ArrayIndexOutOfBoundsException.
     */
    public static int[] getInstrumentProgram (int num){
        int[] instrumentProgram = new int[2];
        if(num>=instrumentInfos.length){
            instrumentProgram[0] = instrumentInfos[0].getInstrumentInfo().getProgram();
            instrumentProgram[1] = instrumentInfos[0].getInstrumentInfo().getMsb();
        }else {
            instrumentProgram[0] = instrumentInfos[num].getInstrumentInfo().getProgram();
            instrumentProgram[1] = instrumentInfos[num].getInstrumentInfo().getMsb();
        }
        return instrumentProgram;
    }

    public MidiSettingInfo copy(){
        // The copy starts from the constructor defaults, so its accompany pair is the default one,
        // and setInstrumentIndex rebuilds its instrument pair from the index.
        MidiSettingInfo settingInfo = new MidiSettingInfo();
        settingInfo.setBeat(beat);
        settingInfo.setInstrumentIndex(instrumentIndex);
        settingInfo.setAccompanyIndex(accompanyIndex);
        settingInfo.setName(name);
        settingInfo.setMode(mode);
        return settingInfo;
    }

    /**
     * Compares name, mode, beat and both indexes, not the InstrumentInfo objects. Its parameter
     * type makes it an overload, so Object.equals and collections still use identity. A null
     * argument, or a null name on the argument, throws NullPointerException.
     */
    public boolean equals(MidiSettingInfo settingInfo){
        if(!settingInfo.getName().equals(name)){
            return false;
        }
        if(settingInfo.getMode() != mode){
            return false;
        }

        if(settingInfo.getBeat() != beat){
            return false;
        }

        if(settingInfo.getAccompanyIndex() != accompanyIndex){
            return false;
        }

        if(settingInfo.getInstrumentIndex() != instrumentIndex){
            return false;
        }



        return true;
    }

    /**
     * True for every pair except program 32 with msb 121. Each table entry above returns true, and
     * the default accompany pair returns false.
     */
    public static boolean isMainTrack(int program,int msb){
        boolean b =false;
        if(program !=32 || msb != 121){
            b = true;
        }
        return b;
    }


}
