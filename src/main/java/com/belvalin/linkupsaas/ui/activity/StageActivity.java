/*
 * Shows a project's stages in a list so the user can pick one, and returns the pick to the caller.
 * init reads the project and the current stage from the intent and hands the current stage to the
 * adapter. It then calls getData, which requests the project detail and appends each stage that
 * has a non-empty id. Tapping the error view retries the request. The back action returns the
 * adapter's selection under the key "stage" with RESULT_OK.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.StageAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class StageActivity extends BaseActivity {

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.error_load)
  View viewErrorLoad;

  @BindView(R.id.load)
  View viewLoad;

  Project project;
  Stage stage;
  List<Stage> stages;
  StageAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stage);
    ButterKnife.bind(this);
    init();
  }

  private void init() {
    project = (Project) getIntent().getSerializableExtra("project");
    stage = (Stage) getIntent().getSerializableExtra("stage");
    stages = new ArrayList<>();
    // The adapter shares this same stages list, so getData fills it in place and then only needs
    // to notify.
    adapter = new StageAdapter(stages,stage);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    recyclerView.addItemDecoration(new DividerItemDecoration2(this, 1));
    // The retry hides the error view again after getData has already done so, and shows the
    // loading view.
    viewErrorLoad.setOnClickListener(view -> {
      getData();
      viewErrorLoad.setVisibility(View.GONE);
    });
    getData();
  }

  private void getData() {
    viewLoad.setVisibility(View.VISIBLE);
    viewErrorLoad.setVisibility(View.GONE);
    // When no project was passed, an empty folder id is sent.
    String s = project!=null?project.getFolder_id():"";
    appAction.projectDetail(s, new ActionCallbackListener<Project>() {
      @Override
      public void onResponse(Project data) {
        for(Stage stage:data.getStage_list()){
          // TextUtils.isEmpty treats null as empty, so server ids "a", null and "b" produce two
          // rows.
          if(!TextUtils.isEmpty(stage.getStage_id())){
            stages.add(stage);
          }
        }
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onError() {
        viewErrorLoad.setVisibility(View.VISIBLE);
      }

      @Override
      public void onFinal() {
        // The loading view is hidden here rather than in onResponse or onError.
        viewLoad.setVisibility(View.GONE);
      }
    });
  }

  @Override
  public void backClick(View view){
    // Back finishes with RESULT_OK every time, carrying whatever the adapter currently reports as
    // selected.
    stage = adapter.getSelect();
    setResult(RESULT_OK, new Intent().putExtra("stage",stage));
    finish();
  }
}
