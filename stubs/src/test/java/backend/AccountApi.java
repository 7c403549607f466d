package backend;

import backend.BackendStub.Fail;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, account area (see BackendStub): log in and tokens, the user's detail,
 * registration and password reset with verification codes, a network's departments, and the
 * start-up calls (splash ad, update check, device registration).
 */
final class AccountApi {
    private static final SecureRandom random = new SecureRandom();

    static void register(BackendStub stub) {
        // getAdv, then the ad itself as UIUtil.getADUrl names it (<w>x<h>.<ext>)
        stub.onPost("/file/page/android/", r -> obj("ext", ad(r.state).adExt, "version", r.state.adVersion));
        stub.onGet("/file/page/android/", r -> ad(r.state).ad);
        stub.onPost("/api/common/check_update", r -> obj("version", r.state.appVersion, "url", r.state.appUrl));
        stub.onPost("/api/common/device", r -> {
            r.state.devices.add(r.session().user.id);
            return obj();
        });
        stub.onPost("/api/common/create_token", r -> logIn(r.state, r.need("mobile"), r.get("password"), r.get("project_id")));
        stub.onPost("/api/user/detail", r -> {
            State.Session s = r.session();
            State.User u = r.get("user_id") == null ? s.user : r.state.users.get(r.get("user_id"));
            if (u == null) throw new Fail(404, "用户不存在");
            return UserApi.detail(r.state, u, s);
        });
        stub.onPost("/api/common/send_code", r -> {
            String account = r.need("phone");
            sendCode(r.state, account);
            return obj("account", account, "status", registered(r.state, account) ? 1 : 0);
        });
        stub.onPost("/api/user/account_verify", r -> {
            String account = r.need("phone");
            checkCode(r.state, account, r.need("verify_code"));
            r.state.verified.add(account);
            return obj("account", account, "status", registered(r.state, account) ? 1 : 0);
        });
        stub.onPost("/api/user/account_register", r -> accountRegister(r.state, r.need("phone"), r.need("password")));
        stub.onPost("/api/user/invite_register", AccountApi::inviteRegister);
        stub.onPost("/api/user/forget_pwd", r -> {
            String account = r.need("phone");
            if (!registered(r.state, account)) throw new Fail(422, "该账号不存在");
            sendCode(r.state, account);
            return obj("account", account);
        });
        stub.onPost("/api/user/reset_pwd", r -> {
            String account = r.need("phone");
            if (!registered(r.state, account)) throw new Fail(422, "该账号不存在");
            checkCode(r.state, account, r.need("verify"));
            r.state.account(account).password = r.need("pwd");
            r.state.codes.remove(account);
            return obj("account", account, "status", 1);
        });
        // a network's departments (registration names it); without project_id, the token's network
        stub.onPost("/api/user/dept_list", r -> {
            String id = r.get("project_id");
            State.Session s = id == null || id.isEmpty() ? r.session() : null;
            State.Network n = s != null ? s.network : r.state.networks.get(id);
            if (n == null) throw new Fail(404, "网络不存在");
            List<Object> depts = new ArrayList<>(), apply = new ArrayList<>();
            for (State.Dept d : r.state.depts(n.id)) depts.add(dept(r.state, d));
            if (s == null) return obj("depts", depts);
            // the logged-in user's: departments applied for, and the users of no department
            for (String a : UserApi.applied(r.state, s)) apply.add(dept(r.state, r.state.depts.get(a)));
            int other = 0;
            for (State.User u : r.state.users.values()) {
                State.Member m = u.members.get(n.id);
                if (m != null && m.started && m.deptId == null) other++;
            }
            return obj("depts", depts, "apply", apply, "other", obj("name", "其他", "num_users", other));
        });
    }

    private static State ad(State s) {
        if (s.ad == null) throw new Fail(404, "暂无广告");
        return s;
    }

    private static boolean registered(State s, String account) {
        State.User u = s.account(account);
        return u != null && u.password != null;
    }

    private static void sendCode(State s, String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(account, code);
        BackendStub.log("verification code for " + account + ": " + code);
    }

    private static void checkCode(State s, String account, String code) {
        if (!code.equals(s.codes.get(account))) throw new Fail(422, "验证码错误");
    }

    /**
     * One started network, or the one asked for: a token. Several and none asked for: the
     * projects to choose from, without a token.
     */
    private static Object logIn(State s, String account, String password, String projectId) {
        State.User u = s.account(account);
        if (u == null || u.password == null || !u.password.equals(password)) throw new Fail(422, "账号或密码错误");
        List<State.Member> started = new ArrayList<>();
        for (State.Member m : u.members.values()) if (m.started) started.add(m);
        State.Member member;
        if (projectId != null && !projectId.isEmpty()) {
            member = u.members.get(projectId);
            if (member == null || !member.started) throw new Fail(422, "您不能登录该网络");
        } else if (started.isEmpty()) {
            throw new Fail(422, "该账号还没有启用的网络");
        } else {
            member = started.size() == 1 ? started.get(0) : null;
        }
        return obj("access_token", member == null ? null : s.login(u, s.networks.get(member.networkId)),
                "projects", projects(s, u));
    }

