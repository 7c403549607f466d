/*
 * Registers in-memory handlers for the chat routes on the stub: the handlers check the caller's
 * token through Req.session, read and change the shared State (conversations, messages, service
 * accounts), and answer with the conversation and message maps that HomeApi builds. Helpers such
 * as mine, seen, owned, served and staffOf look up the conversation or service account named in
 * the form and throw Fail with 404 or 422 when it is missing or the user may not use it, which
 * BackendStub.serve turns into an error answer. Messages said here reach the other members'
 * sockets through BackendStub.push. Service chats use status 1 for a chat served by supportUserId,
 * stop_conv sets 2, and a message from anyone but the support user turns 2 back into 0, which
 * waiting lists for staff.
 */
package backend;

import backend.BackendStub.Fail;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, chat area (see BackendStub): starting chats (single, group, with a service
 * account), their settings and members, the history, saying and recalling messages (a message
 * said is pushed to the other members' sockets), and the staff side of service accounts. The
 * conversation and message JSON is HomeApi's, which also keeps conv/list.
 */
final class ConvApi {
    private static final int PAGE = 20;

    static void register(BackendStub stub) {
        // one colleague: the single chat with them (made once); several: a new group chat
        stub.onPost("/api/conv/create", r -> {
            State.Session s = r.session();
            Set<String> ids = new LinkedHashSet<>(List.of(s.user.id));
            for (String id : r.need("user_ids").split(",")) {
                State.User u = r.state.users.get(id);
                if (u == null || !u.members.containsKey(s.network.id)) throw new Fail(422, "用户不存在");
                ids.add(id);
            }
            if (ids.size() < 2) throw new Fail(422, "请选择聊天对象");
            if (ids.size() == 2) {
                for (State.Conv c : r.state.conversations.values()) {
                    if (c.type == 1 && c.networkId.equals(s.network.id) && c.members.containsAll(ids)) return HomeApi.conv(r.state, c, s);
                }
            }
            State.Conv c = add(r.state, s, ids.size() == 2 ? 1 : 2, ids);
            if (c.type == 2) c.name = names(r.state, c);
            return HomeApi.conv(r.state, c, s);
        });
        stub.onPost("/api/conv/start", r -> HomeApi.conv(r.state, seen(r), r.session()));
        stub.onPost("/api/conv/get_setup", r -> HomeApi.conv(r.state, mine(r), r.session()));
        stub.onPost("/api/conv/select_conv", r -> {
            State.Session s = r.session();
            List<Object> list = new ArrayList<>();
            for (State.Conv c : r.state.conversations.values()) {
                if ((c.type == 2 || c.type == 3) && c.networkId.equals(s.network.id) && c.members.contains(s.user.id)) {
                    list.add(HomeApi.conv(r.state, c, s));
                }
            }
            return obj("convs", list);
        });
        stub.onPost("/api/conv/save_setup", r -> {
            State.Session s = r.session();
            State.Conv c = mine(r);
            String name = r.get("conv_name"), desc = r.get("conv_desc"), remind = r.get("is_remind"), top = r.get("is_top");
            if ((name != null || desc != null) && c.type != 2) throw new Fail(422, "只有群聊可以修改名称和描述");
            if (name != null) c.name = name;
            if (desc != null) c.desc = desc;
            if (remind != null) set(c.muted, s.user.id, remind.equals("1"));
            if (top != null) set(c.pinned, s.user.id, top.equals("1"));
            return HomeApi.conv(r.state, c, s);
        });
        // adding to a single chat turns it into a group chat of the three
        stub.onPost("/api/conv/add_member", r -> {
            State.Session s = r.session();
            State.Conv c = mine(r);
            if (c.type != 1 && c.type != 2) throw new Fail(422, "该会话不能添加成员");
            for (String id : r.need("user_ids").split(",")) {
                State.User u = r.state.users.get(id);
                if (u == null || !u.members.containsKey(s.network.id)) throw new Fail(422, "用户不存在");
                if (!c.members.contains(id)) c.members.add(id);
            }
            if (c.type == 1 && c.members.size() > 2) {
                c.type = 2;
                c.createUserId = s.user.id;
                c.name = names(r.state, c);
            }
            return HomeApi.conv(r.state, c, s);
        });
        stub.onPost("/api/conv/remove_member", r -> {
            State.Session s = r.session();
            State.Conv c = owned(r);
            for (String id : r.need("user_ids").split(",")) {
                if (id.equals(s.user.id)) throw new Fail(422, "不能删除自己");
                c.members.remove(id);
            }
            return HomeApi.conv(r.state, c, s);
        });
        // the owner who leaves hands the group to the next member
        stub.onPost("/api/conv/leave", r -> {
            State.Session s = r.session();
            State.Conv c = mine(r);
            if (c.type != 2) throw new Fail(422, "只能退出群聊");
            c.members.remove(s.user.id);
            if (c.members.isEmpty()) r.state.conversations.remove(c.id);
            else if (s.user.id.equals(c.createUserId)) c.createUserId = c.members.get(0);
            return obj("conv_id", c.id);
        });
        stub.onPost("/api/conv/transfer_authority", r -> {
            State.Conv c = owned(r);
            String to = r.need("user_id");
            if (!c.members.contains(to)) throw new Fail(422, "该用户不是群成员");
            c.createUserId = to;
            return HomeApi.conv(r.state, c, r.session());
        });

        // history: auto_id is where it starts, 0 or less the newest; time_way 2 goes forward
        // (from auto_id on), else back (up to auto_id, is_href false: before it); oldest first
        stub.onPost("/api/conv/histroy", r -> {
            State.Conv c = seen(r);
            String keyword = r.get("keyword");
            int from = Integer.parseInt(r.get("auto_id") == null ? "0" : r.get("auto_id"));
            boolean forward = "2".equals(r.get("time_way")), href = !"false".equals(r.get("is_href"));
            int size = r.get("size") == null ? PAGE : Integer.parseInt(r.get("size"));
            List<State.Msg> found = new ArrayList<>();
            for (State.Msg m : r.state.messages) {
                if (!m.convId.equals(c.id)) continue;
                if (keyword != null) {
                    if (m.type == 0 && m.text.toLowerCase().contains(keyword.toLowerCase())) found.add(m);
                } else if (forward ? m.autoId >= from : from <= 0 || m.autoId < from || href && m.autoId == from) {
                    found.add(m);
                }
            }
            if (keyword == null) found = forward ? found.subList(0, Math.min(size, found.size()))
                    : found.subList(Math.max(0, found.size() - size), found.size());
            List<Object> msgs = new ArrayList<>();
            for (State.Msg m : found) msgs.add(HomeApi.msg(r.state, m));
            return obj("msgs", msgs);
        });
        // text (msg_type 0), a link (6, its URL as the text) or a stored file: 1 image, 3 voice, 4 video, 9 file
        stub.onPost("/api/conv/say", r -> {
            State.Session s = r.session();
            State.Conv c = mine(r);
            int type = Integer.parseInt(r.need("msg_type"));
            String fileId = r.get("file_id");
            boolean text = type == 0 || type == 6;
            if (text ? r.get("msg") == null || r.get("msg").isBlank() : fileId == null || !r.state.files.containsKey(fileId)) {
                throw new Fail(422, text ? "消息内容不能为空" : "文件不存在");
            }
            if (c.sysconvId != null && !s.user.id.equals(c.supportUserId) && c.status == 2) c.status = 0;
            State.Msg m = r.state.say(c, s.user.id, type, r.get("msg"));
            m.fileId = text ? null : fileId;
            stub.push(m);
            return HomeApi.msg(r.state, m);
        });
        // recall: the sender's own message leaves the history
        stub.onPost("/api/conv/msg_del", r -> {
            State.Session s = r.session();
            State.Msg m = null;
            for (State.Msg x : r.state.messages) if (x.id.equals(r.need("msg_id"))) m = x;
            if (m == null) throw new Fail(404, "消息不存在");
            if (!s.user.id.equals(m.fromId)) throw new Fail(422, "只能撤回自己的消息");
            Map<String, Object> answer = HomeApi.msg(r.state, m);
            r.state.messages.remove(m);
            State.Conv c = r.state.conversations.get(m.convId);
            c.last = null;
            for (State.Msg x : r.state.messages) if (x.convId.equals(c.id)) c.last = x;
            return answer;
        });

        stub.onGet("/api/common/location", r -> {
            r.session();
            return snapshot(Double.parseDouble(r.need("longitude")), Double.parseDouble(r.need("latitude")));
        });

        // service accounts: a user's chat with one (type 5), served by one of its staff at a time
        stub.onPost("/api/conv/select_sys", r -> {
            State.Session s = r.session();
            List<Object> list = new ArrayList<>();
            for (State.Service v : r.state.services.values()) {
                if (!v.networkId.equals(s.network.id)) continue;
                State.Conv c = serviceChat(r.state, v, s.user.id);
                list.add(sysconv(v, s.user.id, c == null ? null : c.id, 0));
            }
            return obj("sysconvs", list);
        });
        stub.onPost("/api/conv/create_sysconv", r -> {
            State.Session s = r.session();
            State.Service v = r.state.services.get(r.need("sysconv_id"));
            if (v == null || !v.networkId.equals(s.network.id)) throw new Fail(404, "服务号不存在");
            State.Conv c = serviceChat(r.state, v, s.user.id);
            if (c == null) {
                c = add(r.state, s, 5, Set.of(s.user.id));
                c.sysconvId = v.id;
                c.name = v.name;
            }
            return HomeApi.conv(r.state, c, s);
        });
        // the staff's list: chats waiting for staff, and the ones they serve
        stub.onPost("/api/conv/select_sys_staff", r -> {
            State.Session s = r.session();
            State.Service v = staffOf(r, r.need("sysconv_id"));
            List<Object> convs = new ArrayList<>();
            for (State.Conv c : waiting(r.state, v, s.user.id)) convs.add(HomeApi.conv(r.state, c, s));
            int page = Integer.parseInt(r.need("page")), size = Integer.parseInt(r.need("size"));
            int from = Math.min((page - 1) * size, convs.size());
            Map<String, Object> answer = sysconv(v, s.user.id, null, convs.size());
            answer.put("convs", convs.subList(from, Math.min(from + size, convs.size())));
            return answer;
        });
        stub.onPost("/api/conv/get_sysconv_member", r -> {
            State.Session s = r.session();
            State.Service v = r.state.services.get(r.need("sysconv_id"));
            if (v == null) throw new Fail(404, "服务号不存在");
            List<Object> users = new ArrayList<>();
            for (String id : v.staff) users.add(AccountApi.user(r.state, r.state.users.get(id), s.network));
            return obj("users", users);
        });
        stub.onPost("/api/conv/create_sysconv_staff", r -> {
            State.Session s = r.session();
            State.Conv c = serviceConv(r);
            staffOf(r, c.sysconvId);
            if (c.status == 1) throw new Fail(422, "该会话已有人服务");
            serve(c, s.user.id);
            return HomeApi.conv(r.state, c, s);
        });
        stub.onPost("/api/conv/transfer_conv", r -> {
            State.Session s = r.session();
            State.Conv c = served(r);
            String to = r.need("user_id");
            if (!staffOf(r, c.sysconvId).staff.contains(to)) throw new Fail(422, "该用户不是服务号的支持人员");
            c.members.remove(s.user.id);
            serve(c, to);
            return HomeApi.conv(r.state, c, s);
        });
        stub.onPost("/api/conv/stop_conv", r -> {
            State.Session s = r.session();
            State.Conv c = served(r);
            c.members.remove(s.user.id);
            c.supportUserId = null;
            c.status = 2;
            return HomeApi.conv(r.state, c, s);
        });
    }

    /**
     * A map snapshot (PNG) of the place, which chats and posts send as an image: a street grid
     * that moves with the coordinates, with a pin in the middle.
     */
    private static byte[] snapshot(double longitude, double latitude) {
        BufferedImage img = new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2E6));
        g.fillRect(0, 0, 400, 240);
        g.setColor(Color.WHITE);
        int dx = (int) Math.floorMod(Math.round(longitude * 10000), 40), dy = (int) Math.floorMod(Math.round(latitude * 10000), 40);
        for (int x = dx; x < 400; x += 40) g.fillRect(x, 0, 4, 240);
        for (int y = dy; y < 240; y += 40) g.fillRect(0, y, 400, 4);
        g.setColor(new Color(0xE53935));
        g.fillOval(192, 104, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** UserDetail of a user id, null for none. */
    static Map<String, Object> user(State s, String id, State.Network n) {
        return id == null ? null : AccountApi.user(s, s.users.get(id), n);
    }

    /** SysConv: a service account with the user's place in it and, for staff, the chats waiting. */
    static Map<String, Object> sysconv(State.Service v, String userId, String convId, int count) {
        return obj("sysconv_id", v.id, "conv_name", v.name, "conv_desc", v.desc, "conv_type", 5, "conv_id", convId,
                "is_admin", v.admins.contains(userId) ? 1 : 0, "is_support", v.staff.contains(userId) ? 1 : 0, "conv_count", count);
    }

    /** The service accounts the user serves, each with the count of its chats for them (home). */
    static List<Object> sysconvs(State s, State.Session me) {
        List<Object> list = new ArrayList<>();
        for (State.Service v : s.services.values()) {
            if (v.networkId.equals(me.network.id) && v.staff.contains(me.user.id)) {
                list.add(sysconv(v, me.user.id, null, waiting(s, v, me.user.id).size()));
            }
        }
        return list;
    }

    /** The service account's chats waiting for staff or served by the user, the latest first. */
    static List<State.Conv> waiting(State s, State.Service v, String userId) {
        List<State.Conv> list = new ArrayList<>();
        for (State.Conv c : s.conversations.values()) {
            if (v.id.equals(c.sysconvId) && (c.status == 0 || c.status == 1 && userId.equals(c.supportUserId))) list.add(0, c);
        }
        return list;
    }

    private static State.Conv add(State s, State.Session me, int type, Set<String> members) {
        State.Conv c = new State.Conv();
        c.id = s.nextId();
        c.networkId = me.network.id;
        c.type = type;
        c.createUserId = me.user.id;
        c.activeAt = State.now();
        c.members.addAll(members);
        s.conversations.put(c.id, c);
        return c;
    }

    private static String names(State s, State.Conv c) {
        List<String> names = new ArrayList<>();
        for (String id : c.members) names.add(s.users.get(id).name);
        return String.join("、", names);
    }

    private static void set(Set<String> set, String id, boolean in) {
        if (in) set.add(id);
        else set.remove(id);
    }

    /** The conversation of conv_id, which the user is a member of. */
    private static State.Conv mine(BackendStub.Req r) {
        State.Conv c = r.state.conversations.get(r.need("conv_id"));
        if (c == null || !c.members.contains(r.session().user.id)) throw new Fail(404, "会话不存在");
        return c;
    }

    /** A member's conversation, or a service chat that the user is staff of. */
    private static State.Conv seen(BackendStub.Req r) {
        State.Conv c = r.state.conversations.get(r.need("conv_id"));
        State.Service v = c == null || c.sysconvId == null ? null : r.state.services.get(c.sysconvId);
        if (c != null && v != null && v.staff.contains(r.session().user.id)) return c;
        return mine(r);
    }

    private static State.Conv owned(BackendStub.Req r) {
        State.Conv c = mine(r);
        if (!r.session().user.id.equals(c.createUserId)) throw new Fail(422, "只有群主可以操作");
        return c;
    }

    private static State.Conv serviceConv(BackendStub.Req r) {
        State.Conv c = r.state.conversations.get(r.need("conv_id"));
        if (c == null || c.sysconvId == null) throw new Fail(404, "会话不存在");
        return c;
    }

    /** A service chat the user serves now. */
    private static State.Conv served(BackendStub.Req r) {
        State.Conv c = serviceConv(r);
        if (c.status != 1 || !r.session().user.id.equals(c.supportUserId)) throw new Fail(422, "您没有在服务该会话");
        return c;
    }

    private static State.Service staffOf(BackendStub.Req r, String sysconvId) {
        State.Service v = sysconvId == null ? null : r.state.services.get(sysconvId);
        if (v == null) throw new Fail(404, "服务号不存在");
        if (!v.staff.contains(r.session().user.id)) throw new Fail(422, "您不是该服务号的支持人员");
        return v;
    }

    private static State.Conv serviceChat(State s, State.Service v, String userId) {
        for (State.Conv c : s.conversations.values()) {
            if (v.id.equals(c.sysconvId) && userId.equals(c.createUserId)) return c;
        }
        return null;
    }

    private static void serve(State.Conv c, String userId) {
        c.supportUserId = userId;
        c.status = 1;
        if (!c.members.contains(userId)) c.members.add(userId);
    }
}
