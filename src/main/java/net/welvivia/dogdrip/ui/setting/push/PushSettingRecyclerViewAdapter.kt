/*
 * Shows a flat list of section headers and push entries in a RecyclerView, choosing a layout and
 * holder for each row from its type. Entry rows report switch toggles to the
 * OnSwitchChangeListener passed in. The login flag is fixed when the adapter is built, so a change
 * in login state needs a new adapter. The item list is only read here; the sole change made is the
 * isSwitchOn flag set on a toggle.
 */
package net.welvivia.dogdrip.ui.setting.push

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import net.welvivia.dogdrip.R

class PushSettingRecyclerViewAdapter(
    private val items: List<PushListItem>,
    private val switchChangeListener: OnSwitchChangeListener,
    private val isLoggedIn: Boolean // <- 로그인 상태를 외부에서 전달받음
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header rows map to VIEW_TYPE_HEADER (0) and entries to VIEW_TYPE_ITEM (1);
     * onCreateViewHolder accepts exactly these two values.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is PushListItem.Header -> VIEW_TYPE_HEADER
            is PushListItem.Item -> VIEW_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.push_item_header, parent, false)
                HeaderViewHolder(view)
            }
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.push_item_content, parent, false)
                ItemViewHolder(view, switchChangeListener, isLoggedIn) // <- isLoggedIn 상태를 전달
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The casts hold because getItemViewType gave this position the matching view type, so
     * onCreateViewHolder built the matching holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is PushListItem.Header -> (holder as HeaderViewHolder).bind(item)
            is PushListItem.Item -> (holder as ItemViewHolder).bind(item)
        }
    }

    override fun getItemCount(): Int = items.size

    // 헤더 아이템의 ViewHolder
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val sectionText: TextView = itemView.findViewById(R.id.section_text)

        fun bind(header: PushListItem.Header) {
            sectionText.text = header.section
        }
    }

    // 아이템 아이템의 ViewHolder
    class ItemViewHolder(
        itemView: View,
        private val listener: OnSwitchChangeListener,
        private val isLoggedIn: Boolean
    ) : RecyclerView.ViewHolder(itemView) {

        private val text: TextView = itemView.findViewById(R.id.item_text)
        private val description: TextView = itemView.findViewById(R.id.item_description)
        private val switch: Switch = itemView.findViewById(R.id.item_switch)

        /**
         * Holders are reused across rows, so every branch below sets enabled state, checked state
         * and both listeners again rather than relying on earlier values.
         */
        fun bind(item: PushListItem.Item) {
            text.text = item.data.text
            description.text = item.data.description
            // 재사용된 뷰의 이전 아이템 리스너가 아래 상태 변경에 불리지 않도록 제거
            switch.setOnCheckedChangeListener(null)

            // 스위치 on/off 현재 저장되어있는 값
            switch.isChecked = !item.data.seq.isNullOrEmpty()

            // 조건 확인
            if (item.data.login == "required" && !isLoggedIn) {
                // 로그인 필요하면서 로그인 안되었을 경우, 스위치 비활성 상태로
                switch.isEnabled = false
                // Overrides the saved state set above, so a login-only entry never shows as on
                // while signed out; since the switch is disabled, the row click below is the only
                // feedback.
                switch.isChecked = false // 비활성화 시 스위치를 꺼진 상태로 설정

                // 클릭 시 Toast 메시지 표시
                itemView.setOnClickListener {
                    Toast.makeText(itemView.context, "로그인이 필요합니다.", Toast.LENGTH_SHORT).show()
                }
            } else {
                // 로그인되었거나 로그인이 필요없는 경우 일반 동작 수행
                switch.isEnabled = true
                // Same rule as above: the switch is on only when the entry has a non-empty seq.
                // The change listener is still detached, so this does not call onSwitchChanged.
                switch.isChecked = !item.data.seq.isNullOrEmpty()

                // 클릭 이벤트 초기화
                itemView.setOnClickListener(null)

                // 스위치 상태 변경 시 리스너 호출
                switch.setOnCheckedChangeListener { _, isChecked ->
                    item.isSwitchOn = isChecked
                    // Only user toggles reach this point, because the listener is attached after
                    // the checked state is set. The flag on the item is updated before the
                    // activity is told.
                    listener.onSwitchChanged(item, isChecked)
                }
            }
        }
    }
}

/**
 * Row type ids returned by getItemViewType; any other value makes onCreateViewHolder throw.
 */
private const val VIEW_TYPE_HEADER = 0
private const val VIEW_TYPE_ITEM = 1
