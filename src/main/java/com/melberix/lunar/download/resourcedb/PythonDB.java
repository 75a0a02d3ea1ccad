/*
 * Holds one saved Python work of a user as a serializable record, looked up through the PythonDao
 * of ResourceDatabase. Each new instance gets a fresh uuid, the current time and the current user
 * id when it is constructed. The factory methods then set a title that is made unique for that
 * user by asking the dao until a free name turns up. update copies another record's content into
 * this one, while equality and hashing rest on uuid alone.
 */
package com.melberix.lunar.download.resourcedb;

import android.text.TextUtils;

import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;
import com.melberix.lunar.bean.NoProguard;
import com.melberix.lunar.util.MelbeRixHelper;

import java.io.Serializable;
import java.util.Objects;

public class PythonDB implements NoProguard, Serializable {

    /**
     * Generated for each instance, so every new or copied record gets its own identity, and update
     * never overwrites it.
     */
    public String uuid = CreateConfigUtils.createUUId();
    public String workId;
    public long sucaiId;
    public String pythonFileUrl;
    public String savedContent;
    public String tempOriginContent;
    public String originContent;
    public String title;
    public long sucaiVersion;
    public long lastModifyTime = System.currentTimeMillis();
    public int needUpload;
    /**
     * Read once at construction, so a record built before a user switch keeps the earlier id.
     */
    public long userId = MelbeRixHelper.INSTANCE.getUserId();
    public String shareWorkId;
    public int runMode;

    public String materialsUrl;

    public String addition;

    public String materialsUrlTypeName;

    public boolean isHeader;

    public PythonDB() {
    }

    public static PythonDB createNew() {
        String name = getNewCreateName("我的作品");
        return createNewWithName(name);
    }

    public static PythonDB createNewWithName(String name) {
        PythonDB pythonDB = new PythonDB();
        // Null or empty names fall back to the default title.
        if (TextUtils.isEmpty(name)) {
            name = "我的作品";
        }
        pythonDB.title = name;
        return pythonDB;
    }

    public static PythonDB copyPythonDB(PythonDB pythonDB) {
        PythonDB pythonDBCopy = new PythonDB();
        // Copies content and settings only; workId, sucaiId, shareWorkId and originContent stay
        // unset, and the copy keeps its own new uuid and timestamp.
        pythonDBCopy.pythonFileUrl = pythonDB.pythonFileUrl;
        pythonDBCopy.savedContent = pythonDB.savedContent;
        pythonDBCopy.tempOriginContent = pythonDB.tempOriginContent;
        pythonDBCopy.sucaiVersion = pythonDB.sucaiVersion;
        pythonDBCopy.needUpload = pythonDB.needUpload;
        pythonDBCopy.materialsUrl = pythonDB.materialsUrl;
        pythonDBCopy.runMode = pythonDB.runMode;
        pythonDBCopy.addition = pythonDB.addition;
        pythonDBCopy.materialsUrlTypeName = pythonDB.materialsUrlTypeName;
        try {
            // Cuts the title at the first copy suffix before adding one, so copying a copy does
            // not stack suffixes. A null title makes split throw, and the catch branch then
            // concatenates directly.
            pythonDBCopy.title = PythonDB.getNewCreateName(pythonDB.title.split("-副本")[0] + "-副本");
        } catch (Exception e) {
            pythonDBCopy.title = PythonDB.getNewCreateName(pythonDB.title + "-副本");
        }
        return pythonDBCopy;
    }

    // Appends "-1", "-2", ... until the current user has no work with that title.
    public static String getNewCreateName(String srcTitle) {
        // With "A" and "A-1" taken, the loop checks "A", then "A-1", then "A-2", and returns
        // "A-2". index grows after each check, but newTitle keeps the last name tried.
        int index = 0;
        boolean isGood = false;
        String newTitle = srcTitle;
        PythonDao pythonDao = ResourceDatabase.getInstance().pythonDao();
        while (!isGood) {
            if (index == 0) {
                newTitle = srcTitle;
            } else {
                newTitle = srcTitle + "-" + index;
            }
            PythonDB existing = pythonDao.queryPythonByName(newTitle, MelbeRixHelper.INSTANCE.getUserId());
            if (existing == null) {
                isGood = true;
            }
            index++;
        }
        return newTitle;
    }


    public void update(PythonDB pythonDB) {
        if (pythonDB == null) {
            return;
        }
        // Leaves uuid, userId, originContent and isHeader as they are, so this record keeps its
        // identity and still equals what it equalled before.
        this.sucaiId = pythonDB.sucaiId;
        this.workId = pythonDB.workId;
        this.pythonFileUrl = pythonDB.pythonFileUrl;
        this.savedContent = pythonDB.savedContent;
        this.tempOriginContent = pythonDB.tempOriginContent;
        this.title = pythonDB.title;
        this.runMode = pythonDB.runMode;
        this.sucaiVersion = pythonDB.sucaiVersion;
        this.lastModifyTime = pythonDB.lastModifyTime;
        this.needUpload = pythonDB.needUpload;

        this.shareWorkId = pythonDB.shareWorkId;
        this.materialsUrl = pythonDB.materialsUrl;
        this.addition = pythonDB.addition;
        this.materialsUrlTypeName = pythonDB.materialsUrlTypeName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PythonDB pythonDB = (PythonDB) o;
        // Two records are equal only when their uuids match, whatever their content.
        return uuid.equals(pythonDB.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid);
    }
}
