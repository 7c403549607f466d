package backend;

import backend.BackendStub.Fail;
import backend.BackendStub.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, projects area (see BackendStub; TaskApi has the project detail and the JSON):
 * my projects by kind, creating one with its stages, editing it (name, category, person in charge,
 * supervisors = members), archiving, deleting (with or without its tasks), quitting; its board and
 * the edits of its stages (insert before/after one, rename, move, delete). Edits are for the person
 * in charge. The board has two stages of its own, without id: "进行中", the open tasks in no stage,
 * first, and "已完成", the done tasks, last.
 */
final class ProjectApi {

    static void register(BackendStub stub) {
        // type 1 I'm in charge, 2 I'm a member, 3 I created: not archived; 4 archived ones of mine
        stub.onPost("/api/task/folder_list", r -> {
            State.Session s = r.session();
            String me = s.user.id, type = r.need("type");
            List<Object> list = new ArrayList<>();
            for (State.Project p : r.state.projects.values()) {
                if (!p.networkId.equals(s.network.id) || (p.isArchive == 1) != type.equals("4")) continue;
                boolean kind = switch (type) {
                    case "1" -> me.equals(p.chargeId);
                    case "2" -> p.members.contains(me);
                    case "3" -> me.equals(p.createUserId);
                    default -> !TaskApi.role(p, me).equals("0") || me.equals(p.createUserId);
                };
                if (kind) list.add(0, TaskApi.project(r.state, p, me, false));
            }
            return obj("list", list);
        });
        // stage_names: the stages in order, comma-separated
        stub.onPost("/api/task/folder_create", r -> {
            State.Session s = r.session();
            State.Project p = new State.Project();
            p.networkId = s.network.id;
            p.name = r.need("name");
            p.chargeId = user(r.state, p, r.get("charge_user_id") == null ? s.user.id : r.get("charge_user_id"));
            members(r.state, p, r.get("member_ids"));
            p.importance = r.get("importance") == null ? 0 : Integer.parseInt(r.get("importance"));
            p.createUserId = s.user.id;
            p.createAt = State.now();
            p.id = r.state.nextId();
            for (String name : ids(r.get("stage_names"))) p.stages.add(stage(r.state, p, name));
            r.state.projects.put(p.id, p);
            return TaskApi.project(r.state, p, s.user.id, false);
        });
        // changes the fields given; member_ids is the whole new list of members
        stub.onPost("/api/task/folder_edit", r -> {
            State.Project p = charged(r);
            if (r.get("name") != null) p.name = r.need("name");
            if (r.get("importance") != null) p.importance = Integer.parseInt(r.get("importance"));
            if (r.get("charge_user_id") != null) {
                p.chargeId = user(r.state, p, r.get("charge_user_id"));
                p.members.remove(p.chargeId);
            }
            if (r.get("member_ids") != null) members(r.state, p, r.get("member_ids"));
            return TaskApi.project(r.state, p, r.session().user.id, false);
        });
        // is_archive 1 into the archive, 2 out of it
        stub.onPost("/api/task/archive", r -> {
            State.Project p = charged(r);
            p.isArchive = "1".equals(r.need("is_archive")) ? 1 : 0;
            return TaskApi.project(r.state, p, r.session().user.id, false);
        });
        // del_task 1: its tasks and their sub-tasks go too; else they only leave the project
        stub.onPost("/api/task/folder_del", r -> {
            State.Project p = charged(r);
            r.state.projects.remove(p.id);
            for (State.Task t : new ArrayList<>(r.state.tasks.values())) {
                if (!p.id.equals(t.projectId)) continue;
                if ("1".equals(r.get("del_task"))) remove(r.state, t);
                else t.projectId = t.stageId = null;
            }
            return obj("folder_id", p.id);
        });
        stub.onPost("/api/task/folder_quit", r -> {
            State.Session s = r.session();
            State.Project p = project(r);
            if (s.user.id.equals(p.chargeId)) throw new Fail(422, "负责人不能退出项目");
            if (!p.members.remove(s.user.id)) throw new Fail(422, "你不是该项目的成员");
            return TaskApi.project(r.state, p, s.user.id, false);
        });
        stub.onPost("/api/task/folder_task_list", r -> {
            String me = r.session().user.id;
            State.Project p = project(r);
            List<Object> open = new ArrayList<>(), done = new ArrayList<>();
            Map<String, List<Object>> staged = new HashMap<>();
            for (State.Stage st : p.stages) staged.put(st.id, new ArrayList<>());
            for (State.Task t : r.state.tasks.values()) {
                if (p.id.equals(t.projectId)) (t.complete ? done : t.stageId == null ? open : staged.get(t.stageId)).add(TaskApi.task(r.state, t, me, false));
            }
            List<Object> list = new ArrayList<>();
            list.add(obj("stage_name", "进行中", "list", open));
            for (State.Stage st : p.stages) list.add(obj("stage_id", st.id, "stage_name", st.name, "list", staged.get(st.id)));
            list.add(obj("stage_name", "已完成", "list", done));
            return obj("list", list);
        });
        // type 1 before the stage stage_id, 2 after it
        stub.onPost("/api/task/stage_create", r -> {
            State.Project p = charged(r);
            State.Stage at = stage(r, p);
            State.Stage st = stage(r.state, p, r.need("stage_name"));
            p.stages.add(p.stages.indexOf(at) + ("2".equals(r.need("type")) ? 1 : 0), st);
            return stage(st);
        });
        stub.onPost("/api/task/stage_edit", r -> {
            State.Stage st = stage(r, null);
            st.name = r.need("stage_name");
            return stage(st);
        });
        // type 1 one place forward, 2 one place back
        stub.onPost("/api/task/stage_move", r -> {
            State.Stage st = stage(r, null);
            List<State.Stage> stages = r.state.projects.get(st.projectId).stages;
            int i = stages.indexOf(st), to = "1".equals(r.need("type")) ? i - 1 : i + 1;
            if (to < 0) throw new Fail(422, "已经是第一个阶段");
            if (to == stages.size()) throw new Fail(422, "已经是最后一个阶段");
            Collections.swap(stages, i, to);
            return stage(st);
        });
        // its tasks stay in the project, in no stage
        stub.onPost("/api/task/stage_del", r -> {
            State.Stage st = stage(r, null);
            r.state.projects.get(st.projectId).stages.remove(st);
            for (State.Task t : r.state.tasks.values()) if (st.id.equals(t.stageId)) t.stageId = null;
            return stage(st);
        });
    }

