/*
 * Wires the inflated input bar to a ChatInputMenuListener: send, voice toggle, press-to-speak
 * touches, text changes and the service buttons are forwarded to it. Send and the plus button
 * share a slot; the text watcher and setModeKeyboardViews show Send only when the field has text.
 * One container below the bar holds either the emoji menu or the extend grid, and toggleExtendMenu
 * decides which is visible and hides the keyboard whenever it opens. init must run before emoji
 * taps do anything, and setCustomPrimaryMenuService decides whether the bar, the service row or
 * both appear.
 */
package com.belvalin.linkupsaas.widget.chat;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.emoji.Emojicon;
import com.belvalin.linkupsaas.model.emoji.EmojiconDatas;
import com.belvalin.linkupsaas.model.emoji.EmojiconGroupEntity;
import com.belvalin.linkupsaas.utils.SmileUtils;
import com.belvalin.linkupsaas.widget.emojicon.EaseEmojiconMenu;
import com.belvalin.linkupsaas.widget.emojicon.EaseEmojiconMenuBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天输入栏：文字/按住说话切换、表情、“+”功能格子、发送。客服会话另有一排服务按钮
 * （未开始：开始服务；已开始：转交、结束服务）。表情和功能格子显示在输入框下方的容器里。
 */
public class ChatInputMenu extends LinearLayout {

    /**
     * 与 ChatFragment 的 serviceType 取值一致
     */
    private static final int SERVICE_NOT_SUPPORT = 0;
    private static final int SERVICE_NOT_START = 1;
    private static final int SERVICE_HAS_START = 2;

    /**
     * Each call site checks for a null listener first, so until setChatInputMenuListener runs,
     * taps only change the views.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(Emojicon emojicon);

        void onEditTextChanged(CharSequence s, int start, int before, int count);

        void onToggleVoiceBtnClicked();

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        void onBtnQuestion();

        void onBtnStart();

        void onBtnTransfer();

        void onBtnStop();
    }

    private LinearLayout primaryMenu;
    private LinearLayout serviceMenu;
    private View btnStart;
    private View btnTransfer;
    private View btnStop;
    private EditText editText;
    private View btnSetModeVoice;
    private View btnSetModeKeyboard;
    private View btnPressToSpeak;
    private View btnMore;
    private View btnSend;
    private FrameLayout extendMenuContainer;
    private ChatExtendMenu extendMenu;
    private EaseEmojiconMenu emojiconMenu;
    private ChatInputMenuListener listener;
    /**
     * Used to show the keyboard when returning to text mode and to hide it before voice mode or a
     * panel.
     */
    private InputMethodManager inputManager;

    public ChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated with this view as root, so the ids looked up below are found among its
        // children.
        LayoutInflater.from(context).inflate(R.layout.widget_chat_input_menu, this);
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        primaryMenu = (LinearLayout) findViewById(R.id.ll_primary_menu);
        serviceMenu = (LinearLayout) findViewById(R.id.ll_service_menu);
        btnStart = findViewById(R.id.btn_service_start);
        btnTransfer = findViewById(R.id.btn_service_transfer);
        btnStop = findViewById(R.id.btn_service_stop);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        btnSetModeVoice = findViewById(R.id.btn_set_mode_voice);
        btnSetModeKeyboard = findViewById(R.id.btn_set_mode_keyboard);
        btnPressToSpeak = findViewById(R.id.btn_press_to_speak);
        btnMore = findViewById(R.id.btn_more);
        btnSend = findViewById(R.id.btn_send);
        extendMenuContainer = (FrameLayout) findViewById(R.id.extend_menu_container);
        extendMenu = (ChatExtendMenu) findViewById(R.id.extend_menu);
        emojiconMenu = (EaseEmojiconMenu) findViewById(R.id.emojicon_menu);

        btnSend.setOnClickListener(v -> {
            if (listener != null) {
                // Send is visible only when there is text, but the string is passed on as typed,
                // without trimming.
                String s = editText.getText().toString();
                listener.onSendMessage(s);
                // The field is cleared only after the listener is called, and only when one is
                // set; clearing fires the watcher, which swaps Send back to the plus button.
                editText.setText("");
            }
        });
        btnSetModeVoice.setOnClickListener(v -> {
            // The views switch first, so the listener is called with voice mode already in place.
            setModeVoice();
            if (listener != null) {
                listener.onToggleVoiceBtnClicked();
            }
        });
        btnSetModeKeyboard.setOnClickListener(v -> setModeKeyboard());
        btnMore.setOnClickListener(v -> toggleExtendMenu(extendMenu));
        findViewById(R.id.iv_face).setOnClickListener(v -> toggleExtendMenu(emojiconMenu));
        // Tapping the field closes the emoji or extend panel, leaving only the keyboard.
        editText.setOnClickListener(v -> hideExtendMenuContainer());
        // With no listener the handler returns false, so the touch is left to the button's own
        // handling.
        btnPressToSpeak.setOnTouchListener((v, event) ->
                listener != null && listener.onPressToSpeakBtnTouch(v, event));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 有内容时显示发送，否则显示“+”
                boolean empty = s.length() == 0;
                // This also runs for programmatic changes, such as an appended emoji or the clear
                // after sending.
                btnSend.setVisibility(empty ? GONE : VISIBLE);
                btnMore.setVisibility(empty ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onEditTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnStart.setOnClickListener(v -> {
            if (listener != null) listener.onBtnStart();
        });
        btnTransfer.setOnClickListener(v -> {
            if (listener != null) listener.onBtnTransfer();
        });
        btnStop.setOnClickListener(v -> {
            if (listener != null) listener.onBtnStop();
        });
    }

