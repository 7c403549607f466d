/*
 * Hosts the app's main screen: a bottom bar of five top-level tabs, each backed by a fragment,
 * plus two-way sub-tabs for the task and schedule tabs and a floating action button that opens a
 * scaled overlay menu of create actions. Bottom-bar and sub-tab clicks go through
 * setBottomBarIndex, setTaskIndex and setScheduleIndex, which update selection and titles and then
 * call switchFragment. switchFragment reuses a fragment by a tag built from currentIndex and the
 * sub-index, or creates one, and hides lastFragment. The fields currentIndex, taskIndex,
 * scheduleIndex, lastFragment and the pending post and searchType are shared across these steps.
 * Launch, new-intent and activity-result paths all drive the same methods, and indexes are saved
 * and restored across recreation.
 */
package com.belvalin.linkupsaas.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.Notice;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.todo.Todo;
import com.belvalin.linkupsaas.model.user.Device;
import com.belvalin.linkupsaas.ui.fragment.BaseFragment;
import com.belvalin.linkupsaas.ui.fragment.HomeFragment;
import com.belvalin.linkupsaas.ui.fragment.MoreFragment;
import com.belvalin.linkupsaas.ui.fragment.PostFragment;
import com.belvalin.linkupsaas.ui.fragment.ProjectsFragment;
import com.belvalin.linkupsaas.ui.fragment.ScheduleColleagueFragment;
import com.belvalin.linkupsaas.ui.fragment.ScheduleMyFragment;
import com.belvalin.linkupsaas.ui.fragment.TasksFragment;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.CommonUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.FloatingViewGroup;
import com.belvalin.linkupsaas.widget.recyclerview.CircleTransform;

import org.joda.time.LocalDate;

public class MainActivity extends BaseActivity {

    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to pick
     * which tab to show.
     */
    final private int REQUEST_NEW_TASK = 30;
    final private int REQUEST_NEW_PROJECT = 31;
    final private int REQUEST_NEW_SCHEDULE = 40;

    final private int INDEX_INVALID = -1;//不存在的index
    /**
     * Top-level indexes are both child positions in llBottomBar and positions in names, so they
     * must stay aligned with the layout and the array.
     */
    final private int INDEX_HOME = 0;
    final private int INDEX_POST = 1;
    final private int INDEX_TASK = 2;
    /**
     * Second-level indexes are child positions inside llTaskTitle or llScheduleTitle;
     * INDEX_TASK_UP and INDEX_SCHEDULE_MY share the value 0 but refer to different containers.
     */
    final private int INDEX_TASK_UP = 0;
    final private int INDEX_PROJECT_UP = 1;
    final private int INDEX_SCHEDULE = 3;
    final private int INDEX_SCHEDULE_MY = 0;
    final private int INDEX_SCHEDULE_COLLEAGUE = 1;
    final private int INDEX_MORE = 4;

