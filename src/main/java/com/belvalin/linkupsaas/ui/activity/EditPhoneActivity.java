/*
 * Lets the user edit up to three phone numbers, mobile or landline depending on the "is_mobile"
 * extra, and returns them to the caller as one comma-separated string. init reads the extras and
 * refresh builds one editable row per incoming number, or a single blank row when there are none.
 * Each row checks its own format as it is typed and marks itself with an error. click either
 * appends a blank row or, on save, refuses while any row holds an error, then finishes with the
 * joined numbers under "data".
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class EditPhoneActivity extends BaseActivity {

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(R.id.text_warn)
    TextView textWarn;

    @BindView(R.id.text_add)
    TextView textAdd;

    @BindView(R.id.ll_phone)
    LinearLayout llPhone;

    @BindView(R.id.text_right)
    TextView textRight;

    @BindView(R.id.rl_right)
    RelativeLayout rlRight;

    /**
     * Both string arrays are indexed the same way: entry 0 is the mobile wording and entry 1 the
     * landline wording.
     */
    @BindArray(R.array.phone_warn)
    String[] phoneWarn;

    @BindArray(R.array.phone_add)
    String[] phoneAdd;

    List<String> phones;

    boolean isMobile, first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        String title = getIntent().getStringExtra("title");
        if (title != null)
            textTitle.setText(title);
        // The "phones" extra is optional; a missing list becomes an empty one below so refresh
        // still shows one blank row.
        phones = (List<String>) getIntent().getSerializableExtra("phones");
        isMobile = getIntent().getBooleanExtra("is_mobile", false);
        textWarn.setText(phoneWarn[isMobile ? 0 : 1]);
        textAdd.setText(phoneAdd[isMobile ? 0 : 1]);

        if (phones == null)
            phones = new ArrayList<>();
        refresh();
    }

    private void refresh() {
        first = true;
        if (phones.size() == 0) {
            addPhone("");
        } else {
            for (String phone : phones) {
                addPhone(phone);
            }
        }
        first = false;
    }

    private void addPhone(String phone) {
        // Rows are inflated without attaching and then added by hand, so the order of children in
        // llPhone is the order in which the numbers are saved.
        View v = LayoutInflater.from(this).inflate(R.layout.item_phone_layout, llPhone, false);
        llPhone.addView(v);
        EditText editText = (EditText) v.findViewById(R.id.edit_phone);
        TextView textDel = (TextView) v.findViewById(R.id.text_del);
        // The text is set before the watcher is attached, so a preloaded number gets no error mark
        // until it is edited.
        editText.setText(phone);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches() tests the whole string: a mobile number must be exactly 11 digits, and
                // a landline must be area-number such as "010-12345678", area-number-extension, or
                // number-extension. A blank field is never marked.
                String phone = s.toString().trim();
                // mobile: 11 digits; landline: area code, number and optional extension
                if (!TextUtils.isEmpty(phone) && ((isMobile && !phone.matches("\\d{11}$")) || (!isMobile && !phone.matches("(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})$"))))
                    editText.setError(Html.fromHtml("<font color=#fe5621>格式错误</font>"));
                else editText.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textDel.setOnClickListener((View view) -> {
            // Removing a row discards both its text and its error, and nothing stops the last row
            // from being removed.
            llPhone.removeView(v);
        });
    }

    @OnClick({R.id.rl_right, R.id.text_add})
    public void click(View v) {
        hideKeyboard();
        int count = llPhone.getChildCount();
        switch (v.getId()) {
            case R.id.rl_right:
                boolean allValid = true;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    View view = llPhone.getChildAt(i);
                    EditText editText = (EditText) view.findViewById(R.id.edit_phone);
                    // Blank rows are skipped, so rows "13800000000", "" and "13900000000" give
                    // "13800000000,13900000000". Saving with every row blank returns an empty
                    // string.
                    if (!TextUtils.isEmpty(editText.getText().toString().trim()))
                        sb.append(editText.getText().toString().trim()+",");
                    if (!TextUtils.isEmpty(editText.getError())) {
                        allValid = false;
                        break;
                    }
                }
                // Each appended number ends with a comma, so removing the last character drops the
                // trailing one.
                if (sb.indexOf(",")!=-1)
                    sb.deleteCharAt(sb.length()-1);
                if (!allValid) {
                    UIUtil.showToast(this, "请填写正确的号码");
                    break;
                }
                setResult(RESULT_OK, new Intent().putExtra("data", sb.toString()));
                finish();
                break;
            case R.id.text_add:
                // The child count taken before the switch counts blank rows too, so adding is
                // refused once three rows of any content exist.
                if (count == 3)
                    UIUtil.showToast(this, "最多只能添加三个");
                else
                    addPhone("");
                break;
        }
    }
}
