/*
 * Shows the user's conversations, minus a fixed set of conversation types, as targets for content
 * carried by the launching intent, and sends that content to the one picked. A target can come
 * from a list tap, from the search popup over the same filtered list, or from NewChatActivity
 * through onActivityResult, and each route ends in createShareDialog. The dialog's confirm
 * callback calls sendMsg, which either sends at once or goes through upload first. sendMessage
 * then sends any extra text as a second message and finishes the activity only after the last send
 * succeeds.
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
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ConvAdapter3;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.CompressUtil;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.ShareDialog;
import com.belvalin.linkupsaas.widget.popupwindow.SearchPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 转发/分享
 */
public class ShareChatActivity extends BaseActivity {

    @BindView(R.id.activity_share_chat)
    View view;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    View newChatView;
    View headView;

    /**
     * Most recently created dialog. sendMsg reads the message type and texts from it, so each new
     * target replaces it.
     */
    ShareDialog shareDialog;

    List<Conversation> convs;
    ConvAdapter3 adapter;
    /**
     * Launching intent, handed unchanged to every ShareDialog.
     */
    Intent intent;

    private final int REQUEST_NEW_CHAT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_chat);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        intent = getIntent();

        convs = new ArrayList<>();
        convs.addAll(App.convs);
        // 这些会话类型不能作为分享目标
        List<Integer> temp = Arrays.asList(7, 8, 9, 10, 11, 12);
        // Loops over App.convs rather than the copy, so removing from convs neither changes the
        // list being iterated nor touches App.convs.
        for (Conversation conv : App.convs) {
            int type = conv.getConv_type();
            if (temp.contains(type)) {
                convs.remove(conv);
            }
        }
        adapter = new ConvAdapter3(convs);
        // Inflated against the RecyclerView's parent for layout params but not attached, because
        // addHeaderView places it in the list.
        headView = getLayoutInflater().inflate(R.layout.head_share_chat, (ViewGroup) recyclerView.getParent(), false);
        newChatView = headView.findViewById(R.id.rl_new_chat);
        newChatView.setOnClickListener(view1 -> startActivityForResult(new Intent(ShareChatActivity.this, NewChatActivity.class).putExtra("share", true), REQUEST_NEW_CHAT));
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
        // The callback captures conv, so the target id is fixed here while the content is read
        // from the dialog only when the user confirms.
        shareDialog = new ShareDialog(this, conv.getAvatar(), conv.getConv_name(), intent, () -> {
            sendMsg(conv.getConv_id());
        });
        // When the dialog reports it cannot share, it is never shown and nothing is sent.
        if (shareDialog.isCanShare())
            shareDialog.show();
    }

    private void sendMsg(String convId) {
        if (shareDialog != null) {
            int msgType = shareDialog.getMsgType();
            String msg = shareDialog.getMsg();
            String editMsg = shareDialog.getEditMsg();

            showDialogWithoutCancel("正在发送");

            // 类型 0 和 6 直接发送，其余类型先上传文件
            if (msgType == 0 || msgType == 6)
                sendMessage(convId, msg, msgType, null, editMsg);
            else
                upload(msg, convId, msgType, editMsg);
        }
    }

    /**
     * Uploads a local file, then sends it by the returned file id. For type 1 the temp directory
     * is emptied and the file is compressed into a new file there, named from the current time in
     * milliseconds plus whatever FileUtil.getExt returns for the source.
     */
    private void upload(String filePath, String convId, int msgType, String editMsg) {
        String tempPath = filePath;
        initPath();
        File dir = PathUtil.getInstance().getTempPath();
        // 如果是图片消息
        if (msgType == 1) {
            // 先删除存储路径下的文件
            FileUtil.delAllFile(dir.getAbsolutePath());

            // 执行压缩
            try {
                tempPath = dir + "/" + System.currentTimeMillis() + FileUtil.getExt(filePath);
                CompressUtil.doCompress(filePath, tempPath);
            } catch (Exception e) {
                e.printStackTrace();
                // If compression throws, the original file is uploaded instead.
                tempPath = filePath;
            }
        }

        appAction.upload(tempPath, new ActionCallbackListener<UploadFileList>() {
            @Override
            public void onResponse(UploadFileList data) {
                // Only the first returned file id is sent, with no text. Extra typed text follows
                // through sendMessage.
                sendMessage(convId, null, msgType, data.getFiles().get(0).getFile_id(), editMsg);
            }

            @Override
            public void onError() {
                // On failure only the progress dialog closes, and the activity stays open so the
                // user can pick again.
                dismissDialog();
            }

            @Override
            public void onFinal() {
                FileUtil.delAllFile(dir.getAbsolutePath());
            }
        });
    }

    /**
     * Sends one message and then chains. If editMsg is non-empty, the next call sends it as a type
     * 0 text with a null editMsg, so at most two messages go out, for example an uploaded file
     * followed by its caption. A failure on the second send leaves the first already delivered.
     */
    private void sendMessage(String convId, String msg, int msgType, String fileId, String editMsg) {
        appAction.sendMsg(convId, msg, msgType, fileId, new ActionCallbackListener<Msg>() {
            @Override
            public void onResponse(Msg data) {
                if (!TextUtils.isEmpty(editMsg))
                    sendMessage(convId, editMsg, 0, null, null);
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
        // Only a successful return from NewChatActivity counts. The chosen conversation arrives in
        // the "conv" extra and opens the same dialog as a list tap.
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
                new SearchPopup(this, convs, o -> createShareDialog((Conversation) o))
                        .showAtLocation(v, Gravity.TOP, 0, 0);
                break;
        }
    }
}
