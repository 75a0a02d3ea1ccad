package cn.melberix.android.share.interfaces;

import cn.melberix.android.share.bean.ShareMedia;

/**
 * What to share and where: a web page (link, title, text, image URL) to a share media.
 */
public interface IshareInfo {
    ShareMedia getShareMedia();

    String getShareTitle();

    String getShareLink();

    String getShareText();

    String getShareImgURL();
}
