/*
 * Turns raw message strings into clickable styled text for a TextView. Inline markers
 * ###id|name### (users), $$$id|name$$$ (groups), [t]id|name[t] (tasks) and ###type|id|text###
 * (system messages) are first replaced by display text, and their ids are kept in maps keyed by
 * what will be shown. The display string then goes through SmileUtils.getSmiledText, and
 * IntentSpans with configured IntentSpanClickListeners are attached at offsets computed on that
 * string. Span offsets line up only while getSmiledText keeps the character positions of the text
 * it is given. The per-entity methods differ mainly in the prefix they build, which markers they
 * accept and whether long text is cut.
 */
package com.belvalin.linkupsaas.utils.spannable;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belvalin.linkupsaas.R;
import com.belvalin.linkupsaas.model.conv.Notice;
import com.belvalin.linkupsaas.model.post.Comment;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.task.Topic;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.utils.SmileUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SpannableString 工具类
 */
public class SpanUtil {

    /**
     * Both lists are iterated directly, so neither may be null; with two empty lists setText
     * receives an empty string and leaves the view untouched.
     */
    public static void sendPostText(TextView textView, Context context, List<UserDetail> atUsers, List<Group> atGroups) {
        String sendPostStr = "";
        for (UserDetail user : atUsers) {
            // Builds the same marker syntax that setText parses back, e.g. user 7 named Ann
            // becomes ###7|Ann###, so the result renders as "@Ann " linked to user 7.
            sendPostStr = sendPostStr + "###" + user.getUser_id() + "|" + user.getName() + "###";
        }

        for (Group group : atGroups) {
            // Group markers use $$$ delimiters so the group pass in setText can tell them apart
            // from user markers; group 5 named Dev becomes $$$5|Dev$$$.
            sendPostStr = sendPostStr + "$$$" + group.getGroup_id() + "|" + group.getGroup_name() + "$$$";
        }

        // The string holds markers only; all display text and links are produced by setText.
        setText(textView, context, sendPostStr);
    }

    /**
     * Null or empty input leaves the view's current text and movement method unchanged, unlike
     * setChatText, which clears the view.
     */
    public static void setText(TextView textView, Context context, String originalString) {
        if (!TextUtils.isEmpty(originalString)) {

            // originalString stays fixed for matching, because string is rewritten as markers are
            // replaced and its offsets no longer match the matcher's.
            String string = originalString;

            // @人 ，使用###id|name###，进行处理
            Pattern userPattern = Pattern.compile("###.*?###");
            // Keyed by display name, so two users with the same name keep only the id from the
            // last marker; the @ pass below looks names up here.
            Map<String, String> userMap = new HashMap<>();
            Matcher userMatcher = userPattern.matcher(originalString);
            while (userMatcher.find()) {
                int startTag = userMatcher.start();
                int endTag = userMatcher.end();
                // The +3 and -3 strip the three-character delimiters; a marker body without
                // exactly one '|' (e.g. "###a|b|c###") is skipped and stays in the text as-is.
                String[] userIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (userIdName.length == 2) {
                    // String.replace swaps every copy of this marker, so a repeated marker is
                    // handled on its first match and later matches change nothing. Example: "hi
                    // ###7|Ann### ok" becomes "hi @Ann  ok", with the trailing space added so the
                    // @ pattern can find the end of the name.
                    string = string.replace(originalString.subSequence(startTag, endTag), "@" + userIdName[1] + " ");
                    // The name→id direction is needed because the display text carries only the
                    // name, and that name is all the @ pass can recover.
                    userMap.put(userIdName[1], userIdName[0]);
                }
            }

            // @群组 ，使用$$$id|name$$$，进行处理
            Pattern groupPattern = Pattern.compile("\\$\\$\\$.*?\\$\\$\\$");
            Map<String, String> groupMap = new HashMap<>();
            Matcher groupMatcher = groupPattern.matcher(originalString);
            while (groupMatcher.find()) {
                int startTag = groupMatcher.start();
                int endTag = groupMatcher.end();
                // Same stripping as the user pass; "$$$" is also three characters long, so the
                // same +3 and -3 offsets apply.
                String[] groupIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (groupIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), "@" + groupIdName[1] + " ");
                    groupMap.put(groupIdName[1], groupIdName[0]);
                }
            }

            // Span offsets below come from string, so they are used on the smiled text on the
            // assumption that both share the same positions.
            Spannable spannableString = SmileUtils.getSmiledText(context, string);