    /** The request's project (folder_id), of the caller's network. */
    private static State.Project project(Req r) {
        State.Project p = r.state.projects.get(r.need("folder_id"));
        if (p == null || !p.networkId.equals(r.session().network.id)) throw new Fail(404, "项目不存在");
        return p;
    }

    /** The request's project, which the caller is in charge of. */
    private static State.Project charged(Req r) {
        return charge(r, project(r));
    }

    private static State.Project charge(Req r, State.Project p) {
        if (!r.session().user.id.equals(p.chargeId)) throw new Fail(422, "权限不足，只有项目负责人可以操作");
        return p;
    }

    /** The request's stage (stage_id): of the project when given, else of one the caller is in charge of. */
    private static State.Stage stage(Req r, State.Project p) {
        State.Stage st = TaskApi.stage(r.state, r.need("stage_id"));
        if (st == null || p != null && !p.id.equals(st.projectId)) throw new Fail(404, "阶段不存在");
        if (p == null) charge(r, r.state.projects.get(st.projectId));
        return st;
    }

    private static State.Stage stage(State s, State.Project p, String name) {
        State.Stage st = new State.Stage();
        st.id = s.nextId();
        st.projectId = p.id;
        st.name = name;
        return st;
    }

    private static Map<String, Object> stage(State.Stage st) {
        return obj("stage_id", st.id, "stage_name", st.name);
    }

    /** A user of the project's network. */
    private static String user(State s, State.Project p, String id) {
        State.User u = s.users.get(id);
        if (u == null || !u.members.containsKey(p.networkId)) throw new Fail(422, "用户不存在");
        return u.id;
    }

    /** Makes the users (comma-separated) the project's members; its charge user can't be one. */
    private static void members(State s, State.Project p, String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids(ids)) {
            if (id.equals(p.chargeId)) throw new Fail(422, "项目负责人不能同时为项目监理人");
            if (!list.contains(id)) list.add(user(s, p, id));
        }
        p.members.clear();
        p.members.addAll(list);
    }

    /** Removes the task and its sub-tasks. */
    private static void remove(State s, State.Task t) {
        s.tasks.remove(t.id);
        for (State.Task c : TaskApi.children(s, t)) remove(s, c);
    }

    private static List<String> ids(String list) {
        return list == null || list.isEmpty() ? List.of() : List.of(list.split(","));
    }
}
