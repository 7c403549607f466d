/*
 * Starts a new chat by letting the user pick people, then creates and opens a conversation.
 * NewChatFragment is the main picker. select lays a SelectFragment over it in the same container,
 * hiding the picker, switching the title and hiding the confirm button; backClick undoes that
 * before it would leave the screen. Confirm joins the selected user ids and calls createConv, then
 * startConv. On success it either returns the conversation as the result (when launched with
 * "share") or opens ChatActivity, and then finishes.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.fragment.NewChatFragment;
import com.belvalin.linkupsaas.ui.fragment.SelectFragment;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.util.List;

public class NewChatActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;

    NewChatFragment newChatFragment;
    SelectFragment selectFragment;
    boolean inSelectFragment;
    /**
     * Default title, restored when the select overlay is closed.
     */
    String title = "发起聊天";
    /**
     * Read from the "share" extra. It is passed on to SelectFragment and decides whether startConv
     * returns a result or opens the chat.
     */
    boolean fromShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chat);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        fromShare = getIntent().getBooleanExtra("share", false);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        newChatFragment = NewChatFragment.newInstance();
        transaction.add(R.id.fl_content, newChatFragment);
        // commitAllowingStateLoss commits even after the activity state was saved, accepting that
        // the change may be lost when state is restored.
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.rl_confirm)
    public void confirm() {
        List<UserDetail> users = newChatFragment.getSelect();
        if (users.size() > 0) {
            StringBuilder userIds = new StringBuilder();
            for (UserDetail user : users)
                userIds.append(user.getUser_id() + ",");
            // Drops the trailing comma. For example, ids 12 and 34 build "12,34,", whose last
            // comma is at index 5, giving "12,34". The size check above guarantees at least one
            // comma, so lastIndexOf is never -1 here.
            String ids = userIds.substring(0, userIds.lastIndexOf(","));
            createConv(ids);
        } else {
            UIUtil.showToast(this, "请选择聊天对象");
        }
    }

    public void select(int select, String title) {
        inSelectFragment = true;
        textTitle.setText(title);
        rlConfirm.setVisibility(View.GONE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        selectFragment = SelectFragment.newInstance(select, title, fromShare);
        // The picker is hidden rather than removed, so its selection survives while the overlay is
        // shown.
        transaction.hide(newChatFragment).add(R.id.fl_content, selectFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void backClick(View view) {
        hideKeyboard();
        if (inSelectFragment) {
            inSelectFragment = false;
            textTitle.setText(this.title);
            rlConfirm.setVisibility(View.VISIBLE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(selectFragment).show(newChatFragment);
            transaction.commitAllowingStateLoss();
            // Cleared so that the next select builds a fresh overlay.
            selectFragment = null;
        } else {
            super.backClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through backClick, so an open overlay closes first instead of
        // the activity leaving.
        backClick(null);
    }

    private void createConv(String userIds) {
        showDialogWithoutCancel("正在发起聊天");
        // The progress dialog stays up across both calls. It is dismissed here only on failure;
        // otherwise startConv's onFinal dismisses it.
        appAction.createConv(userIds, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                startConv(data.getConv_id());
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "发起聊天失败");
            }
        });
    }


    private void startConv(String conv_id) {
        appAction.startConv(conv_id, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                if (fromShare) {
                    setResult(RESULT_OK, new Intent().putExtra("conv", data));
                } else {
                    startActivity(new Intent(context, ChatActivity.class).putExtra("conv", data));
                }
                finish();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "发起聊天失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }
}