            // @人 ，跳转个人名片
            Pattern atPattern = Pattern.compile("@.*?\\s");
            // Matching runs on the rewritten string, whose offsets match spannableString, not on
            // originalString.
            Matcher atMatcher = atPattern.matcher(string);
            while (atMatcher.find()) {

                int startTag = atMatcher.start();
                int endTag = atMatcher.end();
                // Drops the leading '@' and the trailing whitespace. For "@Ann " at 3..8 this
                // gives substring(4, 7) = "Ann". A name that itself contains whitespace is cut at
                // its first space, so the lookup misses it.
                String name = string.substring(startTag + 1, endTag - 1);

                String userId = userMap.get(name);

                // User ids take priority. An @ word typed by hand that matches no map gets no
                // span.
                if (!TextUtils.isEmpty(userId)) {
                    // 操作 用户
                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toUser(userMap.get(name));
                    // endTag - 1 leaves the trailing space unlinked, so in the example the span
                    // covers "@Ann" at 3..7.
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    // Reached only when the name is not a known user; if a user and a group share
                    // a name, the mention links to the user.
                    String groupId = groupMap.get(name);

                    if (!TextUtils.isEmpty(groupId)) {
                        // 操作 群组
                        IntentSpanClickListener listener = new IntentSpanClickListener(context);
                        listener.toGroup(groupMap.get(name));
                        spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

            // 链接 ，跳转WEB
            Pattern webPattern = Pattern.compile("(http|https)://.*?(\\s|$|[\\u4E00-\\u9FA5])");
            // The lazy URL match ends at the first whitespace, at the end of the text or at a
            // character in the U+4E00–U+9FA5 range, and that ending character is part of the
            // match.
            Matcher webMatcher = webPattern.matcher(string);
            while (webMatcher.find()) {
                int startTag = webMatcher.start();
                int endTag = webMatcher.end();

                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                // The matched text, including any ending space or Chinese character, is both the
                // URL given to the listener and the extent of the span.
                listener.toUrl(string.substring(startTag, endTag));
                spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableString);
            // Set after the text so the view uses this movement method for the spans just
            // attached.
            textView.setMovementMethod(new LinkTouchMovementMethod());

        }
    }

    /**
     * Chat text skips marker parsing entirely: only smileys and web links are handled.
     */
    public static void setChatText(TextView textView, Context context, String string) {
        if (TextUtils.isEmpty(string)) {
            textView.setText("");
            return;
        }
        // Raw text goes to getSmiledText unchanged, so any ### or $$$ markers show up literally.
        Spannable spannableString = SmileUtils.getSmiledText(context, string);

        // 链接 ，跳转WEB
        Pattern webPattern = Pattern.compile("(http|https)://.*?(\\s|$|[\\u4E00-\\u9FA5])");
        Matcher webMatcher = webPattern.matcher(string);
        while (webMatcher.find()) {
            int startTag = webMatcher.start();
            int endTag = webMatcher.end();

            IntentSpanClickListener listener = new IntentSpanClickListener(context);
            listener.toUrl(string.substring(startTag, endTag));
            spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
        textView.setMovementMethod(new LinkTouchMovementMethod());
    }

    /**
     * Returns the displayed plain text, or null when the post has neither a visible scope nor a
     * message; in the null case the view is not touched. isPostDetail false enables truncation to
     * a "...全文" link.
     */
    public static String setPostText(TextView textView, Context context, Post post, boolean isPostDetail) {
        String string = "";
        int locStart = 0;
        int locEnd = 0;

        // A share scope other than "所有用户" is shown as a prefix, e.g. "Team" gives ">Team:" and
        // locEnd = 6, which marks the range colored blue later.
        if (!TextUtils.isEmpty(post.getShare_scope()) && !post.getShare_scope().equals("所有用户")) {
            string += ">" + post.getShare_scope() + ":";
            locEnd = string.length();
        }

        // A null message only drops the body; a scope prefix alone still renders.
        if (post.getMessage() != null) {
            string += post.getMessage();
        }

        boolean isLongPost = false;
        // An empty string here means both the scope and the message were missing or empty.
        if (TextUtils.isEmpty(string)) {
            return null;
        } else {

            // locEnd was measured before any marker replacement, and the prefix comes before every
            // marker, so its 0..locEnd range stays valid.
            String originalString = string;

            // @人 ，使用###id|name###，进行处理
            Pattern userPattern = Pattern.compile("###.*?###");
            Map<String, String> userMap = new HashMap<>();
            Matcher userMatcher = userPattern.matcher(originalString);
            while (userMatcher.find()) {
                int startTag = userMatcher.start();
                int endTag = userMatcher.end();
                String[] userIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (userIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), "@" + userIdName[1] + " ");
                    userMap.put(userIdName[1], userIdName[0]);
                }
            }


            // @群组 ，使用$$$id|name$$$，进行处理
            Pattern groupPattern = Pattern.compile("\\$\\$\\$.*?\\$\\$\\$");
            Map<String, String> groupMap = new HashMap<>();
            Matcher groupMatcher = groupPattern.matcher(originalString);
            while (groupMatcher.find()) {
                int startTag = groupMatcher.start();
                int endTag = groupMatcher.end();
                String[] groupIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (groupIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), "@" + groupIdName[1] + " ");
                    groupMap.put(groupIdName[1], groupIdName[0]);
                }
            }

