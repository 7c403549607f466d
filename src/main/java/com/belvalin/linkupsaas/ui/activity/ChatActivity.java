/*
 * Hosts a ChatFragment for the conversation passed as the Serializable extra "conv". It records
 * the conversation id in App.convId, clears the shared App.chatMsg cache when that cache holds
 * another conversation, and requests storage access only to set up folders. The BaseActivity media
 * hooks are redirected to the fragment, so permission grants and picker results end up there. Back
 * presses go to the fragment, and finishing always returns the conversation with RESULT_OK.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.ui.fragment.ChatFragment;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.L;

public class ChatActivity extends BaseActivity {

    Conversation conv;
    boolean refresh = false;
    private ChatFragment chatFragment;
    /**
     * onDestroy clears this only if it still points to this instance, so an older instance being
     * destroyed cannot null out a newer one.
     */
    public static ChatActivity activityInstance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        activityInstance = this;
        conv = (Conversation) getIntent().getSerializableExtra("conv");
        if(conv!=null && conv.getConv_id()!=null){
            App.convId = conv.getConv_id();
            L.i("lcpC","conv_id:"+ getString(conv.getConv_id()));
        }

        // A cache holding messages of conversation "A" is cleared when "B" opens. The first cached
        // message's conv id is assumed non-null.
        if (App.chatMsg.size() > 0 && conv != null && !App.chatMsg.get(0).getConv_id().equals(conv.getConv_id())) {
            App.chatMsg.clear();
        }

        chatFragment = ChatFragment.newInstance(getIntent());

        // The PURE code means the grant runs only initPath.
        checkFilePermission(PERMISSION_READ_WRITE_STORAGE_PURE);

        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent each time the chat comes back to the foreground.
        sendBroadcast(new Intent("com.belvalin.linkupsaas.receiver.NotificationReceiver.action_user_clear"));
    }


    @Override
    protected void onDestroy() {
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Conversation c = (Conversation) intent.getSerializableExtra("conv");
        String convId = null;
        if (c != null) {
            convId = c.getConv_id();
        }
        // a different conversation restarts the activity
        if (App.convId == null || convId == null || !App.convId.equals(convId)) {
            // A null id on either side also counts as different. With App.convId "A", an intent
            // for "A" falls through to super, and an intent for "B" restarts the activity.
            finish();
            startActivity(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the fragment when the activity returns from the stopped state.
        chatFragment.refresh();


    }


    @Override
    public void onBackPressed() {
        // Handled by the fragment; the base backClick is not called here.
        chatFragment.onBackPressed();
    }

    @Override
    public void finish() {
        // Replaces any earlier result, including the RESULT_CANCELED set by backClick.
        setResult(RESULT_OK, new Intent().putExtra("conv", conv));
        super.finish();
    }


    public void finish(boolean flag) {
        // Same result as finish(), plus a "del" extra carrying the flag.
        setResult(RESULT_OK, new Intent().putExtra("conv", conv).putExtra("del", flag));
        super.finish();
    }

    @Override
    public void takePhoto() {
        chatFragment.takePhoto();
    }

    @Override
    public void getLocation() {
        chatFragment.getLocation();
    }

    @Override
    public void selectFile() {
        // Passing the fragment makes the picker result arrive there; selectImg below does the
        // same.
        super.selectFile(chatFragment);
    }

    @Override
    public void selectVideo() {
        chatFragment.selectVideo();
    }

    @Override
    public void recordAudio() {
        chatFragment.recordAudio();
    }


    @Override
    public void selectImg() {
        super.selectImg(chatFragment);
    }
}
