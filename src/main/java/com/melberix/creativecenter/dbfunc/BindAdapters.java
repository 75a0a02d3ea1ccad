/*
 * Data binding adapters that show an ActorVO's state on views: a position, rotation and scale
 * summary, visible and locked icons, and selected or enabled flags. They also set rotate, scale
 * and translate labels through RoleNumBean, and an image resource from a plain id. Each ActorVO
 * adapter returns at once when vo is null, so the view keeps what it showed before.
 */
package com.melberix.creativecenter.dbfunc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;

import com.melberix.creativecenter.R;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.RoleNumBean;

public class BindAdapters {

    @BindingAdapter("actorDes")
    public static void bindActor(TextView textView, ActorVO vo) {
        if (vo == null) {
            return;
        }
        // The casts cut toward zero, so x 12.7, y -3.2, rotation 45.9 and scale 100.0 give
        // "(12，-3) 45° 100". The percent sign is added outside the format string, so it needs no
        // escaping.
        String desFormat = String.format(
                "(%d，%d) %d° %d",
                (int) vo.getX(),
                (int) vo.getY(),
                (int) vo.getRotation(),
                (int) vo.getScale());
        textView.setText(desFormat + "%");
    }

    @BindingAdapter("rotateValue")
    public static void bindRotate(TextView textView, double value) {
        // The double is cut to an int before RoleNumBean formats it, so 89.9 is passed as 89.
        textView.setText(RoleNumBean.getRotateValue((int) value));
    }

    @BindingAdapter("scaleValue")
    public static void bindScale(TextView textView, double value) {
        textView.setText(RoleNumBean.getScaleValue((int) value));
    }

    @BindingAdapter("transetValue")
    public static void bindTranset(TextView textView, double value) {
        textView.setText(RoleNumBean.getTransetValue((int) value));
    }


    @BindingAdapter("actorDisplay")
    public static void bindDisplay(ImageView iv, ActorVO vo) {
        if (vo == null) {
            return;
        }
        // The icon follows visibility, and the selected flag lets a selector drawable show its
        // selected variant.
        iv.setImageResource(vo.isVisible() ? R.drawable.creative_selector_icon_visible : R.drawable.creative_selector_icon_unvisible);
        iv.setSelected(vo.isSelected);
    }

    @BindingAdapter("actorlock")
    public static void bindlock(ImageView iv, ActorVO vo) {
        if (vo == null) {
            return;
        }
        iv.setImageResource(vo.isLocked() ? R.drawable.creative_selector_icon_locked : R.drawable.creative_selector_icon_unlocked);
        iv.setSelected(vo.isSelected);
    }

    @BindingAdapter("actorSelect")
    public static void bindSelect(ImageView iv, ActorVO vo) {
        if (vo == null) {
            return;
        }
        iv.setSelected(vo.isSelected);
    }

    /**
     * Three overloads share "actorSelect"; data binding picks the one whose view parameter best
     * matches the bound view.
     */
    @BindingAdapter("actorSelect")
    public static void bindSelect(ConstraintLayout il, ActorVO vo) {
        if (vo == null) {
            return;
        }
        il.setSelected(vo.isSelected);
    }

    @BindingAdapter("actorSelect")
    public static void bindSelect(View il, ActorVO vo) {
        if (vo == null) {
            return;
        }
        il.setSelected(vo.isSelected);
    }


    @BindingAdapter("actorName")
    public static void bindText(TextView v, ActorVO vo) {
        if (vo == null) {
            return;
        }
        // A hidden actor gets a disabled name that is forced unselected, so isSelected only shows
        // while the actor is visible.
        v.setEnabled(vo.isVisible());
        if (vo.isVisible()) {
            v.setSelected(vo.isSelected);
        } else {
            v.setSelected(false);
        }
    }

    @BindingAdapter("creative_iv_src")
    public static void bindImgRes(ImageView v, int res) {
        // Zero is not a valid resource id, so it leaves the current image in place.
        if (res == 0) {
            return;
        }
        v.setImageResource(res);
    }
}
