/*
 * Produces a per-install pseudo device id and keeps copies in three places: the volatile uniqueId
 * field, a file in the app's internal files directory, and a file on external storage. init chains
 * memory, disk and generate with Observable.concat and keeps the first value emitted. disk copies
 * an id found in only one file to the other, and generate builds a UUID from device data and
 * writes it to both files. getUniquePseudoId answers on the calling thread from the cache or the
 * files, and starts init when neither has an id.
 */
package cn.melberix.android.account.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.PermissionChecker;

import com.melberix.lunar.hook.PrivacyProxyCall;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

/**
 * 此处如果uniqueId无法正常获取，后续所有包含此工具类的埋点的数据都可能有问题
 *
 * <p>uniqueId的伪随机实现方式 优先从内存获取 -> 其次是内部存储 -> 最后是外部存储 -> 如果都存在 内存和内部存储 -> 都存在 内部存储 和 外部存储 -> 都存在
 * 彼此更新，均不存在 -> 更新内存
 */
public class UniqueId {

    /**
     * This is computed once at class load; the file sits in a hidden ".melberix" folder at the
     * root of external storage.
     */
    private static final String EXTERNAL_FILE_PATH =
            Environment.getExternalStorageDirectory() + File.separator + ".melberix";

    /**
     * The internal and external copies use the same file name, so both files hold the same id
     * text.
     */
    private static final String FILE_NAME = "CM_PSEUDO_DI";

    /**
     * isLegalAndroidId and isLegalSerialNumber treat these values as "no id".
     */
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";
    private static final String INVALID_SERIAL = "unknown";

    /**
     * isLegalMacAddress treats these placeholder addresses as "no MAC".
     */
    private static final String INVALID_MAC_00 = "00:00:00:00:00:00";
    private static final String INVALID_MAC_02 = "02:00:00:00:00:00";

    /**
     * It is written by the init subscriber on an io thread and read inside the synchronized
     * getUniquePseudoId. volatile makes the asynchronous write visible to other threads.
     */
    private volatile String uniqueId;
    /**
     * Holds init subscriptions. CompositeDisposable does not remove finished ones, so its size
     * stays non-zero after init until release clears it; getUniquePseudoId uses that size to avoid
     * starting init twice.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public static final class InstanceHolder {

        private static final UniqueId INSTANCE = new UniqueId();

        private InstanceHolder() {
        }
    }

    public static UniqueId getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private UniqueId() {
    }

    /**
     * Every init and getUniquePseudoId call builds a new Source, so its memory field starts null
     * each time and is separate from UniqueId.uniqueId.
     */
    public static final class Source {

        private String memory = null;

        private Source() {

        }

        public void clearMemory() {
            System.out.println("Wiping memory...");
            memory = null;
        }

        /**
         * Unlike disk(), this copies nothing between files. It can return null when external
         * storage may not be read, and returns "" when a file is missing or empty.
         */
        private String readFromLocal() {
            String internalStorageDI = readInternalStorage();
            return TextUtils.isEmpty(internalStorageDI) ? readExternalStorage()
                    : internalStorageDI;
        }

        /**
         * When a value exists it is emitted without onComplete; first() in init takes it and
         * disposes the chain. An empty cache completes at once so concat moves on to disk().
         * Within init the Source is fresh, so this always completes empty.
         */
        public Observable<String> memory() {
            return Observable.<String>create(emitter -> {
                if (!TextUtils.isEmpty(memory)) {
                    emitter.onNext(memory);
                } else {
                    emitter.onComplete();
                }
            }).compose(logSource("MEMORY"));
        }

