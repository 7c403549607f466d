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

import java.util.List;

/**
 * 用途：审批
 */

public class GroupConfirmActivity extends BaseActivity {

    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.text_summary)
    TextView textSummary;
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    @BindView(R.id.text_user)
    TextView textUser;
    @BindView(R.id.text_member)
    TextView textMember;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.rl_confirm_check)
    RelativeLayout rlConfirmCheck;
    @BindView(R.id.rl_refuse_check)
    RelativeLayout rlRefuseCheck;
    @BindView(R.id.edit_refuse_reason)
    EditText editReason;
    @BindView(R.id.ll_refuse_sub)
    LinearLayout llRefuseSub;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    Todo todo;
    ToDoDetail todoDetail;


    /**
     * first stays true until either option is tapped, and confirm then tells which one was picked;
     * together they decide which check is selected and whether the reason box shows.
     */
    boolean confirm;
    boolean first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_confirm);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        todo= (Todo) getIntent().getSerializableExtra("todo");
        first=true;
        confirm=true;
        getData();
    }

    private void refresh(){
        textName.setText(getString(todoDetail.getGroup_name()));
        textSummary.setText(getString(todoDetail.getAbout()));
        UserDetail user=todoDetail.getCreate_user();
        List<UserDetail>members=todoDetail.getUsers();
        Glide.with(this).load(user!=null?user.getAvatar():null).transform(new CircleTransform(this)).into(imageAvatar);
        textUser.setText(user!=null?getString(user.getName()):"");
        textMember.setText((members!=null?members.size():0)+"人");
        textTime.setText(getString(todo.getCreate_at()));
        // Example: after tapping refuse, first=false and confirm=false, so only the refuse check
        // is selected and llRefuseSub becomes visible; before any tap neither check is selected
        // and the box stays hidden.
        rlConfirmCheck.setSelected(!first&&confirm);
        rlRefuseCheck.setSelected(!first&&!confirm);
        llRefuseSub.setVisibility(first||confirm?View.GONE:View.VISIBLE);
    }

    @OnClick({R.id.rl_confirm,R.id.rl_confirm_check,R.id.ll_refuse,R.id.rl_refuse_check,R.id.rl_right})
    public void click(View v){
        switch (v.getId()){
            case R.id.rl_confirm:
            case R.id.rl_confirm_check:
                // Tapping approve again when it is already chosen does nothing; the refuse branch
                // below redraws on every tap.
                if(!first&&confirm)break;
                first=false;
                confirm=true;
                refresh();
                break;
            case R.id.ll_refuse:
            case R.id.rl_refuse_check:
                if(first||confirm){
                    first=false;
                    confirm=false;
                }
                refresh();
                break;
            case R.id.rl_right:
                hideKeyboard();
                // Sending needs a choice, and a refusal also needs reason text that is not blank
                // after trimming; each failed check shows a toast and sends nothing.
                if(first){
                    UIUtil.showToast(this,"请选择同意或拒绝");
                    break;
                }
                String reason=editReason.getText().toString().trim();
                if(!confirm&& TextUtils.isEmpty(reason)){
                    UIUtil.showToast(this,"请填写拒绝理由");
                    break;
                }
                clickRight(reason);
                break;
        }

    }

    private void clickRight(String reason){
        showDialogWithoutCancel("正在确认");
        // Status is "1" for approve and "2" for refuse, and the reason is sent only with a
        // refusal. This callback has no onFinal, so both paths dismiss the dialog themselves.
        appAction.todoEdit(todo.getTodo_id(), confirm ? "1" : "2", confirm ? null : reason, null, new ActionCallbackListener<ToDoDetail>() {
            @Override
            public void onResponse(ToDoDetail data) {
                dismissDialog();
                UIUtil.showToast(context,"确认成功");
                setResult(RESULT_OK,new Intent().putExtra("todo_id",todo.getTodo_id()));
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
                todoDetail=data;
                refresh();
            }
            @Override
            public void onError() {
                UIUtil.showToast(context,"获取失败");
                // On failure the content area is hidden, so no partial detail stays on screen;
                // onFinal dismisses the dialog for both outcomes.
                llContent.setVisibility(View.GONE);
            }

            @Override
            public void onFinal() {
                dismissDialog();
            }
        });
    }

}
