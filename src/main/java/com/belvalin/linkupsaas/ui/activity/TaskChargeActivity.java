/*
 * Shows a task's owner, an avatar and a name, taken from the "user" extra. Tapping the avatar or
 * name opens that user's page. The right-hand button opens a single-choice user picker, which must
 * return someone and is seeded with the current owner. The first user returned replaces the owner
 * on screen. Going back returns the current owner as "user" with RESULT_OK, whether or not it
 * changed.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：任务负责人详情
 */
public class TaskChargeActivity extends BaseActivity {
    /**
     * Request code for the owner picker; it is the only case onActivityResult handles.
     */
    private final int REQUEST_EDIT_CHARGE = 0;
    UserDetail charge;

    //image
    @BindView(R.id.image_avatar)
    ImageView imageAvatar;
    //text
    @BindView(R.id.text_name)
    TextView textName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_charge);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // refresh dereferences charge right away, so the caller must pass a "user" extra.
        charge = (UserDetail) getIntent().getSerializableExtra("user");
        refresh();
    }

    private void refresh() {
        // The avatar is loaded through Glide with a circular crop, and the name is reloaded on
        // each refresh, so a changed owner updates both.
        Glide.with(this).load(charge.getAvatar()).transform(new CircleTransform(this)).into(imageAvatar);
        textName.setText(getString(charge.getName()));
    }

    @Override
    public void backClick(View view) {
        // Back always reports success and returns the current owner, whether or not it was edited
        // here.
        setResult(RESULT_OK, new Intent().putExtra("user", charge));
        finish();
    }

    @OnClick({R.id.text_name, R.id.image_avatar, R.id.rl_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.text_name:
            case R.id.image_avatar:
                //查看负责人个人页
                startActivity(new Intent(this, UserPageActivity.class).putExtra("user", charge));
                break;
            case R.id.rl_right:
                //编辑负责人
                List<UserDetail> data = new ArrayList<>();
                data.add(charge);
                // The current owner is passed as a one-item list in "old_users". "multiple" is
                // false and "not_null" is true, which asks the picker for one user that cannot be
                // empty.
                startActivityForResult(new Intent(this, UserListAllActivity.class).putExtra("old_users", (Serializable) data).putExtra("multiple", false).putExtra("not_null", true), REQUEST_EDIT_CHARGE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_CHARGE:
                    List<UserDetail> users = (List<UserDetail>) data.getSerializableExtra("new_users");
                    // Only the first user in "new_users" is used. A null or empty list keeps the
                    // current owner.
                    if (users != null && users.size() > 0) {
                        charge = users.get(0);
                        refresh();
                    }
                    break;
            }
        }
    }
}
