/*
 * Handles broadcasts from the JPush SDK, logging each one and, when the user taps a notification,
 * opening the screen that the notification refers to. onReceive stores the context in a field,
 * dumps the extras through printBundle, then branches on the action. Only the notification-opened
 * branch acts: it pulls a code and an id out of the extra string and passes them to startToIntent.
 * startToIntent chooses between relaunching the app through launch, reopening the current
 * activity, or starting MainActivity with a target activity stacked above it, chosen by the code.
 * launch reads the context field, so it works only after onReceive has set it.
 */
package com.belvalin.linkupsaas.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.belvalin.linkupsaas.model.Notice;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.todo.Todo;
import com.belvalin.linkupsaas.ui.activity.DeptConfirmActivity;
import com.belvalin.linkupsaas.ui.activity.GroupConfirmActivity;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.ScheduleConfirmActivity;
import com.belvalin.linkupsaas.ui.activity.ScheduleDetailActivity;
import com.belvalin.linkupsaas.ui.activity.TaskConfirmActivity;
import com.belvalin.linkupsaas.ui.activity.TaskDetailActivity;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.CommonUtil;
import com.belvalin.linkupsaas.utils.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private final static String TAG = "lcp JPush";
    /**
     * Set at the start of each onReceive and read by launch, which has no context parameter of its
     * own.
     */
    private Context context;

    /**
     * Builds a multi-line string of every extra for logging. The notification id and the
     * connection flag are read with their typed getters, the JSON extra is expanded into one line
     * per inner key, and any other key is read as a string. A JSON extra that fails to parse is
     * logged and contributes no lines.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra string is skipped so that no JSON parse is attempted.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					L.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					L.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
        }
        return sb.toString();
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
        // Must be stored before any branch runs, because launch reads this field instead of taking
        // a parameter.
        this.context = context;
        L.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            L.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            L.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            L.d(TAG, "[MyReceiver] 接收到推送下来的通知ID: " + notificationId);
            try {
                String Extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!TextUtils.isEmpty(Extra)) {
                    // Splitting on double quotes makes index 3 the first value of a flat JSON
                    // object: {"k":"0.3_42"} gives {, k, :, 0.3_42, }, so codeId is 0.3 and id is
                    // 42. Here the values are only logged, and an extra with too few pieces throws
                    // and is caught below.
                    String JsonStr[] = Extra.split("\"");
                    String[] values = JsonStr[3].split("_");
                    String codeId = values[0];
                    String id = values[1];
                    L.d(TAG, "[MyReceiver] onReceive - codeId:" + codeId + ",id:" + id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            L.d(TAG, "[MyReceiver] 用户点击打开了通知");
            //已接收推送通知
            int   notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String title=bundle.getString(JPushInterface.EXTRA_ALERT);

            try{
                String Extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if(!TextUtils.isEmpty(Extra))
                {
                    // Same parsing as on arrival; a malformed extra throws while indexing the
                    // split arrays, so neither the navigation nor the clear below runs.
                    String JsonStr[] = Extra.split("\"");
                    String[] values = JsonStr[3].split("_");
                    String codeId = values[0];
                    String Id= values[1];
       		    /*执行intent*/
                    startToIntent( context,notificationId, codeId, Id,title);
                    // Removes the tapped notification only after navigation has been started
                    // without an exception.
                    JPushInterface.clearNotificationById(context, notificationId);
                }
            }catch (Exception e){
                L.i("lcpJPush",e.toString());
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            L.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Read from the intent itself with false as the default when the flag is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            L.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            L.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
	}

	private void processCustomMessage(Context context, Bundle bundle) {
		
	}

    /**
     * True for null, empty or whitespace-only text; for example "  " trims to length 0 and gives
     * true.
     */
    private boolean isEmpty(String input) {
        return input == null || input.length() == 0 || input.trim().length() == 0;
    }

    private void startToIntent(Context context,int notificationId,String codeId,String detailId,String title){
        Todo todo = new Todo();
        todo.setTodo_id(detailId);
        final Notice notice = new Notice(notificationId,codeId,detailId,title);
        if (CommonUtil.isAppAlive(context)) {
            L.i("lcpJP", "进程是活的");
            // With the process alive but no activity in front, the app is relaunched as on a cold
            // start so the notice travels in the launch intent.
            if (App.currentActivity() == null) {
                L.i("lcpJP", "当前没有activity");
                launch(notice);
            } else if (!App.containsMainActivity()) {
                L.i("lcpJP", "主页面没有打开过");
                // Restarts whatever activity is current with the notice attached. CLEAR_TOP
                // removes activities above an existing copy of it, and NEW_TASK is needed because
                // a receiver context is not an activity.
                context.startActivity(new Intent(context, App.currentActivity().getClass()).putExtra("notification", notice).setFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                ));
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Intent toIntent = null;
                // Maps the code to a target: 0.1 DeptConfirmActivity with the title, 0.2
                // GroupConfirmActivity, 0.3 ScheduleDetailActivity, 0.4 TaskConfirmActivity, 0.5
                // ScheduleConfirmActivity and 0.6 TaskDetailActivity. Any other code leaves
                // toIntent null.
                if("0.1".equals(codeId))
                {
                    toIntent =new Intent(context, DeptConfirmActivity.class).putExtra("todo", todo).putExtra("title",title);
                }
                else if("0.2".equals(codeId))
                {
                    toIntent =new Intent(context,GroupConfirmActivity.class).putExtra("todo", todo);
                }
                else if("0.3".equals(codeId))
                {
                    Schedule schedule = new Schedule();
                    schedule.setCalendar_id(detailId);
                    toIntent = new Intent(context,ScheduleDetailActivity.class).putExtra("schedule", schedule);
                }
                else if("0.4".equals(codeId))
                {
                    toIntent = new Intent(context,TaskConfirmActivity.class).putExtra("todo", todo);
                }
                else if("0.5".equals(codeId))
                {
                    Schedule schedule = new Schedule();
                    schedule.setCalendar_id(detailId);
                    toIntent = new Intent(context,ScheduleConfirmActivity.class).putExtra("schedule", schedule);
                }
                else if("0.6".equals(codeId))
                {
                    Task task = new Task();
                    task.setTask_id(detailId);
                    toIntent = new Intent(context, TaskDetailActivity.class).putExtra("task", task);
                }

                // MainActivity goes first so it sits below the target and pressing back from the
                // target returns to it. With an unknown code only MainActivity is started.
                List<Intent> list = new ArrayList<>();
                list.add(intent);

                if (toIntent != null) {
                    toIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    list.add(toIntent);
                }
                Intent[] intents = new Intent[list.size()];
                list.toArray(intents);
                context.startActivities(intents);
            }
        } else {
            L.i("lcpJP", "进程是死的");
            launch(notice);
        }
    }
    
    private void launch(Notice notice){
        L.i("lcpJP","启动应用啦");
        // Uses the package's launcher intent so the app starts at its normal entry point with the
        // notice as an extra.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.belvalin.linkupsaas");
        launch.putExtra("notification", notice);
        context.startActivity(launch);
    }

}
