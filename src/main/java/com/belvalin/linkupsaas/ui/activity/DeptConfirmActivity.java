package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.common.ToDoDetail;
import com.belvalin.linkupsaas.model.todo.Todo;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.UIUtil;

public class DeptConfirmActivity extends BaseActivity {
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.text_user)
    TextView textUser;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_job_number)
    TextView textJobNum;
    @BindView(R.id.text_gender)
    TextView textGender;
    @BindView(R.id.text_dept)
    TextView textDept;
    @BindView(R.id.text_job)
    TextView textJob;
    @BindView(R.id.text_mobile)
    TextView textMobile;
    @BindView(R.id.text_contact)
    TextView textContact;
    @BindView(R.id.text_worksite)
    TextView textWorkSite;

    @BindView(R.id.rl_confirm_check)
    RelativeLayout rlConfirmCheck;
    @BindView(R.id.rl_refuse_check)
    RelativeLayout rlRefuseCheck;

    @BindView(R.id.ll_refuse_sub)
    LinearLayout llRefuseSub;
    @BindView(R.id.edit_refuse_reason)
    EditText editReason;

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_msg)
    TextView textMsg;

    Todo todo;
    ToDoDetail todoDetail;
    /**
     * first stays true until the user taps either option. With confirm it encodes three states:
     * first=true means nothing is chosen, first=false with confirm=true means agree, and
     * first=false with confirm=false means refuse.
     */
    boolean first;
    boolean confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dept_confirm);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        todo = (Todo) getIntent().getSerializableExtra("todo");

        if (!TextUtils.isEmpty(todo.getStringByType())) {
            textTitle.setText(getString(todo.getStringByType()));
        }

        String msg = getIntent().getStringExtra("title");

        first = true;
        confirm = true;

        // The "title" extra is shown only until the detail loads, because refresh then overwrites
        // it with the detail's own to-do title.
        textMsg.setText(getString(msg));

        getData();
    }

    private void refresh() {
        // Until the detail has loaded, refresh draws nothing, so early taps only change the flags.
        // The refresh after loading then shows those flags.
        if (todoDetail != null) {
            textUser.setText(getString(todoDetail.getName()));
            textJobNum.setText(getString(todoDetail.getJob_number()));
            // Gender code 1 shows 男 and 2 shows 女; any other value leaves the field blank.
            textGender.setText(todoDetail.getGender() == 1 ? "男" : todoDetail.getGender() == 2 ? "女" : "");
            textDept.setText(getString(todoDetail.getDept_name()));
            textMobile.setText(getString(todoDetail.getMobile()));
            textContact.setText(getString(todoDetail.getContact_phone()));
            textWorkSite.setText(getString(todoDetail.getWork_site()));
            textMsg.setText(getString(todoDetail.getTodo_title()));


            // Example: after a refuse tap, first=false and confirm=false, so only the refuse box
            // is selected and the reason panel shows. While first is true, neither box is selected
            // and the panel stays hidden.
            rlConfirmCheck.setSelected(!first && confirm);
            rlRefuseCheck.setSelected(!first && !confirm);
            llRefuseSub.setVisibility((first || confirm) ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick({R.id.rl_confirm, R.id.rl_confirm_check,R.id.ll_refuse, R.id.rl_refuse_check, R.id.rl_right})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_confirm:
            case R.id.rl_confirm_check:
                //同意
                if (first || !confirm) {
                    first = false;
                    confirm = true;
                    refresh();
                }

                break;
            case R.id.ll_refuse:
            case R.id.rl_refuse_check:
                //拒绝
                if (first || confirm) {
                    first = false;
                    confirm = false;
                }

                // Unlike agree, refuse redraws on every tap, even when refuse is already selected.
                refresh();
                break;
            case R.id.rl_right:
                hideKeyboard();
                // A choice is required before submitting. A refusal also needs a reason that is
                // non-blank after trimming, while an agreement ignores the text box.
                if (first) {
                    UIUtil.showToast(this, "请选择同意或拒绝");
                    return;
                }
                String reason = editReason.getText().toString().trim();
                if (!confirm && TextUtils.isEmpty(reason)) {
                    UIUtil.showToast(this, "请填写拒绝理由");
                    return;
                }
                clickRight(reason);
                break;
        }
    }

    private void clickRight(String reason) {
        showDialogWithoutCancel("正在确认");
        // Sends status "1" for agree and "2" for refuse. The reason is sent only with a refusal,
        // and the fourth argument is always null.
        appAction.todoEdit(todo.getTodo_id(), confirm ? "1" : "2", confirm ? null : reason, null, new ActionCallbackListener<ToDoDetail>() {
            @Override
            public void onResponse(ToDoDetail data) {
                dismissDialog();
                UIUtil.showToast(context, "确认成功");
                // On success the caller gets RESULT_OK with the to-do id. On error only the dialog
                // closes, so the user can submit again.
                setResult(RESULT_OK, new Intent().putExtra("todo_id", todo.getTodo_id()));
                finish();
            }

            @Override
            public void onError() {
                dismissDialog();
            }
        });
    }

    private void getData() {
        L.i("lcpTodoId", todo.getTodo_id());
        showDialogWithoutCancel("正在获取详情");
        appAction.todoDetail(todo.getTodo_id(), new ActionCallbackListener<ToDoDetail>() {
            @Override
            public void onResponse(ToDoDetail data) {
                todoDetail = data;
                refresh();
            }

            @Override
            public void onError() {
                UIUtil.showToast(context, "获取失败");
                // A failed load hides the whole content block, leaving no way to act on this
                // to-do. onFinal closes the progress dialog for both outcomes.
                llContent.setVisibility(View.GONE);
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

}
