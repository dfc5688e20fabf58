/*
 * Shows a list of messages fetched from the server and lets the user write a server-supplied URL
 * onto an NFC tag. onCreate builds the list and a pending intent for tag discovery, and it loads
 * the prompt texts. onResume turns on foreground dispatch and reloads the list, and onNewIntent
 * keeps the last scanned tag. Tapping the enter view fetches a URL, and writeNfc puts it on that
 * stored tag. All three server calls read the login id from the "config" preferences and use
 * request code 2343.
 */
package com.pritezo.app.ui.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.pritezo.app.R;
import com.pritezo.app.model.IMMessage;
import com.pritezo.app.model.NfcChatResponse;
import com.pritezo.app.model.NfcTextResponse;
import com.pritezo.app.server.SealAction;
import com.pritezo.app.server.network.async.AsyncTaskManager;
import com.pritezo.app.server.network.async.OnDataListener;
import com.pritezo.app.server.network.http.HttpException;
import com.pritezo.app.server.response.ShareResponse;
import com.pritezo.app.server.utils.NToast;
import com.pritezo.app.ui.adapter.MessageListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NFCChatListActivity extends AppCompatActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, NFCChatListActivity.class);
        context.startActivity(intent);
    }

    private SharedPreferences sp;
    /**
     * The adapter holds this same list, so getList refills it in place instead of replacing it.
     */
    List<IMMessage> mNfcChats = new ArrayList<>();
    private MessageListAdapter mNfcChatAdapter;

    /**
     * Set only in onNewIntent, so it stays null until a tag is scanned while this screen is in the
     * foreground; each new scan replaces it.
     */
    private Tag mTag;
    private NfcAdapter mNfcAdapter;
    PendingIntent mPendingIntent;

    /**
     * Null until getNfcText succeeds; until then writeNfc shows its built-in fallback messages
     * instead of the server texts.
     */
    private NfcTextResponse.DataDTO mNfcTextData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        setContentView(R.layout.activity_nfc_chat_list);

        RecyclerView rvList = findViewById(R.id.rvList);
        mNfcChatAdapter = new MessageListAdapter(this, mNfcChats);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(mNfcChatAdapter);

        // SINGLE_TOP makes a tag scan deliver its intent to this running instance through
        // onNewIntent rather than start a new one.
        mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

        //得到默认nfc适配器
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // The tag must already have been scanned before tapping, because the write uses whatever
        // tag mTag holds when the URL arrives.
        findViewById(R.id.llEnter).setOnClickListener(v -> {
            getShareUrl();
        });

        getNfcText();
    }

    /**
     * The URL is fetched in the background, and onSuccess writes it to the tag from the callback,
     * only when the response code is 1.
     */
    private void getShareUrl() {
        AsyncTaskManager.getInstance(NFCChatListActivity.this).request(2343, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                // An empty login id is sent when none is stored.
                String loginid = sp.getString("loginid", "");
                return new SealAction(NFCChatListActivity.this).getNFCUrl(loginid);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                ShareResponse response = (ShareResponse) result;
                if (response.getCode() == 1) {
                    String url = response.getUrl();
                    writeNfc(url);
                } else {
                    NToast.showToast(NFCChatListActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode, Object result) {
                NToast.showToast(NFCChatListActivity.this, result.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Runs once per creation; the texts it stores only change which messages writeNfc shows.
     */
    private void getNfcText() {
        AsyncTaskManager.getInstance(NFCChatListActivity.this).request(2343, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                String loginid = sp.getString("loginid", "");
                return new SealAction(NFCChatListActivity.this).getNfcText(loginid);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                NfcTextResponse response = (NfcTextResponse) result;
                if (response.getCode() == 1) {
                    mNfcTextData = response.getData();
                } else {
                    NToast.showToast(NFCChatListActivity.this, response.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode, Object result) {
                NToast.showToast(NFCChatListActivity.this, result.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The checks run in order: no NFC hardware, NFC switched off, no scanned tag, then the write;
     * each path ends in exactly one toast.
     */
    private void writeNfc(String url) {
        if (mNfcAdapter == null) {
            NToast.showToast(this,mNfcTextData != null?mNfcTextData.getNotNfc():"当前设备不支持", Toast.LENGTH_SHORT);
        } else if (!mNfcAdapter.isEnabled()) {
            // Opens the system NFC settings so the user can switch it on, then asks them to retry.
            startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
            NToast.showToast(this,mNfcTextData != null?mNfcTextData.getNfcOpen():"请先开启NFC", Toast.LENGTH_SHORT);
        } else if (mTag == null) {
            //获取标签失败
            NToast.showToast(this,mNfcTextData != null?mNfcTextData.getNotTag():"获取标签失败", Toast.LENGTH_SHORT);

        } else try {
            //写入网址
            NdefRecord uriRecord = NdefRecord.createUri(Uri.parse(url));

            // The message holds a single URI record, so writing it replaces whatever the tag held
            // before.
            NdefMessage msg = new NdefMessage(uriRecord);

            // Ndef.get returns null for a tag without NDEF support; the call on it below then
            // throws, and the outer catch shows the failure text.
            Ndef ndef = Ndef.get(mTag);

            ndef.connect();
            // The finally block closes the connection whether the write succeeds, throws, or the
            // tag is read-only.
            try {
                if (ndef.isWritable()) {

                    ndef.writeNdefMessage(msg);

                } else {
                    // A read-only tag is reported as an exception so it reaches the same failure
                    // toast as I/O errors.
                    throw new IOException("tag is read-only");
                }
            } finally {
                ndef.close();
            }
            // Reached only when connect and write both returned without throwing.
            NToast.showToast(this,mNfcTextData != null?mNfcTextData.getSuccess():"写入成功", Toast.LENGTH_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
            NToast.showToast(this,mNfcTextData != null?mNfcTextData.getFail():"写入失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //这里，就开始监听了，只要有标签发现，就会跳转到onNewIntent方法 ，将intent传过去。
        //这个肯定要前台逃生，不然怎么捕获标签
        if (mNfcAdapter != null) {
            // Null filters and tech lists let any tag go to this activity while it is visible;
            // onPause must undo this.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
        // The list is reloaded on every resume, for example when returning from the NFC settings
        // screen.
        getList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the tag is kept; if it has left the field by the time of writing, the I/O error
        // ends in the failure toast.
        mTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch may only stay on while the activity is resumed, so it is turned off
        // here every time.
        if (mNfcAdapter != null)
            mNfcAdapter.disableForegroundDispatch(this);
    }

    private void getList() {
        AsyncTaskManager.getInstance(NFCChatListActivity.this).request(2343, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                String loginid = sp.getString("loginid", "");
                return new SealAction(NFCChatListActivity.this).getNFCUser(loginid);
            }

            @Override
            public void onSuccess(int requestCode, Object result) {

                NfcChatResponse response = (NfcChatResponse) result;
                // Any code other than 1 leaves the current list unchanged and shows no message.
                if (response.getCode() == 1) {
                    mNfcChats.clear();
                    mNfcChats.addAll(response.getData());
                    mNfcChatAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int requestCode, int errorCode, Object result) {
                NToast.showToast(NFCChatListActivity.this, result.toString(), Toast.LENGTH_SHORT);
            }
        });
    }

}
