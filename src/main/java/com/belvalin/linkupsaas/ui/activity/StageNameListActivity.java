/*
 * Edits a local list of stage-name strings and returns it to the caller, with no server call. The
 * list comes from the intent extra "stage_names", or starts empty. Tapping a row opens
 * EditActivity for that name with deletion allowed. The add button, shown only when "add" is true
 * or absent, opens EditActivity for a new name. onActivityResult appends, replaces or removes
 * entries, and the back action returns the whole list with RESULT_OK.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.StageNameAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StageNameListActivity extends BaseActivity {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.rl_right)
  RelativeLayout rlRight;

  List<String> stages;
  StageNameAdapter adapter;
  boolean add;

  /**
   * These request codes tell onActivityResult which flow produced a result.
   */
  private final int REQUEST_EDIT_STAGE = 0x01;
  private final int REQUEST_NEW_STAGE = 0x00;
  /**
   * Holds the index of the row last opened for editing; it is read when that edit's result
   * arrives.
   */
  int delIndex = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stage_name_list);
    ButterKnife.bind(this);
    init();
  }

  private void init() {
    stages = (List<String>) getIntent().getSerializableExtra("stage_names");
    // The extra defaults to true, so the add button shows when the caller passes nothing.
    add = getIntent().getBooleanExtra("add",true);
    rlRight.setVisibility(add?View.VISIBLE:View.GONE);
    if(stages==null)stages = new ArrayList<>();
    adapter = new StageNameAdapter(recyclerView,stages);
    adapter.setOnRecyclerViewItemClickListener((view, position) -> {
      delIndex = position;
      startActivityForResult(new Intent(context,EditActivity.class)
          .putExtra("title","编辑阶段")
          .putExtra("data",stages.get(position))
          .putExtra("del",true),REQUEST_EDIT_STAGE);
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
  }

  @OnClick(R.id.rl_right)
  public void clickRight(){
    startActivityForResult(new Intent(this,EditActivity.class).putExtra("title","新建项目阶段"), REQUEST_NEW_STAGE);
  }

  @Override
  public void backClick(View view){
    // The list is sent as Serializable, with RESULT_OK even if nothing changed.
    setResult(RESULT_OK,new Intent().putExtra("stage_names", (Serializable) stages));
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results leave the list untouched.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case REQUEST_NEW_STAGE:
          String newStage = data.getStringExtra("data");
          stages.add(newStage);
          adapter.notifyDataSetChanged();
          break;
        case REQUEST_EDIT_STAGE:
          String stage = data.getStringExtra("data");
          // An empty or null "data" means deletion. For example, with ["A","B"] and delIndex 0, an
          // empty result leaves ["B"], while "C" gives ["C","B"].
          if(TextUtils.isEmpty(stage)){
            stages.remove(delIndex);
          }else {
            stages.set(delIndex,stage);
          }
          adapter.notifyDataSetChanged();
          break;
      }
    }
  }
}
