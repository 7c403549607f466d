/*
 * Shows the user's projects in a swipeable list loaded through the host activity's appAction, with
 * the project type filtered by the server and the importance filtered locally. Two lists are kept:
 * originalProjects holds the last server result, and projects holds the filtered rows. projects is
 * the list the adapter was built on, so every change mutates it in place and then calls
 * notifyDataSetChanged. Swipe actions delete or archive a project on the server and drop it from
 * both lists on success, while tapping a row opens ProjectStageActivity, whose result is merged
 * back in onActivityResult. init() must run after the views are bound and before getData(),
 * because getData uses the adapter and the loading and empty views.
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

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.PopupImportanceAdapter;
import com.belvalin.linkupsaas.adapter.PopupWindowTable2Adapter;
import com.belvalin.linkupsaas.adapter.SwipeAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.ProjectList;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.ProjectStageActivity;
import com.belvalin.linkupsaas.ui.activity.TaskAndProjectNewActivity;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.popupwindow.PopupWindowTable2;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectsFragment extends BaseFragment {

    View contentView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.load)
    View loadingView;

    @BindView(R.id.ll_choose2)
    LinearLayout llChoose2;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;

    @BindView(R.id.rl_project_type)
    RelativeLayout rlProjectType;
    @BindView(R.id.text_project_type)
    TextView textProjectType;

    @BindView(R.id.rl_importance_type)
    RelativeLayout rlImportanceType;
    @BindView(R.id.image_importance)
    ImageView imageImportance;
    @BindView(R.id.text_importance)
    TextView textImportance;

    @BindView(R.id.view_bg_popup)
    View bgPopup;

    @BindArray(R.array.project_type)
    String[] projectTypes;
    @BindArray(R.array.importance_all)
    String[] importanceTypes;
    @BindArray(R.array.importance_color)
    int[] colors;
    @BindArray(R.array.importance_color_all)
    int[] colorsAll;

    private PopupWindowTable2 leftPopup;
    private PopupWindowTable2 rightPopup;
    MainActivity activity;

    /**
     * Builds the fragment with an empty arguments bundle; nothing reads arguments back.
     */
    public static ProjectsFragment newInstance() {
        ProjectsFragment fragment = new ProjectsFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast means this fragment only works inside MainActivity, and any other host throws
        // ClassCastException; every server call below goes through activity.appAction.
        activity = (MainActivity) getActivity();

        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        // Binding happens before init() and getData(), which both touch the bound views.
        contentView = inflater.inflate(R.layout.fragment_project, container, false);
        ButterKnife.bind(this, contentView);

        init();

        getData();

        return contentView;
    }

    /**
     * Created in init() over the projects list, which it keeps showing for the fragment's
     * lifetime.
     */
    SwipeAdapter<Project> projectAdapter;
    private void init() {
        projectAdapter = new SwipeAdapter<Project>(R.layout.item_projects, projects) {
            @Override
            protected void bind(BaseViewHolder holder, Project project) {
                // The role is passed through getString, and edit rights are granted only when that
                // text contains the character 1; this controls whether the delete and archive
                // swipe actions are visible.
                boolean canEdit = getString(project.getRole()).contains("1");
                SwipeLayout swipeLayout = holder.getView(R.id.swipe);

                UserDetail user = project.getCharge_user();
                Glide.with(mContext).load(user != null ? user.getAvatar() : null)
                        .transform(new CircleTransform(mContext))
                        .into((ImageView) holder.getView(R.id.image_avatar));

                // The colour index is 5 minus the importance, so importance 5 uses colors[0] and
                // importance 1 uses colors[4]. An archived project (is_archive 1) shows the
                // unarchive label, and any other value shows the archive label.
                holder.setBackgroundColor(R.id.text_importance, colors[5-project.getImportance()])
                        .setText(R.id.text_name, project.getName())
                        .setText(R.id.text_archive, project.getIs_archive() == 1 ? "解除归档" : "归档")
                        .setVisible(R.id.text_del, canEdit).setVisible(R.id.text_archive, canEdit)
                        .setOnClickListener(R.id.text_del, v -> {
                                    // Each dialog callback calls delProject, the first with true
                                    // and the second with false, and that flag is sent to the
                                    // server as text.
                                    UIUtil.showDialogTriple(ProjectsFragment.this.getContext(), "确定删除该项目,并移除项目所关联的任务以及子任务?",
                                            "移除", (dialog, which) -> delProject(project, true),
                                            (dialog, which) -> delProject(project, false));
                        })
                        .setOnClickListener(R.id.text_archive, v -> {
                            // Toggles the state: a project with is_archive 1 sends "2", and any
                            // other value sends "1".
                            archiveProject(project, project.getIs_archive() == 1 ? "2" : "1");
                        });
                swipeLayout.getSurfaceView().setOnClickListener(v -> {
                    // hasOpenItem() already closes open rows when it returns true, so the extra
                    // closeAllItems only repeats that step before the detail screen opens.
                    if (hasOpenItem())
                        closeAllItems();
                    // The result comes back to onActivityResult under REQUEST_PROJECT_DETAIL.
                    startActivityForResult(new Intent(activity, ProjectStageActivity.class)
                            .putExtra("project", project), REQUEST_PROJECT_DETAIL);
                });
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration2(activity, 1));
        recyclerView.setAdapter(projectAdapter);

        errorFooterView = LayoutInflater.from(activity).inflate(R.layout.error_load, (ViewGroup) recyclerView.getParent(), false);
        // Retry for a failed page load: the error footer is removed and load-more is switched on
        // again.
        errorFooterView.setOnClickListener(v -> {
            projectAdapter.removeFooterView(errorFooterView);
            projectAdapter.openLoadMore(true);
        });
        errorLoadView = LayoutInflater.from(activity).inflate(R.layout.error_load_first, (ViewGroup) recyclerView.getParent(), false);
        // Retry for a failed first load: the error empty view is cleared and the full list is
        // fetched again.
        errorLoadView.setOnClickListener(v -> {
            projectAdapter.setEmptyView(null);
            getData();
        });

        // Lets refresh() skip building the adapter and views a second time.
        this.init = true;
    }

    private final int REQUEST_PROJECT_DETAIL = 0;
    View errorLoadView, errorFooterView;
    /**
     * Starts at 1, which matches the first entry of the type popup (position 0 plus 1).
     */
    int projectType = 1;
    /**
     * The value 6 means no importance filter; 1 to 5 keep only projects with that importance.
     */
    int importanceType = 6;
    List<Project> originalProjects = new ArrayList<>();
    List<Project> projects = new ArrayList<>();
    /**
     * Both lists are cleared and the adapter is told before the request, so old rows are not shown
     * while the new data loads.
     */
    private void getData() {
        originalProjects.clear();
        projects.clear();
        projectAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        activity.appAction.projectList(projectType, new ActionCallbackListener<ProjectList>() {
            @Override
            public void onResponse(ProjectList data) {
                // originalProjects gets the full result, projects only those of the chosen importance.
                originalProjects.addAll(data.getList());
                // Importance 6 lets every project through; for example, with importanceType 3 only
                // projects whose importance is 3 are added.
                for (Project project: data.getList()) {
                    if (importanceType == 6 || project.getImportance() == importanceType)
                        projects.add(project);
                }

                if (projects.size() == 0)
                    emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                // On failure the retry view becomes the adapter's empty view; clicking it runs
                // getData again.
                projectAdapter.setEmptyView(false, true, errorLoadView);
            }

            @Override
            public void onFinal() {
                // The adapter is notified here, after both success and failure, rather than inside
                // onResponse.
                loadingView.setVisibility(View.GONE);
                projectAdapter.notifyDataSetChanged();
            }
        });
    }

    private void delProject(Project project, boolean del) {
        activity.showDialogWithoutCancel("正在删除");
        // The boolean chosen in the row's dialog is turned into the text argument by getString.
        activity.appAction.projectDel(project.getFolder_id(), getString(del)
                , new ActionCallbackListener<Project>() {
            @Override
            public void onResponse(Project data) {
                // Removal waits for server success; on failure the row stays and a toast is shown.
                projectAdapter.closeAllItems();
                originalProjects.remove(project);
                projects.remove(project);
                projectAdapter.notifyDataSetChanged();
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
    }

    private void archiveProject(Project project, String archive) {
        // The same string picks the progress and failure text: "1" uses the archive label, and
        // anything else uses the unarchive label.
        String label = archive.equals("1") ? "归档" : "解除归档";
        activity.showDialogWithoutCancel("正在:" + label);
        activity.appAction.projectArchive(project.getFolder_id(), archive
                , new ActionCallbackListener<Project>() {
            @Override
            public void onResponse(Project data) {
                projectAdapter.closeAllItems();
                // After a successful archive or unarchive the project leaves both lists, so it
                // drops out of the list that was loaded for the current type.
                originalProjects.remove(project);
                projects.remove(project);
                projectAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError() {
                UIUtil.showToast(activity, label +"失败");
            }

            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }

    @OnClick(R.id.rl_task_type)
    public void showLeftPopup() {
        // If a swipe row is open, hasOpenItem closes it and the tap stops there without opening
        // the popup.
        if (hasOpenItem())
            return;
        // Only one filter popup is shown at a time, and tapping an already open popup's header
        // does nothing.
        if (rightPopup != null && rightPopup.isShowing())
            rightPopup.dismiss();
        if (leftPopup != null && leftPopup.isShowing())
            return;

        bgPopup.setVisibility(View.VISIBLE);
        rlProjectType.setSelected(true);
        rlImportanceType.setBackgroundResource(R.color.middle_2);

        int[] l = {0, 0};
        // The header text's horizontal screen position is passed to the popup adapter along with
        // the entries.
        textProjectType.getLocationOnScreen(l);

        List<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(projectTypes));
        PopupWindowTable2Adapter adapter = new PopupWindowTable2Adapter(data, l[0]);
        leftPopup = new PopupWindowTable2(activity, adapter);

        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            leftPopup.dismiss();

            // The type code is position plus 1, so the second entry (position 1) sends type 2;
            // choosing the current type does not reload.
            int temp = position + 1;
            if (projectType != temp) {
                textProjectType.setText(projectTypes[position]);
                projectType = temp;

                getData();
            }
        });
        // Puts the dimmed background and both headers back the way they were before the popup
        // opened.
        leftPopup.setOnDismissListener(() -> {
            bgPopup.setVisibility(View.GONE);
            rlProjectType.setSelected(false);
            rlImportanceType.setBackgroundResource(R.color.middle_white);
        });
        // The interceptor reports a touch as handled only when the touched view's id is one of the
        // two filter headers.
        leftPopup.setTouchInterceptor((v, ev) ->
                v.getId() == R.id.rl_task_type || v.getId() == R.id.rl_importance_type);

        leftPopup.showAsDropDown(llChoose2);
    }

    @OnClick(R.id.ll_choose)
    public void showRightPopup() {
        // Follows the same guards as showLeftPopup: an open row only gets closed, the other popup
        // is dismissed, and a popup that is already showing is left alone.
        if (hasOpenItem())
            return;
        if (leftPopup != null && leftPopup.isShowing())
            leftPopup.dismiss();
        if (rightPopup != null && rightPopup.isShowing())
            return;

        bgPopup.setVisibility(View.VISIBLE);
        rlImportanceType.setSelected(true);
        rlProjectType.setBackgroundResource(R.color.middle_2);

        int[] l = {0, 0};
        imageImportance.getLocationOnScreen(l);

        List<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(importanceTypes));
        PopupImportanceAdapter adapter = new PopupImportanceAdapter(data, l[0], colorsAll);
        rightPopup = new PopupWindowTable2(activity, adapter);

        adapter.setOnRecyclerViewItemClickListener((view, position) -> {
            rightPopup.dismiss();
            emptyView.setVisibility(View.GONE);

            // Position 0 maps to 6 (all), and every other position maps to 6 minus the position:
            // position 1 gives 5, position 5 gives 1 and position 6 gives 0.
            int temp = position == 0 ? 6 : (6 - position);
            if (importanceType != temp) {
                importanceType = temp;
                textImportance.setText(importanceTypes[position]);
                imageImportance.setColorFilter(colorsAll[position]);
                // Only the last entry (position 6) gets the placeholder background, and every
                // other choice clears it.
                if (position == 6)
                    imageImportance.setBackgroundResource(R.drawable.avatar_placeholder3);
                else
                    imageImportance.setBackgroundResource(0);

                // Importance filtering is rebuilt from originalProjects without a server request,
                // so it always applies to the last loaded type.
                projects.clear();
                if (position == 0) {
                    projects.addAll(originalProjects);
                } else {
                    for (Project project: originalProjects) {
                        if (project.getImportance() == importanceType)
                            projects.add(project);
                    }
                }
                // The empty view was hidden when the item was chosen and is shown again only when
                // the new filter leaves no rows.
                if (projects.size() == 0)
                    emptyView.setVisibility(View.VISIBLE);

                projectAdapter.notifyDataSetChanged();
            }
        });
        rightPopup.setOnDismissListener(() -> {
            bgPopup.setVisibility(View.GONE);
            rlProjectType.setBackgroundResource(R.color.middle_white);
            rlImportanceType.setSelected(false);
        });

        rightPopup.showAsDropDown(llChoose2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PROJECT_DETAIL:
                    Project newProject = (Project) data.getSerializableExtra("project");
                    boolean delete = data.getBooleanExtra("delete", false);
                    // indexOf and remove find the returned project through Project's equals,
                    // because it is a deserialized copy and not the same object held in the lists.
                    int index = projects.indexOf(newProject);

                    // A deleted project leaves both lists whether or not it is currently shown.
                    if (delete) {
                        originalProjects.remove(newProject);
                        projects.remove(newProject);
                    } else if (index != -1) {
                        // A change in archive state drops the project from both lists. Any other
                        // change replaces the row in projects only, so originalProjects keeps the
                        // earlier object for later importance filtering.
                        if (projects.get(index).getIs_archive() != newProject.getIs_archive()) {
                            originalProjects.remove(newProject);
                            projects.remove(newProject);
                        } else {
                            projects.set(index, newProject);
                        }
                    }
                    projectAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public boolean backPress() {
        boolean result;
        if (projectAdapter != null && projectAdapter.hasOpenItem()) {//处理item
            projectAdapter.closeAllItems();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Closes open rows as a side effect, so callers can treat the first tap as closing the rows
     * only.
     */
    private boolean hasOpenItem() {
        boolean result = false;
        if (projectAdapter != null && projectAdapter.hasOpenItem()) {//处理item
            projectAdapter.closeAllItems();
            result = true;
        }
        return result;
    }


    boolean init = false;
    @Override
    public void refresh() {
        if (!init)
            init();
        getData();
    }

    @Override
    public void newAction() {
        // Opens the creation screen; the fade transition is applied only when the activity
        // reference is set.
        startActivity(new Intent(activity, TaskAndProjectNewActivity.class));
        if (activity != null)
            activity.overridePendingTransition(R.anim.fade_in2, R.anim.fade_out2);
    }
}
