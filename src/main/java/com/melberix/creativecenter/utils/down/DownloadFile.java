/*
 * Describes one download: a source URL, a target path and a progress value that DownloadManager
 * writes as the download advances.
 */
package com.melberix.creativecenter.utils.down;

public class DownloadFile {
    public String downloadUrl;
    public String savePath;
    public int progress;

    public DownloadFile(String downloadUrl, String savePath) {
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String toString() {
        return "DownloadFile{" +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", savePath='" + savePath + '\'' +
                ", progress=" + progress +
                '}';
    }

    /**
     * A snapshot that includes the current progress; later updates to the source object do not
     * reach the copy.
     */
    public DownloadFile copy() {
        DownloadFile downloadFile = new DownloadFile(this.downloadUrl,this.savePath);
        downloadFile.progress = this.progress;
        return  downloadFile;
    }
}
