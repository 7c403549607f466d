package backend;

import backend.BackendStub.Fail;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendStub.obj;

/**
 * Stand-in backend, files (see BackendStub): uploads to /api/common/file_upload are stored in
 * State.files and served by BackendStub's GET /files/<id>/<name>. Shared by every area that answers LFile.
 */
final class FileApi {

    static void register(BackendStub stub) {
        stub.onPost("/api/common/file_upload", r -> {
            r.session();
            if (r.files.isEmpty()) throw new Fail(422, "请选择文件");
            List<Object> files = new ArrayList<>();
            for (BackendStub.Part p : r.files) {
                State.StoredFile f = r.state.addFile(p.filename(), p.bytes());
                f.type = p.type();
                files.add(file(f));
            }
            return obj("files", files);
        });
    }

    /** LFile: a stored file; file_type 1 image, 2 document, 3 audio, 4 video. */
    static Map<String, Object> file(State.StoredFile f) {
        int dot = f.name.lastIndexOf('.');
        String ext = dot < 0 ? "" : f.name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mime = f.type != null ? f.type : URLConnection.guessContentTypeFromName(f.name);
        int type = mime == null ? 2 : mime.startsWith("image/") ? 1 : mime.startsWith("audio/") ? 3 : mime.startsWith("video/") ? 4 : 2;
        String url = BackendStub.FILES + f.id + "/" + f.name;
        return obj("file_id", f.id, "original_name", f.name, "file_size", f.bytes.length, "file_ext", ext,
                "mime_type", mime, "file_type", type, "file_url", url, "allow_down", 1,
                "thumb_url", type == 1 ? url : null); // an image is its own thumbnail
    }
}
