/*
 * Holds the tracks of a MIDI sequence together with its timing format, a division type and a
 * resolution. The constructor rejects any division type not found in a fixed table, and tracks are
 * then created, added or removed through one shared Vector. The length queries fold the tracks
 * into a maximum, and getMidiDuration also takes a tempo from the tracks. calcTickLength is only
 * stored and returned here, never computed.
 */
package com.melberix.midi.javax;

import java.util.Vector;

public class CMMidiFile {

	public static final float[] SUPPORTING_DIVISION_TYPES = { 0.0F, 24.0F, 25.0F, 30.0F, 29.97F };

    public Vector<CMMidiTrack> midiTracks;
    public float divisionType;
    public int resolution;
	public long calcTickLength;
	
	public long getCalcTickLength() {
		return calcTickLength;
	}

	public void setCalcTickLength(long calcTickLength) {
		this.calcTickLength = calcTickLength;
	}


	/**
	 *判断是否支持该制式
	 *
	 * @param param
	 * @return
	 */
	public static boolean isSupportingDivisionType(float param) {

		// The comparison is exact float equality, so 29.97F matches only the same float literal; a
		// nearby value such as 29.970001F is rejected.
		for (float i : SUPPORTING_DIVISION_TYPES) {
			if (param == i)
				return true;
		}

		return false;
	}


	/**
	 * 构建一个文件
	 * @param divisionType 制式
	 * @param resolution 采样精度
	 * @throws InvalidMidiDataException
	 */
	public CMMidiFile(float divisionType, int resolution) throws InvalidMidiDataException {

		// The check runs before any field is set, so a rejected file object never exists.
		if (!isSupportingDivisionType(divisionType)) {
			throw new InvalidMidiDataException("Unsupported division type: " + divisionType);
		}

		this.divisionType = divisionType;
		this.resolution = resolution;

		midiTracks = new Vector<>();
	}

	/**
	 * 创建并添加音轨
	 *
	 * @return
	 */
	public CMMidiTrack createAndAddTrack() {
		CMMidiTrack track = new CMMidiTrack();
		midiTracks.add(track);

		return track;
	}

	/**
	 * 添加音轨
	 *
	 * @param track
	 */
	public void addTrack(CMMidiTrack track) {
		// midiTracks is public and may have been set to null from outside; in that case a new
		// Vector is made before adding.
		if(midiTracks == null){
			midiTracks = new Vector<CMMidiTrack>();
		}
		midiTracks.add(track);
	}

	/**
	 * 删除音轨
	 *
	 * @param track
	 * @return
	 */
	public boolean deleteTrack(CMMidiTrack track) {
		// Vector.remove removes the first element equal to the track and returns false if there is
		// none.
		return (midiTracks.remove(track));
	}

	// ----- Getters/Setters --------------------------------------------------

	/**
	 * 获取时分制式
	 *
	 * @see #SUPPORTING_DIVISION_TYPES
	 *
	 * @return divisionType
	 */
	public float getDivisionType() {
		return divisionType;
	}

	/**
	 * 获取乐节长度精度
	 *
	 * @return
	 */
	public int getResolution() {
		return resolution;
	}

	/**
	 * 获取所有音轨中最大的tick长度
	 *
	 * @return
	 */
	public long getTickLength() {
		long tickLength = 0l;
		// With no tracks the loop is skipped and the result is 0.
		for (int n = 0; n < midiTracks.size(); n++) {
			CMMidiTrack track = midiTracks.get(n);
			tickLength = java.lang.Math.max(tickLength, track.ticks());
		}
		return tickLength;
	}

	public long getRealTickLength() {
		long tickLength = 0l;
		for (int n = 0; n < midiTracks.size(); n++) {
			CMMidiTrack track = midiTracks.get(n);
			tickLength = java.lang.Math.max(tickLength, track.ticksByReal());
		}
		return tickLength;
	}

	/**
	 * 获取音轨列表[分隔结构]
	 *
	 * @return CMMidiTrack[]
	 */
	public CMMidiTrack[] getCMMidiTracks() {
		CMMidiTrack[] tracks = new CMMidiTrack[midiTracks.size()];
		midiTracks.toArray(tracks);
		return tracks;
	}

	/**
	 * Returns the duration computed from the biggest max tick of all tracks
	 * and the last positive track tempo.
	 */
	public long getMidiDuration() {

		long tickLength = 0l;

		int tempo = 500000;//默认tempo四分音符自长度

		int PPQ = 480;//每四分音符精度


		// Tracks are scanned in list order, so the last track with a positive tempo wins; tracks
		// reporting 0 or less leave the earlier tempo in place.
		for(int n=0; n<midiTracks.size(); n++) {
			CMMidiTrack track = midiTracks.get(n);
			long maxTicksTmp = track.getTrackMaxTick();
			if(maxTicksTmp > tickLength) {
				tickLength = maxTicksTmp;
			}

			int trackTempo = track.getTrackTempo();
			if (trackTempo > 0) {
				tempo = trackTempo;
			}
		}

        // The fixed PPQ of 480 is used here, not the resolution field; for example, the default
        // tempo 500000 with 960 ticks gives 500000 * 960 / 480 = 1000000.
        return (long)(tempo * (float)tickLength / (float)PPQ);
    }


}
