// Stand-in for CameraX (not served): where a recording goes.
package androidx.camera.video;

public abstract class OutputOptions {
}
