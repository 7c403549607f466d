package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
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
    }

    /** An account and its user: login by mobile or e-mail; password null = invited, not yet registered. */
    public static class User {
        public String id, name, mobile, email, password;
        public final Map<String, Member> members = new LinkedHashMap<>(); // network id -> membership
    }

    /** A user's place in one network; started = the account has activated it and may log in to it. */
    public static class Member {
        public String networkId, deptId, job, jobNumber;
        public int gender;
        public boolean started;
    }

    /** What an access token stands for: a user logged in to one network. */
    public static class Session {
        public User user;
        public Network network;
    }

    public static class StoredFile {
        public String id, name;
        public byte[] bytes;
    }

    public final Map<String, Network> networks = new LinkedHashMap<>();
    public final Map<String, Dept> depts = new LinkedHashMap<>();
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Session> tokens = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();   // account -> last verification code sent
    public final Set<String> verified = new HashSet<>();        // accounts whose code was checked
    public final Set<String> devices = new HashSet<>();         // user ids with a registered device
    public final Map<String, StoredFile> files = new LinkedHashMap<>();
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

    public StoredFile addFile(String name, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = nextId();
        f.name = name;
        f.bytes = bytes;
        files.put(f.id, f);
        return f;
    }
}
