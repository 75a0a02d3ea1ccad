/*
 * Inflates the keyboard layout into parent, builds two key sets from XML (letters and signs) and
 * sends each key press to onKey, which edits the registered EditText's text at its selection. Keys
 * other than the four special codes type their code as a character, upper-cased while caps are on.
 * Key presses are ignored until register is called.
 */
package com.melberix.creativecenter.customview.keyboard;

import android.content.Context;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melberix.creativecenter.R;

/**
 * The in-app keyboard of the block editor's text input: shown in parent, it types into the
 * registered edit. Shift (-1) toggles capitals, mode change (-2) swaps letters for digits and
 * signs, delete (-5) removes before the cursor, done (-4) goes to the done listener.
 */
public class CustomKeyboard {
    /**
     * Negative codes mark control keys; onKey types only positive codes.
     */
    public static final int KEYCODE_SHIFT = -1;
    public static final int KEYCODE_MODE_CHANGE = -2;
    public static final int KEYCODE_DONE = -4;
    public static final int KEYCODE_DELETE = -5;

    public interface OnKeyDoneListener {
        void onKeyDone(int keyCode, CharSequence text);
    }

    private final Context context;
    private final Object owner;
    private final CustomKeyboardView keyboardView;
    private final Keyboard letters;
    private final Keyboard signs;
    private EditText editText;
    private OnKeyDoneListener onKeyDoneListener;

    public CustomKeyboard(Context context, Object owner, ViewGroup parent) {
        this.context = context;
        this.owner = owner;
        // With attachToRoot true, the keyboard is added to parent at once and the returned view is
        // parent itself, in which the keyboard view is then looked up.
        View container = LayoutInflater.from(context).inflate(R.layout.creative_keyboard_container, parent, true);
        keyboardView = container.findViewById(R.id.keyboardView);
        letters = new Keyboard(context, R.xml.creative_keyboard_normal);
        signs = new Keyboard(context, R.xml.creative_keyboard_normal_mode_change);
        // Letters are shown first.
        keyboardView.setKeyboard(letters);
        keyboardView.setOnKeyboardActionListener((primaryCode, keyCodes) -> onKey(primaryCode));
    }

    /** Types into edit from now on; the system keyboard stays hidden for it. */
    public void register(EditText edit, int type) {
        this.editText = edit;
        // Keeps the system keyboard from opening for this field, so only this keyboard types into
        // it. The field takes focus so its cursor shows.
        edit.setShowSoftInputOnFocus(false);
        edit.requestFocus();
    }

    public void setOnKeyDoneListener(OnKeyDoneListener listener) {
        this.onKeyDoneListener = listener;
    }

    private void onKey(int primaryCode) {
        if (editText == null) return;
        Editable editable = editText.getText();
        // The selection is -1 when there is no cursor; clamping to 0 makes text go to the start
        // instead.
        int start = Math.max(0, editText.getSelectionStart());
        int end = Math.max(0, editText.getSelectionEnd());
        switch (primaryCode) {
            case KEYCODE_SHIFT:
                // Caps stay on until shift is pressed again; they do not switch off after one
                // letter.
                keyboardView.setAllCaps(!keyboardView.isAllCaps());
                keyboardView.invalidate();
                break;
            case KEYCODE_MODE_CHANGE:
                // Compared by identity, so any keyboard other than letters switches back to
                // letters.
                keyboardView.setKeyboard(keyboardView.getKeyboard() == letters ? signs : letters);
                break;
            case KEYCODE_DELETE:
                // A selection is deleted whole, whichever way it runs: start 5 and end 2 delete
                // 2..5.
                if (start != end) {
                    editable.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
                break;
            case KEYCODE_DONE:
                // The listener gets the live Editable, not a copy.
                if (onKeyDoneListener != null) onKeyDoneListener.onKeyDone(primaryCode, editable);
                break;
            default:
                // Zero and any negative code not handled above type nothing.
                if (primaryCode <= 0) break;
                // Each code becomes one UTF-16 char: 97 types "a", or "A" while caps are on.
                String text = String.valueOf((char) primaryCode);
                if (keyboardView.isAllCaps()) text = text.toUpperCase();
                // Typing replaces any selection; otherwise it inserts at the cursor.
                editable.replace(Math.min(start, end), Math.max(start, end), text);
                break;
        }
    }
}
