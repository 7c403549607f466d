/*
 * Registers task and project handlers on the BackendStub, each reading the request's session and
 * changing the shared State directly. Permission checks go through task, member, editable and
 * charged, which throw Fail with a code and message. role joins every role the caller holds into
 * one string, so "13" means in charge and creator, and charge accepts either 1 or 5. Replies are
 * built from State by task, topic and project, using the AccountApi and FileApi maps, and lists
 * are cut by page. When refused, complete, lock_edit and task_folder_edit answer status 2 instead
 * of throwing.
 */
package backend;

import backend.BackendStub.Fail;
import backend.BackendStub.Req;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, tasks area (see BackendStub): my tasks by kind, creating tasks and sub-tasks,
 * their detail and edits (name, summary, deadline, importance, lock, parent, project and stage,
 * person in charge, members), completing, deleting, quitting, asking to join (a to-do of type 21
 * to the charge user), the discussion (topics, replies, files) and its reminders; and the projects
 * with their stages that tasks link to. Attachments may go into the knowledge base too (center_id),
 * and a new task into the feed (is_post). A user's role in a task: "1" in charge, "2" member,
 * "3" creator, "5" in charge of its project, "0" none. A locked task is edited by its charge only.
 */
final class TaskApi {
    private static final int PAGE = 20;

