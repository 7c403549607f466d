package backend;

import backend.BackendStub.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, knowledge base (see BackendStub): a network's archives and their sharing, each
 * user's own archive ("我的文件", is_mine), folders and files with versions, favourites, recently
 * used files, file properties, copying, saving an uploaded file into an archive; and the app list
 * of the More tab. Lists are pages of 20.
 */
final class KcApi {
    private static final int PAGE = 20;

    static void register(BackendStub stub) {
        stub.onPost("/api/kc/archive_list", r -> {
            State.Session s = r.session();
            own(r.state, s);
            List<Object> list = new ArrayList<>();
            for (State.Archive a : r.state.archives.values()) {
                if (a.networkId.equals(s.network.id) && role(r.state, s, a) > 0) list.add(archive(r.state, s, a));
            }
            return obj("archives", page(list, r.get("page")));
        });
        stub.onPost("/api/kc/archive", r -> archive(r.state, r.session(), readable(r, r.need("archive_id"))));
        stub.onPost("/api/kc/archive_edit", r -> {
            State.Session s = r.session();
            State.Archive a = readable(r, r.need("archive_id"));
            if (role(r.state, s, a) != 1) throw new Fail(422, "只有管理员可以修改共享设置");
            String name = r.get("archive_name");
            if (name != null) {
                if (name.trim().isEmpty()) throw new Fail(422, "名称不能为空");
                a.name = name.trim();
            }
            if (r.get("admin") != null) {
                List<String> admin = ids(r.state, r.get("admin"));
                if (admin.size() != 1) throw new Fail(422, "请选择一位管理员");
                a.adminId = admin.get(0);
            }
            if (r.get("writer") != null) set(a.writers, ids(r.state, r.get("writer")));
            if (r.get("users") != null) set(a.readers, ids(r.state, r.get("users")));
            if (r.get("groups") != null) {
                List<String> groups = split(r.get("groups"));
                for (String id : groups) if (!r.state.groups.containsKey(id)) throw new Fail(404, "群组不存在");
                set(a.groups, groups);
            }
            if ("true".equals(r.get("clear_writer"))) a.writers.clear();
            if ("true".equals(r.get("clear_users"))) a.readers.clear();
            if ("true".equals(r.get("clear_groups"))) a.groups.clear();
            if (r.get("read_type") != null) {
                a.readType = "1".equals(r.get("read_type")) ? 1 : 2;
                if (a.readType == 1) {  // all staff read: the listed readers are dropped
                    a.readers.clear();
                    a.groups.clear();
                }
            }
            return archive(r.state, s, a);
        });
        // the archives the user may save into, each with all its folders
        stub.onPost("/api/kc/kc_list_folder", r -> {
            State.Session s = r.session();
            own(r.state, s);
            List<Object> list = new ArrayList<>();
            for (State.Archive a : r.state.archives.values()) {
                if (!a.networkId.equals(s.network.id) || !writable(r.state, s, a)) continue;
                List<Object> folders = new ArrayList<>();
                for (State.Kc k : r.state.kcs.values()) {
                    if (k.type == 1 && k.archiveId.equals(a.id)) folders.add(obj("folder_id", k.id, "folder_name", k.name, "parent_id", k.parentId));
                }
                Map<String, Object> json = archive(r.state, s, a);
                json.put("folders", folders);
                list.add(json);
            }
            return obj("archives", list);
        });
        // a folder's entries; without folder_id the archive's top level; without both the user's own files
        stub.onPost("/api/kc/kc_list", r -> {
            State.Session s = r.session();
            String folderId = r.get("folder_id");
            State.Archive a = folderId != null ? readable(r, kc(r, folderId).archiveId)
                    : r.get("archive_id") != null ? readable(r, r.get("archive_id")) : own(r.state, s);
            List<State.Kc> list = new ArrayList<>();
            for (State.Kc k : r.state.kcs.values()) {
                if (k.archiveId.equals(a.id) && (folderId == null ? k.parentId == null : folderId.equals(k.parentId))) list.add(k);
            }
            list.sort((x, y) -> x.type - y.type); // folders first
            return kcs(r, s, list);
        });
        stub.onPost("/api/kc/kc_list_like", r -> {
            State.Session s = r.session();
            List<State.Kc> list = new ArrayList<>();
            for (State.Kc k : r.state.kcs.values()) if (k.likes.contains(s.user.id)) list.add(k);
            return kcs(r, s, list);
        });
        stub.onPost("/api/kc/kc_list_recent", r -> {
            State.Session s = r.session();
            List<State.Kc> list = new ArrayList<>();
            for (State.Kc k : r.state.kcs.values()) if (k.used.containsKey(s.user.id)) list.add(k);
            list.sort((x, y) -> y.used.get(s.user.id) - x.used.get(s.user.id));
            return kcs(r, s, list);
        });
        stub.onPost("/api/kc/kc_like", r -> {
            State.Kc k = visible(r, r.need("kc_id"));
            k.likes.add(r.session().user.id);
            return folder(r.state, r.session(), k);
        });
        stub.onPost("/api/kc/kc_unlike", r -> {
            State.Kc k = visible(r, r.need("kc_id"));
            k.likes.remove(r.session().user.id);
            return folder(r.state, r.session(), k);
        });
        stub.onPost("/api/kc/kc_property", r -> folder(r.state, r.session(), visible(r, r.need("kc_id"))));
        stub.onPost("/api/kc/kc_property_edit", r -> {
            State.Session s = r.session();
            State.Kc k = visible(r, r.need("kc_id"));
            if (!editable(r.state, s, k)) throw new Fail(422, "没有修改权限");
            if (r.get("allow_down") != null) k.allowDown = "1".equals(r.get("allow_down")) ? 1 : 0;
            if (r.get("allow_edit") != null) k.allowEdit = "1".equals(r.get("allow_edit")) ? 1 : 0;
            if (r.get("allow_histroy") != null) k.allowHistory = "1".equals(r.get("allow_histroy")) ? 1 : 0;
            if (r.get("share_type") != null) {
                int type = Integer.parseInt(r.get("share_type"));
                if (type < 1 || type > 4) throw new Fail(422, "共享方式不正确");
                k.shareType = type;
            }
            use(r.state, s, k);
            return folder(r.state, s, k);
        });
        stub.onPost("/api/kc/kc_rename", r -> {
            State.Session s = r.session();
            State.Kc k = visible(r, r.need("kc_id"));
            if (!editable(r.state, s, k)) throw new Fail(422, "没有修改权限");
            String name = r.need("kc_name").trim();
            if (name.isEmpty()) throw new Fail(422, "名称不能为空");
            k.name = name;
            k.updateAt = State.now();
            use(r.state, s, k);
            return folder(r.state, s, k);
        });
        stub.onPost("/api/kc/kc_copy", r -> {
            State.Session s = r.session();
            State.Kc k = visible(r, r.need("kc_id"));
            if (k.type != 2) throw new Fail(422, "只能复制文件");
            if (!downloadable(r.state, s, k)) throw new Fail(422, "该文件不允许复制");
            State.Kc copy = save(r, r.need("archive_id"), r.get("folder_id"), k.name, k.versions.get(k.versions.size() - 1).fileId);
            return folder(r.state, s, copy);
        });
        // puts an uploaded file into an archive or folder (archive_id, folder_id, file_id)
        stub.onPost("/api/kc/kc_join", r -> {
            State.StoredFile f = r.state.files.get(r.need("file_id"));
            if (f == null) throw new Fail(404, "文件不存在");
            State.Kc k = save(r, r.need("archive_id"), r.get("folder_id"), f.name, f.id);
            return version(r.state, r.session(), k.versions.get(k.versions.size() - 1));
        });
        stub.onPost("/api/common/app_list", r -> {
            r.session();
            List<Object> list = new ArrayList<>();
            for (String url : r.state.apps.getOrDefault(r.need("type"), List.of())) list.add(obj("app_url", url));
            return obj("list", list);
        });
    }

