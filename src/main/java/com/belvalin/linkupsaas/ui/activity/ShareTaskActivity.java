/*
 * Shows the user's tasks as a paged, filterable list and posts the content carried by the
 * launching Intent into a chosen task as a new topic. getData fetches one page of 20 through
 * appAction.taskList using the shared filter fields and pageIndex; the two popups change those
 * filters and restart from page 1. Tapping a task opens a ShareDialog, whose confirm callback runs
 * sendMsg. sendMsg either posts text straight away, or calls upload (images are compressed first)
 * and then sendTopic with the uploaded file id.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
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
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.task.TaskList;
import com.belvalin.linkupsaas.model.task.Topic;
import com.belvalin.linkupsaas.utils.CompressUtil;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.dialog.ShareDialog;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable2;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享到任务
 */
public class ShareTaskActivity extends BaseActivity implements TaskAdapter.OnListener {
    /**
     * 1-based task type: the left popup stores position + 1, so the first entry of taskTypes is 1.
     */
    int taskType = 1;
    /**
     * Set to 2 only when the fourth task type is chosen, otherwise 1; sent to taskList and also
     * switches the adapter's finished display.
     */
    int completeType = 1;
    /**
     * 6 is the "no filter" value, sent as null; the right popup maps its positions 1 to 5 onto 5
     * down to 1.
     */
    int importanceType = 6;
    /**
     * 1-based page number: page 1 clears the list, load more increments it, and a failed later
     * page decrements it again.
     */
    int pageIndex = 1;
    @BindView(R.id.ll_choose2)
    LinearLayout llChoose2;
    @BindView(R.id.view_bg_popup)
    View bgPopup;
    @BindView(R.id.image_importance)
    ImageView imageImportance;
    @BindView(R.id.text_importance)
    TextView textImportance;
    @BindView(R.id.text_task_type)
    TextView textTaskType;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.rl_task_type)
    RelativeLayout rlTaskType;
    @BindView(R.id.rl_importance_type)
    RelativeLayout rlImportanceType;

    @BindView(R.id.load)
    View loadingView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Inflated in init: the footer marks a failed later page, the load view replaces the list when
     * page 1 fails.
     */
    View errorFooterView, errorLoadView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TaskAdapter adapter;
    private PopupWindowTable2 leftPopup;  // 两个浮动下拉框
    private PopupWindowTable2 rightPopup;

    @BindArray(R.array.task_type)
    String[] taskTypes;
    @BindArray(R.array.importance_all)
    String[] importanceTypes;
    @BindArray(R.array.importance_color)
    int[] colors;
    @BindArray(R.array.importance_color_all)
    int[] colorsAll;

    /**
     * Backing list shared with the adapter; getData clears and appends to it in place, so it is
     * never reassigned.
     */
    List<Task> tasks;
    Intent intent;
    /**
     * Kept so sendMsg can read the chosen message type and texts after the dialog's confirm
     * callback fires.
     */
    ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_task);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The launching Intent is passed on to ShareDialog, which reads from it what is being
        // shared.
        intent = getIntent();

        tasks = new ArrayList<>();
        adapter = new TaskAdapter(this, tasks, colors, false, this);
        // The 20 here matches the page size that onResponse compares against to decide whether
        // more pages exist.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(() -> {
            pageIndex++;
            getData();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1));
        recyclerView.setAdapter(adapter);

        errorFooterView = LayoutInflater.from(this).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // Removes the error footer and turns load more back on; pageIndex was already rolled back
        // in onError, so the failed page can be requested again.
        errorFooterView.setOnClickListener(view -> {
            adapter.removeFooterView(errorFooterView);
            adapter.openLoadMore(true);
        });
        errorLoadView = LayoutInflater.from(this).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
        // Retry after a failed first page: pageIndex is still 1 because onError leaves it
        // unchanged on page 1.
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
        // The full-screen spinner is shown only for page 1; later pages use the adapter's
        // load-more footer.
        loadingView.setVisibility(pageIndex == 1 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(View.GONE);
        // Page 1 means a new query (first load or changed filter), so old rows are dropped before
        // fetching.
        if (pageIndex == 1) {
            tasks.clear();
            adapter.notifyDataSetChanged();
        }
        // Importance 6 sends no importance filter; any other value is sent as its decimal string,
        // e.g. 3 becomes "3".
        String importance = importanceType == 6 ? null : String.valueOf(importanceType);
        appAction.taskList(taskType, completeType, pageIndex, importance, new ActionCallbackListener<TaskList>() {
            @Override
            public void onResponse(TaskList data) {
                // Rows are appended; for page 1 the list was emptied in getData just before the
                // request.
                tasks.addAll(data.getList());
                adapter.setFinish(completeType == 2);
                if (pageIndex == 1) {
                    recyclerView.scrollToPosition(0);
                    if (data.getList().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                // A short page ends paging: 13 rows stops load more, 20 rows keeps it on, so an
                // exactly full last page leads to one extra request that returns 0 rows.
                if (data.getList().size() < 20) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onError() {
                // Page 1 failure swaps in the retry view; a later failure rolls pageIndex back so
                // that retry asks for the same page, adds the error footer and stops load more.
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
                // Runs after success or error, so the spinner is hidden either way.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示左边的popup
     */
    private void showLeftPopup() {
        // Keeps at most one popup open, and tapping the header again while this popup is already
        // showing does nothing.
        if (rightPopup != null && rightPopup.isShowing()) {
            rightPopup.dismiss();
        }
        if (leftPopup != null && leftPopup.isShowing()) {
            return;
        }
        bgPopup.setVisibility(View.VISIBLE);
        rlTaskType.setSelected(true);
        rlImportanceType.setBackgroundResource(R.color.middle_2);

        // The label's horizontal screen position is handed to the popup adapter along with the
        // entries.
        int[] location = new int[2];
        textTaskType.getLocationOnScreen(location);
        List<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(taskTypes));
        PopupWindowTable2Adapter adapter = new PopupWindowTable2Adapter(data, location[0]);
        leftPopup = new PopupWindowTable2(this, adapter);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            leftPopup.dismiss();
            // Position 3 gives temp 4, the only case that sets completeType to 2; completeType is
            // updated even when the type is unchanged, but a reload happens only when taskType
            // changes.
            int temp = position + 1;

            completeType = temp == 4 ? 2 : 1;
            if (taskType != temp) {
                textTaskType.setText(taskTypes[position]);
                taskType = temp;
                pageIndex = 1;
                getData();
            }
        });
        // Restores the header and hides the dimmed background however the popup closes, by
        // selection or otherwise.
        leftPopup.setOnDismissListener(() -> {
            bgPopup.setVisibility(View.GONE);
            rlTaskType.setSelected(false);
            rlImportanceType.setBackgroundResource(R.color.middle_white);
        });
        leftPopup.setTouchInterceptor((view, motionEvent) ->
                view.getId() == R.id.rl_task_type || view.getId() == R.id.rl_importance_type);
        leftPopup.showAsDropDown(llChoose2);
    }

    /**
     * 显示右边的popup
     */
    private void showRightPopup() {
        if (leftPopup != null && leftPopup.isShowing()) {
            leftPopup.dismiss();
        }
        if (rightPopup != null && rightPopup.isShowing()) {
            return;
        }
        bgPopup.setVisibility(View.VISIBLE);
        rlImportanceType.setSelected(true);
        rlTaskType.setBackgroundResource(R.color.middle_2);

        int[] location = new int[2];
        imageImportance.getLocationOnScreen(location);
        List<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(importanceTypes));
        PopupImportanceAdapter adapter = new PopupImportanceAdapter(data, location[0], colorsAll);
        rightPopup = new PopupWindowTable2(this, adapter);
        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            rightPopup.dismiss();
            // Position 0 ("all") maps to 6, the no-filter value; other positions count down, e.g.
            // position 2 gives 4 and position 5 gives 1.
            int importance = position == 0 ? 6 : (6 - position);
            if (importanceType != importance) {
                textImportance.setText(importanceTypes[position]);
                imageImportance.setColorFilter(colorsAll[position]);
                // Position 6 maps to importance 0 and gets a placeholder background; every other
                // choice clears it.
                if (position == 6)
                    imageImportance.setBackgroundResource(R.drawable.avatar_placeholder3);
                else
                    imageImportance.setBackgroundResource(0);
                importanceType = importance;
                pageIndex = 1;
                getData();
            }
        });
        rightPopup.setOnDismissListener(() -> {
            bgPopup.setVisibility(View.GONE);
            rlTaskType.setBackgroundResource(R.color.middle_white);
            rlImportanceType.setSelected(false);
        });
        rightPopup.showAsDropDown(llChoose2);
    }

    @Override
    public void onItemClick(Task item) {
        createShareDialog(item);
    }

    /**
     * The list adapter also reports reminder, completion and child-task actions; in this share
     * screen they are ignored.
     */
    @Override
    public void onRemind(Task item) {

    }

    @Override
    public void onComplete(Task item, boolean completing) {

    }

    @Override
    public void onNewChildTask(Task item) {

    }

    public void createShareDialog(final Task item) {
        // The dialog is built from the task's charge user's avatar, the task name and the
        // launching Intent; confirming runs sendMsg for this task id, and it is shown only when it
        // reports that sharing is possible.
        shareDialog = new ShareDialog(this, item.getCharge_user().getAvatar(), item.getName(), intent, () -> sendMsg(item.getTask_id()));
        if (shareDialog.isCanShare()) {
            shareDialog.show();
        }
    }

    private void sendMsg(String taskId) {
        if (shareDialog != null) {
            int msgType = shareDialog.getMsgType();
            String msg = shareDialog.getMsg();
            String editMsg = shareDialog.getEditMsg();
            // Progress dialog without cancel; it is closed in sendTopic's onFinal or upload's
            // onError.
            showDialogWithoutCancel("正在发送");
            // Types 6 and 0 are posted as text: msg and editMsg are joined by a space and trimmed,
            // e.g. empty msg and "hi" give "hi"; if both are empty a default text is used.
            if (msgType == 6 || msgType == 0) {    // 链接
                String finalMsg = ((TextUtils.isEmpty(msg) ? "" : msg) + " "
                        + (TextUtils.isEmpty(editMsg) ? "" : editMsg)).trim();
                if (TextUtils.isEmpty(finalMsg))
                    finalMsg = "发布链接讨论";
                sendTopic(taskId, finalMsg, null);
            } else {
                // Every other type treats msg as a local file path to upload, and only type 1 is
                // handled as an image to compress.
                boolean isImg = msgType == 1;

                if (TextUtils.isEmpty(editMsg))
                    editMsg = "发布一个附件讨论";
                upload(isImg, msg, taskId, editMsg);
            }
        }
    }

    private void upload(boolean isImg, String filePath, String taskId, String editMsg) {
        // Starts as the original path; only images are redirected to a compressed copy.
        String tempPath = filePath;
        initPath();
        File dir = PathUtil.getInstance().getTempPath();
        if (isImg) {
            // The temp directory is emptied first so it holds only this upload; the copy is named
            // by the current milliseconds plus the original extension, and on any compression
            // failure the original file is uploaded instead.
            FileUtil.delAllFile(dir.getAbsolutePath());
            try {
                tempPath = dir + "/" + System.currentTimeMillis() + FileUtil.getExt(filePath);
                CompressUtil.doCompress(filePath, tempPath);
            } catch (Exception e) {
                e.printStackTrace();
                tempPath = filePath;
            }
        }

        appAction.upload(tempPath, new ActionCallbackListener<UploadFileList>() {
            @Override
            public void onResponse(UploadFileList data) {
                // The first uploaded file's id is attached to the new topic.
                sendTopic(taskId, editMsg, ((LFile) data.getFiles().get(0)).getFile_id());
            }

            @Override
            public void onError() {
                // An upload failure only closes the progress dialog; no topic is posted and the
                // screen stays open.
                dismissDialog();
            }

            @Override
            public void onFinal() {
                // For images the temp directory is cleared again after the upload, whether it
                // succeeded or failed.
                if (isImg) {
                    FileUtil.delAllFile(dir.getAbsolutePath());
                }
            }
        });
    }

    private void sendTopic(String taskId, String message, String fileId) {
        // Topic kind is "0" for plain text and "9" when a file id is attached; success shows a
        // toast and closes the screen, and onFinal closes the progress dialog in every outcome.
        appAction.taskAddTopic(taskId, message, null, TextUtils.isEmpty(fileId) ? "0" : "9",
                null, null, fileId, null, new ActionCallbackListener<Topic>() {
                    @Override
                    public void onResponse(Topic data) {
                        UIUtil.showToast(context, "发布成功");
                        finish();
                    }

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
