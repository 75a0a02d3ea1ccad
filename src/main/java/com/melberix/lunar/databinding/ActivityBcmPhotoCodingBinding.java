/*
 * Declares the typed view fields for a screen built around a CameraX PreviewView and a
 * CropImageView, with hint views, a control bar holding two clickable entries (each a view, an
 * icon and a text) and a take-photo image. The class is abstract and only stores what its
 * constructor receives. A subclass finds the views and passes them in, together with the binding
 * component, root and observed-field count that ViewDataBinding keeps.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melberix.lunar.photocoding.view.CropImageView;
import com.melberix.lunar.view.FontTextView;

public abstract class ActivityBcmPhotoCodingBinding extends ViewDataBinding {
  public final View bgView;

  public final View clickView1;

  public final FontTextView clickView1Content;

  public final ImageView clickView1Icon;

  public final View clickView2;

  public final FontTextView clickView2Content;

  public final ImageView clickView2Icon;

  public final ConstraintLayout controlView;

  public final CropImageView cropPhoto;

  public final ImageView hintImg;

  public final ConstraintLayout hintView;

  public final PreviewView previewView;

  public final View reference;

  public final ImageView takePhoto;

  /**
   * Each parameter is stored as given, with no null checks, so a subclass must pass the arguments
   * in field order. Swapping two arguments of the same type, such as clickView1Icon and
   * clickView2Icon, still compiles but binds the wrong views.
   */
  public ActivityBcmPhotoCodingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bgView, View clickView1, FontTextView clickView1Content, ImageView clickView1Icon,
      View clickView2, FontTextView clickView2Content, ImageView clickView2Icon,
      ConstraintLayout controlView, CropImageView cropPhoto, ImageView hintImg,
      ConstraintLayout hintView, PreviewView previewView, View reference, ImageView takePhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgView = bgView;
    this.clickView1 = clickView1;
    this.clickView1Content = clickView1Content;
    this.clickView1Icon = clickView1Icon;
    this.clickView2 = clickView2;
    this.clickView2Content = clickView2Content;
    this.clickView2Icon = clickView2Icon;
    this.controlView = controlView;
    this.cropPhoto = cropPhoto;
    this.hintImg = hintImg;
    this.hintView = hintView;
    this.previewView = previewView;
    this.reference = reference;
    this.takePhoto = takePhoto;
  }
}
