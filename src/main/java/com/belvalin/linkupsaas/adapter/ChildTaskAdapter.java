/*
 * Binds sub-task rows: a task with complete_status 1 counts as finished and gets strike-through
 * text, the finished color and the finished icon, while each row also shows a completed-of-total
 * children count. A tap on the finish area goes to the OnFinishListener given through setListener,
 * which may be set after construction or not at all.
 */
package com.belvalin.linkupsaas.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.task.Task;

import java.util.List;

/**
 * 子任务Adapter
 */
public class ChildTaskAdapter extends QuickAdapter<Task> {

  int[] textColor;
  String format;
  OnFinishListener listener;

  public ChildTaskAdapter(Context context, List<Task> data) {
    super(R.layout.item_child_task, data);
    // The format receives two values, completed then total children; a task with 2 of 5 children
    // done passes 2 and 5.
    format = context.getString(R.string.task_child_percent);
    textColor = new int[]{
        ContextCompat.getColor(context, R.color.kc_text_color),   //未完成颜色
        ContextCompat.getColor(context, R.color.text_2)           //已完成颜色
    };
  }

  public void setListener(OnFinishListener listener) {
    this.listener = listener;
  }

  @Override protected void convert(BaseViewHolder holder, Task task) {
    //任务是否完成
    boolean finish = task.getComplete_status() == 1;
    //设置任务标题
    TextView textName = (TextView) holder.getView(R.id.text_name);
    // The strike-through flag is set or cleared, so a reused row loses the strike-through again when
    // its task is unfinished.
    textName.setPaintFlags(finish ? textName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
        : textName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    textName.setTextColor(finish ? textColor[1] : textColor[0]);

    holder.setText(R.id.text_name, task.getName())
        .setImageResource(R.id.image_finish, finish ? R.drawable.renwu_icon_finish : R.drawable.renwu_icon_choose)
        .setText(R.id.text_num, String.format(format, task.getComplete_children(), task.getChildren_num()))
        .setOnClickListener(R.id.rl_finish, new View.OnClickListener() {
          @Override public void onClick(View view) {
            // The listener is read at tap time, so one set later still applies; with none set,
            // taps do nothing.
            if (listener != null) {
              listener.finish(task);
            }
          }
        });

    RelativeLayout rlChild = (RelativeLayout) holder.getView(R.id.rl_num);
    // INVISIBLE rather than GONE keeps the count area's layout space for tasks with no children.
    rlChild.setVisibility(task.getChildren_num() == 0 ? View.INVISIBLE : View.VISIBLE);
  }

  public interface OnFinishListener {
    void finish(Task task);
  }
}
