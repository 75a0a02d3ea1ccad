// Stand-in for the androidx data-binding runtime (not served): the shared BR ids. The build gives
// every module's BR the ids of all variables and bindable properties of the app; these are the
// project's ids (com.melberix.creativecenter.BR), with deleteSelect, which that BR lacks, in its
// alphabetical place.
package androidx.databinding.library.baseAdapters;

public class BR {
    public static final int _all = 0;
    public static final int actor = 1;
    public static final int bean = 2;
    public static final int can_reset = 3;
    public static final int collectDeleteAble = 4;
    public static final int current_style_id = 6;
    public static final int dashboardItemVM = 7;
    public static final int data = 8;
    public static final int deleteSelect = 9;
    public static final int downlaodStatus = 10;
    public static final int editStatus = 11;
    public static final int isFirst = 12;
    public static final int isLogin = 13;
    public static final int isPad = 14;
    public static final int isPadMode = 15;
    public static final int isSelect = 16;
    public static final int landscapeStage = 17;
    public static final int listener = 18;
    public static final int locked = 19;
    public static final int name = 20;
    public static final int observer = 21;
    public static final int openManagerMode = 22;
    public static final int progress = 23;
    public static final int rotation = 24;
    public static final int scale = 25;
    public static final int selected = 26;
    public static final int self = 27;
    public static final int showEmpty = 28;
    public static final int showThemeNewVersion = 29;
    public static final int sidebar = 30;
    public static final int status = 31;
    public static final int type = 32;
    public static final int uploading = 33;
    public static final int versionBean = 34;
    public static final int visible = 35;
    public static final int vm = 36;
    public static final int x = 37;
    public static final int y = 38;
}
