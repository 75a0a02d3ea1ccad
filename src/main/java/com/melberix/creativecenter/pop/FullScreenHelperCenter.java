/*
 * Presents a full-screen help center: a list of eighteen named tutorial clips on one side and a
 * VideoView that plays the chosen clip in a loop. The nested adapter draws the list and tracks the
 * highlighted row. On a new selection it calls this popup's onClick with the row view, whose tag
 * is the list index, and onClick logs the choice and calls playVideo. The starting clip, index 0
 * or 9, is chosen from fromCreate separately in the popup and in the adapter, and onShow plays it.
 * onPause and onResume save and restore the playback position, and dismiss raises a flag that
 * blocks any further playback.
 */
package com.melberix.creativecenter.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.R;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.creativestore.bean.CreativeReportParams;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.List;

/**
 * 帮助中心弹窗
 */
public class FullScreenHelperCenter extends FullScreenPopupView implements View.OnClickListener {
    /**
     * Disposed, when set, before a user-picked clip starts playing.
     */
    public Disposable download;
    public boolean fromCreate;
    public View bg;
    public LinearLayout llTittle;
    public ProgressBar progressBar;
    public View bgProgress;
    public TextView tvHelp;
    /**
     * Opening from the creation screen starts on the first clip, otherwise on index 9; the adapter
     * applies the same rule on its own, so both must change together.
     */
    public FullScreenHelperCenter(Context context, boolean fromCreate) {
        super(context);
        this.fromCreate = fromCreate;
        currentPositon = fromCreate ? 0 : 9;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_pop_fullscreen_help_center;
    }

    public RecyclerView rv;