        /**
         * The two files are reconciled before emitting. If only the external file has an id, it is
         * copied inside; if only the internal one does, it is copied out. When both exist nothing
         * is written even if they differ, and the internal id wins. An empty result completes so
         * concat falls through to generate().
         */
        public Observable<String> disk() {
            return Observable.wrap(new ObservableSource<String>() {
                @Override
                public void subscribe(@NonNull Observer<? super String> observer) {
                    String deviceId = readInternalStorage();
                    if (TextUtils.isEmpty(deviceId)) {
                        log("内部存储没有uniqueId");
                        deviceId = readExternalStorage();
                        if (!TextUtils.isEmpty(deviceId)) {
                            log("外部存储有uniqueId，备份到内部存储");
                            saveIdToInternalStorage(deviceId);
                        } else {
                            log("外部存储也没有uniqueId，尝试生成");
                        }
                    } else {
                        log("内部存储有uniqueId");
                        String extDeviceId = readExternalStorage();
                        if (TextUtils.isEmpty(extDeviceId)) {
                            log("外部存储没有uniqueId，备份到外部存储");
                            saveIdToExternalStorage(deviceId);
                        } else {
                            log("外部存储也有uniqueId，无需备份");
                        }
                    }

                    if (!TextUtils.isEmpty(deviceId)) {
                        observer.onNext(deviceId);
                    } else {
                        observer.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .doOnNext(memory -> Source.this.memory = memory)
                    .compose(logSource("DISK"));
        }

        /**
         * Always emits exactly one id. It is cached and then written to both files, and the
         * external write only happens when permission and mounted media allow it.
         */
        public Observable<String> generate() {
            return Observable.wrap(new ObservableSource<String>() {
                @Override
                public void subscribe(@NonNull final Observer<? super String> observer) {
                    final String deviceId = generateUniquePseudoId();
                    observer.onNext(deviceId);
                    observer.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .doOnNext(memory -> {
                        Source.this.memory = memory;
                        saveIdToInternalStorage(memory);
                        saveIdToExternalStorage(memory);
                    }).subscribeOn(Schedulers.io()).compose(logSource("GENERATE"));
        }

        /**
         * The message is chosen from the Source's memory field at the moment of each emission, not
         * from the emitted string.
         */
        private ObservableTransformer<String, String> logSource(final String source) {
            return observable -> observable.doOnNext(s -> {
                if (!TextUtils.isEmpty(memory)) {
                    log(source + " has the data you are looking for!");
                } else {
                    log(source + " does not have any data.");
                }
            });
        }

        /**
         * Records where getDeviceId found its id. Only ANDROIDID, SERIALNO, MAC and DEFAULT are
         * produced there, and generateUniquePseudoId only acts differently for SERIALNO.
         */
        public enum DeviceTypeEnum {
            IMEI("imei", "imei"),
            OAID("oaid", "oaid"),
            ANDROIDID("android_id", "android_id"),
            MAC("mac", "mac"),
            SERIALNO("serial_no", "serial_no"),
            IDFA("idfa", "idfa"),
            DEFAULT("null", "null");

            private String deviceIdType;
            private String description;

            DeviceTypeEnum(String deviceIdType, String desc) {
                this.deviceIdType = deviceIdType;
                this.description = desc;
            }

            public String getDeviceIdType() {
                return deviceIdType;
            }

            public String getDescription() {
                return description;
            }
        }

        /**
         * 依据下面流程生成唯一码
         * <pre>
         *      UUID由以下两个部分的hashCode组成：
         *      1）伪造的imei：由设备的Build信息拼接而成
         *      2）设备标识：获取到序列号时往这个标识上添加一个Build.MANUFACTURER的值；
         *                  获取不到设备标识时，使用Build.SERIAL加Build.MANUFACTURER，序列号不合法则生成一个16位的随机数
         * </pre>
         *
         * @return UUID字符串
         */
        private String generateUniquePseudoId() {
            final Pair<DeviceTypeEnum, String> deviceId = getDeviceId(
                    PlatformConfig.getContext());

            final DeviceTypeEnum deviceType = deviceId.first;
            String serialNo = deviceId.second;
            // Empty means getDeviceId found nothing usable, so Build.SERIAL is tried next. A
            // serial of "unknown" or "" gives 16 random characters, so that device gets a
            // different id each time one is generated.
            if (TextUtils.isEmpty(serialNo)) {
                serialNo = Build.SERIAL;
                log("serial=" + serialNo);
                if (isLegalSerialNumber(serialNo)) {
                    // 得到序列号时，往这个唯一码上添加一个Build.MANUFACTURER的值
                    serialNo += Build.MANUFACTURER;
                } else {
                    // 如果获取不到序列号，生成一个16位的随机数
                    serialNo = getRandomCode(16);
                }
            } else if (deviceType == DeviceTypeEnum.SERIALNO) {
                // 与上面的序列号处理相同
                serialNo += Build.MANUFACTURER;
            }
            final String imei = makeFakeImeiNumber();
            log("fakeImei=" + imei);
            // Each 32-bit String hashCode is widened to a long with sign extension. For example, a
            // hash of -1 becomes 0xFFFFFFFFFFFFFFFF and a hash of 5 becomes 0x0000000000000005.
            // Apart from the random fallback, the same device data always gives the same id, so a
            // lost file is regenerated to the same value.
            final UUID deviceUuid = new UUID(imei.hashCode(), serialNo.hashCode());
            final String uniqueId = deviceUuid.toString();
            log("uuid=" + uniqueId);
            return uniqueId;
        }

        private String getRandomCode(int n) {
            char s[] = new char[n];
            String base = "0123456789qwertyuiopasdfghjklzxcvbnmABCDEFGHIJKLMNOPQRSTUVWXYZ";
            for (int i = 0; i < n; i++) {
                // base has 62 characters (10 digits plus 26 lower and 26 upper case letters).
                // Math.random() is in [0,1), so the index is always 0..61, and the modulo keeps it
                // in range.
                int index = (int) ((Math.random() * base.length()) % base.length());
                char temp = base.charAt(index);
                s[i] = temp;
            }
            return new String(s);
        }

        private boolean isLegalSerialNumber(String serialNumber) {
            return !TextUtils.isEmpty(serialNumber) && !TextUtils.equals(INVALID_SERIAL,
                    serialNumber);
        }

        /**
         * 生成伪IMEI，由"35"和当前设备的Build信息长度拼接而成，共15位数字
         * imei=35 + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
         * Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
         * Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
         * Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
         * Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
         * Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length()
         * % 10
         */
        private String makeFakeImeiNumber() {
            // The result is "35" followed by 13 digits, 15 in all. Each digit is the last digit of
            // a Build field's length, so a field 12 characters long adds '2'. Devices whose fields
            // have the same lengths get the same string.
            final StringBuilder sb = new StringBuilder();
            sb.append("35");
            sb.append(Build.BOARD.length() % 10).append(Build.BRAND.length() % 10);
            sb.append(Build.CPU_ABI.length() % 10).append(Build.DEVICE.length() % 10);
            sb.append(Build.DISPLAY.length() % 10).append(Build.HOST.length() % 10);
            sb.append(Build.ID.length() % 10).append(Build.MANUFACTURER.length() % 10);
            sb.append(Build.MODEL.length() % 10).append(Build.PRODUCT.length() % 10);
            sb.append(Build.TAGS.length() % 10).append(Build.TYPE.length() % 10);
            sb.append(Build.USER.length() % 10);
            return sb.toString();
        }

        // 内部永久存储文件
        private String readInternalStorage() {
            log("readInternalStorage");
            // The app's own files directory needs no runtime permission, so this read works even
            // when the external one is refused.
            final File baseDir = PlatformConfig.getContext().getFilesDir();
            return readFile(new File(baseDir, FILE_NAME));
        }

        // 直接存放在根目录文件夹，不推荐
        private String readExternalStorage() {
            final Context context = PlatformConfig.getContext();
            log("try to readExternalStorage");
            // Without READ_EXTERNAL_STORAGE this returns null rather than "". Callers test with
            // TextUtils.isEmpty, so both mean absent.
            if (PermissionChecker
                    .checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return readFile(new File(EXTERNAL_FILE_PATH, FILE_NAME));
            }
            return null;
        }

        private String readFile(File file) {
            String deviceId = "";
            if (file.exists()) {
                final byte[] bytes = FileUtils.file2byte(file.getAbsolutePath());
                if (bytes != null && bytes.length > 0) {
                    // Decoded with the platform default charset, which matches the getBytes() used
                    // when saving.
                    deviceId = new String(bytes);
                }
            }
            return deviceId;
        }

        // 内部永久存储文件
        private void saveIdToInternalStorage(String deviceId) {
            log("saveIdToInternalStorage");
            final File baseDir = PlatformConfig.getContext().getFilesDir();
            final File file = new File(baseDir, FILE_NAME);
            writeFile(deviceId.getBytes(), file);
        }

        private void saveIdToExternalStorage(String deviceId) {
            final Context context = PlatformConfig.getContext();
            log("try to saveIdToExternalStorage");
            // The write is skipped unless WRITE_EXTERNAL_STORAGE is granted and the media is
            // mounted writable, so the external copy can be missing while the internal one exists.
            if (PermissionChecker
                    .checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && isExternalStorageWritable()) {
                log("saveIdToExternalStorage");
                writeFile(deviceId.getBytes(), new File(EXTERNAL_FILE_PATH, FILE_NAME));
            }
        }

        private void writeFile(byte[] data, File file) {
            if (!file.exists()) {
                FileUtils.createNewFile(file);
            }
            FileUtils.byte2File(data, file);
        }

        private boolean isExternalStorageWritable() {
            String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state);
        }

        private boolean isExternalStorageReadable() {
            String state = Environment.getExternalStorageState();
            return (Environment.MEDIA_MOUNTED.equals(state)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
        }

        /**
         * 获取设备唯一标识
         *
         * @param context 上下文
         * @return deviceIdType
         */
        private Pair<DeviceTypeEnum, String> getDeviceId(Context context) {
            if (context == null) {
                return new Pair<>(DeviceTypeEnum.DEFAULT, "");
            }
            DeviceTypeEnum type = DeviceTypeEnum.DEFAULT;
            String deviceId = "";
            try {
                // From API 29 the android id is tried before the serial; below that the serial
                // comes first. The MAC is the last resort in both cases.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    deviceId = getAndroidId(context);
                    type = DeviceTypeEnum.ANDROIDID;
                    if (isLegalAndroidId(deviceId)) {
                        return new Pair<>(type, deviceId);
                    }
                    deviceId = getSerialNo();
                    type = DeviceTypeEnum.SERIALNO;
                    if (isLegalSerialNumber(deviceId)) {
                        return new Pair<>(type, deviceId);
                    }
                } else {
                    deviceId = getSerialNo();
                    type = DeviceTypeEnum.SERIALNO;
                    if (isLegalSerialNumber(deviceId)) {
                        return new Pair<>(type, deviceId);
                    }
                    deviceId = getAndroidId(context);
                    type = DeviceTypeEnum.ANDROIDID;
                    if (isLegalAndroidId(deviceId)) {
                        return new Pair<>(type, deviceId);
                    }
                }

                deviceId = getMacByJavaAPI();
                type = DeviceTypeEnum.MAC;
                if (isLegalMacAddress(deviceId)) {
                    return new Pair<>(type, deviceId);
                }

                final String macAddress = getMacBySystemInterface(context);
                if (isLegalMacAddress(macAddress)) {
                    // This MAC comes from WifiManager and reuses the MAC type set for the
                    // NetworkInterface attempt.
                    return new Pair<>(type, macAddress);
                }
            } catch (Throwable ignore) {
                // 出现异常时返回当前已获取到的标识
                return new Pair<>(type, deviceId);
            }
            // When nothing is usable this returns DEFAULT with "", which generateUniquePseudoId
            // treats like a missing id.
            return new Pair<>(DeviceTypeEnum.DEFAULT, "");
        }

        private String getSerialNo() {
            return "";
        }

        private String getAndroidId(Context context) {
            String androidId = null;
            try {
                androidId = PrivacyProxyCall.Proxy
                        .getString(context.getContentResolver(), "android_id");
            } catch (Exception e) {
            }
            // Returns null when the lookup throws; isLegalAndroidId rejects null.
            return androidId;
        }

        private boolean isLegalAndroidId(String deviceId) {
            return deviceId != null && !TextUtils.isEmpty(deviceId)
                    && !INVALID_ANDROID_ID.equals(deviceId);
        }

        /**
         * 通过java接口获取wlan0或eth0网络接口的macAddr
         */
        private String getMacByJavaAPI() {
            String strMacAddr = null;
            try {
                final Enumeration<NetworkInterface> localInterfaces = NetworkInterface
                        .getNetworkInterfaces();
                while (localInterfaces.hasMoreElements()) {
                    final NetworkInterface interf = localInterfaces.nextElement();
                    // The loop stops at the first interface named wlan0 or eth0, even if it has no
                    // hardware address, and in that case returns null.
                    if ("wlan0".equals(interf.getName()) || "eth0"
                            .equals(interf.getName())) { // 判断是wlan0或eth0的网络接口
                        final byte[] mac = PrivacyProxyCall.Proxy.getHardwareAddress(interf);
                        if (mac != null && mac.length != 0) {
                            final StringBuilder buf = new StringBuilder();
                            for (byte b : mac) {
                                // Byte arguments to %02X print as unsigned, so bytes 0xAC and 0x12
                                // build "AC:12:". The trailing colon is then dropped and the text
                                // lowercased, giving "ac:12".
                                buf.append(String.format("%02X:", b));
                            }
                            if (buf.length() > 0) {
                                buf.deleteCharAt(buf.length() - 1);
                            }
                            strMacAddr = buf.toString().toLowerCase(Locale.getDefault());
                        }
                        break;
                    }
                }
            } catch (Throwable ignored) {

            }
            return strMacAddr;
        }

        /**
         * 通过系统接口获取macAddr 要添加ACCESS_WIFI_STATE权限
         * <uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />
         */
        private String getMacBySystemInterface(Context context) {
            final WifiManager wifiService = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            boolean isGranted = checkPermission(context,
                    Manifest.permission.ACCESS_WIFI_STATE);
            // Without ACCESS_WIFI_STATE or a Wi-Fi service this returns "", which
            // isLegalMacAddress rejects.
            if (isGranted && wifiService != null) {
                return PrivacyProxyCall.Proxy.getMacAddress(wifiService.getConnectionInfo());
            } else {
                return "";
            }
        }

        /**
         * 依据Context检测权限（非Activity的场景），通过反射调用
         */
        private boolean checkPermission(Context context, String permission) {
            if (context == null) {
                return false;
            }
            // Context.checkSelfPermission(String) is called through reflection. Any failure,
            // including the method being absent on platform levels before API 23, yields false.
            try {
                Class clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission",
                        String.class);
                Integer result = (Integer) method.invoke(context, permission);
                return result == android.content.pm.PackageManager.PERMISSION_GRANTED;
            } catch (Throwable ex) {

            }
            return false;
        }

        private boolean isLegalMacAddress(String macAddress) {
            return !TextUtils.isEmpty(macAddress) && !INVALID_MAC_02.equals(macAddress)
                    && !INVALID_MAC_00.equals(macAddress);
        }
    }

    /**
     * 初始化uniqueId
     */
    public void init() {
        log("uniqueId now init~");
        final Source source = new Source();
        // concat subscribes to each source only after the previous one completes empty. first("")
        // keeps the first id and disposes the rest. The id is stored in uniqueId later on an io
        // thread, not before init returns.
        final Disposable clientUniqueId = Observable.concat(source.memory(),
                source.disk(),
                source.generate())
                .first("")
                .subscribe(uniqueId -> {
                    UniqueId.this.uniqueId = uniqueId;
                    log("init uniqueId=" + UniqueId.this.uniqueId);
                });
        compositeDisposable.add(clientUniqueId);
    }

    /**
     * Disposes a pending init and empties the set, which lets getUniquePseudoId start init again
     * on its next empty read.
     */
    public void release() {
        compositeDisposable.clear();
    }

    /**
     * 获取uniqueId
     */
    public synchronized String getUniquePseudoId() {
        // Answers on the calling thread, using the cached value or else the local stores. When
        // neither has an id it returns "" and starts init unless one was started since the last
        // release, so a generated id shows up only on later calls. Setting "" also turns a null
        // read into a non-null result.
        if (!TextUtils.isEmpty(uniqueId)) {
            log("getUniquePseudoId找到内存缓存=" + uniqueId);
            return uniqueId;
        }
        // A new Source reads the files without reconciling them or caching the result in that
        // Source.
        uniqueId = new Source().readFromLocal();
        log("getUniquePseudoId没有内存缓存，开始从disk读取或者生成");
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = "";
            if (compositeDisposable.size() == 0) {
                init();
            }
        }
        return uniqueId;
    }

    private static void log(String s) {
    }

}
