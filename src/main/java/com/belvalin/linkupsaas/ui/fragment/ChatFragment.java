/*
 * Runs one chat conversation screen. It reads the conversation from the fragment arguments, loads
 * its history into the shared App message list, and shows that list through the message list
 * widget, paging older messages in on pull-to-refresh. Text is sent at once. Photos, picked
 * images, location snapshots, voice clips, videos and files are uploaded first, and the returned
 * file record is attached before the message is sent; status and progress go back into the shared
 * list and the view is refreshed. Long-press menus copy, forward or recall messages, and for chat
 * types 5 and 6 the input menu can also start, transfer or stop a service session.
 */
package com.belvalin.linkupsaas.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.core.ActionCallbackListener;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.conv.MsgList;
import com.belvalin.linkupsaas.model.emoji.Emojicon;
import com.belvalin.linkupsaas.model.event.MessageEvent;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.BaseActivity;
import com.belvalin.linkupsaas.ui.activity.ChatActivity;
import com.belvalin.linkupsaas.ui.activity.ChatDetailActivity;
import com.belvalin.linkupsaas.ui.activity.ImageGridActivity;
import com.belvalin.linkupsaas.ui.activity.ShareChatInnerActivity;
import com.belvalin.linkupsaas.ui.activity.ShareKMActivity;
import com.belvalin.linkupsaas.ui.activity.ShareTaskInnerActivity;
import com.belvalin.linkupsaas.ui.activity.SysMemberActivity;
import com.belvalin.linkupsaas.ui.activity.UserPageActivity;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.CommonUtil;
import com.belvalin.linkupsaas.utils.CompressUtil;
import com.belvalin.linkupsaas.utils.FileUtil;
import com.belvalin.linkupsaas.utils.L;
import com.belvalin.linkupsaas.utils.PathUtil;
import com.belvalin.linkupsaas.utils.TimeUtil;
import com.belvalin.linkupsaas.utils.UIUtil;
import com.belvalin.linkupsaas.widget.chat.ChatExtendMenu;
import com.belvalin.linkupsaas.widget.chat.ChatInputMenu;
import com.belvalin.linkupsaas.widget.chat.ChatMessageList;
import com.belvalin.linkupsaas.widget.chat.TitleBar;
import com.belvalin.linkupsaas.widget.chat.VoiceRecorderView;
import com.belvalin.linkupsaas.widget.dialog.BottomSheetTable;
import com.belvalin.linkupsaas.widget.popupwindow.PopupList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 聊天界面
 */
public class ChatFragment extends Fragment {
    /**
     * Request codes for screens started from this fragment; onActivityResult matches these along
     * with the literal codes 401 to 405.
     */
    private static final int REQUEST_USER_DETAIL = 8;
    private static final int REQUEST_CODE_CONV_DETAIL = 13;
    private static final int REQUEST_CODE_SYS_MEMBER = 21;

    /**
     * Ids given to the input menu for each extend-menu item; MyItemClickListener switches on them
     * to pick which permission check to ask the activity for.
     */
    private static final int ITEM_TAKE_PHOTO = 1;
    private static final int ITEM_IMAGE = 2;
    private static final int ITEM_LOCATION = 3;
    private static final int ITEM_VIDEO = 4;
    private static final int ITEM_FILE = 5;

    /**
     * Service states for chat types 5 and 6, chosen in initData and passed to
     * setCustomPrimaryMenuService.
     */
    private final int TYPE_NOT_SUPPORT = 0;
    private final int TYPE_NOT_START = 1;
    private final int TYPE_HAS_START = 2;

