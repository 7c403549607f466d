package backend;

import backend.BackendStub.Fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, posts area (see BackendStub): a network's feed (动态) and its filters,
 * publishing and deleting posts, likes, favourites, votes, comments and replies, and the lists of
 * replies to me, my replies and posts or comments that @mention me. Lists are newest first, 20 a
 * page: after the auto_id given (the last one the app holds), or by page number (at_me).
 * Attachments may go into the knowledge base too (center_id); replies and @mentions reach the
 * users' streams "回复我的" and "提到我的".
 */
final class PostApi {
    private static final int PAGE = 20;

    static void register(BackendStub stub) {
        stub.onPost("/api/post/post_add", r -> {
            State.Session s = r.session();
            State.Post p = add(r.state, s.user.id, s.network.id, r.get("message"));
            p.postType = num(r.get("post_type"));
            p.shareType = num(r.get("share_type"));
            ids(p.groupIds, r.get("group_id"));
            ids(p.fileIds, r.get("files"));
            ids(p.atUsers, r.get("at_users"));
            ids(p.atGroups, r.get("at_groups"));
            if (empty(p.message) && p.fileIds.isEmpty()) throw new Fail(422, "内容不能为空");
            r.state.posts.put(p.id, p);
            TaskApi.keep(r.state, r.get("center_id"), p.fileIds, s.user.id);
            told(r.state, p);
            return post(r.state, p, s);
        });
        // search_type: 1 all, 2 of users I follow, 3 mine, 4 my favourites, 5 of group_id, 9 public
        stub.onPost("/api/post/post_list", r -> {
            State.Session s = r.session();
            String me = s.user.id, group = r.get("group_id"), user = r.get("user_id");
            int type = r.get("search_type") == null ? 1 : num(r.get("search_type"));
            int postType = num(r.get("post_type"));
            return obj("posts", page(r.state, s, r.state.posts.values(), r.get("auto_id"), p -> visible(r.state, p, s)
                    && ofType(r.state, p, postType) && (user == null || user.equals(p.userId)) && switch (type) {
                        case 2 -> UserApi.follows(r.state, me, p.userId);
                        case 3 -> p.userId.equals(me);
                        case 4 -> p.favorites.contains(me);
                        case 5 -> p.groupIds.contains(group);
                        case 9 -> p.shareType == 0;
                        default -> true;
                    }, PostApi::post));
        });
        stub.onPost("/api/post/post_detail", r -> post(r.state, find(r, r.need("post_id")), r.session()));
        stub.onPost("/api/post/post_del", r -> {
            State.Post p = find(r, r.need("post_id"));
            if (!p.userId.equals(r.session().user.id)) throw new Fail(422, "只能删除自己的动态");
            r.state.posts.remove(p.id);
            r.state.comments.values().removeIf(c -> c.postId.equals(p.id));
            return obj("post_id", p.id);
        });
        stub.onPost("/api/post/user_like_add", r -> mark(r, p -> p.likes, true));
        stub.onPost("/api/post/user_like_del", r -> mark(r, p -> p.likes, false));
        stub.onPost("/api/post/user_favorite_add", r -> mark(r, p -> p.favorites, true));
        stub.onPost("/api/post/user_favorite_del", r -> mark(r, p -> p.favorites, false));
        stub.onPost("/api/post/like_users", r -> users(r, find(r, r.need("post_id")).likes));
        stub.onPost("/api/post/vote", r -> {
            State.Session s = r.session();
            State.Post p = find(r, r.need("post_id"));
            List<String> ids = new ArrayList<>();
            ids(ids, r.need("vote_ids"));
            if (p.postType != 7) throw new Fail(422, "该动态没有投票");
            if (over(p)) throw new Fail(422, "投票已截止");
            if (ids.size() > Math.max(p.voteLimit, 1)) throw new Fail(422, "最多选择" + Math.max(p.voteLimit, 1) + "项");
            for (String id : ids) option(p, id);
            for (State.VoteOption o : p.options) o.voters.remove(s.user.id);
            for (String id : ids) option(p, id).voters.add(s.user.id);
            return post(r.state, p, s);
        });
        stub.onPost("/api/post/vote_users", r -> {
            State.Session s = r.session();
            for (State.Post p : r.state.posts.values()) {
                if (!visible(r.state, p, s)) continue;
                for (State.VoteOption o : p.options) {
                    if (!o.id.equals(r.get("vote_id"))) continue;
                    if (p.voteIsAnonymous == 1) throw new Fail(422, "匿名投票不能查看投票人");
                    return users(r, o.voters);
                }
            }
            throw new Fail(404, "投票项不存在");
        });
        stub.onPost("/api/post/comment_list", r -> {
            State.Post p = find(r, r.need("post_id"));
            return obj("comments", page(r.state, r.session(), r.state.comments.values(), r.get("auto_id"),
                    c -> c.postId.equals(p.id), PostApi::comment));
        });
        stub.onPost("/api/post/comment_detail", r -> comment(r.state, comment(r, r.need("comment_id")), r.session()));
        // A reply to the post, or to its comment comment_id; is_reshared also shares the post anew
        // to share_type / group_id with the reply as its text.
        stub.onPost("/api/post/reply_add", r -> {
            State.Session s = r.session();
            State.Post p = find(r, r.need("post_id"));
            State.Comment c = new State.Comment();
            c.id = r.state.nextId();
            c.postId = p.id;
            c.userId = s.user.id;
            c.message = r.get("message");
            c.createAt = State.now();
            if (!empty(r.get("comment_id"))) c.replyId = comment(r, r.get("comment_id")).id;
            ids(c.fileIds, r.get("files"));
            ids(c.atUsers, r.get("at_users"));
            ids(c.atGroups, r.get("at_groups"));
            if (empty(c.message) && c.fileIds.isEmpty()) throw new Fail(422, "内容不能为空");
            r.state.comments.put(c.id, c);
            TaskApi.keep(r.state, r.get("center_id"), c.fileIds, s.user.id);
            told(r.state, c);
            if ("1".equals(r.get("is_reshared"))) {
                State.Post share = add(r.state, s.user.id, s.network.id, c.message);
                share.resharedId = p.id;
                share.shareType = num(r.get("share_type"));
                ids(share.groupIds, r.get("group_id"));
                r.state.posts.put(share.id, share);
            }
            return comment(r.state, c, s);
        });
        stub.onPost("/api/post/reply_del", r -> {
            State.Session s = r.session();
            State.Comment c = comment(r, r.need("comment_id"));
            State.Post p = r.state.posts.get(c.postId);
            if (!c.userId.equals(s.user.id) && !p.userId.equals(s.user.id)) throw new Fail(422, "只能删除自己的评论");
            r.state.comments.remove(c.id);
            return obj("comment_id", c.id);
        });
        // comments of others on my posts (not replies to someone else), or replies to my comments
        stub.onPost("/api/post/reply_me", r -> {
            State.Session s = r.session();
            String me = s.user.id;
            int postType = num(r.get("post_type"));
            return obj("comments", page(r.state, s, r.state.comments.values(), r.get("auto_id"), c -> {
                State.Post p = r.state.posts.get(c.postId);
                State.Comment to = c.replyId == null ? null : r.state.comments.get(c.replyId);
                return !c.userId.equals(me) && visible(r.state, p, s) && ofType(r.state, p, postType)
                        && (to == null ? c.replyId == null && p.userId.equals(me) : to.userId.equals(me));
            }, PostApi::comment));
        });
        stub.onPost("/api/post/reply_byme", r -> {
            State.Session s = r.session();
            int postType = num(r.get("post_type"));
            return obj("comments", page(r.state, s, r.state.comments.values(), r.get("auto_id"),
                    c -> c.userId.equals(s.user.id) && ofType(r.state, r.state.posts.get(c.postId), postType), PostApi::comment));
        });
        // posts and comments of others that @mention me or a group of mine, page by page
        stub.onPost("/api/post/at_me", r -> {
            State.Session s = r.session();
            int postType = num(r.get("post_type")), page = Math.max(num(r.get("page")), 1);
            List<Object> at = new ArrayList<>();
            List<String> ids = new ArrayList<>(r.state.posts.keySet());
            ids.addAll(r.state.comments.keySet());
            ids.sort((a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
            for (String id : ids) {
                State.Post p = r.state.posts.get(id);
                State.Comment c = r.state.comments.get(id);
                State.Post of = c == null ? p : r.state.posts.get(c.postId);
                String from = c == null ? p.userId : c.userId;
                if (from.equals(s.user.id) || !visible(r.state, of, s) || !ofType(r.state, of, postType)) continue;
                if (!mentions(r.state, s.user.id, c == null ? p.atUsers : c.atUsers, c == null ? p.atGroups : c.atGroups)) continue;
                at.add(c == null ? obj("post", post(r.state, p, s)) : obj("comment", comment(r.state, c, s)));
            }
            return obj("at", at.subList(Math.min((page - 1) * PAGE, at.size()), Math.min(page * PAGE, at.size())));
        });
    }

    /** A new post of the user to all colleagues, not stored yet. */
    static State.Post add(State st, String userId, String networkId, String message) {
        State.Post p = new State.Post();
        p.id = st.nextId();
        p.userId = userId;
        p.networkId = networkId;
        p.message = message;
        p.createAt = State.now();
        return p;
    }

    /** Tells the users the post @mentions, in their streams. */
    static void told(State st, State.Post p) {
        tell(st, p.networkId, p.userId, null, p.atUsers, p.atGroups);
    }

    /** Tells the author of what the comment answers, and the users it @mentions, in their streams. */
    static void told(State st, State.Comment c) {
        State.Post p = st.posts.get(c.postId);
        State.Comment to = c.replyId == null ? null : st.comments.get(c.replyId);
        tell(st, p.networkId, c.userId, to == null ? p.userId : to.userId, c.atUsers, c.atGroups);
    }

    /**
     * A message from the user in the stream "回复我的" (11) of the one answered, and in "提到我的"
     * (12) of the users mentioned and the members of the groups mentioned; none to oneself.
     */
    private static void tell(State st, String networkId, String fromId, String answeredId, List<String> users, List<String> groups) {
        String name = st.users.get(fromId).name;
        if (answeredId != null && !answeredId.equals(fromId)) st.say(st.stream(networkId, answeredId, 11), fromId, 0, name + "回复了你");
        Set<String> mentioned = new LinkedHashSet<>(users);
        for (String g : groups) if (st.groups.containsKey(g)) mentioned.addAll(st.groups.get(g).members);
        mentioned.remove(fromId);
        for (String u : mentioned) st.say(st.stream(networkId, u, 12), fromId, 0, name + "提到了你");
    }

    /** The users (###id|name###) and groups ($$$id|name$$$) that a text @mentions. */
    static void mentioned(String text, List<String> users, List<String> groups) {
        Matcher m = Pattern.compile("(###|\\$\\$\\$)(.*?)\\|.*?\\1").matcher(text);
        while (m.find()) (m.group(1).equals("###") ? users : groups).add(m.group(2));
    }

    /** Post: as the session's user sees it, with the post it reshares. */
    static Map<String, Object> post(State st, State.Post p, State.Session s) {
        String me = s.user.id;
        int comments = 0;
        for (State.Comment c : st.comments.values()) if (c.postId.equals(p.id)) comments++;
        Map<String, Object> map = obj("auto_id", Integer.parseInt(p.id), "post_id", p.id, "message", p.message,
                "create_user", AccountApi.user(st, st.users.get(p.userId), s.network), "create_at", p.createAt,
                "post_type", p.postType, "num_comment", comments, "num_like", p.likes.size(),
                "num_favorite", p.favorites.size(), "is_like", p.likes.contains(me) ? 1 : 0,
                "is_favorite", p.favorites.contains(me) ? 1 : 0, "share_scope", scope(st, p), "files", files(st, p.fileIds));
        State.Post reshared = p.resharedId == null ? null : st.posts.get(p.resharedId);
        if (reshared != null) map.put("reshared", post(st, reshared, s));
        if (p.postType == 7) {
            int total = 0;
            List<String> mine = new ArrayList<>();
            List<Object> options = new ArrayList<>();
            for (State.VoteOption o : p.options) {
                total += o.voters.size();
                if (o.voters.contains(me)) mine.add(o.id);
                Map<String, Object> option = obj("vote_id", o.id, "option_name", o.name, "vote_count", o.voters.size(),
                        "is_voted", o.voters.contains(me) ? 1 : 0);
                if (o.fileId != null) { // a picture as file_img, any other file as file_doc
                    Map<String, Object> file = FileApi.file(st.files.get(o.fileId));
                    option.put((Integer) file.get("file_type") == 1 ? "file_img" : "file_doc", file);
                }
                options.add(option);
            }
            // results: 1 once I voted, 2 once the vote is over, 3 only its creator; else to all
            boolean view = p.userId.equals(me) || switch (p.voteIsView) {
                case 1 -> !mine.isEmpty();
                case 2 -> over(p);
                case 3 -> false;
                default -> true;
            };
            map.putAll(obj("vote_count", total, "vote_limit", p.voteLimit, "vote_deadline", p.voteDeadline,
                    "vote_is_anonymous", p.voteIsAnonymous, "vote_is_view", p.voteIsView, "vote_is_over", over(p) ? 1 : 0,
                    "vote_me_view", view ? 1 : 0, "vote_me", mine, "vote_options", options));
        }
        return map;
    }

    /** Comment: with the comment it answers and the post it belongs to. */
    static Map<String, Object> comment(State st, State.Comment c, State.Session s) {
        State.Comment to = c.replyId == null ? null : st.comments.get(c.replyId);
        return obj("auto_id", Integer.parseInt(c.id), "comment_id", c.id, "message", c.message, "create_at", c.createAt,
                "comment_type", c.replyId == null ? 0 : 1, "create_user", AccountApi.user(st, st.users.get(c.userId), s.network),
                "files", files(st, c.fileIds), "post_id", c.postId, "post", post(st, st.posts.get(c.postId), s),
                "reply", to == null ? null : obj("comment_id", to.id, "message", to.message,
                        "create_user", AccountApi.user(st, st.users.get(to.userId), s.network)));
    }

    interface Json<T> {
        Object of(State st, T item, State.Session s);
    }

    /** Up to a page of the items (posts or comments, by id) older than auto_id that pass, newest first. */
    private static <T> List<Object> page(State st, State.Session s, Collection<T> items, String autoId,
                                         Predicate<T> pass, Json<T> json) {
        int before = num(autoId);
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        List<Object> page = new ArrayList<>();
        for (T item : list) {
            String id = item instanceof State.Post p ? p.id : ((State.Comment) item).id;
            if (page.size() == PAGE) break;
            if ((before <= 0 || Integer.parseInt(id) < before) && pass.test(item)) page.add(json.of(st, item, s));
        }
        return page;
    }

    /** Puts the user into, or out of, the post's likes or favourites. */
    private static Object mark(BackendStub.Req r, Function<State.Post, Set<String>> users, boolean on) {
        State.Session s = r.session();
        State.Post p = find(r, r.need("post_id"));
        if (on) users.apply(p).add(s.user.id);
        else users.apply(p).remove(s.user.id);
        return post(r.state, p, s);
    }

    private static Object users(BackendStub.Req r, Collection<String> ids) {
        State.Session s = r.session();
        int page = Math.max(num(r.get("page")), 1);
        List<Object> users = new ArrayList<>();
        for (String id : new ArrayList<>(ids).subList(Math.min((page - 1) * PAGE, ids.size()), Math.min(page * PAGE, ids.size()))) {
            users.add(AccountApi.user(r.state, r.state.users.get(id), s.network));
        }
        return obj("users", users);
    }

    private static State.Post find(BackendStub.Req r, String id) {
        State.Post p = r.state.posts.get(id);
        if (p == null || !visible(r.state, p, r.session())) throw new Fail(404, "动态不存在或已删除");
        return p;
    }

    private static State.Comment comment(BackendStub.Req r, String id) {
        State.Comment c = r.state.comments.get(id);
        if (c == null) throw new Fail(404, "评论不存在或已删除");
        find(r, c.postId);
        return c;
    }

    private static State.VoteOption option(State.Post p, String id) {
        for (State.VoteOption o : p.options) if (o.id.equals(id)) return o;
        throw new Fail(422, "投票项不存在");
    }

    private static boolean visible(State st, State.Post p, State.Session s) {
        return p.networkId.equals(s.network.id) && (p.userId.equals(s.user.id) || p.shareType == 0
                || p.shareType == 1 && p.groupIds.stream().anyMatch(g -> inGroup(st, g, s.user.id)));
    }

    /** post_type filter: 0 all, 1 text, 2 image, 3 video, 4 file, 7 vote, 8 with a web link. */
    private static boolean ofType(State st, State.Post p, int type) {
        List<Integer> types = new ArrayList<>();
        for (String id : p.fileIds) types.add((Integer) FileApi.file(st.files.get(id)).get("file_type"));
        return switch (type) {
            case 0 -> true;
            case 1 -> types.isEmpty() && p.postType != 7;
            case 2 -> types.contains(1);
            case 3 -> types.contains(4);
            case 4 -> types.contains(2) || types.contains(3);
            case 7 -> p.postType == 7;
            case 8 -> p.message != null && p.message.matches("(?s).*https?://.*");
            default -> false;
        };
    }

    private static boolean over(State.Post p) {
        return p.voteDeadline != null && p.voteDeadline.compareTo(State.now()) < 0;
    }

    private static String scope(State st, State.Post p) {
        if (p.shareType == 3) return "仅自己可见";
        if (p.shareType != 1) return "所有用户";
        List<String> names = new ArrayList<>();
        for (String g : p.groupIds) if (st.groups.containsKey(g)) names.add(st.groups.get(g).name);
        return String.join("、", names);
    }

    private static boolean mentions(State st, String me, List<String> users, List<String> groups) {
        return users.contains(me) || groups.stream().anyMatch(g -> inGroup(st, g, me));
    }

    private static boolean inGroup(State st, String groupId, String userId) {
        State.Group g = st.groups.get(groupId);
        return g != null && g.members.contains(userId);
    }

    private static List<Object> files(State st, List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) list.add(FileApi.file(st.files.get(id)));
        return list;
    }

    private static void ids(List<String> into, String commaIds) {
        if (!empty(commaIds)) into.addAll(Arrays.asList(commaIds.split(",")));
    }

    private static int num(String value) {
        return empty(value) ? 0 : Integer.parseInt(value);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
