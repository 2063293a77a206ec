/*
 * Handles Firebase push traffic: a new token is saved with Hawk and sent to the server, and a data
 * message that names a content becomes a notification which starts SplashActivity with the content
 * and reply ids. retrofit is injected in onCreate from the application's network component, which
 * must happen before onNewToken uses it.
 */
package net.welvivia.dogdrip.fcm

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import net.welvivia.dogdrip.DogdripApplication
import net.welvivia.dogdrip.R
import net.welvivia.dogdrip.network.DogdripCallback
import net.welvivia.dogdrip.network.DogdripService
import net.welvivia.dogdrip.ui.SplashActivity
import retrofit2.Retrofit

class MyFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var retrofit: Retrofit

    override fun onCreate() {
        super.onCreate()
        (application as DogdripApplication).netComponent!!.inject(this)
    }

    override fun onNewToken(token: String) {
        Hawk.put("FCM_TOKEN", token)
        retrofit.create(DogdripService::class.java)
            .requestAddToken(DogdripService.Factory.createRegistFCMTokenRequestBody(token))
            .enqueue(DogdripCallback())
    }

    // A message about a content opens it (and the reply) through SplashActivity, as a start by push
    override fun onMessageReceived(message: RemoteMessage) {
        // A message without content_uid is dropped with no notification; reply_uid may be absent
        // and is then put as a null extra.
        val contentUid = message.data["content_uid"] ?: return
        val intent = Intent(this, SplashActivity::class.java)
            .putExtra("content_uid", contentUid)
            .putExtra("reply_uid", message.data["reply_uid"])
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The content uid's hash is the request code, so two pushes for one content share a
        // PendingIntent and FLAG_UPDATE_CURRENT swaps in the newer reply_uid, while different
        // contents keep separate intents unless their hashes collide.
        val pendingIntent = PendingIntent.getActivity(
            this, contentUid.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val manager = NotificationManagerCompat.from(this)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(getString(R.string.app_name)).build()
        )
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(message.notification?.title ?: getString(R.string.app_name))
            .setContentText(message.notification?.body ?: message.data["message"])
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // The same hash serves as the notification id, so a later push for one content replaces
        // its earlier notification instead of adding another.
        manager.notify(contentUid.hashCode(), notification)
    }

    companion object {
        private const val CHANNEL_ID = "push"
    }
}