    protected static final String TAG = "ChatFragment";
    @BindView(R.id.input_menu)
    ChatInputMenu inputMenu;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.message_list)
    ChatMessageList msgListLayout;
    @BindView(R.id.voice_recorder)
    VoiceRecorderView voiceRecorderView;

    /**
     * Long-press menu labels. The popup handler acts by position, so each array's order must match
     * the switch cases in setListItemClickListener.
     */
    @BindArray(R.array.share_text)
    String[] popText;
    @BindArray(R.array.share_file)
    String[] popFile;
    @BindArray(R.array.share_file_other)
    String[] popFileOther;
    @BindArray(R.array.share_text_other)
    String[] popTextOther;
    /**
     * Set in initData; every server call goes through its appAction, so nothing that uses it may
     * run before onActivityCreated.
     */
    private ChatActivity activity;
    /**
     * Path the camera writes to; set by takePhoto, read when request 401 returns, and cleared if
     * launching the camera throws.
     */
    private String takePhotoPath;
    private InputMethodManager inputManager;
    /**
     * Guards the refreshes of msgListLayout; it becomes true only once onMessageListInit has
     * initialised the widget.
     */
    private boolean isMessageListInited = false;// 信息列表OnCreate标记

    private ListView listView;// 信息列表
    /**
     * True while a pull-to-refresh page request is in flight, so a second pull cannot start an
     * overlapping request; cleared in that request's onFinal.
     */
    private boolean isLoading;// 下拉刷新的加载中

    /**
     * Compared with the size of each returned page; a shorter page marks the history as exhausted.
     */
    private int pageSize = 20;// 每页数据条数
    private boolean haveMoreData = true;// 是否有更多数据

    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    protected MyItemClickListener extendMenuItemClickListener;
    /**
     * The four item arrays are parallel: index i of each describes one extend-menu item, so they
     * must keep the same length and order.
     */
    private int[] itemStrings = {R.string.attach_picture, R.string.attach_take_pic,
            R.string.attach_location, R.string.attach_video, R.string.attach_file};
    private int[] itemBgs = {R.drawable.bg_tool_pic,
            R.drawable.bg_tool_photo, R.drawable.bg_tool_position,
            R.drawable.bg_tool_video, R.drawable.bg_tool_file};

    private int[] itemDrawables = {R.drawable.tool_pic,
            R.drawable.tool_photo, R.drawable.tool_position,
            R.drawable.tool_video, R.drawable.tool_file};

    private int[] itemIds = {ITEM_IMAGE, ITEM_TAKE_PHOTO, ITEM_LOCATION,
            ITEM_VIDEO, ITEM_FILE};

    /**
     * Shared by both upload paths and sendMessage. Several callbacks read this field when they
     * run, not when their request started, so a later upload or send replaces the message that
     * those callbacks update.
     */
    private Msg lastMsg;// 当前上传发送信息
    /**
     * Compared with literal values in initData, initView and setUpView to choose the service menu
     * and the title-bar icon.
     */
    protected int chatType;// 聊天类型
    protected String convId;
    protected String sysConvId;
    /**
     * From the "fromSearch" argument. When true, history loads through the 100-message request and
     * refreshes seek to position 0 instead of selecting the last message.
     */
    boolean fromMsgSearch;

    /**
     * Assigned only for chat types 5 and 6; otherwise it keeps 0, the same value as
     * TYPE_NOT_SUPPORT.
     */
    private int serviceType;

    private String convName;
    /**
     * Set true only by recordAudio; until then, pressing the speak button only asks the activity
     * to check the record permission.
     */
    private boolean hasRecordPermission = false;

    /**
     * Taken from the conversation's latest message in initData and used as the starting point of
     * the first history request; stays 0 when the conversation or its message is absent.
     */
    private int autoId = 0;

    SwipeRefreshLayout swipeLayout;


    /**
     * Copies the intent extras into the arguments, where initData reads "conv", "fromSearch" and
     * "is_support"; the intent must carry extras, since initData reads the bundle without a null
     * check.
     */
    public static ChatFragment newInstance(Intent convItent) {
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(convItent.getExtras());
        return chatFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView reads chatType and serviceType set by initData, and setUpView
        // uses convName and the listeners initView wires.
        initData();
        initView();
        setUpView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Binds the annotated views and string arrays; they stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    protected void hideKeyboard() {
        // The keyboard is hidden only when some view has focus, because hideSoftInputFromWindow
        // needs that view's window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public void onBackPressed() {
        // The activity finishes only when the input menu's onBackPressed returns true; otherwise
        // this method does nothing more.
        if (inputMenu.onBackPressed()) {
            activity.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so message events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
        // A new location client is built on every start and destroyed on every stop, so
        // getLocation does nothing while the fragment is stopped.
        initLocation();
    }

    private void initLocation() {
        locationClient = new AMapLocationClient(activity.application);
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        locationOption.setOnceLocation(true);
        //设置http访问超时时间
        locationOption.setHttpTimeOut(5000);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        // In single-shot mode the client reports once. Error code 0 stops it and turns the
        // coordinates into a map image; any other code, or a null result, only shows a toast.
        locationClient.setLocationListener(location -> {
            if (location != null) {
                if (location.getErrorCode() == 0) {
                    locationClient.stopLocation();
                    updateLocation(location);
                } else {
                    UIUtil.showToast(activity, "定位失败");
                }
            } else {
                UIUtil.showToast(activity, "定位失败");
            }
        });
    }

    private void updateLocation(Location location) {
        // Sends longitude then latitude and expects image bytes back; a null body shows a toast
        // instead of saving.
        activity.appAction.getLocation(location.getLongitude(), location.getLatitude(), new ActionCallbackListener<byte[]>() {
            @Override
            public void onResponse(byte[] data) {
                if (data != null) {
                    saveLocationFile(data);
                } else {
                    UIUtil.showToast(ChatFragment.this.activity, "获取定位图片失败");
                }
            }
        });
    }

    /**
     * 保存定位图片
     *
     * @param data
     */
    private void saveLocationFile(byte[] data) {
        // The millisecond timestamp keeps each snapshot name distinct, giving names of the form
        // location<millis>.png.
        String imgPath = PathUtil.getInstance().getImagePath() + "/location" + System.currentTimeMillis() + ".png";
        boolean result = FileUtil.saveBytesToFile(data, imgPath);
        if (result) {
            // The snapshot goes out as type 1, so it is compressed like a photo, and the same path
            // serves as both the file and its thumbnail.
            upload(imgPath, imgPath, 1);
        } else {
            UIUtil.showToast(activity, "保存定位图片失败");
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        if (locationClient != null) {
            locationClient.onDestroy();

            locationClient = null;
            locationOption = null;
        }
        super.onStop();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Acts only on events for this conversation, and only refreshes the widget; it does not
        // add the event's message to the list itself.
        if (event.getMsg().getConv_id().equals(convId)) {
            if (fromMsgSearch) {
                msgListLayout.refreshSeekTo(0);
            } else {
                msgListLayout.refreshSelectLast();
            }
        }
    }


    private void startService() {
        activity.showDialogWithoutCancel("正在开始服务");
        activity.appAction.createSysStaff(convId, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation conv) {
                // Success only switches the input menu to its started state; onFinal closes the
                // progress dialog after success or failure.
                inputMenu.hasStartService();
            }

            @Override
            public void onError() {
                UIUtil.showToast(activity, "开始服务失败");
            }

            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }

    private void transferService(String userId) {
        activity.showDialogWithoutCancel("正在转交服务");
        activity.appAction.transferConv(convId, userId, new ActionCallbackListener<Conversation>() {
            @Override
            public void onResponse(Conversation conv) {
                // On success the conversation is removed through App.delConv and the activity
                // finishes; a failure leaves the screen open with a toast.
                UIUtil.showToast(activity, "转交服务成功");
                App.delConv(convId);
                activity.finish(true);
            }

            @Override
            public void onError() {
                UIUtil.showToast(activity, "转交服务失败");
            }

            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }

    private void stopService() {
        activity.showDialogWithoutCancel("正在结束服务");

        // Same pattern as transferService: success removes the conversation and finishes the
        // activity, and the dialog closes in onFinal either way.
        activity.appAction.stopConv(convId, new ActionCallbackListener<Conversation>() {

            @Override
            public void onResponse(Conversation data) {
                UIUtil.showToast(activity, "服务已结束");
                App.delConv(convId);
                activity.finish(true);
            }

            @Override
            public void onError() {
                UIUtil.showToast(activity, "服务结束失败");
            }

            @Override
            public void onFinal() {
                activity.dismissDialog();
            }
        });
    }

    private void getConvHistory() {
        // Search entries use the longer request, and there an error still calls getHistoryData
        // with null so both outcomes end in the same place; the normal request defines only
        // onResponse.
        if (fromMsgSearch) {
            activity.appAction.getConvHistory(convId, autoId, 100, 2, new ActionCallbackListener<MsgList>() {

                @Override
                public void onResponse(MsgList data) {
                    getHistoryData(data);
                }

                @Override
                public void onError() {
                    getHistoryData(null);
                }
            });
        } else {
            activity.appAction.getConvHistory(convId, autoId, new ActionCallbackListener<MsgList>() {

                @Override
                public void onResponse(MsgList data) {
                    getHistoryData(data);
                }
            });
        }
    }

    /**
     * Puts a page of history into the shared list.
     *
     * @param data
     * @param add true puts the page at index 0 of the shared list, false replaces the whole list
     */
    private void putHistoryMsgs(MsgList data, boolean add) {
        List<Msg> msgs = data.getMsgs();

        // Inserting at index 0 puts a page fetched by pull-to-refresh ahead of the messages
        // already in the list.
        if (add) {
            App.chatMsg.addAll(0, msgs);
        } else {
            App.setMsg(msgs);
        }
    }

    private void getHistoryData(MsgList data) {
        // An empty or failed result leaves the shared list untouched, so messages already there
        // stay on screen.
        if (data != null && data.getMsgs().size() != 0) {
            putHistoryMsgs(data, false);
            if (fromMsgSearch) {
                msgListLayout.refreshSeekTo(0);
            } else {
                msgListLayout.refreshSelectLast();
            }
        }
    }

    private void initData() {
        // The cast has no check, so this fragment can only be hosted by ChatActivity.
        activity = ((ChatActivity) getActivity());

        Bundle arguments = getArguments();
        // Both flags default to false when the caller does not supply them.
        fromMsgSearch = arguments.getBoolean("fromSearch", false);
        boolean isSupport = arguments.getBoolean("is_support", false);

        Conversation conv = (Conversation) arguments.getSerializable("conv");

        if (conv != null) {
            convName = conv.getConv_name();

            chatType = conv.getConv_type();
            convId = conv.getConv_id();
            sysConvId = conv.getSysconv_id();

            Msg convMsg = conv.getMsg();

            if (convMsg != null) {
                autoId = convMsg.getAuto_id();
            }
        }
        // For chat types 5 and 6, the current user being the conversation's sysconv_user means the
        // service has started; otherwise is_support chooses between not started and not supported.
        // For example, a null sysconv_user with is_support true gives TYPE_NOT_START.
        if (conv != null && (chatType == 6 || chatType == 5)) {
            String supportUserId = conv.getSysconv_user();

            if (supportUserId != null && supportUserId.equals(BaseActivity.userDetail.getUser_id())) {
                serviceType = TYPE_HAS_START;
            } else if (isSupport) {
                serviceType = TYPE_NOT_START;
            } else {
                serviceType = TYPE_NOT_SUPPORT;
            }
        }

        // History is requested before the views are set up; its result reaches the shared list
        // through getHistoryData.
        getConvHistory();
    }

    private void initView() {
        // Pull-to-refresh and the touch handling work on the ListView and SwipeRefreshLayout that
        // the message list widget owns.
        listView = msgListLayout.getListView();
        swipeLayout = msgListLayout.getSwipeRefreshLayout();

        extendMenuItemClickListener = new MyItemClickListener();
        // The listener must exist before registration, because every item is registered with it.
        registerExtendMenuItem();

        // 初始化输入菜单
        if (chatType == 6 || chatType == 5) {
            inputMenu.setCustomPrimaryMenuService(serviceType);
        } else {
            inputMenu.setCustomPrimaryMenu();
        }

        inputMenu.init(null);

        inputMenu.setChatInputMenuListener(new ChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onBigExpressionClicked(Emojicon emojiconPhoto) {

            }

            @Override
            public void onEditTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onToggleVoiceBtnClicked() {
                activity.checkRecordPermission();
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent actionEvent) {
                boolean result = false;
                // Without the permission the touch is not consumed and the activity is asked to
                // check it. With it, the recorder handles the gesture, and a finished clip is
                // uploaded as type 3 with its path as both file and thumbnail; the clip length is
                // not used.
                if (hasRecordPermission) {
                    result = voiceRecorderView.onPressToSpeakBtnTouch(v, actionEvent, (voiceFilePath, voiceTimeLength) -> upload(voiceFilePath, voiceFilePath, 3));
                } else {
                    activity.checkRecordPermission();
                }
                return result;
            }

            @Override
            public void onBtnQuestion() {
            }

            @Override
            public void onBtnStart() {
                startService();
            }

            @Override
            public void onBtnTransfer() {
                // The chosen member comes back in onActivityResult under REQUEST_CODE_SYS_MEMBER
                // and is confirmed there before transferService runs.
                ChatFragment.this.startActivityForResult(
                        new Intent(ChatFragment.this.getActivity(),
                                SysMemberActivity.class).putExtra("sysconv_id", sysConvId),
                        REQUEST_CODE_SYS_MEMBER);
            }

            @Override
            public void onBtnStop() {
                stopService();
            }
        });

        swipeLayout.setColorSchemeResources(R.color.main_blue);
        inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Keeps the keyboard closed when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setUpView() {
        // Runs first so isMessageListInited is already true for later refreshes.
        onMessageListInit();
        titleBar.setTitle(convName);

        // Types 1, 5 and 6 get the single-user icon and types 2 and 3 the group icon; other types
        // keep the bar's default image.
        if (chatType == 1 || chatType == 6 || chatType == 5) {
            titleBar.setRightImageResource(R.drawable.nav_user);
        } else if (chatType == 3 || chatType == 2) {
            titleBar.setRightImageResource(R.drawable.nav_usergroup);
        }
        titleBar.setLeftLayoutClickListener(v -> activity.finish());

        titleBar.setRightLayoutClickListener(view -> toConvDetail());

        setRefreshLayoutListener();
    }

    protected void toConvDetail() {
        // convId stays null when no conversation was passed in, so the detail screen is not
        // opened.
        if (convId == null) {
            UIUtil.showToast(getActivity(), R.string.group_not_found);
            return;
        }
        startActivityForResult(
                new Intent(getActivity(), ChatDetailActivity.class).putExtra("convId", convId),
                REQUEST_CODE_CONV_DETAIL);
    }

    /**
     * 设置下拉加载历史消息
     */
    private void setRefreshLayoutListener() {
        // Each pull waits 600 ms on the main thread before acting. A page is requested only when
        // the list is at its top, no request is running and the last page was full; otherwise the
        // spinner stops with a toast. An empty list sends -1 as the anchor.
        swipeLayout.setOnRefreshListener(() -> new Handler().postDelayed(() -> {
            if (listView.getFirstVisiblePosition() == 0 && !isLoading && haveMoreData) {
                Msg firstMsg = msgListLayout.getItem(0);
                int auto_id = -1;
                if (firstMsg != null) {
                    auto_id = firstMsg.getAuto_id();
                }
                isLoading = true;
                activity.appAction.getConvHistory(convId, auto_id, false, new ActionCallbackListener<MsgList>() {
                    @Override
                    public void onResponse(MsgList data) {
                        // For example, a page of 20 keeps haveMoreData true, while a page of 7
                        // sets it false, so later pulls only show the toast.
                        int backNum = data.getMsgs().size();
                        // 返回条数不足一页时认为没有更多数据
                        haveMoreData = backNum >= pageSize;

                        putHistoryMsgs(data, true);

                        if (backNum > 0) {
                            // Seeks to the newest of the inserted messages: 20 inserted gives
                            // index 19. An empty page skips the seek.
                            msgListLayout.refreshSeekTo(backNum - 1);
                        }
                    }

                    @Override
                    public void onFinal() {
                        // Runs after success or failure, so the next pull is not blocked and the
                        // spinner always stops.
                        isLoading = false;
                        swipeLayout.setRefreshing(false);
                    }
                });
            } else {
                UIUtil.showToast(getActivity(), getResources().getString(R.string.no_more_messages));
                swipeLayout.setRefreshing(false);
            }
        }, 600));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_CONV_DETAIL:
                // The list is redrawn after the detail screen returns OK, but only once the widget
                // has been initialised.
                if (isMessageListInited) {
                    msgListLayout.refresh();
                }
                break;
            case REQUEST_CODE_SYS_MEMBER:
                // Reads the "transfer_user" extra; transferService runs with that user's id only
                // if the confirmation dialog's positive button is pressed.
                final UserDetail userDetail = (UserDetail) data.getSerializableExtra("transfer_user");
                String name = userDetail.getName();
                new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.transfer_sys) + (name == null ? "" : name) + "?")
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                            transferService(userDetail.getUser_id());
                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .setCancelable(false)
                        .show();
                break;

            case 401:// 发送照片
                // takePhotoPath is null when launching the camera failed, so nothing is sent.
                if (takePhotoPath != null) {
                    upload(takePhotoPath, takePhotoPath, 1);
                }
                break;

            case 403:
                if (data != null) {
                    // A picked image arrives as a Uri and is turned into a file path by
                    // sendImgByUri.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        sendImgByUri(selectedImage);
                    }
                }
                break;

            case 402:
                // A Uri that cannot be turned into a path sends nothing; a resolved file goes up
                // as type 9 without compression.
                String filePath = activity.getFileByUri(data.getData());

                if (filePath != null) {
                    upload(filePath, filePath, 9);
                }
                break;

            // Writes a JPEG thumbnail of the chosen video into the video directory, then uploads
            // the video as type 4 with that thumbnail. Any exception is printed and nothing is
            // sent.
            case 405:// 发送视频
                if (data != null) {
                    data.getIntExtra("dur", 0);
                    String videoPath = data.getStringExtra("path");
                    String save_path = videoPath;

                    // 创建一个新文件
                    File file = new File(PathUtil.getInstance().getVideoPath(), System.currentTimeMillis() + ".jpg");

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // 获取视频的缩略图
                        Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);

                        ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        // Closed before the upload so the thumbnail is fully written; the second
                        // close in finally has no effect on an already closed FileOutputStream.
                        fos.close();

                        upload(save_path, file.getAbsolutePath(), 4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    protected void registerExtendMenuItem() {
        // Walks the parallel arrays by index, registering one menu item per position.
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemBgs[i], itemDrawables[i], itemIds[i],
                    extendMenuItemClickListener);
        }
    }


    public void takePhoto() {
        try {
            // The target path is created before the camera starts, and request code 401 routes the
            // camera result back to onActivityResult.
            if (CommonUtil.isSDCardExist()) {
                takePhotoPath = PathUtil.getInstance().getTakePhotoFilePath();
                FileUtil.startActionCapture(getActivity(), this, takePhotoPath, 401);
            } else {
                UIUtil.showToast(getActivity(), R.string.sd_card_does_not_exist);
            }
        } catch (Exception e) {
            UIUtil.showToast(getActivity(), "照相失败");
            takePhotoPath = null;
            L.e("takePhoto", e.getMessage() , e);
        }
    }


    protected void sendTextMessage(String content) {
        L.i("lcp", "发送文本");
        // Null, empty or whitespace-only text shows a dialog and sends nothing.
        if (content == null || content.trim().equals("")) {
            new AlertDialog.Builder(getActivity()).setMessage(getActivity().getResources().getString(R.string.content_cant_be_null))
                    .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss()).setCancelable(false).show();
        } else {
            // The message is added to the shared list and drawn before the server call, so it
            // shows at once; sendMessage then changes its status.
            Msg msg = new Msg(TimeUtil.now(), content, BaseActivity.userDetail);
            msg.setMsg_type(0);
            msg.setConv_id(convId);

            App.addMsg(msg);


            if (isMessageListInited) {
                msgListLayout.refreshSelectLast();
            }

            sendMessage(msg);
        }
    }


    /**
     * 上传消息附件后发送消息
     *
     * @param msg
     */
    private void upload(Msg msg, boolean isCompress) {

        // Becomes the message that the progress, error and final callbacks update; the creation
        // time is reset so a resend carries the current time.
        lastMsg = msg;
        lastMsg.setCreate_at(TimeUtil.now());
        lastMsg.setStatus(Msg.Status.INPROGRESS);

        // Added before the upload starts; resendMessage removes the old entry by tag before
        // calling this again.
        App.addMsg(lastMsg);

        if (isMessageListInited) {
            msgListLayout.refreshSelectLast();
        }

        String orgPath = lastMsg.getFile().getLocal_url();


        String newPath = orgPath;
        final File tempPath = PathUtil.getInstance().getTempPath();
        if (isCompress) {
            // The temp directory is emptied before compressing, and onFinal deletes this upload's
            // compressed file.
            FileUtil.delAllFile(tempPath.getAbsolutePath());
            try {
                // The compressed copy is named from a timestamp plus the original extension, e.g.
                // temp/<millis>.jpg for a .jpg source; if compression throws, the original file is
                // uploaded unchanged.
                newPath = tempPath + "/" + System.currentTimeMillis() + FileUtil.getExt(orgPath);
                CompressUtil.doCompress(orgPath, newPath);
            } catch (Exception e) {
                newPath = orgPath;
                e.printStackTrace();
            }
        }

        // onFinal compares this with orgPath to decide whether a temporary copy exists to delete.
        final String uploadPath = newPath;
        activity.appAction.upload(newPath, new ActionCallbackListener<UploadFileList>() {
            @Override
            public void onResponse(UploadFileList data) {
                // Only the first returned file is used. The message's local paths are copied onto
                // the server record so the sent message still points at the local file and
                // thumbnail, and upload flag 1 lets a resend skip the upload.
                LFile file = data.getFiles().get(0);

                file.setUpload(1);
                try {
                    file.setLocal_url(msg.getFile().getLocal_url());
                    file.setLocal_thumb(msg.getFile().getLocal_thumb());
                } catch (Exception e) {
                    L.i("设置本地文件地址失败");
                }
                msg.setFile(file);
                // sendMessage replaces lastMsg and starts the send; this upload's onFinal then
                // writes that message back to the shared list.
                sendMessage(msg);
            }

            @Override
            public void onError() {
                // Only the status changes; the failed message stays in the list, where
                // onResendClick can offer to resend it.
                lastMsg.setStatus(Msg.Status.FAIL);
            }

            @Override
            public void onFinal() {
                // Runs after success or error, so the list shows either the failure or the send
                // now in progress.
                App.updateMsg(lastMsg);

                if (isMessageListInited) {
                    msgListLayout.refreshSelectLast();
                }
                if (!uploadPath.equals(orgPath)) {
                    new File(uploadPath).delete();
                }
            }

            @Override
            public void onProgress(int progress) {
                L.i("lcpUp", progress);
                // Repeated values are skipped, so the list is redrawn only when the progress value
                // changes.
                int orgProgress = lastMsg.getProgress();
                if (orgProgress != progress) {
                    lastMsg.setProgress(progress);

                    App.updateMsgProgress(lastMsg);

                    if (isMessageListInited) {
                        msgListLayout.refresh();
                    }
                }
            }
        });
    }


    /**
     * 发送带附件的消息，需要先上传文件到服务器
     *
     * @param
     */
    private void upload(String originPath, String thumPath, int msgType) {
        // Only type 1 is compressed; the other types upload the original file.
        boolean isCompress = (msgType == 1);

        // The name is the text after the last slash; a path with no slash yields the whole path.
        String name = originPath.substring(originPath.lastIndexOf("/") + 1, originPath.length());

        final File file = new File(originPath);
        LFile lFile = new LFile(name, originPath, thumPath);

        // The size is cast to int, and a missing file leaves it unset.
        if (file.exists()) {
            lFile.setFile_size((int) file.length());
        }


        Msg msg = new Msg(TimeUtil.now(), null, BaseActivity.userDetail);
        msg.setMsg_type(msgType);
        msg.setFile(lFile);
        msg.setStatus(Msg.Status.INPROGRESS);
        msg.setConv_id(convId);

        upload(msg, isCompress);
    }

    /**
     * 发送信息
     *
     * @param msg 待发送的消息
     */
    private void sendMessage(Msg msg) {
        lastMsg = msg;
        lastMsg.setStatus(Msg.Status.INPROGRESS);
        final LFile file = lastMsg.getFile();
        // Text messages have no file, so they are sent with a null file id.
        String fileId = null;
        if (file != null) {
            fileId = file.getFile_id();
        }
        activity.appAction.sendMsg(convId, lastMsg.getMsg(), lastMsg.getMsg_type(), fileId, new ActionCallbackListener<Msg>() {
            @Override
            public void onResponse(Msg data) {

                L.i("lcp send message", data.getMsg() + "," + data.getMsg_id());

                // The server copy keeps the local message's tag and is marked SUCCESS; lastMsg now
                // points at it, so onFinal writes the server copy.
                data.setTag(msg.getTag());
                data.setStatus(Msg.Status.SUCCESS);

                lastMsg = data;

                if (file != null) {
                    //拷贝文件
                    new CopyTask().execute(file);
                }
            }

            @Override
            public void onError() {
                lastMsg.setStatus(Msg.Status.FAIL);
            }

            @Override
            public void onFinal() {
                // Writes the final state back to the shared list: the server copy on success, or
                // the local message marked FAIL on error.
                App.updateMsg(lastMsg);

                if (isMessageListInited) {
                    msgListLayout.refreshSelectLast();
                }
            }

        });
    }

    class CopyTask extends AsyncTask<LFile, Void, Boolean> {
        @Override
        protected Boolean doInBackground(LFile... params) {
            // Runs off the main thread and passes the record's local path together with the record
            // itself to FileUtil.copyFile.
            return FileUtil.copyFile(params[0].getLocal_url(), params[0]);
        }
    }


    /**
     * 根据图片Uri发送图片
     *
     * @param selectedImage
     */
    protected void sendImgByUri(Uri selectedImage) {
        // The content resolver is asked for the file path column first; a missing column, an empty
        // cursor, a null value or the text "null" shows a toast. If the query returns no cursor,
        // the Uri's own path is used and must exist as a file.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        String picturePath;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = (cursor.moveToFirst() && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (picturePath == null || picturePath.equals("null")) {
                UIUtil.showCenterToast(getActivity(), R.string.cant_find_pictures);
                return;
            }

            upload(picturePath, picturePath, 1);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                UIUtil.showCenterToast(getActivity(), R.string.cant_find_pictures);
                return;

            }
            upload(file.getAbsolutePath(), file.getAbsolutePath(), 1);
        }
    }

    protected void onMessageListInit() {
        // The touch listener added below closes the keyboard and extend menu but returns false, so
        // the list still scrolls and handles its own touches.
        msgListLayout.init(convName, chatType, null);
        setListItemClickListener();

        msgListLayout.getListView().setOnTouchListener((v, event) -> {
            hideKeyboard();
            inputMenu.hideExtendMenuContainer();
            return false;
        });

        isMessageListInited = true;

        if (fromMsgSearch) {
            msgListLayout.refreshSeekTo(0);
        } else {
            msgListLayout.refreshSelectLast();
        }


    }

    private void setListItemClickListener() {
        msgListLayout.setItemClickListener(new ChatMessageList.MessageListItemClickListener() {

            @Override
            public void onResendClick(final Msg message) {
                UIUtil.showDialog(ChatFragment.this.activity, "确定重发该消息?", (dialogInterface, i) -> resendMessage(message));
            }


            @Override
            public boolean onBubbleClick(Msg message) {
                return false;
            }

            @Override
            public void onBubbleLongClick(final Msg message, View view, float xInWindow,
                                          float yInWindow) {

                // Only messages with SUCCESS status get a menu. Types 0 and 6 use the text menus;
                // your own messages use popText or popFile, and other people's use the _other
                // arrays.
                if (message.getStatus() == Msg.Status.SUCCESS) {
                    boolean isSend = (message.direct(BaseActivity.userDetail.getUser_id()) == Msg.Direct.SEND);
                    boolean isText = (message.getMsg_type() == 0
                            || message.getMsg_type() == 6);

                    List<String> popStringList = Arrays.asList(isText ?
                            (isSend ? popText : popTextOther) : (isSend ? popFile : popFileOther));

                    PopupList popupList = new PopupList();
                    popupList.init(activity, view, popStringList, xInWindow, yInWindow,
                            (contextView, contextPosition, position) -> {
                                // For non-text messages, position 0 forwards, showing the kn
                                // option only when a file is attached, and position 1 recalls
                                // after confirmation; the text positions are copy, forward and
                                // recall.
                                if (!isText) {
                                    switch (position) {
                                        case 0:
                                            boolean shareKm = message.getFile() != null;
                                            createForwardDialog(message, shareKm ? true : false);
                                            break;
                                        case 1:
                                            UIUtil.showDialog(activity, "确定撤回这条消息?", (dialogInterface, i) -> delMsg(message));
                                            break;
                                    }
                                } else {
                                    switch (position) {
                                        case 0://复制
                                            FileUtil.copyText(activity, message.getMsg());
                                            break;
                                        case 1:
                                            createForwardDialog(message, false);
                                            break;
                                        case 2:
                                            UIUtil.showDialog(activity, "确定撤回这条消息?", (dialogInterface, i) -> delMsg(message));
                                            break;
                                    }

                                }
                            }
                    );
                    popupList.showPopupListWindow();
                }
            }

            @Override
            public void onUserAvatarClick(UserDetail user) {
                startActivityForResult(new Intent(activity, UserPageActivity.class).putExtra("user", user), REQUEST_USER_DETAIL);
            }
        });
    }

    /**
     * 转发选择框
     */
    public void createForwardDialog(Msg msg, boolean hasKnFile) {

        // Each sheet item opens a share screen with the message; knClick reads msg.getFile(), and
        // setKnVisible below shows that item only when hasKnFile is true.
        final BottomSheetTable sheetTable = new BottomSheetTable(activity, new BottomSheetTable.ItemClickListener() {
            @Override
            public void chatClick() {
                ChatFragment.this.startActivity(new Intent(ChatFragment.this.activity, ShareChatInnerActivity.class).putExtra("msg", msg));
            }

            @Override
            public void knClick() {
                ChatFragment.this.startActivity(new Intent(ChatFragment.this.activity, ShareKMActivity.class).putExtra("file_id", msg.getFile().getFile_id()));
            }

            @Override
            public void taskClick() {
                ChatFragment.this.startActivity(new Intent(ChatFragment.this.activity, ShareTaskInnerActivity.class).putExtra("msg", msg));
            }

            @Override
            public void cancelClick() {

            }
        });

        sheetTable.setKnVisible(hasKnFile);
    }

    /**
     * 删除本地消息 或调接口撤回 重新刷新列表
     */
    public void delMsg(Msg msg) {
        // A message with no conversation id is removed locally by tag; otherwise the server
        // deletes it by id and the returned message is removed locally by id.
        if (TextUtils.isEmpty(msg.getConv_id())) {
            App.delMsgByTag(msg);

            msgListLayout.refresh();
        } else {
            activity.appAction.delMsg(msg.getMsg_id(), new ActionCallbackListener<Msg>() {
                @Override
                public void onResponse(Msg data) {
                    App.delMsgById(data);

                    msgListLayout.refresh();
                }

                @Override
                public void onError() {
                    UIUtil.showToast(activity, "删除失败");
                }
            });
        }
    }

    /**
     * 重新发送消息
     *
     * @param msg
     */
    public void resendMessage(Msg msg) {
        // The old entry is removed first; sendTextMessage and upload then add a new one. A file
        // already uploaded (flag 1) is only sent again, otherwise it is uploaded again with
        // compression for type 1, and a non-text message without a file is only removed.
        App.delMsgByTag(msg);

        if (msg.getMsg_type() == 0) {
            sendTextMessage(msg.getMsg());
        } else {
            LFile file = msg.getFile();

            if (file != null) {
                if (file.getUpload() == 1) {
                    sendMessage(msg);
                } else {
                    upload(msg, (msg.getMsg_type() == 1));
                }
            }
        }

        msgListLayout.refresh();
    }


    public void getLocation() {
        // Does nothing between onStop and the next onStart, while the client is null.
        if (locationClient != null) {
            locationClient.startLocation();
        }
    }

    public void selectVideo() {
        // The result comes back as request 405 with a "path" extra, handled in onActivityResult.
        startActivityForResult(new Intent(getActivity(), ImageGridActivity.class), 405);
    }

    public void recordAudio() {
        // Only sets the flag; the next press of the speak button is then handed to the recorder.
        hasRecordPermission = true;
    }

    public void refresh() {
        if (isMessageListInited) {
            msgListLayout.refresh();
        }
    }

    private class MyItemClickListener implements ChatExtendMenu.EaseChatExtendMenuItemClickListener {

        @Override
        public void onClick(int itemId, View view) {
            // Each item only asks the activity to run a permission check, passing 501 or 506 where
            // the call takes a code.
            switch (itemId) {
                case ITEM_TAKE_PHOTO:
                    activity.checkCameraPermission(501);
                    break;
                case ITEM_IMAGE:
                    activity.checkFilePermission(506);
                    break;
                case ITEM_VIDEO:
                    activity.checkVideoPermission();
                    break;
                case ITEM_FILE:
                    activity.checkFilePermission();
                    break;
                case ITEM_LOCATION:
                    activity.checkLocationPermission();
                    break;
                default:
                    break;
            }
        }
    }
}
