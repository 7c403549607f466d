/*
 * Shows one project's stages as swipeable pages with a dot indicator, and offers a bottom menu of
 * project actions. The project arrives as a Serializable "project" extra; getData fills the shared
 * stages list from the server, and the pager adapter and indicator are rebuilt or notified over
 * that same list. Menu actions go through projectEdit, and deleting or leaving the project ends
 * the screen with a "delete" result. Going back always returns the current project, so the caller
 * sees archive changes or edits from the detail screen.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.CommAdapter;
import com.belvalin.linkupsaas.adapter.CommViewHolder;
import com.belvalin.linkupsaas.adapter.ProjectStagePagerAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.model.task.StageList;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ProjectStageActivity extends BaseActivity {

    private final int REQUEST_PROJECT_DETAIL = 0;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.indicator)
    CircleIndicator indicator;

    ProjectStagePagerAdapter adapter;
    public Project project;
    /**
     * Owned by this activity and handed to each new adapter, so it is mutated in place rather than
     * replaced.
     */
    List<Stage> stages;
    String role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_stage);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        project = (Project) getIntent().getSerializableExtra("project");
        // The "project" extra must be present, or this dereference fails on launch.
        role = getString(project.getRole());
        stages = new ArrayList<>();
        refresh();
        getData();
    }

    /**
     * Builds a new adapter each time, so it is called again after the detail screen returns an
     * edited project. The flag is true only when the current user is the project's charge user.
     */
    private void refresh() {
        textTitle.setText(getString(project.getName()));
        boolean userType = userDetail.equals(project.getCharge_user());
        adapter = new ProjectStagePagerAdapter(getSupportFragmentManager(), stages, userType);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    private void getData() {
        showDialogWithoutCancel("正在获取");
        appAction.projectTaskList(project.getFolder_id(), new ActionCallbackListener<StageList>() {
            @Override
            public void onResponse(StageList data) {
                stages.clear();
                stages.addAll(data.getList());
                // Keeps only tasks whose parent id is null, so subtasks don't appear as separate
                // entries in a stage.
                for (Iterator<Stage> it = stages.iterator(); it.hasNext(); ) {
                    Stage s = it.next();
                    for (Iterator<Task> iterator = s.getList().iterator(); iterator.hasNext(); ) {
                        Task t = iterator.next();
                        if (t.getParent_id() != null)
                            iterator.remove();
                    }
                }
                adapter.notifyDataSetChanged();
                // Re-binding the indicator makes its dot count match the new number of stages.
                indicator.setViewPager(viewPager);
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "获取失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    @OnClick(R.id.right_img)
    public void click(View v) {
        showRightPopup();
    }

    private void showRightPopup() {
        boolean isCharge = userDetail.equals(project.getCharge_user());
        boolean isMember = role.equals("2");
        // Menu positions depend on role. A charge user gets details, archive toggle, delete and,
        // if also a member, quit at 3. A member who is not in charge gets quit at position 1.
        final List<String> items = new ArrayList<>();
        items.add("项目详情");
        if (isCharge) {
            items.add(project.getIs_archive() == 0 ? "归档项目" : "解除归档");
            items.add("删除项目");
        }
        if (isMember)
            items.add("退出项目");
        alpha(true);
        PopupWindowTable popupWindowTable = new PopupWindowTable(this, "", new CommAdapter<String>(this, items, R.layout.popwind_item) {
            @Override
            public void convert(CommViewHolder holder, String item) {
                holder.setText(R.id.tv_title, item);
            }
        }, (parent, view, position, id) -> {
            switch (position) {
                case 0:
                    startActivityForResult(new Intent(context, ProjectDetailActivity.class).putExtra("project", project), REQUEST_PROJECT_DETAIL);
                    break;
                case 1:
                    if (isCharge) {
                        // Sends "1" to archive when is_archive is 0 and "2" to unarchive. Choice 0
                        // updates the local flag only after the server succeeds.
                        projectEdit(0, items.get(1), project.getIs_archive() == 0 ? "1" : "2");
                    } else
                        UIUtil.showDialog(context, "确定" + items.get(1) + "?", (dialog, which) -> projectEdit(2, items.get(1), null));
                    break;
                case 2:
                    // Both buttons delete the project (choice 1). The labeled button passes "1"
                    // and the other passes "0" as the extra argument.
                    UIUtil.showDialogTriple(context, "确定" + items.get(2) + ",并移除项目所关联的任务以及子任务?", "移除", (dialog, which) -> projectEdit(1, items.get(2), "1"), (dialog, which) -> projectEdit(1, items.get(2), "0"));
                    break;
                case 3:
                    UIUtil.showDialog(context, "确定" + items.get(3) + "?", (dialog, which) -> projectEdit(2, items.get(3), null));
                    break;
            }
        });
        popupWindowTable.setOnDismissListener(() -> {
            // Undoes the alpha(true) dimming applied before the popup was shown.
            alpha(false);
            popupWindowTable.dismiss();
        });
        popupWindowTable.showAtLocation(rlRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void projectEdit(int choice, String message, String is_archive) {
        showDialogWithoutCancel("正在" + message);
        appAction.projectEdit(choice, project.getFolder_id(), is_archive, new ActionCallbackListener<Project>() {
            @Override
            public void onResponse(Project data) {
                UIUtil.showToast(context, message + "成功");
                if (choice == 0)
                    project.setIs_archive("1".equals(is_archive) ? 1 : 0);
                if (choice == 1 || choice == 2) {
                    // Delete and quit close this screen and tell the caller through "delete" =
                    // true to drop the project.
                    setResult(Activity.RESULT_OK, new Intent().putExtra("delete", true).putExtra("project", project));
                    finish();
                }
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, message + "失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    /**
     * 刷新阶段列表，或替换指定位置的阶段
     */
    public void refresh(int index, Stage stage, boolean refresh) {
        if (refresh) {
            // 从服务器重新获取完整的 stage 列表
            getData();
        } else {
            // index must already exist in stages, since set() does not append.
            stages.set(index, stage);
            adapter.notifyDataSetChanged();
            indicator.setViewPager(viewPager);
        }
    }

    /**
     * 移动阶段位置
     */
    public void move(int index, boolean up) {
        // up 时与上一项交换，否则与下一项交换
        int target_index = up ? index - 1 : index + 1;
        // The caller must keep index and its neighbour within the list: moving up at 0, or down at
        // the last stage, goes out of range. The stage count is unchanged, so the indicator is not
        // re-bound here.
        Stage temp = stages.get(index);
        Stage target = stages.get(target_index);
        stages.set(index, target);
        stages.set(target_index, temp);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the detail screen carrying a non-null project replaces the current
        // one and rebuilds the title and adapter.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PROJECT_DETAIL) {
            Project p = (Project) data.getSerializableExtra("project");
            if (p != null) {
                project = p;
                refresh();
            }
        }
    }

    @Override
    public void backClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra("project", project));
        finish();
    }
}
