/*
 * Filters soft-keyboard input by wrapping the InputConnection that the field hands to the
 * keyboard. Each chunk passed to commitText must match the whole `filter` regex while `hasFiter`
 * is true. While `needIntercept` is true, a chunk is also refused if the text after the commit
 * would count more than 16, measured with CreativeStringUtil.getLength. A refused chunk returns
 * false and never reaches the field. Key events and selection changes pass straight through to the
 * wrapped connection.
 */
package com.melberix.creativecenter.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.melberix.creativestore.utils.CreativeStringUtil;

import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class CmEditText extends EditText {
    /**
     * Same idea as ccc, but also lets through space, ASCII and full-width parentheses, hyphen and
     * underscore; the trailing `*` means an empty string matches too.
     */
    public static String bbb = "[\\u0020\\u0028\\u0029\\uff08\\uff09" + "\\u002d\\u005f\\u4e00-\\u9fa5A-Za-z0-9]*";
    public static String ccc = "[\\u4e00-\\u9fa5A-Za-z0-9]*";
    public String filter;
    public boolean hasFiter;
    public boolean needIntercept;

    public CmEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults: the regex check is on with ccc, and the 16-length cap is off until
        // setNeedIntercept(true) is called.
        filter = ccc;
        hasFiter = true;
        needIntercept = false;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every connection the keyboard gets is wrapped, so the checks in commitText apply to all
        // soft-keyboard commits.
        return new InnerInputConnecttion(super.onCreateInputConnection(outAttrs), false);
    }

    private int getSelectionLength() {
        int frameSelectionLen = 0;
        try {
            // substring throws when there is no selection (-1). The catch then
            // counts the selection as 0. A backward selection is ordered first.
            String selectionStr = getText().toString().substring(Math.min(getSelectionStart(), getSelectionEnd()),
                    Math.max(getSelectionStart(), getSelectionEnd()));
            // The length uses the same CreativeStringUtil.getLength units as commitText, so the
            // subtraction there compares like with like.
            frameSelectionLen = CreativeStringUtil.getLength(selectionStr);
            if (frameSelectionLen < 0) {
                frameSelectionLen = 0;
            }
        } catch (Exception e) {
            frameSelectionLen = 0;
        }
        return frameSelectionLen;
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    public void setHasFiter(boolean hasFiter) {
        this.hasFiter = hasFiter;
    }

    /**
     * 软键盘输入监听
     */
    public class InnerInputConnecttion extends InputConnectionWrapper implements InputConnection {

        public InnerInputConnecttion(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Pattern.matches needs the entire chunk to match, so one bad character refuses the
            // whole chunk; for example, "ab!" fails against ccc because '!' is outside the class.
            if (hasFiter)
                if (!Pattern.matches(filter, text)) {
                    return false;
                }
            if (needIntercept) {
                int frameSelectionLen = getSelectionLength();
                // The committed text replaces the selection, so newLength = committed + (current −
                // selected); with current 14, selected 3 and a 4-long commit, 4 + 11 = 15 is
                // accepted, while a 6-long commit gives 17 and is refused.
                int newLength = CreativeStringUtil.getLength(text.toString()) + (CreativeStringUtil
                        .getLength(getText().toString()) - frameSelectionLen);
                if (newLength > 16) {
                    return false;
                }
            }
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Key events are not filtered, so hardware or keyboard key presses skip both checks.
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean setSelection(int start, int end) {
            return super.setSelection(start, end);
        }
    }

}
