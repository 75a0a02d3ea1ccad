package cn.melberix.android.sketch.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text field of the full-screen text editor.
 */
public class CmEditText extends AppCompatEditText {

    public CmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
