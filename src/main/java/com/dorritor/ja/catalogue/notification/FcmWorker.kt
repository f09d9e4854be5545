/*
 * Runs the jobs queued by FcmService. Each job carries either a push payload or a registration
 * token under fixed input keys, and createWork branches on which one is present. A payload is
 * parsed into NotificationMessage and then shown in one of two ways: as a payment-completion
 * notification right away, or after the message is fetched through NotificationUseCase. A token is
 * registered for the device and, outside the soft login flow, for the member. showPushNotification
 * builds the custom-layout notification and posts it through showNotification, either directly or
 * through NotificationImageTarget once an image loads.
 */
package com.dorritor.ja.catalogue.notification

import account.isSoftLoginFlow
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import com.google.gson.Gson
import com.dorritor.ph.catalogue.R
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Provider
import model.NotificationMessage
import preferences.AccountPreferences
import push.ChildWorkerFactory
import push.NotificationUseCase
import timber.log.Timber
import tracking.AppsFlyerManager
import util.hasValue
import util.imageLoader

class FcmWorker constructor(
  appContext: Context,
  private val params: WorkerParameters,
  private val notificationUseCase: NotificationUseCase,
  private val appsFlyerManager: AppsFlyerManager,
  private val accountPreferences: AccountPreferences
) : RxWorker(appContext, params) {

  private val disposables = CompositeDisposable()

  /**
   * Stopping disposes the injected use case as well as this worker's own disposables.
   */
  override fun onStopped() {
    super.onStopped()
    disposables.dispose()
    notificationUseCase.dispose()
  }

  override fun createWork(): Single<Result> {
    val messageData = params.inputData.getString("message data")
    val registrationToken = params.inputData.getString("registration token")

    // Message data is checked first. If neither key is set, the work fails.
    return when {
      messageData != null -> {
        Timber.d("FcmWorker :: handleMessage")
        // The push is reported to AppsFlyer as soon as parsing succeeds, whichever branch follows.
        val msg = Gson().fromJson(messageData, NotificationMessage::class.java).also {
          appsFlyerManager.onPushReceived()
        }
        when {
          msg.type == "PAYMENT_COMPLETION" -> {
            // A tap opens the member URL with the title and body query-encoded. For title "Paid"
            // and body "A B", the query ends with title=Paid&body=A%20B, and a missing title or
            // body becomes an empty string.
            showPushNotification(
                message = msg.body ?: "",
                url = "https://www.shop.example/app/jp/member?payComplete=true&title=${Uri.encode(msg.title ?: "")}&body=${Uri.encode(msg.body ?: "")}",
                messageId = null,
                title = msg.title,
                messageDeliveryId = "",
                imageUrl = null,
                deliveryIdType = msg.deliveryIdType
            )
            notificationUseCase.onPaymentCompleted(msg.body)

            Single.just(Result.success())
          }

          // Any other message that lacks a url or a messageId ends in failure.
          msg.url != null && msg.messageId != null -> {
            // The fetched item itself is not read; the notification is built from the push fields
            // once the fetch emits. singleOrError fails the work unless the stream yields exactly
            // one item, and errors are logged first.
            notificationUseCase.fetchMessage(msg.messageId, msg.deliveryId ?: "")
              .map {
                showPushNotification(
                    message = msg.body ?: "",
                    url = msg.url,
                    messageId = msg.messageId,
                    title = msg.title,
                    messageDeliveryId = msg.deliveryId,
                    imageUrl = null,
                    deliveryIdType = msg.deliveryIdType
                )
                Result.success()
              }
              .doOnError { Timber.e(it) }
              .singleOrError()
          }

          else -> Single.just(Result.failure())
        }
      }

      registrationToken != null -> {
        notificationUseCase.registerDeviceToken(registrationToken).andThen(
            if (!accountPreferences.isSoftLoginFlow()) {
              notificationUseCase.registerMemberToken(registrationToken, true)
            } else {
              Completable.complete()
            })
            .onErrorResumeWith { it.onComplete() }
            .doOnSubscribe { Timber.d("FcmWorker :: registerToken") }
            .toSingle { Result.success() }
      }

      else -> Single.just(Result.failure())
    }
  }

  private fun showPushNotification(
    message: String,
    url: String?,
    messageId: String?,
    title: String?,
    messageDeliveryId: String?,
    imageUrl: String?,
    deliveryIdType: String?
  ) {
    val packageManager = applicationContext.packageManager
    val notificationIntent = packageManager.getLaunchIntentForPackage("com.dorritor.ph.catalogue")?.let {
      // The URL, the ids and the extras are attached only when hasValue(url) holds. Otherwise the
      // tap just launches the app.
      if (hasValue(url)) {
        it.data = Uri.parse(url)
        it.putExtra("messageId", messageId)
        it.putExtra("messageDeliveryId", messageDeliveryId)
        it.putExtra("delivery_id_type", deliveryIdType)

        it.putExtra("sp_key", PendingIntent.getActivity(applicationContext, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
      }

      // CLEAR_TASK removes the app's existing task, so a tap starts the launch activity afresh
      // with this intent.
      it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
      it
    }
    // With FLAG_ONE_SHOT this intent can be sent only once. The worker's id as request code keeps
    // it apart from other notifications' intents for the same URL.
    val contentIntent = PendingIntent.getActivity(
        applicationContext, id.hashCode(), notificationIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
    val channelId = applicationContext.getString(R.string.default_notification_channel_id)
    val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    // The collapsed and expanded layouts show the same text. A null title falls back to the app's
    // default notification title string.
    val smallView = RemoteViews(applicationContext.packageName, R.layout.push_collapsed).apply {
      setTextViewText(
          R.id.push_collapsed_title, title ?: applicationContext.getString(R.string.text_app_notification_title))
      setTextViewText(R.id.push_collapsed_message, message)
    }

    val bigView = RemoteViews(applicationContext.packageName, R.layout.push_expanded).apply {
      setTextViewText(
          R.id.push_expanded_title, title ?: applicationContext.getString(R.string.text_app_notification_title))
      setTextViewText(R.id.push_expanded_message, message)
    }

    // DecoratedCustomViewStyle keeps the system decoration around the custom views. Auto-cancel
    // removes the notification once it is tapped.
    val notificationBuilder = NotificationCompat.Builder(applicationContext, channelId)
        .setSmallIcon(R.drawable.ic_notification)
        .setStyle(NotificationCompat.DecoratedCustomViewStyle())
        .setCustomContentView(smallView)
        .setCustomBigContentView(bigView)
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setContentIntent(contentIntent)

    // With an image, posting is deferred to NotificationImageTarget, which posts whether or not
    // the load succeeds.
    if (hasValue(imageUrl)) {
      imageLoader(applicationContext)
          .asBitmap()
          .load(imageUrl)
          .into(NotificationImageTarget(smallView, bigView, this, notificationBuilder))
    } else {
      showNotification(notificationBuilder.build())
    }
  }

  fun showNotification(notification: Notification) = with(applicationContext) {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    // Creating a channel whose id already exists does not reset the user's settings for it, so
    // this can run on every post.
    val channel =
      NotificationChannel(getString(R.string.default_notification_channel_id), getString(R.string.text_app_notification_default_channel), NotificationManager.IMPORTANCE_DEFAULT)
    notificationManager.createNotificationChannel(channel)

    // The id is the low 32 bits of the current time in milliseconds. Posts made at different
    // milliseconds get different ids and do not replace one another.
    val notificationId = System.currentTimeMillis().toInt()

    notificationManager.notify(notificationId, notification)
  }

  /**
   * A use case is taken from the Provider for each worker created, and each worker disposes the
   * one it received in onStopped.
   */
  class WorkerFactory(
    val notificationUseCase: Provider<NotificationUseCase>,
    val appsFlyerManager: AppsFlyerManager,
    val accountPreferences: AccountPreferences
  ) :
      ChildWorkerFactory {

    override fun create(
      appContext: Context,
      params: WorkerParameters
    ): FcmWorker {
      return FcmWorker(appContext, params, notificationUseCase.get(), appsFlyerManager, accountPreferences)
    }
  }
}