    static void register(BackendStub stub) {
        // type 1 I'm in charge, 2 I'm a member, 3 I created, 4 any of them; complete 1 open, 2 done
        stub.onPost("/api/task/list", r -> {
            State.Session s = r.session();
            String me = s.user.id, type = r.need("type"), importance = r.get("importance");
            List<Object> list = new ArrayList<>();
            for (State.Task t : r.state.tasks.values()) {
                if (!t.networkId.equals(s.network.id) || t.complete != "2".equals(r.get("complete"))) continue;
                if (importance != null && !importance.equals(String.valueOf(t.importance))) continue;
                boolean kind = switch (type) {
                    case "1" -> me.equals(t.chargeId);
                    case "2" -> t.members.contains(me);
                    case "3" -> me.equals(t.createUserId);
                    default -> !role(r.state, t, me).equals("0");
                };
                if (kind) list.add(0, task(r.state, t, me, false));
            }
            return obj("list", page(list, r.get("page"), PAGE));
        });
        stub.onPost("/api/task/create", r -> {
            State.Session s = r.session();
            State.Task t = new State.Task();
            t.networkId = s.network.id;
            t.name = r.need("name");
            t.summary = r.get("summary");
            t.deadline = r.get("deadline");
            t.chargeId = user(r.state, t, r.get("charge_user_id") == null ? s.user.id : r.get("charge_user_id")).id;
            for (String id : ids(r.get("member_ids"))) {
                if (!id.equals(t.chargeId) && !t.members.contains(id)) t.members.add(user(r.state, t, id).id);
            }
            if (r.get("parent_id") != null) t.parentId = member(r.state, task(r.state, r.get("parent_id")), s.user.id).id;
            link(r.state, t, r.get("folder_id"), r.get("stage_id"));
            t.locked = flag(r.get("lock_status"));
            for (String id : ids(r.get("file_ids"))) t.fileIds.add(file(r.state, id).id);
            keep(r.state, r.get("center_id"), t.fileIds, s.user.id);
            t.importance = r.get("importance") == null ? 0 : Integer.parseInt(r.get("importance"));
            t.createUserId = s.user.id;
            t.createAt = State.now();
            t.id = r.state.nextId();
            r.state.tasks.put(t.id, t);
            // is_post: the feed tells of it too, to the range (0 all colleagues, 1 the groups, 3 only me)
            if (flag(r.get("is_post"))) {
                State.Post post = PostApi.add(r.state, s.user.id, t.networkId, "发布了任务：" + t.name);
                post.shareType = Integer.parseInt(r.need("range"));
                post.groupIds.addAll(ids(r.get("group_ids")));
                post.fileIds.addAll(t.fileIds);
                r.state.posts.put(post.id, post);
            }
            return task(r.state, t, s.user.id, true);
        });
        stub.onPost("/api/task/detail", r -> {
            State.Session s = r.session();
            State.Task t = task(r.state, r.need("task_id"));
            t.unread.remove(s.user.id);
            return task(r.state, t, s.user.id, true);
        });
        stub.onPost("/api/task/name_edit", r -> edited(r, t -> t.name = r.need("name")));
        stub.onPost("/api/task/desc_edit", r -> edited(r, t -> t.summary = r.get("summary")));
        stub.onPost("/api/task/deadline_edit", r -> edited(r, t -> t.deadline = r.get("deadline")));
        stub.onPost("/api/task/task_importance_edit", r -> edited(r, t -> t.importance = Integer.parseInt(r.need("importance"))));
        stub.onPost("/api/task/parent_edit", r -> edited(r, t -> {
            State.Task parent = r.get("parent_id") == null ? null : task(r.state, r.get("parent_id"));
            for (State.Task p = parent; p != null; p = p.parentId == null ? null : r.state.tasks.get(p.parentId)) {
                if (p == t) throw new Fail(422, "不能关联自己或自己的子任务");
            }
            t.parentId = parent == null ? null : parent.id;
        }));
        // is_remind 1 on, 2 off, for the caller
        stub.onPost("/api/task/task_discuss_remind", r -> {
            State.Session s = r.session();
            State.Task t = member(r.state, task(r.state, r.need("task_id")), s.user.id);
            if ("2".equals(r.need("is_remind"))) t.muted.add(s.user.id);
            else t.muted.remove(s.user.id);
            return task(r.state, t, s.user.id, false);
        });
        // type 1 done, 2 open again; children 1: the sub-tasks too. A refusal is status 2.
        stub.onPost("/api/task/complete", r -> {
            State.Session s = r.session();
            State.Task t = task(r.state, r.need("task_id"));
            String role = role(r.state, t, s.user.id);
            boolean ok = !role.equals("0") && (!t.locked || charge(role));
            if (ok) complete(r.state, t, "1".equals(r.need("type")), "1".equals(r.get("children")));
            return status(t, ok);
        });
        // lock_status 1 lock, 2 unlock; charge only, else status 2
        stub.onPost("/api/task/lock_edit", r -> {
            State.Task t = task(r.state, r.need("task_id"));
            boolean ok = charge(role(r.state, t, r.session().user.id));
            if (ok) t.locked = "1".equals(r.need("lock_status"));
            return status(t, ok);
        });
        stub.onPost("/api/task/del", r -> {
            State.Task t = charged(r);
            r.state.tasks.remove(t.id);
            for (State.Task c : children(r.state, t)) c.parentId = null;
            return obj("task_id", t.id);
        });
        // the caller (also a null user_id) may become the charge user; the old one stays as a member
        stub.onPost("/api/task/charge_user_edit", r -> {
            State.Session s = r.session();
            String id = r.get("user_id") == null ? s.user.id : r.get("user_id");
            State.Task t = id.equals(s.user.id) ? editable(r) : charged(r);
            user(r.state, t, id);
            if (!id.equals(t.chargeId)) {
                t.members.remove(id);
                t.members.add(t.chargeId);
                t.chargeId = id;
            }
            return task(r.state, t, s.user.id, false);
        });
        stub.onPost("/api/task/member_user_add", r -> {
            State.Task t = editable(r);
            int added = 0;
            for (String id : ids(r.need("member_ids"))) {
                if (!id.equals(t.chargeId) && !t.members.contains(user(r.state, t, id).id)) {
                    t.members.add(id);
                    added++;
                }
            }
            return obj("count", added);
        });
        // a null user_id: the caller quits; removing another member is for the charge user
        stub.onPost("/api/task/member_user_quit", r -> {
            State.Session s = r.session();
            String id = r.get("user_id") == null ? s.user.id : r.get("user_id");
            State.Task t = id.equals(s.user.id) ? task(r.state, r.need("task_id")) : charged(r);
            if (id.equals(t.chargeId)) throw new Fail(422, "负责人不能退出任务");
            if (!t.members.remove(id)) throw new Fail(422, "该用户不是任务成员");
            return task(r.state, t, s.user.id, false);
        });
        stub.onPost("/api/task/join", r -> {
            State.Session s = r.session();
            State.Task t = task(r.state, r.need("task_id"));
            String me = s.user.id;
            if (!role(r.state, t, me).equals("0")) throw new Fail(422, "你已经是任务成员");
            if (joinStatus(r.state, t, me) == 1) throw new Fail(422, "你的加入申请正在审核");
            State.Todo todo = new State.Todo();
            todo.id = r.state.nextId();
            todo.networkId = t.networkId;
            todo.type = 21;
            todo.fromId = me;
            todo.toId = t.chargeId;
            todo.keyId = t.id;
            todo.keyName = t.name;
            todo.title = s.user.name + "申请加入任务：" + t.name;
            todo.createAt = State.now();
            todo.agreed = () -> {
                if (!t.members.contains(me) && !me.equals(t.chargeId)) t.members.add(me);
            };
            r.state.todos.put(todo.id, todo);
            return task(r.state, t, me, false);
        });
        stub.onPost("/api/task/topic", r -> {
            State.Session s = r.session();
            State.Task t = member(r.state, task(r.state, r.need("task_id")), s.user.id);
            t.unread.remove(s.user.id);
            return obj("list", topics(r.state, t, Integer.parseInt(r.need("auto_id")), Integer.parseInt(r.need("direction")),
                    Integer.parseInt(r.need("page_size"))));
        });
        // topic_type 0 text, 9 with files
        stub.onPost("/api/task/topic_send", r -> {
            State.Session s = r.session();
            State.Task t = member(r.state, task(r.state, r.need("task_id")), s.user.id);
            State.Topic p = new State.Topic();
            p.userId = s.user.id;
            p.message = r.need("message");
            p.replyId = r.get("reply_id");
            if (p.replyId != null && topic(t, p.replyId) == null) throw new Fail(404, "评论不存在");
            p.type = r.get("topic_type") == null ? 0 : Integer.parseInt(r.get("topic_type"));
            for (String id : ids(r.get("file_ids"))) p.fileIds.add(file(r.state, id).id);
            keep(r.state, r.get("center_id"), p.fileIds, s.user.id);
            for (String id : ids(r.get("at_user"))) p.atUsers.add(user(r.state, t, id).id);
            p.createAt = State.now();
            p.id = r.state.nextId();
            t.topics.add(p);
            for (String u : users(t)) if (!u.equals(p.userId)) t.unread.merge(u, 1, Integer::sum);
            return topic(r.state, t, p, true);
        });
        stub.onPost("/api/task/topic_del", r -> {
            State.Session s = r.session();
            for (State.Task t : r.state.tasks.values()) {
                State.Topic p = topic(t, r.need("topic_id"));
                if (p == null) continue;
                if (!p.userId.equals(s.user.id)) throw new Fail(422, "只能删除自己的评论");
                t.topics.remove(p);
                return topic(r.state, t, p, false);
            }
            throw new Fail(404, "评论不存在");
        });
        // the task's attachments and its discussion's files, newest first
        stub.onPost("/api/task/files", r -> {
            State.Task t = member(r.state, task(r.state, r.need("task_id")), r.session().user.id);
            List<Object> list = new ArrayList<>();
            for (String id : files(t)) list.add(0, FileApi.file(r.state.files.get(id)));
            return obj("list", page(list, r.get("page"), Integer.parseInt(r.need("per_page"))));
        });
        // the projects I'm in (not archived) whose name has the keyword
        stub.onPost("/api/task/link_folder_list", r -> {
            State.Session s = r.session();
            String keyword = r.get("keyword") == null ? "" : r.get("keyword");
            List<Object> list = new ArrayList<>();
            for (State.Project p : r.state.projects.values()) {
                if (p.networkId.equals(s.network.id) && p.isArchive == 0 && !role(p, s.user.id).equals("0") && p.name.contains(keyword)) {
                    list.add(project(r.state, p, s.user.id, false));
                }
            }
            return obj("list", page(list, r.get("page"), PAGE));
        });
        stub.onPost("/api/task/folder_detail", r -> {
            State.Session s = r.session();
            State.Project p = r.state.projects.get(r.need("folder_id"));
            if (p == null || !p.networkId.equals(s.network.id)) throw new Fail(404, "项目不存在");
            return project(r.state, p, s.user.id, true);
        });
        // the tasks I'm in that the task may take as parent: not itself nor its sub-tasks
        stub.onPost("/api/task/link_task_list", r -> {
            State.Session s = r.session();
            State.Task self = r.get("task_id") == null ? null : task(r.state, r.get("task_id"));
            String keyword = r.get("keyword") == null ? "" : r.get("keyword");
            List<Object> list = new ArrayList<>();
            for (State.Task t : r.state.tasks.values()) {
                boolean below = false;
                for (State.Task p = t; p != null && !below; p = p.parentId == null ? null : r.state.tasks.get(p.parentId)) below = p == self;
                if (t.networkId.equals(s.network.id) && !below && !role(r.state, t, s.user.id).equals("0") && t.name.contains(keyword)) {
                    list.add(0, task(r.state, t, s.user.id, false));
                }
            }
            return obj("list", page(list, r.get("page"), PAGE));
        });
        // a null folder_id unlinks; either way the task leaves its stage. Charge only, else status 2.
        stub.onPost("/api/task/task_folder_edit", r -> {
            State.Task t = task(r.state, r.need("task_id"));
            boolean ok = charge(role(r.state, t, r.session().user.id));
            if (ok) link(r.state, t, r.get("folder_id"), null);
            return status(t, ok);
        });
        stub.onPost("/api/task/folder_stage_edit", r -> {
            State.Task t = charged(r);
            if (t.projectId == null) throw new Fail(422, "请先关联一个项目");
            link(r.state, t, t.projectId, r.need("stage_id"));
            return task(r.state, t, r.session().user.id, false);
        });
    }

