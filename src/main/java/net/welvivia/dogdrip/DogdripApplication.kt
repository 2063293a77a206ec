/*
 * Sets up the app once per process. It stores itself in dogdripContext, plants a Timber debug
 * tree, starts Firebase, Hawk and DataManager, and builds the network component. It also counts
 * started activities to tell whether the app is in the background.
 */
package net.welvivia.dogdrip

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.provider.Settings
import com.google.firebase.FirebaseApp
import net.welvivia.dogdrip.data.DataManager
import net.welvivia.dogdrip.injection.component.DaggerNetComponent
import net.welvivia.dogdrip.injection.component.NetComponent
import net.welvivia.dogdrip.injection.module.AppModule
import net.welvivia.dogdrip.injection.module.NetModule
import net.welvivia.dogdrip.utils.HawkWrapper
import timber.log.Timber

class DogdripApplication : Application(), Application.ActivityLifecycleCallbacks {

    var netComponent: NetComponent? = null
    /**
     * Started minus stopped activities; it is 0 before the first activity starts and after the
     * last one stops.
     */
    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        dogdripContext = this
        Timber.plant(Timber.DebugTree())
        FirebaseApp.initializeApp(this)
        HawkWrapper.init(this)
        DataManager.init(this)
        registerActivityLifecycleCallbacks(this)

        // The network module gets its base URL from getBaseUrl, so the system property must be set
        // before onCreate for it to take effect.
        netComponent = DaggerNetComponent.builder()
            .appModule(AppModule(this))
            .netModule(NetModule(getBaseUrl()))
            .build()
    }

    /**
     * An empty string stands for a missing ANDROID_ID.
     */
    fun getAndroidId(): String = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun isBackground(): Boolean = startedActivities == 0

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /** A setting (Java system property) may point the app at another server, e.g. one on this machine. */
        const val BASE_URL_PROPERTY = "dogdrip.baseUrl"

        var dogdripContext: DogdripApplication? = null
            private set

        fun getBaseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: "https://" + BuildConfig.BASE_URL
    }
}
