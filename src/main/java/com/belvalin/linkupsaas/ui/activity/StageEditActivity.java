/*
 * Renames or deletes one project stage on the server. init fills the edit box with the stage name
 * from the intent. A text watcher keeps the save button disabled unless the trimmed text is
 * non-empty and matches neither of two fixed names. Saving sends the stage id and the trimmed
 * name, while deleting first asks for confirmation. On success, each path shows a toast, waits 500
 * ms on a main-thread Handler, and returns the stage with RESULT_OK; the delete path also adds
 * "del"=true. On failure, a toast is shown and the screen stays open.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.utils.UIUtil;

public class StageEditActivity extends BaseActivity {

  @BindView(R.id.rl_right)
  RelativeLayout rlRight;

  @BindView(R.id.text_title)
  TextView textTitle;

  @BindView(R.id.text_right)
  TextView textRight;

  @BindView(R.id.edit)
  EditText editText;

  Handler handler;
  Stage stage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stage_edit);
    ButterKnife.bind(this);
    init();
  }

  private void init() {
    handler  = new Handler();
    stage = (Stage) getIntent().getSerializableExtra("stage");
    editText.setText(getString(stage.getStage_name()));
    // Places the cursor after the existing name.
    editText.setSelection(editText.length());
    // setText runs before the watcher is added, so the initial name does not enable the button;
    // the user must edit the text first.
    setEnable(false);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence == null || TextUtils.isEmpty(charSequence.toString().trim())) {
          setEnable(false);
        } else {
          String name = charSequence.toString().trim();
          // The comparison uses the trimmed text, so one of the fixed names padded with spaces is
          // still rejected.
          if (name.equals("进行中")||name.equals("已完成")) {
            setEnable(false);
          } else {
            setEnable(true);
          }
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
  }

  /**
   * The row and its label are toggled together. A disabled row receives no clicks, and the label
   * shows the matching disabled state.
   */
  public void setEnable(boolean enable) {
    rlRight.setEnabled(enable);
    textRight.setEnabled(enable);
  }

  @OnClick({R.id.rl_right, R.id.rl_del})
  public void click(View view) {
    // The keyboard is hidden before either action starts.
    hideKeyboard();
    switch (view.getId()) {
      case R.id.rl_right:
        final String name = editText.getText().toString().trim();
        showDialogWithoutCancel("正在修改");
        appAction.stageEditName(stage.getStage_id(), name, new ActionCallbackListener<Stage>() {
          @Override
          public void onResponse(Stage data) {
            UIUtil.showToast(context,"修改成功");
            // The local stage gets the new name only after the server accepts it, so the returned
            // stage reflects the saved name.
            stage.setStage_name(name);
            // The 500 ms delay lets the success toast appear before the screen closes.
            handler.postDelayed(()->{
              setResult(RESULT_OK, new Intent().putExtra("stage", stage));
              finish();
            },500);
          }

          @Override
          public void onError() {
            UIUtil.showToast(context,"修改失败");
          }

          @Override
          public void onFinal() {
            dismissDialog();
          }
        });
        break;
      case R.id.rl_del:
        // The delete request is sent only from the dialog's confirm callback.
        UIUtil.showDialog(context, "确定删除此项目阶段?", (dialogInterface, i) -> {
          showDialogWithoutCancel("正在删除");
          appAction.stageDel(stage.getStage_id(), new ActionCallbackListener<Stage>() {
            @Override
            public void onResponse(Stage data) {
              UIUtil.showToast(context,"删除成功");
              handler.postDelayed(()->{
                // The deleted stage is returned together with del=true, which lets the caller tell
                // a deletion from a rename.
                setResult(RESULT_OK, new Intent().putExtra("stage", stage).putExtra("del",true));
                finish();
              },500);
            }

            @Override
            public void onError() {
              UIUtil.showToast(context,"删除失败");
            }

            @Override
            public void onFinal() {
              dismissDialog();
            }
          });
        });
        break;
      default:
        break;
    }
  }
}