    /** The session user's own archive in its network, made on first use. */
    static State.Archive own(State st, State.Session s) {
        for (State.Archive a : st.archives.values()) {
            if (s.user.id.equals(a.ownerId) && a.networkId.equals(s.network.id)) return a;
        }
        State.Archive a = addArchive(st, s.network.id, "我的文件", s.user.id);
        a.ownerId = s.user.id;
        return a;
    }

    static State.Archive addArchive(State st, String networkId, String name, String adminId) {
        State.Archive a = new State.Archive();
        a.id = st.nextId();
        a.networkId = networkId;
        a.name = name;
        a.adminId = adminId;
        st.archives.put(a.id, a);
        return a;
    }

    static State.Kc addKc(State st, String archiveId, String parentId, String name, int type, String userId) {
        State.Kc k = new State.Kc();
        k.id = st.nextId();
        k.archiveId = archiveId;
        k.parentId = parentId;
        k.name = name;
        k.type = type;
        k.createUserId = userId;
        k.createAt = k.updateAt = State.now();
        st.kcs.put(k.id, k);
        return k;
    }

    /** Saves the stored file by its name: a new version of a file of that name there, else a new file. */
    static State.Kc addVersion(State st, String archiveId, String parentId, String name, String fileId, String userId) {
        State.Kc k = null;
        for (State.Kc e : st.kcs.values()) {
            if (e.type == 2 && e.archiveId.equals(archiveId) && name.equals(e.name) && (parentId == null ? e.parentId == null : parentId.equals(e.parentId))) k = e;
        }
        if (k == null) k = addKc(st, archiveId, parentId, name, 2, userId);
        State.Version v = new State.Version();
        v.fileId = fileId;
        v.userId = userId;
        v.createAt = k.updateAt = State.now();
        k.versions.add(v);
        return k;
    }

