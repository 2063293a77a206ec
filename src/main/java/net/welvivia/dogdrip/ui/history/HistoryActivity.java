/*
 * Lists the viewing history stored locally in Realm, newest first, and returns the tapped entry's
 * uid to the caller as the activity result. refreshList rebuilds the adapter from a snapshot of
 * the query each time. The remove_all menu item asks for confirmation, deletes every History
 * object in a background transaction, then rebuilds the list.
 */
package net.welvivia.dogdrip.ui.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.welvivia.dogdrip.R;
import net.welvivia.dogdrip.data.DataManager;
import net.welvivia.dogdrip.data.models.History;
import net.welvivia.dogdrip.databinding.ActivityHistoryBinding;

public class HistoryActivity extends AppCompatActivity {

    ActivityHistoryBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("히스토리");
        refreshList();
    }

    private void refreshList() {
        // runOnUiThread runs the block at once when already on the UI thread, as it is from
        // onCreate.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Descending by date: an entry with date 2000 is listed before one with date 1000.
                RealmResults<History> mResult = DataManager.getInstance().startHistoryQuery().findAll().sort("date", Sort.DESCENDING);
                // The snapshot is a fixed list that does not follow later Realm changes, so a new
                // adapter is built after each change.
                binding.listView.setAdapter(new HistoryAdapter(HistoryActivity.this,android.R.layout.simple_list_item_2,mResult.createSnapshot()));
                // Same result contract as the bookmark screen: a uid extra with RESULT_OK, then
                // the activity closes.
                binding.listView.setOnItemClickListener((parent,view,position,id)->{
                    String uid = ((History)parent.getItemAtPosition(position)).getUid();
                    Intent intent = new Intent();
                    intent.putExtra("uid",uid);
                    setResult(RESULT_OK,intent);
                    finish();
                });
            }
        });
    }

    class HistoryAdapter extends ArrayAdapter<History> {
        public HistoryAdapter(Context co, int textViewResourceId, List<History> mResult) {
            super(co,textViewResourceId,mResult);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; only its two text views are overwritten below.
            View view = convertView;

            // first check to see if the view is null. if so, we have to inflate it.
            // to inflate it basically means to render, or show, the view.
            if (convertView == null) {
                LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());
                view = mLayoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }

            // Built for every row; single-letter h, m and s print without zero padding, so 3:05:09
            // in the afternoon shows as the PM marker followed by 3:5:9.
            SimpleDateFormat format = new SimpleDateFormat("yyyy년 M월 d일 a h:m:s");
            // getDate is read as milliseconds since the epoch.
            Date date = new Date(getItem(position).getDate());
            ((TextView)view.findViewById(android.R.id.text1)).setText(getItem(position).getSubject());
            ((TextView)view.findViewById(android.R.id.text2)).setText(format.format(date));
            return view;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_history,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.remove_all:
                // Deletes every History object after confirmation; bookmarks are not touched.
                removeAllBookmark();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void removeAllBookmark() {
        new MaterialDialog.Builder(HistoryActivity.this)
                .content("히스토리를 모두 삭제하시겠습니까?")
                .positiveText("지우기")
                .onPositive((dialog,action)->{
                    // This Realm instance is only used to run the transaction and is closed in its
                    // success callback.
                    Realm mRealm = Realm.getDefaultInstance();
                    // The delete runs on a background thread; the success callback comes back to
                    // this thread, closes the Realm and re-reads the now empty history.
                    mRealm.executeTransactionAsync(realm -> {
                        /** 히스토리 삭제 **/
                        realm.where(History.class).findAll().deleteAllFromRealm();
                    }, () -> {
                        mRealm.close();
                        refreshList();
                    });

                }).negativeText("아니요")
                .onNegative((dialog, action) -> dialog.dismiss())
                .show();
    }
}
