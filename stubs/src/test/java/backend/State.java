package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in backend's memory (see BackendStub): what tests set up and what the app's calls
 * create. Areas add their own tables here; BackendStub.reset() starts over with a new State.
 */
public class State {
    /** A company network ("project"). */
    public static class Network {
        public String id, name;
    }

    public static class Dept {
        public String id, networkId, parentId, name;
        public String leaderId; // who answers applications to join it
    }

    /** An account and its user: login by mobile or e-mail; password null = invited, not yet registered. */
    public static class User {
        public String id, name, mobile, email, password;
        public String avatar; // stored file id
        public final Map<String, Member> members = new LinkedHashMap<>(); // network id -> membership
    }

    /** A user's place in one network; started = the account has activated it and may log in to it. */
    public static class Member {
        public String networkId, deptId, job, jobNumber;
        public String birthdate, aboutme, mobilePhone, contactPhone, workSite; // profile; mobilePhone null: the account's
        public int gender;
        public boolean started;
    }

    /** What an access token stands for: a user logged in to one network. */
    public static class Session {
        public User user;
        public Network network;
    }

    /** How a user is told of one kind of message: by mail (isEmail) and by push (isPush), 1 or 0. */
    public static class NoticeSetting {
        public String msgId, desc;
        public int msgType, isEmail, isPush;
    }

    public static class StoredFile {
        public String id, name, type; // type: the MIME type it was uploaded with
        public byte[] bytes;
    }

    /**
     * A knowledge-base archive of a network: its admin, writers, and readers (all staff when
     * readType is 1, else the listed users and groups). A user's own archive has an owner.
     */
    public static class Archive {
        public String id, networkId, name, adminId, ownerId;
        public int readType = 2;
        public final List<String> writers = new ArrayList<>(), readers = new ArrayList<>(), groups = new ArrayList<>();
    }

    /**
     * An archive entry: a folder (type 1) or a file (type 2) whose versions are stored files, newest
     * last. shareType: 1 all, 2 the archive's members, 3 its admin, 4 only the creator see it.
     */
    public static class Kc {
        public String id, archiveId, parentId, name, createUserId, createAt, updateAt;
        public int type, allowDown = 1, allowEdit, allowHistory = 1, shareType = 2;
        public final List<Version> versions = new ArrayList<>();
        public final Set<String> likes = new HashSet<>();           // user ids
        public final Map<String, Integer> used = new HashMap<>();   // user id -> order of last use
    }

    public static class Version {
        public String fileId, userId, createAt;
    }

    /**
     * A conversation of a network: chats (1 single, 2/3 group, 5/6 service), or a user's own stream
     * (7 system, 8 task, 9 schedule, 10 notice, 11 replies to me, 12 @me).
     */
    public static class Conv {
        public String id, networkId, name, activeAt;
        public String desc, createUserId;      // group chats: description, owner
        public String sysconvId, supportUserId; // service chats: the service account, the staff serving it,
        public int status;                      // and 0 waiting for staff, 1 served, 2 ended
        public int type;
        public final List<String> members = new ArrayList<>();       // user ids
        public final Set<String> muted = new HashSet<>();            // users who turned reminders off
        public final Set<String> pinned = new HashSet<>();           // users who put it on top
        public final Map<String, Integer> unread = new HashMap<>();  // user id -> unread count
        public Msg last;
    }

    /** A message; autoId orders the messages of all conversations. */
    public static class Msg {
        public String id, convId, fromId, text, createAt;
        public String fileId; // attachment (files)
        public int autoId, type;
    }

    /** A service account of a network: its admins and the staff who serve its chats. */
    public static class Service {
        public String id, networkId, name, desc;
        public final Set<String> admins = new HashSet<>(), staff = new LinkedHashSet<>();
    }

    /**
     * A request waiting for a user's answer (to-do), of a todo_type as the app's Todo names them
     * (10 join the network, 13 join / 14 leave a department, 11 join a group, 21 join a task, ...):
     * from asks to for the thing keyId (named keyName). status 0 waiting, 1 agreed, 2 refused;
     * agreed is what agreeing does for areas other than users and departments.
     */
    public static class Todo {
        public String id, networkId, fromId, toId, keyId, keyName, title, about, createAt, reason;
        public int type, status;
        public Runnable agreed;
    }