    private interface Edit {
        void apply(State.Task t);
    }

    private static Object edited(Req r, Edit edit) {
        State.Task t = editable(r);
        edit.apply(t);
        return task(r.state, t, r.session().user.id, false);
    }

    static State.Task task(State s, String id) {
        State.Task t = s.tasks.get(id);
        if (t == null) throw new Fail(404, "任务不存在");
        return t;
    }

    private static State.Task member(State s, State.Task t, String me) {
        if (role(s, t, me).equals("0")) throw new Fail(422, "你还不是该任务的成员");
        return t;
    }

    /** The request's task, which the caller may edit: in it, and in charge when it is locked. */
    private static State.Task editable(Req r) {
        String me = r.session().user.id;
        State.Task t = member(r.state, task(r.state, r.need("task_id")), me);
        if (t.locked && !charge(role(r.state, t, me))) throw new Fail(422, "任务已锁定，只有负责人可以修改");
        return t;
    }

    private static State.Task charged(Req r) {
        State.Task t = task(r.state, r.need("task_id"));
        if (!charge(role(r.state, t, r.session().user.id))) throw new Fail(422, "权限不足，只有负责人可以操作");
        return t;
    }

    static String role(State s, State.Task t, String me) {
        State.Project p = t.projectId == null ? null : s.projects.get(t.projectId);
        String role = (me.equals(t.chargeId) ? "1" : "") + (t.members.contains(me) ? "2" : "")
                + (me.equals(t.createUserId) ? "3" : "") + (p != null && me.equals(p.chargeId) ? "5" : "");
        return role.isEmpty() ? "0" : role;
    }

