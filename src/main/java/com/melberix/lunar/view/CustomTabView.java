/*
 * Builds a row of tab labels from a list of strings and keeps an indicator bar and the labels'
 * look in step with a ViewPager's scroll. setTabs stores the titles and posts initSize, which runs
 * once the view has a width. For each tab, initSize creates a RelativeLayout holding a
 * selected-style and a normal-style TextView, and fills parallel lists of text widths, tab widths
 * and left positions. setViewPager forwards each scroll callback to onScroll, which reads those
 * lists to place and stretch vIndicator and to cross-fade alpha and text size between the current
 * tab and the next. When tabWitdh is -999 or textWidths is empty, nothing is built yet, and
 * onScroll then only records its arguments.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melberix.lunar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description 支持切换标签下标的控件
 */

public class CustomTabView extends RelativeLayout {
    /**
     * One child per tab; onScroll and setTabs find a tab's views by index and expect child 0 to be
     * the selected-style TextView and child 1 the normal-style one.
     */
    public LinearLayout llTab;

    /**
     * inflate with attachToRoot true returns the root it was given, so this is this view itself;
     * initSize divides its width among the tabs.
     */
    public View mContainer;

    /**
     * initSize sets it with integer division, e.g. a width of 1080 and 4 tabs gives 270; any
     * remainder pixels stay unused.
     */
    public int tabWitdh = -999;//标签的宽度，-999表示尚未计算

    public int textColorSelect = 0xff6F60DD;//标签选中颜色
    public int textColorNormal = 0xff555555;//正常状态下的标签颜色

    /**
     * Applied as pixel sizes (COMPLEX_UNIT_PX); with no attributes both stay 16, while a styled
     * view falls back to 18 for the selected size.
     */
    public float textSizeNormal = 16;//正常状态标签字体大小
    public float textSizeSelect = 16;//选中状态下标签字体大小

    public int indicatorColor = 0xff6F60DD;//指示器的颜色


    /**
     * The field starts false, but init turns it to true whenever attributes are given and the XML
     * doesn't set it.
     */
    public boolean indicatorFillParent = false;//指示器是否充满标签宽度（标签平分控件宽度）

    /**
     * Added on both sides of the measured text in the non-filling mode, so a tab is its text width
     * plus twice this.
     */
    public float tabPadding = 0;//标签的边距


    /**
     * In filling mode every entry is tabWitdh; otherwise it is the measured width of the title at
     * the selected size.
     */
    public List<Integer> textWidths;//标签对应序列下标标签(Id)的宽度

    /**
     * In filling mode entry i is i * tabWitdh; otherwise it is the sum of the earlier tab widths
     * plus tabPadding.
     */
    public List<Integer> textLeft;//标签对应序列下标标签(Id)的左侧位置

    /**
     * tabWitdh in filling mode, text width plus twice tabPadding otherwise.
     */
    public List<Integer> tabWitdhs;//标签对应序列下标的标签所在外层布局的宽度

    public List<Integer> textRight;//标签对应序列下标标签(Id)的右侧位置

    /**
     * Titles in display order; its size drives every per-tab loop.
     */
    public List<String> tabs;

    public ViewPager viewPager;

    /**
     * Moved by changing leftMargin and width on its layout params, which are cast to
     * RelativeLayout.LayoutParams.
     */
    public View vIndicator;

    /**
     * position, percent and offset hold the last onScroll arguments so setTabs can replay them
     * after re-measuring.
     */
    public int position;

    public float percent;

    public int offset;

