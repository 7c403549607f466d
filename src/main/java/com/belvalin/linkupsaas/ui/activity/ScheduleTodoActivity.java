/*
 * Shows a pull-to-refresh list of the schedules that appAction.calTbc returns through getTodos().
 * getData refills the schedules list in place and notifies the adapter, and the refresh spinner
 * stays on for the whole request. Tapping a row opens ScheduleConfirmActivity for a result. On
 * RESULT_OK the returned schedule is dropped from the list by calendar id, and then the whole list
 * is fetched again.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.QuickAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.schedule.ScheduleList2;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class ScheduleTodoActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.swipe)
    SwipeRefreshLayout refreshLayout;

    List<Schedule> schedules;

    QuickAdapter<Schedule> adapter;

    /**
     * Request code that lets onActivityResult tell the confirm screen's result apart from any
     * other.
     */
    private final int REQUEST_SCHEDULE_CONFIRM = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_todo);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        refreshLayout.setColorSchemeResources(R.color.main_blue);
        schedules = new ArrayList<>();
        adapter = new QuickAdapter<Schedule>(R.layout.item_schedule_todo, schedules) {
            @Override
            protected void convert(BaseViewHolder holder, Schedule item) {
                String pattern = "YYYY-MM-dd HH:mm:ss";
                // start_time must match the pattern exactly, or Joda's parse throws
                // IllegalArgumentException while the row is bound; the parsed value is then shown
                // without seconds.
                DateTime date = DateTime.parse(item.getStart_time(), DateTimeFormat.forPattern(pattern));
                Glide.with(mContext).load(item.getCreate_user().getAvatar()).transform(new CircleTransform(mContext)).into((ImageView) holder.getView(R.id.image_avatar));
                holder.setText(R.id.text_schedule_name, getString(item.getName()))
                        .setText(R.id.text_schedule_time, getString(date.toString("YYYY-MM-dd HH:mm")));
            }
        };
        adapter.setOnRecyclerViewItemClickListener((view, i) -> {
            Schedule item = adapter.getData().get(i);
            startActivityForResult(new Intent(context, ScheduleConfirmActivity.class).putExtra("schedule", (Serializable) item), REQUEST_SCHEDULE_CONFIRM);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        refreshLayout.setOnRefreshListener(() -> getData());
        // post queues the first load on the view's message queue, so setRefreshing(true) runs once
        // the layout is attached; pulling down later calls getData directly.
        refreshLayout.post(() -> getData());
    }

    final void getData() {
        // The spinner goes on before the request and is turned off only in onFinal.
        refreshLayout.setRefreshing(true);

        appAction.calTbc(new ActionCallbackListener<ScheduleList2>() {
            @Override
            public void onResponse(ScheduleList2 data) {
                // Clearing first makes each refresh replace the rows instead of adding duplicates.
                schedules.clear();
                schedules.addAll(data.getTodos());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                // On failure the previous rows stay on screen, and the toast asks the user to pull
                // down to retry.
                UIUtil.showToast(context, "加载失败,下拉重新加载");
            }

            @Override
            public void onFinal() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirm screen must return the handled schedule under the same "schedule" key,
        // because its calendar id picks the row to drop.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SCHEDULE_CONFIRM) {
            // 移除已处理的待办后重新加载
            Schedule schedule = (Schedule) data.getSerializableExtra("schedule");
            for (Schedule s1 : schedules) {
                if (schedule.getCalendar_id().equals(s1.getCalendar_id())) {
                    // The break right after remove stops the for-each before it moves on over the
                    // changed list, which would otherwise throw ConcurrentModificationException;
                    // only the first matching id is removed.
                    schedules.remove(s1);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            getData();
        }
    }

}
