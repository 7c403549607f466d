/*
 * Shows one project's details and lets its charge user edit them. The project arrives as a
 * serialized intent extra and is reloaded through appAction.projectDetail. Each successful load or
 * edit calls refresh, which redraws every view from the project field and recomputes isCharge.
 * isCharge decides whether renaming and archiving are allowed, and it is passed to the member and
 * charge screens as their edit flag. Child screens answer through onActivityResult, which reloads,
 * calls editProject or swaps in a returned project; backClick hands the final project back to the
 * caller.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailActivity extends BaseActivity {
    /**
     * Colours are picked by 5 minus the project's importance in refresh.
     */
    @BindArray(R.array.importance_color)
    int[] colors;
    @BindView(R.id.text_project_name)
    TextView textName;
    @BindView(R.id.text_charge)
    TextView textCharge;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_member)
    TextView textMember;
    @BindView(R.id.image_importance)
    ImageView imageImportance;
    @BindView(R.id.switch_archive)
    SwitchButton switchArchive;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    /**
     * Request codes that onActivityResult uses to tell which child screen answered.
     */
    private final int
            REQUEST_EDIT_CHARGE = 0,
            REQUEST_EDIT_MEMBER = 1,
            REQUEST_EDIT_IMPORTANCE = 2,
            REQUEST_EDIT_STAGE = 3,
            REQUEST_EDIT_NAME = 4;
    /**
     * Current project state; getData and the member screen's result replace it wholesale, and
     * backClick returns it to the caller.
     */
    Project project;
    /**
     * True only when the logged-in userDetail equals the project's charge user; it stays false
     * until the first refresh, so edits are blocked while the data loads.
     */
    boolean isCharge = false;
    /**
     * Format string for the member line, filled with up to three names and the total member count.
     */
    String memberFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The intent must carry the project, because getData needs its folder id for the detail
        // request.
        project = (Project) getIntent().getSerializableExtra("project");
        memberFormat = getString(R.string.member_size);
        // A toggle by anyone but the charge user is undone at once; setCheckedImmediatelyNoEvent
        // changes the state without calling this listener again, so the undo cannot loop.
        switchArchive.setOnCheckedChangeListener((compoundButton, b) -> {
            if (isCharge) {
                projectArchive();
            } else {
                switchArchive.setCheckedImmediatelyNoEvent(!b);
            }
        });
        getData();
    }

    private void projectArchive() {
        // Sends "2" when the project is currently archived (flag 1) and "1" otherwise.
        String state = project.getIs_archive() == 1 ? "2" : "1";
        appAction.projectArchive(project.getFolder_id(), state, new ActionCallbackListener<Project>() {
            @Override
            public void onResponse(Project data) {
                // toggles the archive flag between 0 and 1
                project.setIs_archive(project.getIs_archive() * -1 + 1);
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "操作失败");
                // On failure the switch is flipped back without an event so it matches the
                // unchanged flag.
                switchArchive.setCheckedImmediatelyNoEvent(!switchArchive.isChecked());
            }
        });
    }

    /**
     * choice 0 edits the name and 1 edits the importance, with the number passed as text; only
     * that field gets a value and the other arguments are null. The local project changes only
     * after the server accepts, then the screen is redrawn.
     */
    private void editProject(int choice, String value) {
        String name, importance;
        name = choice == 0 ? value : null;
        importance = choice == 1 ? value : null;
        showDialogWithoutCancel("正在修改");
        appAction.projectEdit(project.getFolder_id(), name, null, null, importance, new ActionCallbackListener<Project>() {
            @Override
            public void onResponse(Project data) {
                if (choice == 0) {
                    project.setName(name);
                } else {
                    // value was built with String.valueOf in onActivityResult, so it parses back
                    // to the chosen int.
                    project.setImportance(Integer.valueOf(value));
                }
                refresh();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "修改失败");
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }


    private void getData() {
        showDialogWithoutCancel("正在获取");
        appAction.projectDetail(project.getFolder_id(), new ActionCallbackListener<Project>() {
            @Override
            public void onResponse(Project data) {
                // Keeps the archive flag that came with the intent instead of the one in the
                // fetched project.
                data.setIs_archive(project.getIs_archive());
                project = data;
                refresh();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "获取失败");
                // Hides the content area when loading fails.
                llMain.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

    @OnClick({R.id.rl_project_name, R.id.rl_charge, R.id.rl_member, R.id.rl_importance})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_project_name:
                // Only the charge user may rename; for anyone else the tap does nothing.
                if (isCharge) {
                    startActivityForResult(new Intent(context, EditActivity.class)
                                    .putExtra("title", "修改项目名称")
                                    .putExtra("data", project.getName()),
                            REQUEST_EDIT_NAME);
                }
                break;

            case R.id.rl_member:
                // The member and charge screens get the whole project plus isCharge as their edit
                // permission.
                startActivityForResult(new Intent(this, ProjectEditMemberActivity.class)
                        .putExtra("project", project).putExtra("edit", isCharge), REQUEST_EDIT_MEMBER);
                break;

            case R.id.rl_charge:
                startActivityForResult(new Intent(context, ProjectEditChargeActivity.class)
                        .putExtra("project", project).putExtra("edit", isCharge), REQUEST_EDIT_CHARGE);
                break;

            case R.id.rl_importance:
                // The importance picker opens on the current value, and its answer goes through
                // editProject(1, ...).
                startActivityForResult(new Intent(this, TaskImportanceActivity.class)
                        .putExtra("importance", project.getImportance()).putExtra("title", "项目分类"), REQUEST_EDIT_IMPORTANCE);
                break;
        }
    }

    private void refresh() {
        // Recomputed on every redraw, so a new charge user also changes what the current user may
        // edit.
        isCharge = userDetail.equals(project.getCharge_user());
        textName.setText(getString(project.getName()));
        textCharge.setText(getString(project.getCharge_user().getName()));
        Glide.with(this)
                .load(project.getCharge_user().getAvatar())
                .transform(new CircleTransform(this))
                .into(imageAvatar);
        StringBuilder member = new StringBuilder();
        List<UserDetail> projectMembers = new ArrayList<>();
        // The first three member names are joined with commas and the trailing comma is removed.
        // With no members the text stays empty, and deleteCharAt is never reached.
        if (project.getMembers() != null &&
                project.getMembers().size() > 0) {
            projectMembers.addAll(project.getMembers());
            for (int i = 0; i < 3 && i < projectMembers.size(); i++) {
                member.append(projectMembers.get(i).getName() + ",");
            }
            member.deleteCharAt(member.length() - 1);
        }
        // With more than three members the format also gets the total: members A to E give names
        // "A,B,C" and count 5. With exactly three, only "A,B,C" is shown.
        textMember.setText(projectMembers.size() > 3
                ? String.format(memberFormat, member, project.getMembers().size())
                : member);
        // Importance 5 picks colors[0] and importance 0 picks colors[5]. Importance 0 also gets
        // the placeholder background; any other value clears it with resource 0.
        imageImportance.setColorFilter(colors[5 - project.getImportance()]);
        if (project.getImportance() == 0) {
            imageImportance.setBackgroundResource(R.drawable.avatar_placeholder3);
        } else {
            imageImportance.setBackgroundResource(0);
        }
        // Set without firing the listener, so a redraw never triggers projectArchive.
        switchArchive.setCheckedImmediatelyNoEvent(project.getIs_archive() == 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_CHARGE:
                    // The charge screen reports whether it saved a new charge user, and only then
                    // is the project reloaded from the server.
                    boolean edit = data.getBooleanExtra("edit", false);
                    if (edit) {
                        getData();
                    }
                    break;
                case REQUEST_EDIT_STAGE:
                    break;
                case REQUEST_EDIT_IMPORTANCE:
                    editProject(1, String.valueOf(data.getIntExtra("importance", 0)));
                    break;
                case REQUEST_EDIT_NAME:
                    editProject(0, data.getStringExtra("data"));
                    break;
                case REQUEST_EDIT_MEMBER:
                    // The member screen returns the full updated project, which replaces the local
                    // one without a server call.
                    project = (Project) data.getSerializableExtra("project");
                    refresh();
                    break;
            }
        }
    }

    @Override
    public void backClick(View view) {
        // Returns the project, possibly edited, so the caller can update its copy; the result code
        // is RESULT_OK on every back press.
        setResult(RESULT_OK, new Intent().putExtra("project", project));
        finish();
    }

}
