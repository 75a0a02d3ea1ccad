/*
 * Holds a work ID and three base directory paths for task files, styles and cached resources.
 */
package com.melberix.team.bean;

public class DownloadConfig {
    public String workUid;          //作品 ID
    public String baseTaskDirPath;
    public String baseStylesDirPath;
    public String baseCacheResourceDirPath;

    public DownloadConfig(String workUid, String baseTaskDirPath, String baseStylesDirPath, String baseCacheResourceDirPath) {
        this.workUid = workUid;
        this.baseTaskDirPath = baseTaskDirPath;
        this.baseStylesDirPath = baseStylesDirPath;
        this.baseCacheResourceDirPath = baseCacheResourceDirPath;
    }

    /**
     * With this constructor workUid and baseTaskDirPath stay null, so any code that reads those
     * fields must handle null.
     */
    public DownloadConfig(String baseStylesDirPath, String baseCacheResourceDirPath) {
        this.baseStylesDirPath = baseStylesDirPath;
        this.baseCacheResourceDirPath = baseCacheResourceDirPath;
    }
}