            // @任务 ，使用[t]id|name[t]，进行处理
            Pattern taskPattern = Pattern.compile("\\[t\\].*?\\[t\\]");
            // Unlike the user and group maps, this one is keyed by task id with the name as value,
            // because the task pass searches for each name in the text.
            Map<String, String> taskMap = new HashMap<>();
            Matcher taskMatcher = taskPattern.matcher(originalString);
            while (taskMatcher.find()) {
                int startTag = taskMatcher.start();
                int endTag = taskMatcher.end();
                // "[t]" is also three characters, so the same +3/-3 offsets strip it;
                // "[t]42|Plan[t]" gives the id "42" and the name "Plan".
                String[] taskIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (taskIdName.length == 2) {
                    // Task names are padded with spaces but get no '@', so the @ pass never
                    // touches them.
                    string = string.replace(originalString.subSequence(startTag, endTag), " " + taskIdName[1] + " ");
                    taskMap.put(taskIdName[0], taskIdName[1]);
                }
            }


            // The cut is applied after all replacements, so it counts display characters. Example:
            // 130 characters become 117 + "...全文" = 122. A mention or URL cut in the middle loses
            // its link or gets a shorter one.
            if (!isPostDetail && string.length() > 120) {
                string = string.substring(0, 117) + "...全文";
                isLongPost = true;
            }

            Spannable spannableString = SmileUtils.getSmiledText(context, string);

