/*
 * Pager holder whose item view is the page's zoomable photo view.
 */
package com.melberix.lunar.pop

import androidx.recyclerview.widget.RecyclerView

import cn.melberix.ui.photoview.CvPhotoView

class PreviewImageViewHolder(val imageView: CvPhotoView) : RecyclerView.ViewHolder(imageView)
