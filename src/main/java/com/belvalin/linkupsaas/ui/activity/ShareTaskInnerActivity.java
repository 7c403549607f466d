/*
 * Shows a paged, filterable list of tasks and lets the user pick one to post the message passed in
 * as the "msg" extra as a topic on that task. getData loads one page through appAction.taskList:
 * page 1 replaces the list and any later page is appended. The two dropdown popups change
 * taskType, completeType and importanceType, and each real change resets pageIndex to 1 before
 * reloading. Tapping a task opens ShareInnerDialog, and its confirm callback runs sendMsg then
 * sendTopic, which closes the activity once the topic is posted.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.PopupImportanceAdapter;
import com.belvalin.linkupsaas.adapter.PopupWindowTable2Adapter;
import com.belvalin.linkupsaas.adapter.TaskAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.task.TaskList;
import com.belvalin.linkupsaas.model.task.Topic;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.ShareInnerDialog;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable2;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareTaskInnerActivity extends BaseActivity implements TaskAdapter.OnListener {
    /**
     * taskType is the 1-based position of the chosen entry in taskTypes, and completeType becomes
     * 2 only when the fourth entry is chosen.
     */
    int taskType = 1;
    int completeType = 1;
    // 6 stands for "all importance levels" and is not sent as a filter
    int importanceType = 6;
    /**
     * Pages are 1-based; page 1 means a fresh load that clears the list first.
     */
    int pageIndex = 1;
    @BindView(R.id.view_bg_popup)
    View bgPopup;
    @BindView(R.id.rl_task_type)
    RelativeLayout rlTaskType;
    @BindView(R.id.rl_importance_type)
    RelativeLayout rlImportanceType;
    @BindView(R.id.text_task_type)
    TextView textTaskType;
    @BindView(R.id.text_importance)
    TextView textImportance;
    @BindView(R.id.load)
    View loadingView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    List<Task> tasks;
    TaskAdapter adapter;
    private PopupWindowTable2 leftPopup;
    private PopupWindowTable2 rightPopup;
    @BindView(R.id.image_importance)
    ImageView imageImportance;
    @BindArray(R.array.task_type)
    String[] taskTypes;
    @BindArray(R.array.importance_all)
    String[] importanceTypes;
    @BindArray(R.array.importance_color_all)
    int[] colorsAll;
    @BindArray(R.array.importance_color)
    int[] colors;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    View errorFooterView;
    View errorLoadView;
    @BindView(R.id.ll_choose2)
    LinearLayout llChoose2;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    Msg shareMsg;
    ShareInnerDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_task);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // shareMsg is dereferenced later in sendMsg for its text and, in the attachment case, its
        // file.
        shareMsg = (Msg) getIntent().getSerializableExtra("msg");
        tasks = new ArrayList<>();
        adapter = new TaskAdapter(this, tasks, colors, false, this);
        // The 20 matches the size check in onResponse that decides whether another page may exist.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(() -> {
            // pageIndex is advanced before the request and rolled back on error, so a retry
            // from the error footer asks for the same page again.
            pageIndex++;
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // Removes the retry footer and re-enables load-more, so the page that failed can be
        // requested again.
        errorFooterView.setOnClickListener(view -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });

        errorLoadView = LayoutInflater.from(this).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
        // A first-page failure never changes pageIndex, so calling getData directly retries page
        // 1.
        errorLoadView.setOnClickListener(view -> {
            adapter.setEmptyView(null);
            getData();
        });

        getData();
    }

    @OnClick({R.id.rl_task_type, R.id.rl_importance_type})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_task_type:
                showLeftPopup();
                break;
            case R.id.rl_importance_type:
                showRightPopup();
                break;
        }
    }

    private void getData() {
        // The full-screen loading view is shown only for page 1, and onFinal hides it whatever the
        // outcome.
        loadingView.setVisibility(pageIndex == 1 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(View.GONE);
        // Clearing before the request makes results from the previous filter disappear at once,
        // not when the response arrives.
        if (pageIndex == 1) {
            tasks.clear();
            adapter.notifyDataSetChanged();
        }
        // For example, importanceType 3 is sent as "3", while 6 is sent as null.
        String s = importanceType == 6 ? null : String.valueOf(importanceType);
        appAction.taskList(taskType, completeType, pageIndex, s, new ActionCallbackListener<TaskList>() {
            @Override
            public void onResponse(TaskList data) {
                tasks.addAll(data.getList());
                // The adapter is told the list holds finished tasks whenever the fourth task type
                // is selected.
                adapter.setFinish(completeType == 2);
                if (pageIndex == 1) {
                    recyclerView.scrollToPosition(0);
                    if (data.getList().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A short page ends paging, for example 13 items. A full page of exactly 20 allows
                // one more request, and if that returns 0 items paging stops there.
                if (data.getList().size() < 20) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onError() {
                // On page 1 the error layout replaces the empty view. On a later page pageIndex is
                // rolled back and a tappable retry footer is added.
                if (pageIndex == 1) {
                    adapter.setEmptyView(false, true, errorLoadView);
                    adapter.notifyDataSetChanged();
                } else {
                    pageIndex--;
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void showLeftPopup() {
        // Only one popup is open at a time. Tapping the same header again while its popup shows
        // returns early, so a second popup is not stacked on top.
        if (rightPopup != null && rightPopup.isShowing()) {
            rightPopup.dismiss();
        }
        if (leftPopup != null && leftPopup.isShowing()) return;

        bgPopup.setVisibility(View.VISIBLE);
        rlTaskType.setSelected(true);
        rlImportanceType.setBackgroundResource(R.color.middle_2);

        // The label's horizontal screen position is handed to the popup adapter.
        int[] l1 = {0, 0};
        textTaskType.getLocationOnScreen(l1);
        List<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(taskTypes));
        PopupWindowTable2Adapter adapter = new PopupWindowTable2Adapter(data, l1[0]);
        leftPopup = new PopupWindowTable2(this, adapter);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            leftPopup.dismiss();
            // Converts the 0-based popup position to the 1-based taskType, so position 3 gives 4
            // and completeType 2. completeType is assigned even when the type is unchanged, but a
            // reload happens only when taskType differs.
            int temp = position + 1;
            completeType = temp == 4 ? 2 : 1;
            if (taskType != temp) {
                textTaskType.setText(taskTypes[position]);
                taskType = temp;
                pageIndex = 1;
                getData();
            }
        });
        leftPopup.setOnDismissListener(() -> {
            bgPopup.setVisibility(View.GONE);
            rlTaskType.setSelected(false);
            rlImportanceType.setBackgroundResource(R.color.middle_white);
        });
        leftPopup.setTouchInterceptor((view, motionEvent) -> (view.getId() == R.id.rl_task_type) || (view.getId() == R.id.rl_importance_type));
        leftPopup.showAsDropDown(llChoose2);
    }

    private void showRightPopup() {
        if (leftPopup != null && leftPopup.isShowing()) {
            leftPopup.dismiss();
        }
        if (rightPopup != null && rightPopup.isShowing()) return;

        bgPopup.setVisibility(View.VISIBLE);
        rlImportanceType.setSelected(true);
        rlTaskType.setBackgroundResource(R.color.middle_2);

        int[] l2 = {0, 0};
        imageImportance.getLocationOnScreen(l2);
        List<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(importanceTypes));
        PopupImportanceAdapter adapter = new PopupImportanceAdapter(data, l2[0], colorsAll);
        rightPopup = new PopupWindowTable2(this, adapter);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            rightPopup.dismiss();
            // Position 0 is "all" (6), and any other position k maps to 6 - k: position 1 gives 5,
            // position 5 gives 1 and position 6 gives 0. colorsAll and importanceTypes are indexed
            // by the same position, so both arrays must line up with the popup rows.
            int temp = position == 0 ? 6 : 6 - position;
            if (importanceType != temp) {
                textImportance.setText(importanceTypes[position]);
                imageImportance.setColorFilter(colorsAll[position]);
                // Only the last row (importance 0) gets the placeholder background; any other
                // choice clears the background.
                if (position == 6) {
                    imageImportance.setBackgroundResource(R.drawable.avatar_placeholder3);
                } else {
                    imageImportance.setBackgroundResource(0);
                }
                importanceType = temp;
                pageIndex = 1;
                getData();
            }
        });
        // Undoes the styling applied when the popup opened: the dimmed overlay, the selected
        // header and the other header's background.
        rightPopup.setOnDismissListener(() -> {
            bgPopup.setVisibility(View.GONE);
            rlTaskType.setBackgroundResource(R.color.middle_white);
            rlImportanceType.setSelected(false);
        });
        rightPopup.showAsDropDown(llChoose2);
    }

    @Override
    public void onItemClick(Task task) {
        createShareDialog(task);
    }

    @Override
    public void onRemind(Task task) {

    }

    @Override
    public void onComplete(Task task, boolean containChild) {

    }

    @Override
    public void onNewChildTask(Task task) {

    }

    public void createShareDialog(Task task) {
        // The lambda captures task, so the id sent later is that of the task tapped.
        // task.getCharge_user() must be non-null to build the dialog.
        shareDialog = new ShareInnerDialog(this, task.getCharge_user().getAvatar(), task.getName(), shareMsg, () -> sendMsg(task.getTask_id()));
        shareDialog.show();
    }

    private void sendMsg(String taskId) {
        // sendMsg reads its type and text from the current dialog, so it needs one to exist.
        if (shareDialog == null) return;
        int msgType = shareDialog.getMsgType();
        String editMsg = shareDialog.getEditMsg();
        // The blocking progress dialog stays up until sendTopic's onFinal dismisses it.
        showDialogWithoutCancel("正在发送");
        // Types 6 and 0 post text only: the original text, a space, then the typed text. For
        // example "hello" plus "" is sent as "hello " without trimming, and the fallback text is
        // used only when both parts are blank.
        if (msgType == 6 || msgType == 0) {
            String finalMsg = getString(shareMsg.getMsg()) + " " + editMsg;
            if (TextUtils.isEmpty(finalMsg.trim())) {
                finalMsg = "发布讨论";
            }
            sendTopic(taskId, finalMsg, null);
        } else {
            // Otherwise the topic carries the message's file: the typed text is used if present,
            // else the original text, else the attachment fallback.
            String shareMsg1 = getString(editMsg);
            if (TextUtils.isEmpty(editMsg.trim())) {
                shareMsg1 = getString(shareMsg.getMsg());
            }
            if (TextUtils.isEmpty(shareMsg1.trim())) {
                shareMsg1 = "发布附件讨论";
            }
            sendTopic(taskId, shareMsg1, shareMsg.getFile().getFile_id());
        }
    }

    private void sendTopic(String taskId, String message, String fileId) {
        // A non-empty fileId switches both the type string ("9" instead of "0") and the boolean
        // flag passed on to taskAddTopic.
        boolean hasFile = !TextUtils.isEmpty(fileId);
        appAction.taskAddTopic(taskId, message, null, hasFile ? "9" : "0", null, null, fileId, hasFile, null, new ActionCallbackListener<Topic>() {
            @Override
            public void onResponse(Topic data) {
                UIUtil.showToast(context, "发布成功");
                finish();
            }

            // On failure nothing is shown and the activity stays open; onFinal still dismisses the
            // progress dialog, so the user can try again.
            @Override
            public void onError() {

            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

}
