/*
 * Holds a table of pitch values in cents, one for each of the 128 MIDI keys, starting from equal
 * temperament (key × 100). load rewrites that table in place from MIDI Tuning Standard
 * system-exclusive messages, and some formats also set name. The byte-array constructor calls
 * load; the other constructors keep 12-TET. noteChangesFit guards the per-key formats, and
 * checksumOK guards formats 4 to 6. getTuning hands out the live array, so anyone holding it sees
 * later loads.
 */
package com.melberix.midi.sun;

import com.melberix.midi.javax.Patch;

import java.io.UnsupportedEncodingException;

/**
 * Tuning.
 */

public  class SoftTuning {
	public String name = null;
	/**
	 * Pitch of each MIDI key 0 to 127 in cents; key 69 holds 6900 by default.
	 */
	public double tuning[] = new double[128];
	
	public Patch patch = null;
	
	
	/**
	 * Fills 12-TET first so keys a message skips or marks no-change keep their equal-tempered
	 * value; name stays null unless load reads one.
	 */
	public SoftTuning(byte bytes[]){
		
		// ET 12
		for (int i = 0; i < tuning.length; i++) {
			tuning[i] = i*100;
		}
				
		// load
		load(bytes);
	}


	public SoftTuning(){
	
		// ET 12
		for (int i = 0; i < tuning.length; i++) {
			tuning[i] = i*100;
		}
		
		name = "12-TET";
		
	}
	
	
	public SoftTuning(Patch patch){
		
		this.patch = patch;
		
		// ET 12
		for (int i = 0; i < tuning.length; i++) {
			tuning[i] = i*100;
		}
		
		name = "12-TET";
		
	}
	
	
	
	/**
	 * XORs bytes 1 through length-3 and compares the low 7 bits with the byte at length-2; e.g.
	 * 0x7E, 0x00, 0x08 give 0x76. load only calls it after a length check.
	 */
	public final boolean checksumOK(byte[] data) {
		// XOR of bytes from index 1 up to (excluding) the checksum byte,
		// compared against the checksum at data.length - 2.
		int cs = data[1] & 0xFF;
		for (int i = 2; i < data.length - 2; i++) {
			int x = data[i] & 0xFF;
			cs = cs ^ x;
		}
		if ((data[data.length - 2] & 0xFF) != (cs & 0x7F)) {
			return false;
		}

		return true;
	}

	
	
	
	/**
	 * True only if count 4-byte records from start fit in data and each record's key byte is below
	 * 128, so tuning[xk] below cannot go out of bounds.
	 */
	private boolean noteChangesFit(byte[] data, int start, int count) {
		if (start + count * 4 > data.length)
			return false;
		for (int i = 0; i < count; i++) {
			if ((data[start + i * 4] & 0xFF) >= tuning.length)
				return false;
		}
		return true;
	}

