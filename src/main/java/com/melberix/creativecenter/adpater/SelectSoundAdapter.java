/*
 * Shows the work's sounds as selectable rows, followed by one footer row that opens the sound
 * material screen. Each sound row plays its audio through one shared Mp3PlayController. Its getUrl
 * resolves a playable path, and its stop and error hooks refresh the affected row. seleteIndex is
 * the selected row, shared by binding, row clicks, delete and copy; updateStatus moves it and
 * refreshes only the old and new rows. Delete and copy go through CreateUtils, stopping the
 * affected sound first if it is playing, then redraw from the list taken from
 * createUtils.getSounds(). All playback is torn down before the footer opens another screen.
 */
package com.melberix.creativecenter.adpater;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.activity.MaterialActivity;
import com.melberix.creativecenter.databinding.CreativeItemAdapterChangeSoundFooterBinding;
import com.melberix.creativecenter.databinding.CreativeLayoutMaterialSoundPopBinding;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeSprefUtil;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativecenter.utils.Mp3PlayController;
import com.melberix.creativestore.bean.SoundVO;
import com.melberix.creativestore.presenter.CreateUtils;
import com.melberix.midi.CMMidiHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

public class SelectSoundAdapter extends RecyclerView.Adapter<SelectSoundAdapter.BaseViewHolder> {

  public LayoutInflater mLayoutInflater;
  public List<SoundVO> mSounds;
  public CreateUtils createUtils;
  public Context context;
  public boolean isPad = CreateConfigManager.getInstance().isPad;
  public String martrialNames;
  /**
   * Shared by every sound row; its playBean is the sound now playing, and delete and copy compare
   * it by reference.
   */
  public Mp3PlayController musicPlayListener = new Mp3PlayController<SoundVO>() {

    @Override
    public String getUrl(SoundVO data) {
      // Resolution order: a remote URL is replaced by CreateUtils' local copy when that copy is
      // not itself a URL; a res/raw/ path is played as is; anything else, including a remote URL
      // with no local copy, is looked up as a local recording named after the sound id.
      String path = data.getUrl();
      if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
        String skformPath = createUtils.getMaterialAudioPath(path);
        if (!TextUtils.isEmpty(skformPath) && !skformPath.startsWith("http")) {
          return skformPath;
        }
      }
      if (!TextUtils.isEmpty(path) && path.startsWith("res/raw/")) {
        return path;
      }
      // 本地录音
      if ("mid".equals(data.getExt())) {
        // For id a1 with ext mid this is <recordPath>/record/a1.mid; a missing file yields null
        // rather than a path.
        String midPath =
            createUtils.getRecordPath() + "/record/" + data.getId() + ".mid";
        if (new File(midPath).exists()) {
          return midPath;
        } else {
          return null;
        }
      } else {
        if ("mp3".equals(data.getExt())) {
          String midPath =
              createUtils.getRecordPath() + "/record/" + data.getId() + ".mp3";
          if (new File(midPath).exists()) {
            return midPath;
          } else {
            return null;
          }
        } else {
          // Any extension other than mid or mp3, including a null one, is looked up as .aac.
          String midPath =
              createUtils.getRecordPath() + "/record/" + data.getId() + ".aac";
          if (new File(midPath).exists()) {
            return midPath;
          } else {
            return null;
          }
        }

      }

    }

    @Override
    public void onError(SoundVO bean) {
      super.stop(bean);
      // The row is refreshed only while the bean is still in the list, since a deleted sound has
      // no index to notify.
      if (mSounds.indexOf(bean) < 0) {
        return;
      }
      notifyItemChanged(mSounds.indexOf(bean));
      CreativeToastUtil
          .showDefaultShortToast(context,
              context.getString(R.string.creative_material_music_play_error));

    }

