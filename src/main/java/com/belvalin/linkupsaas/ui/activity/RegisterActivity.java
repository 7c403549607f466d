/*
 * Hosts registration as a stack of fragments in R.id.frame. It starts with the register form, then
 * goes to a network list, then to a department list. Each later step hides the previous fragment
 * and is added to the back stack, so the back action pops one step at a time. Choosing a
 * department pops back and passes the choice to the network list fragment.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.NetList;
import com.belvalin.linkupsaas.ui.fragment.DeptListFragment;
import com.belvalin.linkupsaas.ui.fragment.NetListFragment;
import com.belvalin.linkupsaas.ui.fragment.RegisterFragment;
import com.belvalin.linkupsaas.utils.L;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private static final String TAG = RegisterActivity.class.getSimpleName();
    @BindView(R.id.rl_toolbar)
    Toolbar toolbar;

    RegisterFragment registerFragment;
    NetListFragment netListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Pops the department list first, then forwards the chosen department to the network list, if
     * one was opened.
     */
    public void deptChoose(Department dept) {
        backClick(null);
        if (netListFragment != null) {
            netListFragment.notifyChanged(dept);
        }
    }

    @Override
    public void backClick(View v) {
        L.i(TAG, "backClick");
        // Leaves the activity only when no fragment step is left to pop.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // 返回时尝试回退Fragment
            getSupportFragmentManager().popBackStack();
        } else {
            super.backClick(v);
        }
    }

    private void init() {
        FragmentManager fm = getSupportFragmentManager();
        registerFragment = (RegisterFragment) fm.findFragmentByTag(RegisterFragment.class.getSimpleName());
        // After recreation the fragment manager has already restored the form under this tag, so
        // adding it again would stack a duplicate.
        if (registerFragment != null) {
            return;
        }
        registerFragment = RegisterFragment.newInstance();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.frame, registerFragment, registerFragment.getClass().getSimpleName());
        //加入Activity的Fragment
        ft.commitAllowingStateLoss();
    }

    public void toNetList(NetList data, String accountId) {
        hideKeyboard();
        netListFragment = NetListFragment.newInstance(accountId, data);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding rather than replacing keeps the register form's view and input state for when the
        // user comes back.
        if (registerFragment != null)
            ft.hide(registerFragment).add(R.id.frame, netListFragment, netListFragment.getClass().getSimpleName()).addToBackStack("net");
        else
            ft.replace(R.id.frame, netListFragment, netListFragment.getClass().getSimpleName()).addToBackStack("net");
        ft.commitAllowingStateLoss();
    }

    public void toDeptList(String folderId) {
        hideKeyboard();
        DeptListFragment deptListFragment = DeptListFragment.newInstance(folderId);
        // The department list is used here only for choosing, not for opening details.
        deptListFragment.setClickToDetail(false);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (netListFragment != null)
            ft.hide(netListFragment).add(R.id.frame, deptListFragment, deptListFragment.getClass().getSimpleName()).addToBackStack("dept");
        else
            ft.replace(R.id.frame, deptListFragment, "DeptListFragment").addToBackStack("dept");
        ft.commitAllowingStateLoss();
    }
}