    public CustomTabView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, attr);
    }


    /**
     * Reads styled attributes, sets up empty lists, inflates the tab layout into this view and
     * looks up the tab row and the indicator; no tabs are created here, that waits for setTabs.
     */
    public final void init(Context context, AttributeSet attrs) {
        // The TypedArray is read and recycled only when attributes are present; a null
        // AttributeSet keeps the field defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTabView);
            textColorSelect = a.getColor(R.styleable.CustomTabView_textColorSelect, 0xff6F60DD);
            textColorNormal = a.getColor(R.styleable.CustomTabView_textColorNormal, 0xff555555);
            indicatorColor = a.getColor(R.styleable.CustomTabView_indicatorColor, 0xff6F60DD);
            //指示器是否充满标签宽度，默认为true
            indicatorFillParent = a.getBoolean(R.styleable.CustomTabView_indicatorFillParent, true);
            textSizeSelect = a.getDimension(R.styleable.CustomTabView_textSizeSelect, 18);
            textSizeNormal = a.getDimension(R.styleable.CustomTabView_textSizeNormal, 16);
            tabPadding = a.getDimension(R.styleable.CustomTabView_tabPadding,0);
            a.recycle();
        }

        textWidths = new ArrayList<>();

        textLeft = new ArrayList<>();

        tabWitdhs = new ArrayList<>();

        textRight = new ArrayList<>();

        tabs = new ArrayList<>();


        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_origin, this, true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        setLayoutParams(params);
        setPadding(0, 0, 0, 0);
        // In filling mode the indicator's container rlIndicator spans this view's full width,
        // matching the tabs that share that width.
        if(indicatorFillParent){
           mContainer.findViewById(R.id.rlIndicator).getLayoutParams().width = LayoutParams
                   .MATCH_PARENT;
        }

        llTab = (LinearLayout) mContainer.findViewById(R.id.llTab);

        vIndicator = mContainer.findViewById(R.id.vIndicator);

    }


    /**
     * Only onPageScrolled is used, so the tabs follow the pager purely through onScroll. Each call
     * registers a new listener on the given pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //positionOffsetPixels 偏移量的位置
                onScroll(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Rebuilds every tab view and measurement list from tabs. It expects at least one title,
     * because tabs.size() is a divisor and entry 0 positions the indicator. It also needs a
     * laid-out width, which is why setTabs runs it through post.
     */
    public final void initSize() {
        llTab.removeAllViews();
        textWidths.clear();
        textLeft.clear();
        tabWitdhs.clear();
        tabWitdh = mContainer.getWidth() / tabs.size();

        for (int i = 0; i < tabs.size(); i++) {
            TextView tvTabSelected = new TextView(getContext());

            tvTabSelected.setAlpha(0);

            // The selected copy gets the selected size before measuring, so textWidths holds the
            // width at the selected size.
            tvTabSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelect);

            tvTabSelected.setTextColor(textColorSelect);

            tvTabSelected.setText(tabs.get(i));

            RelativeLayout.LayoutParams selectParams = null;

            // Both branches start as wrap_content by match_parent; only filling mode fixes the
            // width to tabWitdh.
            if (indicatorFillParent) {
                selectParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                selectParams.width = tabWitdh;
            } else {
                selectParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }


            // measure(0, 0) passes UNSPECIFIED specs, giving the title's natural single-line
            // width.
            tvTabSelected.measure(0, 0);
            if (indicatorFillParent) {
                textWidths.add(tabWitdh);
            } else {
                int textWiths = tvTabSelected.getMeasuredWidth();

                textWidths.add(textWiths);
            }

            tvTabSelected.setLayoutParams(selectParams);
            tvTabSelected.setGravity(Gravity.CENTER);

            tvTabSelected.getPaint().setFakeBoldText(true);  //选中状态的文字使用粗体
            TextView tvTabNormal = new TextView(getContext());
            tvTabNormal.setAlpha(1);
            tvTabNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            tvTabNormal.setTextColor(textColorNormal);
            tvTabNormal.setText(tabs.get(i));

            RelativeLayout.LayoutParams normalParams = null;

            if (indicatorFillParent) {
                normalParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                normalParams.width = tabWitdh;
            } else {
                normalParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }

            tvTabNormal.setLayoutParams(normalParams);

            tvTabNormal.setGravity(Gravity.CENTER);

            // Each tab is a RelativeLayout with both copies stacked and centered; the normal copy
            // is added second and drawn over the selected one, and switching between them is done
            // only with alpha.
            RelativeLayout linearLayout = new RelativeLayout(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

            linearLayout.setGravity(Gravity.CENTER);

            if (indicatorFillParent) {
                layoutParams.width = tabWitdh;
                tabWitdhs.add(layoutParams.width);
            } else {
                // Example: measured text 120 and tabPadding 20 give a tab width of 160.
                layoutParams.width = (int) (textWidths.get(i) + tabPadding*2);
                tabWitdhs.add((int) (textWidths.get(i) + tabPadding*2));
            }

            linearLayout.setLayoutParams(layoutParams);

            // Tab 0 starts as selected; both copies of a tab get the same size so they overlap
            // exactly while fading.
            if (i == 0) {
                tvTabSelected.setAlpha(1);
                tvTabNormal.setAlpha(0);
                tvTabSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelect);
                tvTabNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelect);
            } else {
                tvTabSelected.setAlpha(0);
                tvTabNormal.setAlpha(1);
                tvTabSelected.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                tvTabNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            }

            linearLayout.addView(tvTabSelected);
            linearLayout.addView(tvTabNormal);
            final int finalI = i;

            // A tap only moves the pager; the resulting scroll callbacks restyle the tabs. Without
            // a pager the tap does nothing.
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(finalI);
                    }
                }
            });

            llTab.addView(linearLayout);
        }

        // Non-filling example: tab widths 160 and 200 with tabPadding 20 give textLeft 20 and 180.
        int left = 0;
        //textLeft里存放的都是index大小对应于文字标签相对于父布局的左侧位置（左边到父布局左侧的距离）。注意到：textLeft在计算时使用到了TabView的宽度信息
        for (int i = 0; i < tabs.size(); i++) {
            if (indicatorFillParent) {
                textLeft.add(tabWitdh * i);
            } else {
                textLeft.add((int) (left + tabPadding));
                left = left + tabWitdhs.get(i);
            }
        }

        // The indicator starts under tab 0: full tab width in filling mode, otherwise the first
        // text width at its left offset.
        LayoutParams params = (LayoutParams) vIndicator.getLayoutParams();

        if (indicatorFillParent) {
            params.width = tabWitdh;
            params.leftMargin = 0;

        } else {
            params.width = textWidths.get(0);
            params.leftMargin = textLeft.get(0);
        }


        vIndicator.setLayoutParams(params);

        vIndicator.setBackgroundColor(indicatorColor);
    }

    /**
     * Three cases: nothing held yet, so copy and schedule initSize; titles held but views not
     * built, so just swap them; views built, so relabel and re-measure them in place unless the
     * titles match.
     */
    public void setTabs(List<String> tabs) {
        if (this.tabs.size() == 0) {
            this.tabs.addAll(tabs);

            // post defers initSize until after the pending layout pass, when the container width
            // is known.
            this.post(new Runnable() {
                @Override
                public void run() {
                    initSize();
                }
            });
        } else {
            // A list is held but the views are not built yet, so the new list replaces it for the
            // pending build.
            if (tabWitdhs.size() == 0) {
                this.tabs.clear();
                this.tabs.addAll(tabs);
            } else {
                boolean isReset = false;

                // Compares by index over the new list; if every checked title equals the stored
                // one, the call changes nothing.
                for (int i = 0; i < tabs.size(); i++) {
                    if (!tabs.get(i).equals(this.tabs.get(i))) {
                        isReset = true;

                        break;
                    }
                }

                if (!isReset) {
                    return;
                }

                this.tabs.clear();

                this.tabs.addAll(tabs);

                tabWitdhs.clear();
                textWidths.clear();


                textLeft.clear();

                // Existing tab views are reused, one per child of llTab, so this branch changes
                // titles and widths but not the number of tabs; the new list needs at least as
                // many titles as there are children.
                int cc = llTab.getChildCount();

                for (int i = 0; i < cc; i++) {
                    final RelativeLayout mLlTab = (RelativeLayout) llTab.getChildAt(i);

                    TextView selectTab = (TextView) mLlTab.getChildAt(0);
                    TextView normalTab = (TextView) mLlTab.getChildAt(1);

                    selectTab.setText(this.tabs.get(i));
                    normalTab.setText(this.tabs.get(i));

                    if (!indicatorFillParent) {

                        // Measured at the selected size, as initSize does, so widths stay
                        // comparable.
                        selectTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelect);
                        selectTab.measure(0, 0);
                        int textWiths = selectTab.getMeasuredWidth();

                        textWidths.add(textWiths);

                        ViewGroup.LayoutParams phototemparams = mLlTab.getLayoutParams();
                        // The params object is changed in place; the new width is applied by the
                        // requestLayout that the onScroll call below issues.
                        phototemparams.width = (int) (textWiths+ tabPadding*2);
                        tabWitdhs.add((int) (textWiths + tabPadding*2));
                    } else {
                        textWidths.add(tabWitdh);
                        tabWitdhs.add(tabWitdh);
                    }

                    // Restores the normal size on every tab's selected copy except the current
                    // one; onScroll below then sets the sizes again.
                    if (position != i) {
                        selectTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                    }
                }

                int left = 0;


                //textLeft里存放的都是index大小对应于文字标签相对于父布局的左侧位置（左边到父布局左侧的距离）。注意到：textLeft在计算时使用到了TabView的宽度信息
                for (int i = 0; i < this.tabs.size(); i++) {
                    if (indicatorFillParent) {
                        textLeft.add(tabWitdh * i);
                    } else {
                        textLeft.add((int) (left + tabPadding));
                        left = left + tabWitdhs.get(i);
                    }

                }

                // Replays the last scroll state so the indicator and labels match the new widths.
                onScroll(position, percent, offset);
            }
        }

    }

    /**
     * @Description: viewpager滑动过程中，顶部标签与指示器的滑动处理
     */
    public void onScroll(int position, float percent, int offset) {
        // Arguments are the ViewPager's page index, the fraction of the way to the next page and
        // the pixel offset; they are stored first so a later setTabs can replay them even before
        // the UI is built.
        this.position = position;
        this.percent = percent;
        this.offset = offset;
        //UI尚未初始化计算完毕
        if (tabWitdh == -999 || textWidths.size()==0) {
            return;
        }
        //当前标题宽度
        int leftTemp1 = textWidths.get(position);
        //当前标题的左边位置
        int currentLeft = textLeft.get(position);
        //当前标题的右边位置
        int currentRight = currentLeft + leftTemp1;


        //右侧标签的宽度
        int nextWidth;

        //右侧标签的左边位置
        int nextLeft;

        //滚动到的下一个page页
        if (llTab.getChildAt(position + 1) != null) {
            // getChildAt returns null past the last child, so this branch runs only when a tab to
            // the right exists.
            nextWidth = textWidths.get(position + 1);
            nextLeft = textLeft.get(position + 1);
        } else {
            //处于末尾时没有右侧标签，以当前标签宽度和右边位置代替
            nextWidth = leftTemp1;
            nextLeft = currentRight;
        }

        //右侧标签的右边位置
        int nextRight = nextWidth + nextLeft;

        LayoutParams params = (LayoutParams) vIndicator.getLayoutParams();
        //先判断存放标签列表布局下子项的个数，保证列表不是空集合
        if (llTab.getChildCount() > 0) {
            if (indicatorFillParent) {
                // Filling mode only slides: e.g. tabWitdh 270, position 1 and percent 0.5 give a
                // left margin of 270 + 135 = 405, with the width left at tabWitdh.
                params.leftMargin = (int) (currentLeft + textWidths.get(position) * percent);
            } else {
                // Stretch then shrink. Example: current tab left 20, width 120 (right 140), next
                // tab left 180, width 160 (right 340). At 0.25 the bar is left 20, width 220; at
                // 0.5 it spans 20 to 340; at 0.75 it is left 100, width 240; at 1 it is left 180,
                // width 160, exactly the next tab.
                if (percent <= 0.5) //对于百分比进行分情况处理
                {
                    //前半段：左边固定在当前标签左侧，右边向右侧标签的右边伸长
                    params.leftMargin = currentLeft;
                    params.width = (int) (currentRight + (nextRight - currentRight) * 2 * percent) - currentLeft;
                } else {
                    //后半段：右边固定在右侧标签右边，左边向右侧标签的左边收缩
                    params.leftMargin = (int) (currentLeft + (nextLeft - currentLeft) * 2 * (percent - 0.5));
                    params.width = nextRight - (int) (currentLeft + (nextLeft - currentLeft) * 2 * (percent - 0.5));
                }
            }
            // The params were changed in place, so a layout request is needed for them to take
            // effect.
            vIndicator.requestLayout();
        }

        //移除所有的标签颜色，都变为正常色
        for (int i = 0; i < llTab.getChildCount(); i++) {
            // Every tab is reset to the normal look here, so any tab other than the current and
            // next one ends up normal; those two are restyled below.
            TextView tempSelect = (TextView) ((RelativeLayout) llTab.getChildAt(i)).getChildAt(0);
            TextView tempNormal = (TextView) ((RelativeLayout) llTab.getChildAt(i)).getChildAt(1);
            tempSelect.setAlpha(0);
            tempNormal.setAlpha(1);
            tempSelect.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
            tempNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
        }


        //文本大小随着移动大小调整
        if (llTab.getChildAt(position + 1) != null) {
            // Sizes interpolate linearly: with selected 18, normal 16 and percent 0.25 the current
            // tab gets 17.5 and the next 16.5.
            float sizeX = textSizeSelect - percent * (textSizeSelect - textSizeNormal);
            float sizeY = textSizeNormal + percent * (textSizeSelect - textSizeNormal);
            ((TextView) ((RelativeLayout) llTab.getChildAt(position)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeX);
            ((TextView) ((RelativeLayout) llTab.getChildAt(position + 1)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeY);
            ((TextView) ((RelativeLayout) llTab.getChildAt(position)).getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeX);
            ((TextView) ((RelativeLayout) llTab.getChildAt(position + 1)).getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeY);

        } else {//末尾项目
            ((TextView) ((RelativeLayout) llTab.getChildAt(position)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelect);
            ((TextView) ((RelativeLayout) llTab.getChildAt(position)).getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSelect);
        }


        //文本透明度随着移动变化
        if (llTab.getChildAt(position + 1) != null) {
            ((RelativeLayout) llTab.getChildAt(position)).getChildAt(1).setAlpha(percent);
            ((RelativeLayout) llTab.getChildAt(position)).getChildAt(0).setAlpha(1 - percent);
            ((RelativeLayout) llTab.getChildAt(position + 1)).getChildAt(0).setAlpha(percent);
            ((RelativeLayout) llTab.getChildAt(position + 1)).getChildAt(1).setAlpha(1 - percent);

        } else {//末尾项目
            ((RelativeLayout) llTab.getChildAt(position)).getChildAt(0).setAlpha(1 - percent);
            ((RelativeLayout) llTab.getChildAt(position)).getChildAt(1).setAlpha(percent);
            // On the last tab the current tab fades by percent alone; with percent 0 it shows
            // fully selected and the tab before it fully normal.
            if (llTab.getChildAt(position - 1) != null) {
                ((TextView) ((RelativeLayout) llTab.getChildAt(position - 1)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                ((TextView) ((RelativeLayout) llTab.getChildAt(position - 1)).getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
                ((RelativeLayout) llTab.getChildAt(position - 1)).getChildAt(1).setAlpha(1 - percent);
                ((RelativeLayout) llTab.getChildAt(position - 1)).getChildAt(0).setAlpha(percent);
            }
        }
        // The whole view is relaid out and redrawn after the text sizes and alphas change.
        requestLayout();
        invalidate();
    }

    private OnTabClickListener onTabClickListener;

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
    }

    public OnTabClickListener getOnTabClickListener() {
        return onTabClickListener;
    }

    public interface OnTabClickListener {
    }
}
