/*
 * Answers the calendar POST routes registered on BackendStub by reading the request form through
 * Req, checking the session and the caller's rights (cal, then mine, editable or created),
 * changing the State.Cal records held in r.state, and mostly replying with json of the occurrence
 * as the caller sees it. create expands a repeating schedule into one State.Cal per start that
 * occurrences yields, all sharing one seriesId, so later edits reach a series only through later,
 * which scope adds when once_all is "2". A member's type is 1 for an attendee, 2 for a notified
 * person and 3 for the creator; json and member treat status 2 as a refusal. A refused member
 * counts as absent, so add can invite them again. The schedule lists (list, toConfirm) walk the
 * caller's network's occurrences in start order through sorted.
 */
package backend;

import backend.BackendStub.Fail;
import backend.BackendStub.Req;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, schedule area (see BackendStub): schedules and their repeats (one State.Cal
 * per occurrence, made at creation), attendees who confirm or refuse, notified people, each
 * member's reminder, the colleagues' calendars and the often-used colleague groups. once_all "2"
 * applies a change to the occurrence and the later ones of its series, else to the occurrence.
 */
final class ScheduleApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(BackendStub stub) {
        stub.onPost("/api/calendar/cal_create", r -> {
            State.Session s = r.session();
            return json(r.state, create(r.state, s, r), s);
        });
        // mine: what I made, attend (once I agreed) or am notified of
        stub.onPost("/api/calendar/cal_my", r -> {
            State.Session s = r.session();
            return list(r, s, c -> {
                State.CalMember m = member(c, s.user.id);
                return m != null && (m.type != 1 || m.status == 1);
            });
        });
        // the calendars of colleagues: what they made or agreed to attend
        stub.onPost("/api/calendar/cal_them", r -> {
            Set<String> ids = Set.of(r.need("user_ids").split(","));
            return list(r, r.session(), c -> ids.stream().anyMatch(id -> {
                State.CalMember m = member(c, id);
                return m != null && (m.type == 3 || m.type == 1 && m.status == 1);
            }));
        });
        stub.onPost("/api/calendar/cal_detail", r -> json(r.state, cal(r), r.session()));
        stub.onPost("/api/calendar/cal_tbc", r -> {
            State.Session s = r.session();
            List<Object> todos = new ArrayList<>();
            for (State.Cal c : toConfirm(r.state, s)) todos.add(json(r.state, c, s));
            return obj("todos", todos);
        });
        stub.onPost("/api/calendar/cal_confirm", r -> {
            State.Session s = r.session();
            State.Cal c = cal(r);
            int status = Integer.parseInt(r.need("status"));
            for (State.Cal o : scope(r, c)) {
                State.CalMember m = o.members.get(s.user.id);
                if (m == null || m.type != 1) {
                    if (o == c) throw new Fail(422, "您不是该日程的参与人");
                    continue;
                }
                m.status = status;
                m.reason = r.get("reason");
                if (status == 1) remind(m, r);
            }
            return json(r.state, c, s);
        });
        stub.onPost("/api/calendar/cal_set_remind", r -> {
            State.Session s = r.session();
            State.Cal c = mine(r, s);
            for (State.Cal o : scope(r, c)) if (o.members.containsKey(s.user.id)) remind(o.members.get(s.user.id), r);
            return json(r.state, c, s);
        });
        // the user turns from attending to notified (with a reason) or back
        stub.onPost("/api/calendar/cal_to_member_type", r -> {
            State.Session s = r.session();
            State.Cal c = mine(r, s);
            int type = Integer.parseInt(r.need("member_type"));
            if (c.members.get(s.user.id).type == 3) throw new Fail(422, "发起人不能转换身份");
            for (State.Cal o : scope(r, c)) {
                State.CalMember m = o.members.get(s.user.id);
                if (m == null || m.type == 3) continue;
                m.type = type;
                m.status = type == 1 ? 1 : 0;
                m.reason = r.get("reason");
            }
            return json(r.state, c, s);
        });
        stub.onPost("/api/calendar/cal_set_member_type", r -> {
            State.Session s = r.session();
            State.Cal c = editable(r, s);
            String userId = r.need("user_id");
            int type = Integer.parseInt(r.need("member_type"));
            for (State.Cal o : scope(r, c)) {
                State.CalMember m = o.members.get(userId);
                if (m == null || m.type == 3) continue;
                m.type = type;
                m.status = 0;
            }
            return json(r.state, c, s);
        });
        stub.onPost("/api/calendar/cal_add_member", r -> {
            State.Session s = r.session();
            State.Cal c = editable(r, s);
            for (State.Cal o : scope(r, c)) {
                add(r.state, o, ids(r.get("attendees")), 1, member(o, o.creatorId));
                add(r.state, o, ids(r.get("notifies")), 2, member(o, o.creatorId));
            }
            return json(r.state, c, s);
        });
        stub.onPost("/api/calendar/cal_out", r -> {
            State.Session s = r.session();
            State.Cal c = editable(r, s);
            String userId = r.need("user_id");
            if (userId.equals(c.creatorId)) throw new Fail(422, "不能移除发起人");
            for (State.Cal o : scope(r, c)) o.members.remove(userId);
            return json(r.state, c, s);
        });
        // every attendee of the occurrence confirms again
        stub.onPost("/api/calendar/cal_reconfirm", r -> {
            State.Session s = r.session();
            State.Cal c = created(r, s);
            reconfirm(c);
            return json(r.state, c, s);
        });
        // the later occurrences of the series take this one's content, members and hours
        stub.onPost("/api/calendar/cal_edit_repeat", r -> {
            State.Session s = r.session();
            State.Cal c = created(r, s);
            for (State.Cal o : later(r.state, c)) {
                o.name = c.name;
                o.address = c.address;
                o.description = c.description;
                o.isPublic = c.isPublic;
                o.lock = c.lock;
                o.allDay = c.allDay;
                o.fileIds.clear();
                o.fileIds.addAll(c.fileIds);
                o.members.clear();
                for (Map.Entry<String, State.CalMember> e : c.members.entrySet()) o.members.put(e.getKey(), copy(e.getValue()));
                o.start = o.start.toLocalDate().atTime(c.start.toLocalTime());
                o.end = o.start.plus(Duration.between(c.start, c.end));
            }
            return json(r.state, c, s);
        });
        stub.onPost("/api/calendar/cal_edit", r -> {
            State.Session s = r.session();
            State.Cal c = created(r, s);
            String name = r.need("name");
            for (State.Cal o : scope(r, c)) {
                o.name = name;
                o.address = r.get("address");
                o.description = r.get("description");
                o.isPublic = flag(r.get("is_public"));
                if (r.get("is_lock") != null) o.lock = flag(r.get("is_lock"));
                o.fileIds.removeAll(ids(r.get("file_id_del")));
                o.fileIds.addAll(ids(r.get("file_id_add")));
            }
            return json(r.state, c, s);
        });
        stub.onPost("/api/calendar/cal_edit_time", r -> {
            State.Session s = r.session();
            State.Cal c = created(r, s);
            LocalDateTime start = time(r.need("start_time")), end = time(r.need("end_time"));
            if (end.isBefore(start)) throw new Fail(422, "结束时间应迟于开始时间");
            c.start = start;
            c.end = end;
            c.allDay = flag(r.get("is_allday"));
            if (flag(r.get("confirm_again"))) reconfirm(c);
            return json(r.state, c, s);
        });
        stub.onPost("/api/calendar/cal_remove", r -> {
            State.Session s = r.session();
            State.Cal c = created(r, s);
            for (State.Cal o : scope(r, c)) r.state.cals.remove(o.id);
            return json(r.state, c, s);
        });
        stub.onPost("/api/calendar/often_list", r -> {
            State.Session s = r.session();
            List<Object> oftens = new ArrayList<>();
            for (State.OftenGroup g : r.state.oftens.values()) {
                if (!g.ownerId.equals(s.user.id)) continue;
                List<Object> users = new ArrayList<>();
                for (String id : g.userIds) users.add(AccountApi.user(r.state, r.state.users.get(id), s.network));
                oftens.add(obj("often_id", g.id, "often_name", g.name, "users", users));
            }
            return obj("oftens", oftens);
        });
    }

    /**
     * Makes the occurrences of a new schedule of the user from the cal_create form: the user is
     * its creator; attendees wait to confirm; every member gets the creator's reminder.
     */
    static State.Cal create(State state, State.Session s, Req r) {
        LocalDateTime start = time(r.need("start_time")), end = time(r.need("end_time"));
        if (end.isBefore(start)) throw new Fail(422, "结束时间应迟于开始时间");
        int frequency = num(r.get("frequency")), interval = Math.max(1, num(r.get("repeat_interval")));
        int count = num(r.get("recur_count")), weekDay = num(r.get("week_day"));
        String until = r.get("until_date");
        if (frequency != 0 && count == 0 && until == null) throw new Fail(422, "请设置结束重复");
        if (frequency == 2 && weekDay == 0) weekDay = 1 << start.getDayOfWeek().getValue() - 1;
        State.CalMember creator = new State.CalMember();
        creator.type = 3;
        creator.status = 1;
        remind(creator, r);
        List<LocalDateTime> starts = occurrences(start, frequency, interval, count, until == null ? null : LocalDate.parse(until), weekDay);
        if (starts.isEmpty()) throw new Fail(422, "截止日期不能早于日程开始日期");
        String series = state.nextId();
        State.Cal first = null;
        for (LocalDateTime t : starts) {
            State.Cal c = new State.Cal();
            c.id = state.nextId();
            c.seriesId = series;
            c.networkId = s.network.id;
            c.creatorId = s.user.id;
            c.name = r.need("name");
            c.address = r.get("address");
            c.description = r.get("description");
            c.start = t;
            c.end = t.plus(Duration.between(start, end));
            c.allDay = flag(r.get("is_allday"));
            c.isPublic = flag(r.get("is_public"));
            c.lock = flag(r.get("is_lock"));
            c.frequency = frequency;
            c.interval = interval;
            c.recurCount = count;
            c.untilDate = until;
            c.weekDay = frequency == 2 ? weekDay : 0;
            c.members.put(s.user.id, copy(creator));
            add(state, c, ids(r.get("attendees")), 1, creator);
            add(state, c, ids(r.get("notifies")), 2, creator);
            c.fileIds.addAll(ids(r.get("file_ids")));
            state.cals.put(c.id, c);
            if (first == null) first = c;
        }
        TaskApi.keep(state, r.get("center_id"), first.fileIds, s.user.id);
        return first;
    }

    /** The starts of the occurrences, the first at start; repeats end after count or on until. */
    static List<LocalDateTime> occurrences(LocalDateTime start, int frequency, int interval, int count, LocalDate until, int weekDay) {
        List<LocalDateTime> list = new ArrayList<>();
        if (frequency == 0) return List.of(start);
        for (int k = 0; ; k++) {
            List<LocalDateTime> period = new ArrayList<>();
            if (frequency == 1) period.add(start.plusDays((long) k * interval));
            else if (frequency == 3) period.add(start.plusMonths((long) k * interval));
            else {
                LocalDateTime monday = start.with(DayOfWeek.MONDAY).plusWeeks((long) k * interval);
                for (int d = 0; d < 7; d++) {
                    if ((weekDay >> d & 1) == 1 && !monday.plusDays(d).isBefore(start)) period.add(monday.plusDays(d));
                }
            }
            for (LocalDateTime t : period) {
                if (count > 0 && list.size() == count || until != null && t.toLocalDate().isAfter(until)) return list;
                list.add(t);
            }
        }
    }

    /** Adds the users to the occurrence (attendees wait to confirm), keeping those already in it. */
    private static void add(State state, State.Cal c, List<String> userIds, int type, State.CalMember creator) {
        for (String id : userIds) {
            State.User u = state.users.get(id);
            if (u == null || !u.members.containsKey(c.networkId)) throw new Fail(422, "用户不存在");
            State.CalMember m = c.members.get(id);
            if (m != null && m.status != 2) continue;
            m = new State.CalMember();
            m.type = type;
            m.remindType = creator.remindType;
            m.remindTime = creator.remindTime;
            c.members.put(id, m);
        }
    }

    /** Schedule: an occurrence as the user sees it (member_type 0 when not in it). */
    static Map<String, Object> json(State s, State.Cal c, State.Session v) {
        List<Object> confirmed = new ArrayList<>(), waiting = new ArrayList<>(), attendees = new ArrayList<>(), notifies = new ArrayList<>();
        for (Map.Entry<String, State.CalMember> e : c.members.entrySet()) {
            State.CalMember m = e.getValue();
            Object u = AccountApi.user(s, s.users.get(e.getKey()), v.network);
            if (m.type == 2) notifies.add(u);
            if (m.type != 1 || m.status == 2) continue;
            attendees.add(u);
            (m.status == 1 ? confirmed : waiting).add(u);
        }
        List<Object> files = new ArrayList<>();
        for (String id : c.fileIds) files.add(FileApi.file(s.files.get(id)));
        State.CalMember me = member(c, v.user.id);
        return obj("calendar_id", c.id, "name", c.name, "description", c.description, "address", c.address,
                "start_time", c.start.format(TIME), "end_time", c.end.format(TIME),
                "is_lock", bit(c.lock), "is_public", bit(c.isPublic), "is_allday", bit(c.allDay), "is_recur", bit(c.frequency != 0),
                "frequency", c.frequency, "repeat_interval", c.frequency == 0 ? 0 : c.interval, "recur_count", c.recurCount,
                "until_date", c.untilDate, "week_day", c.weekDay, "calendar_type", 0,
                "member_type", me == null ? 0 : me.type, "is_over", bit(c.end.isBefore(LocalDateTime.now())),
                "remind_type", me == null ? 0 : me.remindType, "remind_time", me == null ? null : me.remindTime,
                "create_user", AccountApi.user(s, s.users.get(c.creatorId), v.network),
                "attendees1", confirmed, "attendees", attendees, "attendees2", waiting, "notifies", notifies, "files", files);
    }

    /** The invitations the user has not answered yet, of schedules not over (the home screen's schedule to-dos). */
    static List<State.Cal> toConfirm(State state, State.Session s) {
        List<State.Cal> list = new ArrayList<>();
        for (State.Cal c : sorted(state, s)) {
            State.CalMember m = c.members.get(s.user.id);
            if (m != null && m.type == 1 && m.status == 0 && c.end.isAfter(LocalDateTime.now())) list.add(c);
        }
        return list;
    }

    /** ScheduleList: the chosen occurrences of the network that touch the days begin_time..end_time. */
    private static Object list(Req r, State.Session s, Predicate<State.Cal> chosen) {
        LocalDateTime from = LocalDate.parse(r.need("begin_time")).atStartOfDay();
        LocalDateTime to = LocalDate.parse(r.need("end_time")).plusDays(1).atStartOfDay();
        List<Object> calendars = new ArrayList<>();
        for (State.Cal c : sorted(r.state, s)) {
            if (c.start.isBefore(to) && !c.end.isBefore(from) && chosen.test(c)) calendars.add(json(r.state, c, s));
        }
        return obj("calendars", calendars);
    }

    private static List<State.Cal> sorted(State state, State.Session s) {
        List<State.Cal> list = new ArrayList<>();
        for (State.Cal c : state.cals.values()) if (c.networkId.equals(s.network.id)) list.add(c);
        list.sort(Comparator.comparing(c -> c.start));
        return list;
    }

    /** A member who has not refused, or null. */
    private static State.CalMember member(State.Cal c, String userId) {
        State.CalMember m = c.members.get(userId);
        return m == null || m.status == 2 ? null : m;
    }

    private static State.Cal cal(Req r) {
        State.Cal c = r.state.cals.get(r.need("calendar_id"));
        if (c == null || !c.networkId.equals(r.session().network.id)) throw new Fail(404, "日程不存在");
        return c;
    }

    private static State.Cal mine(Req r, State.Session s) {
        State.Cal c = cal(r);
        if (member(c, s.user.id) == null) throw new Fail(422, "您不是该日程的成员");
        return c;
    }

    /** Members change a schedule's people; only its creator a locked one's. */
    private static State.Cal editable(Req r, State.Session s) {
        State.Cal c = mine(r, s);
        if (c.lock && !c.creatorId.equals(s.user.id)) throw new Fail(422, "日程已锁定");
        return c;
    }

    private static State.Cal created(Req r, State.Session s) {
        State.Cal c = cal(r);
        if (!c.creatorId.equals(s.user.id)) throw new Fail(422, "只有发起人可以修改日程");
        return c;
    }

    private static List<State.Cal> scope(Req r, State.Cal c) {
        List<State.Cal> list = new ArrayList<>(List.of(c));
        if ("2".equals(r.get("once_all"))) list.addAll(later(r.state, c));
        return list;
    }

    private static List<State.Cal> later(State state, State.Cal c) {
        List<State.Cal> list = new ArrayList<>();
        for (State.Cal o : state.cals.values()) if (o.seriesId.equals(c.seriesId) && o.start.isAfter(c.start)) list.add(o);
        return list;
    }

    private static void reconfirm(State.Cal c) {
        for (State.CalMember m : c.members.values()) if (m.type == 1) m.status = 0;
    }

    /** Reminder from the form: type (0/10 none, 20 on time, 30..60 before, 99 at remind_time). */
    private static void remind(State.CalMember m, Req r) {
        m.remindType = r.get("remind_type") == null ? m.remindType : Integer.parseInt(r.get("remind_type"));
        m.remindTime = m.remindType == 99 ? r.need("remind_time") : null;
    }

    private static State.CalMember copy(State.CalMember m) {
        State.CalMember c = new State.CalMember();
        c.type = m.type;
        c.status = m.status;
        c.remindType = m.remindType;
        c.remindTime = m.remindTime;
        c.reason = m.reason;
        return c;
    }

    private static List<String> ids(String csv) {
        return csv == null || csv.isEmpty() ? List.of() : List.of(csv.split(","));
    }

    static LocalDateTime time(String text) {
        return LocalDateTime.parse(text, TIME);
    }

    private static int num(String text) {
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    /** A form flag: the app sends booleans as true/false, some as 1/0. */
    private static boolean flag(String text) {
        return "true".equals(text) || "1".equals(text);
    }

    private static int bit(boolean b) {
        return b ? 1 : 0;
    }
}
