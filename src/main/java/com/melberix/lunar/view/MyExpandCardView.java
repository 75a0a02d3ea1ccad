/*
 * Builds a card from the view_expand_card layout whose right side swaps between a normal panel and
 * a remove panel by sliding both sideways, while the left background image loses and regains its
 * color. The constructor reads the styled attributes, then init prepares drawing, then initView
 * inflates the layout and finds each child through getView, which caches lookups by id in views.
 * The delete button slides removeWindow in from the left and pushes normalWindow out to the right,
 * and cancel plays the reverse. Both slides are built by objectAnim, and onDraw clips the card to
 * rounded corners when roundRadius is positive.
 */
package com.melberix.lunar.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melberix.cv.imview.R;

public class MyExpandCardView extends LinearLayout {

    /**
     * Reference height from the first attribute of the styleable array, 360 when unset; it is the
     * divisor for scale, so it is read before scale is computed.
     */
    public int baseScreenHeight;
    /**
     * Screen height in pixels over baseScreenHeight, computed once in the constructor; e.g. 1920 /
     * 360 = 5.33.
     */
    public float scale;
    /**
     * Length in milliseconds of each slide started by the delete and cancel buttons.
     */
    public int duration = 500;
    public ImageView upRingView;
    public ImageView upArrowView;
    public ImageView upLineView;
    public ImageView downRingView;
    public ImageView downLineView;
    public ImageView downArrowView;
    public ImageView downDeleteView;
    public View mLeftParentView;
    public TextView mLeftNameTV;
    public ImageView mLeftBgIV;
    public View rootView;
    public View mRightParentView;
    public View normalWindow;
    public View removeWindow;
    public TextView mRoleNum;
    public TextView mBlockNum;
    public WaveBar mRoleWaveBar;
    public WaveBar mBlockWaveBar;
    /**
     * 圆角的弧度
     */
    public float roundRadius;
    public String leftTextBackColor = "#333D48";
    /**
     * Created in init and set on the canvas in onDraw, so later paints get anti-aliasing and
     * bitmap filtering.
     */
    public PaintFlagsDrawFilter mDrawFilter;

