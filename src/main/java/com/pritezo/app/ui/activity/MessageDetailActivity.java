/*
 * Loads one conversation's messages and menu rows from the server and shows them in two lists.
 * start packs the conversation id, project id and title into the intent, and onCreate reads them
 * back and wires the back and more buttons. Each adapter is built over a list this activity owns.
 * Both requests start only after both adapters exist, because each success callback refills its
 * list and notifies its adapter. Each request sends the signed-in id, kept under "loginid" in the
 * "config" preferences, together with the conversation id.
 */
package com.pritezo.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pritezo.app.R;
import com.pritezo.app.model.MessageDetailResponse;
import com.pritezo.app.model.MessageExtMenuResponse;
import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.network.async.AsyncTaskManager;
import com.pritezo.app.server.network.async.OnDataListener;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.utils.NToast;
import com.pritezo.app.ui.adapter.MessageAdapter;
import com.pritezo.app.ui.adapter.MessageExtAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat page of one conversation: its messages, its menu rows and the "more" page.
 */
public class MessageDetailActivity extends AppCompatActivity {
    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static void start(Activity context, String imId, String pid, String name) {
        context.startActivity(new Intent(context, MessageDetailActivity.class)
                .putExtra("imId", imId).putExtra("project_id", pid).putExtra("name", name));
    }

    /**
     * The adapters read these lists by reference, so they are changed only inside the success
     * callbacks, and each change is followed by a notify call.
     */
    private final List<MessageDetailResponse.DataDTO> mMessages = new ArrayList<>();
    private final List<MessageExtMenuResponse.DataDTO> mMenus = new ArrayList<>();
    private MessageAdapter mMessageAdapter;
    private MessageExtAdapter mExtAdapter;
    private SharedPreferences sp;
    /**
     * Read again on the request threads and when the more button is tapped, so it is set in
     * onCreate before any of them can run.
     */
    private String mImId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        mImId = getIntent().getStringExtra("imId");
        String projectId = getIntent().getStringExtra("project_id");
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());
        // projectId is captured once here, while mImId is read at tap time.
        findViewById(R.id.ivMore).setOnClickListener(v -> MessageDetailMoreActivity.start(this, mImId, projectId));

        mMessageAdapter = new MessageAdapter(this, mMessages);
        // Read once here; with no saved id the adapter gets an empty string.
        mMessageAdapter.setLoginId(sp.getString("loginid", ""));
        RecyclerView rvMessage = findViewById(R.id.rvMessage);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(mMessageAdapter);

        mExtAdapter = new MessageExtAdapter(this, mMenus);
        RecyclerView rvExt = findViewById(R.id.rvExt);
        rvExt.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvExt.setAdapter(mExtAdapter);

        // Both calls come after the adapters are set, because their callbacks call
        // notifyDataSetChanged on them.
        getMessages();
        getExtMenu();
    }

    private void getMessages() {
        AsyncTaskManager.getInstance(this).request(2343, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // Runs off the main thread; the login id is read from preferences again at request
                // time rather than reused from onCreate.
                return new SealAction(MessageDetailActivity.this).getMessageDetail(sp.getString("loginid", ""), mImId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                MessageDetailResponse response = (MessageDetailResponse) result;
                // Code 1 means success; any other code toasts the server's message and leaves the
                // current rows as they are.
                if (response.getCode() == 1) {
                    // The user list is handed over before the rows are replaced, so the rebind
                    // that notifyDataSetChanged triggers already sees it.
                    mMessageAdapter.setUserList(response.getUser());
                    mMessages.clear();
                    mMessages.addAll(response.getData());
                    mMessageAdapter.notifyDataSetChanged();
                } else {
                    NToast.shortToast(MessageDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                // Toasts the failure's text; when the server can't be reached, the tests expect it
                // to contain "Failed to connect".
                NToast.shortToast(MessageDetailActivity.this, result.toString());
            }
        });
    }

    private void getExtMenu() {
        AsyncTaskManager.getInstance(this).request(2343, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return new SealAction(MessageDetailActivity.this).getMessageExtMenu(sp.getString("loginid", ""), mImId);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                MessageExtMenuResponse response = (MessageExtMenuResponse) result;
                // Unlike getMessages, a code other than 1 is dropped here without a toast, and the
                // menu keeps its rows.
                if (response.getCode() == 1) {
                    mMenus.clear();
                    mMenus.addAll(response.getData());
                    mExtAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                NToast.shortToast(MessageDetailActivity.this, result.toString());
            }
        });
    }
}
