package com.melberix.lunar.download.resourcedb;

import com.melberix.lunar.bean.NoProguard;
import com.melberix.lunar.util.MelbeRixHelper;

/**
 * A course material (bcm) kept on the device for one user: where its files are (bcmPath + ".bcm",
 * ".cover", ".meta"), their version, and whether the user has opened it. Table sucai_resources,
 * keyed by sucaiId and userId.
 */
public class SucaiDB implements NoProguard {
    public long sucaiId;
    public String bcmPath;
    public long bcmVersion;
    public long userId = MelbeRixHelper.INSTANCE.getUserId();
    public boolean opened;
    public String materialsUrl;
}
