/*
 * Each test opens a post from the feed on the main screen's post tab through open, then works
 * inside PostDetailActivity and checks the backend State objects after each action. The first test
 * covers like, favourite, voting through a popup, the per-option result and voter list, option
 * attachments and the likes tab. The second deletes an own post, and the third turns a post into a
 * task and then a schedule. The fourth comments with a reshare, replies to a comment and deletes a
 * comment.
 */
package com.belvalin.linkupsaas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.belvalin.linkupsaas.JobTest;
import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Set;

import backend.BackendStub;
import backend.State;

/** J24 (like, collect, vote, its options' files, delete a post) and J25 (comments) on a post opened from the feed. */
public class PostDetailActivityTest extends JobTest {

    /** Opens the post tab of the main screen, and the post that shows the text. */
    private PostDetailActivity open(MainActivity main, String text) {
        // The feed fragment, tag "1", is waited on after the tab tap, since the lookup returns
        // null until it is attached.
        click(main.findViewById(R.id.ll_post));
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        RecyclerView feed = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.recyclerView);
        waitFor(() -> row(feed, text) != null);
        click(row(feed, text));
        return next(PostDetailActivity.class);
    }

    /** The list of the tab (0 comments, 1 likes) under the post. */
    private static RecyclerView tab(PostDetailActivity detail, int tab) {
        // Tag "0" is the comments tab and "1" the likes tab; callers first wait for the fragment
        // to be found, as this chain assumes it is attached.
        return detail.getSupportFragmentManager().findFragmentByTag(String.valueOf(tab)).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void likeCollectVoteAndSeeWhoVotedAndLiked() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        State.Post vote = backend.state().posts.get(backend.addVote(network, li, "团建去哪", 1, "爬山", "烧烤"));
        // Attachments are linked after addVote by setting fileId on each option: a picture on 爬山
        // and a PDF on 烧烤, opened later through rl_vote_img and rl_vote_doc.
        vote.options.get(0).fileId = backend.state().addFile("山顶.png", new byte[]{1}).id;
        vote.options.get(1).fileId = backend.state().addFile("菜单.pdf", "%PDF-1.4".getBytes()).id;
        PostDetailActivity detail = open(main, "团建去哪");

        click(detail.rlLike);
        click(detail.rlCollect);
        waitFor(() -> vote.likes.equals(Set.of(user)) && vote.favorites.equals(Set.of(user)));
        // Only the user has liked the post, so the counter reads 1.
        assertEquals("1", detail.textLikeNum.getText().toString());

        click(row(detail.recyclerViewPost, "团建去哪").findViewById(R.id.text_vote));
        // The options appear in the app's latest popup window; rl_confirm is found through the
        // popup's root view, since it is outside the options list.
        RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        waitFor(() -> row(options, "爬山") != null);
        click(row(options, "爬山"));
        click(options.getRootView().findViewById(R.id.rl_confirm));
        waitFor(() -> vote.options.get(0).voters.equals(Set.of(user)));

        // the post comes again with the result: who chose 爬山
        RecyclerView result = row(detail.recyclerViewPost, "团建去哪").findViewById(R.id.recyclerView_vote);
        // One vote was cast, for 爬山, so that option's share is 1 of 1, shown as 100%.
        waitFor(() -> row(result, "100%") != null);
        click(row(result, "爬山"));
        RecyclerView voters = next(VoteMemberActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> row(voters, "张三") != null);

        // an option's picture and document open in their previews
        click(row(result, "爬山").findViewById(R.id.rl_vote_img));
        VoteFileActivity picture = next(VoteFileActivity.class);
        click(picture.recyclerView.getChildAt(0).findViewById(R.id.main));
        // The image preview receives a list with one URL built from BackendStub.FILES, the
        // option's file id and the file name.
        assertEquals(List.of(BackendStub.FILES + vote.options.get(0).fileId + "/山顶.png"),
                next(PreviewImgSimpleActivity.class).getIntent().getSerializableExtra("images"));
        click(row(result, "烧烤").findViewById(R.id.rl_vote_doc));
        VoteFileActivity document = next(VoteFileActivity.class);
        click(document.recyclerView.getChildAt(0).findViewById(R.id.main));
        assertEquals("菜单.pdf", ((LFile) next(PreviewFileSimpleActivity.class).getIntent().getSerializableExtra("file")).getOriginal_name());

        click(detail.rlLikeMiddle);
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("1") != null);
        BaseQuickAdapter<?> likers = (BaseQuickAdapter<?>) tab(detail, 1).getAdapter();
        // The likes tab's data must equal a list holding only BaseActivity.userDetail, since the
        // user is the sole liker.
        waitFor(() -> likers.getData().equals(List.of(BaseActivity.userDetail)));
    }

    @Test
    public void ownPostWithoutCommentsCanBeDeleted() {
        MainActivity main = loggedIn();
        String post = backend.addPost(network, user, "发错了");
        PostDetailActivity detail = open(main, "发错了");
        click(detail.findViewById(R.id.rl_more));
        // Deletion sits in the more menu behind a confirmation; afterwards the activity finishes
        // and the post is gone from the backend.
        choose("删除动态");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertNull(backend.state().posts.get(post));
        // Back on the main screen, the feed must drop the deleted post's row.
        back(main, detail);
        RecyclerView feed = main.getSupportFragmentManager().findFragmentByTag("1").getView().findViewById(R.id.recyclerView);
        waitFor(() -> row(feed, "发错了") == null);
    }

    /** J27: a post made into a task, then into a schedule, with its text as their title. */
    @Test
    public void postBecomesATaskAndASchedule() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        backend.addPost(network, li, "2.0版: 整理发布说明");
        PostDetailActivity detail = open(main, "2.0版: 整理发布说明");
        waitFor(() -> row(detail.recyclerViewPost, "2.0版: 整理发布说明") != null);

        click(detail.findViewById(R.id.rl_more));
        choose("创建为任务");
        TaskNewActivity task = next(TaskNewActivity.class);
        // The task form arrives with the post text as its name; confirming it unchanged makes the
        // logged-in user the one in charge.
        assertEquals("2.0版: 整理发布说明", task.editName.getText().toString());
        click(task.findViewById(R.id.rl_confirm));
        waitFor(task::isFinishing);
        State.Task made = backend.state().tasks.values().iterator().next();
        assertEquals("2.0版: 整理发布说明", made.name);
        assertEquals(user, made.chargeId);

        click(detail.findViewById(R.id.rl_more));
        choose("创建为日程");
        ScheduleNewActivity schedule = next(ScheduleNewActivity.class);
        click(schedule.findViewById(R.id.rl_right));
        waitFor(schedule::isFinishing);
        // The schedule form is saved straight from the title bar's right button, and the schedule
        // keeps the post text as its name.
        assertEquals("2.0版: 整理发布说明", backend.state().cals.values().iterator().next().name);
    }

    @Test
    public void commentReplyToACommentAndDeleteOne() {
        MainActivity main = loggedIn();
        String li = backend.addAccount("13800000002", "pw", "李四", network);
        String post = backend.addPost(network, li, "周会改到周五");
        backend.addComment(post, li, null, "大家记得带电脑");
        PostDetailActivity detail = open(main, "周会改到周五");
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("0") != null);
        RecyclerView comments = tab(detail, 0);
        waitFor(() -> row(comments, "大家记得带电脑") != null);

        // on the post, from the bar below
        click(detail.findViewById(R.id.rl_reply_bottom));
        PostReplyActivity reply = next(PostReplyActivity.class);
        reply.editReply.setText("好的");
        // With reshare on, the comment also becomes a new post by the user, whose resharedId
        // points to the original; this is checked below.
        click(reply.findViewById(R.id.rl_reply_and_reshare)); // and share it on, to all
        click(reply.findViewById(R.id.rl_send));
        waitFor(reply::isFinishing);
        back(detail, reply);
        waitFor(() -> row(comments, "好的") != null);
        // The count goes from 1 to 2: the seeded comment plus this one.
        assertEquals("2", detail.textReplyNum.getText().toString());
        State.Post shared = backend.state().posts.values().stream().filter(p -> post.equals(p.resharedId)).findFirst().get();
        assertEquals(List.of(user, "好的"), List.of(shared.userId, shared.message));

        // to 李四's comment, from its row
        click(row(comments, "大家记得带电脑"));
        reply = next(PostReplyActivity.class);
        reply.editReply.setText("收到");
        click(reply.findViewById(R.id.rl_send));
        waitFor(reply::isFinishing);
        back(detail, reply);
        // A reply to a comment is listed as 回复, the other author's name and a colon before the
        // text.
        waitFor(() -> row(comments, "回复 李四:收到") != null);

        // my own comment offers to delete it
        click(row(comments, "好的"));
        choose("删除评论");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> row(comments, "好的") == null);
        List<String> left = backend.state().comments.values().stream().map(c -> c.message).toList();
        // Only the own comment 好的 is removed; the seeded comment and the reply 收到 stay, in that
        // order.
        assertEquals(List.of("大家记得带电脑", "收到"), left);
    }
}
