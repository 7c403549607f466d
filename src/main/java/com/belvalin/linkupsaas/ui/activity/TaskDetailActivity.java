/*
 * Shows one task's details with a paged comment thread under them, and lets the user edit the
 * task, mark it complete, and post text, @-mention, voice, photo, video or file comments. The task
 * comes in through the intent extra "task" and is drawn at once, then getTaskDetail replaces it
 * with the server copy and calls refresh to fill the header view. That header sits at the top of
 * the topic RecyclerView and carries the child-task list and the sticky bar used by hoverView.
 * Editor screens and pickers report back through onActivityResult, which sends editTask,
 * uploadFile or getTaskDetail as needed. Attachments go from upload to uploadFile to sendTopic,
 * and the shared fields filePath, isImg, replyTopicId and the @ lists carry state between those
 * steps.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ChildTaskAdapter;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.adapter.TaskTopicAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.emoji.Emojicon;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.task.TaskList;
import com.belvalin.linkupsaas.model.task.Topic;
import com.belvalin.linkupsaas.model.task.TopicList;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.CompressUtil;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.MimeUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.chat.ChatExtendMenu;
import com.belvalin.linkupsaas.widget.chat.ChatInputMenu;
import com.belvalin.linkupsaas.widget.chat.VoiceRecorderView;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetTable2;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;
import com.belvalin.linkupsaas.widget.popupwindow.TaskJoinPopup;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.HoveringView;
import com.belvalin.linkupsaas.widget.timepicker.WheelMain;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Serves as the topic adapter's callback, the click listener for every header row and rl_right,
 * and the root layout's change listener that detects the soft keyboard.
 */
public class TaskDetailActivity extends BaseActivity implements TaskTopicAdapter.TopicItemClick, View.OnClickListener, View.OnLayoutChangeListener {

    private static final String TAG = TaskDetailActivity.class.getSimpleName();
    @BindView(R.id.hover_view)
    HoveringView hoverView;
    @BindArray(R.array.importance_color)
    int[] colors;
    @BindView(R.id.recyclerView_topic)
    RecyclerView recyTopic;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * differ from the others and from the literal codes 401 to 405 handled there.
     */
    private final int REQUEST_PROJECT_DETAIL = 0;
    private final int REQUEST_PARENT_TASK = 1;
    private final int REQUEST_EDIT_NAME = 2;
    private final int REQUEST_EDIT_SUMMARY = 3;
    private final int REQUEST_EDIT_MEMBER = 4;
    private final int REQUEST_FILE = 5;
    private final int REQUEST_EDIT_CHARGE = 6;
    private final int REQUEST_EDIT_PROJECT = 7;
    private final int REQUEST_EDIT_PARENT_TASK = 8;
    private final int REQUEST_NEW_CHILD_TASK = 9;
    private final int REQUEST_EDIT_IMPORTANCE = 10;
    private final int REQUEST_EDIT_CENTER = 15;
    private final int REQUEST_AT = 16;
    private final int REQUEST_CHILD_TASK = 17;
    /**
     * getTopic direction values; DIRECTION_NEW asks for comments newer than the first loaded
     * topic, DIRECTION_OLD for a page older than the last one.
     */
    private final int DIRECTION_NEW = 1;
    private final int DIRECTION_OLD = 2;
    List<Topic> topics;
    Task parentTask;
    ChildTaskAdapter childTaskAdapter;
    List<Task> childTasks;
    TaskTopicAdapter topicAdapter;
    /**
     * Page size for topic requests; a reply holding fewer than this many topics tells the adapter
     * that no older page remains.
     */
    int pageSize = 20;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    /**
     * Used only to delay finish() after join or chat flows so that a toast stays visible first.
     */
    Handler handler;
    // 选人@结果
    List<UserDetail> atUsers;
    List<Group> atGroups;
    @BindView(R.id.input_menu)
    ChatInputMenu inputMenu;
    /**
     * Taken from inputMenu after initChatInput runs, so it stays null until then; several methods
     * check for null before using it.
     */
    EditText inputEdit;
    /**
     * Topic being replied to; sendTopic passes it with every post, and onLayoutChange resets it to
     * null when the keyboard closes.
     */
    String replyTopicId;
    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorderView;
    /**
     * Path of the attachment waiting for upload; upload sets it before its dialog opens, and the
     * send paths clear it again.
     */
    String filePath;
    View errorFooterView;
    String projectStageFormat, memberFormat, topicFormat;
    /**
     * topicVisible is set in init and not read anywhere else in this class.
     */
    boolean topicVisible;
    /**
     * True until the first getTaskDetail reply arrives; showJoinPopup passes it to TaskJoinPopup,
     * so the popup knows whether this is the screen's first load.
     */
    boolean firstInit;
    /**
     * A third of the screen height; onLayoutChange treats a root height change larger than this as
     * the keyboard opening or closing.
     */
    int keyHeight;
    private BottomSheetTable2 bottomDialog;
    /**
     * itemStrings, itemBgs, itemDrawables and itemIds are parallel arrays read by one index in
     * initChatInput, so they must keep the same length and order.
     */
    private int[] itemStrings = {R.string.attach_picture, R.string.attach_take_pic,
            R.string.attach_video, R.string.attach_file};
    private int[] itemBgs = {R.drawable.bg_tool_pic, R.drawable.bg_tool_photo,
            R.drawable.bg_tool_video, R.drawable.bg_tool_file};
    private int[] itemDrawables = {R.drawable.tool_pic, R.drawable.tool_photo,
            R.drawable.tool_video, R.drawable.tool_file};
    private int[] itemIds = {ITEM_PICTURE, ITEM_TAKE_PHOTO, ITEM_VIDEO, ITEM_FILE};
    private HashMap<String, String> userTagAndId = new HashMap<>();
    private HashMap<String, String> groupTagAndId = new HashMap<>();
    View headView;
    ImageView imageFinish, imageChild, imageLock, imageAvatar;
    TextView textName, textSummary, textCharge, textMember, textDeadline, textParentTask,
            textImportance, textFile, textTopic, textProjectStage;
    RecyclerView recyChild;
    Task task;
    protected MyItemClickListener extendMenuItemClickListener;
    ViewGroup stickyGroup;
    View stickyView;

