/*
 * Binds each row of a shared list, either a FriendEntry.User or a PickerItem.Chat, into the same
 * item layout, and hands taps back through onTap. Images load through ImageLoader, except for
 * chats that have no image URL but do have member images. Their bitmap is composed from up to four
 * members and cached by chat id. Both paths mark the ImageView's tag, so a late result for a row
 * that has since been rebound is dropped.
 */
package kakao.friendpicker

import android.util.LruCache
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.kakao.sdk.friend.R
import kakao.databinding.FriendItemBinding
import kakao.image.ImageLoader
import kakao.picker.FriendEntry
import kakao.picker.PickerItem
import kakao.picker.PickerRow
import kakao.sort.ProfileImageComposer
import kakao.sort.ThemeAttrResolver

/**
 * Rows of the friends and chat lists: a radio for the checked state, the profile image (the default
 * one for the id until the row's image arrives), the name and a note (why a friend can't be picked,
 * or a chat's member count).
 */
internal class PickerAdapter(
    private val rows: List<PickerRow>,
    private val onTap: (PickerRow) -> Unit
) : RecyclerView.Adapter<PickerAdapter.Holder>() {

    class Holder(val binding: FriendItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // attachToRoot is false because the RecyclerView adds the row itself; the binding is built
        // by hand from the four child views.
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.kakao_sdk_friend_item, parent, false) as ConstraintLayout
        return Holder(
            FriendItemBinding(
                root, root.findViewById(R.id.radio_button), root.findViewById(R.id.name_text),
                root.findViewById(R.id.profile_image), root.findViewById(R.id.extra_text)
            )
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        val binding = holder.binding
        val id: Long? = when (row) {
            is FriendEntry.User -> {
                binding.nameText.text = row.nickname
                // Shows the first disable reason, or clears the note when the friend can be
                // picked.
                binding.extraText.text = row.disableSelectOptions?.firstOrNull()?.message
                binding.radioButton.isChecked = row.isChecked
                binding.radioButton.isEnabled = row.disableSelectOptions == null
                row.id
            }
            is PickerItem.Chat -> {
                binding.nameText.text = row.title
                binding.extraText.text = row.memberCount?.toString()
                binding.radioButton.isChecked = row.isChecked
                row.id
            }
            else -> null
        }
        // The placeholder comes from id % 3, so a given id keeps the same placeholder; id 7 gives
        // 1.
        val image = with(ThemeAttrResolver) { id?.rem(3)?.toInt().resolveDefaultProfileAttr(binding.root.context) }
        // A resource id of 0 sets nothing, leaving the view's current image.
        if (image.resourceId != 0) binding.profileImage.setImageResource(image.resourceId)
        when {
            row is FriendEntry.User -> ImageLoader.load(row.profileImageUrl, binding.profileImage)
            row is PickerItem.Chat && row.imageUrl.isNullOrBlank() && !row.displayMemberImages.isNullOrEmpty() ->
                showGroupImage(row.id, row.displayMemberImages, binding.profileImage)
            row is PickerItem.Chat -> ImageLoader.load(row.imageUrl, binding.profileImage)
        }
        binding.root.setOnClickListener { onTap(row) }
    }

    // Up to four member images composed into one, kept in the composer's cache under the chat's id.
    private fun showGroupImage(chatId: Long, urls: List<String>, target: ImageView) {
        target.tag = chatId
        ProfileImageComposer.memoryCache.get(chatId)?.let { return target.setImageBitmap(it) }
        // loadAll calls back only when every download succeeds, so one failed URL leaves the
        // placeholder in place.
        ImageLoader.loadAll(urls.take(4)) {
            val bitmap = ProfileImageComposer.composeGroupBitmap(target.context, chatId, it)
            // Skips the result if the view was rebound to another row while downloading.
            if (target.tag == chatId) target.setImageBitmap(bitmap)
        }
    }

    companion object {
        /**
         * Runs once, when the class is first used, and gives the composer a cache of up to 100
         * bitmaps (LruCache counts entries by default).
         */
        init {
            ProfileImageComposer.memoryCache = LruCache(100)
        }
    }
}