    private static State.Kc save(BackendStub.Req r, String archiveId, String folderId, String name, String fileId) {
        State.Session s = r.session();
        State.Archive a = readable(r, archiveId);
        if (!writable(r.state, s, a)) throw new Fail(422, "没有该知识库的上传权限");
        if (folderId != null && (r.state.kcs.get(folderId) == null || !r.state.kcs.get(folderId).archiveId.equals(a.id))) {
            throw new Fail(404, "文件夹不存在");
        }
        State.Kc k = addVersion(r.state, a.id, folderId, name, fileId, s.user.id);
        use(r.state, s, k);
        return k;
    }

    private static void use(State st, State.Session s, State.Kc k) {
        k.used.put(s.user.id, Integer.parseInt(st.nextId()));
    }

    /** 1 admin (or owner), 2 writer, 3 reader, 0 none. */
    static int role(State st, State.Session s, State.Archive a) {
        String me = s.user.id;
        if (me.equals(a.ownerId) || me.equals(a.adminId)) return 1;
        if (a.ownerId != null) return 0;
        if (a.writers.contains(me)) return 2;
        if (a.readType == 1 || a.readers.contains(me)) return 3;
        for (String id : a.groups) if (st.groups.containsKey(id) && st.groups.get(id).members.contains(me)) return 3;
        return 0;
    }

    private static boolean writable(State st, State.Session s, State.Archive a) {
        int role = role(st, s, a);
        return role == 1 || role == 2;
    }

    private static boolean editable(State st, State.Session s, State.Kc k) {
        return writable(st, s, st.archives.get(k.archiveId)) || s.user.id.equals(k.createUserId);
    }

    private static boolean downloadable(State st, State.Session s, State.Kc k) {
        return k.allowDown == 1 || editable(st, s, k);
    }

    private static boolean seen(State st, State.Session s, State.Kc k) {
        int role = role(st, s, st.archives.get(k.archiveId));
        if (s.user.id.equals(k.createUserId)) return true;
        return k.shareType == 1 ? st.archives.get(k.archiveId).networkId.equals(s.network.id)
                : k.shareType == 2 ? role > 0 : k.shareType == 3 && role == 1;
    }

    private static State.Archive readable(BackendStub.Req r, String id) {
        State.Archive a = r.state.archives.get(id);
        if (a == null) throw new Fail(404, "知识库不存在");
        if (role(r.state, r.session(), a) == 0) throw new Fail(422, "没有该知识库的阅读权限");
        return a;
    }

    private static State.Kc kc(BackendStub.Req r, String id) {
        State.Kc k = r.state.kcs.get(id);
        if (k == null) throw new Fail(404, "文件不存在");
        return k;
    }