    /**
     * Set right after an image path reaches upload; uploadFile then compresses the file first, and
     * uploadFile's onFinal or the cancel button resets the flag.
     */
    boolean isImg = false; // 待上传的文件是否为需要压缩的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
        inputMenu.onBackPressed();
    }

    /**
     * Inflates the task header and wires its rows to onClick; init must call this before building
     * the child list or adding the header, because both use views found here.
     */
    private void bindHead() {
        headView = LayoutInflater.from(this).inflate(R.layout.activity_task_detail_head, recyTopic, false);
        textProjectStage = headView.findViewById(R.id.text_project_stage);
        textParentTask = headView.findViewById(R.id.text_parent_task);
        textImportance = headView.findViewById(R.id.text_importance);
        imageFinish = headView.findViewById(R.id.image_finish);
        imageLock = headView.findViewById(R.id.image_lock);
        textName = headView.findViewById(R.id.text_name);
        textSummary = headView.findViewById(R.id.text_summary);
        imageAvatar = headView.findViewById(R.id.image_avatar);
        textCharge = headView.findViewById(R.id.text_charge);
        textMember = headView.findViewById(R.id.text_member);
        textDeadline = headView.findViewById(R.id.text_deadline);
        imageChild = headView.findViewById(R.id.image_child);
        recyChild = headView.findViewById(R.id.recyclerView_child);
        textFile = headView.findViewById(R.id.text_file);
        textTopic = headView.findViewById(R.id.text_topic);

        textParentTask.setOnClickListener(this);
        textName.setOnClickListener(this);
        textSummary.setOnClickListener(this);
        headView.findViewById(R.id.rl_finish).setOnClickListener(this);
        headView.findViewById(R.id.rl_charge).setOnClickListener(this);
        headView.findViewById(R.id.rl_member).setOnClickListener(this);
        headView.findViewById(R.id.rl_deadline).setOnClickListener(this);
        headView.findViewById(R.id.rl_child).setOnClickListener(this);
        headView.findViewById(R.id.rl_file).setOnClickListener(this);
        headView.findViewById(R.id.rl_topic_refresh).setOnClickListener(this);
        headView.findViewById(R.id.text_project_stage).setOnClickListener(this);

        // The sticky container and its content are later handed to hoverView.setStickViewGroup,
        // which pins the bar while the list scrolls past the header.
        stickyGroup = headView.findViewById(R.id.fl_sticky);
        stickyView = headView.findViewById(R.id.ll_sticky);
    }

    /**
     * Builds every list and adapter from the intent's task so the screen has content at once, then
     * wires the comment input and fetches the full task from the server.
     */
    private void init() {
        firstInit = true;
        rlRoot.addOnLayoutChangeListener(this);
        int[] ss = UIUtil.getWidthAndHeight(this);
        // Example: on a screen 1920 pixels tall, keyHeight is 640.
        keyHeight = ss[1] / 3;

        handler = new Handler();
        atUsers = new ArrayList<>();
        atGroups = new ArrayList<>();

        topicVisible = true;
        projectStageFormat = getString(R.string.project_stage);
        memberFormat = getString(R.string.member_size);
        topicFormat = getString(R.string.text_topic);

        // The caller must put a Serializable Task under "task"; task.getTopic() is called right
        // after, so a missing extra stops the screen here.
        task = (Task) getIntent().getSerializableExtra("task");

        topics = new ArrayList<>();
        // originalTopics is set to an empty list here and not read anywhere else in this class.
        originalTopics = new ArrayList<>();
        if (task.getTopic() != null) {
            topics.addAll(task.getTopic());
        }

        topicAdapter = new TaskTopicAdapter(this, topics, this);
        topicAdapter.openLoadMore(pageSize, true);
        // Scrolling to the end of the list loads the next older page through
        // getTopic(DIRECTION_OLD).
        topicAdapter.setOnLoadMoreListener(() -> getTopic(DIRECTION_OLD));
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyTopic.setLayoutManager(manager);
        recyTopic.setAdapter(topicAdapter);
        recyTopic.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // hoverView gets the total scroll offset and whether position 0, the header, is
                // still the first visible item, and uses them to decide when to pin the sticky
                // bar.
                int scrollY = recyTopic.computeVerticalScrollOffset(); // 滑动距离
                boolean isTop = manager.findFirstVisibleItemPosition() == 0;
                hoverView.scroll(scrollY, isTop);
            }
        });
        bindHead();

        childTasks = new ArrayList<>();
        if (task.getChildren() != null) {
            childTasks.addAll(task.getChildren());
        }
        childTaskAdapter = new ChildTaskAdapter(this, childTasks);
        // A tapped child task opens in a new instance of this screen; its return lands on
        // REQUEST_CHILD_TASK, which reloads this task.
        childTaskAdapter.setOnRecyclerViewItemClickListener((view, position) ->
                startActivityForResult(new Intent(context, TaskDetailActivity.class)
                        .putExtra("task", childTasks.get(position)), REQUEST_CHILD_TASK));
        childTaskAdapter.setListener(this::childTaskComplete);
        recyChild.setLayoutManager(new LinearLayoutManager(this));
        recyChild.setAdapter(childTaskAdapter);
        // The header is adapter position 0, which is why getTopic scrolls to position 1 to show
        // the first comment.
        topicAdapter.addHeaderView(headView);

        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load,
                (ViewGroup) recyTopic.getParent(), false);
        // Shown by getTopic when loading an older page fails; a tap removes it and turns load-more
        // back on so the same page is asked for again.
        errorFooterView.setOnClickListener(view -> {
            topicAdapter.removeFooterView(errorFooterView);
            topicAdapter.openLoadMore(true);
        });
        // Touching the list closes the keyboard and the extend menu; returning false leaves the
        // touch to the RecyclerView so scrolling still works.
        recyTopic.setOnTouchListener((view, motionEvent) -> {
            hideKeyboard();
            inputMenu.hideExtendMenuContainer();
            return false;
        });


        initChatInput();
        inputEdit = inputMenu.getEditText();
        // This hint differs from the "评论点什么..." that onLayoutChange restores after a reply is
        // cancelled.
        inputEdit.setHint("评论点什么");
        getTaskDetail();
    }

    /**
     * init view
     */
    private void initChatInput() {
        //注册底部菜单扩展栏item
        extendMenuItemClickListener = new MyItemClickListener();
        // Registers one extend-menu button per index; MyItemClickListener receives the matching
        // itemIds entry when a button is tapped.
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemBgs[i], itemDrawables[i], itemIds[i],
                    extendMenuItemClickListener);
        }
        inputMenu.setCustomPrimaryMenu();
        inputMenu.init(null);
        inputMenu.setChatInputMenuListener(new ChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // Clears any leftover attachment path so a plain text send does not carry an
                // earlier file.
                filePath = null;
                sendTopic(content, null, null);
            }

            @Override
            public void onToggleVoiceBtnClicked() {
                checkRecordPermission();
            }

            @Override
            public void onEditTextChanged(final CharSequence s, int start, int before, int count) {
                L.i("lcpEdit", s + "," + start + "," + before + "," + count);
                // 监听@字符，跳到选人界面，然后起到回调
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // Opens the person picker only when the text now ends with '@' and count is
                // nonzero, meaning characters were inserted; deleting back to an '@' does not open
                // it.
                if (s.charAt(s.length() - 1) == '@' && count != 0) {
                    startActivityForResult(new Intent(context, AddressActivity.class)
                            .putExtra("multiple", true), REQUEST_AT);
                }
            }

            @Override
            public void onBigExpressionClicked(Emojicon emojicon) {

            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                boolean rs;
                // Without record permission the touch asks for it and returns false; with
                // permission the recorder handles the touch, and a finished recording goes to
                // upload like any other attachment.
                if (!hasRecordPermission) {
                    checkRecordPermission();
                    rs = false;
                } else {
                    rs = voiceRecorderView.onPressToSpeakBtnTouch(v, event, (voiceFilePath, voiceTimeLength) -> {
                        upload(voiceFilePath);
                    });
                }
                return rs;
            }

            @Override
            public void onBtnQuestion() {

            }

            @Override
            public void onBtnStart() {

            }

            @Override
            public void onBtnTransfer() {

            }

            @Override
            public void onBtnStop() {

            }
        });
    }


    /**
     * 获取任务详情，判断是否有任务权限，是否在任务组织架构内，不是的话要展示一个界面提示申请加入
     */
    private void getTaskDetail() {
        // On success the server task replaces the local one and its topics become the first page;
        // on failure commenting is hidden, since there is no valid task to post to.
        showDialogWithoutCancel("加载中");
        appAction.taskDetail(task.getTask_id(), new ActionCallbackListener<Task>() {
            @Override
            public void onResponse(Task data) {
                dismissDialog();
                task = data;
                String role = data.getRole();
                // A role string containing "0" leads to the join popup instead of the detail view,
                // and rlRight stays hidden in that case.
                if (role != null && role.contains("0")) {
                    showJoinPopup(data.getJoin_status());
                } else {
                    topics.clear();
                    if (data.getTopic() != null) {
                        topics.addAll(data.getTopic());
                    }
                    // The detail response carries the first page of topics. More are assumed only
                    // when it has at least pageSize.
                    topicAdapter.notifyDataChangedAfterLoadMore(topics.size() >= pageSize);
                    rlRight.setVisibility(View.VISIBLE);
                    refresh();
                }
                firstInit = false;
            }

            @Override
            public void onError() {
                dismissDialog();
                // 任务详情都没有的时候不能评论
                hoverView.setVisibility(View.GONE);
                inputMenu.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The popup's confirm button either sends a join request, for join status 0 or 2, or opens a
     * chat with the person in charge, for any other status. Cancel closes the screen after half a
     * second; the background is dimmed while the popup is open.
     */
    private void showJoinPopup(final int joinStatus) {
        TaskJoinPopup popup = new TaskJoinPopup(this, firstInit, joinStatus, new TaskJoinPopup.onListener() {
            @Override
            public void onConfirm() {
                if (joinStatus == 0 || joinStatus == 2) {
                    joinTask();
                } else {
                    chatWithCharge();
                }
            }

            @Override
            public void onCancel() {
                handler.postDelayed(() -> finish(), 500);
            }
        });
        alpha(true);
        popup.setOnDismissListener(() -> alpha(false));
        popup.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * 申请加入任务
     */
    private void joinTask() {
        // Both success and failure end in onFinal, which closes the screen one second later, so
        // the user never stays on a task they cannot open.
        showDialogWithoutCancel("正在申请加入任务");
        appAction.taskJoin(task.getTask_id(), new ActionCallbackListener<Task>() {
            @Override
            public void onResponse(Task data) {
                UIUtil.showToast(context, "申请加入任务成功");
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "申请加入任务失败");

            }

            @Override
            public void onFinal() {
                dismissDialog();
                handler.postDelayed(() -> finish(), 1000);
            }
        });
    }

    /**
     * 联系负责人
     */
    private void chatWithCharge() {
        // Creates a conversation with the person in charge and hands its id to startConv; only a
        // failure here dismisses the dialog and leaves directly.
        showDialogWithoutCancel("正在发起聊天");
        appAction.createConv(task.getCharge_user().getUser_id(), new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                startConv(data.getConv_id());
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "发起聊天失败");
                dismissDialog();
                handler.postDelayed(() -> finish(), 1000);
            }
        });
    }

    /**
     * Opens ChatActivity on success and finishes; onFinal also schedules a delayed finish, so the
     * screen closes on success and on failure alike.
     */
    private void startConv(String convId) {
        appAction.startConv(convId, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation data) {
                startActivity(new Intent(context, ChatActivity.class).putExtra("conv", data));
                finish();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "发起聊天失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
                handler.postDelayed(() -> finish(), 1000);
            }
        });
    }

    /**
     * 获取评论
     *
     * @param direction 1 获取更新的评论, 2 加载更早的评论
     */
    private void getTopic(int direction) {
        // With no topics loaded both ids stay 0. Otherwise, for topics with auto ids 50 down to
        // 31, a newer request passes 50 and an older request passes 31 + 1 = 32.
        int autoId = 0, dirId = 0;
        if (topics.size() > 0) {
            autoId = topics.get(0).getAuto_id(); // 第一条消息
            dirId = topics.get(topics.size() - 1).getAuto_id(); // 最后一条消息
        }
        appAction.taskTopic(task.getTask_id(), pageSize, direction != DIRECTION_NEW ? dirId + 1 : autoId,
                direction,
                new ActionCallbackListener<TopicList>() {
                    @Override
                    public void onResponse(TopicList data) {
                        // Older pages are added at the end and may close load-more; newer topics
                        // go in front, and the list jumps to the newest comment just under the
                        // header.
                        if (direction == DIRECTION_OLD) {
                            topics.addAll(data.getList());
                            topicAdapter.notifyDataChangedAfterLoadMore(data.getList().size() >= pageSize);
                        } else {
                            topics.addAll(0, data.getList());
                            topicAdapter.notifyDataSetChanged();
                            recyTopic.scrollToPosition(1); // 跳过头部，定位到第一条评论
                        }
                    }

                    @Override
                    public void onError() {
                        // Only a failed older-page load shows the retry footer; a failed refresh
                        // for newer topics changes nothing on screen.
                        if (direction == DIRECTION_OLD) {
                            topicAdapter.addFooterView(errorFooterView);
                            topicAdapter.notifyDataChangedAfterLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Redraws every header field from the current task, so it must run after task is replaced or
     * after a local change such as a lock toggle.
     */
    private void refresh() {
        hideKeyboard();
        // The header height may have changed, so the sticky bar is placed again before the fields
        // are filled.
        hoverView.setStickViewGroup(stickyGroup, headView);
        String projectName = "", projectStage = "";
        if (task.getFolder() != null) {
            projectName = getString(task.getFolder().getName());
        }
        if (task.getStage() != null) {
            projectStage = getString(task.getStage().getStage_name());
        }
        textProjectStage.setText(String.format(projectStageFormat, projectName, projectStage));
        String tt = "未关联母任务";
        String pid = task.getParent_id();
        // The parent is found by matching parent_id against the ids in task.getParent(); if none
        // matches, parentTask keeps its old value and the text stays at the unlinked message.
        if (!TextUtils.isEmpty(pid)) {
            List<Task> temp = task.getParent();
            for (Task t : temp) {
                if (pid.equals(t.getTask_id())) {
                    parentTask = t;
                    tt = "母任务:" + t.getName();
                    break;
                }
            }
        }
        textParentTask.setText(getString(tt));
        // Importance picks its color from the end of the array: importance 5 uses colors[0] and
        // importance 1 uses colors[4]. The value must be at most 5 and leave an index inside the
        // array.
        textImportance.setBackgroundColor(colors[5 - task.getImportance()]);
        imageLock.setVisibility(task.getLock_status() == 1 ? View.VISIBLE : View.INVISIBLE);
        imageFinish.setImageResource(task.getComplete_status() == 0 ? R.drawable.renwu_icon_choose :
                R.drawable.renwu_icon_finish);
        textName.setText(getString(task.getName()));
        textSummary.setText(TextUtils.isEmpty(task.getSummary()) ? "未设置任务描述" : task.getSummary());

        UserDetail user = task.getCharge_user();
        Glide.with(this).load(user != null ? user.getAvatar() : null).transform(new CircleTransform(this)).into(imageAvatar);
        textCharge.setText(user != null ? getString(user.getName()) : "");
        // 最多显示前三个成员的名字
        List<UserDetail> members = task.getMembers();
        if (members == null) {
            members = new ArrayList<>();
        }
        // Joins at most three names with commas and cuts the last comma. Example: members A, B, C
        // and D give "A,B,C", and since 4 is over 3 memberFormat adds the count 4; with two
        // members the text is just "A,B".
        StringBuilder builder = new StringBuilder();
        if (members.size() > 0) {
            for (int i = 0; i < 3 && i < members.size(); i++) {
                builder.append(members.get(i).getName() + ",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        textMember.setText(members.size() > 3 ? String.format(memberFormat, builder, members.size()) : builder);
        textDeadline.setText(getString(task.getDeadline()));
        // The child list is refilled in place, because childTaskAdapter holds a reference to this
        // same list object.
        childTasks.clear();
        if (task.getChildren() != null) {
            childTasks.addAll(task.getChildren());
        }
        childTaskAdapter.notifyDataSetChanged();
        textFile.setText(String.valueOf(task.getTopic_files_num()));
        textTopic.setText(String.format(topicFormat, task.getTopic_num()));
    }

    /**
     * 选人@后刷新输入框
     */
    private void refreshInput(List<UserDetail> users, List<Group> groups) {

        if (inputEdit != null) {
            int index = inputEdit.getSelectionStart();
            String inputMsg = inputEdit.getText().toString();
            // 删除光标前的@
            if (!TextUtils.isEmpty(inputMsg)) {
                inputEdit.getText().delete(index - 1, index);
            }
        }

        if (users != null && users.size() > 0) {
            for (UserDetail user : users) {
                String userId = user.getUser_id();
                String userTag = "@" + user.getName();
                if (inputEdit != null) {
                    inputEdit.append(userTag + " ");
                }
                // Only the first id is kept for a tag, so two users with the same name share one
                // mapping and sendTopic replaces both tags with that first id.
                if (!userTagAndId.containsKey(userTag)) {
                    userTagAndId.put(userTag, userId + "|" + user.getName());
                }
            }
        }
        if (groups != null && groups.size() > 0) {
            for (Group group : groups) {
                String groupId = group.getGroup_id();
                String groupTag = "@" + group.getGroup_name();
                if (inputEdit != null) {
                    inputEdit.append(groupTag + " ");
                }
                if (!groupTagAndId.containsKey(groupTag)) {
                    groupTagAndId.put(groupTag, groupId + "|" + group.getGroup_name());
                }
            }
        }
    }

    List<Topic> originalTopics;

    @Override
    public void onTopicItemLongClick(boolean canDel, Topic topic, String content) {
        // A new sheet is built on every long press; canDel decides whether the delete action is
        // shown at all.
        bottomDialog = new BottomSheetTable2(context, new BottomSheetTable2.ItemClickListener() {
            @Override
            public void copyClick() {// 复制文字
                if (!TextUtils.isEmpty(content)) {
                    ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setPrimaryClip(ClipData.newPlainText("text", content));
                    UIUtil.showCenterToast(context, "文字已复制到剪贴板");
                }
            }

            @Override
            public void delClick() {
                // 删除
                UIUtil.showDialog(context, "确定删除这条评论?", (dialogInterface, which) -> {
                    showDialogWithoutCancel("正在删除");
                    appAction.taskDelTopic(topic.getTopic_id(), new ActionCallbackListener<Topic>() {
                        @Override
                        public void onResponse(Topic data) {
                            UIUtil.showToast(context, "删除成功");
                            topics.remove(topic);
                            topicAdapter.notifyDataSetChanged();
                            task.setTopic_num(task.getTopic_num() - 1);
                            textTopic.setText(String.format(topicFormat, task.getTopic_num()));
                        }

                        @Override
                        public void onError() {
                            UIUtil.showToast(context, "删除失败");
                        }

                        @Override
                        public void onFinal() {
                            dismissDialog();
                        }
                    });
                });
            }

            @Override
            public void replyClick() {
                // Sets the reply target and forces the keyboard open; sendTopic sends replyTopicId
                // until onLayoutChange clears it when the keyboard closes.
                replyTopicId = topic.getTopic_id();
                inputEdit.setHint("回复" + topic.getCreate_user().getName());
                if (inputEdit != null) {
                    inputManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY); // 强制打开
                }
            }

            @Override
            public void cancelClick() {

            }
        });
        if (!canDel) {
            bottomDialog.setDelVisible(false);
        }
        if (!bottomDialog.isShowing()) {
            bottomDialog.show();
        }
    }

    @Override
    public void onTopicItemClick(Topic topic) {

    }

    @Override
    public void onTopicAvatarOrNameClick(Topic topic) {
        startActivity(new Intent(this, UserPageActivity.class).putExtra("user", topic.getCreate_user()));
    }

    @Override
    public void onTopicLinkClick(Topic topic) {

    }

    @Override
    public void onTopicImgOrVideoItemClick(List<LFile> files, int position) {
        // Tapping a file of type 4 previews that single item as media. Any other tap opens the
        // image viewer over every entry not of type 4, with URL and thumbnail lists in the same
        // order and the tapped position passed as received.
        LFile videoFile = files.get(position);
        if (videoFile.getFile_type() == 4) {
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", videoFile));
        } else {
            // 遍历所有元素是否是视频
            List<LFile> temp = new ArrayList<>(files);
            for (LFile file : files) {
                if (file.getFile_type() == 4) {
                    temp.remove(file);
                }
            }
            List<String> images = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            for (LFile file : temp) {
                images.add(file.getFile_url());
                thumbs.add(file.getThumb_url());
            }
            startActivity(new Intent(this, PreviewImgSimpleActivity.class)
                    .putExtra("images", (Serializable) images)
                    .putExtra("thumbs", (Serializable) thumbs)
                    .putExtra("position", position));
        }
    }

    @Override
    public void onTopicOtherFileItemClick(LFile file) {
        // Types 3 and 4 open the media previewer; every other type opens the file previewer.
        if (file.getFile_type() == 4 || file.getFile_type() == 3) {
            startActivity(new Intent(this, PreviewMediaSimpleActivity.class).putExtra("file", file));
        } else {
            startActivity(new Intent(this, PreviewFileSimpleActivity.class).putExtra("file", file));
        }
    }

    /**
     * @param containChild 是否标记子任务
     */
    private void taskComplete(boolean containChild) {
        // Sends "2" when the task is complete (status 1) and "1" otherwise, together with whether
        // its child tasks should change too.
        showDialogWithoutCancel("操作中");
        final int status = task.getComplete_status();
        appAction.taskComplete(task.getTask_id(), status == 1 ? "2" : "1", getString(containChild),
                new ActionCallbackListener<TaskList>() {
                    @Override
                    public void onResponse(TaskList data) {
                        // Success requires the first returned item to have status 1; an empty list
                        // or any other status is reported through onError like a network failure.
                        if (data.getList().size() > 0 && data.getList().get(0).getStatus() == 1) {
                            // -1*1+1 =0  -1*0+1=1
                            task.setComplete_status(-1 * status + 1);
                            imageFinish.setImageResource(task.getComplete_status() == 0 ? R.drawable.renwu_icon_choose :
                                    R.drawable.renwu_icon_finish);
                            // 子任务也会改变
                            if (task.getChildren() != null && task.getChildren().size() > 0) {
                                // A task with children is fetched again, because the server may
                                // have changed the children's completion as well.
                                getTaskDetail();
                            }
                        } else {
                            onError();
                        }
                    }

                    @Override
                    public void onError() {
                        UIUtil.showToast(context, "操作失败");
                    }

                    @Override
                    public void onFinal() {
                        dismissDialog();
                    }
                });
    }

    /**
     * Toggles a child task's completion from its row. Editing is allowed when the child is
     * unlocked and the parent's role is not "2", or when the current user is in charge of that
     * child.
     */
    final void childTaskComplete(final Task childTask) {
        boolean canEdit;
        canEdit = (childTask.getLock_status() == 0 && !"2".equals(getString(task.getRole()))) || userDetail.equals(childTask.getCharge_user());
        if (!canEdit) {
            UIUtil.showToast(context, "您暂时没有权限操作");
        } else {
            showDialogWithoutCancel("操作中");
            // The index is taken before the request, so the reply can put the updated child back
            // into the same slot; -1 means the child had left the list by then.
            final int index = childTasks.indexOf(childTask);
            final int status = childTask.getComplete_status();
            appAction.taskComplete(childTask.getTask_id(), status == 1 ? "2" : "1", null,
                    new ActionCallbackListener<TaskList>() {
                        @Override
                        public void onResponse(TaskList data) {
                            if (data.getList().size() > 0 && data.getList().get(0).getStatus() == 1) {
                                childTask.setComplete_status(-1 * status + 1);
                                if (index != -1) {
                                    childTasks.set(index, childTask);
                                }
                                childTaskAdapter.notifyDataSetChanged();
                            } else {
                                onError();
                            }
                        }

                        @Override
                        public void onError() {
                            UIUtil.showToast(context, "操作失败");
                        }

                        @Override
                        public void onFinal() {
                            dismissDialog();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        hideKeyboard();
        if (!inputMenu.onBackPressed()) {
            return;
        }
        boolean canEdit;
        // Editing is allowed when the task is unlocked and the role is not "2", or when the
        // current user is the person in charge. Charge and member screens still open without it,
        // with the edit flag set to false.
        canEdit = (task.getLock_status() == 0 && !"2".equals(getString(task.getRole())))
                || userDetail.equals(task.getCharge_user());
        L.i("lcpCanEdit", canEdit + "");
        switch (view.getId()) {
            case R.id.rl_right:
                showRightPopup();
                break;
            case R.id.text_project_stage:
                if (task.getFolder() != null) {
                    // A linked project with no folder id is treated as missing, so nothing opens.
                    if (task.getFolder().getFolder_id() == null) {// 项目不存在的
                        break;
                    }
                    startActivityForResult(new Intent(context, ProjectDetailActivity.class)
                                    .putExtra("project", task.getFolder()),
                            REQUEST_PROJECT_DETAIL);
                }
                break;
            case R.id.text_parent_task:
                if (parentTask != null) {
                    startActivityForResult(new Intent(context, TaskDetailActivity.class)
                            .putExtra("task", parentTask), REQUEST_PARENT_TASK);
                }
                break;
            case R.id.rl_finish:
                if (canEdit) {
                    String temp = task.getComplete_status() == 1 ? "标记未完成" : "标记完成";
                    boolean hasChild = task.getChildren() != null && task.getChildren().size() > 0;
                    // The include-children choice appears only for a task with children and a
                    // linked folder that has an id or whose person in charge is the current user.
                    boolean projectCharge = task.getFolder() != null && (task.getFolder().getFolder_id() != null || userDetail.equals(task.getFolder().getCharge_user()));
                    if (hasChild && projectCharge) {
                        UIUtil.showDialogTriple(context, "确定" + temp + ",同时包含所有子任务并对其进行相应标记?", "包含",
                                (dialogInterface, which) -> taskComplete(true),
                                (dialogInterface, which) -> taskComplete(false));
                    } else {
                        UIUtil.showDialog(context, "确定" + temp, (dialogInterface, which) -> taskComplete(false));
                    }
                }
                break;
            case R.id.text_name:
                if (canEdit) {
                    startActivityForResult(new Intent(context, EditActivity.class)
                                    .putExtra("title", "修改任务名称").putExtra("data", task.getName()),
                            REQUEST_EDIT_NAME);
                }
                break;
            case R.id.text_summary:
                if (canEdit) {
                    startActivityForResult(new Intent(context, EditActivity.class)
                                    .putExtra("title", "修改任务描述").putExtra("data", task.getSummary()),
                            REQUEST_EDIT_SUMMARY);
                }
                break;
            case R.id.rl_charge:
                startActivityForResult(new Intent(this, TaskEditChargeActivity.class).putExtra("task", task)
                        .putExtra("edit", canEdit), REQUEST_EDIT_CHARGE);
                break;
            case R.id.rl_member:
                startActivityForResult(new Intent(this, TaskEditMemberActivity.class).putExtra("task", task)
                        .putExtra("edit", canEdit), REQUEST_EDIT_MEMBER);
                break;
            case R.id.rl_deadline:
                if (canEdit) {
                    DateTime time;
                    // The stored deadline must be in yyyy-MM-dd form; with no deadline the picker
                    // starts at today.
                    if (!TextUtils.isEmpty(task.getDeadline())) {
                        time = DateTime.parse(task.getDeadline(), DateTimeFormat.forPattern("yyyy-MM-dd"));
                    } else {
                        time = DateTime.now();
                    }
                    WheelMain wheelMain = new WheelMain(this, false);
                    wheelMain.initDateTimePicker(time);
                    // The confirm button sends the picked date as yyyy-MM-dd through editTask
                    // choice 3; the other button sends choice 3 with a null value.
                    UIUtil.showDateDialog(context, wheelMain, (dialogInterface, which) ->
                                    editTask(3, wheelMain.getDateTime().toString("yyyy-MM-dd")),
                            (dialogInterface, which) ->
                                    editTask(3, null));
                }
                break;
            case R.id.rl_child:
                // Negating the rotation flips the arrow each time, for example from 90 to -90
                // degrees.
                imageChild.setRotation(imageChild.getRotation() * -1);
                boolean isOpen = recyChild.getVisibility() == View.VISIBLE;
                recyChild.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                // 子任务列表展开或收起后重新定位悬停栏
                hoverView.setStickViewGroup(stickyGroup, headView);
                break;
            case R.id.rl_file:
                startActivityForResult(new Intent(this, TaskFileActivity.class).putExtra("task", task),
                        REQUEST_FILE);
                break;
            case R.id.rl_topic_refresh:
                getTopic(DIRECTION_NEW); // 获取最新评论
                break;
            default:
                break;
        }
    }

    /**
     * 修改任务
     *
     * @param choice 0.任务名称 1.任务描述 3.截止日期 4.关联母任务 5.讨论免打扰 6.任务重要性 7.删除任务 8.退出任务
     */
    private void editTask(final int choice, final String value) {
        // Updates one task field on the server and mirrors the change locally. Choices 0, 1, 3, 5
        // and 6 are changed in place, 2 and 4 fetch the task again, and 7 and 8 return to the
        // caller with "delete" set to true.
        showDialogWithoutCancel("正在操作");
        appAction.taskEdit(choice, task.getTask_id(), value, new ActionCallbackListener<Task>() {
            @Override
            public void onResponse(Task data) {
                UIUtil.showToast(context, "操作成功");
                if (choice == 0) {
                    task.setName(value);
                    textName.setText(value);
                } else if (choice == 1) {
                    task.setSummary(value);
                    textSummary.setText(value);
                } else if (choice == 2) {
                    getTaskDetail();
                } else if (choice == 3) {
                    task.setDeadline(value);
                    textDeadline.setText(getString(task.getDeadline()));
                } else if (choice == 4) {
                    getTaskDetail();
                } else if (choice == 5) {
                    // Only flips the local is_remind flag between 1 and 0; showRightPopup reads it
                    // to label the menu item and to choose the next value it sends.
                    task.setIs_remind(task.getIs_remind() == 1 ? 0 : 1);
                } else if (choice == 6) {
                    // value must be a decimal integer string here; showRightPopup's importance
                    // result supplies it through String.valueOf.
                    task.setImportance(Integer.valueOf(value));
                    textImportance.setBackgroundColor(colors[5 - task.getImportance()]);
                } else if (choice == 7 || choice == 8) { // 返回前一个页面
                    setResult(Activity.RESULT_OK, new Intent().putExtra("delete", true)
                            .putExtra("task", task));
                    finish();
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "操作失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * 锁定或解锁任务
     *
     * @param msg 操作名称
     */
    private void editLock(final String msg) {
        // Sends "1" to lock an unlocked task (status 0) and "2" to unlock a locked one. A reply
        // whose first item has status 2 counts as a permission failure; otherwise the local status
        // flips between 0 and 1 and the header is redrawn.
        showDialogWithoutCancel("正在" + msg);
        String lock = String.valueOf(task.getLock_status() == 0 ? 1 : 2);
        appAction.taskLockEdit(task.getTask_id(), lock, new ActionCallbackListener<TaskList>() {
            @Override
            public void onResponse(TaskList data) {
                if (data.getList().get(0).getStatus() == 2) {
                    UIUtil.showToast(context, msg + "失败,权限不足");
                } else {
                    UIUtil.showToast(context, msg + "成功");
                    task.setLock_status(task.getLock_status() == 0 ? 1 : 0);
                    refresh();
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, msg + "失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled child screen leaves everything as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_NAME:
                    editTask(0, data.getStringExtra("data"));
                    break;
                case REQUEST_EDIT_SUMMARY:
                    editTask(1, data.getStringExtra("data"));
                    break;
                case REQUEST_EDIT_MEMBER:
                case REQUEST_EDIT_CHARGE:
                case REQUEST_EDIT_PROJECT:
                case REQUEST_NEW_CHILD_TASK:
                    // These editor screens report through "edit" whether they changed anything,
                    // and the task is fetched again only if they did.
                    boolean edit = data.getBooleanExtra("edit", false);
                    if (edit) {
                        getTaskDetail();
                    }
                    break;
                case REQUEST_EDIT_PARENT_TASK:
                    Task selectTask = (Task) data.getSerializableExtra("task");
                    // Nothing changes when both old and new parent are null, or when both exist
                    // with the same id; any other pair asks for confirmation, and a null choice
                    // unlinks the parent.
                    boolean keep = parentTask == null && selectTask == null || parentTask != null &&
                            selectTask != null && selectTask.getTask_id().equals(parentTask.getTask_id());
                    if (!keep) {
                        UIUtil.showDialog(context, selectTask == null ? "确定取消关联母任务?" : "修改关联母任务:" +
                                selectTask.getName() + "?", (dialogInterface, which) ->
                                editTask(4, selectTask == null ? null : selectTask.getTask_id()));
                    }
                    break;
                case REQUEST_PARENT_TASK:
                    parentTask = (Task) data.getSerializableExtra("task");
                    textParentTask.setText("母任务:" + parentTask.getName());
                    break;
                case REQUEST_EDIT_IMPORTANCE:
                    // A missing extra reads as 0, and editTask is sent only when the value differs
                    // from the current importance.
                    int progress = data.getIntExtra("importance", 0);
                    if (progress != task.getImportance()) {
                        editTask(6, String.valueOf(progress));
                    }
                    break;
                case REQUEST_EDIT_CENTER:
                    uploadFile(data.getStringExtra("center_id"));
                    break;
                // Picked users and groups are added to the running @ lists, which sendTopic sends
                // and clears after a successful post; refreshInput then puts the tags into the
                // text.
                case REQUEST_AT:
                    List<UserDetail> users = (List<UserDetail>) data.getSerializableExtra("at_user");
                    List<Group> groups = (List<Group>) data.getSerializableExtra("at_group");
                    //重新获取@人员
                    if (users != null) {
                        atUsers.addAll(users);
                    }
                    if (groups != null) {
                        atGroups.addAll(groups);
                    }
                    refreshInput(users, groups);
                    break;
                case REQUEST_CHILD_TASK:
                    getTaskDetail();
                    break;

                case 401:  // 发送照片
                    // The photo is uploaded from takePhotoPath; isImg is set after upload()
                    // returns, which still comes before any choice in upload's dialog calls
                    // uploadFile, so the photo gets compressed.
                    if (takePhotoPath != null) {
                        // 上传拍摄的照片，发布前压缩
                        upload(takePhotoPath);
                        isImg = true;
                    }
                    break;

                case 402: {
                    // A path that getFileByUri cannot resolve is skipped without any message.
                    String path = getFileByUri(data.getData());
                    if (path != null) upload(path);
                    break;
                }

                case 403:
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            sendPicByUri(selectedImage);
                        }
                    }
                    break;

                case 405:
                    if (data != null) {
                        String videoPath = data.getStringExtra("path"); // 视频地址

                        // Files that MimeUtil rejects stop here with a toast and are not uploaded.
                        if (!MimeUtil.canUpload(videoPath)) {
                            UIUtil.showToast(this, "暂不支持该文件格式");
                            break;
                        }
                        //上传视频
                        File file = new File(PathUtil.getInstance().getImagePath(), ("video" + System.currentTimeMillis()));
                        // 视频文件本地缩略图
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            //获取视频的缩略图 参数可以是视频文件的路径
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
                            // A small JPEG thumbnail is written to the image folder before the
                            // video itself is uploaded; if thumbnail creation throws, the video is
                            // not uploaded either.
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            upload(videoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            UIUtil.showToast(this, "视频缩略图生成失败");
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Saves the path and asks whether the attachment also goes into the knowledge library. Join
     * opens the folder picker, whose result comes back as REQUEST_EDIT_CENTER and calls uploadFile
     * with the chosen node; skip calls uploadFile(null); cancel drops the image flag.
     */
    protected void upload(String path) {
        filePath = path;
        UIUtil.showDialogTriple(this, "附件是否加入知识馆？点击加入选择知识馆节点", "加入",
                (dialogInterface, which) -> {
                    // 加入知识库
                    startActivityForResult(new Intent(context, FolderChooseActivity.class)
                            .putExtra("root", true), REQUEST_EDIT_CENTER);
                },
                (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                    // 不加入知识库直接发送评论
                    uploadFile(null);
                },
                (dialog, which) -> {
                    // 取消发送
                    dialog.dismiss();
                    isImg = false;
                });
    }

    /**
     * url is the chosen library node id or null, and is passed on to sendTopic unchanged. The temp
     * folder is emptied before compressing and again in onFinal, so only one compressed copy
     * exists at a time.
     */
    private void uploadFile(String url) {
        showDialogWithoutCancel("正在发布评论");
        String tempPath = filePath;

        File dir = PathUtil.getInstance().getTempPath();
        // 是图片的时候先压缩
        if (isImg) {
            FileUtil.delAllFile(dir.getAbsolutePath());
            try {
                // The compressed copy is named after the current time with the original file's
                // extension; if compression throws, the original file is uploaded instead.
                tempPath = dir + "/" + System.currentTimeMillis() + FileUtil.getExt(filePath);
                CompressUtil.doCompress(filePath, tempPath); // 压缩
            } catch (Exception e) {
                e.printStackTrace();
                tempPath = filePath;
            }
        }
        appAction.upload(tempPath, new ActionCallbackListener<UploadFileList>() {
            @Override
            public void onResponse(UploadFileList data) {
                filePath = null;
                // The returned file ids are joined with commas, for example ids 7 and 9 give
                // "7,9"; an empty file list leaves the string empty, and sendTopic then posts it
                // as a plain text comment.
                StringBuilder fileIds = new StringBuilder();
                if (data.getFiles().size() > 0) {
                    for (LFile file : data.getFiles()) {
                        fileIds.append(file.getFile_id() + ",");
                    }
                    fileIds.deleteCharAt(fileIds.length() - 1);
                }
                sendTopic("发布一个附件评论", fileIds.toString(), url);
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "发布评论上传附件失败");
            }

            @Override
            public void onFinal() {
                FileUtil.delAllFile(dir.getAbsolutePath());
                isImg = false;
                dismissDialog();
            }
        });
    }


    private void sendTopic(String topic, String fileIds, String centerId) {
        showDialogWithoutCancel("正在发布评论");
        String atUser = null, atGroup = null;
        //重新组装文字输入框的内容
        for (String key : longestFirst(userTagAndId.keySet())) {
            topic = topic.replace(key, "###" + userTagAndId.get(key) + "###");
        }
        for (String key : longestFirst(groupTagAndId.keySet())) {
            topic = topic.replace(key, "$$$" + groupTagAndId.get(key) + "$$$");
        }
        // atUsers and atGroups are cleared after each successful send, so the id lists include every
        // person or group picked since the last send. For example, ids u1 and u2 become "u1,u2" after
        // the trailing comma is cut.
        if (atUsers.size() > 0) {
            atUser = "";
            for (UserDetail user : atUsers) {
                atUser += user.getUser_id() + ",";
            }
            atUser = atUser.substring(0, atUser.length() - 1);
        }
        if (atGroups.size() > 0) {
            atGroup = "";
            for (Group group : atGroups) {
                atGroup += group.getGroup_id() + ",";
            }
            atGroup = atGroup.substring(0, atGroup.length() - 1);
        }

        // The type sent is "9" when file ids are present and "0" for text only; success raises the
        // topic count and fetches newer topics so the new comment appears at the top.
        appAction.taskAddTopic(task.getTask_id(), topic, replyTopicId,
                TextUtils.isEmpty(fileIds) ? "0" : "9", atUser, atGroup, fileIds, centerId,
                new ActionCallbackListener<Topic>() {
                    @Override
                    public void onResponse(Topic data) {
                        UIUtil.showToast(context, "发布成功");
                        atUsers.clear();
                        atGroups.clear();
                        task.setTopic_num(task.getTopic_num() + 1);
                        textTopic.setText(String.format(topicFormat, task.getTopic_num()));
                        getTopic(DIRECTION_NEW);
                    }

                    @Override
                    public void onError() {
                        UIUtil.showToast(context, "发布评论失败");
                    }

                    @Override
                    public void onFinal() {
                        dismissDialog();
                        hideKeyboard();
                    }
                });
    }

    /**
     * Looks up the file path for a picked image through the media DATA column. If the query
     * returns no cursor, the Uri's own path is used as a file path instead, and a missing file
     * shows a toast.
     */
    protected void sendPicByUri(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = (cursor.moveToFirst() && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
            cursor.close();

            // Besides a real null, the literal text "null" in the column is also treated as no
            // picture.
            if (picturePath == null || picturePath.equals("null")) {
                UIUtil.showCenterToast(this, R.string.cant_find_pictures);
                return;
            }
            upload(picturePath);
            isImg = true;
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                UIUtil.showCenterToast(this, R.string.cant_find_pictures);
                return;
            }
            upload(file.getAbsolutePath());
            isImg = true;
        }

    }

    /**
     * Builds the overflow menu, with extra entries when the role string contains "1" or "5". The
     * click handler switches on the row's position, so the order in which items are added here
     * must stay in step with the cases below.
     */
    private void showRightPopup() {
        // 负责人
        List<String> list = new ArrayList<>();
        String role = task.getRole();
        final boolean isCharge = role != null && (role.contains("1") || role.contains("5"));
        if (isCharge) {
            list.add("关联项目(阶段)");
            list.add("关联母任务");
        }
        list.add("新建子任务");
        if (isCharge) {
            list.add(task.getLock_status() == 0 ? "锁定" : "解锁");
        }
        // The label shows the action available now: remind 1 offers muting, any other value offers
        // turning reminders back on.
        list.add(task.getIs_remind() == 1 ? "讨论免打扰" : "开启讨论提醒");
        list.add("选择任务分类");
        if (isCharge) {
            list.add("删除任务");
        } else {
            list.add("退出任务");
        }
        alpha(true);
        PopupWindowTable popupWindowTable = new PopupWindowTable(this, "", new CommAdapter<String>(this, list, R.layout.popwind_item) {
            @Override
            public void convert(CommViewHolder holder, String item) {
                holder.setText(R.id.tv_title, item);
            }
        }, (AdapterView<?> adapterView, View view, int position, long id) -> {
            if (isCharge) {
                // In the full menu, positions 0 to 6 are link project, link parent, new child,
                // lock, reminders, category and delete; position 3 passes the row's own text as
                // the action name for editLock's toasts.
                switch (position) {
                    case 0:
                        startActivityForResult(new Intent(context, TaskLinkProjectActivity.class)
                                        .putExtra("task", task),
                                REQUEST_EDIT_PROJECT);
                        break;
                    case 1:
                        startActivityForResult(new Intent(context, TaskLinkActivity.class)
                                        .putExtra("task", parentTask).putExtra("task_id",
                                        task.getTask_id()),
                                REQUEST_EDIT_PARENT_TASK);
                        break;
                    case 2:
                        startActivityForResult(new Intent(context, TaskNewChildActivity.class)
                                        .putExtra("task", task),
                                REQUEST_NEW_CHILD_TASK);
                        break;
                    case 3:
                        editLock(list.get(position));
                        break;
                    case 4:
                        // 讨论的免打扰
                        editTask(5, String.valueOf(task.getIs_remind() == 1 ? 2 : 1));
                        break;
                    case 5:
                        // 任务重要性
                        startActivityForResult(new Intent(this, TaskImportanceActivity.class)
                                        .putExtra("importance", task.getImportance()),
                                REQUEST_EDIT_IMPORTANCE);
                        break;
                    case 6:
                        UIUtil.showDialog(context, "确定删除此任务?", (dialogInterface, which) -> editTask(7, null));
                        break;
                }
            } else {
                // In the short menu, positions 0 to 3 are new child, reminders, category and leave
                // the task.
                switch (position) {
                    case 0:
                        startActivityForResult(new Intent(context, TaskNewChildActivity.class)
                                        .putExtra("task", task),
                                REQUEST_NEW_CHILD_TASK);
                        break;
                    case 1:
                        // 讨论的免打扰
                        editTask(5, String.valueOf(task.getIs_remind() == 1 ? 2 : 1));
                        break;
                    case 2:
                        // 任务重要性
                        startActivityForResult(new Intent(this, TaskImportanceActivity.class)
                                        .putExtra("importance", task.getImportance()),
                                REQUEST_EDIT_IMPORTANCE);
                        break;
                    case 3:
                        UIUtil.showDialog(context, "确定退出此任务?", (dialogInterface, which) -> editTask(8, null));
                        break;
                }
            }
        });
        popupWindowTable.setOnDismissListener(() -> {
            alpha(false);
            popupWindowTable.dismiss();
        });
        popupWindowTable.showAtLocation(rlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void backClick(View view) {
        if (inputMenu.onBackPressed()) {
            setResult(Activity.RESULT_OK, new Intent().putExtra("task", task));
            finish();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 布局高度变化超过 keyHeight 视为软键盘弹起或收起，收起时重置回复对象
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            // 软键盘弹起
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            replyTopicId = null;
            if (inputEdit != null) {
                inputEdit.setHint("评论点什么...");
            }
        }
    }

    /**
     * Extend-menu item ids registered in initChatInput; MyItemClickListener switches on them, so
     * each must stay distinct.
     */
    private static final int ITEM_TAKE_PHOTO = 1;
    private static final int ITEM_PICTURE = 2;
    private static final int ITEM_VIDEO = 3;
    private static final int ITEM_FILE = 4;

    /**
     * Maps each extend-menu button to a permission check. The photo and picture buttons pass their
     * own request codes to the check, while the video and file buttons call overloads without one.
     */
    class MyItemClickListener implements ChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            switch (itemId) {
                case ITEM_TAKE_PHOTO:
                    checkCameraPermission(501);
                    break;
                case ITEM_PICTURE:
                    checkFilePermission(506);
                    break;

                case ITEM_VIDEO:
                    checkVideoPermission();
                    break;

                case ITEM_FILE: //文件
                    checkFilePermission();
                    break;
                default:
                    break;
            }
        }
    }
}
