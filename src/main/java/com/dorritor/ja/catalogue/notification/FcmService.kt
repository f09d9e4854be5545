/*
 * Receives Firebase pushes and token refreshes and hands each one to FcmWorker as a one-time
 * WorkManager job, with the payload carried as string input data. onMessageReceived turns the
 * whole data map into one JSON string under "message data" and then records in preferences that a
 * push arrived. onNewToken stores the token on the payment preferences and then queues it under
 * "registration token". Both go through startJob, which also uses the tag as the unique work name.
 */
package com.dorritor.ja.catalogue.notification

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.android.AndroidInjection
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONObject
import payment.PaymentHelper
import preferences.CommonPreferencesDataManager
import timber.log.Timber

class FcmService : FirebaseMessagingService() {

  @Inject
  lateinit var commonPreferencesDataManager: CommonPreferencesDataManager

  @Inject
  lateinit var paymentHelper: PaymentHelper

  private val disposables = CompositeDisposable()

  override fun onCreate() {
    // Injection runs before super.onCreate so both injected fields are set before any message or
    // token callback uses them.
    AndroidInjection.inject(this)
    super.onCreate()
  }

  override fun onDestroy() {
    disposables.dispose()
    super.onDestroy()
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage) {
    // A message with no data payload is neither queued nor recorded.
    if (remoteMessage.data.isNotEmpty()) {
      val messageData = JSONObject(remoteMessage.data).toString()

      val extras = hashMapOf<String, String?>()
      extras["message data"] = messageData
      startJob("firebase message job", extras)

      // This waits at most 200 ms. The logged value is true if the save finished in time and false
      // if it timed out.
      commonPreferencesDataManager.saveNotificationReceivedTime(true).ignoreElement().blockingAwait(200L, TimeUnit.MILLISECONDS).also {
        Timber.d("Finished saving time to receive push notification: $it")
      }
    }
  }

  override fun onNewToken(token: String) {
    val extras = hashMapOf<String, String?>()
    extras["registration token"] = token

    paymentHelper.appPreferences.pushToken = token
    startJob("firebase token job", extras)
  }

  private fun startJob(tag: String, extras: HashMap<String, String?>) {
    Timber.d("Start Job : $tag , extras : $extras")

    val workRequest = OneTimeWorkRequest.Builder(FcmWorker::class.java)
        .addTag(tag)
        .setInputData(Data.Builder().putAll(extras).build())
        .build()

    // With REPLACE, any unfinished job under the same tag is cancelled. A second message that
    // arrives before the first job finishes therefore supersedes it.
    WorkManager.getInstance(applicationContext).enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, listOf(workRequest))
  }
}