    public MyExpandCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyExpandCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into the MyExpandCardView styleable array: index 0 is the
        // base height, and index 1 is the corner radius as a pixel dimension, default 0, which
        // turns clipping off.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                com.melberix.lunar.R.styleable.MyExpandCardView
        );
        baseScreenHeight = ta.getInt(0, 360);
        roundRadius = ta.getDimension(1, 0);
        scale = getScreenHeight(context) / (float) baseScreenHeight;
        ta.recycle();
        init();
        initView(context);
    }

    public final void init() {
        //让ViewGroup也执行onDraw
        setWillNotDraw(false);
        //抗锯齿并过滤位图的绘制过滤器
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public final void initView(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the getView lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.view_expand_card, this, true);
        rootView = getView(R.id.rootView);
        initLeftParentView();
        initRightParentView();
        initDownloadView();
        initUploadView();

    }

    /**
     * Hides the download panel, which then takes no layout space, and caches its ring, arrow, line
     * and delete views.
     */
    public final void initDownloadView() {
        downloadParentView = getView(R.id.downloadParentView);
        downloadParentView.setVisibility(View.GONE);
        downRingView = getView(R.id.downRingView);
        downArrowView = getView(R.id.downArrowView);
        downLineView = getView(R.id.downLineView);
        downDeleteView = getView(R.id.downDeleteView);
        downDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Hides the upload panel the same way and caches its ring, arrow and line views.
     */
    public final void initUploadView() {
        uploadParentView = getView(R.id.uploadParentView);
        uploadParentView.setVisibility(View.GONE);
        upRingView = getView(R.id.upRingView);
        upArrowView = getView(R.id.upArrowView);
        upLineView = getView(R.id.upLineView);
    }

    public final void initLeftParentView() {
        mLeftParentView = getView(R.id.leftParentView);
        mLeftParentView.setVisibility(View.VISIBLE);
        mLeftBgIV = getView(R.id.leftBgIV);
        mLeftNameTV = getView(R.id.leftNameTV);
    }

    public final void initRightParentView() {
        mRightParentView = getView(R.id.rightParentView);
        mRightParentView.setVisibility(View.VISIBLE);
        normalWindow = getView(R.id.normalWindow);
        normalWindow.setVisibility(VISIBLE);
        mRoleNum = getView(R.id.roleNum);
        mBlockNum = getView(R.id.blockNum);
        mRoleWaveBar = getView(R.id.roleWaveBar);
        mBlockWaveBar = getView(R.id.blockWaveBar);
        //更多产品
        getView(R.id.moreProductLL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        getView(R.id.knowButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //人物角色制作指引
        getView(R.id.roleGuildRL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getView(R.id.designGuildLL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getView(R.id.uploadLL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //删除
        getView(R.id.bottom_parent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeWindow starts INVISIBLE, so it is shown first, then slid from one panel
                // width left of its place to 0 while normalWindow slides from 0 to one width
                // right, so the two panels trade places over duration ms. Width is read at click
                // time, after layout; e.g. with width 600, removeWindow moves from -600 to 0.
                removeWindow.setVisibility(VISIBLE);
                float pt = 0.2f;
                // 0.2 keeps 20% of the left background's saturation while the remove panel shows;
                // resetBitmap sets it back to 1.
                setColorMatrix(mLeftBgIV, pt);//降低饱和度
                int width = mRightParentView.getWidth();
                translateXAnim(removeWindow, -width, 0, MyExpandCardView.this.duration, 0, null, null).start();
                translateXAnim(normalWindow, 0, width, MyExpandCardView.this.duration, 0, null, null).start();
            }
        });

        // removeWindow is looked up after the delete listener is registered, which works because
        // that listener reads the field only when clicked. INVISIBLE rather than GONE keeps its
        // place in the layout for the slide.
        removeWindow = getView(R.id.removeWindow);
        removeWindow.setVisibility(INVISIBLE);
        getView(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses the delete slide: color is restored, removeWindow goes back to -width
                // and normalWindow to 0. removeWindow stays VISIBLE with a translation of -width.
                resetBitmap();
                int width = mRightParentView.getWidth();
                translateXAnim(removeWindow, 0, -width, duration, 0, null, null).start();
                translateXAnim(normalWindow, width, 0, duration, 0, null, null).start();
            }
        });
        getView(R.id.sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        getView(R.id.downRingView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Shortcut for objectAnim on translationX, so start and end are pixel offsets from the view's
     * laid-out position.
     */
    public final ObjectAnimator translateXAnim(View view, float start, float end, long duration, int repeat, AnimatorListenerAdapter callBack, ValueAnimator.AnimatorUpdateListener updateCallback) {
        return objectAnim(view, "translationX", start, end, duration, repeat, callBack, updateCallback);
    }

    /**
     * Builds but does not start the animator, so callers call start(). Null listeners are replaced
     * by the no-op defaults, so addListener and addUpdateListener get a non-null argument.
     */
    public final ObjectAnimator objectAnim(View view, String type, float start, float end, long duration, int repeat, AnimatorListenerAdapter callBack, ValueAnimator.AnimatorUpdateListener updateCallback) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, type, start, end);
        // Auto-cancel stops a running ObjectAnimator on the same target and property when this one
        // starts, so a cancel tapped mid-slide replaces the delete slide instead of both driving
        // translationX.
        objectAnimator.setAutoCancel(true);
        objectAnimator.setDuration(duration);
        // A repeat count of 0, as both buttons pass, plays the animation once.
        objectAnimator.setRepeatCount(repeat);
        objectAnimator.addListener(callBack == null ? defaultAnimCallBack : callBack);
        objectAnimator.addUpdateListener(updateCallback == null ? defaultUpdateAnimCallBack : updateCallback);
        return objectAnimator;
    }


    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A radius of 0, the attribute default, skips clipping. The path is rebuilt on each draw
        // from the current size, so it follows resizes.
        if (roundRadius > 0) {
            Path path = new Path();
            RectF localRectF = new RectF(0F, 0F, this.getWidth(), this.getHeight());
            path.addRoundRect(localRectF, roundRadius, roundRadius, Path.Direction.CW);
            // The filter and clip stay on the canvas for the rest of this draw, so super.onDraw
            // and the children drawn after it stay inside the rounded rectangle.
            canvas.setDrawFilter(mDrawFilter);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public SparseArray<View> views;
    public View downloadParentView;
    public View uploadParentView;

    /**
     * 缓存findView
     */
    public <T extends View> T getView(int viewId) {
        // The cache is created on the first lookup.
        if (views == null) {
            views = new SparseArray<>();
        }
        // A cached null counts as a miss, so an id missing from the layout is searched again on
        // every call.
        View view = views.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast to T is unchecked: a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) view;
    }

    /**
     * 设置图片的饱和度
     */
    public final void setColorMatrix(ImageView view, float sat) {
        // Saturation 0 gives grayscale and 1 the identity matrix; the delete button's 0.2 leaves
        // colors at 20% saturation.
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(sat);
        view.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }


    /**
     * No-op listeners that objectAnim uses when a caller passes null.
     */
    public ValueAnimator.AnimatorUpdateListener defaultUpdateAnimCallBack = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
        }
    };
    public AnimatorListenerAdapter defaultAnimCallBack = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation, boolean isReverse) {
        }

        @Override
        public void onAnimationEnd(Animator animation, boolean isReverse) {

        }
    };

    /**
     * Saturation 1 is the identity matrix, undoing the 0.2 set by the delete button.
     */
    public void resetBitmap() {
        setColorMatrix(mLeftBgIV, 1f);
    }


    public void setCallBack(CallBack callBack) {
    }

    public interface CallBack {
    }

    public void setLeftTextBackColor(String leftTextBackColor) {
        this.leftTextBackColor = leftTextBackColor;
    }

    public final int getScreenHeight(Context context) {
        // Reads the default display's height in pixels through the application context's
        // WindowManager; scale is derived from this value.
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

}
