/*
 * Full-screen text entry for the sketch. The user types text, picks a colour from a horizontal
 * palette and can toggle a filled background. finish(View) returns the text, the colour position
 * and the background flag in a TextVO with result code 1234. init builds the palette and the
 * TextVO before setLastText restores any TextVO passed in. Every text or colour change runs
 * through setText to derive the colours, and KeyboardHeightProvider lifts the palette above the
 * soft keyboard while it is open.
 */
package cn.melberix.android.sketch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.Constants;
import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.adapter.ColorSelectAdapter;
import cn.melberix.android.sketch.model.TextVO;
import cn.melberix.android.sketch.utils.CEditText;
import cn.melberix.android.sketch.utils.KeyboardHeightObserver;
import cn.melberix.android.sketch.utils.KeyboardHeightProvider;
import cn.melberix.android.sketch.utils.LogUtils;
import cn.melberix.android.sketch.utils.SoftInputUtils;
import cn.melberix.android.sketch.utils.ValidateUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class EditActivity extends BaseActivity implements KeyboardHeightObserver {

    /**
     * 颜色
     */
    public RecyclerView rvTextColor;
    public ArrayList<Integer> textColorList;
    public ColorSelectAdapter textColorAdapter;
    public CEditText mEditText;
    public TextVO mTextVO;
    /**
     * 当前选的色系 是原色系还是深色系
     */
    public int textColorType = 4000;
    /**
     * 当前选的颜色的position
     */
    public int textColorPosition = 6;
    public KeyboardHeightProvider keyboardHeightProvider;
    public int screenHeight;
    /**
     * Text and caret position captured before each edit, then compared with the new text in
     * onTextChanged.
     */
    public String beforeText;
    public String afterText;
    public int lastIndex = 0;

    /**
     * Keyboard height above the baseline. It is recorded once, on the first rise larger than a
     * quarter of the screen, and is 0 until then.
     */
    public int keyBoardHeight = 0;
    /**
     * isInit marks the first keyboard callback, whose height becomes hidePopBottom, the baseline
     * that later heights are measured against.
     */
    public boolean isInit = true;
    public int hidePopBottom = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        init();
        setLastText();
        // Started from a post so it runs once the edit text is attached to a window, after
        // onCreate has returned.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                keyboardHeightProvider.start();
            }
        });

        //设置监听
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                beforeText = charSequence.toString();
                lastIndex = mEditText.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                afterText = charSequence.toString();
                // Acts only on real changes. When the new text measures over 100 by
                // ValidateUtils.getStringLength, the caret goes back to its pre-edit position,
                // clamped to the old text length; the text itself is kept and recoloured.
                if (!beforeText.equals(afterText)) {
                    if (ValidateUtils.getStringLength(afterText) > 100.0) {
                        if (lastIndex < beforeText.length()) {
                            mEditText.setSelection(lastIndex);
                        } else {
                            mEditText.setSelection(beforeText.length());
                        }
                    }
                    setBackgroundText();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        mEditText.setFocusable(true);
        mEditText.requestFocus();
    }

    /**
     * Must run after init, because it uses textColorAdapter, mTextVO and mEditText. A TextVO
     * passed as the text extra restores its colour position, text and background flag under colour
     * set 4000 and is marked as an update. Without one, any existing text is selected.
     */
    public final void setLastText() {
        TextVO lastTextVO = (TextVO) getIntent().getSerializableExtra("text");
        if (lastTextVO != null) {
            //设置之前的颜色
            textColorPosition = lastTextVO.getColorPosition();
            textColorType = 4000;
            textColorAdapter.setColorType(4000);
            textColorAdapter.setSelectPosition(textColorPosition);
            mEditText.setText(lastTextVO.getText());
            mTextVO.setHasBackground(lastTextVO.isHasBackground());
            mTextVO.setUpdate(true);
            setBackgroundText();
            SoftInputUtils.openSoftInput(mEditText);
        } else {
            setBackgroundText();
            mEditText.selectAll();
            SoftInputUtils.openSoftInput(mEditText);
        }
    }


    /**
     * 设置文本背景色
     */
    public final void setBackgroundText() {
        setText();
    }

    /**
     * 设置文本颜色
     */
    public final void setText() {
        // Without a background, the picked colour is the text colour and the background is
        // transparent.
        int text = Constants.getColor().get(textColorPosition);
        int background = Constants.getColor().get(textColorPosition);
        if (mTextVO.isHasBackground()) {
            // With a background, the pick fills the background and the text takes index size-3, or
            // size-1 when the pick is size-3, so the two indices differ; e.g. with 20 colours,
            // picking 17 gives text 19.
            int textPosition = textColorPosition ==
                    Constants.getColor().size() - 3 ?
                    Constants.getColor().size() - 1 : Constants.getColor().size() - 3;
            text = Constants.getColor().get(textPosition);
            background = Constants.getColor().get(textColorPosition);
        }

        // Blank or whitespace-only text gets no fill even when the background flag is on.
        if (TextUtils.isEmpty(mEditText.getText().toString().trim()) ||
                !mTextVO.isHasBackground()) {
            background = Color.TRANSPARENT;
        }
        mEditText.setTextColor(text);
        mEditText.setBackgroundColors(background);
        LogUtils.d("back:" + background);
    }

    public final void init() {
        mTextVO = new TextVO();
        textColorList = Constants.getColor();
        textColorAdapter = new ColorSelectAdapter(this, textColorList);
        // The default pick is the sixth entry from the end, replacing the field's initial 6.
        textColorPosition = textColorList.size() - 6;
        textColorAdapter.setSelectPosition(textColorPosition);
        rvTextColor = (RecyclerView) findViewById(R.id.rv_text_color_select);
        rvTextColor.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        rvTextColor.setAdapter(textColorAdapter);
        mEditText = (CEditText) findViewById(R.id.editText);
        rvTextColor.setFocusable(true);
        textColorAdapter.setColorSelecListener(view -> {
            int position = (int) view.getTag();
            // Tag 0 is the theme switch, not a colour. It flips the TextVO background flag and
            // toggles the adapter between sets 4000 and 4001, leaving textColorPosition as it is;
            // any other tag selects that colour.
            if (position == 0) {//切换颜色主题
                mTextVO.setColorPosition(position);
                mTextVO.changeBackgroundStatus();
                if (textColorType == 4000) {
                    textColorType = 4001;
                    textColorAdapter.setColorType(textColorType);
                } else {
                    textColorType = 4000;
                    textColorAdapter.setColorType(textColorType);
                }
                textColorAdapter.notifyDataSetChanged();
            } else {
                textColorPosition = position;
                textColorAdapter.setSelectPosition(position);
            }
            setBackgroundText();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        textColorAdapter.setScreenHeight(screenHeight);

        LogUtils.d("height:" + screenHeight);
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        SoftInputUtils.openSoftInput(mEditText);
        //获取输入法弹出情况
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        boolean isOpen = imm.isActive();
        LogUtils.d("is:" + isOpen);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void close(View view) {
        finish();
    }

    /**
     * Sends the typed text and current colour position back in the text extra with result code
     * 1234, along with the background flag already held in mTextVO.
     */
    public void finish(View view) {
        Intent intent = new Intent();
        mTextVO.setText(mEditText.getText().toString());
        mTextVO.setColorPosition(textColorPosition);
        intent.putExtra("text", mTextVO);
        LogUtils.d("text:" + mEditText.getText().toString());
        setResult(1234, intent);
        finish();
    }

    @Override
    public void finish() {
        // Every exit, including close and finish(View), plays the bottom slide animation.
        super.finish();
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (isInit) {
            hidePopBottom = height;
            isInit = false;
        } else if (keyBoardHeight <= 0 && height > hidePopBottom) {
            if (height - hidePopBottom > screenHeight/4){
                keyBoardHeight = height - hidePopBottom;
            }

        }

        // While the rise exceeds a quarter screen, the palette gets a bottom margin equal to the
        // stored height. Otherwise the margin returns to 0, e.g. a height back at 100 gives a rise
        // of 0.
        if ((height - hidePopBottom) > screenHeight/4) {
            if (rvTextColor != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvTextColor.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, keyBoardHeight);
                rvTextColor.setLayoutParams(layoutParams);
            }
        } else {
            if (rvTextColor != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvTextColor.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                rvTextColor.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer is attached only between onResume and onStop, so height changes while
        // stopped are ignored; onDestroy closes the provider.
        keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        keyboardHeightProvider.setKeyboardHeightObserver(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyboardHeightProvider.close();
    }
}
