/*
 * Inflates several picker layouts under a themed Robolectric context and checks that each view
 * binding points at the views and root of its own layout.
 */
package kakao.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.kakao.sdk.friend.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsTest {
    /**
     * The layouts resolve their attributes from the DayOnlyFull theme wrapped around the
     * application.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.DayOnlyFull)
    private val inflater = LayoutInflater.from(context)
    private val parent = FrameLayout(context)

    @Test
    fun bindingsFindTheirViewsInTheirLayouts() {
        assertEquals(R.id.title_tv, HeaderFriendPickerBinding.inflate(inflater, parent, false).titleTv.id)
        assertEquals(R.id.empty_search_result_text, EmptySearchResultTextBinding.inflate(inflater, parent, false).emptySearchResultText.id)
        // Passing true attaches the inflated root to parent, which the next line checks; the other
        // inflations pass false and stay detached.
        val divider = CategoryDividerBinding.inflate(inflater, parent, true)
        assertEquals(parent, divider.root.parent)
        // bind takes a view inflated elsewhere, here by resource id, instead of inflating one
        // itself.
        val header = PickerHeaderBinding.bind(inflater.inflate(R.layout.kakao_sdk_picker_header, parent, false))
        assertEquals(
            listOf(R.id.back_btn, R.id.done_btn, R.id.done_btn_layout, R.id.picked_count_tv, R.id.title),
            listOf(header.backBtn, header.doneBtn, header.doneBtnLayout, header.pickedCountTv, header.title).map { it.id }
        )
        val errorRoot = inflater.inflate(R.layout.kakao_sdk_error_layout, parent, false)
        // bind keeps the given view as its root rather than wrapping it.
        assertEquals(errorRoot, ErrorLayoutBinding.bind(errorRoot).root)
    }
}
