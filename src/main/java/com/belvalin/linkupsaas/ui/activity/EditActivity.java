/*
 * A single-line text editor screen: the caller passes optional "title", "data" and "del" extras,
 * and the screen returns the text under "data" with RESULT_OK. The confirm button is enabled only
 * while the trimmed text is non-empty. A delete row, shown only when "del" is true, asks for
 * confirmation and then returns an empty string. Because the confirm path can never return blank
 * text, an empty "data" result can come only from delete.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.utils.UIUtil;

public class EditActivity extends BaseActivity {


    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.edit)
    EditText editText;
    @BindView(R.id.ll_del)
    LinearLayout llDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        String title = getIntent().getStringExtra("title");
        String data = getIntent().getStringExtra("data");
        boolean del = getIntent().getBooleanExtra("del", false);
        llDel.setVisibility(del ? View.VISIBLE : View.GONE);
        if (title != null)
            textTitle.setText(title);
        if (data != null)
            editText.setText(data);
        // Puts the cursor after any prefilled text.
        editText.setSelection(editText.length());
        // Starts disabled even when data is prefilled. The watcher is added after setText, so
        // unchanged prefilled text cannot be confirmed until it is edited.
        setEnable(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text made only of whitespace counts as empty, so for example "   " keeps confirm
                // disabled.
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    setEnable(true);
                } else {
                    setEnable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setEnable(boolean enable) {
        rlRight.setEnabled(enable);
        textRight.setEnabled(enable);

    }

    @OnClick({R.id.rl_right, R.id.rl_del})
    public void click(View view) {
        // Hides the keyboard before either path finishes or opens the dialog.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.rl_right:
                setResult(RESULT_OK, new Intent().putExtra("data", editText.getText().toString()));
                finish();
                break;
            case R.id.rl_del:
                // The empty result is set only inside the dialog callback, so the screen stays
                // open until the user confirms the delete.
                UIUtil.showDialog(context, "确定删除此项目阶段?", (dialog, which) -> {
                    setResult(RESULT_OK, new Intent().putExtra("data",""));
                    finish();
                });
                break;

        }
    }

}
