/*
 * Groups a task id string, the DownloadFile to fetch and an UnzipInfo; the managers skip unzipping
 * when the UnzipInfo is null.
 */
package com.melberix.creativecenter.utils.down;

import com.melberix.creativecenter.utils.zip.UnzipInfo;

public class MaterialTask {

    public String uuid;
    public DownloadFile downloadFile;
    public UnzipInfo unZipInfo;



    public MaterialTask(String uuid, DownloadFile downloadFile, UnzipInfo unZipInfo) {
        this.uuid = uuid;
        this.downloadFile = downloadFile;
        this.unZipInfo = unZipInfo;
    }

    public DownloadFile getDownloadFile() {
        return downloadFile;
    }

    public UnzipInfo getUnZipInfo() {
        return unZipInfo;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * A shallow copy: it shares the same DownloadFile and UnzipInfo, so its progress keeps
     * changing along with the original download.
     */
    public MaterialTask copy(){
        return new MaterialTask(this.uuid,this.downloadFile,this.unZipInfo);
    }

    @Override
    public String toString() {
        return "MaterialTask{" +
                "uuid='" + uuid + '\'' +
                ", downloadFile=" + downloadFile +
                ", unZipInfo=" + unZipInfo +
                '}';
    }
}