    private static State.Kc visible(BackendStub.Req r, String id) {
        State.Kc k = kc(r, id);
        if (!seen(r.state, r.session(), k)) throw new Fail(422, "没有查看该文件的权限");
        return k;
    }

    /** FolderList: the entries the user may see, the page asked for, those whose name has the keyword. */
    private static Map<String, Object> kcs(BackendStub.Req r, State.Session s, List<State.Kc> all) {
        String keyword = r.get("keyword");
        List<Object> list = new ArrayList<>();
        for (State.Kc k : all) {
            if (seen(r.state, s, k) && (keyword == null || k.name.contains(keyword))) list.add(folder(r.state, s, k));
        }
        return obj("kcs", page(list, r.get("page")));
    }

    private static List<Object> page(List<Object> list, String page) {
        int from = (page == null || page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * PAGE;
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + PAGE));
    }

    /** Folder: an entry with its newest file, versions and what the user may do with it. */
    static Map<String, Object> folder(State st, State.Session s, State.Kc k) {
        State.Archive a = st.archives.get(k.archiveId);
        boolean edit = editable(st, s, k), down = downloadable(st, s, k), history = k.allowHistory == 1 || edit;
        Map<String, Object> file = null;
        List<Object> histories = new ArrayList<>();
        if (k.type == 2) {
            for (State.Version v : k.versions) {
                file = version(st, s, v);
                file.put("allow_down", down ? 1 : 0);
                histories.add(0, file);
            }
        }
        String path = "";
        for (State.Kc p = k.parentId == null ? null : st.kcs.get(k.parentId); p != null; p = p.parentId == null ? null : st.kcs.get(p.parentId)) {
            path = "/" + p.name + path;
        }
        return obj("kc_id", k.id, "kc_name", k.name, "kc_type", k.type, "file", file, "histroies", history ? histories : List.of(),
                "file_location", a.name + path, "create_user", user(st, s, k.createUserId), "create_at", k.createAt,
                "update_at", k.updateAt, "is_like", k.likes.contains(s.user.id) ? 1 : 0, "share_type", k.shareType,
                "share_url", k.type == 2 && k.shareType == 1 ? file.get("file_url") : null,
                "allow_down", k.allowDown, "allow_edit", k.allowEdit, "allow_histroy", k.allowHistory,
                "can_view_property", 1, "can_edit_property", edit ? 1 : 0, "can_download", down ? 1 : 0);
    }

    /** LFile: a version, by whom and when. */
    private static Map<String, Object> version(State st, State.Session s, State.Version v) {
        Map<String, Object> file = FileApi.file(st.files.get(v.fileId));
        file.put("create_user", user(st, s, v.userId));
        file.put("create_at", v.createAt);
        return file;
    }

    /** Archive: the user's role in it and its sharing. */
    static Map<String, Object> archive(State st, State.Session s, State.Archive a) {
        int role = role(st, s, a);
        List<Object> writers = new ArrayList<>(), readers = new ArrayList<>(), groups = new ArrayList<>();
        for (String id : a.writers) writers.add(user(st, s, id));
        for (String id : a.readers) readers.add(user(st, s, id));
        for (String id : a.groups) groups.add(GroupApi.group(st.groups.get(id), s.user.id));
        return obj("archive_id", a.id, "archive_name", a.name, "role", role, "can_edit", role == 1 ? 1 : 0,
                "is_mine", a.ownerId != null ? 1 : 0, "read_type", a.readType, "admin", user(st, s, a.adminId),
                "writer", writers, "users", readers, "groups", groups);
    }

    private static Map<String, Object> user(State st, State.Session s, String id) {
        State.User u = id == null ? null : st.users.get(id);
        return u == null ? null : AccountApi.user(st, u, s.network);
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) if (!id.trim().isEmpty()) list.add(id.trim());
        return list;
    }

    /** Comma-separated user ids, each an existing user. */
    private static List<String> ids(State st, String ids) {
        List<String> list = split(ids);
        for (String id : list) if (!st.users.containsKey(id)) throw new Fail(404, "用户不存在");
        return list;
    }

    private static void set(List<String> list, List<String> values) {
        list.clear();
        list.addAll(values);
    }
}