    /** A company notice to the whole network, or to the users of some departments. */
    public static class Notice {
        public String id, networkId, fromId, title, message, createAt;
        public final List<String> deptIds = new ArrayList<>();
    }

    /**
     * A post of a network's feed (动态); id is also its auto_id. shareType: 0 all colleagues,
     * 1 the groups in groupIds, 3 only the author. postType 7 is a vote.
     */
    public static class Post {
        public String id, networkId, userId, message, createAt, resharedId, voteDeadline;
        public int postType, shareType, voteLimit, voteIsAnonymous, voteIsView;
        public final List<String> groupIds = new ArrayList<>(), fileIds = new ArrayList<>();
        public final List<String> atUsers = new ArrayList<>(), atGroups = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>(), favorites = new LinkedHashSet<>(); // user ids
        public final List<VoteOption> options = new ArrayList<>();
    }

    public static class VoteOption {
        public String id, name, fileId; // fileId: a stored file shown with the option, or null
        public final Set<String> voters = new LinkedHashSet<>();
    }

    /** A comment on a post (replyId: the comment it answers); id is also its auto_id. */
    public static class Comment {
        public String id, postId, userId, message, replyId, createAt;
        public final List<String> fileIds = new ArrayList<>(), atUsers = new ArrayList<>(), atGroups = new ArrayList<>();
    }

    /**
     * A group of a network: type 1 must stay in the company list, 2 a department's group, 0 others;
     * status 1 open, 0 closed, 2 dissolved. Admins are members too; check: joining needs an admin's yes.
     */
    public static class Group {
        public String id, networkId, name, about;
        public int type, status = 1;
        public boolean hidden, check;
        public final Set<String> members = new LinkedHashSet<>(), admins = new LinkedHashSet<>(); // user ids
    }

    /**
     * A project of a network (a "folder" in the task API): its person in charge, members (without
     * the charge user) and stages in order. Tasks name their project and stage.
     */
    public static class Project {
        public String id, networkId, name, chargeId, createAt;
        public String createUserId; // who made it (null for test set-up)
        public int importance, isArchive;
        public final List<String> members = new ArrayList<>();  // user ids
        public final List<Stage> stages = new ArrayList<>();
    }

    public static class Stage {
        public String id, projectId, name;
    }

    /**
     * A task of a network (a sub-task names its parent): its person in charge, members (without the
     * charge user), attachments and discussion. Asking to join is a to-do of type 21 to the charge user.
     */
    public static class Task {
        public String id, networkId, name, summary, deadline, chargeId, createUserId, parentId, projectId, stageId, createAt;
        public int importance;
        public boolean locked, complete;
        public final List<String> members = new ArrayList<>();       // user ids
        public final List<String> fileIds = new ArrayList<>();       // attachments (stored files)
        public final Set<String> muted = new HashSet<>();            // users who turned discussion reminders off
        public final Map<String, Integer> unread = new HashMap<>();  // user id -> topics not yet read
        public final List<Topic> topics = new ArrayList<>();         // oldest first
    }

    /** A topic of a task's discussion (replyId: the topic it answers); id is also its auto_id. */
    public static class Topic {
        public String id, userId, message, replyId, createAt;
        public int type; // 0 text, 9 with files
        public final List<String> fileIds = new ArrayList<>(), atUsers = new ArrayList<>();
    }

    /**
     * One occurrence of a schedule; the occurrences of a repeating schedule are made at creation
     * and share seriesId. frequency 0 none, 1 days, 2 weeks (weekDay: bit 0 Monday .. bit 6
     * Sunday), 3 months, every interval; ends after recurCount or on untilDate (yyyy-MM-dd).
     */
    public static class Cal {
        public String id, seriesId, networkId, creatorId, name, address, description, untilDate;
        public LocalDateTime start, end;
        public boolean allDay, isPublic, lock;
        public int frequency, interval, recurCount, weekDay;
        public final Map<String, CalMember> members = new LinkedHashMap<>(); // user id -> member, creator first
        public final List<String> fileIds = new ArrayList<>();
    }

