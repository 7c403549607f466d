/*
 * Tests the post feed, added under fragment tag "1". It lists the seeded posts newest first and
 * narrows them with the search-type and post-type popup filters. It then enters the reply and
 * mention streams from the home screen's "回复我的" row and ends by opening a post's detail screen.
 * The helpers read the fragment's post data, pick entries in the popup filter lists and open the
 * tab.
 */
package com.belvalin.linkupsaas.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.PostDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J22: the post feed on the main screen's tab 1, and its filters. */
public class PostFragmentTest extends JobTest {

    /** The texts of the posts the feed lists, top down. */
    private static String feed(PostFragment feed) {
        // Reads feed.posts, the feed's data, not its laid-out rows, so posts off screen count too;
        // e.g. two posts give "A,B,".
        StringBuilder texts = new StringBuilder();
        for (Post post : feed.posts) texts.append(post.getMessage()).append(',');
        return texts.toString();
    }

    /** Opens the filter list under the tab and picks the entry. */
    private void filter(PostFragment feed, int tab, String entry) {
        feed.contentView.findViewById(tab).performClick();
        // The filter list sits in a popup window, so this must run right after the tab click that
        // showed it; the latest popup is taken.
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        waitFor(() -> row(list, entry) != null);
        row(list, entry).performClick();
    }

    /** Opens the post tab of the main screen. */
    private PostFragment postTab(MainActivity main) {
        main.findViewById(R.id.ll_post).performClick();
        // The fragment is looked up by tag only after the tab click has been handled.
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
        // Newest first: the last-added "新版本已发布" leads, and the vote appears by its title like a
        // post.
        waitFor(() -> feed(feed).equals("新版本已发布,团建去哪,周会改到周五,"));
        // The data can be in place before rows are laid out, and the filters below need the rows.
        waitFor(() -> row(feed.recyclerView, "新版本已发布") != null);

        filter(feed, R.id.rl_search_type, "我发布的");
        // "我发布的" keeps only the user's own post.
        waitFor(() -> feed(feed).equals("新版本已发布,"));

        // The search type is reset to all first, so the post-type filter alone decides; "投票" then
        // leaves only the vote.
        filter(feed, R.id.rl_search_type, "全部动态");
        filter(feed, R.id.rl_post_type, "投票");
        waitFor(() -> feed(feed).equals("团建去哪,"));
        assertEquals("投票", feed.textPostType.getText().toString());
    }

    /** J26: replies to me, from the home screen's stream, then @mentions of me and my replies. */
    @Test
    public void repliesToMeMentionsOfMeAndMyReplies() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        backend.addComment(backend.addPost(network, user, "新版本已发布"), li, null, "赞一个");
        // The mention markup carries the user's id and name; the feed later shows it as "@张三
        // 请看周报", with two spaces.
        String report = backend.addPost(network, li, "###" + user + "|张三### 请看周报");
        backend.addComment(report, user, null, "已看");

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // the home screen polls
        waitFor(() -> row(home.recyViewConv, "回复我的") != null);
        click(row(home.recyViewConv, "回复我的"));
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap starts the main screen again with search_type 7 rather than switching tabs in
        // place.
        assertEquals(7, again.getIntExtra("search_type", 0));
        // the main screen is singleTask: the running one gets the intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, again);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        PostFragment feed = (PostFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        waitFor(() -> row(feed.recyclerView, "赞一个") != null);
        // The search-type label follows the intent's stream.
        assertEquals("回复我的", feed.textSearchType.getText().toString());

        filter(feed, R.id.rl_search_type, "@我的");
        waitFor(() -> row(feed.recyclerView, "@张三  请看周报") != null);
        filter(feed, R.id.rl_search_type, "我回复的");
        waitFor(() -> row(feed.recyclerView, "已看") != null);
        click(row(feed.recyclerView, "已看"));
        // The detail screen gets the Post as a serializable extra; its id must be the report the
        // user replied to, not the reply itself.
        assertEquals(report, ((Post) next(PostDetailActivity.class).getIntent().getSerializableExtra("post")).getPost_id());
    }
}