    @Override
    public void stop(SoundVO data) {
      super.stop(data);
      if (mSounds.indexOf(data) < 0) {
        return;
      }
      notifyItemChanged(mSounds.indexOf(data));
    }
  };

  /**
   * Selected row index, -1 for none; the constructor sets it from soundId and the click handlers
   * move it.
   */
  public int seleteIndex = -1;

  public SelectSoundAdapter(Context context, CreateUtils createUtils, String soundId,
      String martrialNames) {
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.createUtils = createUtils;
    this.martrialNames = martrialNames;
    this.context = context;
    mSounds = createUtils.getSounds();
    // Picks the first sound whose id equals soundId; an empty soundId or no match leaves the
    // selection at -1.
    if (!TextUtils.isEmpty(soundId) && mSounds != null) {
      for (int i = 0; i < mSounds.size(); i++) {
        if (TextUtils.equals(mSounds.get(i).getId(), soundId)) {
          seleteIndex = i;
          break;
        }
      }
    }
  }


  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // View type 0 is a sound row and 1 is the footer, as returned by getItemViewType.
    if (viewType == 0) {
      return new SoundHolder(
          (CreativeLayoutMaterialSoundPopBinding) DataBindingUtil
              .inflate(mLayoutInflater, R.layout.creative_layout_material_sound_pop,
                  parent, false));
    } else {
      return new BottomHolder((CreativeItemAdapterChangeSoundFooterBinding) DataBindingUtil
          .inflate(mLayoutInflater, R.layout.creative_item_adapter_change_sound_footer, parent,
              false));
    }

  }


  public List<SoundVO> getSounds() {
    return mSounds;
  }

  public int getCurrentIndex() {
    return seleteIndex;
  }

  /**
   * Goes through updateStatus so both the previously and the newly selected rows are redrawn.
   */
  public void setCurrentIndex(int seleteIndex) {
    updateStatus(seleteIndex);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    if (holder instanceof SoundHolder) {
      ((SoundHolder) holder).bindData(mSounds.get(position), position);
    } else {
      CreativeItemAdapterChangeSoundFooterBinding binding = (CreativeItemAdapterChangeSoundFooterBinding) holder
          .getBinding();
      // Playback is torn down before leaving. The material screen then opens with the work's
      // record path, names, ids, materials URL and landscape flag, using request code 6549. The
      // view's context must be an Activity for the cast.
      binding.clBg.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
          stopMusic();
          MaterialActivity
              .jumpSoundMaterial((Activity) v.getContext(), 6549,
                  createUtils.getRecordPath(),
                  createUtils.getExitSoundName(),
                  createUtils.getExitRecordSoundName(),
                  createUtils.getWorkUid(),
                  createUtils.getWorkId(),
                  createUtils.getWorksEvent().materialsUrl,
                  createUtils.getWorksEvent().isLandscapeStage());
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      binding.executePendingBindings();

    }

  }


  @Override
  public int getItemCount() {
    // One extra row for the footer, so an empty sound list still shows it.
    return mSounds.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    // With three sounds, positions 0 to 2 are sound rows and position 3 is the footer.
    if (position == mSounds.size()) {
      return 1;
    } else {
      return 0;
    }
  }


  public class SoundHolder extends BaseViewHolder<CreativeLayoutMaterialSoundPopBinding> {

    public SoundHolder(CreativeLayoutMaterialSoundPopBinding binding) {
      super(binding);
    }

    public void bindData(SoundVO bean, int position) {
      CreativeLayoutMaterialSoundPopBinding binding;
      mBinding.setData(bean);
      mBinding.setIsPad(isPad);
      // Row selection uses the bind-time position, while the row click below reads
      // getAdapterPosition, so it stays correct after rows shift.
      mBinding.setSelected(position == seleteIndex);
      mBinding.cpm.listenPlayMusic(musicPlayListener);
      mBinding.cpm.setMusicUrl(bean);
      mBinding.clRoot.setOnClickListener(view -> {
        updateStatus(getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      });

      mBinding.clRoot.setSelected(position == seleteIndex);
      binding = mBinding;
      // Copy and edit are offered only on the selected row, and only for sounds whose ext is
      // exactly mid.
      mBinding.ivCopy.setVisibility(
          (binding.getSelected().booleanValue()) && bean.getExt().equals("mid") ? View.VISIBLE : View.GONE);
      binding = mBinding;
      mBinding.ivEdit.setVisibility(
          (binding.getSelected().booleanValue()) && bean.getExt().equals("mid") ? View.VISIBLE : View.GONE);
      mBinding.ivEdit.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
          // The editor title is "<exit sound name>:<material names>", or just the material names
          // when this sound has no exit name.
          String exitSoundName = createUtils.getExitSoundName(bean.getName());
          StringBuilder titleSB = new StringBuilder();
          if (!TextUtils.isEmpty(exitSoundName)) {
            titleSB.append(exitSoundName);
            titleSB.append(":");
          }
          titleSB.append(martrialNames);
          String midPath =
              createUtils.getRecordPath() + "/record/" + bean.getId() + ".mid";
          // The MIDI file is opened from the same record/<id>.mid path that getUrl plays from;
          // context must be an Activity here.
          CMMidiHelper
              .startEditorMidi((Activity) context, bean.getName(), midPath,
                  titleSB.toString(), CreativeSprefUtil.getMidiMode(), bean.getId());
          SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
      });
      mBinding.ivDel.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
          // Taps for which UiUtil.isFastClick(1000L) is true are dropped. So are taps on a holder
          // that no longer has a position, since -1 is RecyclerView.NO_POSITION.
          if (UiUtil.isFastClick(1000L)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
          int position = getAdapterPosition();
          if (position == -1) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
          // The selection goes to the row that takes the deleted one's place. With four sounds,
          // deleting index 3 selects 2, and deleting index 1 selects 1, the former index 2.
          // Deleting the only sound gives max(-1, 0) = 0.
          if (position == mSounds.size() - 1) {
            seleteIndex = Math.max(mSounds.size() - 2, 0);
          } else {
            seleteIndex = position;
          }
          if (seleteIndex < 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
          if (mSounds.size() > position) {
            SoundVO sound = mSounds.get(position);
            // Playback is stopped while the sound is still in the list, so stop can still find and
            // refresh its row.
            if (musicPlayListener.playBean == sound) {
              musicPlayListener.stop(sound);
            }
            createUtils.removeSound(sound);
          }
          notifyItemRemoved(position);
          // An emptied list drops the selection to -1; otherwise the whole list is redrawn so
          // every row rebinds with its new position and selection.
          if (mSounds.size() == 0) {
            seleteIndex = -1;
          } else {
            notifyDataSetChanged();
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(view);

        }
      });


      mBinding.ivCopy.setOnClickListener(new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
          int position = getAdapterPosition();
          if (position < 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
          // seleteIndex, one past the original, is both the new selection and the index handed to
          // copySound; copying index 2 selects 3.
          seleteIndex = position + 1;
          if (seleteIndex < 0) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
          }
          SoundVO sound = mSounds.get(position);
          if (musicPlayListener.playBean == sound) {
            musicPlayListener.stop(sound);
          }
          createUtils.copySound(sound, seleteIndex);
          notifyDataSetChanged();
          SensorsDataAutoTrackHelper.trackViewOnClick(view);

        }
      });

      mBinding.executePendingBindings();
    }


  }

  public class BottomHolder extends BaseViewHolder {

    public BottomHolder(
        CreativeItemAdapterChangeSoundFooterBinding binding) {
      super(binding);
      // The footer's content does not depend on position, so the pad flag is bound once when the
      // holder is created, and onBindViewHolder only sets the click listener.
      binding.setIsPad(isPad);
      binding.executePendingBindings();
    }


  }

  public class BaseViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public T mBinding;

    public BaseViewHolder(T binding) {
      super(binding.getRoot());
      mBinding = binding;
    }

    public T getBinding() {
      return mBinding;
    }
  }

  /**
   * The id is just the row position, so it changes whenever rows shift.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  public void stopMusic() {
    musicPlayListener.destroy();
  }


  public final void updateStatus(int position) {
    // Re-selecting the current row is a no-op. Otherwise, moving from 1 to 4 redraws rows 1 and 4,
    // and a previous -1 redraws only the new row.
    if (position == seleteIndex) {
      return;
    }
    int temp = seleteIndex;
    seleteIndex = position;
    if (temp != -1) {
      notifyItemChanged(temp);
    }
    notifyItemChanged(seleteIndex);
  }

}
