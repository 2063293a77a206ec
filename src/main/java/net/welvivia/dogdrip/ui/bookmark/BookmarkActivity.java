/*
 * Shows the logged-in user's bookmarks fetched from the server, lets the user swipe one away to
 * delete it, or tap one to return its content uid to the caller. onCreate injects Retrofit before
 * getBookmarkList, which builds the adapter, swipe helper and listeners only once the list
 * arrives. A swipe records the item and its position in two fields; removeBookmark reads them back
 * to reinsert the item when the server refuses or the call fails. The last tapped uid is kept in
 * Hawk so a later visit scrolls back to it.
 */
package net.welvivia.dogdrip.ui.bookmark;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import net.welvivia.dogdrip.DogdripApplication;
import net.welvivia.dogdrip.R;
import net.welvivia.dogdrip.UserManager;
import net.welvivia.dogdrip.data.models.Bookmark;
import net.welvivia.dogdrip.databinding.ActivityBookmarkBinding;
import net.welvivia.dogdrip.network.DogdripCallback;
import net.welvivia.dogdrip.network.DogdripService;
import net.welvivia.dogdrip.network.res.NetResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BookmarkActivity extends AppCompatActivity {

    /**
     * Set by BookmarkActivity_MembersInjector through the inject call in onCreate.
     */
    @Inject
    Retrofit retrofit;

    ActivityBookmarkBinding binding;

    /**
     * Stays null until the first successful load, so swipe and click handling exist only after
     * that.
     */
    BookmarkAdapter mAdapter;
    /**
     * Item taken out by the swipe in progress, kept so a refused or failed delete can put it back
     * at currentSwipingBookmarkPos; cleared after a successful delete.
     */
    Bookmark currentSwipingBookmark;
    int currentSwipingBookmarkPos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bookmark);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("즐겨찾기");

        ((DogdripApplication)getApplication()).getNetComponent().inject(this);

        binding.listView.setLayoutManager(new LinearLayoutManager(this));

        // Must run after the inject call above, because it uses retrofit.
        getBookmarkList();
    }


    private void getBookmarkList() {
        // Without login no request is sent and the list stays empty apart from the toast.
        if(!UserManager.getInstance().isLogined()) {
            UserManager.showNeedLoginToast(this);
            return;
        }


        DogdripService service = retrofit.create(DogdripService.class);
        Call<NetResult<List<Bookmark>>> call = service.requestBookmarkList(DogdripService.Factory.createBookmarkListRequestBody());
        call.enqueue(new DogdripCallback<List<Bookmark>>(){
            @Override
            public void onResponse(Call<NetResult<List<Bookmark>>> call, Response<NetResult<List<Bookmark>>> response) {
                super.onResponse(call, response);
                // A missing body or null result leaves the screen with no adapter at all.
                List<Bookmark> mResult = response.body() != null ? response.body().getResult() : null;
                if(mResult!=null) {

                    // Each successful load builds a new adapter and a new ItemTouchHelper around
                    // it.
                    mAdapter = new BookmarkAdapter(mResult);

                    binding.listView.setAdapter(mAdapter);

                    ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
                    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
                    mItemTouchHelper.attachToRecyclerView(binding.listView);

                    // Only swiping is switched on; dragging is never enabled here.
                    mAdapter.enableSwipeItem();

                    mAdapter.setOnItemSwipeListener(new OnItemSwipeListener() {
                        @Override
                        public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                            // Saved at swipe start, before the adapter removes the row, so the old
                            // index is still known for a restore.
                            currentSwipingBookmarkPos = pos;
                            currentSwipingBookmark = mAdapter.getItem(pos);
                        }

                        @Override
                        public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

                        }

                        @Override
                        public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                            // Nothing is sent if no item was recorded at swipe start.
                            if(currentSwipingBookmark==null) return;
                            String scrap_uid = currentSwipingBookmark.getScrap_uid();
                            removeBookmark(scrap_uid);
                        }

                        @Override
                        public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float v, float v1, boolean b) {

                        }
                    });

                    mAdapter.setOnItemClickListener((adapter,view,position)->{
                        Bookmark bookmark = (Bookmark)adapter.getItem(position);
                        String uid = bookmark.getContent_uid();
                        // Remembered across visits so the next load can scroll to this bookmark.
                        Hawk.put("lastBookmarkClickedUid",uid);
                        Intent intent = new Intent();
                        intent.putExtra("uid",uid);
                        // The caller reads the uid extra from this result; the activity closes
                        // right after.
                        setResult(RESULT_OK,intent);
                        finish();
                    });

                    String lastClickedUid = Hawk.get("lastBookmarkClickedUid");
                    if(lastClickedUid!=null) {
                            // The loop does not stop at a match, so with duplicate uids the list
                            // ends at the last one.
                            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                String uid = mAdapter.getItem(i).getContent_uid();
                                if(uid.equals(lastClickedUid)) {
                                    binding.listView.scrollToPosition(i);
                                }
                            }
                    }


                }
            }

            @Override
            public void onFailure(Call<NetResult<List<Bookmark>>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void removeBookmark(String scrap_uid) {
        DogdripService service = retrofit.create(DogdripService.class);
        service.requestRemoveBookmark(DogdripService.Factory.createBookmarkRemoveBody(scrap_uid)).enqueue(new Callback<NetResult<String>>() {
            @Override
            public void onResponse(Call<NetResult<String>> call, Response<NetResult<String>> response) {
                // An HTTP error without a body is handled like a network failure, so the bookmark
                // goes back into the list.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Toast.makeText(BookmarkActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                // A success value of "no" means the server refused; the item returns to its old
                // index, e.g. swiping the third row (pos 2) puts it back at index 2.
                if(response.body().getSuccess().equals("no")) {
                    mAdapter.addData(currentSwipingBookmarkPos,currentSwipingBookmark);
                } else {
                    // Cleared so a later callback cannot reinsert an item that was really deleted.
                    currentSwipingBookmarkPos = 0;
                    currentSwipingBookmark = null;
                }
            }

            @Override
            public void onFailure(Call<NetResult<String>> call, Throwable t) {
                Toast.makeText(BookmarkActivity.this, "즐겨찾기를 삭제하지 못했습니다.", Toast.LENGTH_SHORT).show();
                // The row was already removed by the swipe, so it is restored here to match the
                // server.
                mAdapter.addData(currentSwipingBookmarkPos, currentSwipingBookmark);
            }
        });
    }

    /**
     * Two-line rows from the platform's simple_list_item_2 layout: subject on top, registration
     * date below.
     */
    class BookmarkAdapter extends BaseItemDraggableAdapter<Bookmark,BaseViewHolder> {
        public BookmarkAdapter(List<Bookmark> mResult) {
            super(android.R.layout.simple_list_item_2,mResult);
        }

        @Override
        protected void convert(BaseViewHolder helper, Bookmark item) {
            helper.setText(android.R.id.text1,item.getSubject());
            helper.setText(android.R.id.text2,item.getRegdate());
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The Up arrow acts as Back; no result is set, so the caller gets the default
                // canceled result.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
