/*
 * Lists push notification options from the server, grouped by section, and turns each one on or
 * off. onCreate injects Retrofit, loads the list, and asks the user to enable notifications if
 * they are off. Each toggle sends a set or delete request to the server and, on success, reloads
 * the whole list, which builds a fresh adapter. The login requirement is checked in the adapter
 * and again in onSwitchChanged.
 */
package net.welvivia.dogdrip.ui.setting.push

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.hawk.Hawk
import javax.inject.Inject
import net.welvivia.dogdrip.DogdripApplication
import net.welvivia.dogdrip.R
import net.welvivia.dogdrip.UserManager
import net.welvivia.dogdrip.data.models.Push
import net.welvivia.dogdrip.databinding.ActivitySettingPushBinding
import net.welvivia.dogdrip.network.DogdripCallback
import net.welvivia.dogdrip.network.DogdripService
import net.welvivia.dogdrip.network.res.NetResult
import okhttp3.FormBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber

class SettingPushActivity : AppCompatActivity(), OnSwitchChangeListener {

    lateinit var binding: ActivitySettingPushBinding

    @Inject
    lateinit var retrofit: Retrofit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as DogdripApplication).netComponent!!.inject(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_push)
        // Pads the root view by the system bar insets so content is not drawn under the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // 툴바 설정
        supportActionBar?.apply {
            title = "푸시설정"
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // RecyclerView 설정
        binding.PushSettingListView.layoutManager = LinearLayoutManager(this)

        // 푸시 설정 정보 가져옴
        getPushSettingList()

        // 알림 권한을 체크
        if (!isNotificationEnabled(this)) {
            // The list load has already started by now; choosing cancel in this dialog finishes
            // the activity.
            showEnableNotificationDialog(this)
        }
    }

    fun showEnableNotificationDialog(context: Context?) {
        // The parameter is nullable, but the positive button force-unwraps it, so callers must
        // pass a real Context, as onCreate does.
        AlertDialog.Builder(context)
            .setTitle("알림 활성화")
            .setMessage("푸시를 활성화 하려면 알림을 허용해주세요.")
            .setPositiveButton("설정으로 이동") { _, _ ->
                requestNotificationPermission(context!!)
            }
            .setNegativeButton("취소") { _, _ ->
                // 취소 시 액티비티 종료
                finish()
            }
            .show()
    }

    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    fun requestNotificationPermission(context: Context) {
        // 앱의 알림 설정 페이지로 이동
        val intent = Intent().apply {
            // Opens the system notification settings page for the app named by the package extra.
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        }
        context.startActivity(intent)
    }


    // 푸시 설정 정보 가져오는 메서드
    fun getPushSettingList() {
        // Both userId and the stored FCM_TOKEN are force-unwrapped below, so a missing value
        // throws before any request is sent.
        val auth_key = UserManager.getInstance().userId
        val token = Hawk.get<String>("FCM_TOKEN")
        val formBody = FormBody.Builder()
            .add("action", "get")
            .add("auth_key", auth_key!!)
            .add("token", token!!)
            .build()
        binding.progress.visibility = View.VISIBLE
        // The handler runs later and replaces the adapter each time, so the list is rebuilt rather
        // than updated in place.
        retrofit.create(DogdripService::class.java).pushProc(formBody).enqueue(object : DogdripCallback<List<Push>>() {
            override fun onResponse(call: Call<NetResult<List<Push>>>, response: Response<NetResult<List<Push>>>) {
                super.onResponse(call, response)
                val result: NetResult<List<Push>>? = response.body()
                result?.also {
                    // Any success value other than "no" counts as success; on "no" the current
                    // adapter stays.
                    if (it.success != "no") {
                        val items = mapDataToListItems(it.result)
                        binding.PushSettingListView.adapter =
                            PushSettingRecyclerViewAdapter(items, this@SettingPushActivity, UserManager.getInstance().isLogined)
                    }
                }
                // Runs even when the body is null or success is "no".
                binding.progress.visibility = View.GONE
            }
        })
    }

    // Push 리스트를 PushListItem 리스트로 변환
    fun mapDataToListItems(data: List<Push>): List<PushListItem> {
        // groupBy keeps the first-appearance order of sections and of entries within each. For
        // example, sections A, B, A give [Header A, a1, a3, Header B, b2].
        val groupedData = data.groupBy { it.section }
        val itemsList = mutableListOf<PushListItem>()

        groupedData.forEach { (section, headerGroup) ->
            itemsList.add(PushListItem.Header(section))
            headerGroup.forEach {
                // isSwitchOn starts true for every entry; the switch state shown comes from seq,
                // not from this flag.
                itemsList.add(PushListItem.Item(it, true))
            }
        }
        return itemsList
    }

    // 스위치 상태 변경 리스너 구현
    override fun onSwitchChanged(item: PushListItem.Item, isChecked: Boolean) {
        Timber.d(item.data.toString())
        // Checks the current login state, which can differ from the snapshot the adapter was built
        // with.
        if (item.data.login == "required" && !UserManager.getInstance().isLogined) {
            UserManager.showNeedLoginToast(this)
            return
        }
        // Turning on subscribes by push_type, os and token under the user's auth_key. Turning off
        // deletes by the entry's seq, which must be non-null.
        if (isChecked) {
            val token = Hawk.get<String>("FCM_TOKEN")
            val auth_key = UserManager.getInstance().userId
            val formBody = FormBody.Builder()
                .add("action", "set")
                .add("auth_key", auth_key!!)
                .add("push_type", item.data.push_type)
                .add("os", "android")
                .add("token", token!!)
                .build()
            binding.progress.visibility = View.VISIBLE
            retrofit.create(DogdripService::class.java).setPush(formBody).enqueue(object : DogdripCallback<String>() {
                override fun onResponse(call: Call<NetResult<String>>, response: Response<NetResult<String>>) {
                    super.onResponse(call, response)
                    val result: NetResult<String>? = response.body()
                    result?.also {
                        if (it.success != "no") {
                            // Reloads the list so each entry's seq, and with it its switch state,
                            // matches the server.
                            getPushSettingList()
                        }
                    }
                    binding.progress.visibility = View.GONE
                }
            })

        } else {
            val token = Hawk.get<String>("FCM_TOKEN")
            val formBody = FormBody.Builder()
                .add("action", "del")
                .add("seq", item.data.seq!!)
                .add("token", token!!)
                .build()
            binding.progress.visibility = View.VISIBLE
            retrofit.create(DogdripService::class.java).delPush(formBody).enqueue(object : DogdripCallback<String>() {
                override fun onResponse(call: Call<NetResult<String>>, response: Response<NetResult<String>>) {
                    super.onResponse(call, response)
                    val result: NetResult<String>? = response.body()
                    result?.also {
                        if (it.success != "no") {
                            // If the server answers "no", no reload happens and the switch stays
                            // where the user left it.
                            getPushSettingList()
                        }
                    }
                    binding.progress.visibility = View.GONE

                }
            })
        }
    }


    // 툴바의 버튼을 눌렸을 때 처리
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow, enabled in onCreate, only closes this screen.
            android.R.id.home -> {
                finish() // 현재 액티비티 종료
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
