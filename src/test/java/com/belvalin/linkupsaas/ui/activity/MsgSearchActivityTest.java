/*
 * Both tests start from openDetail. It seeds a one-to-one chat with three text messages and two
 * file messages, opens the chat from the home list, and reaches ChatDetailActivity through the
 * chat's title bar. The search test sets keywords into MsgSearchActivity and fires the search
 * editor action. It checks that a miss clears earlier hits and that tapping a hit opens
 * ChatActivity starting at that message. The file test opens MsgFileActivity and sends the picture
 * and the document to their separate preview activities.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.adapter.MessageAdapter;
import com.belvalin.linkupsaas.model.conv.Msg;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.State;

/** J20: search a chat's history and open the chat at a hit; browse the files sent in it. */
public class MsgSearchActivityTest extends JobTest {
    /**
     * Set by openDetail and used by each test as its starting page.
     */
    private ChatDetailActivity detail;

    /** The details of the chat with 李四, who talked about the release and sent two files. */
    private void openDetail() {
        // The chat and its messages are seeded inside the lambda handed to loggedIn, rather than
        // after it returns as in the other tests.
        MainActivity main = loggedIn(() -> {
            String lisi = backend.addAccount("13800000002", "secret2", "李四", network);
            String conv = backend.addConv(network, 1, null, user, lisi);
            backend.say(conv, lisi, "周五发布");
            backend.say(conv, user, "午饭吃什么");
            backend.say(conv, lisi, "发布清单已更新");
            State.Conv c = backend.state().conversations.get(conv);
            // State.say returns the new message, so its fileId is set in place to link an uploaded
            // file; these two messages carry null text.
            backend.state().say(c, lisi, 1, null).fileId = backend.state().addFile("清单.png", new byte[]{1}).id;
            backend.state().say(c, lisi, 9, null).fileId = backend.state().addFile("说明.pdf", new byte[]{2}).id;
        });
        click(main.findViewById(R.id.ll_home));
        RecyclerView convs = main.findViewById(R.id.recyclerView_conv);
        waitFor(() -> row(convs, "李四") != null);
        click(row(convs, "李四").findViewById(R.id.rl_main));
        click(next(ChatActivity.class).findViewById(R.id.title_bar_right));
        detail = next(ChatDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
    }

    private static void search(MsgSearchActivity search, String keyword) {
        EditText edit = search.findViewById(R.id.edit_search);
        edit.setText(keyword);
        // Setting the text and then firing IME_ACTION_SEARCH stands in for pressing the keyboard's
        // search key.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchOpensChatAtTheHit() {
        openDetail();
        click(detail.findViewById(R.id.rl_search));
        MsgSearchActivity search = next(MsgSearchActivity.class);
        search(search, "发布");
        RecyclerView hits = search.findViewById(R.id.recyclerView);
        // Two hits: 周五发布 and 发布清单已更新 contain 发布, while 午饭吃什么 does not.
        waitFor(() -> hits.getChildCount() == 2);
        search(search, "没有的词"); // the earlier hits go
        waitFor(() -> search.findViewById(R.id.text_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, hits.getAdapter().getItemCount());

        search(search, "发布");
        waitFor(() -> hits.getChildCount() == 2);
        click(row(hits, "发布清单已更新"));
        ChatActivity chat = next(ChatActivity.class);
        ListView list = chat.findViewById(R.id.chat_list);
        // from the hit on: the hit, then the two files
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (Msg m : ((MessageAdapter) list.getAdapter()).getMsgs()) shown.add(m.getMsg());
            // The chat opens at the hit, so the earlier 周五发布 and 午饭吃什么 are absent; the two nulls
            // are the file messages, which were said with no text.
            return shown.equals(Arrays.asList("发布清单已更新", null, null));
        });
    }

    @Test
    public void filesOpenInTheirPreviews() {
        openDetail();
        click(detail.findViewById(R.id.rl_file));
        MsgFileActivity files = next(MsgFileActivity.class);
        RecyclerView grid = files.findViewById(R.id.recyclerView);
        waitFor(() -> row(grid, "说明.pdf") != null);
        assertEquals(2, grid.getChildCount());
        click(row(grid, "清单.png").findViewById(R.id.main));
        next(PreviewImgSimpleActivity.class);
        click(row(grid, "说明.pdf").findViewById(R.id.main));
        assertTrue(next(PreviewFileSimpleActivity.class).getIntent().hasExtra("file"));
    }
}
