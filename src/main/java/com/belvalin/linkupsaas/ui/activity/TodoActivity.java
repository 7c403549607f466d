/*
 * Shows a pull-to-refresh list of pending items of one kind, set by the "type" extra, with each
 * row's creator avatar, title and creation time. The list loads from the server on start and on
 * each pull. Tapping a row opens the confirm screen for that kind, and a successful confirmation
 * removes the item locally before reloading.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.todo.Todo;
import com.belvalin.linkupsaas.model.todo.TodoList;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;
import com.belvalin.linkupsaas.widget.recyclerview.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class TodoActivity extends BaseActivity {

    @BindView(R.id.text_title) TextView textTitle;
    @BindView(R.id.empty_view) EmptyView emptyView;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipe) SwipeRefreshLayout refreshLayout;
    QuickAdapter<Todo> adapter;

    List<Todo> todos;

    /**
     * 1 部门 待办
     * 2 群组 待办
     * 其他 任务 待办
     */
    int type;
    /**
     * Request code for the confirm screens; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private final int REQUEST_CONFIRM = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // A missing type defaults to 1, the department kind.
        type = getIntent().getIntExtra("type", 1);
        String title = type==1?"用户及部门待办":type==2?"群组待办":"任务待办";
        textTitle.setText(title);
        refreshLayout.setColorSchemeResources(R.color.main_blue);
        todos = new ArrayList<>();
        adapter = new QuickAdapter<Todo>(R.layout.item_schedule_todo,todos) {

            @Override
            protected void convert(BaseViewHolder helper, Todo todo) {
                // Rewrites the server's yyyy-MM-dd HH:mm:ss string without seconds; a null
                // creation time shows as empty text.
                String time = todo.getCreate_at() == null ? "" : DateTime.parse(todo.getCreate_at(), DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss")).toString("YYYY-MM-dd HH:mm");
                Glide.with(mContext).load(todo.getCreate_user().getAvatar()).transform(new CircleTransform(mContext)).into((ImageView) helper.getView(R.id.image_avatar));
                helper.setText(R.id.text_schedule_name,getString(todo.getTitle()))
                        .setText(R.id.text_schedule_time,getString(time));
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view,i)->{
            Todo t = adapter.getData().get(i);
            startActivityForResult(new Intent(context,type == 1 ? DeptConfirmActivity.class : type==2?GroupConfirmActivity.class:TaskConfirmActivity.class).putExtra("todo",t).putExtra("title",t.getTitle()),REQUEST_CONFIRM);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        refreshLayout.setOnRefreshListener(() -> getData());
        // The first load is posted so it runs after the view is laid out, when the refreshing
        // indicator can show.
        refreshLayout.post(()->getData());
    }

    final void getData(){
        // Hides the empty view before each load; it is shown again only if the response has no
        // items.
        emptyView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(true);
        appAction.todoList(String.valueOf(type), new ActionCallbackListener<TodoList>(){

            @Override
            public void onResponse(TodoList data) {
                // Each response replaces the whole list, since this screen does not page.
                todos.clear();
                todos.addAll(data.getStatis());
                adapter.notifyDataSetChanged();
                if(data.getStatis().size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // On failure the old rows stay, and the toast asks the user to pull down to retry.
                UIUtil.showToast(context,"加载失败,下拉重新加载");
            }

            @Override
            public void onFinal() {
                // Stops the spinner after success and failure alike.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK&&requestCode==REQUEST_CONFIRM) {
            String todo_id = data.getStringExtra("todo_id");
            for(Todo todo : todos){
                if(todo.getTodo_id().equals(todo_id)){
                    todos.remove(todo);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            getData();
        }
    }
}
