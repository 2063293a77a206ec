/*
 * Runs the settings screen: account controls, local switches kept in Hawk, push on or off through
 * the server, and the split of menu items between two draggable lists. Login and my page open in
 * an embedded web view, which hides again on back or after its loginSuccess action stores the user
 * and cookie. Logging in or out and toggling dark mode set needGoMain, which finish hands back to
 * the caller in a RESULT_OK result. The user is bound from local state first, and the server
 * refresh redraws it later.
 */
package net.welvivia.dogdrip.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.DragEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import net.welvivia.dogdrip.BR
import net.welvivia.dogdrip.DogdripApplication
import net.welvivia.dogdrip.R
import net.welvivia.dogdrip.ThemeManager
import net.welvivia.dogdrip.UserManager
import net.welvivia.dogdrip.data.models.MenuSetting
import net.welvivia.dogdrip.data.models.User
import net.welvivia.dogdrip.databinding.ActivitySettingBinding
import net.welvivia.dogdrip.network.DogdripCallback
import net.welvivia.dogdrip.network.DogdripService
import net.welvivia.dogdrip.network.res.NetResult
import net.welvivia.dogdrip.ui.main.MainActivity
import net.welvivia.dogdrip.ui.setting.listview.Item
import net.welvivia.dogdrip.ui.setting.listview.LinearLayoutListView
import net.welvivia.dogdrip.ui.setting.listview.PassObject
import net.welvivia.dogdrip.ui.setting.listview.ViewHolder
import net.welvivia.dogdrip.ui.setting.push.SettingPushActivity
import net.welvivia.dogdrip.utils.RequestUrlBuilder
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit

class SettingActivity : AppCompatActivity() {

    @Inject
    lateinit var retrofit: Retrofit

    lateinit var binding: ActivitySettingBinding

    // MainActivity reloads its main page when the theme changed or the user logged in or out
    private var needGoMain = false

    private lateinit var menuSetting: MenuSetting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.changeActivityTheme(this)
        (application as DogdripApplication).netComponent!!.inject(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting)

        supportActionBar?.apply {
            title = "설정"
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // Only the dark mode switch sets needGoMain; zoom and continued view are just saved.
        initSwitch(binding.darkMode, ThemeManager.KEY_DARK_MODE) { needGoMain = true }
        initSwitch(binding.zoom, "zoomOnOff") {}
        initSwitch(binding.continuedView, "continuedView") {}
        // A click listener rather than a checked-change one, so setChecked from bindUser never
        // sends a request; on click the switch already shows its new state.
        binding.push.setOnClickListener { requestPushOnOff(binding.push.isChecked) }

        binding.login.setOnClickListener { openWebView(RequestUrlBuilder().loginUriBuild()) }
        binding.mypage.setOnClickListener { openWebView(RequestUrlBuilder().mypageUriBuild()) }
        binding.logout.setOnClickListener {
            UserManager.getInstance().logout()
            needGoMain = true
            bindUser()
        }
        // Login in the embedded page ends through this action, whose URI carries the user fields
        // read in loginSuccess.
        binding.webview.addAction("loginSuccess") { view, uri -> loginSuccess(view, uri) }

        binding.pushSetting.setOnClickListener { startActivity(Intent(this, SettingPushActivity::class.java)) }
        binding.adRemove.setOnClickListener {
            startActivityForResult(Intent(this, InAppNoticeActivity::class.java), MainActivity.REQUEST_CODE_INAPP)
        }

        initMenuLists()
        bindUser()
        requestUserInfo()
    }

    /**
     * Loads a switch from Hawk under key, false when unset, and saves each change back before
     * running onChanged. The listener is attached after isChecked is set, so the first load
     * neither saves nor fires onChanged.
     */
    private fun initSwitch(switch: CompoundButton, key: String, onChanged: () -> Unit) {
        switch.isChecked = Hawk.get(key, false)
        switch.setOnCheckedChangeListener { _, isChecked ->
            Hawk.put(key, isChecked)
            onChanged()
        }
    }

    private fun bindUser() {
        // Goes through setVariable with BR.user, so the binding's setUser redraws nickname,
        // buttons and push switch; a null user shows the logged-out state.
        binding.setVariable(BR.user, UserManager.getInstance().user)
    }

    private fun requestUserInfo() {
        // No request is made while logged out, so the logged-out screen stays as bound.
        if (!UserManager.getInstance().isLogined) return

        retrofit.create(DogdripService::class.java)
            .requestUserInfo(DogdripService.Factory.createRequestUserInfoBody())
            .enqueue(object : DogdripCallback<User>() {
                override fun onResponse(call: Call<NetResult<User>>, response: Response<NetResult<User>>) {
                    super.onResponse(call, response)
                    // Only a body with a non-null result updates the stored user and redraws; an
                    // empty body or result leaves the screen unchanged.
                    response.body()?.result?.let {
                        UserManager.getInstance().resetUserInfo(it)
                        bindUser()
                    }
                }
            })
    }

