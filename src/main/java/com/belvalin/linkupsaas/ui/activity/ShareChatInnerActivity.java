/*
 * Forwards an existing message, passed as the "msg" extra, to a conversation picked from the same
 * filtered list, search popup or NewChatActivity flow as the share screen. Each route opens
 * ShareInnerDialog, whose confirm callback calls sendMsg. Nothing is uploaded: a message carrying
 * a file is re-sent by its existing file id with the copy flag set. Any extra text typed in the
 * dialog follows as a second message before the activity closes.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ConvAdapter3;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.ShareInnerDialog;
import com.belvalin.linkupsaas.widget.popupwindow.SearchPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 转发
 */
public class ShareChatInnerActivity extends BaseActivity {

    @BindView(R.id.activity_share_chat)
    View view;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    View newChatView;
    View headView;

    ShareInnerDialog shareDialog;

    List<Conversation> convs;
    ConvAdapter3 adapter;
    /**
     * Message being forwarded. It is read once in init and used for every send.
     */
    Msg shareMsg;

    private final int REQUEST_NEW_CHAT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_chat);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        shareMsg = (Msg) getIntent().getSerializableExtra("msg");

        convs = new ArrayList<>();
        convs.addAll(App.convs);
        // 这些会话类型不能作为转发目标
        List<Integer> temp = Arrays.asList(7, 8, 9, 10, 11, 12);
        // Iterates App.convs, not the copy, so removals from convs leave both the loop's list and
        // App.convs unchanged.
        for (Conversation conv : App.convs) {
            int type = conv.getConv_type();
            if (temp.contains(type)) {
                convs.remove(conv);
            }
        }
        adapter = new ConvAdapter3(convs);
        headView = getLayoutInflater().inflate(R.layout.head_share_chat, (ViewGroup) recyclerView.getParent(), false);
        newChatView = headView.findViewById(R.id.rl_new_chat);
        newChatView.setOnClickListener(view1 -> startActivityForResult(new Intent(ShareChatInnerActivity.this, NewChatActivity.class).putExtra("share", true), REQUEST_NEW_CHAT));
        adapter.addHeaderView(headView);
        adapter.setOnRecyclerViewItemClickListener((view1, position) -> createShareDialog(convs.get(position)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    // 滚动列表到第一个条目
    @Override
    protected void toTop() {
        recyclerView.scrollToPosition(0);
    }

    public void createShareDialog(Conversation conv) {
        // Captures conv so the target id is fixed now, while type and extra text are read from the
        // dialog when the user confirms.
        shareDialog = new ShareInnerDialog(this, conv.getAvatar(), conv.getConv_name(), shareMsg, () -> {
            sendMsg(conv.getConv_id());
        });
        // There is no can-share check here, so the dialog is shown for every pick.
        shareDialog.show();
    }

    private void sendMsg(String convId) {
        if (shareDialog != null) {
            int msgType = shareDialog.getMsgType();
            String editMsg = shareDialog.getEditMsg();
            // A message with a file is forwarded as a copy of its file id. Without a file, the id
            // is null and the copy flag is false.
            boolean isCopy = shareMsg.getFile() != null;
            String copyFileId = isCopy ? shareMsg.getFile().getFile_id() : null;

            // Blocking progress dialog, closed on a send error or after the last send succeeds.
            showDialogWithoutCancel("正在发送");

            sendMessage(convId, msgType, getString(shareMsg.getMsg()), copyFileId, isCopy, editMsg);
        }
    }

    /**
     * Chains sends. If editMsg is non-empty, the next call sends it as a type 0 text with no file,
     * no copy flag and a null editMsg, so at most two messages go out. The activity finishes only
     * after the last one succeeds; an error just closes the progress dialog.
     */
    private void sendMessage(String convId, int msgType, String msg, String fileId, boolean isCopy, String editMsg) {
        appAction.sendMsg(convId, msg, msgType, fileId, isCopy, new ActionCallbackListener<Msg>() {
            @Override
            public void onResponse(Msg data) {
                if (!TextUtils.isEmpty(editMsg))
                    sendMessage(convId, 0, editMsg, null, false, null);
                else {
                    dismissDialog();
                    UIUtil.showToast(context, "发送成功");
                    finish();
                }
            }

            @Override
            public void onError() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from NewChatActivity opens the dialog, using the conversation
        // from the "conv" extra.
        if (resultCode == RESULT_OK && requestCode == REQUEST_NEW_CHAT) {
            Conversation conv = (Conversation) data.getSerializableExtra("conv");
            if (conv != null) {
                createShareDialog(conv);
            }
        }
    }

    @OnClick({R.id.rl_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                // Searches the filtered convs, so excluded types cannot be chosen here either.
                new SearchPopup(this, convs, o -> createShareDialog((Conversation) o))
                        .showAtLocation(v, Gravity.TOP, 0, 0);
                break;
        }
    }
}
