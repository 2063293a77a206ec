/*
 * Declares a singleton-scoped Dagger component built from AppModule and NetModule. Each inject
 * method fills the @Inject fields of one activity or service type. A caller gets the component
 * from the application and must call inject before it reads any injected field, as SplashActivity
 * does in onCreate before it uses retrofit.
 */
package net.welvivia.dogdrip.injection.component

import dagger.Component
import javax.inject.Singleton
import net.welvivia.dogdrip.fcm.MyFirebaseMessagingService
import net.welvivia.dogdrip.injection.module.AppModule
import net.welvivia.dogdrip.injection.module.NetModule
import net.welvivia.dogdrip.ui.SplashActivity
import net.welvivia.dogdrip.ui.bookmark.BookmarkActivity
import net.welvivia.dogdrip.ui.main.MainActivity
import net.welvivia.dogdrip.ui.myreply.MyReplyActivity
import net.welvivia.dogdrip.ui.reply.ReplyActivity
import net.welvivia.dogdrip.ui.setting.InAppNoticeActivity
import net.welvivia.dogdrip.ui.setting.SettingActivity
import net.welvivia.dogdrip.ui.setting.push.SettingPushActivity

@Singleton
@Component(modules = [AppModule::class, NetModule::class])
interface NetComponent {
    /**
     * Dagger picks the overload by the argument's static type, so each new injectable screen needs
     * its own method here.
     */
    fun inject(activity: MainActivity)
    fun inject(activity: ReplyActivity)
    fun inject(activity: InAppNoticeActivity)
    fun inject(activity: SettingActivity)
    fun inject(service: MyFirebaseMessagingService)
    fun inject(activity: SplashActivity)
    fun inject(activity: BookmarkActivity)
    fun inject(settingPushActivity: SettingPushActivity)
    fun inject(activity: MyReplyActivity)
}
