/*
 * Restricts an EditText to text that ValidateUtils accepts as a name, at most 10 units long by its
 * length measure. beforeTextChanged saves the text and cursor, and onTextChanged rolls the field
 * back to them when the new text fails.
 */
package cn.melberix.android.sketch.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherUtils implements TextWatcher {
    public EditText mEditText;
    public String beforeText;
    public int beforeIndex;
    public int lastIndex = 0;

    public TextWatcherUtils(EditText editText) {
        this.mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Cursor position before the edit, reused to place the caret after a rollback.
        lastIndex = mEditText.getSelectionStart();
        beforeText = s.toString();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String str = s.toString();
        // An empty field or unchanged text is never checked, so clearing the field is always
        // allowed.
        if (!TextUtils.isEmpty(str) && !beforeText.equals(str)) {
            beforeIndex = before;
            boolean isName = ValidateUtils.isName(str);
            if (!isName || ValidateUtils.getStringLength(str) > 10) {
                // Detaching first keeps setText from re-entering this watcher; it is attached
                // again once the rollback is done.
                mEditText.removeTextChangedListener(this);
                mEditText.setText(beforeText);
                // Keeps the caret within the restored text: with beforeText "abc" and lastIndex 3,
                // 3 is not below 3, so the caret goes to the end at 3.
                if (lastIndex < beforeText.length()) {
                    mEditText.setSelection(lastIndex);
                } else {
                    mEditText.setSelection(beforeText.length());
                }
                mEditText.addTextChangedListener(this);
                // str is non-empty here, so substring is in range; if the rejected text starts
                // with a space, '-' or '_', the caret moves to the start instead.
                String firstChar = str.substring(0,1);
                if (firstChar.equals(" ") || firstChar.equals("-") || firstChar.equals("_")) {
                    mEditText.setSelection(0);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
