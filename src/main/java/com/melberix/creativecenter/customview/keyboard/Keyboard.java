/*
 * Builds a list of positioned keys from a keyboard xml resource and reports the layout's total
 * size. The constructor seeds defaults from the display width and then runs one pull-parser pass.
 * The Keyboard tag replaces the defaults, each Row tag resets x and sets the row values that its
 * Key tags fall back on, and each Key is placed at the running x and y. Key reads rowWidth and
 * rowHorizontalGap from the enclosing instance, so a Key must be built only after its Row has been
 * parsed. dimenOrFraction resolves every size, with fractions taken of the display width.
 */
package com.melberix.creativecenter.customview.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.util.Xml;

import com.melberix.creativecenter.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A key layout read from an xml resource: &lt;Keyboard&gt; with &lt;Row&gt;s of &lt;Key&gt;s. Key width,
 * height and gaps are a dimension or a share of the keyboard's width ("10%p"), set on the
 * keyboard and overridable per row and key. A key has its codes (the first is sent), and a label
 * or an icon.
 */
public class Keyboard {
    private static final String TAG_KEYBOARD = "Keyboard";
    private static final String TAG_ROW = "Row";
    private static final String TAG_KEY = "Key";

    /**
     * Base for every fraction, for heights and gaps as well as widths.
     */
    private final int displayWidth;
    private int defaultWidth;
    private int defaultHeight;
    private int defaultHorizontalGap;
    private int defaultVerticalGap;
    private int totalHeight;
    private int totalWidth;
    /**
     * rowWidth and rowHorizontalGap are fields rather than locals because Key's constructor reads
     * them as its fallbacks.
     */
    private int rowWidth;
    private int rowHorizontalGap;
    private final List<Key> keys = new ArrayList<>();

    public Keyboard(Context context, int xmlLayoutResId) {
        displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        // These seeds stand only if the layout has no Keyboard tag; on a 1080-pixel display both
        // are 108.
        defaultWidth = displayWidth / 10;
        defaultHeight = defaultWidth;
        loadKeyboard(context, context.getResources().getXml(xmlLayoutResId));
    }

    public List<Key> getKeys() {
        return keys;
    }

    public int getHeight() {
        return totalHeight;
    }

    public int getMinWidth() {
        return totalWidth;
    }

