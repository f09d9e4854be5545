/*
 * Glide target that finishes a push notification deferred by FcmWorker. On success, the bitmap
 * goes into both custom layouts. In either case the worker then posts the builder's notification,
 * so a failed image load still shows the text.
 */
package com.dorritor.ja.catalogue.notification

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorritor.ph.catalogue.R
import timber.log.Timber

class NotificationImageTarget(
  private val collapsedViews: RemoteViews,
  private val expandedViews: RemoteViews,
  private val worker: FcmWorker,
  private val builder: NotificationCompat.Builder
) : CustomTarget<Bitmap>() {

  override fun onLoadCleared(placeholder: Drawable?) {}

  override fun onResourceReady(
    resource: Bitmap,
    transition: Transition<in Bitmap>?
  ) {
    // The builder holds these same RemoteViews instances, so setting the images before build puts
    // them into the posted notification.
    collapsedViews.setImageViewBitmap(R.id.push_collapsed_image, resource)
    expandedViews.setImageViewBitmap(R.id.push_expanded_image, resource)

    worker.showNotification(builder.build())
  }

  override fun onLoadFailed(errorDrawable: Drawable?) {
    Timber.d("FcmWorker :: Load image failed")

    worker.showNotification(builder.build())
  }
}
