/*
 * Describes the camera capture layout as a data binding: an abstract ViewDataBinding that exposes
 * the preview surface, the cover view, the overlay container and four image buttons as final
 * fields. Both inflate overloads end in inflateInternal, which inflates the layout and returns the
 * binding for it.
 */
package com.melberix.toolssdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melberix.toolssdk.R;
import com.melberix.toolssdk.func.camera.KnCameraCoverView;

public abstract class ToolsdkCameraKnCaptureBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cameraCapture;

  @NonNull
  public final ImageView cameraClose;

  @NonNull
  public final ImageView cameraRotation;

  @NonNull
  public final ImageView cameraSwitch;

  @NonNull
  public final KnCameraCoverView coverView;

  @NonNull
  public final ConstraintLayout overlayContainer;

  @NonNull
  public final PreviewView previewView;

  public ToolsdkCameraKnCaptureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cameraCapture, ImageView cameraClose, ImageView cameraRotation,
      ImageView cameraSwitch, KnCameraCoverView coverView, ConstraintLayout overlayContainer,
      PreviewView previewView) {
    // Hands the binding component, root view and tracked local field count to ViewDataBinding
    // before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraCapture = cameraCapture;
    this.cameraClose = cameraClose;
    this.cameraRotation = cameraRotation;
    this.cameraSwitch = cameraSwitch;
    this.coverView = coverView;
    this.overlayContainer = overlayContainer;
    this.previewView = previewView;
  }

  @NonNull
  public static ToolsdkCameraKnCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which is whatever the app last set as default,
    // possibly none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ToolsdkCameraKnCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view binding classes, attachment here is handled by the data binding library and
    // the root argument is passed straight through.
    return ViewDataBinding.<ToolsdkCameraKnCaptureBinding>inflateInternal(inflater, R.layout.toolsdk_camera_kn_capture, root, attachToRoot, component);
  }
}
