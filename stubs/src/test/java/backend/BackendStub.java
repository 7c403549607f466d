package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend, which can't be had: its REST server (https://server.example,
 * served on 127.0.0.1:443) and its socket.io chat server (https://chat.example, 127.0.0.2:443); the
 * system properties stub.rest.ip and stub.chat.ip move them to other loopback addresses.
 * <p>
 * REST: every call is a POST to a Constant URL with an application/x-www-form-urlencoded form of
 * access_token and the call's snake_case parameters (uploads: multipart/form-data, file parts named
 * "files", the form in the query string). The answer is JSON named like the fields of the app's
 * model classes, which Gson reads; an error is HTTP 422 (401 bad or missing token, 404 missing
 * thing) with {"error":"message"}, which the app toasts. Files are GETs of URLs it handed out.
 * Socket (socket.io 1.x): the app's "get" {url:"/conv/socket_init?access_token=..."} ties the
 * socket to the token's user; pushMessage then sends it "message" events.
 * <p>
 * TLS uses the PKCS12 key store named by the system properties stub.keystore and
 * stub.keystore.password. Data lives in memory (State). Each area (AccountApi, ...) registers its
 * paths in the constructor. Tests: BackendStub.get() starts it once per JVM, reset() between tests,
 * the add/set methods below set up data.
 */
public class BackendStub {
    public interface Handler {
        /** Returns the answer: byte[] is sent as it is, anything else as JSON. */
        Object handle(Req r);
    }

    /** An error answer: the HTTP status and the message the app shows. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public record Part(String name, String filename, String type, byte[] bytes) {
    }

    public static class Req {
        public final String path;
        public final State state;
        public final Map<String, String> form = new HashMap<>();
        public final List<Part> files = new ArrayList<>();

        Req(String path, State state) {
            this.path = path;
            this.state = state;
        }

        public String get(String name) {
            return form.get(name);
        }

        public String need(String name) {
            String value = form.get(name);
            if (value == null || value.isEmpty()) throw new Fail(422, "缺少参数" + name);
            return value;
        }

        public State.Session session() {
            State.Session s = state.tokens.get(form.get("access_token"));
            if (s == null) throw new Fail(401, "登录已失效，请重新登录");
            return s;
        }
    }

    public static final String FILES = "https://server.example/files/";
    private static BackendStub instance;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private State state = new State();
    private HttpsServer http;
    private ExecutorService pool;
    private SocketIOServer socket;

    public static synchronized BackendStub get() {
        if (instance == null) {
            instance = new BackendStub();
            instance.start();
        }
        return instance;
    }

    public BackendStub() {
        onGet("/files/", r -> {
            State.StoredFile f = r.state.files.get(r.path.split("/")[2]); // /files/<id>[/<name>]
            if (f == null) throw new Fail(404, "文件不存在");
            return f.bytes;
        });
        AccountApi.register(this);
        UserApi.register(this);
        GroupApi.register(this);
        PostApi.register(this);
        SettingApi.register(this);
        HomeApi.register(this);
        FileApi.register(this);
        ConvApi.register(this);
        KcApi.register(this);
        ScheduleApi.register(this);
        TaskApi.register(this);
        ProjectApi.register(this);
    }

    /** A POST path, e.g. "/api/user/detail". */
    public void onPost(String path, Handler h) {
        routes.put("POST " + path, h);
    }

    /** GETs of everything under a folder, e.g. "/files/". */
    public void onGet(String folder, Handler h) {
        routes.put("GET " + folder, h);
    }

    public synchronized State state() {
        return state;
    }

    public synchronized void reset() {
        state = new State();
        if (socket != null) for (SocketIOClient c : socket.getAllClients()) c.disconnect();
    }

