/*
 * Composes, answers or edits a comment on one content item, with the mode chosen by the action
 * extra. "request" writes a new comment, "reReply" answers another comment, and "modify" first
 * loads the existing text into the editor. Sending posts a write_reply form with warning_word YES,
 * and if the server answers with a confirm mode, a dialog lets the user resend with warning_word
 * NO. A successful response sets RESULT_OK and closes, and leaving by back or home needs
 * confirmation because the text is not saved.
 */
package net.welvivia.dogdrip.ui.reply;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import net.welvivia.dogdrip.DogdripApplication;
import net.welvivia.dogdrip.R;
import net.welvivia.dogdrip.ThemeManager;
import net.welvivia.dogdrip.UserManager;
import net.welvivia.dogdrip.data.models.Btn;
import net.welvivia.dogdrip.data.models.ReplyResult;
import net.welvivia.dogdrip.databinding.ActivityReplyBinding;
import net.welvivia.dogdrip.network.DogdripService;
import net.welvivia.dogdrip.network.res.NetResult;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ReplyActivity extends AppCompatActivity {

    @Inject
    Retrofit retrofit;

    ActivityReplyBinding binding;
    /**
     * action selects the mode, while replyId and targetUser are read only for reReply and modify
     * and stay null for a new comment.
     */
    String action;
    String contentId;
    String replyId;
    String targetUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.INSTANCE.changeActivityTheme(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reply);

        ((DogdripApplication) getApplication()).getNetComponent().inject(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        action = getIntent().getStringExtra("action");
        contentId = getIntent().getStringExtra("contentId");

        // These checks are independent ifs, so an action matching none of them keeps the default
        // title and sends a plain comment.
        if (action.equals("request")) {
            setTitle("댓글쓰기");
        }

        if (action.equals("reReply")) {
            replyId = getIntent().getStringExtra("replyId");
            targetUser = getIntent().getStringExtra("targetUser");

            setTitle("@" + targetUser);
        }

        if (action.equals("modify")) {
            replyId = getIntent().getStringExtra("replyId");
            targetUser = getIntent().getStringExtra("targetUser");

            setTitle("@" + targetUser);

            // retrofit is set by the injection call just before the action bar setup. The fetch
            // fills the editor only if the body and its result are non-null, and a network failure
            // only shows a toast.
            retrofit.create(DogdripService.class)
                    .requestGetReplyText(DogdripService.Factory.getModifyReplyBeforeTextRequestBody(replyId))
                    .enqueue(new Callback<NetResult<String>>() {
                        @Override
                        public void onResponse(Call<NetResult<String>> call, Response<NetResult<String>> response) {
                            NetResult<String> body = response.body();

                            if (body != null) {
                                if (body.getResult() != null) {
                                    binding.text.setText(body.getResult());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<NetResult<String>> call, Throwable t) {
                            Toast.makeText(ReplyActivity.this, "댓글을 불러오지 못했습니다.", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reply, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.reply_send) {
            // Logged-out users get a toast and nothing is sent, and returning true marks the item
            // as handled.
            if (!UserManager.getInstance().isLogined()) {
                UserManager.showNeedLoginToast(this);
                return true;
            }

            // The send item stays disabled while a request is in flight so repeat taps cannot post
            // twice, and every response and failure callback re-enables it.
            item.setEnabled(false);

            final String userId = UserManager.getInstance().getUserId();

            // The auth_key field carries the stored user id, and the text is taken as typed, with
            // no trimming or empty check here.
            final FormBody.Builder builder = new FormBody.Builder()
                    .add("action", "write_reply")
                    .add("auth_key", userId)
                    .add("content_id", contentId)
                    .add("text", binding.text.getText().toString());

            // Replies and edits both target an existing comment through cmt_uid, and sub_action
            // tells the two apart.
            if (action.equals("reReply")) {
                builder.add("cmt_uid", replyId)
                        .add("sub_action", "reReply");
            }

            if (action.equals("modify")) {
                builder.add("cmt_uid", replyId)
                        .add("sub_action", "modify");
            }

            sendDataWithWarning(item, builder);

            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the form with warning_word YES and parses the answer as a ReplyResult, whose mode and
     * button labels drive the confirm dialog.
     */
    private void sendDataWithWarning(MenuItem item, FormBody.Builder builder) {
        builder.add("warning_word", "YES");
        FormBody requestBody = builder.build();

        final DogdripService service = retrofit.create(DogdripService.class);

        final Call<NetResult<ReplyResult>> result = service.requestReply(requestBody);
        result.enqueue(new Callback<NetResult<ReplyResult>>() {
            @Override
            public void onResponse(Call<NetResult<ReplyResult>> call, Response<NetResult<ReplyResult>> response) {
                item.setEnabled(true);

                NetResult<ReplyResult> body = response.body();
                if (body == null) {
                    return;
                }

                // A success value of "no" is a refusal. Only when its result carries mode
                // "confirm" is the dialog shown, using the server's ok and no labels, and choosing
                // ok resends through sendData.
                if (body.getSuccess().equals("no")) {
                    if (body.getResult() != null && body.getResult().mode != null && body.getResult().mode.equals("confirm")) {
                        Btn btn = body.getResult().btn;

                        new MaterialDialog.Builder(ReplyActivity.this)
                                .content(body.getMsg())
                                .positiveText(btn.ok)
                                .onPositive((dialog, which) -> sendData(item, builder))
                                .negativeText(btn.no)
                                .onNegative((dialog, which) -> dialog.dismiss())
                                .show();
                    }

                    // The message is logged and toasted on every refusal, including when the
                    // confirm dialog is also shown.
                    Log.d("result", response.body().getMsg());
                    Toast.makeText(ReplyActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // Any success value other than "no" counts as success and hands RESULT_OK back
                    // to the caller.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NetResult<ReplyResult>> call, Throwable t) {
                item.setEnabled(true);
            }
        });
    }

    private void sendData(MenuItem item, FormBody.Builder builder) {
        // The same builder is reused, so this form keeps every earlier field and now carries
        // warning_word twice, YES and then NO. The reply is read as a plain NetResult with no
        // confirm handling.
        builder.add("warning_word", "NO");
        FormBody requestBody = builder.build();

        final DogdripService service = retrofit.create(DogdripService.class);

        final Call<NetResult> result = service.request(requestBody);
        result.enqueue(new Callback<NetResult>() {
            @Override
            public void onResponse(Call<NetResult> call, Response<NetResult> response) {
                item.setEnabled(true);
                if (response.body() == null) {
                    return;
                }

                if (response.body().getSuccess().equals("no")) {
                    Log.d("result", response.body().getMsg());
                    Toast.makeText(ReplyActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NetResult> call, Throwable t) {
                item.setEnabled(true);
            }
        });
    }

    /**
     * Back and the toolbar home button both come here. Only the positive button runs the real back
     * handling, so dismissing the dialog keeps the draft on screen.
     */
    @Override
    public void onBackPressed() {
        new MaterialDialog.Builder(this)
                .title("댓글쓰기에서 나가시겠습니까")
                .content("댓글이 저장되지 않습니다.")
                .onPositive((dialog, which) -> ReplyActivity.super.onBackPressed())
                .positiveText("나가기")
                .onNegative((dialog, which) -> dialog.dismiss())
                .negativeText("머무르기")
                .show();
    }
}
