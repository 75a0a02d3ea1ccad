/*
 * Exposes the views of a layout as typed fields. The public constructor has
 * ViewDataBinding.mapBindings collect the views into a nine-slot array and passes it to the array
 * constructor. That constructor hands slots 3 to 8 to the superclass, keeps slots 0 to 2 as plain
 * views, clears every view's tag and the root tag, then calls invalidateAll. There are no
 * variables or observed fields, so a rebind only moves mDirtyFlags between 1 and 0 and never
 * writes to a view.
 */
package com.melberix.lunar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unchecked") public class ViewUploadFilePadBindingImpl
	extends ViewUploadFilePadBinding {

	@Nullable public static final androidx.databinding.ViewDataBinding.IncludedLayouts	sIncludes =
		null;
	@Nullable public static final android.util.SparseIntArray							sViewsWithIds =
		null;

	/**
	 * Slots 0 to 2 of the mapped array are kept here as plain View fields instead of going to the
	 * superclass constructor.
	 */
	@NonNull public final android.view.View	mboundView0;
	@NonNull public final android.view.View	mboundView1;
	@NonNull public final android.view.View	mboundView2;

	/**
	 * Starts at -1 so that bindings count as pending even before the constructor's invalidateAll
	 * sets it to 1; executeBindings later resets it to 0.
	 */
	public long mDirtyFlags = -1;

	public ViewUploadFilePadBindingImpl(
		@NonNull final androidx.databinding.DataBindingComponent bindingComponent,
		@NonNull final View[] roots) {

		// The array size of 9 must exceed the highest slot the array constructor reads, which is
		// index 8, or that read fails.
		this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9,sIncludes, sViewsWithIds));

	}

	public ViewUploadFilePadBindingImpl(
		final androidx.databinding.DataBindingComponent bindingComponent,
		final View[] root,
		final Object[] bindings) {

		super(
			bindingComponent,
			root[0],
			0,
			(android.widget.ImageView)bindings[4],
			(com.airbnb.lottie.LottieAnimationView)bindings[3],
			(android.widget.ProgressBar)bindings[5],
			(com.melberix.shapeableui.shape.CvShapeTextView)bindings[7],
			(com.melberix.shapeableui.shape.CvShapeTextView)bindings[8],
			(android.widget.TextView)bindings[6]);

		this.ivNetworkError.setTag(null);
		this.lavLoad.setTag(null);
		this.mboundView0 = (android.view.View)bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (android.view.View)bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (android.view.View)bindings[2];
		this.mboundView2.setTag(null);
		this.pbProgress.setTag(null);
		this.tvCancel.setTag(null);
		this.tvContinueUpload.setTag(null);
		this.tvGoToWork.setTag(null);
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