    /** A user in a schedule: type 3 creator, 1 attends, 2 notified; status 0 unconfirmed, 1 agreed, 2 refused. */
    public static class CalMember {
        public int type, status, remindType;
        public String remindTime, reason;
    }

    /** A user's often-used group of colleagues (常用分组). */
    public static class OftenGroup {
        public String id, ownerId, name;
        public final List<String> userIds = new ArrayList<>();
    }

    public final Map<String, Network> networks = new LinkedHashMap<>();
    public final Map<String, Dept> depts = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> tokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();   // account -> last verification code sent
    public final Set<String> verified = new HashSet<>();        // accounts whose code was checked
    public final Set<String> devices = new HashSet<>();         // user ids with a registered device
    public final Map<String, List<NoticeSetting>> noticeSettings = new HashMap<>(); // user id -> settings
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
    public final Map<String, Cal> cals = new LinkedHashMap<>();            // schedule occurrences by calendar id
    public final Map<String, OftenGroup> oftens = new LinkedHashMap<>();
    public final Map<String, Archive> archives = new LinkedHashMap<>();
    public final Map<String, Kc> kcs = new LinkedHashMap<>();
    public final Map<String, List<String>> apps = new HashMap<>(); // app list type -> download URLs
    public final Map<String, Post> posts = new LinkedHashMap<>();
    public final Map<String, Comment> comments = new LinkedHashMap<>();
    public final Map<String, Conv> conversations = new LinkedHashMap<>();
    public final List<Msg> messages = new ArrayList<>();
    public final Map<String, Todo> todos = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<String, Service> services = new LinkedHashMap<>();
    public final Map<String, Project> projects = new LinkedHashMap<>();
    public final Map<String, Task> tasks = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final Map<String, Set<String>> follows = new HashMap<>(); // user id -> ids of the users they follow
    public byte[] ad;
    public String adExt, adVersion;
    public String appVersion, appUrl;
    private int seq;

    public String nextId() {
        return String.valueOf(++seq);
    }

    public User account(String account) {
        for (User u : users.values()) {
            if (account != null && (account.equals(u.mobile) || account.equals(u.email))) return u;
        }
        return null;
    }

    /** A new user whose account is the mobile, or the e-mail when it has an '@'. */
    public User addUser(String account, String password, String name) {
        User u = new User();
        u.id = nextId();
        if (account.contains("@")) u.email = account;
        else u.mobile = account;
        u.password = password;
        u.name = name;
        users.put(u.id, u);
        return u;
    }

    public String login(User user, Network network) {
        Session s = new Session();
        s.user = user;
        s.network = network;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s);
        return token;
    }

    /** The departments of a network, parents before children as they were added. */
    public List<Dept> depts(String networkId) {
        List<Dept> list = new ArrayList<>();
        for (Dept d : depts.values()) if (d.networkId.equals(networkId)) list.add(d);
        return list;
    }

    /** The time as the app's models write it. */
    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** Adds a message to the conversation: its last message, unread for the other members. */
    public Msg say(Conv c, String fromId, int type, String text) {
        Msg m = new Msg();
        m.id = nextId();
        m.autoId = messages.isEmpty() ? 1 : messages.get(messages.size() - 1).autoId + 1;
        m.convId = c.id;
        m.fromId = fromId;
        m.type = type;
        m.text = text;
        m.createAt = c.activeAt = now();
        messages.add(m);
        c.last = m;
        for (String u : c.members) if (!u.equals(fromId)) c.unread.merge(u, 1, Integer::sum);
        return m;
    }

    /** The user's own stream of a type (7 system, 8 task, 9 schedule, 10 notice, 11 replies, 12 @me). */
    public Conv stream(String networkId, String userId, int type) {
        for (Conv c : conversations.values()) {
            if (c.type == type && c.networkId.equals(networkId) && c.members.contains(userId)) return c;
        }
        Conv c = new Conv();
        c.id = nextId();
        c.networkId = networkId;
        c.type = type;
        c.name = new String[]{"系统消息", "任务消息", "日程消息", "公告", "回复我的", "提到我的"}[type - 7];
        c.members.add(userId);
        conversations.put(c.id, c);
        return c;
    }

    public StoredFile addFile(String name, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = nextId();
        f.name = name;
        f.bytes = bytes;
        files.put(f.id, f);
        return f;
    }
}
