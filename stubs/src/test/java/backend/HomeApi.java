package backend;

import backend.BackendStub.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, home area (see BackendStub): the to-dos a user answers (counts, lists, detail,
 * agree or refuse), company notices, and the conversation list with its read mark (conv/list,
 * conv/read_conv), with the conversation and message JSON that ConvApi shares.
 */
final class HomeApi {
    private static final int PAGE = 20;

    static void register(BackendStub stub) {
        stub.onPost("/api/common/todo_statis", r -> {
            State.Session s = r.session();
            int[] count = new int[5];
            for (State.Todo t : waiting(r.state, s)) count[category(t.type)]++;
            // schedules: the invitations not answered yet of schedules not over (calendar/cal_tbc)
            count[4] += ScheduleApi.toConfirm(r.state, s).size();
            return obj("type_1", count[1], "type_2", count[2], "type_3", count[3], "type_4", count[4], "sysconvs", ConvApi.sysconvs(r.state, s));
        });
        stub.onPost("/api/common/todo_list", r -> {
            State.Session s = r.session();
            String kind = r.need("filter_type");
            List<Object> list = new ArrayList<>();
            for (State.Todo t : waiting(r.state, s)) {
                if (String.valueOf(category(t.type)).equals(kind)) list.add(0, todo(r.state, t));
            }
            return obj("statis", list);
        });
        stub.onPost("/api/common/todo_detail", r -> detail(r.state, todo(r.state, r.session(), r.need("todo_id"))));
        stub.onPost("/api/common/todo", r -> {
            State.Session s = r.session();
            State.Todo t = todo(r.state, s, r.need("todo_id"));
            if (t.status != 0) throw new Fail(422, "该待办已处理");
            String status = r.need("status");
            if (!status.equals("1") && !status.equals("2")) throw new Fail(422, "处理状态错误");
            t.status = Integer.parseInt(status);
            t.reason = r.get("reason");
            if (t.status == 1) agree(r.state, t);
            State.Conv c = r.state.stream(t.networkId, t.fromId, 7);
            stub.push(r.state.say(c, s.user.id, 0, (t.status == 1 ? "同意了你的申请：" : "拒绝了你的申请：") + t.title
                    + (t.status == 2 && t.reason != null ? "，理由：" + t.reason : "")));
            return detail(r.state, t);
        });
        stub.onPost("/api/post/notice_list", r -> {
            State.Session s = r.session();
            List<Object> list = new ArrayList<>();
            for (State.Notice n : r.state.notices) {
                if (n.networkId.equals(s.network.id) && sees(r.state, n, s.user)) list.add(0, notice(r.state, n));
            }
            int from = (Integer.parseInt(r.need("page")) - 1) * PAGE;
            return obj("notices", list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())));
        });
        stub.onPost("/api/conv/list", r -> {
            State.Session s = r.session();
            List<State.Conv> mine = new ArrayList<>();
            for (State.Conv c : r.state.conversations.values()) {
                if (c.networkId.equals(s.network.id) && c.members.contains(s.user.id)) mine.add(c);
            }
            // on top first, then the latest message first
            mine.sort(Comparator.comparing((State.Conv c) -> !c.pinned.contains(s.user.id))
                    .thenComparing(c -> c.last == null ? 0 : -c.last.autoId));
            List<Object> list = new ArrayList<>();
            for (State.Conv c : mine) list.add(conv(r.state, c, s));
            return obj("convs", list);
        });
        stub.onPost("/api/conv/read_conv", r -> {
            State.Session s = r.session();
            State.Conv c = r.state.conversations.get(r.need("conv_id"));
            if (c == null || !c.members.contains(s.user.id)) throw new Fail(404, "会话不存在");
            c.unread.put(s.user.id, 0);
            return conv(r.state, c, s);
        });
    }

    /** The home screen's to-do kinds: 1 users and departments, 2 groups, 3 tasks (4 schedules: their invitations). */
    private static int category(int type) {
        return type == 11 || type == 12 ? 2 : type == 21 ? 3 : 1;
    }

    /** The to-dos waiting for the user's answer in the session's network, oldest first. */
    private static List<State.Todo> waiting(State state, State.Session s) {
        List<State.Todo> list = new ArrayList<>();
        for (State.Todo t : state.todos.values()) {
            if (t.status == 0 && t.toId.equals(s.user.id) && t.networkId.equals(s.network.id)) list.add(t);
        }
        return list;
    }

    private static State.Todo todo(State state, State.Session s, String id) {
        State.Todo t = state.todos.get(id);
        if (t == null || !t.toId.equals(s.user.id)) throw new Fail(404, "待办不存在");
        return t;
    }

    /** What agreeing does: users and departments here, other areas through t.agreed. */
    private static void agree(State state, State.Todo t) {
        State.Member m = state.users.get(t.fromId).members.get(t.networkId);
        if (t.type == 10) m.started = true;
        else if (t.type == 13) m.deptId = t.keyId;
        else if (t.type == 14) m.deptId = null;
        else if (t.agreed != null) t.agreed.run();
    }

    /** Todo: the request and who made it. */
    private static Map<String, Object> todo(State s, State.Todo t) {
        return obj("todo_id", t.id, "title", t.title, "todo_type", t.type, "create_at", t.createAt,
                "create_user", AccountApi.user(s, s.users.get(t.fromId), s.networks.get(t.networkId)));
    }

    /** ToDoDetail: the applicant and, by kind, the department, group or task asked for. */
    private static Map<String, Object> detail(State s, State.Todo t) {
        State.User u = s.users.get(t.fromId);
        State.Member m = u.members.getOrDefault(t.networkId, new State.Member());
        boolean user = category(t.type) == 1;
        State.Group g = category(t.type) == 2 ? s.groups.get(t.keyId) : null;
        List<Object> members = new ArrayList<>();
        if (g != null) for (String id : g.members) members.add(AccountApi.user(s, s.users.get(id), s.networks.get(t.networkId)));
        Map<String, Object> map = todo(s, t);
        map.put("users", members);
        map.putAll(obj("todo_title", t.title, "name", user ? u.name : t.keyName, "gender", m.gender, "mobile", u.mobile,
                "job_number", m.jobNumber, "dept_name", user ? t.keyName : null, "group_name", t.keyName, "about", t.about));
        return map;
    }

    /** Whether the notice reaches the user: the whole network, or one of its departments. */
    static boolean sees(State s, State.Notice n, State.User u) {
        State.Member m = u.members.get(n.networkId);
        return m != null && (n.deptIds.isEmpty() || n.deptIds.contains(m.deptId) || u.id.equals(n.fromId));
    }

    private static Map<String, Object> notice(State s, State.Notice n) {
        List<Object> depts = new ArrayList<>();
        for (String id : n.deptIds) depts.add(AccountApi.dept(s, s.depts.get(id)));
        return obj("title", n.title, "message", n.message, "create_at", n.createAt, "scope_type", depts.isEmpty() ? 1 : 3,
                "depts", depts, "files", List.of(),
                "create_user", AccountApi.user(s, s.users.get(n.fromId), s.networks.get(n.networkId)));
    }

    /** Conversation as the user sees it: a chat without a name is named after the other member. */
    static Map<String, Object> conv(State s, State.Conv c, State.Session me) {
        List<Object> members = new ArrayList<>();
        // a service chat is the service account to its customer, the customer to the staff
        String name = c.sysconvId == null || me.user.id.equals(c.createUserId) ? c.name : s.users.get(c.createUserId).name;
        for (String id : c.members) {
            State.User u = s.users.get(id);
            members.add(AccountApi.user(s, u, me.network));
            if (name == null && u != me.user) name = u.name;
        }
        return obj("conv_id", c.id, "conv_type", c.type, "conv_name", name, "active_at", c.activeAt,
                "unread_count", c.unread.getOrDefault(me.user.id, 0), "is_top", c.pinned.contains(me.user.id) ? 1 : 0,
                "members", members, "msg", c.last == null ? null : msg(s, c.last),
                // chats: description, owner, reminders off; service chats: the account, who serves it
                "conv_desc", c.desc, "create_user", ConvApi.user(s, c.createUserId, me.network),
                "is_remind", c.muted.contains(me.user.id) ? 1 : 0, "sysconv_id", c.sysconvId,
                "sysconv_user", c.supportUserId, "support_user", ConvApi.user(s, c.supportUserId, me.network),
                "conv_status", c.sysconvId == null ? null : String.valueOf(c.status));
    }

    /** Msg; from_user is left out for the system's own messages. */
    static Map<String, Object> msg(State s, State.Msg m) {
        State.User from = m.fromId == null ? null : s.users.get(m.fromId);
        State.Network n = s.networks.get(s.conversations.get(m.convId).networkId);
        return obj("auto_id", m.autoId, "msg_id", m.id, "conv_id", m.convId, "msg", m.text, "msg_type", m.type,
                "create_at", m.createAt, "from_user", from == null ? null : AccountApi.user(s, from, n),
                "file", m.fileId == null ? null : FileApi.file(s.files.get(m.fileId)));
    }
}
