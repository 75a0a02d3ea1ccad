/*
 * Presents a colour picker made of a hue wheel, a horizontal strip of shades and a straw button.
 * The static table maps each wheel hue to its shades. When the wheel reports a hue, the strip is
 * refilled from that entry, and taps on a shade or on the straw are passed to the registered
 * PickColorAction. setSelectColor works the other way: it finds the hue whose shades contain a
 * given colour and rebuilds the wheel and strip for it. After the first layout pass, the wheel is
 * shifted so that its selected segment sits at a fixed horizontal position.
 */
package cn.melberix.android.sketch.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ItemDecoration;
import androidx.recyclerview.widget.RecyclerView.State;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.adapter.ColorChooseAdapter;
import cn.melberix.android.sketch.listener.OnItemClickListener;
import cn.melberix.android.sketch.utils.UiUtil;

import java.util.Arrays;
import java.util.List;

public class PickColorView extends RelativeLayout {
  // key: hue shown on the wheel, value: shades offered for that hue
  public static SparseArray<List<Integer>> colors = new SparseArray<>();

  static {
    colors.put(0xff1c1fb2, Arrays
        .asList(0xff070662, 0xff080b84, 0xff1c1fb2, 0xff171bdb, 0xff171cff,
            0xff4448ff, 0xff7577fb, 0xffa8aaff));
    colors.put(0xff3e15af, Arrays
        .asList(0xff24047b, 0xff2b0692, 0xff3e15af, 0xff3d08cd, 0xff4709f2,
            0xff652dff, 0xff9067fe, 0xffad8fff));
    colors.put(0xff5411ad, Arrays
        .asList(0xff2e0269, 0xff3b0582, 0xff5411ad, 0xff6d0af0, 0xff872ffb,
            0xff9d54ff, 0xffb884fe, 0xffcea9ff));
    colors.put(0xff710baa, Arrays
        .asList(0xff390358, 0xff4d0575, 0xff5b068b, 0xff710baa, 0xff8a07d3,
            0xffa211f3, 0xffb93dfe, 0xffd17eff));
    colors.put(0xffa502a5, Arrays
        .asList(0xff440044, 0xff610061, 0xff780078, 0xffa502a5, 0xffe50ee5,
            0xfffe47fe, 0xffff81ff, 0xffffabff));
    colors.put(0xffcc0274, Arrays
        .asList(0xff4a0029, 0xff6b003d, 0xff8d004f, 0xffcc0274, 0xfff00a8c,
            0xfffe3faa, 0xffff71c8, 0xffffb5df));
    colors.put(0xffe30246, Arrays
        .asList(0xff4f0018, 0xff790025, 0xffab0034, 0xffe30246, 0xfffa1c5f,
            0xffff3c77, 0xffff7ba3, 0xffffacc5));
    colors.put(0xffff0000, Arrays
        .asList(0xff3b0000, 0xff5b0101, 0xff870000, 0xffbb0000, 0xfff40707,
            0xfffc3535, 0xffff6e6e, 0xfffd9797));
    colors.put(0xfffe4e03, Arrays
        .asList(0xff2e0e00, 0xff4d1802, 0xff6f2101, 0xffaf3501, 0xfffe4e03,
            0xffff7135, 0xffff9d74, 0xffffbea2));
    colors.put(0xfffe7703, Arrays
        .asList(0xff331700, 0xff4f2400, 0xff7a3800, 0xffc25a00, 0xfffe7703,
            0xfffe8b28, 0xffffa95f, 0xffffca9d));
    colors.put(0xfffe9403, Arrays
        .asList(0xff392100, 0xff563201, 0xff844c01, 0xffc67302, 0xfffe9403,
            0xfffda329, 0xffffc370, 0xfffedcae));
    colors.put(0xfffeac03, Arrays
        .asList(0xff3a2700, 0xff533801, 0xff8c5e00, 0xffbf8101, 0xfffeac03,
            0xffffbb30, 0xffffcf6d, 0xffffe2a5));
    colors.put(0xfffebf03, Arrays
        .asList(0xff342700, 0xff483600, 0xff886601, 0xffc69500, 0xfffebf03,
            0xffffd24c, 0xffffe28a, 0xfffff4cb));
    colors.put(0xfffed303, Arrays
        .asList(0xff372e00, 0xff504200, 0xff9e8300, 0xffd0ad00, 0xfffed303,
            0xffffde40, 0xffffe877, 0xfffff3b8));
    colors.put(0xfffee803, Arrays
        .asList(0xff353100, 0xff494300, 0xff8c7f00, 0xffd5c300, 0xffffed33,
            0xfffff059, 0xfffff480, 0xfffff7a5));
    colors.put(0xfff9fd03, Arrays
        .asList(0xff393a00, 0xff535500, 0xff848600, 0xffc9cd02, 0xfff9fd03,
            0xfffcff30, 0xfffdff82, 0xfffeffc8));
    colors.put(0xffc8f403, Arrays
        .asList(0xff384400, 0xff526400, 0xff799302, 0xffa7cc00, 0xffc8f403,
            0xffdeff4a, 0xffedff9b, 0xfff8ffda));
    colors.put(0xff9cec03, Arrays
        .asList(0xff2d4500, 0xff3e5f00, 0xff669c00, 0xff8ad200, 0xff9cec03,
            0xffb7ff2e, 0xffd4ff82, 0xffe4ffb1));
    colors.put(0xff64e103, Arrays
        .asList(0xff1e4400, 0xff2a6000, 0xff3d8b00, 0xff53bd00, 0xff64e103,
            0xff8dff35, 0xffb8ff81, 0xffd4ffb2));
    colors.put(0xff03c810, Arrays
        .asList(0xff003a04, 0xff005b06, 0xff008509, 0xff03c810, 0xff03c810,
            0xff16f725, 0xff69fc73, 0xffafffb4));
    colors.put(0xff03ae65, Arrays
        .asList(0xff002c19, 0xff014427, 0xff006138, 0xff027f4a, 0xff03ae65,
            0xff14fb98, 0xff71ffc2, 0xffa0ffd6));
    colors.put(0xff039898, Arrays
        .asList(0xff002525, 0xff003939, 0xff004444, 0xff005f5f, 0xff039898,
            0xff01cbcb, 0xff00ffff, 0xff86ffff));
    colors.put(0xff0e60a4, Arrays
        .asList(0xff002646, 0xff00325b, 0xff003d6e, 0xff0d5fa2, 0xff0075d5,
            0xff1a98fe, 0xff41a7fa, 0xff84c8ff));
    colors.put(0xff1442ab, Arrays
        .asList(0xff011b56, 0xff032572, 0xff052d89, 0xff1442ab, 0xff0345dc,
            0xff195efb, 0xff5488ff, 0xff94b4fe));
  }

