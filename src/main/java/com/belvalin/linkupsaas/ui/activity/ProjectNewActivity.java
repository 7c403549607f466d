/*
 * Collects a new project's fields and submits them through appAction.projectCreate: a name, a
 * person in charge, a member list, an importance level and stage names. init sets the defaults and
 * watches the name field, so the confirm row is enabled only for a non-blank name. refresh redraws
 * every summary row from the current state. Each row opens a picker activity with its own request
 * code, and onActivityResult replaces the matching state from the returned extras and calls
 * refresh again. createTask joins the lists into comma-separated strings and sends the request; on
 * success it either opens MainActivity or returns the new folder id to the caller.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectNewActivity extends BaseActivity {

    /**
     * refresh indexes these colors from the importance level, so the array needs at least six
     * entries.
     */
    @BindArray(R.array.importance_color)
    int[] colors;

    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.edit_project_name)
    EditText editName;
    @BindView(R.id.text_charge)
    TextView textCharge;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_member)
    TextView textMember;
    @BindView(R.id.image_importance)
    ImageView imageImportance;
    @BindView(R.id.text_stage)
    TextView textStage;
    /**
     * These codes go to startActivityForResult and are matched in onActivityResult; they must stay
     * distinct so each result updates the right field.
     */
    private final int REQUEST_EDIT_STAGE = 3;
    private final int REQUEST_EDIT_IMPORTANCE = 2;
    private final int REQUEST_EDIT_MEMBER = 1;
    private final int REQUEST_EDIT_CHARGE = 0;

    /**
     * refresh shows this selection state and createTask sends it; charge starts as userDetail, the
     * lists start empty and importance starts at 0.
     */
    UserDetail charge;
    List<UserDetail> members;
    int importance = 0;
    List<String> stages;
    String memberFormat;
    /**
     * Read from the "from_third" extra; it decides whether success opens MainActivity or returns a
     * result.
     */
    boolean fromThirdPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_new);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        fromThirdPage = getIntent().getBooleanExtra("from_third", false);
        // The confirm row starts disabled because the name field starts empty; the watcher below
        // is what enables it.
        rlConfirm.setEnabled(false);
        textConfirm.setEnabled(false);
        stages = new ArrayList<>();
        memberFormat = getString(R.string.member_size);
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so "  " keeps confirm disabled while " A
                // " enables it.
                boolean enable = s != null && !TextUtils.isEmpty(s.toString().trim());
                rlConfirm.setEnabled(enable);
                textConfirm.setEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Assigned before refresh, which dereferences charge for the avatar and the name.
        charge = userDetail;
        members = new ArrayList<>();
        refresh();
    }

    private void refresh() {
        // Redraws all rows from the fields, so calling it after any single change keeps every row
        // in step.
        Glide.with(this).load(charge.getAvatar())
                .transform(new CircleTransform(this)).into(imageAvatar);
        textCharge.setText(getString(charge.getName()));
        StringBuilder name = new StringBuilder();
        // Joins at most the first three names with commas and drops the trailing comma. With
        // members A to E the names become "A,B,C", and because the size 5 exceeds 3, both the
        // names and 5 go into memberFormat. With three or fewer members the names are shown as
        // they are; with none the text is empty.
        if (members.size() > 0) {
            for (int i = 0; i < 3 && i < members.size(); i++) {
                name.append(members.get(i).getName() + ",");
            }
            name.deleteCharAt(name.length() - 1);
        }
        textMember.setText(members.size() > 3 ? String.format(memberFormat,
                name, members.size()) : name);
        // The index 5 - importance reverses the scale: importance 0 uses colors[5] and importance
        // 5 uses colors[0], so importance has to stay within 0..5.
        imageImportance.setColorFilter(colors[5 - importance]);
        // Only the unset level 0 gets a placeholder background; any other level clears it with
        // resource 0.
        if (importance == 0) {
            imageImportance.setBackgroundResource(R.drawable.avatar_placeholder3);
        } else {
            imageImportance.setBackgroundResource(0);
        }
        textStage.setText(String.valueOf(stages.size()));
    }

    private void createTask(String parent_id) {
        // indexOf relies on UserDetail equality; if the person in charge is also a member,
        // submission stops with a long toast before any dialog appears.
        if (members.indexOf(charge) != -1) {
            UIUtil.showToastLong(this, "项目负责人不能同时为项目监理人");
            return;
        }
        // This dialog cannot be cancelled, and both callbacks dismiss it.
        showDialogWithoutCancel("创建中");
        String name = editName.getText().toString().trim();
        // Stays null when there are no members, so an empty list is sent as null. With user ids 7
        // and 9 the loop builds "7,9," and substring trims it to "7,9".
        String members_user_id = null;
        if (members.size() > 0) {
            members_user_id = "";
            for (UserDetail user : members) {
                members_user_id += user.getUser_id() + ",";
            }
            members_user_id = members_user_id.substring(0, members_user_id.length() - 1);
        }
        // Stages are joined the same way: "A" and "B" become "A,B", and no stages yields null.
        String phase = null;
        if (stages.size() > 0) {
            phase = "";
            for (String s : stages) {
                phase += s + ",";
            }
            phase = phase.substring(0, phase.length() - 1);
        }
        // Importance is sent as its decimal string, so 2 becomes "2".
        appAction.projectCreate(name, charge.getUser_id(), members_user_id,
                String.valueOf(importance), phase, new ActionCallbackListener<Project>() {
                    @Override
                    public void onResponse(Project data) {
                        dismissDialog();
                        UIUtil.showToast(context, "创建项目成功");
                        // When opened from the third page, success goes to MainActivity with index
                        // 2; otherwise the caller gets the new project's folder id under
                        // "task_id". The activity finishes in both cases.
                        if (fromThirdPage) {
                            startActivity(new Intent(context, MainActivity.class)
                                    .putExtra("index", 2));
                        } else {
                            setResult(RESULT_OK, new Intent().putExtra("task_id", data.getFolder_id()));
                        }
                        finish();
                    }

                    @Override
                    public void onError() {
                        // On failure the activity stays open with its state intact, so the user
                        // can submit again.
                        dismissDialog();
                        UIUtil.showToast(context, "创建项目失败");
                    }
                });
    }

    @OnClick({R.id.rl_confirm, R.id.rl_charge, R.id.rl_member, R.id.rl_importance, R.id.rl_stage})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_confirm:
                hideKeyboard();
                createTask(null);
                break;
            case R.id.rl_charge:
                // Each picker is sent the current value under the key it is read back from, and
                // the request code tells onActivityResult which field to replace.
                startActivityForResult(new Intent(this, TaskChargeActivity.class)
                        .putExtra("user", charge), REQUEST_EDIT_CHARGE);
                break;
            case R.id.rl_member:
                startActivityForResult(new Intent(this, TaskMemberActivity.class)
                                .putExtra("members", (Serializable) members)
                                .putExtra("title", "监理人"),
                        REQUEST_EDIT_MEMBER);
                break;
            case R.id.rl_importance:
                startActivityForResult(new Intent(this, TaskImportanceActivity.class)
                                .putExtra("importance", importance).putExtra("title", "项目分类"),
                        REQUEST_EDIT_IMPORTANCE);
                break;
            case R.id.rl_stage:
                startActivityForResult(new Intent(this, StageNameListActivity.class)
                                .putExtra("stage_names", (Serializable) stages),
                        REQUEST_EDIT_STAGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the state untouched; on RESULT_OK, data is read without a null
        // check and the returned value replaces the whole field.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_CHARGE:
                    charge = (UserDetail) data.getSerializableExtra("user");
                    break;
                case REQUEST_EDIT_MEMBER:
                    members = (List<UserDetail>) data.getSerializableExtra("members");
                    break;
                case REQUEST_EDIT_IMPORTANCE:
                    // Keeps the current importance if the extra is missing.
                    importance = data.getIntExtra("importance", importance);
                    break;
                case REQUEST_EDIT_STAGE:
                    stages = (List<String>) data.getSerializableExtra("stage_names");
                    break;
            }
            refresh();
        }
    }
}
