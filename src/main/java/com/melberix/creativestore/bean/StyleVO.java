/*
 * Describes one style by id, name, center point and either a resource texture name or a URL, along
 * with a local path and base64 data. createStyle sends its input to texture or url depending on
 * its prefix. getUrl decodes an encoded URL when it is read, and copy builds a detached duplicate.
 */
package com.melberix.creativestore.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.melberix.creativecenter.utils.UrlEncoderUtils;
import com.melberix.creativestore.utils.annotion.IgnoreGson;

public class StyleVO extends BaseJsonBean {
    private String id;
    private String name;
    private CenterPoint center_point;
    private String texture;
    private String url;

    @IgnoreGson
    public String path;
    private String base64;

    // 标识是否由复制而来
    public transient boolean isFromCopy;

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getUrl() {
        // Decoding writes back into the field, so after the first call the stored url stays
        // decoded.
        if (!TextUtils.isEmpty(url) && UrlEncoderUtils.hasUrlEncoded(url)) {
            url = Uri.decode(url);
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public CenterPoint getCenter_point() {
        // Never returns null: a missing center point is replaced by (0, 0), and that point is kept
        // in the field.
        if (null == center_point) {
            center_point = new CenterPoint(0, 0);
        }
        return center_point;
    }

    public void setCenter_point(CenterPoint center_point) {
        this.center_point = center_point;
    }

    /**
     * Copies id, texture, path, the raw url and a new CenterPoint built from the same x and y.
     * name and base64 stay null, and isFromCopy stays false.
     */
    public StyleVO copy() {
        StyleVO styleVO = new StyleVO();
        styleVO.setId(id);
        if (null != center_point)
            styleVO.setCenter_point(new CenterPoint(center_point.getX(), center_point.getY()));
        styleVO.setTexture(texture);
        styleVO.path = path;
        styleVO.setUrl(url);
        return styleVO;
    }

    public static StyleVO createStyle(String id, String name, String urlOrTexture, CenterPoint center_point) {
        StyleVO styleVO = new StyleVO();
        styleVO.setId(id);
        styleVO.setName(name);
        styleVO.setCenter_point(null != center_point ? center_point : new CenterPoint(0, 0));
        // An input such as res_star goes to texture; anything else, including null or empty, goes
        // to url.
        if (!TextUtils.isEmpty(urlOrTexture) && urlOrTexture.startsWith("res")) {
            styleVO.setTexture(urlOrTexture);
        } else {
            styleVO.setUrl(urlOrTexture);
        }
        return styleVO;
    }
}
