/*
 * Contact-picker screen that swaps three list fragments (users, departments, groups) inside
 * R.id.fl_content when the tab buttons are clicked. Each fragment is tagged with its index
 * constant as a string, so after recreation the existing instances are found again by tag rather
 * than created twice. When the "multiple" extra is true, the department tab is hidden and the
 * group tab and confirm bar are shown. Confirming then returns the selected users and groups as
 * the result. lastFragment and currentIndex track the visible tab between switches.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.fragment.BaseFragment;
import com.belvalin.linkupsaas.ui.fragment.DeptListFragment;
import com.belvalin.linkupsaas.ui.fragment.GroupListFragment;
import com.belvalin.linkupsaas.ui.fragment.UserListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.btn_user)
    Button btnUser;
    @BindView(R.id.btn_dept)
    Button btnDept;
    @BindView(R.id.btn_group)
    Button btnGroup;
    @BindView(R.id.ll_choose)
    LinearLayout llChoose;
    @BindView(R.id.rl_confirm)
    RelativeLayout rlConfirm;


    /**
     * The constants double as fragment tags through String.valueOf, so the user list is tagged
     * "10".
     */
    private static final int INDEX_USER = 10;
    private static final int INDEX_DEPT = 11;
    private static final int INDEX_GROUP = 12;
    int currentIndex;
    UserListFragment userListFragment;
    DeptListFragment deptListFragment;
    GroupListFragment groupListFragment;
    boolean firstInit = true;
    /**
     * The fragment currently shown; each switch hides it before showing or adding the new one.
     */
    BaseFragment lastFragment;
    boolean multiple =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        init();
    }


    public void init(){
        currentIndex = INDEX_USER;
        btnUser.setSelected(true);
        btnDept.setSelected(false);
        btnGroup.setSelected(false);
        // Assigns and tests in one step: multiple is read from the extra, defaulting to false, and
        // the layout changes only when it is true.
        if(multiple = getIntent().getBooleanExtra("multiple",false)){
            btnDept.setVisibility(View.GONE);
            btnGroup.setVisibility(View.VISIBLE);
            rlConfirm.setVisibility(View.VISIBLE);
        }
        switchFragment();
    }

    @OnClick(R.id.tv_rightButton)
    public void confirm(){
        // Outside multiple mode the confirm action does nothing. A list fragment that was never
        // created adds nothing, so the lists can come back empty.
        if(multiple){
            List<UserDetail> atUsers =new ArrayList<>();
            List<Group> atGroups =new ArrayList<>();
            if(userListFragment!=null)atUsers.addAll(userListFragment.getSelectUsers());
            if(groupListFragment!=null)atGroups.addAll(groupListFragment.getSelectGroups());
            // The ArrayLists are cast to Serializable to pick the Serializable putExtra overload;
            // the caller reads them under "at_user" and "at_group".
            setResult(RESULT_OK,new Intent().putExtra("at_user",(Serializable)atUsers).putExtra("at_group",(Serializable)atGroups));
            finish();
        }
    }

    @OnClick({R.id.btn_user, R.id.btn_dept, R.id.btn_group})
    public void click(View view){
        int index = 0;
        switch (view.getId()) {
            case R.id.btn_user:
                index = INDEX_USER;
                btnUser.setSelected(true);
                btnDept.setSelected(false);
                btnGroup.setSelected(false);
                break;
            case R.id.btn_dept:
                index = INDEX_DEPT;
                btnUser.setSelected(false);
                btnDept.setSelected(true);
                break;
            case R.id.btn_group:
                index = INDEX_GROUP;
                btnUser.setSelected(false);
                btnGroup.setSelected(true);
                break;
        }
        // Clicking the tab already shown leaves the fragments untouched.
        if(index!=currentIndex){
            currentIndex = index;
            switchFragment();
        }
    }

    private void switchFragment(){
        FragmentManager fm = getSupportFragmentManager();
        // A non-null result means a fragment for this tab was created earlier, possibly before the
        // activity was recreated.
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(String.valueOf(currentIndex));
        FragmentTransaction transaction = fm.beginTransaction();
        // The first call adds the user list, or takes back the restored one, matching currentIndex
        // set to INDEX_USER in init().
        if(firstInit){
            firstInit = false;
            if (fragment != null) {
                // Restored after recreation: take the existing lists back and show the user list.
                userListFragment = (UserListFragment) fragment;
                groupListFragment = (GroupListFragment) fm.findFragmentByTag(String.valueOf(INDEX_GROUP));
                BaseFragment deptFragment = (BaseFragment) fm.findFragmentByTag(String.valueOf(INDEX_DEPT));
                if (deptFragment != null) transaction.hide(deptFragment);
                if (groupListFragment != null) transaction.hide(groupListFragment);
                lastFragment = userListFragment;
                transaction.show(userListFragment);
            } else {
                lastFragment = userListFragment = UserListFragment.newInstance(multiple);
                transaction.add(R.id.fl_content, userListFragment,String.valueOf(currentIndex));
            }
            transaction.commitAllowingStateLoss();
        }else {
            if (fragment != null) {
                // A found fragment that is already added is only shown; otherwise it is added
                // under the same tag.
                if (fragment.isAdded()) {
                    transaction.hide(lastFragment).show(fragment);
                } else {
                    transaction.hide(lastFragment).add(R.id.fl_content, fragment,String.valueOf(currentIndex));
                }
            } else {
                // The user and group fragments are kept in fields because confirm reads their
                // selections; the department fragment is reached only by tag.
                switch (currentIndex) {
                    case INDEX_USER:
                        fragment = userListFragment = UserListFragment.newInstance(multiple);
                        break;
                    case INDEX_DEPT:
                        fragment = DeptListFragment.newInstance();
                        break;
                    case INDEX_GROUP:
                        fragment = groupListFragment = GroupListFragment.newInstance();
                        break;
                }
                transaction.hide(lastFragment).add(R.id.fl_content, fragment,String.valueOf(currentIndex));
            }
            lastFragment = fragment;
            // Allowing state loss lets a switch commit even after the instance state was saved.
            // Such a switch may then be missing when the activity is restored.
            transaction.commitAllowingStateLoss();
        }
    }
}
