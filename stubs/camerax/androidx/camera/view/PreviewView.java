// Stand-in for CameraX (not served): shows a bound Preview's frames (an image of the camera's
// scene) and reports IDLE or STREAMING.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class PreviewView extends FrameLayout {
    public enum ImplementationMode {
        PERFORMANCE, COMPATIBLE
    }

    public enum StreamState {
        IDLE, STREAMING
    }

    public enum ScaleType {
        FILL_START, FILL_CENTER, FILL_END, FIT_START, FIT_CENTER, FIT_END
    }

    private final ImageView frameView;
    private final MutableLiveData<StreamState> streamState = new MutableLiveData<>(StreamState.IDLE);
    private ImplementationMode implementationMode = ImplementationMode.PERFORMANCE;
    private ScaleType scaleType = ScaleType.FILL_CENTER;
    private Preview preview;

    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
        @Override
        public void onPreview(Preview p) {
            post(() -> {
                preview = p;
                frameView.setImageBitmap(p == null ? null : p.frame());
                streamState.setValue(p == null ? StreamState.IDLE : StreamState.STREAMING);
            });
        }
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameView = new ImageView(context);
        // Always center-crop: setScaleType only stores its value, unlike CameraX, which rescales
        // the preview to match.
        frameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public ImplementationMode getImplementationMode() {
        return implementationMode;
    }

    /**
     * Stored only; nothing here changes with the mode.
     */
    public void setImplementationMode(ImplementationMode mode) {
        this.implementationMode = mode;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public LiveData<StreamState> getPreviewStreamState() {
        return streamState;
    }

    /** The frame on screen, or null while nothing streams. */
    public Bitmap getBitmap() {
        return preview == null ? null : preview.frame();
    }
}