	/**
	 * Short arrays, a second byte other than 0x7E/0x7F, a fourth byte other than 8, an unknown
	 * format byte or a too-short message leave table and name unchanged.
	 */
	public void load(byte []bytes){
		if (bytes.length < 5)
			return;
		if ((bytes[1]&0xff) == 0x7e || (bytes[1]&0xff) == 0x7f){
			
			if ((bytes[3]&0xff) == 8){
	
				switch((bytes[4]&0xff)){
				
				
					case 1: // complete ET, MIDI_TUNING_PROG 
						if (bytes.length < 22 + 128 * 3)
							break;
						try {
							name = new String(bytes, 6, 16, "ascii");
						}catch(UnsupportedEncodingException e){
							name = null;
						}
						int ix = 22;
						for (int i = 0; i < 128; i++) {
							int xx, xy, xz;
							xx = bytes[ix++] & 0xFF;
							xy = bytes[ix++] & 0xFF;
							xz = bytes[ix++] & 0xFF;
							if (xx == 0x7f && xy == 0x7f && xz == 0x7f) {
								// do nothing, the shortcut is reserved for
								// no_change
							} else {
								// Semitone plus a 14-bit fraction: 0x45 0x40 0x00 gives (69 +
								// 8192/16384) × 100 = 6950 cents.
								tuning[i] = ((xx * 16384 + xy * 128 + xz) / 16384.0) * 100;
							}
						}
					break;
	
					case 2: // note change, MIDI_TUNING_PROG_NOTE
						if (bytes.length < 7)
							break;
						// Record count sits at index 6 with records from 7; format 7 uses the same
						// layout one byte later.
						int nn = bytes[6] & 0xFF;
						int index = 7;
						if (!noteChangesFit(bytes, index, nn))
							break;
						for (int i = 0; i < nn; i++) {
							int xk, xx, xy, xz;
	
							xk = bytes[index++] & 0xFF;
							xx = bytes[index++] & 0xFF;
							xy = bytes[index++] & 0xFF;
							xz = bytes[index++] & 0xFF;
	
							if (xx == 0x7f && xy == 0x7f && xz == 0x7f) {
								// do nothing, the shortcut is reserved for
								// no_change
							} else {
								tuning[xk] = ((xx * 16384 + xy * 128 + xz) / 16384.0) * 100;
							}
						}
	
					break;

					case 7: // note change, MIDI_TUNING_SCALE_ONE_NOTE
						if (bytes.length < 8)
							break;
						nn = bytes[7] & 0xFF;
						index = 8;
						if (!noteChangesFit(bytes, index, nn))
							break;
						for (int i = 0; i < nn; i++) {
							int xk, xx, xy, xz;
	
							xk = bytes[index++] & 0xFF;
							xx = bytes[index++] & 0xFF;
							xy = bytes[index++] & 0xFF;
							xz = bytes[index++] & 0xFF;
	
							if (xx == 0x7f && xy == 0x7f && xz == 0x7f) {
								// do nothing, the shortcut is reserved for
								// no_change
							} else {
								tuning[xk] = ((xx * 16384 + xy * 128 + xz) / 16384.0) * 100;
							}
						}
					
					break;
	
					
					case 4: // MIDI_TUNING_COMPLETE_NOTE
						if (bytes.length < 7 + 16 + 128 * 3)
							break;
						if (!checksumOK(bytes))
							return;
	
						try {
							name = new String(bytes, 7, 16, "ascii");
						}catch(UnsupportedEncodingException e){
							name = null;
						}
						
						
						index = 7 + 16;
						
						for (int i = 0; i < 128; i++) {
							int xx, xy, xz;
							xx = bytes[index++] & 0xFF;
							xy = bytes[index++] & 0xFF;
							xz = bytes[index++] & 0xFF;
							if (xx == 0x7f && xy == 0x7f && xz == 0x7f) {
								// do nothing, the shortcut is reserved for
								// no_change
							} else {
								tuning[i] = ((xx * 16384 + xy * 128 + xz) / 16384.0) * 100;
							}
						}
	
					break;
	
					
					
					case 5: // MIDI_TUNING_PERCTAVE_BYTE
						if (bytes.length < 7 + 16 + 12)
							break;
						if (!checksumOK(bytes))
							return;
	
						try {
							name = new String(bytes, 7, 16, "ascii");
						}catch(UnsupportedEncodingException e){
							name = null;
						}
						
						index = 7 + 16;
						
						double octave_tuning[] = new double[12];
						for (int i = 0; i < 12; i++) {
							// One byte per pitch class offset by 64: 0x40 is 0 cents, 0x00 is -64,
							// 0x7F is +63.
							octave_tuning[i] = (bytes[index++] & 0xFF) - 64;
						}
	
						// Rebuilds every key from 12-TET, discarding earlier loads; key 61 takes
						// octave_tuning[1].
						for (int i = 0; i < tuning.length; i++) {
							tuning[i] = i*100 + octave_tuning[i % 12];
						}
	
					break;
	
					case 6: // MIDI_TUNING_PERCTAVE_1_BYTE
						if (bytes.length < 7 + 16 + 12 * 2)
							break;
						if (!checksumOK(bytes))
							return;
	
						try {
							name = new String(bytes, 7, 16, "ascii");
						}catch(UnsupportedEncodingException e){
							name = null;
						}
						
						index = 7 + 16;
						
						octave_tuning = new double[12];
						for (int i = 0; i < 12; i++) {
							int xx, xy;
							xx = bytes[index++] & 0xFF;
							xy = bytes[index++] & 0xFF;
							// 14-bit value centred on 8192 spans about ±100 cents: 0x40 0x00 gives
							// 0, 0x00 0x00 gives -100.
							octave_tuning[i] = (((xx * 128 + xy) / 8192.0) - 1) * 100;
						}
	
						for (int i = 0; i < tuning.length; i++) {
							tuning[i] = i*100 + octave_tuning[i % 12];
						}
	
					break;

					
					case 8: // MIDI_TUNING_SCALE_OCTAVE_BYTE
						// Formats 8 and 9 carry no name and skip the checksum; the 12 values start
						// at index 8.
						if (bytes.length < 8 + 12)
							break;
						int nc = 12;
						octave_tuning = new double[nc];
						index = 8;
						for (int i = 0; i < nc; i++) {
							octave_tuning[i] = (bytes[index] & 0xFF) - 64;
							index++;
						}
	
						for (int i = 0; i < tuning.length; i++) {
							tuning[i] = i*100 + octave_tuning[i % 12];
						}
					
					break;

					case 9: // MIDI_TUNING_SCALE_OCTAVE_1_BYTE
						if (bytes.length < 8 + 12 * 2)
							break;
						nc = 12;
						octave_tuning = new double[nc];
						index = 8;
						for (int i = 0; i < nc; i++) {
							int xx, xy;
							xx = bytes[index++] & 0xFF;
							xy = bytes[index++] & 0xFF;
							octave_tuning[i] = (((xx * 128 + xy) / 8192.0) - 1) * 100;
						}
	
						for (int i = 0; i < tuning.length; i++) {
							tuning[i] = i*100 + octave_tuning[i % nc];
						}
					
					break;

				
					
				}
				
				
			}
		}
					
	}
	
	
	
	/**
	 * Returns the internal array itself, so caller writes change this tuning.
	 */
	public double[] getTuning(){
		return tuning;
	}

	public double getTuning(int x){
		return tuning[x];
	}
	
	
}
