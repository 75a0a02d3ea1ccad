/*
 * Binds the pad variant of the four-view preview layout. The public constructor maps four slots
 * with ViewDataBinding.mapBindings and passes them to the array constructor. That constructor
 * casts the slots for the superclass, clears their tags and the root tag, then calls
 * invalidateAll. With no variables or observed fields, executeBindings only clears mDirtyFlags and
 * updates no view.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked") public class ViewUploadPicturePreviewPadNewBindingImpl
	extends ViewUploadPicturePreviewPadNewBinding {

	@Nullable public static final androidx.databinding.ViewDataBinding.IncludedLayouts	sIncludes =
		null;
	@Nullable public static final android.util.SparseIntArray							sViewsWithIds =
		null;

	/**
	 * Holds -1 until the constructor's invalidateAll sets it to 1; executeBindings sets it to 0,
	 * so hasPendingBindings then reports false.
	 */
	public long mDirtyFlags = -1;

	public ViewUploadPicturePreviewPadNewBindingImpl(
		@NonNull final androidx.databinding.DataBindingComponent bindingComponent,
		@NonNull final View[] roots) {

		// A size of 4 covers slots 0 to 3; index 3, the highest read below, is the shaped text
		// view.
		this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4,sIncludes, sViewsWithIds));

	}

	public ViewUploadPicturePreviewPadNewBindingImpl(
		final androidx.databinding.DataBindingComponent bindingComponent,
		final View[] root,
		final Object[] bindings) {

		super(
			bindingComponent,
			root[0],
			0,
			(android.widget.ImageView)bindings[1],
			(cn.melberix.ui.photoview.CvPhotoView)bindings[0],
			(android.widget.ImageView)bindings[2],
			(com.melberix.shapeableui.shape.CvShapeTextView)bindings[3]);

		this.ivClose.setTag(null);
		this.ivPreviewImg.setTag(null);
		this.srPreviewUpload.setTag(null);
		this.tvTakePictureAgain.setTag(null);
		setRootTag(root);

		invalidateAll();

	}

	@Override public void invalidateAll() {

		synchronized (this) {
			mDirtyFlags = 1;
		}
		requestRebind();

	}

	@Override public boolean hasPendingBindings() {

		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;

	}

	@Override public boolean setVariable(final int variableId,final Object variable) {

		return true;

	}

	@Override public boolean onFieldChange(
		final int localFieldId,
		final Object object,
		final int fieldId) {

		return false;

	}

	@Override public void executeBindings() {

		synchronized (this) {
			mDirtyFlags = 0;
		}

	}

}
