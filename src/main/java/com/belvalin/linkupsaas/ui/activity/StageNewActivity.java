/*
 * Creates a new project stage on the server from a typed name. init reads a reference stage, the
 * project, and an insert-position string under the extra "t" from the intent. The same watcher
 * rules as the rename screen keep the create button disabled for blank text or for either of two
 * fixed names. On click, the trimmed name goes to stageCreate. On success, a toast shows, and
 * after 500 ms the reference stage, renamed to the new name, is returned with RESULT_OK.
 */
package com.belvalin.linkupsaas.ui.activity;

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
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.utils.UIUtil;

public class StageNewActivity extends BaseActivity {

  @BindView(R.id.rl_right)
  RelativeLayout rlRight;

  @BindView(R.id.text_right)
  TextView textRight;

  @BindView(R.id.edit)
  EditText editText;

  Handler handler;
  Stage stage;
  Project project;
  /**
   * This value is passed unchanged to stageCreate; this class never parses it.
   */
  String insertPosition;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stage_new);
    ButterKnife.bind(this);
    init();
  }

  private void init() {
    handler  = new Handler();
    stage = (Stage) getIntent().getSerializableExtra("stage");
    project = (Project) getIntent().getSerializableExtra("project");
    insertPosition = getIntent().getStringExtra("t");
    // The button starts disabled and is enabled only when the watcher sees acceptable text.
    setEnable(false);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The text is trimmed before the checks, so whitespace-only input counts as blank.
        if (charSequence == null || TextUtils.isEmpty(charSequence.toString().trim())) {
          setEnable(false);
        } else {
          String name = charSequence.toString().trim();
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

  public void setEnable(boolean enable) {
    rlRight.setEnabled(enable);
    textRight.setEnabled(enable);
  }

  @OnClick(R.id.rl_right)
  public void click(View view) {
    hideKeyboard();
    switch (view.getId()) {
      case R.id.rl_right:
        final String name = editText.getText().toString().trim();
        showDialogWithoutCancel("正在新建");
        // The id of the passed stage and insertPosition are sent along with the project folder id and the name.
        appAction.stageCreate(project.getFolder_id(), name, stage.getStage_id(),insertPosition,new ActionCallbackListener<Stage>() {
          @Override
          public void onResponse(Stage data) {
            UIUtil.showToast(context,"新建成功");
            // The response data is not read. The caller receives the passed-in stage object, with
            // its name replaced by the new one.
            stage.setStage_name(name);
            // The 500 ms delay lets the success toast appear before the screen closes.
            handler.postDelayed(()->{
              setResult(RESULT_OK, new Intent().putExtra("stage", stage));
              finish();
            },500);
          }

          // On failure only onFinal acts, dismissing the progress dialog, and the screen stays
          // open.
          @Override
          public void onError() {
          }

          @Override
          public void onFinal() {
            dismissDialog();
          }
        });
        break;
      default:
        break;
    }
  }
}
