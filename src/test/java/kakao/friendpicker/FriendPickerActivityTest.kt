/*
 * Starts the picker through PickerCaller under Robolectric and checks what the screen makes of its
 * params: theme and window size, sorted rows, tabs, profile images fetched from a loopback HTTP
 * server, an error result when no params are given, and back-press handling. Robolectric's main
 * looper is paused, so each test idles it before reading views or results. The server starts only
 * when a test reads pngUrl, and it is stopped after that test.
 */
package kakao.friendpicker

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.friend.R
import com.kakao.sdk.friend.internal.InternalChatParams
import com.kakao.sdk.friend.internal.InternalFriendsParams
import com.kakao.sdk.friend.internal.InternalTabParams
import com.kakao.sdk.friend.model.ViewAppearance
import com.kakao.sdk.friend.network.model.PickerChat
import com.kakao.sdk.friend.network.model.PickerFriend
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import kakao.PickerCaller
import kakao.picker.PickerHolder
import kakao.picker.PickerSession
import kakao.sort.ProfileImageComposer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FriendPickerActivityTest {
    private val caller = PickerCaller()
    /**
     * Given out of name order, so the expected Amy-then-Zoe lists show that the screen sorts rows
     * by name.
     */
    private val friends = listOf(PickerFriend("u1", 1, "Zoe"), PickerFriend("u2", 2, "Amy"))
    private val chats = listOf(PickerChat(7, "Team", memberCount = 3))

    /**
     * Reads the name of each row currently attached to the list, top to bottom.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.name_text).text.toString()
    }

    // Serves a red 4-px PNG on loopback.
    private val server = lazy {
        // Encodes a 4 x 4 all-red bitmap as PNG bytes once, when the server is first needed.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        // Port 0 lets the system choose a free port, which is read back through address.port.
        HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Every path answers 200 with the same PNG and its exact length.
            createContext("/") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { body -> body.write(png) } }
            start()
        }
    }
    private val pngUrl get() = "http://127.0.0.1:${server.value.address.port}/a.png"

    @After
    fun stopServer() {
        // Checking isInitialized keeps tests that never read pngUrl from starting a server only to
        // stop it.
        if (server.isInitialized()) server.value.stop(0)
    }

    private fun imageAt(list: RecyclerView, row: Int) =
        (list.getChildAt(row).findViewById<ImageView>(R.id.profile_image).drawable as BitmapDrawable).bitmap

    // Images download on another thread and come back through the paused main looper; the defaults are 48 px.
    private fun awaitImage(list: RecyclerView, row: Int, width: Int): Bitmap {
        // Polls for up to 5 s; on timeout it returns whatever image the row shows, so the caller's
        // assertion reports the width it found.
        val deadline = System.currentTimeMillis() + 5000
        do {
            // The sleep gives the download thread time to work; idling then runs whatever it
            // posted back.
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        } while (imageAt(list, row).width != width && System.currentTimeMillis() < deadline)
        return imageAt(list, row)
    }

    @Test
    fun friendsParamsShowFriendsInLightPopup() {
        val activity = caller.start(friends) {
            friendsParams = InternalFriendsParams(ViewAppearance.LIGHT)
            multiSelect = true
        }.get()
        shadowOf(Looper.getMainLooper()).idle()
        // LIGHT friends params choose the day popup theme.
        assertEquals(R.style.DayOnlyPopup, activity.themeResId)
        // No dialog title bar above the picker: the window's first title is its header's.
        assertEquals("Friends", activity.findViewById<TextView>(R.id.title).text.toString())
        // 320 x 470 px screen less a 24 px status bar: the width leaves 24 px margins, the height keeps its 360 px maximum.
        assertEquals(272, activity.window.attributes.width)
        assertEquals(360, activity.window.attributes.height)
        assertEquals(listOf("Amy", "Zoe"), names(activity.findViewById(R.id.recycler_view)))
    }

    @Test
    fun chatParamsShowChatsInDarkFullScreen() {
        val activity = caller.start(chats = chats) { chatParams = InternalChatParams(ViewAppearance.DARK) }.get()
        shadowOf(Looper.getMainLooper()).idle()
        // DARK chat params choose the night full-screen theme, whose window takes the whole 320 px
        // width.
        assertEquals(R.style.NightOnlyFull, activity.themeResId)
        assertEquals(320, activity.window.attributes.width)
        assertEquals(listOf("Team"), names(activity.findViewById(R.id.recycler_view)))
    }

    @Test
    fun friendRowsShowDownloadedImagesAndKeepTheDefaultOnError() {
        // Port 1 on loopback normally has no listener, so this download is expected to fail.
        val unreachable = PickerFriend("u1", 1, "Amy", "http://127.0.0.1:1/a.png")
        val activity = caller.start(listOf(unreachable, PickerFriend("u2", 2, "Zoe", pngUrl))) {
            friendsParams = InternalFriendsParams(ViewAppearance.LIGHT)
        }.get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Row 1 is Zoe: her 4 px red download has replaced the 48 px default.
        assertEquals(Color.RED, awaitImage(list, 1, 4).getPixel(0, 0))
        // One download at a time: Amy's failure came back before Zoe's image.
        assertEquals(48, imageAt(list, 0).width)
    }

    @Test
    fun chatWithMemberImagesShowsThemComposedAndCached() {
        // Three member images, all from the local server, feed one composed picture for chat 17.
        val chat = PickerChat(17, "Team", displayMemberImages = List(3) { pngUrl })
        val activity = caller.start(chats = listOf(chat)) { chatParams = InternalChatParams(ViewAppearance.LIGHT) }.get()
        val bitmap = awaitImage(activity.findViewById(R.id.recycler_view), 0, 110)
        // The composed bitmap is the very object cached under the chat's id, 17.
        assertSame(ProfileImageComposer.memoryCache.get(17), bitmap)
    }

    @Test
    fun tabParamsShowFriendsAndChatsUnderTabs() {
        val activity = caller.start(friends, chats) {
            // Tab params, together with the secondary friends params and the chat params, give the
            // Friends and Chats tabs checked below.
            tabParams = InternalTabParams()
            secondaryFriendsParams = InternalFriendsParams()
            chatParams = InternalChatParams()
        }.get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("Friends", "Chats"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertEquals(listOf("Amy", "Zoe"), names(activity.findViewById(R.id.recycler_view)))
        tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        // The tabs' fragments live in the child manager of the single top-level fragment.
        val fragments = activity.supportFragmentManager.fragments.single().childFragmentManager.fragments
        // Selecting tab 1 resumes a ChatFragment among them.
        assertTrue(fragments.any { it is ChatFragment && it.isResumed })
    }

    @Test
    fun noParamsSendIllegalState() {
        // With no params the config is null; the screen finishes in onCreate, so PickerCaller
        // returns without starting it.
        val activity = caller.start { }.get()
        assertTrue(activity.isFinishing)
        // The error comes back as a ClientError under key.exception.
        val error = caller.results.single().second.getSerializable("key.exception") as ClientError
        assertEquals(ClientErrorCause.IllegalState, error.reason)
    }

    @Test
    fun backPopsTheBackStackThenAtFirstScreenCancelsAndClearsSession() {
        val activity = caller.start(friends) { friendsParams = InternalFriendsParams() }.get()
        // A bare fragment on the back stack gives the first back press something to pop.
        activity.supportFragmentManager.beginTransaction().add(R.id.fragment_container, Fragment()).addToBackStack(null).commit()
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(caller.results.isEmpty())
        activity.onBackPressedDispatcher.onBackPressed()
        // At the first screen, back sends code 0 with a Cancelled error, clears the session and
        // the data source, and finishes the screen.
        val (code, data) = caller.results.single()
        assertEquals(0, code)
        assertEquals(ClientErrorCause.Cancelled, (data.getSerializable("key.exception") as ClientError).reason)
        assertNull(PickerSession.instance)
        assertNull(PickerHolder.dataSource)
        assertTrue(activity.isFinishing)
    }
}
