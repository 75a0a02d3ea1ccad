/*
 * Holds the same four typed views as the other preview binding: a close image, a photo view, a
 * second image and a shaped text view. It is kept as a separate type so that its own
 * implementation class can extend it. Each final field is assigned once, after ViewDataBinding
 * receives the component, root and local field count.
 */
package com.melberix.lunar.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.melberix.ui.photoview.CvPhotoView;

import com.melberix.shapeableui.shape.CvShapeTextView;

public abstract class ViewUploadPicturePreviewPadNewBinding
	extends ViewDataBinding {

	@NonNull public final ImageView				ivClose;
	@NonNull public final CvPhotoView			ivPreviewImg;
	@NonNull public final ImageView				srPreviewUpload;
	@NonNull public final CvShapeTextView		tvTakePictureAgain;

	@SuppressWarnings("deprecation") public ViewUploadPicturePreviewPadNewBinding(
		final Object _bindingComponent,
		final View _root,
		final int _localFieldCount,
		final ImageView ivClose,
		final CvPhotoView ivPreviewImg,
		final ImageView srPreviewUpload,
		final CvShapeTextView tvTakePictureAgain) {

		super(_bindingComponent, _root, _localFieldCount);
		this.ivClose = ivClose;
		this.ivPreviewImg = ivPreviewImg;
		this.srPreviewUpload = srPreviewUpload;
		this.tvTakePictureAgain = tvTakePictureAgain;

	}

}
