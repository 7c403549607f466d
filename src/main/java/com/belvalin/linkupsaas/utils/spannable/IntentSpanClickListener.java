/*
 * A click handler for text spans. One of the to* methods is called first to pick a destination and
 * store its target, and onClick then builds an explicit Intent for the matching activity and
 * starts it from the stored Context. A target given only as an id is wrapped in a new model object
 * with just that id set. Each to* call overwrites type but leaves the fields set by earlier calls
 * in place.
 */
package com.belvalin.linkupsaas.utils.spannable;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvalin.linkupsaas.model.conv.Notice;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.ui.activity.KnowledgeMuseumActivity;
import com.belvalin.linkupsaas.ui.activity.MainActivity;
import com.belvalin.linkupsaas.ui.activity.NoticeDetailActivity;
import com.belvalin.linkupsaas.ui.activity.PostDetailActivity;
import com.belvalin.linkupsaas.ui.activity.PreviewLinkActivity;
import com.belvalin.linkupsaas.ui.activity.ProjectStageActivity;
import com.belvalin.linkupsaas.ui.activity.TaskDetailActivity;
import com.belvalin.linkupsaas.ui.activity.UserPageActivity;

public class IntentSpanClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. It starts at 0, TYPE_USER, so a click before any to* call
     * opens UserPageActivity with a null user.
     */
    private int type;

    private static final int TYPE_USER = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_TASK = 2;
    private static final int TYPE_POST_DETAIL = 3;
    private static final int TYPE_URL = 4;
    private static final int TYPE_NOTICE_DETAIL = 5;
    private static final int TYPE_PROJECT = 6;
    private static final int TYPE_ARCHIVE = 7;
    private static final int TYPE_POST = 8;

    private Context context;

    private Notice notice;
    private UserDetail user;
    private Group group;
    private Post post;
    private Task task;
    private String url;
    private Project project;

    public IntentSpanClickListener(Context context) {
        this.context = context;
    }

    /**
     * Only the type is set, and onClick starts KnowledgeMuseumActivity with no extras.
     */
    public void toArchive(String knowledge_pack_id) {
        type = TYPE_ARCHIVE;
    }

    //所在小组
    public void toPost(String group_id) {
        // Opens MainActivity at index 1 with a Post that carries only the group id.
        this.type = TYPE_POST;

        post = new Post();
        post.setGroup_id(group_id);
    }

    //从项目跳转
    public void toProject(String project_id) {
        this.type = TYPE_PROJECT;

        project = new Project();
        project.setFolder_id(project_id);
    }

    //从任务跳转
    public void toTask(String task_id) {
        this.type = TYPE_TASK;

        task = new Task();
        task.setTask_id(task_id);
    }

    //从帖子请详情跳转
    public void toPostDetail(String postId) {
        this.type = TYPE_POST_DETAIL;

        this.post = new Post();
        this.post.setPost_id(postId);
    }

    /**
     * Keeps the caller's Post instance, unlike the id overload, so the fields it already has go
     * into the extra.
     */
    public void toPostDetail(Post post) {
        this.type = TYPE_POST_DETAIL;
        this.post = post;
    }

    //跳转到通知详情
    public void toNoticeDetail(Notice notice) {
        this.type = TYPE_NOTICE_DETAIL;

        this.notice = notice;
    }

    public void toUser(UserDetail user) {
        this.type = TYPE_USER;
        this.user = user;
    }

    /**
     * The user has only its user id set; the other overload passes a full UserDetail as given.
     */
    public void toUser(String userId) {
        this.type = TYPE_USER;

        user = new UserDetail();
        user.setUser_id(userId);
    }

    public void toGroup(Group group) {
        this.type = TYPE_GROUP;

        this.group = group;
    }

    public void toGroup(String groupId) {
        this.type = TYPE_GROUP;

        group = new Group();
        group.setGroup_id(groupId);
    }

    public void toUrl(String url) {
        this.type = TYPE_URL;

        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Each click builds a new Intent from the current type and fields, so calling a to* method
        // again retargets the listener.
        Intent intent = new Intent();

        switch (type) {
            case TYPE_USER:
                intent.setClass(context, UserPageActivity.class).putExtra("user", user);
                break;
            case TYPE_GROUP:
                // The group branch also adds the post field, which holds whatever toPost or
                // toPostDetail last stored, or null if neither was called.
                intent.setClass(context, MainActivity.class).putExtra("post", post).putExtra("index", 1).putExtra("group", group);
                break;
            case TYPE_POST:
                intent.setClass(context, MainActivity.class).putExtra("post", post).putExtra("index", 1);
                break;
            case TYPE_POST_DETAIL:
                intent.setClass(context, PostDetailActivity.class).putExtra("post", post);
                break;
            case TYPE_NOTICE_DETAIL:
                intent.setClass(context, NoticeDetailActivity.class).putExtra("notice", notice);
                break;
            case TYPE_TASK:
                intent.setClass(context, TaskDetailActivity.class).putExtra("task", task);
                break;
            case TYPE_URL:
                intent.setClass(context, PreviewLinkActivity.class).putExtra("url", url);
                break;
            case TYPE_PROJECT:
                intent.setClass(context, ProjectStageActivity.class).putExtra("project", project);
                break;
            case TYPE_ARCHIVE:
                intent.setClass(context, KnowledgeMuseumActivity.class);
                break;
        }

        // Runs on every click with no guard, so a repeated tap starts the activity again.
        context.startActivity(intent);
    }
}
