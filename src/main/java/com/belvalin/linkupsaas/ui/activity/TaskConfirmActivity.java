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

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.common.ToDoDetail;
import com.belvalin.linkupsaas.model.todo.Todo;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

public class TaskConfirmActivity extends BaseActivity {

    @BindView(R.id.text_task_name)
    TextView textName;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_user)
    TextView textUser;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.rl_confirm_check)
    RelativeLayout rlConfirmCheck;
    @BindView(R.id.rl_refuse_check)
    RelativeLayout rlRefuseCheck;
    @BindView(R.id.ll_refuse_sub)
    LinearLayout llRefuseSub;
    @BindView(R.id.edit_refuse_reason)
    EditText editReason;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    Todo todo;
    ToDoDetail todoDetail;
    // true until the user has picked either confirm or refuse
    boolean first;
    /**
     * Which choice is selected, meaningful only once first is false; it starts true, but while
     * first is true neither choice counts.
     */
    boolean confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_confirm);
        ButterKnife.bind(this);

        init();
    }

    private void init(){
        todo = (Todo)getIntent().getSerializableExtra("todo");
        first = true;
        confirm = true;
        getData();
    }

    private void refresh(){
        textName.setText(getString(todoDetail.getName()));
        UserDetail userDetail = todoDetail.getCreate_user();
        Glide.with(this).load(userDetail != null ? userDetail.getAvatar() : null)
                .transform(new CircleTransform(this))
                .into(imageAvatar);
        textUser.setText(userDetail != null ? getString(userDetail.getName()) : "");
        textTime.setText(getString(todoDetail.getCreate_at()));
        // While first is true neither box is selected; afterwards exactly one is. For example,
        // first=false and confirm=false selects only refuse and shows the reason field.
        rlConfirmCheck.setSelected(!first && confirm);
        rlRefuseCheck.setSelected(!first && !confirm);
        llRefuseSub.setVisibility(first || confirm ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.rl_confirm, R.id.ll_refuse, R.id.rl_right, R.id.rl_confirm_check, R.id.rl_refuse_check,R.id.rl_right_tv
    })
    public void click(View v){
        switch (v.getId()){
            case R.id.rl_confirm:
            case R.id.rl_confirm_check:
                // Redraws only when the choice actually changes, so a second tap on accept does
                // nothing.
                if(first || !confirm) {
                    first = false;
                    confirm = true;
                    refresh();
                }
                break;

            case R.id.ll_refuse:
            case R.id.rl_refuse_check:
                if(first || confirm) {
                    first = false;
                    confirm = false;
                }
                // Unlike the accept branch, refresh runs on every tap, even when refuse was
                // already chosen.
                refresh();
                break;

            case R.id.rl_right:
                hideKeyboard();
                // Submitting is blocked with a toast until the user has picked one option.
                if(first){
                    UIUtil.showToast(this, "请选择同意或拒绝");
                    return;
                }
                String reason = editReason.getText().toString().trim();
                // A reason is required only for refusal; it is trimmed, so a field of only spaces
                // counts as empty.
                if(!confirm && TextUtils.isEmpty(reason)){
                    UIUtil.showToast(this, "请填写拒绝理由");
                    return;
                }
                clickRight(reason);
                break;

        }
    }

    private void clickRight(String reason){
        showDialogWithoutCancel("正在确认");
        // Status "1" means accept and "2" means refuse; the reason is sent only with refuse, and
        // the fourth argument is always null.
        appAction.todoEdit(todo.getTodo_id(), confirm ? "1" : "2", confirm ? null : reason, null, new ActionCallbackListener<ToDoDetail>() {
            @Override
            public void onResponse(ToDoDetail data) {
                dismissDialog();
                UIUtil.showToast(context, "确认成功");
                setResult(RESULT_OK, new Intent().putExtra("todo_id", todo.getTodo_id()));
                finish();
            }

            @Override
            public void onError() {
                // On failure the dialog closes and the screen stays open with the current choice,
                // so the user can submit again.
                dismissDialog();
            }
        });
    }

    private void getData(){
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
                // Hides the content area, since no detail arrived to fill it.
                llContent.setVisibility(View.GONE);
            }

            @Override
            public void onFinal() {
                // Closes the loading dialog after either outcome.
                dismissDialog();
            }
        });
    }
}
