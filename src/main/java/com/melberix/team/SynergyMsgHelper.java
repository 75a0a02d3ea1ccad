/*
 * Turns sound and style records into ResourceInfo batches and hands each batch to a
 * SynergicSender, but only when synergy is ready. Both add paths keep entries whose URL is
 * non-empty and begins with "http", wrap them, and send one SynergicReceiveData through
 * onAddExtraStyles. Nothing is sent if the input or the filtered batch is empty. Readiness depends
 * on state held elsewhere: the config that TeamDownloadManager.init stores and the status listener
 * kept by SynergicTaskManager.
 */
package com.melberix.team;

import android.text.TextUtils;

import com.melberix.creativestore.bean.SoundVO;
import com.melberix.creativestore.bean.StyleVO;
import com.melberix.team.bean.ResourceInfo;
import com.melberix.team.bean.SynergicReceiveData;
import com.melberix.team.receive.utils.SynergicTaskManager;
import com.melberix.team.send.SynergicSender;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SynergyMsgHelper
{
    /**
     * Required for sending; while it is null, checkSynergyStatus fails and both add methods do
     * nothing.
     */
    public SynergicSender mSender;
    
    public SynergyMsgHelper(final SynergicSender mSender) {
        this.mSender = mSender;
    }
    
    /**
     * Ready only when a sender was supplied, TeamDownloadManager holds a config (init ran and
     * destroy has not cleared it), and a status listener is registered.
     */
    public final boolean checkSynergyStatus() {
        final SynergicSender mSender = this.mSender;
        return mSender != null && TeamDownloadManager.getInstance().getConfig() != null && SynergicTaskManager.getInstance().getStatusListener() != null;
    }
    
    public void addSounds(final List<SoundVO> list) {
        if (list != null && list.size() != 0 && this.checkSynergyStatus()) {
            final List<ResourceInfo> list2 = new ArrayList<ResourceInfo>(list.size());
            for (final SoundVO soundVO : list) {
                // Drops entries that have no URL or a URL not starting with "http"; "https" URLs
                // pass because they share that prefix.
                if (TextUtils.isEmpty(soundVO.getUrl()) || !soundVO.getUrl().startsWith("http")) {
                    continue;
                }
                ResourceInfo resourceInfo;
                // This tests whether the extension is exactly "aac" or ".aac". So "aac" or ".aac" gives
                // type 2, and any other extension gives type 3.
                if ("aac".equals(soundVO.getExt()) || ".aac".equals(soundVO.getExt())) {
                    resourceInfo = new ResourceInfo(soundVO.getId(), soundVO.getUrl(), 2);
                }
                else {
                    resourceInfo = new ResourceInfo(soundVO.getId(), soundVO.getUrl(), 3);
                }
                list2.add(resourceInfo);
            }
            // Sends nothing when the filter removed every entry.
            if (list2.isEmpty()) {
                return;
            }
            final SynergicReceiveData synergicReceiveData = new SynergicReceiveData();
            synergicReceiveData.data = list2;
            // The batch type is taken from the first entry's resourceType, so a batch mixing aac
            // and other sounds is sent under a single type.
            synergicReceiveData.type = list2.get(0).resourceType;
            this.mSender.onAddExtraStyles(synergicReceiveData);
        }
    }
    
    public void addSounds(final SoundVO... soundVOs) {
        // A call with no arguments yields an empty list, which the list overload ignores.
        this.addSounds(Arrays.asList(soundVOs));
    }
    
    /**
     * Style batches are always sent as type 1, and each entry is built with the two-argument
     * ResourceInfo constructor.
     */
    public void addStyles(final List<StyleVO> list) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (!this.checkSynergyStatus()) {
            return;
        }
        final ArrayList list2 = new ArrayList<Object>(list.size());
        for (final StyleVO styleVO : list) {
            if (TextUtils.isEmpty(styleVO.getUrl())) {
                continue;
            }
            if (!styleVO.getUrl().startsWith("http")) {
                continue;
            }
            list2.add(new ResourceInfo(styleVO.getId(), styleVO.getUrl()));
        }
        if (list2.isEmpty()) {
            return;
        }
        final SynergicReceiveData synergicReceiveData = new SynergicReceiveData();
        synergicReceiveData.data = list2;
        synergicReceiveData.type = 1;
        this.mSender.onAddExtraStyles(synergicReceiveData);
    }
}
