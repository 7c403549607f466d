/*
 * Checks that every kind of link in a post's text starts the right screen with the right extras.
 * The post is added with the backend's raw markers: ###id|name### for a user, $$$id|name$$$ for a
 * group, [t]id|name[t] for a task, plus a bare web address. The feed renders these as plain words
 * with clickable spans. tap() finds the span covering exactly the given words, fires its onClick
 * and returns the intent Robolectric recorded. It throws an AssertionError when no span covers
 * those words.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J28: the links in a post's text lead to a user, a group's feed, a task and a web page. */
public class PreviewLinkActivityTest extends JobTest {

    /** Taps the link on the words, and returns what it starts. */
    private static Intent tap(TextView text, String words) {
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan link : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            // The match is on the exact text under the span, so the words must include any spacing
            // the renderer puts inside the span.
            if (words.equals(spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString())) {
                link.onClick(text);
                // The click itself starts nothing in Robolectric; the started intent is taken from
                // the application's shadow instead.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no link on " + words);
    }

    @Test
    public void linksOfAPostOpenUserGroupTaskAndWebPage() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String group = backend.addGroup(network, "研发组", user, false);
        backend.addPost(network, li, "###" + li + "|李四### $$$" + group + "|研发组$$$ 请补 [t]77|周报[t] 见 https://example.com/doc 谢谢");
        click(main.findViewById(R.id.ll_post));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        RecyclerView feed = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.recyclerView);
        // The rendered form turns the user and group markers into @name, shows the task by its
        // name alone and adds extra spaces around each.
        String shown = "@李四  @研发组  请补  周报  见 https://example.com/doc 谢谢";
        waitFor(() -> row(feed, shown) != null);
        TextView text = row(feed, shown).findViewById(R.id.text_message);

        assertEquals(li, ((UserDetail) tap(text, "@李四").getSerializableExtra("user")).getUser_id());
        Intent groupFeed = tap(text, "@研发组");
        assertEquals(MainActivity.class.getName(), groupFeed.getComponent().getClassName());
        // The group link reopens MainActivity on index 1 with the group, instead of starting a
        // dedicated screen.
        assertEquals(1, groupFeed.getIntExtra("index", 0));
        assertEquals(group, ((Group) groupFeed.getSerializableExtra("group")).getGroup_id());
        assertEquals("77", ((Task) tap(text, "周报").getSerializableExtra("task")).getTask_id());

        // The web-address span takes in the following space, yet the page title and the loaded URL
        // come out without it.
        PreviewLinkActivity page = start(tap(text, "https://example.com/doc "));
        assertEquals("https://example.com/doc", page.textTitle.getText().toString());
        assertEquals("https://example.com/doc", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