    private fun requestPushOnOff(on: Boolean) {
        retrofit.create(DogdripService::class.java)
            .requestPushOnOff(DogdripService.Factory.createPushOnOffRequestBody(if (on) "Y" else "N"))
            .enqueue(object : DogdripCallback<String>() {
                override fun onResponse(call: Call<NetResult<String>>, response: Response<NetResult<String>>) {
                    super.onResponse(call, response)
                    // Shows the server's message, then refetches the user so the push switch
                    // follows the value the server now holds.
                    Toast.makeText(this@SettingActivity, response.body()?.msg, Toast.LENGTH_SHORT).show()
                    requestUserInfo()
                }
            })
    }

    private fun openWebView(uri: Uri) {
        binding.webview.visibility = View.VISIBLE
        binding.webview.loadUrl(uri.toString())
    }

    private fun loginSuccess(view: WebView, uri: Uri) {
        // The user is built only from the query parameters user_id, nickname, push and action; any
        // absent one comes through as null.
        UserManager.getInstance().login(User().apply {
            userId = uri.getQueryParameter("user_id")
            nick = uri.getQueryParameter("nickname")
            push = uri.getQueryParameter("push")
            setAction(uri.getQueryParameter("action"))
        })
        // Saves the WebView's cookies for the current page under "cookie" in Hawk.
        Hawk.put("cookie", CookieManager.getInstance().getCookie(view.url))
        needGoMain = true
        binding.webview.visibility = View.GONE
        bindUser()
    }

    // Menu items move between the bottom bar and the "more" sheet by dragging them from one list to the other
    private fun initMenuLists() {
        // The two lists below are the very lists inside this one MenuSetting, so a move changes it
        // directly and it is what gets saved on each drop.
        menuSetting = Gson().fromJson(Hawk.get<String>("menuSetting"), MenuSetting::class.java)
        initMenuList(binding.mainMenu, binding.mainMenuList, menuSetting.mainMenu)
        initMenuList(binding.etcMenu, binding.etcMenuList, menuSetting.etcMenu)
    }

    private fun initMenuList(area: LinearLayoutListView, listView: android.widget.ListView, items: MutableList<Item>) {
        area.setListView(listView)
        listView.adapter = MenuAdapter(items)
        // A long press starts a drag carrying the view, its item and its source list as local
        // state, which the drop handler reads back.
        listView.setOnItemLongClickListener { _, view, position, _ ->
            view.startDragAndDrop(null, View.DragShadowBuilder(view), PassObject(view, items[position], items), 0)
        }
        // Returning true for every event keeps this area receiving the drag through to
        // ACTION_DROP; only the drop itself does any work.
        area.setOnDragListener { target, event ->
            if (event.action == DragEvent.ACTION_DROP) {
                onMenuItemDropped(target as LinearLayoutListView, event.localState as PassObject)
            }
            true
        }
    }

    private fun onMenuItemDropped(target: LinearLayoutListView, passObject: PassObject) {
        val destList = (target.listView.adapter as MenuAdapter).items
        // Dropping onto the list the item came from changes nothing, since lists are compared by
        // identity.
        if (passObject.srcList === destList) return

        passObject.srcList.remove(passObject.item)
        destList.add(passObject.item)
        // The flag follows the destination: true when the item lands in mainMenu, false in
        // etcMenu.
        passObject.item.setisMainMenu(destList === menuSetting.mainMenu)
        // The whole MenuSetting is saved after every move, so the new split outlasts the activity.
        Hawk.put("menuSetting", Gson().toJson(menuSetting))

        (binding.mainMenuList.adapter as MenuAdapter).notifyDataSetChanged()
        (binding.etcMenuList.adapter as MenuAdapter).notifyDataSetChanged()
    }

    /**
     * Shows items as plain one-line rows from the same list the drop handler edits, so
     * notifyDataSetChanged is enough to redraw after a move.
     */
    private class MenuAdapter(val items: MutableList<Item>) : BaseAdapter() {
        override fun getCount() = items.size

        override fun getItem(position: Int) = items[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are reused through convertView, and the ViewHolder in the tag spares a
            // findViewById on each bind.
            val view = convertView ?: View.inflate(parent.context, android.R.layout.simple_list_item_1, null).apply {
                tag = ViewHolder().apply { text = findViewById<TextView>(android.R.id.text1) }
            }
            (view.tag as ViewHolder).text.text = items[position].ItemString
            return view
        }
    }

    override fun onBackPressed() {
        // Back first closes an open login or my page web view; only with it hidden does back leave
        // the screen.
        if (binding.webview.visibility == View.VISIBLE) {
            binding.webview.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // Putting the result in finish means needGoMain, true or false, goes back with RESULT_OK
        // whether the up button or another path ends the activity.
        setResult(RESULT_OK, Intent().putExtra("needGoMain", needGoMain))
        super.finish()
    }
}