    /**
     * @param emojiconGroupList 表情组，null 时用默认表情
     */
    public void init(List<EmojiconGroupEntity> emojiconGroupList) {
        // A null list becomes a single group holding every entry of EmojiconDatas, with a fixed
        // thumbnail.
        if (emojiconGroupList == null) {
            emojiconGroupList = new ArrayList<>();
            emojiconGroupList.add(new EmojiconGroupEntity(R.drawable.em_01_huanglianwx_thumb,
                    Arrays.asList(EmojiconDatas.getData())));
        }
        emojiconMenu.init(emojiconGroupList);
        // Emoji taps do nothing until init sets this listener.
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(Emojicon emojicon) {
                if (emojicon.getType() != Emojicon.Type.BIG_EXPRESSION) {
                    if (emojicon.getEmojiText() != null) {
                        // Converted by SmileUtils and appended at the end of the text, not at the
                        // cursor; emojis without text are ignored.
                        editText.append(SmileUtils.getSmiledText(getContext(), emojicon.getEmojiText()));
                    }
                } else if (listener != null) {
                    // Big expressions never enter the field; they go to the listener and are
                    // dropped when none is set.
                    listener.onBigExpressionClicked(emojicon);
                }
            }

            @Override
            public void onDeleteImageClicked() {
                if (editText.getText().length() > 0) {
                    // A DEL key-down removes text as a keyboard backspace would; it is skipped on
                    // empty text.
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
        });
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * 普通会话：只有输入栏。
     */
    public void setCustomPrimaryMenu() {
        setCustomPrimaryMenuService(SERVICE_NOT_SUPPORT);
    }

    /**
     * 客服会话：未开始服务时只有“开始服务”，开始后输入栏加“转交”“结束服务”。
     */
    public void setCustomPrimaryMenuService(int serviceType) {
        // Traced: NOT_SUPPORT hides the service row and shows the bar; NOT_START shows only Start
        // and hides the bar; HAS_START shows Transfer and Stop together with the bar.
        serviceMenu.setVisibility(serviceType == SERVICE_NOT_SUPPORT ? GONE : VISIBLE);
        btnStart.setVisibility(serviceType == SERVICE_NOT_START ? VISIBLE : GONE);
        btnTransfer.setVisibility(serviceType == SERVICE_HAS_START ? VISIBLE : GONE);
        btnStop.setVisibility(serviceType == SERVICE_HAS_START ? VISIBLE : GONE);
        primaryMenu.setVisibility(serviceType == SERVICE_NOT_START ? GONE : VISIBLE);
        if (serviceType == SERVICE_NOT_START) {
            // With the bar hidden, the emoji or extend panel is closed too.
            hideExtendMenuContainer();
        }
    }

    /**
     * 服务已开始。
     */
    public void hasStartService() {
        setCustomPrimaryMenuService(SERVICE_HAS_START);
    }

    public EditText getEditText() {
        return editText;
    }

    public void hideExtendMenuContainer() {
        extendMenuContainer.setVisibility(GONE);
    }

    /**
     * 表情/功能格子展开时先收起它们并返回 false，否则返回 true（可以退出）。
     */
    public boolean onBackPressed() {
        // Returning false means this back press was used up closing the panel.
        if (extendMenuContainer.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }

    public void registerExtendMenuItem(int nameRes, int bgRes, int drawableRes, int itemId,
                                       ChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, bgRes, drawableRes, itemId, listener);
    }

    /**
     * 容器里显示 menu（表情或功能格子）；再点同一个则收起。
     */
    private void toggleExtendMenu(View menu) {
        // Tapping the button of the menu that is already open closes it; tapping the other one
        // switches panels without closing the container.
        if (extendMenuContainer.getVisibility() == VISIBLE && menu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return;
        }
        // The keyboard is hidden so it never shows together with the panel.
        hideKeyboard();
        if (menu == emojiconMenu) {
            // Emoji go into the edit text, so leave voice mode.
            setModeKeyboardViews();
        }
        // Both menus are set each time, so the container shows exactly one.
        extendMenu.setVisibility(menu == extendMenu ? VISIBLE : GONE);
        emojiconMenu.setVisibility(menu == emojiconMenu ? VISIBLE : GONE);
        extendMenuContainer.setVisibility(VISIBLE);
    }

    /**
     * Text typed so far stays in the hidden field; Send is hidden and plus is shown regardless of
     * that text.
     */
    private void setModeVoice() {
        hideKeyboard();
        hideExtendMenuContainer();
        editText.setVisibility(GONE);
        btnSetModeVoice.setVisibility(GONE);
        btnSetModeKeyboard.setVisibility(VISIBLE);
        btnPressToSpeak.setVisibility(VISIBLE);
        btnSend.setVisibility(GONE);
        btnMore.setVisibility(VISIBLE);
    }

    private void setModeKeyboard() {
        setModeKeyboardViews();
        hideExtendMenuContainer();
        // Focus is requested first, since showSoftInput acts on the focused view.
        editText.requestFocus();
        inputManager.showSoftInput(editText, 0);
    }

    private void setModeKeyboardViews() {
        editText.setVisibility(VISIBLE);
        btnSetModeVoice.setVisibility(VISIBLE);
        btnSetModeKeyboard.setVisibility(GONE);
        btnPressToSpeak.setVisibility(GONE);
        // Recomputed from the current text because voice mode forced the plus button.
        boolean empty = editText.getText().length() == 0;
        btnSend.setVisibility(empty ? GONE : VISIBLE);
        btnMore.setVisibility(empty ? VISIBLE : GONE);
    }

    private void hideKeyboard() {
        // Uses the field's window token, so the keyboard is hidden whichever view in the window
        // holds focus.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