    /**
     * List order defines the indices used as row tags, as currentPositon and as the adapter's
     * selection; Arrays.asList gives a fixed-size list, so entries can be replaced but not added
     * or removed.
     */
    public List<VideoInfo> mdatas = Arrays.asList(
            new VideoInfo("复制角色", "https://static.helpvideo.example/nemo/22/res/help_video/1_copy_actor.mp4"),
            new VideoInfo("重命名角色", "https://static.helpvideo.example/nemo/22/res/help_video/2_rename_actor.mp4"),
            new VideoInfo("删除角色", "https://static.helpvideo.example/nemo/22/res/help_video/3_delete_actor.mp4"),
            new VideoInfo("调整角色图层", "https://static.helpvideo.example/nemo/22/res/help_video/4_adjust_actor_layer.mp4"),
            new VideoInfo("添加造型", "https://static.helpvideo.example/nemo/22/res/help_video/5_add_style.mp4"),
            new VideoInfo("撤销、重做", "https://static.helpvideo.example/nemo/22/res/help_video/6_undo.mp4"),
            new VideoInfo("添加删除屏幕", "https://static.helpvideo.example/nemo/22/res/help_video/7_add_delete_screen.mp4"),
            new VideoInfo("全屏展示", "https://static.helpvideo.example/nemo/22/res/help_video/8_full_screen.mp4"),
            new VideoInfo("调整中心点", "https://static.helpvideo.example/nemo/22/res/help_video/9_adjust_pivot.mp4"),
            new VideoInfo("切换角色", "https://static.helpvideo.example/nemo/22/res/help_video/10_switch_actor.mp4"),
            new VideoInfo("复制积木", "https://static.helpvideo.example/nemo/22/res/help_video/11_copy_block.mp4"),
            new VideoInfo("复制全部积木", "https://static.helpvideo.example/nemo/22/res/help_video/12_copy_all_blocks.mp4"),
            new VideoInfo("删除积木", "https://static.helpvideo.example/nemo/22/res/help_video/13_delete_block.mp4"),
            new VideoInfo("添加变量", "https://static.helpvideo.example/nemo/22/res/help_video/14_add_variable.mp4"),
            new VideoInfo("删除变量", "https://static.helpvideo.example/nemo/22/res/help_video/15_delete_variable.mp4"),
            new VideoInfo("隐藏变量", "https://static.helpvideo.example/nemo/22/res/help_video/16_hide_variable.mp4"),
            new VideoInfo("变量重命名", "https://static.helpvideo.example/nemo/22/res/help_video/17_rename_variable.mp4"),
            new VideoInfo("添加声音", "https://static.helpvideo.example/nemo/22/res/help_video/18_add_sound.mp4")
    );
    /**
     * Index of the clip now playing; onShow plays it and onClick overwrites it from the tapped
     * row's tag.
     */
    public int currentPositon = 0;
    public VideoView videoView;
    public View ivClose;

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        rv = findViewById(R.id.rv);
        bgProgress = findViewById(R.id.view_bg2);
        tvHelp = findViewById(R.id.tv_help);
        progressBar = findViewById(R.id.progress);
        bg = findViewById(R.id.bg);
        llTittle = findViewById(R.id.ll_title);
        videoView = findViewById(R.id.video_player);
        ivClose = findViewById(R.id.close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // initSize needs rv, llTittle, ivClose, tvHelp and bg, so it must follow the lookups
        // above.
        initSize();

        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        VideoListAdapter adapter = new VideoListAdapter(mdatas, this, fromCreate);
        rv.setAdapter(adapter);
        // Each row gets a 1-pixel bottom offset, leaving a thin gap between rows.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = 1;
            }
        });

        // A 50 ms change animation keeps the highlight swap triggered by notifyItemChanged brief.
        rv.getItemAnimator().setChangeDuration(50);

        rv.scrollToPosition(currentPositon);
        // When starting on index 9, the correction is posted so it runs after the list has laid
        // out. It then scrolls back up 25dp so the row does not sit flush with the top edge.
        if (!fromCreate) {
            rv.post(new Runnable() {
                @Override
                public void run() {
                    rv.scrollBy(0, -CreativeScreenUtils.dp2px(getContext(), 25));
                }
            });
        }
    }

    /**
     * The video area is sized as 16:9 with a height of the landscape screen height minus 86dp on
     * phones or 320dp on pads, beside a list counted as 144dp or 250dp wide. On pads it also sets
     * the list to 124dp, the title bar to 64dp high, the close button to 40dp square and the help
     * text to 18dp with a 20dp start margin.
     */
    public final void initSize() {
        int encodeheight = CreativeStoreConstants.SYSTEM_LAND_HEIGHT - CreativeScreenUtils.dp2px(getContext(), 86);
        int recleviewWidth = CreativeScreenUtils.dp2px(getContext(), 144);
        if (CreateConfigManager.getInstance().isPad) {
            rv.getLayoutParams().width = CreativeScreenUtils.dp2px(getContext(), 124);
            recleviewWidth = CreativeScreenUtils.dp2px(getContext(), 250);
            llTittle.getLayoutParams().height = CreativeScreenUtils.dp2px(getContext(), 64);
            encodeheight = CreativeStoreConstants.SYSTEM_LAND_HEIGHT - CreativeScreenUtils.dp2px(getContext(), 320);
            ivClose.getLayoutParams().width = CreativeScreenUtils.dp2px(getContext(), 40);
            ivClose.getLayoutParams().height = CreativeScreenUtils.dp2px(getContext(), 40);
            tvHelp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            ((LinearLayout.LayoutParams) tvHelp.getLayoutParams()).setMarginStart(CreativeScreenUtils.dp2px(getContext(), 20));
        }
        float width = encodeheight * (16.0f / 9.0f) + recleviewWidth;
        //按16:9的视频区域加列表宽度超出屏幕宽度时，按剩余宽度缩小视频区域
        if (width > CreativeStoreConstants.SYSTEM_WIDTH) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bg.getLayoutParams();
            // Example on a phone with 3 px per dp, a 1080 px landscape height and an 1800 px
            // width: 1080 - 258 = 822, and 822 × 16/9 ≈ 1461, plus 432 gives about 1893. That is
            // over 1800, so bg becomes 1800 - 432 = 1368 px wide and (int) 769.5 = 769 px high.
            // When the sum fits, bg keeps its layout size.
            layoutParams.width = CreativeStoreConstants.SYSTEM_WIDTH - recleviewWidth;
            layoutParams.height = (int) (layoutParams.width / (16.0f / 9.0f));
            bg.setLayoutParams(layoutParams);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The tag is the row index set in onBindViewHolder; the int cast holds only because list
        // rows are the only views sending clicks here.
        currentPositon = ((int) v.getTag());
        // Logs a help-view event carrying the chosen clip's name.
        CreativeCenterUtils.getInstance().sendEventLog("帮助中心", "帮助-查看知识", CreativeReportParams.create().setHelpName(mdatas.get(currentPositon).name).map());
        if (download != null) {
            download.dispose();
        }
        playVideo(v, mdatas.get(currentPositon));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stops the current clip and covers the video with the loading overlay; only the
     * rendering-start info event in playVideo hides it again.
     */
    public final void showProgress() {
        videoView.stopPlayback();
        bgProgress.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public final void hideProgress() {
        bgProgress.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Does nothing once dismiss has begun. With a row view, it first scrolls the list just enough
     * to show that row whole: a top of -30 scrolls by -30, and a bottom of 1100 against a 1080
     * landscape height scrolls by 20. onShow passes null to skip this step.
     */
    public final void playVideo(View v, final VideoInfo videoInfo) {
        if (isDissmissing) {
            return;
        }

        if (v != null) {
            if (v.getTop() < 0) {
                rv.scrollBy(0, v.getTop());
            } else if (v.getBottom() > CreativeStoreConstants.SYSTEM_LAND_HEIGHT) {
                rv.scrollBy(0, (v.getBottom() - CreativeStoreConstants.SYSTEM_LAND_HEIGHT));
            }
        }
        showProgress();
        // Releases the previous player before the new path is set, so only the latest clip plays.
        videoView.suspend();
        videoView.setVideoPath(videoInfo.url);
        // Returning true marks the error as handled, so VideoView shows no error dialog; the
        // loading overlay stays visible.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView.stopPlayback();
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The overlay stays up until the first frame is drawn; returning false leaves the
                // event unconsumed.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideProgress();
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
        // VideoView defers the actual start until the player is prepared.
        videoView.start();
    }


    @Override
    public void onShow() {
        super.onShow();
        // Plays the current clip with no row view, so the list is not scrolled.
        playVideo(null, mdatas.get(currentPositon));
    }

    /**
     * Playback position in milliseconds saved by onPause; it stays -99 until the first pause, and
     * any value of 0 or less makes onResume start without seeking.
     */
    public int seekpotisiton = -99;

    /**
     * Not an override, so it must be called from outside. It does nothing after dismiss, and when
     * a position above 0 was saved it starts and then seeks back to that position.
     */
    public void onResume() {
        if (isDissmissing) {
            return;
        }
        if (videoView != null) {
            if (seekpotisiton <= 0) {
                videoView.start();
            } else {
                videoView.start();
                videoView.seekTo(seekpotisiton);
            }
        }
    }

    /**
     * Pauses and stores the position for onResume.
     */
    public void onPause() {
        if (videoView != null) {
            videoView.pause();
            seekpotisiton = videoView.getCurrentPosition();
        }
    }

    /**
     * Set in dismiss and never cleared in this class, so after dismissal playVideo and onResume do
     * nothing for this instance.
     */
    public boolean isDissmissing = false;

    @Override
    public void dismiss() {
        // The flag is raised first so any playVideo or onResume call made during or after teardown
        // returns early.
        isDissmissing = true;
        // Exceptions from tearing down the video are printed and ignored, so super.dismiss always
        // runs; the black background hides the last frame.
        try {
            videoView.stopPlayback();
            videoView.suspend();
            videoView.setBackgroundColor(Color.BLACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }


    /**
     * Keeps its own selPosition and draws it with a select drawable, while other rows get the flat
     * unselColor; new selections are forwarded to the listener.
     */
    public static class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder>
            implements View.OnClickListener {
        public List<VideoInfo> mDatas;
        public int selPosition;
        public int unselColor = Color.parseColor("#FF42257A");
        public OnClickListener listener;

        public VideoListAdapter(List<VideoInfo> datas, View.OnClickListener listener, boolean fromCreate) {
            this.mDatas = datas;
            this.listener = listener;
            // Same starting index as the popup's currentPositon.
            selPosition = fromCreate ? 0 : 9;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code: 64dp tall with 16dp text on pads, and 50dp
            // with 12dp text on phones.
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CreativeScreenUtils.dp2px(parent.getContext(), CreateConfigManager.getInstance().isPad ? 64 : 50)));
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CreateConfigManager.getInstance().isPad ? 16 : 12);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(VideoListAdapter.Holder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            if (position == selPosition) {
                tv.setBackground(tv.getResources().getDrawable(R.drawable.creative_shape_edit_role_bg_select));
            } else {
                tv.setBackgroundColor(unselColor);
            }
            tv.setText(mDatas.get(position).name);
            tv.setTag(position);
            tv.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Taps that UiUtil.isFastClick(1000) flags are tracked but otherwise dropped.
            if (UiUtil.isFastClick(1000)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            int position = ((int) v.getTag());
            // Tapping the row already selected changes nothing, so the clip is not restarted.
            if (position == selPosition) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Both the old and new rows are rebound so the highlight moves; selPosition must be
            // updated before the second call.
            int oldPosition = selPosition;
            selPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(selPosition);
            // Passes the row view on; the popup reads its tag to choose the clip.
            if (listener != null) {
                listener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        public static class Holder extends RecyclerView.ViewHolder {

            public Holder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * A display name for the list row and the location handed to VideoView.
     */
    public static class VideoInfo {
        public String name;
        public String url;

        public VideoInfo(String name, String url) {
            this.name = name;
            this.url = url;
        }
    }

}
