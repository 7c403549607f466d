package backend;

import backend.BackendStub.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, settings area (see BackendStub): how each user is told of each kind of message,
 * by mail and by push. The kinds are the server's: msg_type is the group (1 chat, 2 system, 3 task,
 * 4 schedule, 5 notice, 6 replies, 7 @me), each with its own rows.
 */
final class SettingApi {
    private static final Object[][] KINDS = {{1, "单聊消息"}, {1, "群聊消息"}, {2, "部门及群组申请"}, {3, "任务指派与变更"},
            {4, "日程邀请与提醒"}, {5, "新公告"}, {6, "回复我的动态"}, {7, "提到我的动态"}};

    static void register(BackendStub stub) {
        stub.onPost("/api/user/notice_setting", r -> {
            List<Object> list = new ArrayList<>();
            for (State.NoticeSetting n : settings(r.state, r.session().user.id)) list.add(json(n));
            return obj("settings", list);
        });
        // only the channel sent (is_email or is_push) changes
        stub.onPost("/api/user/notice_setting_edit", r -> {
            String id = r.need("msg_id");
            for (State.NoticeSetting n : settings(r.state, r.session().user.id)) {
                if (!n.msgId.equals(id)) continue;
                if (r.get("is_email") != null) n.isEmail = "1".equals(r.get("is_email")) ? 1 : 0;
                if (r.get("is_push") != null) n.isPush = "1".equals(r.get("is_push")) ? 1 : 0;
                return json(n);
            }
            throw new Fail(404, "消息类型不存在");
        });
    }

    /** The user's settings, made from the kinds at first use: no mail, push on. */
    static List<State.NoticeSetting> settings(State s, String userId) {
        return s.noticeSettings.computeIfAbsent(userId, k -> {
            List<State.NoticeSetting> list = new ArrayList<>();
            for (int i = 0; i < KINDS.length; i++) {
                State.NoticeSetting n = new State.NoticeSetting();
                n.msgId = String.valueOf(i + 1);
                n.msgType = (Integer) KINDS[i][0];
                n.desc = (String) KINDS[i][1];
                n.isPush = 1;
                list.add(n);
            }
            return list;
        });
    }

    private static Map<String, Object> json(State.NoticeSetting n) {
        return obj("msg_id", n.msgId, "msg_type", n.msgType, "msg_desc", n.desc, "is_email", n.isEmail, "is_push", n.isPush);
    }
}
