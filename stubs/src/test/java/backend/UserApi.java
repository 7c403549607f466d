package backend;

import backend.BackendStub.Fail;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, users area (see BackendStub): the network's user list and a department's
 * users (20 a page), follows and the lists of followed users and fans, a user's page, editing one's
 * profile and avatar, one's job title in the department, and applying to join departments.
 */
final class UserApi {
    private static final int PAGE = 20;

    static void register(BackendStub stub) {
        // type 2: the users user_id follows, 3: its fans; else the network's users whose name,
        // mobile, e-mail or job number holds the keyword
        stub.onPost("/api/user/list", r -> {
            State.Session s = r.session();
            String type = r.get("type"), key = r.get("keyword") == null ? "" : r.get("keyword").toLowerCase();
            State.User of = r.get("user_id") == null ? null : find(r.state, r.get("user_id"));
            return users(r, s, u -> "2".equals(type) ? follows(r.state, of.id, u.id)
                    : "3".equals(type) ? follows(r.state, u.id, of.id)
                    : (u.name + "|" + u.mobile + "|" + u.email + "|" + member(u, s).jobNumber).toLowerCase().contains(key));
        });
        // an empty dept_id: the users of no department
        stub.onPost("/api/user/dept_users", r -> {
            State.Session s = r.session();
            String deptId = r.get("dept_id") == null || r.get("dept_id").isEmpty() ? null : r.get("dept_id");
            return users(r, s, u -> Objects.equals(deptId, member(u, s).deptId));
        });
        stub.onPost("/api/user/follow", r -> follow(r, true));
        stub.onPost("/api/user/unfollow", r -> follow(r, false));
        stub.onPost("/api/user/mobile_detail", r -> detail(r.state, find(r.state, r.need("user_id")), r.session()));
        stub.onPost("/api/user/edit", r -> {
            State.Session s = r.session();
            State.Member m = member(s.user, s);
            String value = r.get("value");
            switch (r.need("field")) {
                case "0" -> {
                    if (value == null || value.trim().isEmpty()) throw new Fail(422, "姓名不能为空");
                    s.user.name = value.trim();
                }
                case "1" -> m.jobNumber = value;
                case "2" -> {
                    if (!"1".equals(value) && !"2".equals(value)) throw new Fail(422, "性别错误");
                    m.gender = Integer.parseInt(value);
                }
                case "3" -> m.mobilePhone = value == null ? "" : value;
                case "4" -> m.contactPhone = value;
                case "5" -> m.workSite = value;
                case "6" -> m.aboutme = value;
                case "7" -> {
                    if (value != null && !value.isEmpty() && !value.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(422, "生日格式错误");
                    m.birthdate = value;
                }
                default -> throw new Fail(422, "不能修改该项");
            }
            return AccountApi.user(r.state, s.user, s.network);
        });
        stub.onPost("/api/user/avatar_edit", r -> {
            State.Session s = r.session();
            String id = r.need("file_id");
            if (!r.state.files.containsKey(id)) throw new Fail(404, "文件不存在");
            s.user.avatar = id;
            String url = BackendStub.FILES + id;
            return obj("avatar_b", url, "avatar_m", url, "avatar_s", url);
        });
        // the job title in my department, or it as the one my card shows (is_main)
        stub.onPost("/api/user/edit_dept_info", r -> {
            State.Session s = r.session();
            State.Member m = member(s.user, s);
            if (!r.need("dept_id").equals(m.deptId)) throw new Fail(422, "您不在该部门");
            if (r.get("job") != null) m.job = r.get("job");
            return AccountApi.user(r.state, s.user, s.network);
        });
        // applications to join departments go to their leaders as to-dos (13)
        stub.onPost("/api/user/dept_edit_remind", r -> {
            State.Session s = r.session();
            for (String id : r.need("dept_ids").split(",")) {
                State.Dept d = r.state.depts.get(id);
                if (d == null || !d.networkId.equals(s.network.id)) throw new Fail(404, "部门不存在");
                if (d.id.equals(member(s.user, s).deptId)) throw new Fail(422, "您已在" + d.name);
                if (d.leaderId == null) throw new Fail(422, d.name + "没有负责人，无法申请");
                if (applied(r.state, s).contains(d.id)) continue;
                State.Todo t = new State.Todo();
                t.id = r.state.nextId();
                t.networkId = s.network.id;
                t.type = 13;
                t.fromId = s.user.id;
                t.toId = d.leaderId;
                t.keyId = d.id;
                t.keyName = d.name;
                t.title = s.user.name + "申请加入" + d.name;
                t.createAt = State.now();
                r.state.todos.put(t.id, t);
            }
            return AccountApi.user(r.state, s.user, s.network);
        });
    }

    /** The departments the user has applied to join and not yet been answered. */
    static Set<String> applied(State st, State.Session s) {
        Set<String> ids = new HashSet<>();
        for (State.Todo t : st.todos.values()) {
            if (t.type == 13 && t.status == 0 && t.fromId.equals(s.user.id) && t.networkId.equals(s.network.id)) ids.add(t.keyId);
        }
        return ids;
    }

    /** CompUserDetail as the session's user sees it: with groups, counts and whether they follow. */
    static Map<String, Object> detail(State st, State.User u, State.Session s) {
        Map<String, Object> map = AccountApi.detail(st, u, s.network, u == s.user);
        List<Object> groups = new ArrayList<>();
        for (State.Group g : st.groups.values()) {
            if (g.networkId.equals(s.network.id) && g.status != 2 && g.members.contains(u.id)) groups.add(GroupApi.group(g, s.user.id));
        }
        int posts = 0, fans = 0;
        for (State.Post p : st.posts.values()) if (p.userId.equals(u.id) && p.networkId.equals(s.network.id)) posts++;
        for (State.User f : st.users.values()) if (follows(st, f.id, u.id)) fans++;
        map.putAll(obj("groups", groups, "post_num", posts, "follow_num", st.follows.getOrDefault(u.id, Set.of()).size(),
                "follow_me_num", fans, "is_follow", follows(st, s.user.id, u.id) ? 1 : 0));
        return map;
    }

    static boolean follows(State st, String userId, String otherId) {
        return st.follows.getOrDefault(userId, Set.of()).contains(otherId);
    }

    private static Object follow(BackendStub.Req r, boolean on) {
        State.Session s = r.session();
        State.User u = find(r.state, r.need("user_id"));
        if (u == s.user) throw new Fail(422, "不能关注自己");
        Set<String> mine = r.state.follows.computeIfAbsent(s.user.id, k -> new HashSet<>());
        return obj("count", (on ? mine.add(u.id) : mine.remove(u.id)) ? 1 : 0);
    }

    /** The page of the network's started users that pass the filter, with followed for the session's user. */
    private static Object users(BackendStub.Req r, State.Session s, Predicate<State.User> filter) {
        int page = Math.max(r.get("page") == null ? 1 : Integer.parseInt(r.get("page")), 1);
        List<State.User> all = new ArrayList<>();
        for (State.User u : r.state.users.values()) {
            State.Member m = u.members.get(s.network.id);
            if (m != null && m.started && filter.test(u)) all.add(u);
        }
        List<Object> users = new ArrayList<>();
        for (State.User u : all.subList(Math.min((page - 1) * PAGE, all.size()), Math.min(page * PAGE, all.size()))) {
            Map<String, Object> map = AccountApi.user(r.state, u, s.network);
            map.put("followed", follows(r.state, s.user.id, u.id) ? 1 : 0);
            users.add(map);
        }
        return obj("users", users);
    }

    private static State.Member member(State.User u, State.Session s) {
        return u.members.getOrDefault(s.network.id, new State.Member());
    }

    private static State.User find(State st, String id) {
        State.User u = st.users.get(id);
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }
}
