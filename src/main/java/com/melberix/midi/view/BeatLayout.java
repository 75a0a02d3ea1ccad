/*
 * Wraps a BeatView and a TextView in one inflated layout, keeping the text in step with the
 * slider's value. Drags on the BeatView go first to an optional outer listener and are then shown
 * as text, while setBeatNum pushes a value the other way, into both views.
 */
package com.melberix.midi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melberix.midi.R;
import com.melberix.midi.util.MidiConfigManager;

public class BeatLayout extends RelativeLayout {

    public TextView tvBeatNum;
    public BeatView beatView;
    public BeatView.BeatChangeListener beatChangeListener;
    /**
     * Read once when the view is built, and chooses which of the two layouts init inflates.
     */
    public boolean isPad = MidiConfigManager.INSTANCE.isPad();


    public BeatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setBeatChangeListener(BeatView.BeatChangeListener beatChangeListener) {
        this.beatChangeListener = beatChangeListener;
    }

    public final void init(Context context) {

        LayoutInflater.from(context).inflate(isPad? R.layout.midi_layout_beat_pad: R.layout.midi_layout_beat, this, true);
        tvBeatNum = findViewById(R.id.tv_beat_num);
        beatView = findViewById(R.id.view_beat);
        // The outer listener field is read at each change, so setBeatChangeListener may be called
        // at any time after construction.
        beatView.setBeatChangeListener(new BeatView.BeatChangeListener() {
            @Override
            public void onBeatChange(int beatNum, boolean isTouchCompleted) {
                if (beatChangeListener != null) {
                    beatChangeListener.onBeatChange(beatNum, isTouchCompleted);
                }
                tvBeatNum.setText(beatNum + "");
            }
        });
    }


    /**
     * Takes the same offset scale that getBeatNum and the listener report; BeatView stores it less
     * 30.
     */
    public void setBeatNum(int beatNum) {
        if (tvBeatNum != null) {
            tvBeatNum.setText(beatNum + "");
        }
        if (beatView != null) {
            beatView.setBeatNum(beatNum);
        }
    }

    public int getBeatNum() {
        int beatNum = 0;
        if (beatView != null) {
            beatNum =  beatView.getBeatNum();
        }
        return beatNum;
    }
}
