package com.belvalin.linkupsaas.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J22: the post feed on the main screen's tab 1, and its filters. */
public class PostFragmentTest extends JobTest {

    /** The texts of the posts the feed lists, top down. */
    private static String feed(PostFragment feed) {
        StringBuilder texts = new StringBuilder();
        for (Post post : feed.posts) texts.append(post.getMessage()).append(',');
        return texts.toString();
    }

    /** Opens the filter list under the tab and picks the entry. */
    private void filter(PostFragment feed, int tab, String entry) {
        feed.contentView.findViewById(tab).performClick();
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        waitFor(() -> row(list, entry) != null);
        row(list, entry).performClick();
    }

    /** Opens the post tab of the main screen. */
    private PostFragment postTab(MainActivity main) {
        main.findViewById(R.id.ll_post).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        return (PostFragment) main.getSupportFragmentManager().findFragmentByTag("1");
    }

    @Test
    public void feedListsColleaguesPostsAndFiltersThem() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        backend.addPost(network, li, "周会改到周五");
        backend.addVote(network, li, "团建去哪", 1, "爬山", "烧烤");
        backend.addPost(network, user, "新版本已发布");

        PostFragment feed = postTab(main);
        waitFor(() -> feed(feed).equals("新版本已发布,团建去哪,周会改到周五,"));
        waitFor(() -> row(feed.recyclerView, "新版本已发布") != null);

        filter(feed, R.id.rl_search_type, "我发布的");
        waitFor(() -> feed(feed).equals("新版本已发布,"));

        filter(feed, R.id.rl_search_type, "全部动态");
        filter(feed, R.id.rl_post_type, "投票");
        waitFor(() -> feed(feed).equals("团建去哪,"));
        assertEquals("投票", feed.textPostType.getText().toString());
    }
}
