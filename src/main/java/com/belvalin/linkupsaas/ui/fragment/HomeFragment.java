package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.ConvAdapter;
import com.belvalin.linkupsaas.adapter.SysConvAdapter;
import com.belvalin.linkupsaas.adapter.TodoAdapter;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.conv.ConvList;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.SysConv;
import com.belvalin.linkupsaas.model.event.MessageEvent;
import com.belvalin.linkupsaas.model.todo.TodoStatis;
import com.belvalin.linkupsaas.ui.activity.ChatActivity;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.MsgActivity;
import com.belvalin.linkupsaas.ui.activity.NoticeActivity;
import com.belvalin.linkupsaas.ui.activity.ScheduleTodoActivity;
import com.belvalin.linkupsaas.ui.activity.SysConvActivity;
import com.belvalin.linkupsaas.ui.activity.TodoActivity;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.widget.recyclerview.DividerItemDecoration;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements TodoAdapter.ItemClickListener, ConvAdapter.ItemClickListener {
    /**
     * Set in onCreate, so the host must be MainActivity; it supplies appAction for every request
     * and receives the remind flag.
     */
    MainActivity activity;

    @BindView(R.id.recyclerView_todo)
    RecyclerView recyViewTodo;
    List<Integer[]> todos;
    TodoAdapter todoAdapter;

    @BindView(R.id.recyclerView_conv)
    RecyclerView recyViewConv;
    ConvAdapter convAdapter;

    @BindView(R.id.recyclerView_sysConv)
    RecyclerView recyViewSysConv;
    SysConvAdapter sysConvAdapter;

    /**
     * Both are created in setUpView, which runs from onCreateView, so they exist before onStart
     * posts the runnable.
     */
    Handler handler;
    Runnable runnable;

    private final int REQUEST_CHAT = 14; //聊天的请求码
    private final int REQUEST_SCHEDULE_TODO = 0; //日程待办的请求码
    private final int REQUEST_OTHER_TODO = 1; //非日程待办的请求码

    /**
     * Sent as search_type when MainActivity is reopened at index 1 for replies and mentions.
     */
    private final int REPLY_ME_TYPE = 7;
    private final int AT_ME_TYPE = 8;

    public HomeFragment() {
    }


    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting without delay makes the first fetch run right away; after that the runnable
        // reschedules itself.
        handler.post(runnable);
        // Registered only while started, so onMessageEvent never touches the adapter while the
        // fragment is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        // Removing the queued callback breaks the self-rescheduling loop; a request already sent
        // can still answer afterwards.
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        convAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);

        setUpView();

        return view;
    }

    private void getNetData() {
        // The two requests are independent, and each one calls setRemind when it answers, so the
        // flag uses the newest data from both.
        getTodo();
        getNetConv();
    }

    private void getTodo() {
        activity.appAction.getTodoStatis(new ActionCallbackListener<TodoStatis>() {
            @Override
            public void onResponse(TodoStatis data) {
                addTodo(data);

                // Replaced in place because sysConvAdapter was built on this same App.sysConvs
                // instance.
                App.sysConvs.clear();
                App.sysConvs.addAll(data.getSysconvs());
                sysConvAdapter.notifyDataSetChanged();

                setRemind();
            }
        });
    }

    private void getNetConv() {
        activity.appAction.getConvList(new ActionCallbackListener<ConvList>() {
            @Override
            public void onResponse(ConvList data) {
                // Replaced in place because convAdapter was built on this same App.convs instance.
                App.convs.clear();
                App.convs.addAll(data.getConvs());
                convAdapter.notifyDataSetChanged();

                setRemind();
            }
        });
    }

    private void addTodo(TodoStatis todo) {
        // Cleared first so each poll rebuilds the rows, and a type with count 0 gets no row. For
        // example, counts 3, 0, 0 and 5 give the rows {1,3} and {4,5}.
        todos.clear();
        if (todo.getType_1() != 0) {
            Integer[] data = new Integer[2];
            data[0] = 1;
            data[1] = todo.getType_1();
            todos.add(data);
        }
        if (todo.getType_2() != 0) {
            Integer[] data = new Integer[2];
            data[0] = 2;
            data[1] = todo.getType_2();
            todos.add(data);
        }
        if (todo.getType_3() != 0) {
            Integer[] data = new Integer[2];
            data[0] = 3;
            data[1] = todo.getType_3();
            todos.add(data);
        }
        if (todo.getType_4() != 0) {
            Integer[] data = new Integer[2];
            data[0] = 4;
            data[1] = todo.getType_4();
            todos.add(data);
        }

        todoAdapter.notifyDataSetChanged();
    }

    private void setUpView() {
        todos = new LinkedList<>();
        todoAdapter = new TodoAdapter(todos, this);

        recyViewTodo.setLayoutManager(new LinearLayoutManager(activity));
        recyViewTodo.setAdapter(todoAdapter);
        recyViewTodo.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        convAdapter = new ConvAdapter(activity, App.convs, this);
        recyViewConv.setLayoutManager(new LinearLayoutManager(activity));
        recyViewConv.setAdapter(convAdapter);
        recyViewConv.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        // The clicked item is cast to SysConv and passed whole to SysConvActivity under "sysconv".
        sysConvAdapter = new SysConvAdapter(App.sysConvs, item -> {
            startActivity(new Intent(activity, SysConvActivity.class).putExtra("sysconv", (SysConv)item));
        });
        recyViewSysConv.setLayoutManager(new LinearLayoutManager(activity));
        recyViewSysConv.setAdapter(sysConvAdapter);
        recyViewSysConv.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));

        // Each list leaves scrolling to its parent view.
        recyViewTodo.setNestedScrollingEnabled(false);
        recyViewConv.setNestedScrollingEnabled(false);
        recyViewSysConv.setNestedScrollingEnabled(false);

        handler = new Handler();
        // polls todos and conversations every 30 seconds
        runnable = new Runnable() {
            @Override
            public void run() {
                getNetData();
                handler.postDelayed(this, 30 * 1000);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws conversations from the shared list and recomputes the remind flag on every
        // resume, without waiting for the next poll.
        refresh();
    }

    @Override
    public void refresh() {
        convAdapter.notifyDataSetChanged();
        setRemind();
    }

    public void setRemind() {
        activity.setRemind(getRemind());
    }

    public boolean getRemind() {
        boolean result = true;
        for (Integer[] data : todos) {
            if(data[1] != 0) return result;
        }

        if (App.sysConvs.size() > 0) {
            return result;
        }

        for (Conversation conv : App.convs) {
            if (conv.getUnread_count() > 0) {
                return result;
            }
        }

        return false;
    }

    @Override
    public void onItemClick(int type) {
        if (type == 4) {
            startActivityForResult(new Intent(activity, ScheduleTodoActivity.class), REQUEST_SCHEDULE_TODO);
        } else {
            startActivityForResult(new Intent(activity, TodoActivity.class)
                    .putExtra("type", type), REQUEST_OTHER_TODO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only chat results are handled. The returned Conversation goes to App.setNoReadCount, and
        // the list is redrawn only when that call returns true.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHAT:
                    if (App.setNoReadCount((Conversation)data.getSerializableExtra("conv"))) {
                        convAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Called by noticeClick, convClick, replyMeClick and atMeClick before they navigate; msgClick
     * does not call it.
     */
    private void readConv(Conversation conv) {
        // App.showToast is switched off before the read request, whose callback is empty, so the
        // response is not acted on here.
        App.showToast = false;
        activity.appAction.readConv(conv.getConv_id(), new ActionCallbackListener<Conversation>() {
        });
    }

    @Override
    public void noticeClick(Conversation conv) {
        readConv(conv);

        startActivity(new Intent(activity, NoticeActivity.class)
                .putExtra("conv", conv));
    }

    @Override
    public void msgClick(int type, Conversation conv) {
        startActivity(new Intent(activity, MsgActivity.class)
                .putExtra("type", type)
                .putExtra("conv", conv));
    }

    @Override
    public void convClick(Conversation conv) {
        readConv(conv);

        // Started for result with REQUEST_CHAT so that onActivityResult can update unread counts
        // from the conversation the chat returns.
        startActivityForResult(new Intent(activity, ChatActivity.class)
                .putExtra("conv", conv), REQUEST_CHAT);
    }

    @Override
    public void replyMeClick(Conversation conv) {
        readConv(conv);

        // Reopens MainActivity at index 1 with search_type REPLY_ME_TYPE (7); atMeClick does the
        // same with AT_ME_TYPE (8).
        startActivity(new Intent(activity, MainActivity.class)
                .putExtra("index", 1)
                .putExtra("search_type", REPLY_ME_TYPE));
    }

    @Override
    public void atMeClick(Conversation conv) {
        readConv(conv);

        startActivity(new Intent(activity, MainActivity.class)
                .putExtra("index", 1)
                .putExtra("search_type", AT_ME_TYPE));
    }
}