            // Colors only the scope prefix; locStart is always 0.
            if (locEnd != 0) {
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_blue)), locStart, locEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // @人 ，跳转个人名片
            Pattern atPattern = Pattern.compile("@.*?\\s");
            Matcher atMatcher = atPattern.matcher(string);
            while (atMatcher.find()) {

                int startTag = atMatcher.start();
                int endTag = atMatcher.end();
                String name = string.substring(startTag + 1, endTag - 1);

                String userId = userMap.get(name);

                if (!TextUtils.isEmpty(userId)) {
                    // 操作 用户
                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toUser(userMap.get(name));
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    String groupId = groupMap.get(name);

                    if (!TextUtils.isEmpty(groupId)) {
                        // 操作 群组
                        IntentSpanClickListener listener = new IntentSpanClickListener(context);
                        listener.toGroup(groupMap.get(name));
                        spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

            // @任务 ，跳转任务详情
            for (String id : taskMap.keySet()) {
                // Pattern.quote makes the task name match literally, so any occurrence of that
                // text is linked to the task, including occurrences that were not written as
                // markers.
                Pattern atTaskPattern = Pattern.compile(Pattern.quote(taskMap.get(id)));
                Matcher atTaskMatcher = atTaskPattern.matcher(string);
                // Every occurrence gets its own span; when two tasks share a name, each id adds
                // spans over the same range.
                while (atTaskMatcher.find()) {
                    int startTag = atTaskMatcher.start();
                    int endTag = atTaskMatcher.end();

                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toTask(id);
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 链接 ，跳转WEB
            Pattern webPattern = Pattern.compile("(http|https)://.*?(\\s|$|[\\u4E00-\\u9FA5])");
            Matcher webMatcher = webPattern.matcher(string);
            while (webMatcher.find()) {
                int startTag = webMatcher.start();
                int endTag = webMatcher.end();

                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toUrl(string.substring(startTag, endTag));
                spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 全文 ，跳转详情
            if (isLongPost) {
                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toPostDetail(post);
                // The last two characters are "全文", so len - 2..len links exactly that word to the
                // post detail.
                int len = spannableString.length();
                spannableString.setSpan(new IntentSpan(listener), len - 2, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            textView.setText(spannableString);
            textView.setMovementMethod(new LinkTouchMovementMethod());


            // The caller gets the plain text with markers resolved and any truncation applied; the
            // spans stay only on the view.
            return spannableString.toString();
        }
    }


    /**
     * 设置通知内容
     */
    public static void setNoticeText(TextView textView, Context context, Notice notice, boolean isDetail) {
        // A null message gives an empty string, and nothing is done to the view. The steps that
        // follow repeat setPostText without the scope prefix, and the "全文" link opens the notice
        // detail.
        String string = "";

        if (notice.getMessage() != null) {
            string += notice.getMessage();
        }

        boolean isLongPost = false;
        // Empty text leaves the view unchanged.
        if (!TextUtils.isEmpty(string)) {

            String originalString = string;

            // @人 ，使用###id|name###，进行处理
            Pattern userPattern = Pattern.compile("###.*?###");
            Map<String, String> userMap = new HashMap<>();
            Matcher userMatcher = userPattern.matcher(originalString);
            while (userMatcher.find()) {
                int startTag = userMatcher.start();
                int endTag = userMatcher.end();
                String[] userIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (userIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), "@" + userIdName[1] + " ");
                    userMap.put(userIdName[1], userIdName[0]);
                }
            }


            // @群组 ，使用$$$id|name$$$，进行处理
            Pattern groupPattern = Pattern.compile("\\$\\$\\$.*?\\$\\$\\$");
            Map<String, String> groupMap = new HashMap<>();
            Matcher groupMatcher = groupPattern.matcher(originalString);
            while (groupMatcher.find()) {
                int startTag = groupMatcher.start();
                int endTag = groupMatcher.end();
                String[] groupIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (groupIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), "@" + groupIdName[1] + " ");
                    groupMap.put(groupIdName[1], groupIdName[0]);
                }
            }

            // @任务 ，使用[t]id|name[t]，进行处理
            Pattern taskPattern = Pattern.compile("\\[t\\].*?\\[t\\]");
            Map<String, String> taskMap = new HashMap<>();
            Matcher taskMatcher = taskPattern.matcher(originalString);
            while (taskMatcher.find()) {
                int startTag = taskMatcher.start();
                int endTag = taskMatcher.end();
                String[] taskIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (taskIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), " " + taskIdName[1] + " ");
                    taskMap.put(taskIdName[0], taskIdName[1]);
                }
            }


            // Same 120-character limit as posts, cut to 117 characters plus "...全文", unless
            // isDetail asks for the full text.
            if (!isDetail && string.length() > 120) {
                string = string.substring(0, 117) + "...全文";
                isLongPost = true;
            }

            // All span offsets below refer to this possibly truncated string.
            Spannable spannableString = SmileUtils.getSmiledText(context, string);

            // @人 ，跳转个人名片
            Pattern atPattern = Pattern.compile("@.*?\\s");
            Matcher atMatcher = atPattern.matcher(string);
            while (atMatcher.find()) {

                int startTag = atMatcher.start();
                int endTag = atMatcher.end();
                String name = string.substring(startTag + 1, endTag - 1);

                String userId = userMap.get(name);

                if (!TextUtils.isEmpty(userId)) {
                    // 操作 用户
                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toUser(userMap.get(name));
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    String groupId = groupMap.get(name);

                    if (!TextUtils.isEmpty(groupId)) {
                        // 操作 群组
                        IntentSpanClickListener listener = new IntentSpanClickListener(context);
                        listener.toGroup(groupMap.get(name));
                        spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

            // @任务 ，跳转任务详情
            for (String id : taskMap.keySet()) {
                // Each task name is matched literally across the whole displayed text, so plain
                // text equal to a task name is linked too.
                Pattern atTaskPattern = Pattern.compile(Pattern.quote(taskMap.get(id)));
                Matcher atTaskMatcher = atTaskPattern.matcher(string);
                while (atTaskMatcher.find()) {
                    int startTag = atTaskMatcher.start();
                    int endTag = atTaskMatcher.end();

                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toTask(id);
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 链接 ，跳转WEB
            Pattern webPattern = Pattern.compile("(http|https)://.*?(\\s|$|[\\u4E00-\\u9FA5])");
            Matcher webMatcher = webPattern.matcher(string);
            while (webMatcher.find()) {
                int startTag = webMatcher.start();
                int endTag = webMatcher.end();

                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toUrl(string.substring(startTag, endTag));
                spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // 全文 ，跳转详情
            if (isLongPost) {
                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                // The "全文" span opens the notice detail rather than the post detail used in
                // setPostText.
                listener.toNoticeDetail(notice);
                int len = spannableString.length();
                spannableString.setSpan(new IntentSpan(listener), len - 2, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableString);
            textView.setMovementMethod(new LinkTouchMovementMethod());

        }
    }

    /**
     * A null post returns at once; otherwise the creator's name, when present, is prefixed as
     * "name:" and linked to that user.
     */
    public static void setResharedText(TextView textView, Context context, Post post) {
        if (post == null) return;

        String string = "";

        boolean isReshared = false;
        UserDetail user = null;
        if (post.getCreate_user() != null) {
            user = post.getCreate_user();
            if (user != null) {
                isReshared = true;
                // The name ends at the first ':' in the string, which the prefix span below relies
                // on.
                string = user.getName() + ":";
            }
        }


        if (post.getMessage() != null) {
            string += post.getMessage();
        }

        if (!TextUtils.isEmpty(string)) {

            String originalString = string;

            // @人 ，使用###id|name###，进行处理
            Pattern userPattern = Pattern.compile("###.*?###");
            Map<String, String> userMap = new HashMap<>();
            Matcher userMatcher = userPattern.matcher(originalString);
            while (userMatcher.find()) {
                int startTag = userMatcher.start();
                int endTag = userMatcher.end();
                String[] userIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (userIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), "@" + userIdName[1] + " ");
                    userMap.put(userIdName[1], userIdName[0]);
                }
            }


            // @群组 ，使用$$$id|name$$$，进行处理
            Pattern groupPattern = Pattern.compile("\\$\\$\\$.*?\\$\\$\\$");
            Map<String, String> groupMap = new HashMap<>();
            Matcher groupMatcher = groupPattern.matcher(originalString);
            while (groupMatcher.find()) {
                int startTag = groupMatcher.start();
                int endTag = groupMatcher.end();
                String[] groupIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (groupIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), "@" + groupIdName[1] + " ");
                    groupMap.put(groupIdName[1], groupIdName[0]);
                }
            }

            // @任务 ，使用[t]id|name[t]，进行处理
            Pattern taskPattern = Pattern.compile("\\[t\\].*?\\[t\\]");
            Map<String, String> taskMap = new HashMap<>();
            Matcher taskMatcher = taskPattern.matcher(originalString);
            while (taskMatcher.find()) {
                int startTag = taskMatcher.start();
                int endTag = taskMatcher.end();
                String[] taskIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (taskIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), " " + taskIdName[1] + " ");
                    taskMap.put(taskIdName[0], taskIdName[1]);
                }
            }

            Spannable spannableString = SmileUtils.getSmiledText(context, string);

            // Set before the @ pass; the ranges differ because the prefix has no '@'.
            if (isReshared) {
                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toUser(user.getUser_id());
                // Spans from 0 to the first ':', e.g. "Ann:hello" links "Ann" (0..3) to the
                // creator. A name that contains ':' shortens this range.
                spannableString.setSpan(new IntentSpan(listener), 0, string.indexOf(":"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // @人 ，跳转个人名片
            Pattern atPattern = Pattern.compile("@.*?\\s");
            Matcher atMatcher = atPattern.matcher(string);
            while (atMatcher.find()) {

                int startTag = atMatcher.start();
                int endTag = atMatcher.end();
                String name = string.substring(startTag + 1, endTag - 1);

                String userId = userMap.get(name);

                if (!TextUtils.isEmpty(userId)) {
                    // 操作 用户
                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toUser(userMap.get(name));
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    String groupId = groupMap.get(name);

                    if (!TextUtils.isEmpty(groupId)) {
                        // 操作 群组
                        IntentSpanClickListener listener = new IntentSpanClickListener(context);
                        listener.toGroup(groupMap.get(name));
                        spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

            // @任务 ，跳转任务详情
            for (String id : taskMap.keySet()) {
                Pattern atTaskPattern = Pattern.compile(Pattern.quote(taskMap.get(id)));
                Matcher atTaskMatcher = atTaskPattern.matcher(string);
                while (atTaskMatcher.find()) {
                    int startTag = atTaskMatcher.start();
                    int endTag = atTaskMatcher.end();

                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toTask(id);
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // 链接 ，跳转WEB
            Pattern webPattern = Pattern.compile("(http|https)://.*?(\\s|$|[\\u4E00-\\u9FA5])");
            Matcher webMatcher = webPattern.matcher(string);
            while (webMatcher.find()) {
                int startTag = webMatcher.start();
                int endTag = webMatcher.end();

                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toUrl(string.substring(startTag, endTag));
                spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            textView.setText(spannableString);

            textView.setMovementMethod(new LinkTouchMovementMethod());


        }
    }

    /**
     * A null comment returns at once. Replies get a "回复 name:" prefix linked to the replied-to
     * user, and markers here are replaced with a leading space as well as a trailing one.
     */
    public static void setCommentText(TextView textView, Context context, Comment comment) {
        if (comment == null) return;

        String string = "";

        boolean isReplyed = false;

        UserDetail user = null;
        if (comment.getReply() != null) {
            user = comment.getReply().getCreate_user();
            if (user != null) {
                isReplyed = true;
                // The prefix is the two-character word 回复, a space, the name and ':'; its offsets
                // drive the span set later.
                string = "回复 " + user.getName() + ":";
            }
        }


        if (comment.getMessage() != null) {
            string += comment.getMessage();
        }

        if (!TextUtils.isEmpty(string)) {


            String originalString = string;

            // @人 ，使用###id|name###，进行处理
            Pattern userPattern = Pattern.compile("###.*?###");
            Map<String, String> userMap = new HashMap<>();
            Matcher userMatcher = userPattern.matcher(originalString);
            while (userMatcher.find()) {
                int startTag = userMatcher.start();
                int endTag = userMatcher.end();
                String[] userIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (userIdName.length == 2) {
                    // The extra leading space separates a mention from the text before it, e.g.
                    // "hi###7|Ann###" becomes "hi @Ann "; the @ pass still reads "Ann".
                    string = string.replace(originalString.subSequence(startTag, endTag), " @" + userIdName[1] + " ");
                    userMap.put(userIdName[1], userIdName[0]);
                }
            }


            // @群组 ，使用$$$id|name$$$，进行处理
            Pattern groupPattern = Pattern.compile("\\$\\$\\$.*?\\$\\$\\$");
            Map<String, String> groupMap = new HashMap<>();
            Matcher groupMatcher = groupPattern.matcher(originalString);
            while (groupMatcher.find()) {
                int startTag = groupMatcher.start();
                int endTag = groupMatcher.end();
                String[] groupIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (groupIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), " @" + groupIdName[1] + " ");
                    groupMap.put(groupIdName[1], groupIdName[0]);
                }
            }


            Spannable spannableString = SmileUtils.getSmiledText(context, string);

            // isReplyed guarantees user is non-null here.
            if (isReplyed) {
                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toUser(user.getUser_id());
                // Offset 2 is the space after 回复, so the span covers " Ann" in "回复 Ann:x", i.e.
                // 2..6, and ends at the first ':'.
                spannableString.setSpan(new IntentSpan(listener), 2, string.indexOf(":"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // @人 ，跳转个人名片
            Pattern atPattern = Pattern.compile("@.*?\\s");
            Matcher atMatcher = atPattern.matcher(string);
            while (atMatcher.find()) {

                int startTag = atMatcher.start();
                int endTag = atMatcher.end();
                String name = string.substring(startTag + 1, endTag - 1);

                String userId = userMap.get(name);

                if (!TextUtils.isEmpty(userId)) {
                    // 操作 用户
                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toUser(userMap.get(name));
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    String groupId = groupMap.get(name);

                    if (!TextUtils.isEmpty(groupId)) {
                        // 操作 群组
                        IntentSpanClickListener listener = new IntentSpanClickListener(context);
                        listener.toGroup(groupMap.get(name));
                        spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

            // 链接 ，跳转WEB
            Pattern webPattern = Pattern.compile("(http|https)://.*?(\\s|$|[\\u4E00-\\u9FA5])");
            Matcher webMatcher = webPattern.matcher(string);
            while (webMatcher.find()) {
                int startTag = webMatcher.start();
                int endTag = webMatcher.end();

                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toUrl(string.substring(startTag, endTag));
                spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableString);

            textView.setMovementMethod(new LinkTouchMovementMethod());

        }
    }

    /**
     * This overload for topics links its reply prefix differently: the replied-to user is written
     * as a user marker, so the normal @ pass links it.
     */
    public static void setCommentText(TextView textView, Context context, Topic topic) {
        if (topic == null) return;

        String string = "";

        UserDetail user = null;

        if (topic.getReply() != null) {
            user = topic.getReply().getCreate_user();
            if (user != null) {
                // Example: user 7 Ann gives "回复###7|Ann###:", which the user pass turns into "回复
                // @Ann :" and the @ pass links "@Ann" to 7.
                string = "回复###" + user.getUser_id() + "|" + user.getName() + "###:";
            }
        }
        if (topic.getMessage() != null) {
            string += topic.getMessage();
        }

        if (!TextUtils.isEmpty(string)) {


            String originalString = string;

            // @人 ，使用###id|name###，进行处理
            Pattern userPattern = Pattern.compile("###.*?###");
            Map<String, String> userMap = new HashMap<>();
            Matcher userMatcher = userPattern.matcher(originalString);
            while (userMatcher.find()) {
                int startTag = userMatcher.start();
                int endTag = userMatcher.end();
                String[] userIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (userIdName.length == 2) {
                    // Same space padding as the Comment overload, which also keeps the reply
                    // marker separate from 回复.
                    string = string.replace(originalString.subSequence(startTag, endTag), " @" + userIdName[1] + " ");
                    userMap.put(userIdName[1], userIdName[0]);
                }
            }


            // @群组 ，使用$$$id|name$$$，进行处理
            Pattern groupPattern = Pattern.compile("\\$\\$\\$.*?\\$\\$\\$");
            Map<String, String> groupMap = new HashMap<>();
            Matcher groupMatcher = groupPattern.matcher(originalString);
            while (groupMatcher.find()) {
                int startTag = groupMatcher.start();
                int endTag = groupMatcher.end();
                String[] groupIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (groupIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), " @" + groupIdName[1] + " ");
                    groupMap.put(groupIdName[1], groupIdName[0]);
                }
            }

            // No explicit prefix span is needed, because the reply user is already in userMap.
            Spannable spannableString = SmileUtils.getSmiledText(context, string);


            // @人 ，跳转个人名片
            Pattern atPattern = Pattern.compile("@.*?\\s");
            Matcher atMatcher = atPattern.matcher(string);
            while (atMatcher.find()) {

                int startTag = atMatcher.start();
                int endTag = atMatcher.end();
                String name = string.substring(startTag + 1, endTag - 1);

                String userId = userMap.get(name);

                if (!TextUtils.isEmpty(userId)) {
                    // 操作 用户
                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toUser(userMap.get(name));
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    String groupId = groupMap.get(name);

                    if (!TextUtils.isEmpty(groupId)) {
                        // 操作 群组
                        IntentSpanClickListener listener = new IntentSpanClickListener(context);
                        listener.toGroup(groupMap.get(name));
                        spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

            // 链接 ，跳转WEB
            Pattern webPattern = Pattern.compile("(http|https)://.*?(\\s|$|[\\u4E00-\\u9FA5])");
            Matcher webMatcher = webPattern.matcher(string);
            while (webMatcher.find()) {
                int startTag = webMatcher.start();
                int endTag = webMatcher.end();

                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toUrl(string.substring(startTag, endTag));
                spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(spannableString);

            textView.setMovementMethod(new LinkTouchMovementMethod());

        }
    }


    /**
     * 系统消息单独处理的，点击详情链接
     */
    public static void setMsgText(Context context, TextView view, String str) {
        // Empty or null input leaves the view unchanged. System messages use three-part markers
        // type|id|text: the text is shown, and the type picks which listener target receives the
        // id.
        if (!TextUtils.isEmpty(str)) {

            // 使用###message_type|id|text###，进行处理
            Map<String, String> textMap = new HashMap<>();
            Map<String, String> idMap = new HashMap<>();
            Pattern userPattern = Pattern.compile("###.*?###");
            String tempText = str;
            Matcher userMatcher = userPattern.matcher(tempText);
            while (userMatcher.find()) {
                int startTag = userMatcher.start();
                int endTag = userMatcher.end();
                // Only bodies with exactly three '|'-separated parts are used; anything else stays
                // in the text literally.
                String[] userIdName = tempText.substring(startTag + 3, endTag - 3).split("\\|");
                if (userIdName.length == 3) {
                    // The marker is replaced by the bare text, with no '@' and no padding, so
                    // links are found below by searching for that text.
                    str = str.replace(tempText.subSequence(startTag, endTag), userIdName[2]);
                    textMap.put(userIdName[2], userIdName[1]);
                    // Two maps chain text → id → type. A repeated id with a different type keeps
                    // the last type, and a repeated text keeps the last id.
                    idMap.put(userIdName[1], userIdName[0]);
                }
            }

            // Offsets found in str are used on this spannable, on the assumption that
            // getSmiledText keeps positions.
            Spannable spannableString = SmileUtils.getSmiledText(context, str);

            // 按消息类型跳转详情
            for (String text : textMap.keySet()) {
                // Literal search, so each occurrence of the display text, marker-derived or not,
                // is linked with that text's id.
                Pattern atPattern = Pattern.compile(Pattern.quote(text));
                Matcher atMatcher = atPattern.matcher(str);
                while (atMatcher.find()) {

                    int startTag = atMatcher.start();
                    int endTag = atMatcher.end();
                    String id = textMap.get(text);
                    // The type comes from the id, not from the text, so it follows the chain built
                    // above.
                    String messageType = idMap.get(id);


                    IntentSpanClickListener listener = new IntentSpanClickListener(context);

                    // Each known type code calls a different listener target; for any other code
                    // the listener is left without a target, but the span is still attached.
                    if (messageType.equals("101")) {

                        listener.toPost(id);

                    } else if (messageType.equals("102")) {

                        listener.toArchive(id);

                    } else if (messageType.equals("103")) {

                        listener.toPostDetail(id);

                    } else if (messageType.equals("104")) {

                        listener.toTask(id);

                    } else if (messageType.equals("105")) {

                        listener.toProject(id);

                    }

                    // Attached whatever type branch ran.
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            view.setText(spannableString);
            view.setMovementMethod(new LinkTouchMovementMethod());
        }
    }


    /**
     * 系统消息单独处理的，获取纯文本内容
     */
    public static String getMsgText(Context context, String str) {
        // Parses the same three-part markers as setMsgText but returns only plain text, with empty
        // input giving "". Spans added to the spannable do not survive toString.
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // 使用###message_type|id|text###，进行处理
            Map<String, String> textMap = new HashMap<>();
            Map<String, String> idMap = new HashMap<>();
            Pattern userPattern = Pattern.compile("###.*?###");
            String tempText = str;
            Matcher userMatcher = userPattern.matcher(tempText);
            while (userMatcher.find()) {
                int startTag = userMatcher.start();
                int endTag = userMatcher.end();
                String[] userIdName = tempText.substring(startTag + 3, endTag - 3).split("\\|");
                // As in setMsgText, markers with other than three parts stay in the returned text
                // literally.
                if (userIdName.length == 3) {
                    str = str.replace(tempText.subSequence(startTag, endTag), userIdName[2]);
                    textMap.put(userIdName[2], userIdName[1]);
                    idMap.put(userIdName[1], userIdName[0]);
                }
            }

            Spannable spannableString = SmileUtils.getSmiledText(context, str);

            // 按消息类型跳转详情
            for (String text : textMap.keySet()) {
                Pattern atPattern = Pattern.compile(Pattern.quote(text));
                Matcher atMatcher = atPattern.matcher(str);
                while (atMatcher.find()) {

                    int startTag = atMatcher.start();
                    int endTag = atMatcher.end();
                    String id = textMap.get(text);
                    String messageType = idMap.get(id);


                    IntentSpanClickListener listener = new IntentSpanClickListener(context);

                    if (messageType.equals("101")) {

                        listener.toPost(id);

                    } else if (messageType.equals("102")) {

                        listener.toArchive(id);

                    } else if (messageType.equals("103")) {

                        listener.toPostDetail(id);

                    } else if (messageType.equals("104")) {

                        listener.toTask(id);

                    } else if (messageType.equals("105")) {

                        listener.toProject(id);

                    }

                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // The result is str after marker replacement, as converted back by getSmiledText.
            return spannableString.toString();
        }

    }

    /**
     * 是否包含汉字
     *
     * @return true -> 包含
     */
    public static boolean hasChinese(String string) {
        // Null or empty input gives false. Each char is tested against U+4E00..U+9FA5, the same
        // range the URL patterns treat as the end of a link.
        if (!TextUtils.isEmpty(string)) {
            for (int i = 0; i < string.length(); i++) {
                int a = string.charAt(i);
                // Tests UTF-16 chars one at a time, so characters outside the Basic Multilingual
                // Plane are never counted.
                if (a >= 0x4E00 && a <= 0x9FA5) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The comment is read without a null check, so callers must pass one. The creator's name is
     * prefixed as "name:" and linked to that creator.
     */
    public static void setCommentReplyText(Context context, TextView textView, Comment comment) {

        // A null creator drops the prefix, and the prefix span is skipped further down.
        UserDetail user = comment.getCreate_user();

        String string = "";

        if (user != null) {
            // The first ':' in the string marks the end of the name for the prefix span.
            string += user.getName() + ":";
        }


        if (comment.getMessage() != null) {
            string += comment.getMessage();
        }

        if (!TextUtils.isEmpty(string)) {


            String originalString = string;

            // @人 ，使用###id|name###，进行处理
            Pattern userPattern = Pattern.compile("###.*?###");
            Map<String, String> userMap = new HashMap<>();
            Matcher userMatcher = userPattern.matcher(originalString);
            while (userMatcher.find()) {
                int startTag = userMatcher.start();
                int endTag = userMatcher.end();
                String[] userIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (userIdName.length == 2) {
                    // Mentions are padded on both sides, as in setCommentText.
                    string = string.replace(originalString.subSequence(startTag, endTag), " @" + userIdName[1] + " ");
                    userMap.put(userIdName[1], userIdName[0]);
                }
            }


            // @群组 ，使用$$$id|name$$$，进行处理
            Pattern groupPattern = Pattern.compile("\\$\\$\\$.*?\\$\\$\\$");
            Map<String, String> groupMap = new HashMap<>();
            Matcher groupMatcher = groupPattern.matcher(originalString);
            while (groupMatcher.find()) {
                int startTag = groupMatcher.start();
                int endTag = groupMatcher.end();
                String[] groupIdName = originalString.substring(startTag + 3, endTag - 3).split("\\|");
                if (groupIdName.length == 2) {
                    string = string.replace(originalString.subSequence(startTag, endTag), " @" + groupIdName[1] + " ");
                    groupMap.put(groupIdName[1], groupIdName[0]);
                }
            }


            Spannable spannableString = SmileUtils.getSmiledText(context, string);

            // Spans 0 up to the first ':', e.g. "Ann:ok" links "Ann" to the creator's id.
            if (user != null) {
                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toUser(user.getUser_id());
                // If the name itself contains ':', the range ends at that inner ':' instead.
                spannableString.setSpan(new IntentSpan(listener), 0, string.indexOf(":"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // @人 ，跳转个人名片
            Pattern atPattern = Pattern.compile("@.*?\\s");
            Matcher atMatcher = atPattern.matcher(string);
            while (atMatcher.find()) {

                int startTag = atMatcher.start();
                int endTag = atMatcher.end();
                String name = string.substring(startTag + 1, endTag - 1);

                String userId = userMap.get(name);

                if (!TextUtils.isEmpty(userId)) {
                    // 操作 用户
                    IntentSpanClickListener listener = new IntentSpanClickListener(context);
                    listener.toUser(userMap.get(name));
                    spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {

                    String groupId = groupMap.get(name);

                    if (!TextUtils.isEmpty(groupId)) {
                        // 操作 群组
                        IntentSpanClickListener listener = new IntentSpanClickListener(context);
                        listener.toGroup(groupMap.get(name));
                        spannableString.setSpan(new IntentSpan(listener), startTag, endTag - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }

            // 链接 ，跳转WEB
            Pattern webPattern = Pattern.compile("(http|https)://.*?(\\s|$|[\\u4E00-\\u9FA5])");
            Matcher webMatcher = webPattern.matcher(string);
            while (webMatcher.find()) {
                int startTag = webMatcher.start();
                int endTag = webMatcher.end();

                IntentSpanClickListener listener = new IntentSpanClickListener(context);
                listener.toUrl(string.substring(startTag, endTag));
                spannableString.setSpan(new IntentSpan(listener), startTag, endTag, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            // Text and movement method are set only when something was built; an empty result
            // leaves the view as it was.
            textView.setText(spannableString);
            textView.setMovementMethod(new LinkTouchMovementMethod());

        }
    }

}