    private void loadKeyboard(Context context, XmlResourceParser parser) {
        Resources res = context.getResources();
        // x and y are the running top-left corner of the next key, in pixels from the keyboard's
        // origin.
        int x = 0;
        int y = 0;
        int rowHeight = defaultHeight;
        int rowGap = defaultVerticalGap;
        boolean inRow = false;
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if (TAG_KEYBOARD.equals(tag)) {
                        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Creative_Keyboard);
                        defaultWidth = dimenOrFraction(a, R.styleable.Creative_Keyboard_android_keyWidth, displayWidth, displayWidth / 10);
                        // The height falls back to the width just read, so a keyboard that sets
                        // only keyWidth gets square keys.
                        defaultHeight = dimenOrFraction(a, R.styleable.Creative_Keyboard_android_keyHeight, displayWidth, defaultWidth);
                        defaultHorizontalGap = dimenOrFraction(a, R.styleable.Creative_Keyboard_android_horizontalGap, displayWidth, 0);
                        defaultVerticalGap = dimenOrFraction(a, R.styleable.Creative_Keyboard_android_verticalGap, displayWidth, 0);
                        a.recycle();
                    } else if (TAG_ROW.equals(tag)) {
                        inRow = true;
                        // Each row starts again at the left edge; keys never wrap, so a row wider
                        // than the display pushes totalWidth past it.
                        x = 0;
                        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Creative_Keyboard);
                        rowHeight = dimenOrFraction(a, R.styleable.Creative_Keyboard_android_keyHeight, displayWidth, defaultHeight);
                        rowWidth = dimenOrFraction(a, R.styleable.Creative_Keyboard_android_keyWidth, displayWidth, defaultWidth);
                        rowHorizontalGap = dimenOrFraction(a, R.styleable.Creative_Keyboard_android_horizontalGap, displayWidth, defaultHorizontalGap);
                        rowGap = dimenOrFraction(a, R.styleable.Creative_Keyboard_android_verticalGap, displayWidth, defaultVerticalGap);
                        a.recycle();
                    } else if (TAG_KEY.equals(tag) && inRow) {
                        Key key = new Key(res, parser, x, y, rowHeight);
                        // The next key starts after this key's left gap and width: with gap 10 and
                        // width 108, the first key sits at 10 and the next begins at 118.
                        x += key.gap + key.width;
                        keys.add(key);
                        // totalWidth ends as the right edge of the widest row, gaps included.
                        totalWidth = Math.max(totalWidth, x);
                    }
                } else if (event == XmlPullParser.END_TAG && TAG_ROW.equals(parser.getName())) {
                    inRow = false;
                    // y moves only on the closing Row tag, by that row's height plus its vertical
                    // gap.
                    y += rowGap + rowHeight;
                }
            }
        } catch (Exception e) {
            // Parse errors, I/O errors and bad code numbers from Key all surface here as
            // IllegalArgumentException, with the cause kept.
            throw new IllegalArgumentException("bad keyboard layout", e);
        } finally {
            parser.close();
        }
        // The trailing gap is taken off using the keyboard's default gap: two rows of height 100
        // with gap 10 end at y 220, giving 210.
        totalHeight = y - defaultVerticalGap;
    }

    /**
     * Returns defValue when the attribute is absent or is neither a dimension nor a fraction, such
     * as a plain integer. Dimensions become whole pixels through getDimensionPixelOffset, which
     * drops the fractional part. Fractions use base for both "%" and "%p", so "10%p" on a
     * 1080-pixel display gives 108.
     */
    static int dimenOrFraction(TypedArray a, int index, int base, int defValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) return defValue;
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return a.getDimensionPixelOffset(index, defValue);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            return Math.round(a.getFraction(index, base, base, defValue));
        }
        return defValue;
    }

    /** One key: where it is, what it sends and how it shows. */
    public class Key {
        private static final int[] KEY_STATE_NORMAL = {};
        private static final int[] KEY_STATE_PRESSED = {android.R.attr.state_pressed};

        public int[] codes;
        public CharSequence label;
        public Drawable icon;
        public int x;
        public int y;
        public int width;
        public int height;
        public int gap;
        public boolean pressed;

        Key(Resources res, XmlResourceParser parser, int x, int y, int rowHeight) {
            TypedArray k = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Creative_Keyboard);
            // Each size falls back to the row values set by the last Row tag.
            width = dimenOrFraction(k, R.styleable.Creative_Keyboard_android_keyWidth, displayWidth, rowWidth);
            height = dimenOrFraction(k, R.styleable.Creative_Keyboard_android_keyHeight, displayWidth, rowHeight);
            gap = dimenOrFraction(k, R.styleable.Creative_Keyboard_android_horizontalGap, displayWidth, rowHorizontalGap);
            k.recycle();
            // The gap lies to the left of the key, so the key's box starts after it, and a touch
            // in the gap hits no key.
            this.x = x + gap;
            this.y = y;
            TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Creative_Keyboard_Key);
            TypedValue codesValue = new TypedValue();
            a.getValue(R.styleable.Creative_Keyboard_Key_android_codes, codesValue);
            // A single number gives one code.
            if (codesValue.type == TypedValue.TYPE_INT_DEC || codesValue.type == TypedValue.TYPE_INT_HEX) {
                codes = new int[]{codesValue.data};
            } else if (codesValue.type == TypedValue.TYPE_STRING) {
                // A text list such as "97, 98" is split on commas and trimmed; a part that is not
                // a number throws, and loadKeyboard wraps the error.
                String[] parts = codesValue.string.toString().split(",");
                codes = new int[parts.length];
                for (int i = 0; i < parts.length; i++) codes[i] = Integer.parseInt(parts[i].trim());
            }
            label = a.getText(R.styleable.Creative_Keyboard_Key_android_keyLabel);
            icon = a.getDrawable(R.styleable.Creative_Keyboard_Key_android_keyIcon);
            if (icon != null) {
                // Bounds are set to the icon's intrinsic size at 0,0, not to the key's box.
                icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            }
            // Without codes, the label's first character becomes the code, so a label "Q" sends
            // 81.
            if (codes == null && label != null && label.length() > 0) {
                codes = new int[]{label.charAt(0)};
            }
            // A key with neither codes nor a label sends 0, so codes is never left null.
            if (codes == null) codes = new int[]{0};
            a.recycle();
        }

        public int[] getCurrentDrawableState() {
            // Returns shared static arrays, so callers must not change them.
            return pressed ? KEY_STATE_PRESSED : KEY_STATE_NORMAL;
        }

        public boolean isInside(int px, int py) {
            // Left and top edges count as inside and right and bottom edges do not, so two
            // adjoining keys never both claim a point.
            return px >= x && px < x + width && py >= y && py < y + height;
        }
    }
}
