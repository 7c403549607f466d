/*
 * Builds a child task under the parent task passed in the intent extra "task". The person in
 * charge, members, deadline and importance live in fields; each editor (picker activity or date
 * dialog) writes back to a field and then calls refresh, which redraws every summary view from
 * those fields. The confirm row is enabled only while the trimmed name is non-empty. Confirming
 * sends the fields to appAction.taskCreate, and on success the activity returns RESULT_OK with the
 * extra "edit" set to true.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.timepicker.WheelMain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TaskNewChildActivity extends BaseActivity {

    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;
    @BindView(R.id.text_confirm)
    TextView textConfirm;
    @BindView(R.id.edit_task_name)
    EditText editName;
    @BindView(R.id.edit_summary)
    EditText editSummary;
    @BindView(R.id.text_charge)
    TextView textCharge;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_member)
    TextView textMember;
    @BindView(R.id.text_deadline)
    TextView textDeadline;
    @BindView(R.id.image_importance)
    ImageView imageImportance;
    @BindArray(R.array.importance_color)
    int[] colors;

    /**
     * Posts the delayed finish after a successful create.
     */
    Handler handler;

    /**
     * Person in charge; init sets it to the inherited userDetail, so refresh and createTask can
     * read it without a null check.
     */
    UserDetail charge;
    /**
     * Selected members; an empty list means no members are sent.
     */
    List<UserDetail> members;
    /**
     * Chosen deadline, or null when none is set or it was cleared.
     */
    DateTime deadline;
    /**
     * Importance level, used as 5 - importance to index colors, so it must stay within 0..5 and
     * colors must hold at least six entries.
     */
    int importance;
    Task parentTask;

    /**
     * Request codes that onActivityResult uses to tell the three picker results apart.
     */
    final private int REQUEST_EDIT_IMPORTANCE = 2;
    final private int REQUEST_EDIT_MEMBER = 1;
    final private int REQUEST_EDIT_CHARGE = 0;
    /**
     * Format string that takes the joined names and the total count once there are more than three
     * members.
     */
    String memberFormat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_new_child);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        importance = 0;
        handler = new Handler();
        // The parent task must be in the intent, because createTask reads its id without a null
        // check.
        parentTask = (Task) getIntent().getSerializableExtra("task");
        // Confirm starts disabled because the name field starts empty; the watcher below enables
        // it.
        rlConfirm.setEnabled(false);
        textConfirm.setEnabled(false);
        memberFormat = getString(R.string.member_size);
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so a name made only of spaces keeps confirm disabled.
                boolean enabled = s != null && !TextUtils.isEmpty(s.toString().trim());
                rlConfirm.setEnabled(enabled);
                textConfirm.setEnabled(enabled);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        charge = userDetail;
        members = new ArrayList<>();
        refresh();
    }

    private void refresh() {
        Glide.with(this)
                .load(charge.getAvatar())
                .transform(new CircleTransform(this))
                .into(imageAvatar);
        textCharge.setText(getString(charge.getName()));

        // Shows at most the first three names, joined by commas with the trailing comma removed.
        // For five members A to E this gives "A,B,C", which memberFormat then formats with the
        // count 5; for two members the view shows just "A,B".
        StringBuilder member = new StringBuilder();
        if (members.size() > 0) {
            for (int i = 0; i < 3 && i < members.size(); i++) {
                member.append(members.get(i).getName() + ",");
            }
            member.deleteCharAt(member.length() - 1);
        }
        textMember.setText(members.size() > 3 ? String.format(memberFormat, member, members.size()) : member);

        textDeadline.setText(deadline != null ? deadline.toString("YYYY-MM-dd") : "");
        // Importance 0 picks colors[5], and importance 5 picks colors[0].
        imageImportance.setColorFilter(colors[5 - importance]);
        // Level 0 also gets a placeholder background; any other level clears the background with
        // resource 0.
        if (importance == 0)
            imageImportance.setBackgroundResource(R.drawable.avatar_placeholder3);
        else
            imageImportance.setBackgroundResource(0);

    }

    private void createTask(String centerId) {
        // The progress dialog opens before validation, so the empty-name path below must dismiss
        // it before returning.
        showDialogWithoutCancel("创建中");
        String name = editName.getText().toString().trim();
        // This check repeats the watcher's rule in case createTask is reached with an empty name.
        if (TextUtils.isEmpty(name)) {
            dismissDialog();
            UIUtil.showToast(this, "请填写任务名称");
            return;
        }
        String summary = editSummary.getText().toString().trim();
        // The deadline is sent as a year-month-day string, or null when no deadline is set.
        String DDL = deadline != null ? deadline.toString("YYYY-MM-dd") : null;
        String chargeId = charge.getUser_id();
        String memberStr = null;
        // Member ids are joined by commas, for example ids 7 and 9 become "7,9". The value stays
        // null when the list is empty, and the last character is cut because each id adds a
        // trailing comma.
        if (members.size() > 0) {
            memberStr = "";
            for (UserDetail user : members) {
                memberStr += user.getUser_id() + ",";
            }
            memberStr = memberStr.substring(0, memberStr.length() - 1);
        }

        appAction.taskCreate(name, summary, DDL, chargeId, memberStr, parentTask.getTask_id(), String.valueOf(importance), new ActionCallbackListener<Task>() {
            @Override
            public void onResponse(Task data) {
                dismissDialog();
                UIUtil.showToast(context, "新建子任务成功");
                // The result is set and the activity finishes half a second after the success
                // toast.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra("edit", true));
                        finish();
                    }
                }, 500);
            }

            @Override
            public void onError() {
                dismissDialog();
                UIUtil.showToast(context, "新建子任务失败");
            }
        });

    }

    @OnClick({R.id.rl_confirm, R.id.rl_charge, R.id.rl_member, R.id.rl_deadline, R.id.rl_importance})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.rl_confirm:
                hideKeyboard();
                // The argument is null here; createTask does not read it.
                createTask(null);
                break;
            case R.id.rl_member:
                startActivityForResult(new Intent(this, TaskMemberActivity.class)
                        .putExtra("members", (Serializable) members), REQUEST_EDIT_MEMBER);
                break;
            case R.id.rl_charge:
                startActivityForResult(new Intent(this, TaskChargeActivity.class)
                        .putExtra("user", charge), REQUEST_EDIT_CHARGE);
                break;
            case R.id.rl_importance:
                startActivityForResult(new Intent(this, TaskImportanceActivity.class)
                        .putExtra("importance", importance), REQUEST_EDIT_IMPORTANCE);
                break;
            case R.id.rl_deadline:
                final WheelMain wheelMain = new WheelMain(this, false);
                // Opens the picker at the current deadline, which may be null.
                wheelMain.initDateTimePicker(deadline);
                UIUtil.showDateDialog(context, wheelMain
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button stores the picked date; the other button
                                // clears the deadline. Both then call refresh.
                                deadline = wheelMain.getDateTime();
                                refresh();
                            }
                        }
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deadline = null;
                                refresh();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers change nothing. Any OK result replaces one field and then redraws all
        // views.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_CHARGE:
                    charge = (UserDetail) data.getSerializableExtra("user");
                    break;
                case REQUEST_EDIT_MEMBER:
                    members = (List<UserDetail>) data.getSerializableExtra("members");
                    break;
                case REQUEST_EDIT_IMPORTANCE:
                    // If the extra is missing, the current importance is kept.
                    importance = data.getIntExtra("importance", importance);
                    break;
            }
            refresh();
        }
    }
}