    @BindView(R.id.image_me)
    ImageView imageMe;
    @BindView(R.id.fvg_more)
    FloatingViewGroup fvgMore;
    @BindView(R.id.fab_function)
    FloatingActionButton fabFunction;
    @BindView(R.id.fl_home_remind)
    FrameLayout flHomeRemind;
    @BindView(R.id.ll_bottom_bar)
    LinearLayout llBottomBar;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.ll_task_title)
    LinearLayout llTaskTitle;
    @BindView(R.id.ll_schedule_title)
    LinearLayout llScheduleTitle;

    /**
     * Indexed by the top-level tab index, so it needs an entry for every bottom-bar child that can
     * be selected.
     */
    @BindArray(R.array.bottom_bar_name)
    String[] names;

    /**
     * Holds -1 until a tab is first chosen; together with taskIndex or scheduleIndex it forms the
     * fragment tag.
     */
    int currentIndex;//主页底部导航的Index
    BaseFragment lastFragment;//最后的那个fragment
    int taskIndex;//任务列表（项目和任务）的index
    int scheduleIndex;//课程表（我的和同事）的index

    int statusBarHeight;//状态栏高度
    /**
     * wh[0] is used as the menu's horizontal pivot and wh[1] as both its vertical pivot base and
     * the distance the action button slides off screen.
     */
    int[] wh;
    /**
     * Tracks whether the action button is slid into view, so translateFunction animates only when
     * the requested state differs.
     */
    boolean funcVisible = true;
    /**
     * True while the overlay menu is open or opening; the animation listeners read it to decide
     * the menu's final visibility.
     */
    private boolean showFunc = false;

    /**
     * Pending search type and post handed to the post tab once, then reset to 0 and null so a
     * later switch does not apply them again.
     */
    private int searchType = 0;
    private Post post = null;
    private boolean deviceSavePending = false;//设备保存失败，等待下次onResume重试
    /**
     * currentTime gates exit on back press within 2000 ms; currentTime2 gates the title double tap
     * within 1000 ms.
     */
    long currentTime, currentTime2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        checkReadPhonePermission();//手机权限
        checkUpdate();//检查更新

        // Runs after ButterKnife.bind because init reads the bound views.
        init(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when the activity already exists and a new intent is delivered, so tab state must
        // be changed on the live screen.
        L.i("lcpIntent", getClass().getName() + ":不是首次创建");
        if (Intent.ACTION_SEND.equals(intent.getAction())) {//分享界面
            showShareChooseDialog(intent);
        } else {//通知或push
            int index = intent.getIntExtra("index", -1);//0首页 1帖子 2任务 3课程表 4更多
            // post and searchType are stored before the bar click below, so switchFragment can
            // pass them to the post tab when it switches there.
            post = (Post) intent.getSerializableExtra("post");//新帖返回
            searchType = intent.getIntExtra("search_type", 0);//返回
            // True when the requested tab differs from the visible one; for example currentIndex 0
            // with index 1 gives true and the post tab is selected by a click.
            boolean isIndex = currentIndex != index;
            if (index != -1 && isIndex) {
                // performClick goes through clickBtn, so the same selection and fragment logic as
                // a user tap is used.
                llBottomBar.getChildAt(index).performClick();
            }
            if (index == 1) {
                // When the post tab is already visible no switch happens, so the existing
                // PostFragment is given the post and search type directly.
                if (!isIndex) {
                    ((PostFragment) lastFragment).refresh(post, searchType);//refresh
                }
                post = null;
                searchType = 0;
            } else if (index == 2) {
                boolean isTask = intent.getBooleanExtra("task", false);
                // Child 0 selects the task list and child 1 the projects, based on the boolean
                // extra.
                llTaskTitle.getChildAt(isTask ? 0 : 1).performClick();
                // Refresh is called even when the click above created a new fragment, because
                // lastFragment by then points to the shown one.
                lastFragment.refresh();//refresh
            } else if (index == 3) {
                llScheduleTitle.getChildAt(0).performClick();
                lastFragment.refresh();//refresh
            }
        }
    }

    private void initGetIntent() {
        L.i("lcpIntent", getClass().getName() + ":首次创建");
        // Handles the launch intent; it is called from init after the first tab is set up, so any
        // detail screen opens above the main screen.
        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {//分享界面
            showShareChooseDialog(intent);
        } else {//通知或push
            Notice notice = (Notice) getIntent().getSerializableExtra("notification");
            if (notice != null) {
                String id = notice.getDetail_id();
                String codeId = notice.getCode_id();
                Todo todo = new Todo();
                todo.setTodo_id(id);

                Intent toIntent = null;
                if ("0.1".equals(codeId)) {//科室加入审批
                    toIntent = new Intent(context, DeptConfirmActivity.class).putExtra("todo", todo).putExtra("title", notice.getTitle());
                } else if ("0.2".equals(codeId)) {//群组加入审批
                    toIntent = new Intent(context, GroupConfirmActivity.class).putExtra("todo", todo);
                } else if ("0.3".equals(codeId)) {//日程详情
                    Schedule schedule = new Schedule();
                    schedule.setCalendar_id(id);
                    toIntent = new Intent(context, ScheduleDetailActivity.class).putExtra("schedule", schedule);
                } else if ("0.4".equals(codeId)) {//任务审批
                    toIntent = new Intent(context, TaskConfirmActivity.class).putExtra("todo", todo);
                } else if ("0.5".equals(codeId)) {//课程表审批
                    Schedule schedule = new Schedule();
                    schedule.setCalendar_id(id);
                    toIntent = new Intent(context, ScheduleConfirmActivity.class).putExtra("schedule", schedule);
                } else if ("0.6".equals(codeId)) {//任务详情
                    Task task = new Task();
                    task.setTask_id(id);
                    toIntent = new Intent(context, TaskDetailActivity.class).putExtra("task", task);
                }
                // A code id that matches no branch leaves toIntent null and nothing is started.
                if (toIntent != null) {
                    startActivity(toIntent);
                }
            }
        }
    }

    private void init(Bundle savedInstanceState) {
        wh = UIUtil.getWidthAndHeight(this);
        statusBarHeight = UIUtil.getStatusBarHeight(this);

        // A one-millisecond scale from 1 to 0 collapses the overlay menu at startup; with showFunc
        // false its end listener sets the menu GONE.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fvgMore, "scale", 1f, 0f).setDuration(1);
        animator.start();
        setFuncListener(animator);
        setListener();

        // On recreation the saved indexes are restored and the no-argument setBottomBarIndex
        // reapplies them; the two-argument form would see no change and do nothing.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("index");
            scheduleIndex = savedInstanceState.getInt("scheduleIndex");
            taskIndex = savedInstanceState.getInt("taskIndex");
            setBottomBarIndex();
        } else {
            // All indexes start at -1 so setBottomBarIndex(0, -1) sees a change from -1 to 0 and
            // shows the home tab.
            taskIndex = -1;
            scheduleIndex = -1;
            currentIndex = -1;
            setBottomBarIndex(0, -1);
        }

        initGetIntent();
    }

    private void setListener() {
        // The overlay consumes every touch and closes the menu if it is open, so taps never reach
        // the views beneath it.
        fvgMore.setOnTouchListener((view, motionEvent) -> {
            if (showFunc)
                hide(null);
            return true;
        });

        // Starting at 1 leaves child 0 without a click listener; children at positions with no
        // matching case get a listener that does nothing.
        for (int i = 1; i < fvgMore.getChildCount(); i++) {//不设置第一个
            // Copied into a local so the lambda captures a fixed value for each child.
            int index = i;
            fvgMore.getChildAt(i).setOnClickListener((view) -> {
                switch (index) {
                    case 1:
                        // Each action is passed to hide, which runs it only after the closing
                        // animation ends.
                        hide(() -> newSchedule());
                        break;
                    case 2:
                        hide(() -> newTask());
                        break;
                    case 3:
                        hide(() -> newPost());
                        break;
                    case 7:
                        hide(() -> newProject());
                        break;
                    case 8:
                        hide(() -> newChat());
                        break;
                }
            });
        }
    }

    final void newChat() {
        startActivity(new Intent(this, NewChatActivity.class));
    }

    final void newPost() {
        startActivity(new Intent(this, PostReplyActivity.class));
    }

    final void newSchedule() {
        // Started for a result so onActivityResult can switch to the schedule tab and refresh it;
        // chat and post are started without a result.
        startActivityForResult(new Intent(this, ScheduleNewActivity.class), REQUEST_NEW_SCHEDULE);
    }

    final void newTask() {
        startActivityForResult(new Intent(this, TaskNewActivity.class), REQUEST_NEW_TASK);
    }

    final void newProject() {
        startActivityForResult(new Intent(this, ProjectNewActivity.class), REQUEST_NEW_PROJECT);
    }

    private boolean switchFragment() {
        boolean result = false;
        FragmentManager fm = getSupportFragmentManager();
        boolean isTask = currentIndex == INDEX_TASK, isSchedule = currentIndex == INDEX_SCHEDULE;
        // Tag examples: home gives "0", task tab with projects gives "21", schedule tab with my
        // schedule gives "30"; other tabs append an empty string.
        String tag = String.valueOf(currentIndex) + (isTask ? taskIndex : isSchedule ? scheduleIndex : "");
        // A match means the fragment was created earlier in this activity or restored by the
        // fragment manager, so it is reused instead of recreated.
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment != null) {
            if (lastFragment != null) {
                if (fragment.isAdded()) {
                    ft.hide(lastFragment).show(fragment);
                } else {
                    ft.hide(lastFragment).add(R.id.fl_content, fragment, String.valueOf(tag));
                }
            } else {
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.add(R.id.fl_content, fragment, String.valueOf(tag));
                }
            }
            lastFragment = fragment;
            // A reused post tab still receives the pending post and search type, which are then
            // cleared.
            if (currentIndex == 1) {
                ((PostFragment) lastFragment).refresh(post, searchType);
                post = null;
                searchType = 0;
            }
            // commitAllowingStateLoss lets the switch happen even after the state has been saved,
            // as can occur from onNewIntent or onActivityResult.
            ft.commitAllowingStateLoss();
        } else {
            // Only reached when no fragment has this tag, so each tab and sub-tab combination is
            // created once and kept hidden afterwards.
            switch (currentIndex) {
                case INDEX_HOME:
                    fragment = HomeFragment.newInstance();
                    break;
                case INDEX_POST:
                    // The post is consumed at creation and cleared so the next switch to this tab
                    // does not show it again.
                    fragment = PostFragment.newInstance(post, searchType);
                    post = null;
                    searchType = 0;
                    break;
                case INDEX_TASK:
                    if (taskIndex == INDEX_TASK_UP)
                        fragment = TasksFragment.newInstance();
                    else
                        fragment = ProjectsFragment.newInstance();
                    break;
                case INDEX_SCHEDULE:
                    if (scheduleIndex == INDEX_SCHEDULE_MY)
                        fragment = ScheduleMyFragment.newInstance();
                    else
                        fragment = ScheduleColleagueFragment.newInstance();
                    break;
                case INDEX_MORE:
                    fragment = MoreFragment.newInstance();
                    break;
            }
            if (lastFragment == null)
                ft.add(R.id.fl_content, fragment, String.valueOf(tag));
            else
                ft.hide(lastFragment).add(R.id.fl_content, fragment, String.valueOf(tag));
            lastFragment = fragment;
            ft.commitAllowingStateLoss();
            L.i("lcpCrash", "switchFragment--end else");
            // true only when a new fragment was created; callers treat false as a reuse and
            // refresh the shown fragment themselves.
            result = true;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the open menu, then lets the visible fragment consume it, and only
        // then counts toward exiting.
        if (showFunc) {
            hide(null);
            return;
        }
        if (lastFragment.backPress()) {
            return;
        }
        // The first press shows a toast and stores the time; a second press within 2000 ms exits
        // the app through application.AppExit.
        if (System.currentTimeMillis() - currentTime > 2000) {
            currentTime = System.currentTimeMillis();
            UIUtil.showToast(context, "再按一次退出程序");
        } else {
            application.AppExit();
        }
    }

    @OnClick({R.id.fab_function, R.id.rl_avatar, R.id.rl_address, R.id.rl_me, R.id.rl_colleague, R.id.rl_task
            , R.id.rl_project, R.id.text_title, R.id.ll_home, R.id.ll_post, R.id.ll_task, R.id.ll_schedule, R.id.ll_more})
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.text_title://双击返回顶部
                // A first tap only stores the time; a second tap within 1000 ms scrolls the
                // visible fragment to the top.
                if (System.currentTimeMillis() - currentTime2 > 1000) {
                    currentTime2 = System.currentTimeMillis();
                } else {
                    if (lastFragment != null)
                        lastFragment.toTop();
                }
                break;
            case R.id.rl_avatar://点击头像
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.rl_me:
                setScheduleIndex(true, INDEX_SCHEDULE_MY);
                break;
            case R.id.rl_colleague:
                setScheduleIndex(true, INDEX_SCHEDULE_COLLEAGUE);
                break;
            case R.id.rl_task:
                setTaskIndex(true, INDEX_TASK_UP);
                break;
            case R.id.rl_project:
                setTaskIndex(true, INDEX_PROJECT_UP);
                break;
            case R.id.rl_address:
                startActivity(new Intent(this, AddressActivity.class));
                break;
            case R.id.ll_home:
                setBottomBarIndex(INDEX_HOME, INDEX_INVALID);
                break;
            case R.id.ll_post:
                setBottomBarIndex(INDEX_POST, INDEX_INVALID);
                break;
            case R.id.ll_task:
                // Reopens the last chosen sub-tab, or the first one when none has been chosen yet
                // (-1).
                setBottomBarIndex(INDEX_TASK, taskIndex != -1 ? taskIndex : 0);
                break;
            case R.id.ll_schedule:
                setBottomBarIndex(INDEX_SCHEDULE, scheduleIndex != -1 ? scheduleIndex : 0);
                break;
            case R.id.ll_more:
                setBottomBarIndex(INDEX_MORE, INDEX_INVALID);
                break;
            case R.id.fab_function:
                // On the post, task and schedule tabs the button runs the fragment's own new
                // action and the overlay menu is never opened.
                if (currentIndex == INDEX_POST || currentIndex == INDEX_TASK || currentIndex == INDEX_SCHEDULE) {
                    lastFragment.newAction();
                    return;
                }
                if (showFunc)
                    hide(null);
                else
                    show();
                break;
        }
    }

    /**
     * Callback run by hide after its closing animation ends.
     */
    interface FuncButtonClick {
        void onClick();
    }

    /**
     * Slides the action button down by wh[1] or back to 0 over 500 ms; repeated calls with the
     * same value are ignored so a running slide is not restarted.
     */
    public void translateFunction(boolean show) {
        if (funcVisible != show) {
            funcVisible = show;
            float startY, endY;
            if (show) {
                startY = wh[1];
                endY = 0f;
            } else {
                startY = 0f;
                endY = wh[1];
            }
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(fabFunction, "translationY", startY, endY).setDuration(500);
            objectAnimator.start();
        }
    }

    private void show() {
        // showFunc is set before starting so the animation listeners see the new state.
        showFunc = true;
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat("rotation", 0, -45f);
        // The button moves down by the bottom bar's current height while rotating to -45 degrees.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", 0, llBottomBar.getHeight());
        ObjectAnimator animatorFab = ObjectAnimator.ofPropertyValuesHolder(fabFunction, pvhR, pvhY).setDuration(200);
        ObjectAnimator animator = ObjectAnimator.ofFloat(fvgMore, "scale", 0f, 1f).setDuration(200);
        setFuncListener(animator);

        AnimatorSet animatorSet = new AnimatorSet();
        // The menu scales up only after the button animation finishes.
        animatorSet.play(animator).after(animatorFab);
        animatorSet.start();
    }

    private void hide(FuncButtonClick funcButtonClick) {
        // Cleared before the animations start so the menu's end listener hides it.
        showFunc = false;
        PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat("rotation", -45f, 0);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", llBottomBar.getHeight(), 0);
        ObjectAnimator animatorFab = ObjectAnimator.ofPropertyValuesHolder(fabFunction, pvhR, pvhY).setDuration(200);
        animatorFab.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The chosen action runs after the button returns, so a new screen opens only
                // after both parts of the close animation.
                if (funcButtonClick != null) {
                    funcButtonClick.onClick();
                }
            }
        });
        ObjectAnimator animator = ObjectAnimator.ofFloat(fvgMore, "scale", 1f, 0f).setDuration(200);
        setFuncListener(animator);

        AnimatorSet animatorSet = new AnimatorSet();
        // Reverse order of show: the menu shrinks first, then the button returns.
        animatorSet.play(animatorFab).after(animator);
        animatorSet.start();
    }

    private void setFuncListener(ObjectAnimator objectAnimator) {
        // Each frame resets the pivot to wh[0] and wh[1] minus the status bar height, so the menu
        // grows and shrinks from that point, and applies the animated value to both axes.
        objectAnimator.addUpdateListener((animation) -> {
            float cVal = (Float) animation.getAnimatedValue();
            fvgMore.setPivotX(wh[0]);
            fvgMore.setPivotY(wh[1] - statusBarHeight);
            fvgMore.setScaleX(cVal);
            fvgMore.setScaleY(cVal);
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // At the end the menu stays visible only when it was opened; a finished close sets
                // it GONE.
                if (showFunc) {
                    fvgMore.setVisibility(View.VISIBLE);
                } else {
                    fvgMore.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible at the start in both directions so the shrinking menu is still seen
                // while it closes.
                fvgMore.setVisibility(View.VISIBLE);
                if (showFunc) {
                    alpha(true, 0.9f);
                } else {
                    alpha(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (userDetail != null) {
            // Reloads the avatar in a circle each resume, so a change made in settings shows up on
            // return.
            Glide.with(this).load(userDetail.getAvatar()).transform(new CircleTransform(this)).into(imageMe);
        }

        // Marks the current fragment as visible again after returning to this screen.
        if (lastFragment != null)
            lastFragment.setUserVisibleHint(true);

        sendBroadcast(new Intent("com.belvalin.linkupsaas.receiver.NotificationReceiver.action_user_clear"));

        // Retries a device save that failed earlier; the flag is cleared first so a new failure
        // sets it again.
        if (deviceSavePending) {
            deviceSavePending = false;
            saveDevice();
        }
    }

    /**
     * Shows or hides the home reminder badge for the caller.
     */
    public void setRemind(boolean val) {
        flHomeRemind.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared App.chatMsg collection before the activity is destroyed.
        App.chatMsg.clear();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results switch tabs; for example a new task while the Tasks list is
        // already shown returns false, so the existing fragment is refreshed.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case REQUEST_NEW_TASK:
                    if (!setBottomBarIndex(INDEX_TASK, INDEX_TASK_UP))
                        lastFragment.refresh();
                    break;
                case REQUEST_NEW_PROJECT:
                    if (!setBottomBarIndex(INDEX_TASK, INDEX_PROJECT_UP))
                        lastFragment.refresh();
                    break;
                case REQUEST_NEW_SCHEDULE:
                    // Expects result data with a date extra, which is passed to the schedule list
                    // when it is refreshed rather than recreated.
                    LocalDate localDate = (LocalDate) data.getSerializableExtra("date");
                    if (!setBottomBarIndex(INDEX_SCHEDULE, INDEX_SCHEDULE_MY))
                        ((ScheduleMyFragment) lastFragment).refresh(localDate);
                    break;
            }
    }

    @Override
    public void readPhone() {
        // Sets the push alias to this device's UUID, then registers the device with the server.
        JPushInterface.setAlias(this, CommonUtil.getUUID(this), null);
        saveDevice();
    }

    private void saveDevice() {
        // The shared App.showToast flag is cleared before the request.
        App.showToast = false;
        appAction.saveDevice(new ActionCallbackListener<Device>() {
            @Override
            public void onError() {
                // A failed save is retried on the next onResume.
                deviceSavePending = true;
            }
        });
    }

    /**
     * 设置任务选项
     *
     * @param stop  true时连fragment一起切换
     * @param index index
     * @return 是否切换了fragment
     */
    private boolean setTaskIndex(boolean stop, int index) {
        // Returns false when the index is unchanged or stop is false; with stop false only the
        // title selection changes and the caller switches fragments.
        boolean result = false;
        if (taskIndex != index) {
            taskIndex = index;
            llTaskTitle.getChildAt(taskIndex).setSelected(true);
            // (index - 1) * -1 gives the other child: 0 becomes 1 and 1 becomes 0, so only the
            // values 0 and 1 are valid here.
            llTaskTitle.getChildAt((taskIndex - 1) * -1).setSelected(false);
            if (stop) result = switchFragment();
        }
        return result;
    }

    /**
     * 设置课程表选项
     *
     * @param stop  true时连fragment一起切换
     * @param index index
     * @return 是否切换了fragment
     */
    private boolean setScheduleIndex(boolean stop, int index) {
        // Same as setTaskIndex but for the schedule sub-tabs, with the same 0-or-1 rule for index.
        boolean result = false;
        if (scheduleIndex != index) {
            scheduleIndex = index;
            llScheduleTitle.getChildAt(scheduleIndex).setSelected(true);
            llScheduleTitle.getChildAt((scheduleIndex - 1) * -1).setSelected(false);
            if (stop) result = switchFragment();
        }
        return result;
    }

    /**
     * 设置为现在的index，防止再次点击时多次切换fragment
     *
     * @return 是否切换了fragment
     */
    private boolean setBottomBarIndex() {
        // Reapplies every piece of tab UI from the restored fields and always calls
        // switchFragment, even when nothing changed.
        for (int i = 0; i < llBottomBar.getChildCount(); i++) {
            llBottomBar.getChildAt(i).setSelected(false);
        }
        llBottomBar.getChildAt(currentIndex).setSelected(true);
        textTitle.setText(names[currentIndex]);
        textTitle.setVisibility(currentIndex == INDEX_TASK || currentIndex == INDEX_SCHEDULE ? View.GONE : View.VISIBLE);
        llTaskTitle.setVisibility(currentIndex == INDEX_TASK ? View.VISIBLE : View.GONE);
        llScheduleTitle.setVisibility(currentIndex == INDEX_SCHEDULE ? View.VISIBLE : View.GONE);

        // A sub-index of -1 means that tab was never opened, so its title selection is left alone.
        if (taskIndex != -1) {
            llTaskTitle.getChildAt(taskIndex).setSelected(true);
            llTaskTitle.getChildAt((taskIndex - 1) * -1).setSelected(false);
        }
        if (scheduleIndex != -1) {
            llScheduleTitle.getChildAt(scheduleIndex).setSelected(true);
            llScheduleTitle.getChildAt((scheduleIndex - 1) * -1).setSelected(false);
        }

        return switchFragment();
    }

    /**
     * 设置更改后的index，防止再次点击时多次切换fragment
     *
     * @param index      首页底部index
     * @param secondIndex 二级的index
     * @return 是否切换了底层fragment
     */
    private boolean setBottomBarIndex(int index, int secondIndex) {
        // Trace from home with taskIndex -1, tapping tasks: index 2 and second index 0 differ,
        // setTaskIndex(false, 0) selects the title, then switchFragment runs once with tag "20".
        boolean result = false;
        if (currentIndex != index) {
            for (int i = 0; i < llBottomBar.getChildCount(); i++) {
                llBottomBar.getChildAt(i).setSelected(false);
            }
            llBottomBar.getChildAt(index).setSelected(true);
            textTitle.setText(names[index]);
            textTitle.setVisibility(index == INDEX_TASK || index == INDEX_SCHEDULE ? View.GONE : View.VISIBLE);
            llTaskTitle.setVisibility(index == INDEX_TASK ? View.VISIBLE : View.GONE);
            llScheduleTitle.setVisibility(index == INDEX_SCHEDULE ? View.VISIBLE : View.GONE);
            // Set before the sub-index and switchFragment calls because the fragment tag is built
            // from currentIndex.
            currentIndex = index;

            //是否存在不一样的二级index
            if (index == INDEX_TASK && secondIndex != taskIndex) {
                setTaskIndex(false, secondIndex);
            } else if (index == INDEX_SCHEDULE && secondIndex != scheduleIndex) {
                setScheduleIndex(false, secondIndex);
            }
            result = switchFragment();
        } else {
            // Same tab: only a different sub-index switches fragments; the same sub-index returns
            // false and changes nothing.
            if (index == INDEX_TASK && secondIndex != taskIndex) {
                result = setTaskIndex(true, secondIndex);
            } else if (index == INDEX_SCHEDULE && secondIndex != scheduleIndex) {
                result = setScheduleIndex(true, secondIndex);
            }
        }
        return result;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        L.i("lcpC", "onSavedInstanceState");
        //记录index
        outState.putInt("index", currentIndex);
        outState.putInt("scheduleIndex", scheduleIndex);
        outState.putInt("taskIndex", taskIndex);
        super.onSaveInstanceState(outState);
    }
}