    public void start() {
        try {
            String store = System.getProperty("stub.keystore");
            char[] password = System.getProperty("stub.keystore.password").toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            http = HttpsServer.create(new InetSocketAddress(System.getProperty("stub.rest.ip", "127.0.0.1"), 443), 0);
            http.setHttpsConfigurator(new HttpsConfigurator(ssl));
            http.createContext("/", this::serve);
            http.setExecutor(pool = Executors.newCachedThreadPool());
            http.start();

            Configuration config = new Configuration();
            config.setHostname(System.getProperty("stub.chat.ip", "127.0.0.2"));
            config.setPort(443);
            config.getSocketConfig().setReuseAddress(true); // a run right after another finds the port in TIME_WAIT
            config.setKeyStoreFormat("PKCS12");
            config.setKeyStore(new FileInputStream(store));
            config.setKeyStorePassword(new String(password));
            socket = new SocketIOServer(config);
            socket.addEventListener("get", Map.class, (client, data, ack) -> {
                String url = String.valueOf(data.get("url"));
                Map<String, String> query = new HashMap<>();
                form(query, url.substring(url.indexOf('?') + 1));
                State.Session s = url.startsWith("/conv/socket_init") ? state().tokens.get(query.get("access_token")) : null;
                if (s != null) client.joinRoom("user:" + s.user.id);
                log("socket get " + url + (s == null ? " -> 401" : " -> user " + s.user.id));
                if (ack.isAckRequested()) {
                    ack.sendAckData(s == null ? Map.of("statusCode", "401", "body", Map.of("error", "登录已失效"))
                            : Map.of("statusCode", "200", "body", Map.of()));
                }
            });
            socket.start();
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
        socket.stop();
        synchronized (BackendStub.class) {
            if (instance == this) instance = null;
        }
    }

    /** Sends a "message" event (the JSON of a Msg) to every socket of the user. */
    public void pushMessage(String userId, String json) {
        try {
            socket.getRoomOperations("user:" + userId).sendEvent("message", new ObjectMapper().readTree(json));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a socket of the user is tied to it (socket_init), so pushes reach the user. */
    public boolean online(String userId) {
        return !socket.getRoomOperations("user:" + userId).getClients().isEmpty();
    }

    /** Pushes a new message to the sockets of its conversation's members but its sender. */
    public void push(State.Msg m) {
        String json = gson.toJson(HomeApi.msg(state, m));
        for (String u : state.conversations.get(m.convId).members) if (!u.equals(m.fromId)) pushMessage(u, json);
    }

    // ---- test set-up ----

    public synchronized String addNetwork(String name) {
        State.Network n = new State.Network();
        n.id = state.nextId();
        n.name = name;
        state.networks.put(n.id, n);
        return n.id;
    }

    public synchronized String addDept(String networkId, String parentId, String name) {
        State.Dept d = new State.Dept();
        d.id = state.nextId();
        d.networkId = networkId;
        d.parentId = parentId;
        d.name = name;
        state.depts.put(d.id, d);
        return d.id;
    }

    /**
     * An account (mobile, or e-mail when it has an '@') in the networks, started there. A null
     * password makes an invited account that still has to register and start its networks.
     */
    public synchronized String addAccount(String account, String password, String name, String... networkIds) {
        State.User u = state.addUser(account, password, name);
        for (String id : networkIds) {
            State.Member m = new State.Member();
            m.networkId = id;
            m.started = password != null;
            u.members.put(id, m);
        }
        return u.id;
    }

    /** Makes the user the leader of the department, who answers applications to join it. */
    public synchronized void setLeader(String deptId, String userId) {
        state.depts.get(deptId).leaderId = userId;
    }

    /** A group of the network with its admin as first member; check: joining needs an admin's yes. */
    public synchronized String addGroup(String networkId, String name, String adminId, boolean check) {
        State.Group g = new State.Group();
        g.id = state.nextId();
        g.networkId = networkId;
        g.name = name;
        g.check = check;
        g.members.add(adminId);
        g.admins.add(adminId);
        state.groups.put(g.id, g);
        GroupApi.chat(state, g);
        return g.id;
    }

    /** Puts the user into the department (in the department's network). */
    public synchronized void joinDept(String userId, String deptId) {
        State.Dept d = state.depts.get(deptId);
        state.users.get(userId).members.get(d.networkId).deptId = deptId;
    }

    public synchronized void setAd(byte[] bytes, String ext, String version) {
        state.ad = bytes;
        state.adExt = ext;
        state.adVersion = version;
    }

    public synchronized void setAppVersion(String version, String url) {
        state.appVersion = version;
        state.appUrl = url;
    }

    /** The last verification code "sent" to the account. */
    public synchronized String code(String account) {
        return state.codes.get(account);
    }

    /** Stores a file and returns its download URL. */
    public synchronized String addFile(String name, byte[] bytes) {
        return FILES + state.addFile(name, bytes).id;
    }

    /** A knowledge-base archive of the network, with its admin. */
    public synchronized String addArchive(String networkId, String name, String adminId) {
        return KcApi.addArchive(state, networkId, name, adminId).id;
    }

    /** A folder in the archive, at its top level when parentId is null. */
    public synchronized String addFolder(String archiveId, String parentId, String name, String userId) {
        return KcApi.addKc(state, archiveId, parentId, name, 1, userId).id;
    }

    /** Saves a file into the archive's folder: a new version of a file of that name there, else a new file. */
    public synchronized String addKcFile(String archiveId, String folderId, String name, byte[] bytes, String userId) {
        return KcApi.addVersion(state, archiveId, folderId, name, state.addFile(name, bytes).id, userId).id;
    }

    /** An app of the app list type (1: the leave app), by its download URL. */
    public synchronized void addApp(String type, String url) {
        state.apps.computeIfAbsent(type, t -> new ArrayList<>()).add(url);
    }

    /** A conversation of the users; a null name names it after the other member. */
    public synchronized String addConv(String networkId, int type, String name, String... userIds) {
        State.Conv c = new State.Conv();
        c.id = state.nextId();
        c.networkId = networkId;
        c.type = type;
        c.name = name;
        c.members.addAll(List.of(userIds));
        state.conversations.put(c.id, c);
        return c.id;
    }

    /** A service account of the network, served by the staff (no app screen makes one). */
    public synchronized String addService(String networkId, String name, String... staffIds) {
        State.Service v = new State.Service();
        v.id = state.nextId();
        v.networkId = networkId;
        v.name = name;
        v.staff.addAll(List.of(staffIds));
        state.services.put(v.id, v);
        return v.id;
    }

    /** The user puts the conversation on top. */
    public synchronized void pin(String convId, String userId) {
        state.conversations.get(convId).pinned.add(userId);
    }

    /** The user's own stream of a type (7 system, 8 task, 9 schedule, 10 notice, 11 replies, 12 @me). */
    public synchronized String stream(String networkId, String userId, int type) {
        return state.stream(networkId, userId, type).id;
    }

    /** A text message said in the conversation (a null sender: the system), pushed to the others. */
    public synchronized String say(String convId, String fromId, String text) {
        State.Msg m = state.say(state.conversations.get(convId), fromId, 0, text);
        push(m);
        return m.id;
    }

    /** A request (to-do) of a todo_type from one user to another, about the thing keyId named keyName. */
    public synchronized String addTodo(String networkId, int type, String fromId, String toId, String keyId, String keyName, String title) {
        State.Todo t = new State.Todo();
        t.id = state.nextId();
        t.networkId = networkId;
        t.type = type;
        t.fromId = fromId;
        t.toId = toId;
        t.keyId = keyId;
        t.keyName = keyName;
        t.title = title;
        t.createAt = State.now();
        state.todos.put(t.id, t);
        return t.id;
    }

    /** A notice published to the network (or to the departments): it goes into the notice stream of each reader. */
    public synchronized void addNotice(String networkId, String fromId, String title, String message, String... deptIds) {
        State.Notice n = new State.Notice();
        n.id = state.nextId();
        n.networkId = networkId;
        n.fromId = fromId;
        n.title = title;
        n.message = message;
        n.createAt = State.now();
        n.deptIds.addAll(List.of(deptIds));
        state.notices.add(n);
        for (State.User u : state.users.values()) {
            if (!u.id.equals(fromId) && HomeApi.sees(state, n, u)) push(state.say(state.stream(networkId, u.id, 10), fromId, 0, title));
        }
    }

    /** A post of a user to all colleagues (the app posts only as its own user); ###id|name### in it @mentions. */
    public synchronized String addPost(String networkId, String userId, String message) {
        State.Post p = PostApi.add(state, userId, networkId, message);
        PostApi.mentioned(message, p.atUsers, p.atGroups);
        state.posts.put(p.id, p);
        PostApi.told(state, p);
        return p.id;
    }

    /** A vote post (no screen of the app makes one): up to limit options a voter, the options. */
    public synchronized String addVote(String networkId, String userId, String message, int limit, String... options) {
        State.Post p = PostApi.add(state, userId, networkId, message);
        p.postType = 7;
        p.voteLimit = limit;
        for (String name : options) {
            State.VoteOption o = new State.VoteOption();
            o.id = state.nextId();
            o.name = name;
            p.options.add(o);
        }
        state.posts.put(p.id, p);
        return p.id;
    }

    /** A comment of a user on the post, or a reply to its comment replyId (may be null), told to whom it answers. */
    public synchronized String addComment(String postId, String userId, String replyId, String message) {
        State.Comment c = new State.Comment();
        c.id = state.nextId();
        c.postId = postId;
        c.userId = userId;
        c.replyId = replyId;
        c.message = message;
        c.createAt = State.now();
        PostApi.mentioned(message, c.atUsers, c.atGroups);
        state.comments.put(c.id, c);
        PostApi.told(state, c);
        return c.id;
    }

    /**
     * A public schedule the user made in the network (a colleague's, or an invitation to the
     * attendees, who have to confirm): start and end as yyyy-MM-dd HH:mm:ss.
     */
    public synchronized String addSchedule(String networkId, String creatorId, String name, String start, String end, String... attendeeIds) {
        State.Session s = new State.Session();
        s.user = state.users.get(creatorId);
        s.network = state.networks.get(networkId);
        Req r = new Req("/api/calendar/cal_create", state);
        r.form.putAll(Map.of("name", name, "start_time", start, "end_time", end, "is_public", "1", "attendees", String.join(",", attendeeIds)));
        return ScheduleApi.create(state, s, r).id;
    }

    /** An often-used group of colleagues (常用分组) of the owner. */
    public synchronized String addOftenGroup(String ownerId, String name, String... userIds) {
        State.OftenGroup g = new State.OftenGroup();
        g.id = state.nextId();
        g.ownerId = ownerId;
        g.name = name;
        g.userIds.addAll(List.of(userIds));
        state.oftens.put(g.id, g);
        return g.id;
    }

    /** A project of the network in the user's charge, with its stages in order. */
    public synchronized String addProject(String networkId, String chargeId, String name, String... stageNames) {
        State.Project p = new State.Project();
        p.id = state.nextId();
        p.networkId = networkId;
        p.chargeId = chargeId;
        p.name = name;
        p.createAt = State.now();
        for (String stageName : stageNames) {
            State.Stage st = new State.Stage();
            st.id = state.nextId();
            st.projectId = p.id;
            st.name = stageName;
            p.stages.add(st);
        }
        state.projects.put(p.id, p);
        return p.id;
    }

    /** A task of the network that the charge user created, with its members. */
    public synchronized String addTask(String networkId, String chargeId, String name, String... memberIds) {
        State.Task t = new State.Task();
        t.id = state.nextId();
        t.networkId = networkId;
        t.chargeId = t.createUserId = chargeId;
        t.name = name;
        t.createAt = State.now();
        t.members.addAll(List.of(memberIds));
        state.tasks.put(t.id, t);
        return t.id;
    }

    // ---- helpers ----

    /** A JSON object from name/value pairs; null values are left out. */
    public static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static void log(String line) {
        System.out.println("[stub] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Req r = new Req(path, state());
            parse(r, ex);
            String method = ex.getRequestMethod();
            Handler h = routes.get(method + " " + path);
            for (int i = path.lastIndexOf('/'); h == null && i >= 0; i = path.lastIndexOf('/', i - 1)) {
                h = routes.get(method + " " + path.substring(0, i + 1));
            }
            if (h == null) throw new Fail(404, "接口不存在");
            Object answer;
            synchronized (this) {
                answer = h.handle(r);
            }
            if (answer instanceof byte[] bytes) {
                out = bytes;
                type = "application/octet-stream";
            } else {
                out = gson.toJson(answer).getBytes(UTF_8);
            }
        } catch (RuntimeException e) {
            status = e instanceof Fail f ? f.status : 500;
            if (status == 500) e.printStackTrace();
            out = gson.toJson(Map.of("error", String.valueOf(e.getMessage()))).getBytes(UTF_8);
        }
        log(ex.getRequestMethod() + " " + path + " -> " + status);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static void parse(Req r, HttpExchange ex) throws IOException {
        form(r.form, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(r.form, new String(body, UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String chunk : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int end = chunk.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = new String(chunk.substring(0, end).getBytes(ISO_8859_1), UTF_8);
                byte[] data = chunk.substring(end + 4, chunk.length() - 2).getBytes(ISO_8859_1);
                String name = attr(head, "name"), file = attr(head, "filename");
                Matcher mime = Pattern.compile("(?i)content-type: *(\\S+)").matcher(head);
                if (file == null) r.form.put(name, new String(data, UTF_8));
                else r.files.add(new Part(name, file, mime.find() ? mime.group(1) : null, data));
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void form(Map<String, String> map, String text) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }
}
