/*
 * Holds what a web page shares and hands it to the share library through IshareInfo.
 * getShareTitle, getShareText and getShareLink return the title, description and copy link exactly
 * as set, and getShareImgURL picks one image. The content type is fixed in the constructor; every
 * other field is filled through setters with no checks, so an unset field comes back null. The
 * WeChat title and moment description have their own getters, which the IshareInfo methods do not
 * use.
 */
package com.melberix.lunar.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;

import cn.melberix.android.share.bean.ShareMedia;
import cn.melberix.android.share.interfaces.IshareInfo;

/**
 * What a web page shares: title, text (and the text for WeChat moments), link, images, and the
 * media it goes to. The first image is the one the share SDK sends.
 */
public class ShareModel implements IshareInfo {
    /**
     * Set only in the constructor and has no setter, so a different content type needs a new
     * ShareModel.
     */
    private final int contentType;
    private ShareMedia shareMedia;
    private String title;
    private String titleWX;
    private String description;
    private String descriptionMoment;
    private String copyLink;
    private String imgUrl;
    private ArrayList<String> imgUrls;
    private Bitmap bitmap;

    public ShareModel(int contentType) {
        this.contentType = contentType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setShareMedia(ShareMedia shareMedia) {
        this.shareMedia = shareMedia;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title for WeChat moments: the one set for it, else the plain title. */
    public String getTitleWX() {
        return titleWX != null ? titleWX : title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionMoment() {
        return descriptionMoment;
    }

    public void setDescriptionMoment(String descriptionMoment) {
        this.descriptionMoment = descriptionMoment;
    }

    public String getCopyLink() {
        return copyLink;
    }

    public void setCopyLink(String copyLink) {
        this.copyLink = copyLink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String getShareTitle() {
        return title;
    }

    @Override
    public String getShareText() {
        return description;
    }

    @Override
    public String getShareLink() {
        return copyLink;
    }

    @Override
    public String getShareImgURL() {
        // A non-empty imgUrl wins over the list. With imgUrl "" and imgUrls [a, b] this returns a;
        // with imgUrl null and imgUrls empty or null it returns null.
        if (imgUrl != null && !imgUrl.isEmpty()) return imgUrl;
        return imgUrls == null || imgUrls.isEmpty() ? null : imgUrls.get(0);
    }

    @Override
    public ShareMedia getShareMedia() {
        return shareMedia;
    }
}
