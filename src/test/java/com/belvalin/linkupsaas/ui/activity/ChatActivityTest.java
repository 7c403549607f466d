package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.MessageAdapter;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.service.MsgService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import backend.State;

/** J15: chat with a colleague: history, text with emoji, a live message; J16: message actions. */
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, whose trust manager the chat socket's okhttp can read
public class ChatActivityTest extends JobTest {
    private String colleague, convId;

    /** A logged-in user opens the single chat with 李四 from the home page. */
    private ChatActivity openChat() {
        MainActivity main = loggedIn();
        colleague = backend.addAccount("13800000002", "secret2", "李四", network);
        convId = backend.addConv(network, 1, null, user, colleague);
        backend.say(convId, colleague, "早上好");
        main.findViewById(R.id.ll_home).performClick();
        RecyclerView convs = main.findViewById(R.id.recyclerView_conv);
        waitFor(() -> row(convs, "李四") != null);
        row(convs, "李四").findViewById(R.id.rl_main).performClick();
        return next(ChatActivity.class);
    }

    /** The texts of the messages the chat shows. */
    private static List<String> shown(ChatActivity chat) {
        List<String> texts = new ArrayList<>();
        for (Msg m : ((MessageAdapter) ((ListView) chat.findViewById(R.id.chat_list)).getAdapter()).getMsgs()) {
            texts.add(m.getMsg());
        }
        return texts;
    }

    private static GridView grid(View view) {
        if (view instanceof GridView) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView g = grid(((ViewGroup) view).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void historyTextWithEmojiAndLiveMessage() {
        ChatActivity chat = openChat();
        waitFor(() -> shown(chat).contains("早上好"));

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
        chat.findViewById(R.id.iv_face).performClick();
        waitFor(() -> grid(chat.findViewById(R.id.emojicon_menu)) != null);
        grid(chat.findViewById(R.id.emojicon_menu)).performItemClick(null, 0, 0);
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> backend.state().messages.size() == 2);
        State.Msg said = backend.state().messages.get(1);
        assertEquals("你好[微笑]", said.text);
        assertEquals(user, said.fromId);
        try { waitFor(() -> shown(chat).equals(List.of("早上好", "你好[微笑]"))); } finally { System.out.println("SHOWN " + shown(chat)); }

        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.buildService(MsgService.class).create().startCommand(0, 1);
        waitFor(() -> backend.online(user));
        backend.say(convId, colleague, "收到");
        waitFor(() -> shown(chat).contains("收到"));
        assertTrue(shown(chat).indexOf("收到") == 2);
    }
}
