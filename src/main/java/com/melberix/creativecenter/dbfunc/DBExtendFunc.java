/*
 * Binding adapters that let layout XML set size, margins, padding, text size, guideline offset,
 * dimension ratio, corner radius and selected or enabled state through custom cf attributes. Float
 * variants take pixels and cut them to int, while the Dp variants take whole dp and convert them
 * with dp2px using the view's context. Each layout-param adapter reads the current params, changes
 * one field and writes them back, so the view must already have MarginLayoutParams from its
 * parent. Padding adapters for one side keep the current values of the other sides.
 */
package com.melberix.creativecenter.dbfunc;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.BindingAdapter;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.customview.CreativeRoundStrokeImageView2;

import static com.melberix.creativecenter.utils.CreativeScreenUtils.dp2px;

public class DBExtendFunc {
    /**
     * The float is cut to an int, so 120.8f gives 120px, while -1f and -2f give MATCH_PARENT and
     * WRAP_CONTENT because those constants are -1 and -2.
     */
    @BindingAdapter("cfLayoutWidth")
    public static void setLayoutWitdh(View view, float width) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.width = (int) width;
        // Setting the params again requests a new layout; changing the field alone would not
        // remeasure the view.
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfLayoutHeight")
    public static void setLayoutHeight(View view, float height) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.height = (int) height;
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfLayoutHeightDp")
    public static void setLayoutHeightDp(View view, int height) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.height = dp2px(view.getContext(), height);;
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfLayoutWidthDp")
    public static void setLayoutWitdhDp(View view, int width) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.width = dp2px(view.getContext(), width);
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfCommonTvForBtnStyle")
    public static void setCommonTvForBtnStyle(TextView view, boolean isBig) {
        // When isBig is true the text gets 20dp start and end padding, 6dp top and bottom padding
        // and 16sp text; when false it gets 18dp, 4dp and 14sp.
        view.setPadding(dp2px(view.getContext(), isBig?20:18), dp2px(view.getContext(), isBig?6:4), dp2px(view.getContext(), isBig?20:18), dp2px(view.getContext(), isBig?6:4));
        view.setBackgroundResource(R.drawable.midi_selector_41_7a3dff);
        view.setGravity(Gravity.CENTER);
        // SP units let this size follow the user's font scale, unlike cfTextSize, which takes raw
        // pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, isBig?16:14);
    }

    @BindingAdapter("cfGuideStart")
    public static void setGuideStart(Guideline view, float width) {
        // The offset is in pixels from the guideline's start edge, cut to int.
        view.setGuidelineBegin((int) width);
    }

    @BindingAdapter("cfMargin")
    public static void setMargin(View view, float width) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // One value sets all four sides, so 8.6f gives an 8px margin on each side.
        marginLayoutParams.setMargins((int) width, (int) width, (int) width, (int) width);
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfLayoutMarginStart")
    public static void setLayoutMarginStart(View view, float height) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // The start margin is relative, so it falls on the right side in right-to-left layouts.
        marginLayoutParams.setMarginStart((int) height);
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfLayoutMarginTopDp")
    public static void setLayoutMarginTopDp(View view, int height) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.topMargin = dp2px(view.getContext(), height);
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfLayoutMarginBottomDp")
    public static void setLayoutMarginBottomDp(View view, int height) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.bottomMargin = dp2px(view.getContext(), height);
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfLayoutMarginTop")
    public static void setLayoutMarginTop(View view, float height) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.topMargin = (int) height;
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfLayoutMarginBottom")
    public static void setLayoutMarginBottom(View view, float height) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.bottomMargin = (int) height;
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfConstraintDimensionRatio")
    public static void setConstraintDimensionRatio(View view, String value) {
        try {
            // Only children of a ConstraintLayout have these params. For any other parent the cast
            // throws, the catch drops the exception and no ratio is set. The value uses
            // ConstraintLayout ratio syntax such as "16:9".
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            layoutParams.dimensionRatio = value;
            view.setLayoutParams(layoutParams);
        } catch (Exception e) {

        }

    }

    @BindingAdapter("cfRoundImageCornerRadius")
    public static void setRoundImageCornerRadius(View view, float value) {
        try {
        // Views of any other type are left alone, and any exception from setmRadius is swallowed.
        if (view instanceof CreativeRoundStrokeImageView2) {
            ((CreativeRoundStrokeImageView2)view).setmRadius(value);
        }
        } catch (Exception e) {

        }

    }

    @BindingAdapter("cfLayoutMarginEnd")
    public static void setLayoutMarginEnd(View view, float height) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.setMarginEnd((int) height);
        view.setLayoutParams(marginLayoutParams);
    }

    @BindingAdapter("cfViewPadding")
    public static void setViewPadding(View view, float height) {
        // One pixel value goes to all four sides and replaces any padding set in XML.
        view.setPaddingRelative((int) height, (int) height, (int) height, (int) height);
    }

    @BindingAdapter("cfViewPaddingDp")
    public static void setViewPaddingDp(View view, int height) {
        // The value is converted once and then used for all four sides.
        int dp = dp2px(view.getContext(), height);
        view.setPaddingRelative(dp, dp, dp, dp);
    }

    @BindingAdapter("cfViewPaddingStart")
    public static void setViewPaddingStart(View view, float height) {
        // Only start padding changes; the current top, end and bottom values are read back and
        // kept.
        view.setPaddingRelative((int) height, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
    }

    @BindingAdapter("cfViewPaddingEnd")
    public static void setViewPaddingEnd(View view, float height) {
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), (int) height, view.getPaddingBottom());
    }

    @BindingAdapter("cfPaddingBottom")
    public static void setPaddingBottom(View view, float height) {
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), (int) height);
    }

    @BindingAdapter("cfTextSize")
    public static void setTextSize(TextView view, float height) {
        // PX units mean the value is already in pixels and does not follow the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
    }

    @BindingAdapter("cfRadioSelect")
    public static void setSelect(View view, boolean height) {
        // The selected state drives state_selected in this view's selector drawables and
        // backgrounds.
        view.setSelected(height);
    }

    @BindingAdapter("cfRadioEnable")
    public static void setEnable(View view, boolean height) {
        // A disabled view takes the disabled state in its drawables and no longer fires click
        // listeners.
        view.setEnabled(height);
    }

}
