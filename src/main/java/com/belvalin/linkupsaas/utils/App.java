/*
 * Application subclass that keeps the app's shared in-memory state: the conversation list, the
 * message list of the open chat, system conversations and a stack of live activities. onCreate
 * must run before any static helper, because it creates the lists, the app action and the JPush
 * setup that every helper touches. Message helpers match entries by tag, by equals or by
 * conversation id. Conversation helpers keep pinned entries (is_top 1) in front of the others.
 * AppExit empties the caches and finishes every tracked activity, and can optionally stop the
 * message service.
 */
package com.belvalin.linkupsaas.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.AppAction;
import com.belvalin.linkupsaas.core.AppActionImpl;
import com.belvalin.linkupsaas.db.DBUtil;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.conv.SysConv;
import com.belvalin.linkupsaas.service.MsgService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class App extends Application {
    private static final String TAG = App.class.getSimpleName();
    /**
     * 应用全局Context
     */
    public static App application;
    /**
     * 会话列表
     */
    public static List<Conversation> convs;
    /**
     * 对话
     */
    public static LinkedList<Msg> chatMsg;
    public static String convId;
    /**
     * 系统推送
     */
    public static List<SysConv> sysConvs;
    /**
     * 是否在弹出tips
     */
    public static boolean showToast = true;
    /**
     * 活跃的页面
     */
    private static Stack<Activity> activityStack;
    /**
     * Created on first use by getDbUtil, since it needs the application instance set in onCreate.
     */
    private static DBUtil dbUtil;
    private static AppAction appAction;
    public static boolean newSchedule = false;

    public static AppAction getAppAction() {
        return appAction;
    }

    /**
     * Replaces the contents rather than the list object, so code that holds the chatMsg reference
     * sees the new messages; a null argument leaves the list empty.
     */
    public static void setMsg(List<Msg> msgs) {
        chatMsg.clear();
        if (msgs != null) chatMsg.addAll(msgs);
    }

    public static void addMsg(Msg data) {
        chatMsg.add(data);
    }

    /**
     * Replaces the first entry whose tag equals data's tag, with no guard for tag 0. If nothing
     * matches, the list is left unchanged.
     */
    public static void updateMsgProgress(Msg data) {
        int index = -1;
        for (int i = 0; i < chatMsg.size(); i++) {
            Msg msg = chatMsg.get(i);
            if (msg.getTag() == data.getTag()) {
                index = i;
                break;
            }
        }
        if (index != -1) chatMsg.set(index, data);
    }

    /**
     * Works from a snapshot so the equals pass below still sees the entries as they were. Example:
     * chatMsg [A(tag 5), B] where data has tag 5 and equals B; the tag pass gives [data, B], the
     * snapshot is refreshed, B matches, index 0 is removed giving [B], data takes B's auto_id and
     * replaces B, leaving [data].
     */
    public static void updateMsg(Msg data) {
        List<Msg> msgs = new ArrayList<>();
        msgs.addAll(chatMsg);
        int index = -1;
        if (data.getTag() != 0) {
            for (int i = 0; i < msgs.size(); i++) {
                Msg msg = msgs.get(i);
                if (msg.getTag() == data.getTag()) {
                    index = i;
                    chatMsg.set(index, data);
                    break;
                }
            }
        }

        if (index != -1) {
            msgs.clear();
            msgs.addAll(chatMsg);
        }
        // Without a msg_id only the tag match above applies. Another entry with the same msg_id
        // (not data itself, just placed by tag) takes data's place, and the tagged one goes.
        if (data.getMsg_id() == null) return;
        for (Msg msg : msgs) {
            if (msg != data && msg.equals(data)) {
                if (index != -1) chatMsg.remove(index);
                data.setAuto_id(msg.getAuto_id());
                index = chatMsg.indexOf(msg);
                if (index != -1) chatMsg.set(index, data);
                break;
            }
        }
    }

    /**
     * Only replaces an entry that is already present; an unknown system conversation is ignored,
     * not added.
     */
    public static void updateSysConv(SysConv sysConv) {

        int index = sysConvs.indexOf(sysConv);
        if (index != -1) {
            sysConvs.set(index, sysConv);
        }
    }

    /**
     * Builds a probe holding only the conversation id and lets indexOf in the overload below find
     * the matching entry.
     */
    public static void delConv(String convId) {

        Conversation conversation = new Conversation();
        conversation.setConv_id(convId);
        delConv(conversation);
    }

    public static void delConv(Conversation conv) {
        int index = convs.indexOf(conv);
        if (index != -1) convs.remove(index);
    }

    /**
     * Walks the snapshot from the end, so the last entry with a non-zero matching tag is removed.
     * Index i is valid for chatMsg because nothing is removed before the break.
     */
    public static void delMsgByTag(Msg data) {
        L.i("lcpDel", "要删除的:" + data.getTag());
        List<Msg> msgs = new ArrayList<>();
        msgs.addAll(chatMsg);
        for (int i = msgs.size() - 1; i >= 0; i--) {
            Msg msg = msgs.get(i);
            L.i("lcpDel", "比较的:" + msg.getTag());
            if (msg.getTag() != 0) {
                if (msg.getTag() == data.getTag()) {
                    chatMsg.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Matching uses Msg.equals, not the tag, so this removes the first entry equal to data.
     */
    public static void delMsgById(Msg data) {
        int index = chatMsg.indexOf(data);
        if (index != -1) chatMsg.remove(data);
    }

    public static DBUtil getDbUtil() {
        // Lazily obtains the DB helper with the application context, so it must not be called
        // before onCreate has set application.
        if (dbUtil == null) dbUtil = DBUtil.getDbUtil(application);
        return dbUtil;
    }

    /**
     * 判断是否在会话列表中有该会话
     */
    public static boolean isInConversation(Msg msg) {
        // The message is first merged into the open chat via newMsg, whether or not its
        // conversation is in the list.
        newMsg(msg);
        Conversation conv = new Conversation();
        conv.setConv_id(msg.getConv_id());
        int index = convs.indexOf(conv);
        if (index != -1) {
            Conversation conv1 = convs.get(index);
            conv1.setMsg(msg);
            conv1.setUnread_count(conv1.getUnread_count() + 1);
            convs.remove(index);
            // A non-pinned conversation goes before the first entry whose is_top is 0, right after
            // the pinned block; a pinned one goes to index 0. Example: [P1(top), P2(top), X(0)]
            // with conv1 unpinned becomes [P1, P2, conv1, X].
            if (conv1.getIs_top() != 1) {
                List<Conversation> temp = new ArrayList<>();
                temp.addAll(convs);
                boolean added = false;
                for (int i = 0; i < temp.size(); i++) {
                    Conversation item = temp.get(i);
                    if (item.getIs_top() == 0) {
                        convs.add(i, conv1);
                        added = true;
                        break;
                    }
                }
                // 没有非置顶会话时放到末尾
                if (!added) convs.add(conv1);
            } else convs.add(0, conv1);
            return true;
        }
        return false;
    }


    /**
     * 判断是否有新消息
     *
     * @param msg 新消息
     */
    public static void newMsg(Msg msg) {

        // The first message stands for the chat currently shown; when chatMsg is empty any message
        // is appended, and otherwise only messages with the same conv id are merged (equal ones
        // replaced, others appended). The incoming msg must have a non-null conv id when the list
        // is not empty.
        Msg currentMsg = null;
        if (chatMsg.size() > 0) {
            currentMsg = chatMsg.get(0);
        }

        if (currentMsg != null) {//当前会话界面
            if (msg.getConv_id().equals(currentMsg.getConv_id())) {
                int index = chatMsg.indexOf(msg);
                if (index != -1) {
                    chatMsg.set(index, msg);
                } else {
                    chatMsg.add(msg);
                }
            }
        } else {
            chatMsg.add(msg);
        }
    }

    /**
     * Removing an equal entry first keeps one entry per conversation; the conversation is then
     * placed by the same pinned-first rule as in isInConversation.
     */
    public static void addConv(Conversation conv) {
        int index = convs.indexOf(conv);
        if (index != -1) {
            convs.remove(index);
        }
        if (conv.getIs_top() != 1) {
            List<Conversation> temp = new ArrayList<>();
            temp.addAll(convs);
            boolean added = false;
            for (int i = 0; i < temp.size(); i++) {
                Conversation item = temp.get(i);
                if (item.getIs_top() == 0) {
                    convs.add(i, conv);
                    added = true;
                    break;
                }
            }
            // 没有非置顶会话时放到末尾
            if (!added) convs.add(conv);
        } else convs.add(0, conv);
    }

    /**
     * Linear scan by conversation id; a null id, or no match, returns null.
     */
    public static Conversation getConv(String convId) {
        if (convId != null) {
            for (Conversation conv : convs) {
                if (convId.equals(conv.getConv_id())) {
                    return conv;
                }
            }
        }

        return null;
    }

    /**
     * Resets the stored entry's unread count, not the argument's, and reports whether a matching
     * entry existed.
     */
    public static boolean setNoReadCount(Conversation conv) {
        if (conv != null) {
            int index = convs.indexOf(conv);
            if (index != -1) {
                Conversation con1 = convs.get(index);
                con1.setUnread_count(0);
                convs.set(index, con1);
                return true;
            }
        }
        return false;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public static Activity currentActivity() {
        // Returns the last pushed activity, or null when the stack is missing or empty.
        return activityStack != null && activityStack.size() != 0 ? activityStack.lastElement() : null;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        // Stack.lastElement throws when the stack is empty, so this must only be called while an
        // activity is tracked.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 是否含有主页面
     */
    public static boolean containsMainActivity() {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            // Matches by simple class name only, so any class named MainActivity in any package
            // counts.
            if (activityStack.get(i) != null && activityStack.get(i).getClass().getSimpleName().equals("MainActivity")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the activity from tracking before finishing it; a null argument does
            // nothing.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Finishes each non-null entry in stack order, then empties the stack in one step rather
        // than removing entries inside the loop.
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            if (activityStack.get(i) != null) {
                L.i("lcpFinish", activityStack.get(i).getLocalClassName());
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    //退出app
    public void AppExit() {
        AppExit(false);
    }

    public void AppExit(boolean stopService) {
        // With stopService, the message service is stopped and a null alias is passed to JPush
        // before the caches and activities are cleared.
        if (stopService) {
            stopService(new Intent(this, MsgService.class));
            JPushInterface.setAlias(this, null, null);
        }
        clear();
        // An exception while finishing activities is printed and swallowed, so AppExit itself
        // never throws from this step.
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        L.i(TAG, "onCreate");
        // JPush and the crash handler are set up before the shared state; the static lists, stack
        // and application field are ready only once this method returns.
        super.onCreate();
        initJpush();
        CrashHandler.getInstance().init(this);
        appAction = new AppActionImpl(this);
        application = this;
        activityStack = new Stack<>();
        chatMsg = new LinkedList<>();
        convs = new ArrayList<>();
        sysConvs = new ArrayList<>();
        CommonUtil.getNetState(this);
        //注册activity生命周期管理类
        registerActivityLifecycleCallbacks(new LinkupLifecycle());

    }

    private void initJpush() {
        JPushInterface.init(this);     		// 初始化 JPush
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        // On Lollipop and later the white logo is used as the status-bar icon, on older releases
        // the normal logo; the builder is registered under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.statusBarDrawable = R.drawable.logo_white;
        } else builder.statusBarDrawable = R.drawable.logo;

        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    private void clear() {
        // Empties the three caches but keeps the list objects, so existing references stay valid.
        convs.clear();
        sysConvs.clear();
        chatMsg.clear();
    }
}
