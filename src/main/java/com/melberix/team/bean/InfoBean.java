/*
 * Describes one download: the source URL, the target save path, a type code, a success flag and
 * extra data. It can also map the save path onto the matching path under the alternate directory
 * that TeamDownloadManager builds.
 */
package com.melberix.team.bean;

import com.melberix.team.TeamDownloadManager;

public class InfoBean {
    public String downloadUrl;
    public String savePath;
    public int type;
    public boolean isSuc;
    public String extraData;

    @Override
    public String toString() {
        return "InfoBean{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", savePath='" + savePath + '\'' +
                ", type=" + type +
                ", isSuc=" + isSuc +
                ", extraData='" + extraData + '\'' +
                '}';
    }

    /**
     * 获取缓存文件的路径
     */
    public String getCachePath() {
        String cachePath;
        // Type 1 uses the sound directory pair and every other type uses the base directory pair.
        // String.replace swaps every occurrence of the false-variant directory for the true
        // variant, so a savePath outside that directory comes back unchanged, and a null savePath
        // throws NullPointerException.
        if (type == 1) {
            cachePath = savePath.replace(TeamDownloadManager.getInstance().buildSoundDir(false),
                    TeamDownloadManager.getInstance().buildSoundDir(true));
        } else {
            cachePath = savePath.replace(TeamDownloadManager.getInstance().buildBaseDir(false),
                    TeamDownloadManager.getInstance().buildBaseDir(true));
        }
        return cachePath;
    }

    /**
     * isSuc starts false and extraData starts null until a caller sets them.
     */
    public InfoBean(String downloadUrl, String savePath, int type) {
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.type = type;
    }
}
