/*
 * Shows a paged, filterable list of tasks in a RecyclerView and keeps it in step with detail
 * screens and inline row actions. init wires the adapter, the load-more listener and two retry
 * views, then loads data through getData. Filter changes, refresh and load-more all go through
 * getData, which uses pageIndex to decide whether to reset the list and requestSeq to ignore
 * callbacks from superseded requests. Two drop-down popups set taskType/completeType and
 * importanceType, and each resets pageIndex to 1 before reloading. Row callbacks call the host
 * activity's appAction or start other screens, and onActivityResult patches or removes the
 * returned task in place.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.PopupImportanceAdapter;
import com.belvalin.linkupsaas.adapter.PopupWindowTable2Adapter;
import com.belvalin.linkupsaas.adapter.TaskAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.task.TaskList;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.TaskAndProjectNewActivity;
import com.belvalin.linkupsaas.ui.activity.TaskDetailActivity;
import com.belvalin.linkupsaas.ui.activity.TaskNewChildActivity;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable2;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TasksFragment extends BaseFragment implements TaskAdapter.OnListener {

    /**
     * Request code for the detail screen; onActivityResult acts only on results carrying this
     * code.
     */
    private final int REQUEST_TASK_DETAIL = 0;

    public TasksFragment() {
    }

    public static TasksFragment newInstance() {
        TasksFragment fragment = new TasksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity or this cast throws; init, the popups and every network
        // call rely on this field and its appAction.
        activity = (MainActivity) getActivity();
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_tasks, container, false);
        // Binding must happen before init, because init reads the bound recyclerView, arrays and
        // views.
        ButterKnife.bind(this, contentView);
        init();
        return contentView;
    }

    MainActivity activity;
    View contentView;
    @BindView(R.id.view_bg_popup)
    View bgPopup;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.ll_choose2)
    LinearLayout llChoose2;

    @BindView(R.id.rl_task_type)
    RelativeLayout rlTaskType;
    @BindView(R.id.text_task_type)
    TextView textTaskType;
    @BindView(R.id.rl_importance_type)
    RelativeLayout rlImportanceType;
    @BindView(R.id.text_importance)
    TextView textImportance;
    @BindView(R.id.image_importance)
    ImageView imageImportance;

    @BindArray(R.array.task_type)
    String[] taskTypes;
    @BindArray(R.array.importance_all)
    String[] importanceTypes;
    @BindArray(R.array.importance_color)
    int[] colors;
    @BindArray(R.array.importance_color_all)
    int[] colorsAll;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.load)
    View loadingView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    TaskAdapter adapter;
    List<Task> tasks;
    View errorFooterView;
    View errorLoadView;
    /**
     * taskType is the 1-based position picked in the left popup (position + 1). completeType
     * becomes 2 only when taskType is 4. importanceType 6 means no importance filter. pageIndex
     * starts at 1, and requestSeq grows by one per request.
     */
    int taskType = 1;
    int completeType = 1;
    int importanceType = 6;
    int pageIndex = 1;
    int requestSeq = 0;

    private void init() {
        tasks = new ArrayList<>();
        adapter = new TaskAdapter(activity, tasks, colors, this);
        // Page size 20 matches the size check in getData that decides whether more pages exist.
        adapter.openLoadMore(20, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before fetching, so onResponse and onError see the page
                // that was just requested.
                pageIndex++;
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration2(activity, LinearLayout.VERTICAL));
        recyclerView.setAdapter(adapter);
        errorFooterView = LayoutInflater.from(activity).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // Retry after a failed later page: the footer is removed and pageIndex is stepped back,
        // because the load-more listener increments it again before fetching, so the same page is
        // requested.
        errorFooterView.setOnClickListener((view) -> {
            adapter.removeFooterView(errorFooterView);
            pageIndex--;
            adapter.openLoadMore(true);
        });
        errorLoadView = LayoutInflater.from(activity).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
        // Retry after a failed first page: pageIndex is still 1, so getData clears the list and
        // shows the full loading view.
        errorLoadView.setOnClickListener((view) -> {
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
        // The full-screen spinner appears only for the first page; later pages use the adapter's
        // load-more footer.
        loadingView.setVisibility(pageIndex == 1 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(View.GONE);
        // A first-page load replaces the list, so filter changes and refresh never append to stale
        // rows.
        if (pageIndex == 1) {
            tasks.clear();
            adapter.notifyDataSetChanged();
        }
        // The value 6 stands for the "all" choice and is sent as null so no importance filter is
        // applied.
        String importance = importanceType == 6 ? null : String.valueOf(importanceType);
        // Every call bumps requestSeq, and each callback compares it with its captured seq. If the
        // user switches filters while page 1 of the old filter is pending, the old response, error
        // and final callbacks all return early.
        final int seq = ++requestSeq;
        activity.appAction.taskList(taskType, completeType, pageIndex, importance, new ActionCallbackListener<TaskList>() {
            @Override
            public void onResponse(TaskList data) {
                if (seq != requestSeq) {
                    return;
                }
                tasks.addAll(data.getList());
                // Rows are drawn in finished mode only when the completed filter (completeType 2)
                // is active.
                adapter.setFinish(completeType == 2);
                if (pageIndex == 1) {
                    recyclerView.scrollToPosition(0);
                    if (data.getList().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // A short page means the end of the data: for example, 13 rows stops further
                // load-more, while exactly 20 keeps it open.
                if (data.getList().size() < 20) {
                    adapter.notifyDataChangedAfterLoadMore(false);
                } else {
                    adapter.notifyDataChangedAfterLoadMore(true);
                }
            }

            @Override
            public void onError() {
                if (seq != requestSeq) {
                    return;
                }
                // A first-page failure shows errorLoadView as the empty view. A later-page failure
                // adds the retry footer and stops load-more until it is tapped.
                if (pageIndex == 1) {
                    adapter.setEmptyView(false, true, errorLoadView);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.addFooterView(errorFooterView);
                    adapter.notifyDataChangedAfterLoadMore(false);
                }
            }

            @Override
            public void onFinal() {
                // Also guarded so a stale request cannot hide the spinner of a newer first-page
                // load.
                if (seq != requestSeq) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both popups are rebuilt each time they are shown, so these fields only hold the latest
     * instance for isShowing and dismiss checks.
     */
    private PopupWindowTable2 leftPopup;
    private PopupWindowTable2 rightPopup;

    private void showLeftPopup() {
        // If a swiped row is open, the tap only closes it and no popup opens.
        if (!hasOpenItem()) {
            // Only one popup is shown at a time; opening one dismisses the other first.
            if (null != rightPopup && rightPopup.isShowing()) {
                rightPopup.dismiss();
            }
            if (null == leftPopup || !leftPopup.isShowing()) {
                //有多个popupwindow，弹出之前都先设置可见，在dismiss的时候都设置成不可见，防止半透明背景颜色叠加。
                bgPopup.setVisibility(View.VISIBLE);
                rlTaskType.setSelected(true);
                // The other header tab is tinted while this popup is open and restored in the
                // dismiss listener.
                rlImportanceType.setBackgroundResource(R.color.middle_2);
                int[] location = {0, 0};
                // The tab's on-screen x position is passed to the adapter so the popup rows can
                // align with it.
                textTaskType.getLocationOnScreen(location);
                List<String> data = new ArrayList<>();
                data.addAll(Arrays.asList(taskTypes));
                final PopupWindowTable2Adapter adapter = new PopupWindowTable2Adapter(data, location[0]);
                leftPopup = new PopupWindowTable2(activity, adapter);
                adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                    leftPopup.dismiss();
                    // For example, position 3 gives type 4 and completeType 2, and every other
                    // position gives completeType 1. completeType is set even when taskType is
                    // unchanged and no reload happens.
                    int type = position + 1;
                    completeType = type == 4 ? 2 : 1;
                    if (taskType != type) {
                        textTaskType.setText(taskTypes[position]);
                        taskType = type;
                        pageIndex = 1;
                        getData();
                    }
                });
                leftPopup.setOnDismissListener(() -> {
                    bgPopup.setVisibility(View.GONE);
                    rlTaskType.setSelected(false);
                    rlImportanceType.setBackgroundResource(R.color.middle_white);
                });
                // Touches whose view id is one of the two header tabs are consumed by the popup
                // rather than passed on.
                leftPopup.setTouchInterceptor((v, event) -> {
                    if (v.getId() == R.id.rl_task_type || v.getId() == R.id.rl_importance_type) {
                        return true;
                    } else {
                        return false;
                    }
                });
                leftPopup.showAsDropDown(llChoose2);
            }
        }
    }

    private void showRightPopup() {
        if (!hasOpenItem()) {
            if (null != leftPopup && leftPopup.isShowing()) {
                leftPopup.dismiss();
            }
            if (null == rightPopup || !rightPopup.isShowing()) {
                bgPopup.setVisibility(View.VISIBLE);
                rlImportanceType.setSelected(true);
                rlTaskType.setBackgroundResource(R.color.middle_2);
                int[] location = {0, 0};
                imageImportance.getLocationOnScreen(location);
                List<String> data = new ArrayList<>();
                data.addAll(Arrays.asList(importanceTypes));
                final PopupImportanceAdapter adapter = new PopupImportanceAdapter(data, location[0], colorsAll);
                rightPopup = new PopupWindowTable2(activity, adapter);
                adapter.setOnRecyclerViewItemClickListener((view, position) -> {
                    rightPopup.dismiss();
                    // Position 0 maps to 6 ("all"); the others count down, so position 1 gives 5,
                    // position 5 gives 1 and position 6 gives 0.
                    int type = position == 0 ? 6 : 6 - position;
                    if (importanceType != type) {
                        textImportance.setText(importanceTypes[position]);
                        imageImportance.setColorFilter(colorsAll[position]);
                        // Only the last entry (importance 0) gets a placeholder drawable behind
                        // the icon; resource 0 clears it for all the others.
                        if (position == 6) {
                            imageImportance.setBackgroundResource(R.drawable.avatar_placeholder3);
                        } else {
                            imageImportance.setBackgroundResource(0);
                        }
                        importanceType = type;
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
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled, and such results are expected to carry a Task extra plus an
        // optional delete flag.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TASK_DETAIL:
                    Task task = (Task) data.getSerializableExtra("task");
                    // Lookup relies on Task equality. A task no longer in the list returns -1 and
                    // the result is ignored.
                    int position = tasks.indexOf(task);
                    boolean remove = data.getBooleanExtra("delete", false);
                    if (position != -1) {
                        if (remove) {
                            tasks.remove(position);
                            adapter.notifyDataSetChanged();
                        } else {
                            Task t = tasks.get(position);
                            // The row is kept only if it still matches the importance filter. For
                            // example, with filter 3, a task changed to importance 5 in the detail
                            // screen is removed instead of updated.
                            if (importanceType == 6 || importanceType == task.getImportance()) {
                                // The existing list instance is updated and put back at the same
                                // position, so only that row is redrawn.
                                t.setName(getString(task.getName()));
                                t.setSummary(getString(task.getSummary()));
                                t.setDeadline(getString(task.getDeadline()));
                                t.setImportance(task.getImportance());
                                tasks.set(position, t);
                                adapter.notifyItemChanged(position);
                            } else {
                                tasks.remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(Task task) {
        startActivityForResult(new Intent(activity, TaskDetailActivity.class).putExtra("task", task), REQUEST_TASK_DETAIL);
    }

    @Override
    public void onComplete(Task task, boolean containChild) {
        activity.showDialogWithoutCancel("操作中");
        // Toggles completion: status 1 sends "2" and any other status sends "1".
        int complete = task.getComplete_status();
        activity.appAction.taskComplete(task.getTask_id(), complete == 1 ? "2" : "1", getString(containChild), new ActionCallbackListener<TaskList>() {
            @Override
            public void onResponse(TaskList data) {
                // Success needs a non-empty list whose first entry has status 1. Anything else
                // goes to onError and shows a failure toast.
                if (data.getList().size() > 0 && data.getList().get(0).getStatus() == 1) {
                    // The row is removed from the current list, and any open swiped row is closed
                    // before redrawing.
                    tasks.remove(task);
                    adapter.closeAllItems();
                    adapter.notifyDataSetChanged();
                } else {
                    onError();
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(activity, "操作失败");
            }

            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }

    @Override
    public void onRemind(Task task) {
        activity.showDialogWithoutCancel("操作中");
        int remind = task.getIs_remind();
        // Toggles the reminder: 1 sends "2" and anything else sends "1". On success the local flag
        // is set to 0 or 1 to match.
        activity.appAction.taskDiscussRemind(task.getTask_id(), remind == 1 ? "2" : "1", new ActionCallbackListener<Task>() {
            @Override
            public void onResponse(Task data) {
                // The task captured from the row is updated directly, so the list entry changes
                // even before the set call.
                int position = tasks.indexOf(task);
                task.setIs_remind(remind == 1 ? 0 : 1);
                if (position != -1) {
                    tasks.set(position, task);
                }
                adapter.closeAllItems();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                UIUtil.showToast(activity, "操作失败");
            }

            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }

    @Override
    public void onNewChildTask(Task task) {
        startActivity(new Intent(activity, TaskNewChildActivity.class).putExtra("task", task));
    }

    /**
     * Returns true only when it closed an open swiped row, so the caller can treat the back press
     * as handled.
     */
    @Override
    public boolean backPress() {
        boolean press = false;
        if (adapter != null && adapter.hasOpenItem()) {
            adapter.closeAllItems();
            press = true;
        }
        return press;
    }

    /**
     * Same check as backPress, used by the popups as a guard: it returns true after closing open
     * rows so the popup is not shown.
     */
    private boolean hasOpenItem() {
        boolean has = false;
        if (adapter != null && adapter.hasOpenItem()) {
            adapter.closeAllItems();
            has = true;
        }
        return has;
    }

    @Override
    public void refresh() {
        // Resets to the first page so getData clears the list and reloads with the current
        // filters.
        pageIndex = 1;
        getData();
    }

    @Override
    public void newAction() {
        startActivity(new Intent(activity, TaskAndProjectNewActivity.class));
        // The transition is applied only when the host activity reference is set.
        if (activity != null) {
            activity.overridePendingTransition(R.anim.fade_in2, R.anim.fade_out2);
        }
    }
}
