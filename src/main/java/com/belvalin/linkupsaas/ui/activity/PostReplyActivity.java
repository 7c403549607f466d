/*
 * Composes and sends either a new post or a reply to a post, chosen by whether the launching
 * intent carries a post id. Text, mentions, images and a map image of the current location collect
 * in member lists and maps, while child screens report back through onActivityResult with the
 * range, images, mentions and folder choice. A send runs through sendReply, then, when images
 * exist, a three-way dialog, an optional folder pick and the compress-and-upload step in
 * uploadImg, and ends in reply, which rewrites mention tags into id markers and calls addPost or
 * addReply. The send button stays non-clickable from sendReply until a callback or cancel path
 * restores it.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ReplyImgAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.emoji.Emojicon;
import com.belvalin.linkupsaas.model.emoji.EmojiconDatas;
import com.belvalin.linkupsaas.model.emoji.EmojiconGroupEntity;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.model.image.ImageBean;
import com.belvalin.linkupsaas.model.post.Comment;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.CompressUtil;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.SmileUtils;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.emojicon.EaseEmojiconMenu;
import com.belvalin.linkupsaas.widget.emojicon.EaseEmojiconMenuBase;
import com.belvalin.linkupsaas.widget.recyclerview.GridItemSpaceDecoration;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PostReplyActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which child screen answered; image selection uses the
     * literal 404 at both ends instead of a constant here.
     */
    private final int REQUEST_CHOOSE_RANGE = 0;
    private final int REQUEST_PREVIEW_IMG = 2;
    private final int REQUEST_AT = 3;
    private final int REQUEST_EDIT_CENTER = 4;

    /**
     * The values are not consecutive; reply sends the chosen one as the share type string, so
     * RANGE_ME goes out as "3", and setRange turns each into its label.
     */
    private final int RANGE_ALL = 0;//公开
    private final int RANGE_ME = 3;//自己可见
    private final int RANGE_GROUP = 1;//部分群组可见


    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.edit_reply)
    EditText editReply;
    @BindView(R.id.text_range)
    TextView textRange;
    @BindView(R.id.image_check)
    ImageView imageCheck;
    @BindView(R.id.rl_reply_and_reshare)
    RelativeLayout rlShare;
    @BindView(R.id.recyclerViewImg)
    RecyclerView recyclerView;
    @BindView(R.id.emojicon_menu_container)
    FrameLayout emojiMenuContainer;
    @BindView(R.id.rl_send)
    RelativeLayout rlSend;
    @BindView(R.id.text_send)
    TextView textSend;

    /**
     * A null value puts init and reply into new-post mode; any value routes the send to addReply
     * instead of addPost.
     */
    private String postId;//帖子id 回复/发帖 区分
    private Comment comment;//被回复对象（回复时）

    /**
     * Set to RANGE_ALL in init and replaced only by a confirmed result from the range screen.
     */
    private int range;//查看范围
    private List<Group> selectGroups;//已选择的查看群组
    /**
     * Filled from the upload response and comma-joined into the files argument of reply; cleared
     * before each upload so a retried send never carries ids from an earlier attempt.
     */
    private List<String> fileIds;//附件id
    ReplyImgAdapter adapter;
    List<ImageBean> images;//图片
    /**
     * Mentioned users and groups pile up across picker visits; nothing here removes an entry, even
     * when its tag is deleted from the text.
     */
    private List<UserDetail> atUsers;
    private List<Group> atGroups;
    private String commentId;

    private HashMap<String, String> userTagAndId = new HashMap<>();
    private HashMap<String, String> groupTagAndId = new HashMap<>();

    List<EmojiconGroupEntity> emojiconGroupList;
    EaseEmojiconMenu emojiconMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_reply);
        ButterKnife.bind(this);

        init();
    }

    /**
     * The menu is inflated without a parent, added to its container once, and starts hidden;
     * showEmoji and hideEmoji only toggle its visibility afterwards.
     */
    private void initEmoji() {
        emojiconMenu = (EaseEmojiconMenu) LayoutInflater.from(this).inflate(R.layout.ease_layout_emojicon_menu, null);
        emojiconGroupList = new ArrayList<>();
        emojiconGroupList.add(new EmojiconGroupEntity(R.drawable.em_01_huanglianwx_thumb, Arrays.asList(EmojiconDatas.getData())));
        emojiconMenu.init(emojiconGroupList);
        emojiMenuContainer.addView(emojiconMenu);
        emojiconMenu.setVisibility(View.GONE);
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(Emojicon emojicon) {
                // Big expressions are ignored, and only emojis with text are inserted, appended at
                // the end of the text as SmileUtils renders them.
                if (emojicon.getType() != Emojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.getEmojiText() != null) {
                        editReply.append(SmileUtils.getSmiledText(context, emojicon.getEmojiText()));
                    }
                }
            }

            @Override
            public void onDeleteImageClicked() {
                if (!TextUtils.isEmpty(editReply.getText())) {
                    // A synthetic key-down of the delete key makes the EditText remove the
                    // character before the cursor, as a backspace would; the empty check avoids
                    // sending it to an empty field.
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
                    editReply.dispatchKeyEvent(event);
                }
            }
        });
    }


    private void init() {
        initEmoji();
        // Both extras are optional and checked separately, so a comment can arrive with or without
        // a post id.
        postId = getIntent().getStringExtra("post_id");
        comment = (Comment) getIntent().getSerializableExtra("comment");
        // INVISIBLE hides the reshare row but keeps its space in the layout.
        if (postId == null) {//发帖
            textTitle.setText("发布动态");
            editReply.setHint("发布");
            rlShare.setVisibility(View.INVISIBLE);
        }
        if (comment != null) {//回复评论被回复人
            commentId = comment.getComment_id();
            editReply.setHint("回复" + comment.getCreate_user().getName());
        }

        // All lists are created here, before any listener can fire, so later code never meets them
        // as null.
        range = RANGE_ALL;
        selectGroups = new ArrayList<>();
        fileIds = new ArrayList<>();
        images = new ArrayList<>();
        atUsers = new ArrayList<>();
        atGroups = new ArrayList<>();
        // The adapter calls back into checkSendEnable, keeping the button state current when it
        // changes the image list.
        adapter = new ReplyImgAdapter(images, () -> checkSendEnable());
        // Builds parallel source and thumbnail lists in image order, so the clicked position
        // indexes the same image in both.
        adapter.setOnRecyclerViewItemClickListener((View view, int position) -> {
            //浏览图片
            List<String> sources = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            for (ImageBean imageBean : images) {
                sources.add(imageBean.getSourcePath());
                thumbs.add(imageBean.getThumbnailPath());
            }
            startActivityForResult(new Intent(this, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) sources)
                    .putExtra("thumbs", (Serializable) thumbs)
                    .putExtra(
                            "position", position
                    ), REQUEST_PREVIEW_IMG);
        });
        // Three columns with 5 dp of spacing, converted to pixels for the current screen density.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridItemSpaceDecoration(UIUtil.dip2px(this, 5)));

        // Runs once at start so the button is disabled while the field is empty; afterwards
        // onTextChanged keeps it in step with each edit.
        checkSendEnable();

        editReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkSendEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * The result depends only on the text: images alone leave the button disabled. backClick
     * reuses the return value to see whether any text is present.
     */
    private boolean checkSendEnable() {
        if (TextUtils.isEmpty(editReply.getText())) {
            rlSend.setEnabled(false);
            textSend.setEnabled(false);
            return false;
        } else {
            rlSend.setEnabled(true);
            textSend.setEnabled(true);
            return true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new client is built on every start because onStop destroys it; between onStop and the
        // next onStart the field is null.
        initLocation();
    }

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(application);
        //设置定位参数
        locationOption = new AMapLocationClientOption();
        // One high-accuracy fix with a 5000 ms network timeout; setOnceLocation means a single fix
        // per startLocation call.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        locationOption.setOnceLocation(true);

        locationOption.setHttpTimeOut(5000);
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener((AMapLocation location) -> {
            // Each failure path closes the progress dialog that getLocation opened and shows a
            // failure toast.
            if (location == null) {
                L.i("lcpLocation", "location is null");
                dismissDialog();
                UIUtil.showToast(this, "定位失败");
                return;
            }
            if (location.getErrorCode() == 0) {//定位成功

                // On success the dialog stays open, and the onFinal of updateLocation closes it
                // after the map image request finishes.
                locationClient.stopLocation();

                updateLocation(location);

            } else {
                dismissDialog();
                L.i("lcpLocation", "location errorcode:" + location.getErrorCode() + "," + location.getErrorInfo());
                UIUtil.showToast(this, "定位失败");
            }
        });
    }


    @Override
    public void getLocation() {
        // The location image counts as one of the images, so it is refused once the list holds
        // exactly nine.
        if (images.size() == 9) {
            UIUtil.showToast(this, "图片最多为9张，请删除一些图片后再添加");
        } else {
            // The null check covers calls while the client is torn down between onStop and
            // onStart.
            if (locationClient != null) {
                showDialog("正在定位");
                dialog.setCanceledOnTouchOutside(false);
                locationClient.startLocation();
            }
        }
    }

    private void updateLocation(Location location) {
        // Passes longitude then latitude to appAction and expects the raw image bytes back;
        // onFinal closes the dialog whatever the outcome.
        appAction.getLocation(location.getLongitude(), location.getLatitude(), new ActionCallbackListener<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                if (data != null) {
                    saveLocationFile(data);
                } else {
                    UIUtil.showToast(PostReplyActivity.this, "获取定位图片失败");
                }
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    private void saveLocationFile(byte[] data) {
        // A millisecond timestamp in the name gives each location image its own file in the image
        // folder.
        String filePath = PathUtil.getInstance().getImagePath() + "/location" + System.currentTimeMillis() + ".png";
        boolean result = FileUtil.saveBytesToFile(data, filePath);
        if (result) {
            ImageBean image = new ImageBean();
            image.setSourcePath(filePath);
            // Only the source path is set; the image then joins the same list as picked photos and
            // goes through the same compress and upload path.
            images.add(image);
            adapter.notifyDataSetChanged();
        } else {
            UIUtil.showToast(PostReplyActivity.this, "获取定位图片失败");
        }
    }

    /**
     * The keyboard is hidden first for every button; all buttons except expression and range also
     * close the emoji menu.
     */
    @OnClick({R.id.rl_send, R.id.rl_at, R.id.rl_pic, R.id.rl_expression, R.id.rl_reply_and_reshare, R.id.rl_choose_range, R.id.rl_position})
    public void bottomClick(View view) {
        hideKeyboard();
        switch (view.getId()) {
            case R.id.rl_send:
                hideEmoji();
                sendReply();
                break;
            case R.id.rl_at:
                hideEmoji();
                startActivityForResult(new Intent(this,
                        AddressActivity.class)
                        .putExtra("multiple", true), REQUEST_AT);
                break;
            case R.id.rl_pic:
                hideEmoji();
                checkFilePermission(507);
                break;
            case R.id.rl_expression:
                showEmoji();
                break;
            case R.id.rl_position:
                hideEmoji();
                checkLocationPermission();
                break;
            case R.id.rl_reply_and_reshare:
                hideEmoji();
                // The selected state of the row is the reshare flag that reply reads; resource 0
                // clears the check icon.
                rlShare.setSelected(!rlShare.isSelected());
                if (rlShare.isSelected()) {
                    imageCheck.setImageResource(R.drawable.dt_icon_chonse);
                } else {
                    imageCheck.setImageResource(0);
                }
                break;
            case R.id.rl_choose_range:
                // The current range and groups go to the range screen so it can open with the
                // present choice.
                startActivityForResult(new Intent(this, PostRangeActivity.class).putExtra("range", range).putExtra("groups", (Serializable) selectGroups), REQUEST_CHOOSE_RANGE);
                break;
        }
    }

    /**
     * Toggles the menu, so a second tap on the expression button hides it again.
     */
    private void showEmoji() {
        hideKeyboard();
        if (emojiconMenu.getVisibility() == View.VISIBLE) {
            emojiconMenu.setVisibility(View.GONE);
        } else {
            emojiconMenu.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmoji() {
        if (emojiconMenu.getVisibility() == View.VISIBLE) {
            emojiconMenu.setVisibility(View.GONE);
        }
    }

    private void sendReply() {
        // Disabling the button blocks a second send while one is in flight. It is re-enabled in
        // onFinal, in upload onError, in the cancel branch and when the folder choice is cancelled.
        rlSend.setClickable(false);
        showDialog("正在发送", false, "https://app.example/api/common/file_upload", "https://app.example/api/post/reply_add");

        // The three buttons are add to folder, which opens the folder picker and waits for
        // onActivityResult; skip, which uploads with no folder; and cancel, which closes the
        // progress dialog and restores the button. Text-only sends skip both the dialog and the
        // upload.
        if (images.size() > 0) {//发送包含图片评论
            UIUtil.showDialogTriple(this,
                    "附件是否加入知识馆？点击加入选择知识馆节点",
                    "加入",
                    (DialogInterface dialogInterface, int i) -> {
                        startActivityForResult(new Intent(context, FolderChooseActivity.class).putExtra("root", true), REQUEST_EDIT_CENTER);
                    },
                    (DialogInterface dialogInterface, int i) -> {
                        dialogInterface.dismiss();
                        uploadImg(null);
                    },
                    (DialogInterface dialogInterface, int i) -> {
                        dismissDialog();
                        rlSend.setClickable(true);
                    });
        } else {
            reply(null);
        }
    }

    /**
     * centerId is null unless a folder was picked, and reply passes centerId != null as the
     * add-to-folder flag, so both stay consistent.
     */
    private void reply(String centerId) {
        // The ids are joined and the trailing comma cut off: ["a","b"] builds "a,b," and ends as
        // "a,b". With no ids, files and postType stay null.
        String files = null;
        if (fileIds.size() > 0) {
            files = "";
            for (String id : fileIds) {
                files += id + ",";
            }
            files = files.substring(0, files.length() - 1);
        }

        String postType = null;
        if (files != null) {
            postType = "9";
        }

        // Each tag becomes an id marker, for example "@Ann" with value "42|Ann" becomes
        // "###42|Ann###"; groups use "$$$" instead. replace is a plain substring replace, so when
        // one tag is a prefix of another, the iteration order decides which marker wins.
        String message = editReply.getText().toString();
        //@人传值
        for (String userTag : longestFirst(userTagAndId.keySet())) {
            message = message.replace(userTag, "###" + userTagAndId.get(userTag) + "###");
        }
        for (String groupTag : longestFirst(groupTagAndId.keySet())) {
            message = message.replace(groupTag, "$$$" + groupTagAndId.get(groupTag) + "$$$");
        }


        // Mention ids are joined the same way as file ids; an empty list keeps the argument null.
        String atUser = null;
        if (atUsers.size() > 0) {
            atUser = "";
            for (UserDetail user : atUsers) {
                atUser += user.getUser_id() + ",";
            }
            atUser = atUser.substring(0, atUser.length() - 1);
        }
        String atGroup = null;
        if (atGroups.size() > 0) {
            atGroup = "";
            for (Group group : atGroups) {
                atGroup += group.getGroup_id() + ",";
            }
            atGroup = atGroup.substring(0, atGroup.length() - 1);
        }
        String tag = null;


        // The new-post branch passes null for every link and vote field, so only text, images,
        // mentions and range are sent.
        if (postId == null) {//发帖
            String link_title = null;
            String link_thumbnail = null;
            String link_desc = null;
            String link_url = null;
            String vote_limit = null;
            String vote_deadline = null;
            String vote_is_anonymous = null;
            String vote_is_view = null;
            String options = null;

            String isReshared = null;
            if (rlShare.isSelected()) {
                isReshared = "1";
            }
            // The share type is the range number as text, and the group ids are comma-joined from
            // the range screen's result, or null when no group was chosen.
            String shareType = String.valueOf(range);
            String groupId = null;
            if (selectGroups.size() > 0) {
                groupId = "";
                for (Group group : selectGroups) {
                    groupId += group.getGroup_id() + ",";
                }
                groupId = groupId.substring(0, groupId.length() - 1);
            }


            appAction.addPost(groupId, message, postType, shareType, atUser, atGroup, tag, files, centerId != null, centerId, link_title, link_thumbnail, link_desc, link_url, vote_limit, vote_deadline, vote_is_anonymous, vote_is_view, options
                    , new ActionCallbackListener<Post>() {
                        @Override
                        public void onResponse(Post data) {
                            UIUtil.showToast(context, "发送成功");
                            // The toast shows first; 500 ms later the new post goes back as the
                            // result and the screen closes.
                            new Handler().postDelayed(() -> {
                                setResult(RESULT_OK, new Intent()
                                        .putExtra("post", data)
                                );
                                finish();
                            }, 500);
                        }

                        @Override
                        public void onError() {
                            UIUtil.showToast(context, "发送失败");
                        }

                        @Override
                        public void onFinal() {
                            // onFinal restores the button and closes the dialog on both success
                            // and error, so the catch-all also covers the 500 ms wait before
                            // finish.
                            rlSend.setClickable(true);
                            dismissDialog();
                        }
                    });
        } else {//回复评论
            // The reply branch builds the reshare flag, share type and group ids the same way as
            // the post branch, and also sends them to addReply.
            String isReshared = null;
            if (rlShare.isSelected()) {
                isReshared = "1";
            }
            String shareType = String.valueOf(range);
            String groupId = null;
            if (selectGroups.size() > 0) {
                groupId = "";
                for (Group group : selectGroups) {
                    groupId += group.getGroup_id() + ",";
                }
                groupId = groupId.substring(0, groupId.length() - 1);
            }

            // commentId is null unless a comment came in the intent, in which case the reply
            // targets that comment within postId.
            appAction.addReply(postId, commentId, message, postType, atUser, atGroup, files, centerId != null, centerId, isReshared, shareType, groupId, new ActionCallbackListener<Comment>() {
                @Override
                public void onResponse(Comment data) {
                    UIUtil.showToast(context, "发送成功");
                    // Only the new comment id goes back to the caller, after the same 500 ms
                    // delay.
                    new Handler().postDelayed(() -> {
                        setResult(RESULT_OK, new Intent()
                                .putExtra("comment_id", data.getComment_id())
                        );
                        finish();
                    }, 500);
                }

                @Override
                public void onError() {
                    UIUtil.showToast(context, "发送失败");
                }

                @Override
                public void onFinal() {
                    rlSend.setClickable(true);
                    dismissDialog();
                }
            });
        }
    }

    /**
     * The temp folder is emptied before compression and again in onFinal, so it holds only this
     * upload's copies while the request runs.
     */
    private void uploadImg(String centerId) {
        adapter.isUpload();
        fileIds.clear();
        List<String> paths = new ArrayList<>();
        File dir = PathUtil.getInstance().getTempPath();
        FileUtil.delAllFile(dir.getAbsolutePath());
        for (ImageBean imageBean : images) {
            //压缩文件
            String tempPath = null;
            try {
                // The compressed copy keeps the source extension and is named after the current
                // time and its position in the list.
                tempPath = dir + "/" + System.currentTimeMillis() + "_" + paths.size() + FileUtil.getExt(imageBean.getSourcePath());
                CompressUtil.doCompress(imageBean.getSourcePath(), tempPath);
            } catch (Exception e) {
                e.printStackTrace();
                tempPath = null;
            }
            // A failed compression falls back to the original file, so paths always holds one
            // entry per image, in list order.
            if (!TextUtils.isEmpty(tempPath)) {
                paths.add(tempPath);
            } else {
                //使用原文件进行上传
                paths.add(imageBean.getSourcePath());
            }
        }

        //上传

        appAction.upload(paths, new ActionCallbackListener<UploadFileList>() {
            @Override
            public void onResponse(UploadFileList data) {
                // The ids are taken in the order the response lists the files; reply then runs
                // inside this callback, and its own onFinal ends the send.
                fileIds.clear();
                for (LFile file : data.getFiles()) {
                    fileIds.add(file.getFile_id());
                }
                //开始发送
                reply(centerId);
            }

            @Override
            public void onError() {
                // Upload failure ends the send here: reply is never reached, so the button and
                // dialog must be restored in this method.
                rlSend.setClickable(true);
                dismissDialog();
                UIUtil.showToast(context, "发送失败");
            }

            @Override
            public void onFinal() {
                // The cleanup runs after both success and error, once the upload no longer needs
                // the compressed copies.
                FileUtil.delAllFile(dir.getAbsolutePath());
            }
        });
    }

    @Override
    public void directToCustomImgActivity() {
        // The current images go to the picker, and its result replaces the whole list in
        // onActivityResult under request code 404.
        startActivityForResult(
                new Intent(this, SelectImgActivity.class)
                        .putExtra("images", (Serializable) images), 404
        );
    }

    private void refreshEditReply(List<UserDetail> users, List<Group> groups) {
        if (users != null && users.size() > 0) {
            for (UserDetail user : users) {
                String userId = user.getUser_id();
                String userTag = "@" + user.getName();
                editReply.append(userTag + " ");

                if (!userTagAndId.containsKey(userTag)) {
                    userTagAndId.put(userTag, userId + "|" + user.getName());
                }
            }
        }
        if (groups != null && groups.size() > 0) {
            for (Group group : groups) {
                String groupId = group.getGroup_id();
                String groupTag = "@" + group.getGroup_name();
                editReply.append(groupTag + " ");
                if (!groupTagAndId.containsKey(groupTag)) {
                    groupTagAndId.put(groupTag, groupId + "|" + group.getGroup_name());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results leave the range, images and mentions as they were; a cancelled folder
        // choice ends the pending send.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_RANGE:
                    // The group list is replaced, not merged, so the labels from setRange always
                    // match the latest choice.
                    range = data.getIntExtra("range", RANGE_ALL);
                    selectGroups.clear();
                    selectGroups.addAll((List) data.getSerializableExtra("groups"));
                    setRange();
                    break;
                case 404://选择图片返回
                    // The returned list replaces the old one in place; a missing list leaves no
                    // images.
                    images.clear();
                    List<ImageBean> list = (List<ImageBean>) data.getSerializableExtra("images");
                    if (list != null) {
                        images.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    checkSendEnable();
                    break;
                case REQUEST_AT:
                    // Unlike the image result, mentions append to the earlier ones and to the
                    // text.
                    List<UserDetail> users = (List<UserDetail>) data.getSerializableExtra("at_user");
                    List<Group> groups = (List<Group>) data.getSerializableExtra("at_group");
                    if (users != null) {
                        atUsers.addAll(users);
                    }
                    if (groups != null) {
                        atGroups.addAll(groups);
                    }
                    refreshEditReply(users, groups);
                    break;
                case REQUEST_EDIT_CENTER:
                    // The folder pick resumes the paused send, uploading with the chosen folder
                    // id.
                    String centerId = data.getStringExtra("center_id");
                    uploadImg(centerId);
                    break;
            }
        } else if (requestCode == REQUEST_EDIT_CENTER) {
            // A cancelled folder pick finishes the send that sendReply started, so the dialog
            // closes and the button works again.
            dismissDialog();
            rlSend.setClickable(true);
        }
    }

    /**
     * A range outside the three constants leaves the label unchanged; for groups the label shows
     * the number chosen.
     */
    private void setRange() {
        if (range == RANGE_ALL) {
            textRange.setText("所有同事");
        } else if (range == RANGE_ME) {
            textRange.setText("我自己");
        } else if (range == RANGE_GROUP) {
            textRange.setText(selectGroups.size() + "个群组");
        }
    }

    @Override
    protected void onStop() {
        // Destroying the client in onStop pairs with its creation in onStart, so no location
        // request outlives the visible screen.
        if (locationClient != null) {
            locationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务
            locationClient = null;
            locationOption = null;
        }
        super.onStop();
    }

    @Override
    public void backClick(View view) {
        // Back is ignored while a progress dialog is showing, so a send in progress can't be left
        // by this button.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // With no text and no images the screen closes at once; otherwise the user must confirm
        // before the unsent content is dropped.
        if (!checkSendEnable() && images.size() <= 0) {
            super.backClick(view);
        } else {
            UIUtil.showDialog(this, "消息未发送,是否退出?", (dialog, which) -> {
                dialog.dismiss();
                finish();
            });
        }
    }
}
