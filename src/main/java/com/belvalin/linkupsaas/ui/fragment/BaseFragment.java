/*
 * Abstract base fragment that gives host activities no-op hooks to override: refresh, a refresh by
 * date, a new action, scroll to top and back-press handling. It also adds helpers that hide the
 * soft keyboard, dim the host window through BaseActivity, and turn nullable strings and booleans
 * into the strings the code sends. Subclasses override only the hooks they need.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvalin.linkupsaas.ui.activity.BaseActivity;

import org.joda.time.LocalDate;

/**
 * Fragment基类，辅助方法与BaseActivity相同
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 刷新数据，MainActivity等宿主在切换或返回结果时调用
     */
    public void refresh() {

    }

    /**
     * 按日期刷新（日程）
     */
    public void refresh(LocalDate localDate) {

    }

    /**
     * 标题栏"新建"按钮
     */
    public void newAction() {

    }

    /**
     * 双击标题回到顶部
     */
    public void toTop() {

    }

    /**
     * 返回键，返回true表示已由fragment处理
     */
    public boolean backPress() {
        // The default false leaves the back key to the host activity.
        return false;
    }

    protected void hideKeyboard() {
        Activity activity = getActivity();
        // getActivity returns null while the fragment is detached, so there is no window whose
        // keyboard could be hidden.
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // The keyboard is hidden using the focused view's window token, so with no focused view
        // the call is skipped.
        if (focus != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置宿主窗口半透明（弹窗时）和透明
     */
    public void alpha(boolean yes) {
        ((BaseActivity) getActivity()).alpha(yes);
    }

    /**
     * null转为空字符串
     */
    public String getString(String value) {
        // For example, null gives "" and "abc" comes back unchanged, so callers can concatenate or
        // trim the result without a null check.
        return value == null ? "" : value;
    }

    /**
     * boolean以"1"/"0"传给接口
     */
    public String getString(boolean yes) {
        return yes ? "1" : "0";
    }
}