  public ImageView iv_straw;
  public View fl_wcv;
  public WheelColorView wcv;
  public View view_bg;
  public RecyclerView rv_color;
  public ColorChooseAdapter colorAdapter;

  /**
   * May be null. Both click paths check it first, so taps made before setAction are ignored.
   */
  public PickColorAction mPickColorAction;

  public PickColorView(Context context) {
    this(context, null);
  }

  public PickColorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PickColorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflates the layout into this view itself, so every findViewById call below must come after
    // it.
    inflate(context, R.layout.layout_pick_color, this);

    iv_straw = findViewById(R.id.iv_straw);
    view_bg = findViewById(R.id.view_bg);
    rv_color = findViewById(R.id.rv_color);
    wcv = findViewById(R.id.wcv);
    fl_wcv = findViewById(R.id.fl_wcv);

    iv_straw.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // A tap is dropped whenever UiUtil.isFastClick reports a fast click.
        if (UiUtil.isFastClick()) return;

        if (mPickColorAction != null) {
          mPickColorAction.onClickStraw();
        }
      }
    });

    // reverseLayout true lays the shades out from the right edge, so the first shade in the list
    // appears rightmost.
    rv_color.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
    rv_color.setHasFixedSize(true);

    // Converted once here and captured by the decoration, rather than converted for each item.
    final int dp11 = UiUtil.dp2px(getContext(), 11);
    rv_color.addItemDecoration(new ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 0;
        // Each shade gets an 11dp gap on its right side only.
        outRect.right = dp11;
      }
    });

    // The strip starts with the shades of 0xfffeac03, the same hue that setSelectColor falls back
    // to.
    colorAdapter = new ColorChooseAdapter(colors.get(0xfffeac03), getContext(), false, UiUtil.dp2px(getContext(), 26f));
    rv_color.setAdapter(colorAdapter);

    // Only values that are keys in the table refresh the strip; any other value leaves the current
    // shades in place.
    wcv.listener((newColor) -> {
      List<Integer> cs = colors.get(newColor);
      if (cs != null) {
        colorAdapter.updateColors(cs);
      }
    });
    colorAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onClick(View itemView, int position) {
        if (mPickColorAction != null) {
          // The cast requires the adapter's item views to be CircleColorView. isStraw is false
          // because this colour came from the strip.
          CircleColorView circleColorView = (CircleColorView)itemView;
          mPickColorAction.onPickColor(circleColorView.getColor(), false);
        }
      }

    });
    // Sets the wheel's selection before the posted code below reads getSelRect.
    wcv.setSelectColor(0xfffebf03);

    // Posted so it runs after layout, when wcv.getWidth() and the selection rectangle hold
    // measured values rather than zero.
    view_bg.post(new Runnable() {
      @Override
      public void run() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view_bg.getLayoutParams();
        // The background is made 4dp wider than the wheel.
        layoutParams.width = wcv.getWidth() + UiUtil.dp2px(getContext(), 4);
        view_bg.setLayoutParams(layoutParams);

        RectF selRect = wcv.getSelRect();
        if (selRect != null) {
          // shift the wheel so that the selected segment lines up with the 190dp mark
          LayoutParams layoutParams1 = (LayoutParams)fl_wcv.getLayoutParams();
          // Adds the gap between the 190dp mark and the selection centre to the current margin. At
          // density 3, 190dp is 570px; a centre at 400px adds 170px, which moves the wheel 170px
          // to the right.
          layoutParams1.leftMargin = (int) (layoutParams1.leftMargin + (UiUtil.dp2px(getContext(), 190f) - wcv.getSelRect().centerX()));
          fl_wcv.setLayoutParams(layoutParams1);
        }
      }
    });
  }

  public void setSelectColor(int color) {
    int position = -1;
    // Scans in key order, and the first hue whose shade list contains the colour wins.
    for (int i = 0; i < colors.size(); i++) {
      if (colors.valueAt(i).contains(color)) {
        position = i;
        break;
      }
    }

    // A colour found in no list falls back to hue 0xfffeac03. In that case indexOf below returns
    // -1, and that value is passed to setSelectIndex unchanged.
    int key = position == -1 ? 0xfffeac03 : colors.keyAt(position);
    wcv.rebuild(key);

    List<Integer> cs = colors.get(key);
    int selectIndex = cs.indexOf(color);
    colorAdapter.setSelectIndex(selectIndex);
    colorAdapter.updateColors(cs);
  }

  public void setAction(PickColorAction pickColorAction) {
    this.mPickColorAction = pickColorAction;
  }

  /**
   * Callbacks to the host: onClickStraw fires when the straw button is tapped, and onPickColor
   * fires with a shade chosen from the strip, with isStraw false on that path.
   */
  public interface PickColorAction {
    void onClickStraw();

    void onPickColor(int color, boolean isStraw);
  }
}
