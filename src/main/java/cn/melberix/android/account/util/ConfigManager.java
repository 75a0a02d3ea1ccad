package cn.melberix.android.account.util;

/**
 * Device form set at init (MelbeRixAccount.Builder.setIsPadDevice): the captcha screens pick
 * their pad variant from it.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private boolean isPad;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setIsPad(boolean isPad) {
        this.isPad = isPad;
    }

    public boolean isPadDevice() {
        return isPad;
    }
}
