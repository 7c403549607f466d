package backend;

import backend.BackendStub.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, groups area (see BackendStub): my groups and the groups I may join (20 a page),
 * applying to join (to-do 11 to an admin when joining needs a yes), a group's detail, settings and
 * status, its members and admins, and leaving it. Each group has a chat of its id (see chat).
 */
final class GroupApi {
    private static final int PAGE = 20;

    static void register(BackendStub stub) {
        // type 2: open, listed groups I am not in; else my groups
        stub.onPost("/api/group/list", r -> {
            State.Session s = r.session();
            String keyword = r.get("keyword");
            boolean joinable = "2".equals(r.get("type"));
            List<State.Group> all = new ArrayList<>();
            for (State.Group g : r.state.groups.values()) {
                if (!g.networkId.equals(s.network.id) || g.status == 2 || keyword != null && !g.name.contains(keyword)) continue;
                boolean mine = g.members.contains(s.user.id);
                if (joinable ? !mine && g.status == 1 && !g.hidden && g.type != 2 : mine) all.add(g);
            }
            int page = Math.max(r.get("page") == null ? 1 : Integer.parseInt(r.get("page")), 1);
            List<Object> groups = new ArrayList<>();
            for (State.Group g : all.subList(Math.min((page - 1) * PAGE, all.size()), Math.min(page * PAGE, all.size()))) {
                groups.add(group(g, s.user.id));
            }
            return obj("groups", groups);
        });
        stub.onPost("/api/group/detail", r -> group(find(r), r.session().user.id));
        stub.onPost("/api/group/apply_for", r -> {
            State.Session s = r.session();
            State.Group g = find(r);
            if (g.members.contains(s.user.id)) throw new Fail(422, "您已在该群组");
            if (g.status != 1) throw new Fail(422, "该群组已关闭");
            if (!g.check) {
                g.members.add(s.user.id);
                chat(r.state, g);
            } else if (g.admins.isEmpty()) {
                throw new Fail(422, "该群组暂无管理员");
            } else if (r.state.todos.values().stream().noneMatch(t -> t.type == 11 && t.status == 0 && t.keyId.equals(g.id) && t.fromId.equals(s.user.id))) {
                State.Todo t = new State.Todo();
                t.id = r.state.nextId();
                t.networkId = g.networkId;
                t.type = 11;
                t.fromId = s.user.id;
                t.toId = g.admins.iterator().next();
                t.keyId = g.id;
                t.keyName = g.name;
                t.title = s.user.name + "申请加入" + g.name;
                t.createAt = State.now();
                t.agreed = () -> {
                    g.members.add(t.fromId);
                    chat(r.state, g);
                };
                r.state.todos.put(t.id, t);
            }
            Map<String, Object> answer = group(g, s.user.id);
            answer.put("type", g.members.contains(s.user.id) ? 0 : 1);
            return answer;
        });
        stub.onPost("/api/group/edit", r -> {
            State.Group g = admin(r);
            String name = r.get("group_name");
            if (name != null && name.trim().isEmpty()) throw new Fail(422, "请填写群组名称");
            boolean hidden = "1".equals(r.get("is_hidden"));
            if (hidden && g.type == 1) throw new Fail(422, "此群组不可隐藏，必须列入公司群组列表");
            if (name != null) g.name = name.trim();
            if (r.get("about") != null) g.about = r.get("about");
            g.hidden = hidden;
            chat(r.state, g);
            return group(g, r.session().user.id);
        });
        // status 0 closed, 1 open, 2 dissolved
        stub.onPost("/api/group/edit_status", r -> {
            State.Group g = admin(r);
            String status = r.need("status");
            if (!status.matches("[012]")) throw new Fail(422, "状态错误");
            g.status = Integer.parseInt(status);
            return obj("groups", List.of(group(g, r.session().user.id)));
        });
        // operation 1 add members, 2 make admins, 3 remove members, 4 remove admins; none: I leave
        stub.onPost("/api/group/edit_user", r -> {
            State.Session s = r.session();
            State.Group g = find(r);
            String op = r.get("operation");
            if (op == null) {
                if (!g.members.remove(s.user.id)) throw new Fail(422, "您不在该群组");
                g.admins.remove(s.user.id);
                chat(r.state, g);
                return group(g, s.user.id);
            }
            boolean admin = g.admins.contains(s.user.id);
            if (!admin && !("1".equals(op) && !g.check && g.members.contains(s.user.id))) throw new Fail(422, "只有管理员可以操作");
            for (String id : r.need("user_ids").split(",")) {
                if (!r.state.users.containsKey(id)) throw new Fail(404, "用户不存在");
                switch (op) {
                    case "1" -> g.members.add(id);
                    case "2" -> {
                        if (!g.members.contains(id)) throw new Fail(422, "该用户不在群组中");
                        g.admins.add(id);
                    }
                    case "3" -> {
                        g.members.remove(id);
                        g.admins.remove(id);
                    }
                    case "4" -> g.admins.remove(id);
                    default -> throw new Fail(422, "操作错误");
                }
            }
            chat(r.state, g);
            return group(g, s.user.id);
        });
        // the admins (first page), and a page of all members with is_admin
        stub.onPost("/api/group/users", r -> {
            State.Session s = r.session();
            State.Group g = find(r);
            int page = Math.max(r.get("page") == null ? 1 : Integer.parseInt(r.get("page")), 1);
            List<Object> admins = new ArrayList<>(), users = new ArrayList<>();
            if (page == 1) for (String id : g.admins) admins.add(member(r.state, g, id, s.network));
            List<String> ids = new ArrayList<>(g.members);
            for (String id : ids.subList(Math.min((page - 1) * PAGE, ids.size()), Math.min(page * PAGE, ids.size()))) {
                users.add(member(r.state, g, id, s.network));
            }
            return obj("admins", admins, "users", users);
        });
    }

    /** Group: as the user sees it (role 1 admin, 2 member, 0 neither). */
    static Map<String, Object> group(State.Group g, String userId) {
        int role = g.admins.contains(userId) ? 1 : g.members.contains(userId) ? 2 : 0;
        return obj("group_id", g.id, "group_name", g.name, "about", g.about, "group_type", g.type, "status", g.status,
                "is_hidden", g.hidden ? 1 : 0, "is_check", g.check ? 1 : 0, "role", role, "is_admin", role == 1 ? 1 : 0);
    }

    /** The group's chat: a group conversation (type 3) of its id, name and members. */
    static void chat(State st, State.Group g) {
        State.Conv c = st.conversations.get(g.id);
        if (c == null) {
            c = new State.Conv();
            c.id = g.id;
            c.networkId = g.networkId;
            c.type = 3;
            st.conversations.put(c.id, c);
        }
        c.name = g.name;
        c.members.clear();
        c.members.addAll(g.members);
    }

    private static Map<String, Object> member(State st, State.Group g, String id, State.Network n) {
        Map<String, Object> map = AccountApi.user(st, st.users.get(id), n);
        map.put("is_admin", g.admins.contains(id) ? 1 : 0);
        return map;
    }

    private static State.Group find(BackendStub.Req r) {
        State.Group g = r.state.groups.get(r.need("group_id"));
        if (g == null || !g.networkId.equals(r.session().network.id)) throw new Fail(404, "群组不存在");
        return g;
    }

    private static State.Group admin(BackendStub.Req r) {
        State.Group g = find(r);
        if (!g.admins.contains(r.session().user.id)) throw new Fail(422, "只有管理员可以修改群组");
        return g;
    }
}
