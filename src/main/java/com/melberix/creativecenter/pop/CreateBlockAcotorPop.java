/*
 * A view that lays a horizontal scene list and a vertical actor list over a blurred snapshot of a
 * web view, so the user can switch scenes and pick an actor through CreateUtils. init must run
 * first: it inflates the layout, configures both lists and creates the backing lists. initData
 * then fills those lists from CreateUtils, builds both adapters, fetches per-actor block counts
 * before attaching the actor adapter, and captures the blur. Tapping a scene reloads the counts
 * and the actor list for that scene. Tapping an actor selects it and asks LocalBcmView to hide the
 * popup. show and hide fade the view in and out, and a finished hide releases the blur image.
 */
package com.melberix.creativecenter.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.adpater.CreateBlockActorAdapter;
import com.melberix.creativecenter.adpater.CreateBlockSceneAdapter;
import com.melberix.creativecenter.callback.OnItemClickListener;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeImageUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.view.LocalBcmView;
import com.melberix.creativestore.bean.ActorVO;
import com.melberix.creativestore.bean.SceneVO;
import com.melberix.creativestore.dsbridge.DWebView;
import com.melberix.creativestore.listener.GetActorsBlockCountsCallBack;
import com.melberix.creativestore.presenter.CreateUtils;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CreateBlockAcotorPop extends RelativeLayout {

    public View mContainer;


    public RecyclerView rvScene;

    public RecyclerView rvActor;

    public CreateBlockSceneAdapter sceneAdapter;

    public CreateBlockActorAdapter createActorAdapter;
    /**
     * The same list objects are handed to the adapters, so refilling them in place (as initActors
     * does) changes what the adapters show.
     */
    public List<ActorVO> actors;
    public List<SceneVO> scenes;
    public CreateUtils createUtils;
    public LocalBcmView localBcmView;
    public ImageView iv_blur;

    /**
     * Used for XML inflation. The fields stay null until init and initData are called.
     */
    public CreateBlockAcotorPop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreateBlockAcotorPop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * width sizes the actor list. init must run before initData, because initData uses the lists
     * and views set up here.
     */
    public void init(int width, LocalBcmView localBcmView) {
        this.localBcmView = localBcmView;

        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.creative_pop_block_actor,
                this, true);

        rvScene = mContainer.findViewById(R.id.rv_scene);
        rvActor = mContainer.findViewById(R.id.rv_actor);
        iv_blur = mContainer.findViewById(R.id.iv_block_actor_blur);
        // Tapping the root background closes the popup through LocalBcmView rather than calling
        // hide directly.
        mContainer.findViewById(R.id.cl_root).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CreateBlockAcotorPop.this.localBcmView.hideBlockActor();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The multiplication happens before the division, so precision is kept. For example, 1000
        // gives 2000 / 3 = 666 px, whereas 1000 * (2 / 3) in integers would give 0.
        rvActor.getLayoutParams().width = width * 2 / 3;
        rvScene.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvActor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvActor.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // If no holder is found for the view, the default 8 dp bottom spacing is used.
                RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
                if (viewHolder != null) {
                    int position = viewHolder.getAdapterPosition();
                    // Any exception from the lookup, such as createActorAdapter still being null
                    // before initData, falls back to 8 dp.
                    try {
                        // view type 2 is the footer, which gets no bottom spacing
                        if (createActorAdapter.getItemViewType(position) == 2) {
                            outRect.bottom = CreativeScreenUtils.dp2px(getContext(), 0);
                        } else {
                            outRect.bottom = CreativeScreenUtils.dp2px(getContext(), 8);
                        }
                    } catch (Exception e) {
                        outRect.bottom = CreativeScreenUtils.dp2px(getContext(), 8);
                    }
                } else {
                    outRect.bottom = CreativeScreenUtils.dp2px(getContext(), 8);

                }

            }
        });
        // On pads the scene list gets 20 dp margins on every side. LayoutParams here resolves to
        // RelativeLayout.LayoutParams through the superclass.
        if (CreateConfigManager.getInstance().isPad) {
            int i = CreativeScreenUtils.dp2px(getContext(), 20);
            ((LayoutParams) rvScene.getLayoutParams()).setMargins(i, i, i, i);
        }

        // initData clears and fills these lists, so it fails if init has not run.
        actors = new ArrayList<>();
        scenes = new ArrayList<>();

    }

    public CreateBlockSceneAdapter getSceneAdapter() {
        return sceneAdapter;
    }

    public CreateBlockActorAdapter getActorAdapter() {
        return createActorAdapter;
    }

    public void initData(CreateUtils createUtils, DWebView webView) {
        this.createUtils = createUtils;
        // Clearing before refilling keeps repeated calls from duplicating entries.
        actors.clear();
        scenes.clear();
        scenes.addAll(createUtils.getScenes());
        actors.addAll(createUtils.getActors());
        createActorAdapter = new CreateBlockActorAdapter(getContext(), actors, createUtils,
                localBcmView, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // If the highlighted scene differs from CreateUtils' current scene, CreateUtils is
                // switched first, so the actor that is picked belongs to the scene on screen.
                if (sceneAdapter.getCurrentPosition() != createUtils.getCurrentSceneIndex()) {
                    createUtils.selectScene(createUtils.getCurrentSceneIndex(), sceneAdapter.getCurrentPosition(), true, false);
                    createActorAdapter.setInit(false);
                }
                // Any position outside CreateUtils' actor list, including -1, just closes the
                // popup without selecting anything.
                if (position >= createUtils.getActors().size() || position < 0) {
                    localBcmView.hideBlockActor();
                    return;
                }

                // A new actor is selected only when there is a current actor and the tapped one
                // has a different id. The hide is then delayed 200 ms. In every other case the
                // popup hides at once.
                if (createUtils.getCurrentActor() != null && !createUtils.getActors().get(position).getId().equals(createUtils.getCurrentActor().getId())) {
                    createUtils.selectActor(createUtils.getActors().get(position), true);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            localBcmView.hideBlockActor();
                        }
                    }, 200);
                } else {
                    localBcmView.hideBlockActor();
                }
                // Redraws the rows so the selection state is refreshed.
                createActorAdapter.notifyDataSetChanged();
            }
        });
        sceneAdapter = new CreateBlockSceneAdapter(getContext(), scenes, createUtils,
                localBcmView, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The actor list is first redrawn in its closed state. After 120 ms the flags are
                // reset and counts are requested for the tapped scene. When the counts arrive,
                // initActors rebuilds the list.
                createActorAdapter.setClose(true);
                createActorAdapter.notifyDataSetChanged();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createActorAdapter.setInit(true);
                        createActorAdapter.setClose(false);
                        // position is captured from the click, and the scene is looked up again in
                        // CreateUtils when the delayed code runs.
                        createUtils.getActorsBlockCounts(createUtils.getScenes().get(position).getId(), new GetActorsBlockCountsCallBack() {

                            @Override
                            public void onResult(JsonObject actorsBlockCounts) {
                                createActorAdapter.setCounts(actorsBlockCounts);
                                initActors(createUtils.getScenes().get(position));
                            }
                        });

                    }
                }, 120);

            }
        });
        // A negative index is clamped to 0; for example, -1 selects the first scene. getScenes()
        // must not be empty, or get(0) throws.
        int currentSceneIndex = createUtils.getCurrentSceneIndex();
        if (currentSceneIndex < 0) currentSceneIndex = 0;
        sceneAdapter.setCurrentPosition(currentSceneIndex);
        rvScene.setAdapter(sceneAdapter);


        createUtils.getActorsBlockCounts
                (createUtils.getScenes().get(currentSceneIndex).getId(), new GetActorsBlockCountsCallBack() {
                    @Override
                    public void onResult(JsonObject actorsBlockCounts) {
                        createActorAdapter.setCounts(actorsBlockCounts);
                        // The actor adapter is attached only when the counts callback fires, so
                        // its rows are first drawn with counts already set.
                        rvActor.setAdapter(createActorAdapter);
                        createActorAdapter.notifyItemRangeChanged(0, createUtils.getActors().size());
                    }
                });
        // The blur is captured synchronously at the end of initData, possibly before the counts
        // callback has fired.
        setBlur(webView);

    }

    /**
     * Actors are looked up by id in actors_dict in reverse scene order. For example, scene ids [a,
     * b, c] give c, b, a, and the scene's background entry is always appended last.
     */
    public final void initActors(SceneVO sceneVO) {
        actors.clear();
        for (int i = sceneVO.getActors().size() - 1; i >= 0; i--) {
            ActorVO actorVO = createUtils.getBcmVO().getActors().getActors_dict().get(sceneVO.getActors().get(i));
            actors.add(actorVO);
        }
        actors.add(sceneVO.getBackGroudInfo());
        createActorAdapter.notifyDataSetChanged();
    }

    /**
     * Fades from the current alpha to 1 over 300 ms, so a fade is only visible if a prior hide
     * left alpha at 0. Visibility is set when the animation starts.
     */
    public void show() {
        ViewCompat.animate(this)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        setVisibility(VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {

                    }
                })
                .alpha(1f).setDuration(300).start();


        ViewPropertyAnimatorCompat sceneAnimator = ViewCompat.animate(rvScene);
        // The scene list starts 25 px lower and slides up to 0 alongside the fade.
        rvScene.setTranslationY(25f);
        sceneAnimator.translationY(0f).setDuration(300).start();

    }

    public void hide() {

        // After a 250 ms fade, a completed hide clears the blur image and sets GONE. A cancelled
        // hide only sets GONE, so the blur is kept.
        ViewCompat.animate(this).setDuration(250).alpha(0f).setListener(new ViewPropertyAnimatorListener() {

            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                iv_blur.setImageDrawable(null);
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(View view) {
                setVisibility(GONE);
            }
        }).start();
    }

    public void setBlur(DWebView webView) {


        // usedMemory is total minus free, and the check compares maxMemory minus usedMemory
        // against the estimated bitmap size.
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        long freeMemory = rt.freeMemory();
        long usedMemory = rt.totalMemory() - freeMemory;
        // Width × height × 3 bytes, e.g. 1000 × 600 gives 1,800,000. No blur is made when
        // maxMemory minus usedMemory is below it.
        if ((maxMemory - usedMemory) < (long) webView.getWidth() * webView.getHeight() * 3L) {
            return;
        }
        webView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap mCache = webView.getDrawingCache();
        // If there is no usable cache, the method returns and the current blur image is left in
        // place.
        if (mCache == null || mCache.isRecycled()) {
            return;
        }
        // The previous blur bitmap is released only after a fresh cache exists, so a failed
        // capture keeps the old image.
        recycleBitmap();
        Bitmap bitmap = Bitmap.createBitmap(mCache, 0, 0, webView.getWidth(), webView.getHeight());
        // The cache is recycled only when createBitmap returned a distinct bitmap. If it returned
        // the cache itself, that object is the image still to be blurred.
        if (bitmap != mCache) {
            mCache.recycle();
        }

        webView.destroyDrawingCache();
        if (bitmap.isRecycled()) {
            return;
        }

        // Blurs the copy with radius 25 and targets iv_blur.
        CreativeImageUtils.blurByRenderScript(bitmap, 25, iv_blur, getContext());

    }

    /**
     * The drawable must be a BitmapDrawable, or the cast throws. The image is cleared from the
     * view before the bitmap is recycled, so the view does not keep a recycled bitmap.
     */
    public final void recycleBitmap() {
        if (iv_blur.getDrawable() == null) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) iv_blur.getDrawable()).getBitmap();
        iv_blur.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


}