    private static boolean charge(String role) {
        return role.contains("1") || role.contains("5");
    }

    /** A project role: "1" in charge, "2" member, "0" none. */
    static String role(State.Project p, String me) {
        return me.equals(p.chargeId) ? "1" : p.members.contains(me) ? "2" : "0";
    }

    /** My request to join: 0 none, 1 waiting, 2 refused (the latest to-do of type 21 tells). */
    private static int joinStatus(State s, State.Task t, String me) {
        int status = 0;
        for (State.Todo todo : s.todos.values()) {
            if (todo.type == 21 && t.id.equals(todo.keyId) && me.equals(todo.fromId)) status = todo.status == 0 ? 1 : todo.status == 2 ? 2 : 0;
        }
        return status;
    }

    /** A user of the task's network. */
    private static State.User user(State s, State.Task t, String id) {
        State.User u = s.users.get(id);
        if (u == null || !u.members.containsKey(t.networkId)) throw new Fail(422, "用户不存在");
        return u;
    }

    private static State.StoredFile file(State s, String id) {
        State.StoredFile f = s.files.get(id);
        if (f == null) throw new Fail(422, "文件不存在");
        return f;
    }

    /** Keeps the files in the knowledge base too: in the folder, or at the top of the archive, that center_id names. */
    static void keep(State s, String centerId, List<String> fileIds, String me) {
        if (centerId == null) return;
        State.Kc folder = s.kcs.get(centerId);
        String archiveId = folder != null ? folder.archiveId : centerId;
        if (!s.archives.containsKey(archiveId)) throw new Fail(404, "知识库不存在");
        for (String id : fileIds) KcApi.addVersion(s, archiveId, folder == null ? null : folder.id, s.files.get(id).name, id, me);
    }

