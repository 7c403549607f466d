/*
 * Shows one project stage as a page: its name, a list of its tasks, and a menu of stage operations
 * shown only to the project's person in charge. The host must be a ProjectStageActivity. It
 * supplies appAction, the project, the progress dialog helpers, and refresh and move, which this
 * fragment calls with its own position so the host can update the matching page. Editing a stage
 * and inserting a new one happen in separate activities whose results come back through
 * onActivityResult. Moving and deleting call appAction directly. A stage with no stage id has not
 * been created yet, so its menu is hidden.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.ui.activity.ProjectStageActivity;
import com.belvalin.linkupsaas.ui.activity.StageEditActivity;
import com.belvalin.linkupsaas.ui.activity.StageNewActivity;
import com.belvalin.linkupsaas.ui.activity.TaskDetailActivity;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class StageFragment extends BaseFragment {

    /**
     * Request codes that tell onActivityResult whether the edit screen or the insert screen has
     * returned.
     */
    private final int REQUEST_EDIT_STAGE = 0;
    private final int REQUEST_CREATE_STAGE = 1;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.rl_stage_more)
    RelativeLayout rlMore;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.rl_stage)
    RelativeLayout rlStage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Colors picked from the end of the array by task importance in convert.
     */
    @BindArray(R.array.importance_color)
    int[] colors;
    QuickAdapter<Task> adapter;
    Stage stage;
    /**
     * This page's index in the host, passed back with every refresh or move so the host knows
     * which page changed.
     */
    int position;
    ProjectStageActivity activity;
    List<Task> tasks;
    boolean isCharge;
    /**
     * True only when the stage already has an id.
     */
    boolean canEdit;
    /**
     * Format for the completed/total child-task counter, read once in init.
     */
    String format;

    public static StageFragment newInstance(Stage stage, int position, boolean isCharge) {
        StageFragment fragment = new StageFragment();
        Bundle args = new Bundle();
        args.putSerializable("stage", stage);
        args.putInt("position", position);
        args.putBoolean("is_charge", isCharge);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Uses an empty bundle, so onCreate leaves stage null, position 0 and isCharge false.
     */
    public static StageFragment newInstance() {
        StageFragment fragment = new StageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a ProjectStageActivity host.
        activity = (ProjectStageActivity) getActivity();
        if (getArguments() != null) {
            stage = (Stage) getArguments().getSerializable("stage");
            position = getArguments().getInt("position");
            isCharge = getArguments().getBoolean("is_charge");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stage, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        format = getString(R.string.task_child_percent);
        //是项目负责人才显示
        rlMore.setVisibility(isCharge && stage.getStage_id() != null ? View.VISIBLE : View.INVISIBLE);
        //未创建阶段不能修改
        canEdit = stage.getStage_id() != null;
        // Copies the stage's task list into a list the adapter owns.
        tasks = new ArrayList<>();
        if (stage != null && stage.getList() != null) {
            tasks.addAll(stage.getList());
        }
        //recyclerView
        adapter = new QuickAdapter<Task>(R.layout.item_stage, tasks) {
            @Override
            protected void convert(BaseViewHolder helper, Task item) {
                // A missing deadline shows a placeholder; otherwise only the text before the first
                // space is kept, so "A B" shows as "A".
                String time = item.getDeadline();
                if (TextUtils.isEmpty(time)) time = "未设置到期日";
                else {
                    try {
                        time = time.split(" ")[0];
                    } catch (Exception e) {
                    }
                }
                Glide.with(mContext).load(item.getCharge_user().getAvatar())
                        .transform(new CircleTransform(mContext))
                        .into((ImageView) helper.getView(R.id.image_avatar));
                // Importance picks colors from the end: with four colors, importance 0 uses index
                // 3 and importance 3 uses index 0. The child counter row is shown only when the
                // task has children.
                helper.setBackgroundColor(R.id.text_importance, colors[colors.length - 1 - item.getImportance()])
                        .setText(R.id.text_task_name, getString(item.getName()))
                        .setText(R.id.text_task_time, time)
                        .setVisible(R.id.rl_task_child, item.getChildren_num() != 0)
                        .setText(R.id.text_task_child, String.format(format, item.getComplete_children(), item.getChildren_num()))
                        .setOnClickListener(R.id.card_view, v ->
                                startActivity(new Intent(activity, TaskDetailActivity.class).putExtra("task", item)));
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        //set stage text
        textName.setText(getString(stage.getStage_name()));
    }

    @OnClick(R.id.rl_stage_more)
    public void click() {
        showRightPopup();
    }

    private void showRightPopup() {
        // Order matters: the click handler below switches on the item's index, not its text.
        List<String> list = new ArrayList<>();
        list.add("编辑项目阶段");
        list.add("在之前加入阶段");
        list.add("在之后加入阶段");
        list.add("阶段前移");
        list.add("阶段后移");
        list.add("删除阶段");

        // Dims the screen while the popup is open; the dismiss listener restores it.
        alpha(true);
        PopupWindowTable popupWindowTable = new PopupWindowTable(activity, "",
                new CommAdapter<String>(activity, list, R.layout.popwind_item) {
                    @Override
                    public void convert(CommViewHolder holder, String item) {
                        holder.setText(R.id.tv_title, item);
                    }
                },
                (adapterView, view, i, l) -> {
                    String msg = list.get(i);
                    switch (i) {
                        case 0://编辑项目阶段
                            startActivityForResult(new Intent(activity, StageEditActivity.class)
                                    .putExtra("stage", stage), REQUEST_EDIT_STAGE);
                            break;
                        case 1://在之前加入阶段
                        case 2://在之后加入阶段
                            // Index 1 (insert before) and 2 (insert after) are sent as "t" = "1"
                            // or "2" so StageNewActivity knows where to insert.
                            startActivityForResult(new Intent(activity, StageNewActivity.class)
                                            .putExtra("stage", stage)
                                            .putExtra("project", activity.project)
                                            .putExtra("t", String.valueOf(i)),
                                    REQUEST_CREATE_STAGE);
                            break;
                        case 3://阶段前移
                        case 4://阶段后移
                            // i - 2 maps 3 (move forward) to "1" and 4 (move back) to "2"; msg is
                            // reused for the progress dialog and the result toast.
                            stageMove(msg, String.valueOf(i - 2));
                            break;
                        case 5://删除阶段
                            stageDel();
                            break;
                    }
                });
        popupWindowTable.setOnDismissListener(() -> {
            alpha(false);
            popupWindowTable.dismiss();
        });
        popupWindowTable.showAtLocation(rlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; both request codes read the returned stage from the
        // "stage" extra.
        if (resultCode == Activity.RESULT_OK) {
            Stage stage = (Stage) data.getSerializableExtra("stage");
            switch (requestCode) {
                case REQUEST_EDIT_STAGE:
                    // The edit screen can report a deletion through "del", which is passed on as
                    // refresh's third argument.
                    boolean del = data.getBooleanExtra("del", false);
                    activity.refresh(position, stage, del);
                    break;
                case REQUEST_CREATE_STAGE:
                    // An insert always passes true as refresh's third argument, just as stageDel
                    // does.
                    activity.refresh(position, stage, true);
                    break;
            }
        }
    }

    //前移后移
    private void stageMove(String msg, String t) {
        // The non-cancelable dialog stays up until onFinal dismisses it.
        activity.showDialogWithoutCancel(msg);
        activity.appAction.stageMove(stage.getStage_id(), t, new ActionCallbackListener<Stage>() {
            @Override
            public void onResponse(Stage data) {
                UIUtil.showToast(activity, msg + "成功");
                // t is "1" only for a forward move, so the host learns the direction along with
                // this page's position.
                activity.move(position, t.equals("1"));
            }

            @Override
            public void onError() {
                UIUtil.showToast(activity, msg + "失败");
            }

            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }

    //删除
    private void stageDel() {
        // Nothing is sent until the user confirms the dialog.
        UIUtil.showDialog(activity, "确定删除此项目阶段?", (dialogInterface, i) -> {
            activity.showDialogWithoutCancel("正在删除");
            activity.appAction.stageDel(stage.getStage_id(), new ActionCallbackListener<Stage>() {
                @Override
                public void onResponse(Stage data) {
                    UIUtil.showToast(activity, "删除成功");
                    // Passes this fragment's own stage field rather than the response, with true
                    // as refresh's third argument, like the insert case.
                    activity.refresh(position, StageFragment.this.stage, true);
                }

                @Override
                public void onError() {
                    UIUtil.showToast(activity, "删除失败");
                }

                @Override
                public void onFinal() {
                    activity.dismissDialog();
                }
            });
        });
    }

}
