// Stand-in for CameraX (not served): video qualities.
package androidx.camera.video;

public final class Quality {
    public static final Quality SD = new Quality("SD", 480);
    public static final Quality HD = new Quality("HD", 720);
    public static final Quality FHD = new Quality("FHD", 1080);
    public static final Quality UHD = new Quality("UHD", 2160);
    /**
     * Aliases of SD and UHD, not per-device choices as in CameraX.
     */
    public static final Quality LOWEST = SD;
    public static final Quality HIGHEST = UHD;

    final String name;
    final int height;

    private Quality(String name, int height) {
        this.name = name;
        this.height = height;
    }

    @Override
    public String toString() {
        return name;
    }
}