    /** Sets the password of a new or invited account (checks it for a registered one): its networks. */
    private static Object accountRegister(State s, String account, String password) {
        if (!s.verified.contains(account)) throw new Fail(422, "请先完成验证");
        State.User u = s.account(account);
        if (u == null) u = s.addUser(account, null, null);
        if (u.password == null) u.password = password;
        else if (!u.password.equals(password)) throw new Fail(422, "密码错误");
        s.verified.remove(account);
        List<Object> activated = new ArrayList<>(), notActivated = new ArrayList<>();
        for (State.Member m : u.members.values()) (m.started ? activated : notActivated).add(project(s, u, m));
        return obj("project", projects(s, u), "activated", activated, "not_activate", notActivated);
    }

    /** Starts a registered account's membership of a network it was invited to, with what the user filled in. */
    private static Object inviteRegister(BackendStub.Req r) {
        State.User u = r.state.account(r.need("mobile"));
        State.Member m = u == null || u.password == null ? null : u.members.get(r.need("project_id"));
        if (m == null) throw new Fail(422, "您未被邀请加入该网络");
        if (m.started) throw new Fail(422, "该网络已启用");
        String deptId = r.get("dept_id");
        State.Dept d = deptId == null || deptId.isEmpty() ? null : r.state.depts.get(deptId);
        if (d != null && !d.networkId.equals(m.networkId)) throw new Fail(422, "部门不存在");
        u.name = r.need("real_name");
        m.deptId = d == null ? null : d.id;
        m.jobNumber = r.get("job_number");
        String gender = r.get("gender");
        m.gender = "1".equals(gender) ? 1 : "2".equals(gender) ? 2 : 0;
        m.started = true;
        return project(r.state, u, m);
    }

    /** NetProject: a network and the user's place in it. */
    static Map<String, Object> project(State s, State.User u, State.Member m) {
        State.Network n = s.networks.get(m.networkId);
        State.Dept d = m.deptId == null ? null : s.depts.get(m.deptId);
        return obj("project_id", n.id, "display_name", n.name, "company_name", n.name,
                "status", m.started ? 1 : 0, "start", m.started, "statusName", m.started ? "已启用" : null,
                "name", u.name, "job_number", m.jobNumber, "gender", m.gender == 0 ? null : String.valueOf(m.gender),
                "dept_id", m.deptId, "dept_name", d == null ? null : d.name);
    }

    static List<Object> projects(State s, State.User u) {
        List<Object> list = new ArrayList<>();
        for (State.Member m : u.members.values()) list.add(project(s, u, m));
        return list;
    }

    /** UserDetail: a user as seen in a network. */
    static Map<String, Object> user(State s, State.User u, State.Network n) {
        State.Member m = u.members.getOrDefault(n.id, new State.Member());
        State.Dept d = m.deptId == null ? null : s.depts.get(m.deptId);
        Map<String, Object> dept = d == null ? null : dept(s, d);
        if (dept != null) dept.putAll(obj("job", m.job, "is_main", 1));
        return obj("user_id", u.id, "name", u.name, "avatar", u.avatar == null ? null : BackendStub.FILES + u.avatar,
                "gender", m.gender, "email", u.email, "mobile_phone", m.mobilePhone != null ? m.mobilePhone : u.mobile,
                "contact_phone", m.contactPhone, "birthdate", m.birthdate, "aboutme", m.aboutme, "work_site", m.workSite,
                "job", m.job, "job_number", m.jobNumber, "dept_name", d == null ? null : d.name,
                "depts", d == null ? List.of() : List.of(dept));
    }

    /** CompUserDetail: with the current department and, for oneself, the account and its networks. */
    static Map<String, Object> detail(State s, State.User u, State.Network n, boolean self) {
        Map<String, Object> map = user(s, u, n);
        State.Member m = u.members.get(n.id);
        if (m != null && m.deptId != null) {
            map.put("dept_id", m.deptId);
            map.put("path_simple", path(s, s.depts.get(m.deptId)));
        }
        if (self) map.put("account", obj("email", u.email, "mobile", u.mobile, "projects", projects(s, u)));
        return map;
    }

    /** Department, with its user counts: direct members and the whole subtree. */
    static Map<String, Object> dept(State s, State.Dept d) {
        int direct = 0, all = 0;
        for (State.User u : s.users.values()) {
            State.Member m = u.members.get(d.networkId);
            if (m == null || m.deptId == null) continue;
            if (m.deptId.equals(d.id)) direct++;
            for (State.Dept p = s.depts.get(m.deptId); p != null; p = p.parentId == null ? null : s.depts.get(p.parentId)) {
                if (p == d) {
                    all++;
                    break;
                }
            }
        }
        return obj("dept_id", d.id, "dept_name", d.name, "simple_name", d.name, "parent_id", d.parentId,
                "project_id", d.networkId, "path_simple", path(s, d), "direct_users", direct, "num_users", all,
                "leader", d.leaderId == null ? null : obj("user_id", d.leaderId, "name", s.users.get(d.leaderId).name));
    }

    /** Names from the top department down, joined by "/". */
    static String path(State s, State.Dept d) {
        String path = d.name;
        for (State.Dept p = d.parentId == null ? null : s.depts.get(d.parentId); p != null; p = p.parentId == null ? null : s.depts.get(p.parentId)) {
            path = p.name + "/" + path;
        }
        return path;
    }
}