    /** A yes of a form: "1" or "true". */
    private static boolean flag(String value) {
        return "1".equals(value) || "true".equals(value);
    }

    private static List<String> ids(String list) {
        return list == null || list.isEmpty() ? List.of() : List.of(list.split(","));
    }

    /** The page (from 1) of a list. */
    private static List<Object> page(List<Object> list, String page, int size) {
        int from = (page == null ? 0 : Integer.parseInt(page) - 1) * size;
        return list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()));
    }

    /** Links the task to the project (null: none) and to one of its stages (null: none). */
    private static void link(State s, State.Task t, String folderId, String stageId) {
        State.Project p = folderId == null ? null : s.projects.get(folderId);
        if (folderId != null && (p == null || !p.networkId.equals(t.networkId))) throw new Fail(404, "项目不存在");
        State.Stage st = stage(s, stageId);
        if (stageId != null && (st == null || p == null || !st.projectId.equals(p.id))) throw new Fail(422, "请选择该项目的阶段");
        t.projectId = folderId;
        t.stageId = stageId;
    }

    static State.Stage stage(State s, String id) {
        for (State.Project p : s.projects.values()) {
            for (State.Stage st : p.stages) if (st.id.equals(id)) return st;
        }
        return null;
    }

    static List<State.Task> children(State s, State.Task t) {
        List<State.Task> list = new ArrayList<>();
        for (State.Task c : s.tasks.values()) if (t.id.equals(c.parentId)) list.add(c);
        return list;
    }

    private static void complete(State s, State.Task t, boolean done, boolean children) {
        t.complete = done;
        if (children) for (State.Task c : children(s, t)) complete(s, c, done, true);
    }

    /** The answer of complete, lock and project edits: a TaskList of the task with status 1 done, 2 refused. */
    private static Object status(State.Task t, boolean ok) {
        return obj("list", List.of(obj("task_id", t.id, "status", ok ? 1 : 2)));
    }

    /** The charge user and the members. */
    private static List<String> users(State.Task t) {
        List<String> list = new ArrayList<>(t.members);
        list.add(t.chargeId);
        return list;
    }

    private static List<String> files(State.Task t) {
        List<String> list = new ArrayList<>(t.fileIds);
        for (State.Topic p : t.topics) list.addAll(p.fileIds);
        return list;
    }

    private static State.Topic topic(State.Task t, String id) {
        for (State.Topic p : t.topics) if (p.id.equals(id)) return p;
        return null;
    }

    /**
     * Topics, newest first: direction 1 those after auto_id (the newest page when it is 0), 2 a page
     * of those before auto_id - 1 (the app sends its oldest topic's auto_id plus one).
     */
    private static List<Object> topics(State s, State.Task t, int autoId, int direction, int size) {
        List<Object> list = new ArrayList<>();
        for (int i = t.topics.size() - 1; i >= 0 && list.size() < size; i--) {
            int id = Integer.parseInt(t.topics.get(i).id);
            if (direction == 2 ? id < autoId - 1 : id > autoId) list.add(topic(s, t, t.topics.get(i), true));
        }
        return list;
    }

    /** Topic, with the topic it replies to. */
    private static Map<String, Object> topic(State s, State.Task t, State.Topic p, boolean withReply) {
        State.Network n = s.networks.get(t.networkId);
        List<Object> files = new ArrayList<>(), at = new ArrayList<>();
        for (String id : p.fileIds) files.add(FileApi.file(s.files.get(id)));
        for (String id : p.atUsers) at.add(AccountApi.user(s, s.users.get(id), n));
        State.Topic reply = p.replyId == null || !withReply ? null : topic(t, p.replyId);
        return obj("auto_id", Integer.parseInt(p.id), "topic_id", p.id, "message", p.message, "topic_type", p.type,
                "create_user", AccountApi.user(s, s.users.get(p.userId), n), "create_at", p.createAt, "files", files,
                "at_user", at, "reply", reply == null ? null : topic(s, t, reply, false));
    }

    /** Task as the user sees it; the detail adds its sub-tasks, parent and newest topics (for its users). */
    static Map<String, Object> task(State s, State.Task t, String me, boolean detail) {
        State.Network n = s.networks.get(t.networkId);
        List<State.Task> children = children(s, t);
        int done = 0;
        for (State.Task c : children) if (c.complete) done++;
        List<Object> members = new ArrayList<>();
        for (String id : t.members) members.add(AccountApi.user(s, s.users.get(id), n));
        State.Project p = t.projectId == null ? null : s.projects.get(t.projectId);
        State.Stage st = stage(s, t.stageId);
        String role = role(s, t, me);
        Map<String, Object> map = obj("task_id", t.id, "name", t.name, "summary", t.summary, "deadline", t.deadline,
                "importance", t.importance, "charge_user", AccountApi.user(s, s.users.get(t.chargeId), n), "members", members,
                "role", role, "complete_status", t.complete ? 1 : 0, "lock_status", t.locked ? 1 : 0,
                "is_remind", t.muted.contains(me) ? 0 : 1, "join_status", joinStatus(s, t, me),
                "folder", p == null ? null : obj("folder_id", p.id, "name", p.name, "charge_user", AccountApi.user(s, s.users.get(p.chargeId), n)),
                "stage", st == null ? null : obj("stage_id", st.id, "stage_name", st.name), "parent_id", t.parentId,
                "children_num", children.size(), "complete_children", done, "topic_num", t.topics.size(),
                "topic_files_num", files(t).size(), "unread_count", t.unread.getOrDefault(me, 0));
        if (detail && !role.equals("0")) {
            List<Object> list = new ArrayList<>();
            for (State.Task c : children) list.add(task(s, c, me, false));
            State.Task parent = t.parentId == null ? null : s.tasks.get(t.parentId);
            map.put("children", list);
            map.put("parent", parent == null ? List.of() : List.of(obj("task_id", parent.id, "name", parent.name)));
            map.put("topic", topics(s, t, 0, 1, PAGE));
        }
        return map;
    }

    /** Project: with its stages and each stage's tasks when full. */
    static Map<String, Object> project(State s, State.Project p, String me, boolean full) {
        State.Network n = s.networks.get(p.networkId);
        List<Object> members = new ArrayList<>();
        for (String id : p.members) members.add(AccountApi.user(s, s.users.get(id), n));
        Map<String, Object> map = obj("folder_id", p.id, "name", p.name, "charge_user", AccountApi.user(s, s.users.get(p.chargeId), n),
                "members", members, "importance", p.importance, "is_archive", p.isArchive, "role", role(p, me));
        if (full) {
            List<Object> stages = new ArrayList<>();
            for (State.Stage st : p.stages) {
                List<Object> tasks = new ArrayList<>();
                for (State.Task t : s.tasks.values()) if (st.id.equals(t.stageId)) tasks.add(task(s, t, me, false));
                stages.add(obj("stage_id", st.id, "stage_name", st.name, "list", tasks));
            }
            map.put("stage_list", stages);
        }
        return map;
    }
}
