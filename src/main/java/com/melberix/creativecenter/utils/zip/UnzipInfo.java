/*
 * Carries one unzip job: the archive path and destination directory set by the constructor, plus
 * psd and progress, which stay null and 0 until code assigns the public fields directly, as there
 * are no setters.
 */
package com.melberix.creativecenter.utils.zip;

public class UnzipInfo {
    public String zipFilePath;
    public String destPath;
    public String psd;
    public int progress;

    public UnzipInfo(String zipFilePath, String destPath) {
        this.zipFilePath = zipFilePath;
        this.destPath = destPath;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public String getDestPath() {
        return destPath;
    }

    public String getPsd() {
        return psd;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Prints all four fields, including psd and the current progress value, in one line.
     */
    @Override
    public String toString() {
        return "UnzipInfo{" +
                "zipFilePath='" + zipFilePath + '\'' +
                ", destPath='" + destPath + '\'' +
                ", psd='" + psd + '\'' +
                ", progress=" + progress +
                '}';
    }
}
