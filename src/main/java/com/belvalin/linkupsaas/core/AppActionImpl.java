/*
 * Maps each AppAction call onto one Volley request. The method names its endpoint, its response
 * model and its form fields; params builds the form; and post, fetch or upload wraps it in a
 * GsonRequest or a DownloadRequest, which add puts on the queue. Network work runs on Volley's
 * threads and results come back on the main thread: success calls onResponse then onFinal, and
 * failure calls onError then onFinal. App.showToast is the one global flag these calls write. A
 * few overloads pick their endpoint or field name from an index or a boolean.
 */
package com.belvalin.linkupsaas.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.DownloadProgressListener;
import com.android.volley.IUpload;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.belvalin.linkupsaas.core.volley.VolleyErrorListener;
import com.belvalin.linkupsaas.model.Constant;
import com.belvalin.linkupsaas.utils.App;
import com.belvalin.linkupsaas.utils.PreferenceUtil;
import com.google.gson.Gson;
import com.belvalin.linkupsaas.model.BaseResponse;
import com.belvalin.linkupsaas.model.archive.Archive;
import com.belvalin.linkupsaas.model.archive.ArchiveList;
import com.belvalin.linkupsaas.model.archive.FileList;
import com.belvalin.linkupsaas.model.archive.Folder;
import com.belvalin.linkupsaas.model.archive.FolderList;
import com.belvalin.linkupsaas.model.archive.LFile;
import com.belvalin.linkupsaas.model.common.Advertisement;
import com.belvalin.linkupsaas.model.common.AppList;
import com.belvalin.linkupsaas.model.common.AppVersion;
import com.belvalin.linkupsaas.model.common.ToDoDetail;
import com.belvalin.linkupsaas.model.common.VerifyCode;
import com.belvalin.linkupsaas.model.conv.ConvList;
import com.belvalin.linkupsaas.model.conv.Conversation;
import com.belvalin.linkupsaas.model.conv.Msg;
import com.belvalin.linkupsaas.model.conv.MsgList;
import com.belvalin.linkupsaas.model.conv.NoticeList;
import com.belvalin.linkupsaas.model.conv.SysConv;
import com.belvalin.linkupsaas.model.conv.SysConvList;
import com.belvalin.linkupsaas.model.file.UploadFileList;
import com.belvalin.linkupsaas.model.post.AtPostList;
import com.belvalin.linkupsaas.model.post.Comment;
import com.belvalin.linkupsaas.model.post.CommentList;
import com.belvalin.linkupsaas.model.post.Post;
import com.belvalin.linkupsaas.model.post.PostList;
import com.belvalin.linkupsaas.model.schedule.ColleagueGroupList;
import com.belvalin.linkupsaas.model.schedule.Schedule;
import com.belvalin.linkupsaas.model.schedule.ScheduleList2;
import com.belvalin.linkupsaas.model.schedule.ScheduleList;
import com.belvalin.linkupsaas.model.task.Project;
import com.belvalin.linkupsaas.model.task.ProjectList;
import com.belvalin.linkupsaas.model.task.Stage;
import com.belvalin.linkupsaas.model.task.StageList;
import com.belvalin.linkupsaas.model.task.Task;
import com.belvalin.linkupsaas.model.task.TaskIdList;
import com.belvalin.linkupsaas.model.task.TaskList;
import com.belvalin.linkupsaas.model.task.Topic;
import com.belvalin.linkupsaas.model.task.TopicList;
import com.belvalin.linkupsaas.model.todo.TodoList;
import com.belvalin.linkupsaas.model.todo.TodoStatis;
import com.belvalin.linkupsaas.model.user.CompUserDetail;
import com.belvalin.linkupsaas.model.user.Department;
import com.belvalin.linkupsaas.model.user.DeptList;
import com.belvalin.linkupsaas.model.user.Device;
import com.belvalin.linkupsaas.model.user.Group;
import com.belvalin.linkupsaas.model.user.GroupList;
import com.belvalin.linkupsaas.model.user.GroupUserList;
import com.belvalin.linkupsaas.model.user.LogInResponse;
import com.belvalin.linkupsaas.model.user.NetList;
import com.belvalin.linkupsaas.model.user.NetProject;
import com.belvalin.linkupsaas.model.user.Setting;
import com.belvalin.linkupsaas.model.user.SettingList;
import com.belvalin.linkupsaas.model.user.UserAvatar;
import com.belvalin.linkupsaas.model.user.UserDetail;
import com.belvalin.linkupsaas.model.user.UserList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Volley implementation of AppAction, with one request queue for the app. Each call posts its
 * form parameters, with the access token that PreferenceUtil keeps, to its Constant URL; Gson reads
 * the JSON answer into the callback's model for onResponse, an error goes through
 * VolleyErrorListener (its toast) to onError, and onFinal follows either way. The URL is the tag
 * that cancelRequest takes.
 */
public class AppActionImpl implements AppAction {
    /**
     * One Gson instance serves every request. parseNetworkResponse uses it from Volley's network
     * threads, which Gson's thread safety allows, so no instance per request is needed.
     */
    private static final Gson gson = new Gson();
    /**
     * Used in three places: reading the access token on each params call, locating the cache
     * directory once in the constructor, and passing to each VolleyErrorListener.
     */
    private final Context context;
    /**
     * Created and started in the constructor and never replaced, so every request this object
     * sends, and every cancelRequest, goes through this one queue.
     */
    private final RequestQueue queue;

    public AppActionImpl(Context context) {
        this.context = context;
        // Cached responses go to a folder named volley under the app's cache directory, and
        // BasicNetwork sends over HurlStack, that is HttpURLConnection. With this two-argument
        // constructor Volley uses its default pool of network threads and delivers results on the
        // main thread.
        this.queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
        // Until start runs no dispatcher threads exist, and added requests would wait unsent.
        // Starting here lets a request be added as soon as the object exists.
        queue.start();
    }

    /**
     * The form of a call: the access token, then name/value pairs; null values are left out.
     */
    private Map<String, String> params(Object... pairs) {
        // A new map for each call, so no two requests share or change each other's form. Because
        // it is a HashMap, the fields appear in the encoded body or query in hash order, not in
        // the order of the pairs.
        Map<String, String> map = new HashMap<>();
        // Read on every call rather than kept in a field, so a token stored after login is used by
        // the next request without rebuilding this object. When none is stored the form has no
        // access_token at all.
        String token = PreferenceUtil.getAccessToken(context);
        if (token != null) map.put("access_token", token);
        // pairs must alternate name then value and have an even length. With an odd count, pairs[i
        // + 1] runs past the end and throws, and a name that is not a String fails the cast.
        // Example: params("page", 2, "keyword", null, "is_copy", true) yields access_token plus
        // page=2 and is_copy=true, with keyword dropped.
        for (int i = 0; i < pairs.length; i += 2) {
            // String.valueOf gives each value its text form: ints in decimal, booleans as true or
            // false, a double such as 116.4 as 116.4. A null value leaves the key out rather than
            // sending it empty. A repeated name keeps only its last value, and a pair named
            // access_token would replace the stored token.
            if (pairs[i + 1] != null) map.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return map;
    }

    /**
     * Every plain form call in this class goes through here. The form is built at call time, and
     * because upload is null it becomes an urlencoded POST body. The caller's listener is wrapped
     * for both the success path and the error path.
     */
    private <T extends BaseResponse> void post(String url, Class<T> type, ActionCallbackListener<T> listener, Object... pairs) {
        add(new GsonRequest<>(url, type, params(pairs), null, listener));
    }

    /**
     * Used by the calls that answer with raw bytes instead of JSON. The form, token included, goes
     * into the GET URL's query, because a GET carries no body.
     */
    private void fetch(String url, ActionCallbackListener<byte[]> listener, Object... pairs) {
        add(new DownloadRequest(url, params(pairs), listener));
    }

    /**
     * The one place where requests enter the queue. The call returns at once, and the answer
     * arrives later through the listener; Volley starts queued requests by priority, then in the
     * order they were added.
     */
    private void add(Request<?> request) {
        queue.add(request);
    }

    /**
     * A caller sets App.showToast to false to keep the error toast of its call quiet; once the
     * call is answered it is back on for the next ones.
     */
    @SuppressWarnings("unchecked")
    private Response.Listener<BaseResponse> setListener(final ActionCallbackListener listener) {
        // Runs on the main thread when Volley delivers a parsed model. The flag is reset before
        // onResponse, so a call started from inside onResponse begins with the toast on unless the
        // caller turns it off again. onFinal comes last and sees the response already handled.
        return response -> {
            App.showToast = true;
            // The model passes through the raw listener type without a check. post ties the
            // request's model class and the listener's type parameter together, so they agree for
            // every call made through it.
            listener.onResponse(response);
            listener.onFinal();
        };
    }

    private VolleyErrorListener errorListener(final ActionCallbackListener<?> listener) {
        // A new anonymous VolleyErrorListener for each request, built from the stored context.
        // Only onFinal is overridden here; everything else done with the error belongs to
        // VolleyErrorListener itself.
        return new VolleyErrorListener(context) {
            @Override
            public void onFinal() {
                // Reset before onError, so the error callback, and any retry it starts, runs with
                // the toast back on. onFinal follows onError just as it follows onResponse on the
                // success path, so callers can keep shared cleanup in one callback.
                App.showToast = true;
                listener.onError();
                listener.onFinal();
            }
        };
    }

    /**
     * Builds an application/x-www-form-urlencoded string from the map, with & between pairs and no
     * leading question mark. URLEncoder turns a space into + and reserved characters into %XX, so
     * the entry a b → c&d becomes a+b=c%26d. An empty map gives an empty string.
     */
    private static String query(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) builder.append('&');
                builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform is required to support UTF-8, so this branch is not expected to
            // run. Rethrowing unchecked lets the constructors call query without a throws clause.
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * A form POST whose JSON answer Gson reads into the given model. With an IUpload the body is
     * what it writes, and the form goes into the URL's query.
     */
    private class GsonRequest<T extends BaseResponse> extends Request<BaseResponse> {
        /**
         * The model class Gson builds from the JSON. The request itself is typed on BaseResponse,
         * so one listener type serves every model.
         */
        private final Class<T> type;
        /**
         * The form returned by getParams. With an upload it has already gone into the URL, and
         * getBody does not use it.
         */
        private final Map<String, String> params;
        /**
         * null for a plain form POST. A non-null value switches both the content type and the body
         * to the multipart form.
         */
        private final MultipartUpload upload;
        /**
         * The success side built by setListener, so deliverResponse only has to forward to it.
         */
        private final Response.Listener<BaseResponse> listener;

        GsonRequest(String url, Class<T> type, Map<String, String> params, MultipartUpload upload, ActionCallbackListener<T> callback) {
            // The URL is chosen before super runs. With an upload, the form is added as a query
            // after a question mark, because the body will hold only files. Example: FILE_UPLOAD
            // with a stored token becomes FILE_UPLOAD?access_token= followed by the encoded token.
            // The error listener is built here as well, before any field is set.
            super(Method.POST, upload == null ? url : url + "?" + query(params), errorListener(callback));
            // The tag is the bare URL, before any query is added, so
            // cancelRequest(Constant.FILE_UPLOAD) also reaches an upload. Volley compares tags by
            // reference, so the caller must pass the same String object, such as the Constant
            // field itself.
            setTag(url);
            this.type = type;
            this.params = params;
            this.upload = upload;
            // The same callback is wrapped twice: once in the error listener given to super, and
            // once here. A delivered request therefore reaches exactly one of onResponse or
            // onError, and either is followed by onFinal.
            this.listener = setListener(callback);
        }

        @Override
        protected Map<String, String> getParams() {
            // Volley's own getBody encodes this map as an urlencoded body, UTF-8 by default. For
            // uploads, getBody below skips it.
            return params;
        }

        @Override
        public String getBodyContentType() {
            // A plain POST keeps Volley's form content type with its charset. An upload reports
            // multipart/form-data with its own boundary, which must match the boundary written
            // into the body.
            return upload == null ? super.getBodyContentType() : upload.contentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // A plain form goes through Volley's encoding of getParams.
            if (upload == null) return super.getBody();
            // The whole multipart body, file contents included, is assembled in memory here and
            // handed to Volley as one array each time Volley asks for the body.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            upload.handRequest(out);
            return out.toByteArray();
        }

        @Override
        protected Response<BaseResponse> parseNetworkResponse(NetworkResponse response) {
            try {
                // The charset comes from the Content-Type header and falls back to UTF-8 when the
                // header names none. An unknown charset name makes Charset.forName throw, and the
                // catch below turns that into a ParseError.
                String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
                // Gson fills a new instance of type from the JSON: unknown fields are ignored and
                // missing ones keep their defaults. An empty body makes fromJson return null,
                // which then reaches onResponse as null. The parsed cache headers decide whether
                // Volley's disk cache may keep the entry.
                return Response.success(gson.fromJson(json, type), HttpHeaderParser.parseCacheHeaders(response));
            } catch (RuntimeException e) {
                // Malformed JSON raises JsonSyntaxException, which is a RuntimeException. A bad
                // answer therefore goes to the error listener as a ParseError instead of ending
                // the network thread.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(BaseResponse response) {
            // Volley calls this on the main thread, and only when the request was not cancelled,
            // so a cancelled call never reaches onResponse or onFinal.
            listener.onResponse(response);
        }
    }

    /**
     * Writes the files as multipart/form-data parts named "files".
     */
    private static class MultipartUpload implements IUpload {
        /**
         * A random UUID makes it very unlikely that file content holds the boundary line by
         * chance. Each upload has one value, shared by the header and every part.
         */
        private final String boundary = UUID.randomUUID().toString();
        /**
         * Local file paths, written in list order. Each becomes one part, and all parts use the
         * same field name.
         */
        private final List<String> paths;

        MultipartUpload(List<String> paths) {
            this.paths = paths;
        }

        String contentType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        @Override
        public void handRequest(OutputStream out) {
            try {
                // One part per path, in list order: the dashes and boundary, a Content-Disposition
                // naming field files and the file's own name, a Content-Type, a blank line, the
                // raw bytes, then a CRLF. An empty list writes only the closing line.
                for (String path : paths) {
                    File file = new File(path);
                    // The type is guessed from the extension alone, so photo.jpg gives image/jpeg.
                    // A name the JDK's table does not know yields null, and the part is then sent
                    // as application/octet-stream.
                    String mime = URLConnection.guessContentTypeFromName(file.getName());
                    // The part headers are encoded as UTF-8, so a file name with CJK characters
                    // goes into filename as its UTF-8 bytes.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"files\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: " + (mime == null ? "application/octet-stream" : mime)
                            + "\r\n\r\n").getBytes("UTF-8"));
                    // The file is opened only when Volley asks for the body, so it must still
                    // exist at send time, not just when upload was called.
                    InputStream in = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks. read returns -1 at end of file, and each write takes
                    // exactly the n bytes just read, so a short final read adds none of the
                    // buffer's stale bytes.
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    in.close();
                    // This CRLF ends the part's content. Without it, the next boundary line would
                    // run straight on from the file's last byte and be read as part of the data.
                    out.write("\r\n".getBytes("UTF-8"));
                }
                // The closing delimiter is the boundary followed by two dashes; it tells the
                // server that no more parts follow.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            } catch (IOException e) {
                // A missing or unreadable file surfaces as an unchecked exception out of getBody,
                // since this method declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Fetches a file's bytes with a GET that carries the access token, reporting progress in percent.
     */
    private class DownloadRequest extends Request<byte[]> implements DownloadProgressListener {
        /**
         * The caller's callback. It receives progress, then the bytes, then onFinal, or onError
         * from the error listener given to super.
         */
        private final ActionCallbackListener<byte[]> listener;
        /**
         * Bound to the main looper, so progress reaches the listener on the UI thread, whichever
         * thread reports it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * Builds the GET URL: the caller's URL percent-encoded except for : / ? & = and %, then
         * the form as a query, joined with & if the URL already holds a question mark and with ?
         * otherwise. Example: a URL ending in report 1.pdf becomes one ending in
         * report%201.pdf?access_token= and the token. Because % is kept, an already encoded URL is
         * not encoded twice. With no stored token the query is empty, and the URL ends in a bare
         * question mark.
         */
        DownloadRequest(String url, Map<String, String> params, ActionCallbackListener<byte[]> listener) {
            // A file's URL ends in its name, which may hold spaces or CJK: sent percent-encoded.
            super(Method.GET, Uri.encode(url, ":/?&=%") + (url.contains("?") ? "&" : "?") + query(params), errorListener(listener));
            // Tagged with the URL as passed in, before encoding and query, so cancelRequest with
            // that same String cancels the download.
            setTag(url);
            this.listener = listener;
        }

        @Override
        public void onProgress(final long progress, final long total) {
            // Turns bytes into percent on the main thread: 512 of 2048 gives 25. A total of zero
            // or less, as when the length is unknown, reports 100 instead of dividing by zero.
            // progress * 100 is computed as a long, so large files do not overflow before the
            // division.
            handler.post(() -> listener.onProgress(total <= 0 ? 100 : (int) (progress * 100 / total)));
        }

        @Override
        protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            // Reports full length out of full length, that is 100 percent, once the body is in
            // memory. Each successful download therefore ends at 100 even if nothing reported
            // progress during the transfer.
            onProgress(response.data.length, response.data.length);
            // The bytes are passed on untouched, with no charset or JSON handling, so the caller
            // gets exactly what the server sent.
            return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(byte[] response) {
            // Repeats setListener's order: reset the flag, then onResponse, then onFinal. It
            // cannot share that wrapper, because this request delivers bytes rather than a
            // BaseResponse.
            App.showToast = true;
            listener.onResponse(response);
            listener.onFinal();
        }
    }

    @Override
    public void accountRegister(String phone, String password, ActionCallbackListener<NetList> actionCallbackListener) {
        // The answer is read into NetList. Nothing is checked on the client: a null phone or
        // password just leaves that key out, and the server decides whether the call succeeds.
        post(Constant.ACCOUNT_REGISTER, NetList.class, actionCallbackListener, "phone", phone, "password", password);
    }

    @Override
    public void sendCode(String phone, ActionCallbackListener<VerifyCode> actionCallbackListener) {
        // sendCode, accountVerify, verifyCode, forgetPwd and resetPwd all read the answer into
        // VerifyCode and differ only in URL and fields. accountVerify and verifyCode send the same
        // two fields to different endpoints.
        post(Constant.SEND_CODE, VerifyCode.class, actionCallbackListener, "phone", phone);
    }

    @Override
    public void accountVerify(String phone, String verifyCode, ActionCallbackListener<VerifyCode> actionCallbackListener) {
        post(Constant.ACCOUNT_VERIFY, VerifyCode.class, actionCallbackListener, "phone", phone, "verify_code", verifyCode);
    }

    @Override
    public void verifyCode(String phone, String verifyCode, ActionCallbackListener<VerifyCode> actionCallbackListener) {
        post(Constant.VERIFY_CODE, VerifyCode.class, actionCallbackListener, "phone", phone, "verify_code", verifyCode);
    }

    @Override
    public void netList(int page, int pageSize, ActionCallbackListener<NetList> actionCallbackListener) {
        // page and pageSize are ints, so they are always sent, even as 0. Overloads elsewhere that
        // take page as a String can leave it out with null instead.
        post(Constant.NET_LIST, NetList.class, actionCallbackListener, "page", page, "page_size", pageSize);
    }

    @Override
    public void forgetPwd(String phone, ActionCallbackListener<VerifyCode> actionCallbackListener) {
        post(Constant.FORGET_PWD, VerifyCode.class, actionCallbackListener, "phone", phone);
    }

    @Override
    public void resetPwd(String phone, String verify, String pwd, ActionCallbackListener<VerifyCode> actionCallbackListener) {
        // This endpoint uses the field names verify and pwd, unlike verify_code in the calls
        // above; each is sent exactly as named.
        post(Constant.RESET_PWD, VerifyCode.class, actionCallbackListener, "phone", phone, "verify", verify, "pwd", pwd);
    }

    @Override
    public void logIn(String mobile, String password, ActionCallbackListener<LogInResponse> actionCallbackListener) {
        // Both logIn overloads post to CREATE_TOKEN with whatever token is stored at that moment,
        // possibly none. Nothing from LogInResponse is stored here, and params reads the token
        // from PreferenceUtil, so a later call only carries a new token once something has saved
        // it there.
        post(Constant.CREATE_TOKEN, LogInResponse.class, actionCallbackListener, "mobile", mobile, "password", password);
    }

    @Override
    public void logIn(String mobile, String password, String projectId, ActionCallbackListener<LogInResponse> actionCallbackListener) {
        // Same endpoint and tag as the overload above. A null projectId makes this request
        // identical to it.
        post(Constant.CREATE_TOKEN, LogInResponse.class, actionCallbackListener, "mobile", mobile, "password", password, "project_id", projectId);
    }

    @Override
    public void inviteRegister(NetProject net, String realName, String mobile, String pwd, ActionCallbackListener<NetProject> actionCallbackListener) {
        // Takes project, department, job number and gender from net and adds the person's own
        // fields; any getter that returns null leaves its key out. net itself must not be null, or
        // the getter calls throw before any request is built.
        post(Constant.INVITE_REGISTER, NetProject.class, actionCallbackListener, "project_id", net.getProject_id(), "dept_id", net.getDept_id(),
                "job_number", net.getJob_number(), "gender", net.getGender(), "real_name", realName, "mobile", mobile, "pwd", pwd);
    }

    @Override
    public void inviteRegister(String netName, String netNo, String netLogo, String netExt, String businessLicense, String localImgPath, String firstName, String lastName, String mobile, ActionCallbackListener<NetProject> actionCallbackListener) {
        // Posts to the same INVITE_REGISTER endpoint as the overload above, but with net_* and
        // business_license fields. The two share the URL and therefore the cancel tag.
        post(Constant.INVITE_REGISTER, NetProject.class, actionCallbackListener, "net_name", netName, "net_no", netNo, "net_logo", netLogo, "net_ext", netExt, "business_license", businessLicense, "local_img_path", localImgPath, "first_name", firstName, "last_name", lastName, "mobile", mobile);
    }

    @Override
    public void getConvList(ActionCallbackListener<ConvList> actionCallbackListener) {
        // Sends no field but the token. getConvList and selectConv go to different endpoints, yet
        // both read into ConvList.
        post(Constant.CONV_LIST, ConvList.class, actionCallbackListener);
    }

    @Override
    public void selectSys(ActionCallbackListener<SysConvList> actionCallbackListener) {
        post(Constant.SELECT_SYS, SysConvList.class, actionCallbackListener);
    }

    @Override
    public void selectConv(ActionCallbackListener<ConvList> actionCallbackListener) {
        post(Constant.SELECT_CONV, ConvList.class, actionCallbackListener);
    }

    @Override
    public void createConv(String userIds, ActionCallbackListener<Conversation> actionCallbackListener) {
        // userIds is a single String, so several ids must already be joined by the caller; they
        // are sent as one field.
        post(Constant.CREATE_CONV, Conversation.class, actionCallbackListener, "user_ids", userIds);
    }

    @Override
    public void getConvSettings(String convId, ActionCallbackListener<Conversation> actionCallbackListener) {
        post(Constant.CONV_GET_SETUP, Conversation.class, actionCallbackListener, "conv_id", convId);
    }

    @Override
    public void saveConvSettings(String convId, String convName, String convDesc, String isRemind, String isTop, ActionCallbackListener<Conversation> actionCallbackListener) {
        // isRemind and isTop are Strings and go exactly as given. Passing null leaves that setting
        // out of the form instead of clearing it.
        post(Constant.CONV_SAVE_SETUP, Conversation.class, actionCallbackListener, "conv_id", convId, "conv_name", convName, "conv_desc", convDesc, "is_remind", isRemind, "is_top", isTop);
    }

    @Override
    public void startConv(String convId, ActionCallbackListener<Conversation> actionCallbackListener) {
        // startConv, stopConv and readConv each send conv_id alone and differ only in URL, and so
        // also in cancel tag.
        post(Constant.START_CONV, Conversation.class, actionCallbackListener, "conv_id", convId);
    }

    @Override
    public void stopConv(String convId, ActionCallbackListener<Conversation> actionCallbackListener) {
        post(Constant.STOP_CONV, Conversation.class, actionCallbackListener, "conv_id", convId);
    }

    @Override
    public void transferConv(String convId, String userId, ActionCallbackListener<Conversation> actionCallbackListener) {
        post(Constant.TRANSFER_CONV, Conversation.class, actionCallbackListener, "conv_id", convId, "user_id", userId);
    }

    @Override
    public void readConv(String convId, ActionCallbackListener<Conversation> actionCallbackListener) {
        post(Constant.READ_CONV, Conversation.class, actionCallbackListener, "conv_id", convId);
    }

    @Override
    public void getUserList(ActionCallbackListener<UserList> actionCallbackListener) {
        // The six getUserList overloads all post to USER_LIST and read UserList; they differ only
        // in which fields appear. This one sends the token alone. Because they share one URL,
        // cancelRequest(Constant.USER_LIST) cancels whichever of them is pending.
        post(Constant.USER_LIST, UserList.class, actionCallbackListener);
    }

    @Override
    public void getUserList(String keyword, ActionCallbackListener<UserList> actionCallbackListener) {
        post(Constant.USER_LIST, UserList.class, actionCallbackListener, "keyword", keyword);
    }

    @Override
    public void getUserList(int page, String keyword, ActionCallbackListener<UserList> actionCallbackListener) {
        // page is an int and always sent; a null keyword is dropped, so a cleared search sends
        // page alone.
        post(Constant.USER_LIST, UserList.class, actionCallbackListener, "page", page, "keyword", keyword);
    }

    @Override
    public void getUserList(String userId, String type, int page, ActionCallbackListener<UserList> actionCallbackListener) {
        post(Constant.USER_LIST, UserList.class, actionCallbackListener, "user_id", userId, "type", type, "page", page);
    }

    @Override
    public void getUserList(String keyword, String page, String size, String userId, String userName, ActionCallbackListener<UserList> actionCallbackListener) {
        // page and size travel as Strings and are sent as given. This overload calls the page size
        // size, while the next one calls it page_size.
        post(Constant.USER_LIST, UserList.class, actionCallbackListener, "keyword", keyword, "page", page, "size", size, "user_id", userId, "user_name", userName);
    }

    @Override
    public void getUserList(String keyword, String page, String pageSize, String userId, ActionCallbackListener<UserList> actionCallbackListener) {
        post(Constant.USER_LIST, UserList.class, actionCallbackListener, "keyword", keyword, "page", page, "page_size", pageSize, "user_id", userId);
    }

    @Override
    public void getGroupList(ActionCallbackListener<GroupList> actionCallbackListener) {
        // The six getGroupList overloads share GROUP_LIST and GroupList. The overloads taking page
        // as an int or as a String send the same text, for example page=3 either way.
        post(Constant.GROUP_LIST, GroupList.class, actionCallbackListener);
    }

    @Override
    public void getGroupList(String page, ActionCallbackListener<GroupList> actionCallbackListener) {
        post(Constant.GROUP_LIST, GroupList.class, actionCallbackListener, "page", page);
    }

    @Override
    public void getGroupList(String type, int page, String keyword, ActionCallbackListener<GroupList> actionCallbackListener) {
        // With an int page this field is always present; the String-page overload below drops page
        // when it is null.
        post(Constant.GROUP_LIST, GroupList.class, actionCallbackListener, "type", type, "page", page, "keyword", keyword);
    }

    @Override
    public void getGroupList(String groupId, String keyword, ActionCallbackListener<GroupList> actionCallbackListener) {
        post(Constant.GROUP_LIST, GroupList.class, actionCallbackListener, "group_id", groupId, "keyword", keyword);
    }

    @Override
    public void getGroupList(String type, String page, String keyword, ActionCallbackListener<GroupList> actionCallbackListener) {
        post(Constant.GROUP_LIST, GroupList.class, actionCallbackListener, "type", type, "page", page, "keyword", keyword);
    }

    @Override
    public void getGroupList(String groupId, String keyword, String getOftenCount, String getTeamCount, ActionCallbackListener<GroupList> actionCallbackListener) {
        // getOftenCount and getTeamCount are Strings passed through unchanged; null leaves either
        // count request out.
        post(Constant.GROUP_LIST, GroupList.class, actionCallbackListener, "group_id", groupId, "keyword", keyword, "get_often_count", getOftenCount, "get_team_count", getTeamCount);
    }

    @Override
    public void oftenList(ActionCallbackListener<ColleagueGroupList> actionCallbackListener) {
        post(Constant.OFTEN_LIST, ColleagueGroupList.class, actionCallbackListener);
    }

    @Override
    public void getDeptList(String projectId, ActionCallbackListener<DeptList> actionCallbackListener) {
        // A null projectId sends exactly what the no-argument getDeptList sends.
        post(Constant.DEPT_LIST, DeptList.class, actionCallbackListener, "project_id", projectId);
    }

    @Override
    public void getDeptList(ActionCallbackListener<DeptList> actionCallbackListener) {
        post(Constant.DEPT_LIST, DeptList.class, actionCallbackListener);
    }

    @Override
    public void deptUsers(String deptId, int page, ActionCallbackListener<UserList> actionCallbackListener) {
        // page is an int and always sent; the overload below adds size and keyword, each dropped
        // when null.
        post(Constant.DEPT_USERS, UserList.class, actionCallbackListener, "dept_id", deptId, "page", page);
    }

    @Override
    public void deptUsers(String deptId, int page, String size, String keyword, ActionCallbackListener<UserList> actionCallbackListener) {
        post(Constant.DEPT_USERS, UserList.class, actionCallbackListener, "dept_id", deptId, "page", page, "size", size, "keyword", keyword);
    }

    @Override
    public void deptApply(String deptId, String reason, ActionCallbackListener<Department> actionCallbackListener) {
        // The answer is read into Department, while the two department edits below read
        // UserDetail.
        post(Constant.DEPT_APPLY, Department.class, actionCallbackListener, "dept_id", deptId, "reason", reason);
    }

    @Override
    public void deptEditInfo(String deptId, String job, String isMain, String description, ActionCallbackListener<UserDetail> actionCallbackListener) {
        // isMain is a String sent as given; a null job or description leaves that key out rather
        // than blanking it.
        post(Constant.DEPT_EDIT_INFO, UserDetail.class, actionCallbackListener, "dept_id", deptId, "job", job, "is_main", isMain, "description", description);
    }

    @Override
    public void deptEditRemind(String deptId, String deptIds, ActionCallbackListener<UserDetail> actionCallbackListener) {
        post(Constant.DEPT_EDIT_REMIND, UserDetail.class, actionCallbackListener, "dept_id", deptId, "dept_ids", deptIds);
    }

    @Override
    public void createSysConv(String sysconvId, ActionCallbackListener<Conversation> actionCallbackListener) {
        // createSysConv keys by sysconv_id, while createSysStaff below keys by conv_id; both read
        // Conversation.
        post(Constant.CREATE_SYSCONV, Conversation.class, actionCallbackListener, "sysconv_id", sysconvId);
    }

    @Override
    public void createSysStaff(String convId, ActionCallbackListener<Conversation> actionCallbackListener) {
        post(Constant.CREATE_SYSCONV_STAFF, Conversation.class, actionCallbackListener, "conv_id", convId);
    }

    @Override
    public void getSysStaff(String convId, ActionCallbackListener<SysConv> actionCallbackListener) {
        // Of the three getSysStaff overloads, two key by conv_id and one by sysconv_id. All read
        // SysConv and share the SELECT_SYS_STAFF tag.
        post(Constant.SELECT_SYS_STAFF, SysConv.class, actionCallbackListener, "conv_id", convId);
    }

    @Override
    public void getSysStaff(String sysconvId, int page, int size, ActionCallbackListener<SysConv> actionCallbackListener) {
        // page and size are ints here and always sent; the String version below can drop them with
        // null.
        post(Constant.SELECT_SYS_STAFF, SysConv.class, actionCallbackListener, "sysconv_id", sysconvId, "page", page, "size", size);
    }

    @Override
    public void getSysStaff(String convId, String page, String size, ActionCallbackListener<SysConv> actionCallbackListener) {
        post(Constant.SELECT_SYS_STAFF, SysConv.class, actionCallbackListener, "conv_id", convId, "page", page, "size", size);
    }

    @Override
    public void addMember(String convId, String userIds, ActionCallbackListener<Conversation> actionCallbackListener) {
        // addMember and removeMember send the same two fields to different endpoints; userIds is
        // one joined String.
        post(Constant.CONV_ADD_MEMBER, Conversation.class, actionCallbackListener, "conv_id", convId, "user_ids", userIds);
    }

    @Override
    public void removeMember(String convId, String userIds, ActionCallbackListener<Conversation> actionCallbackListener) {
        post(Constant.CONV_REMOVE_MEMBER, Conversation.class, actionCallbackListener, "conv_id", convId, "user_ids", userIds);
    }

    @Override
    public void transferAuthority(String convId, String userId, ActionCallbackListener<Conversation> actionCallbackListener) {
        post(Constant.TRANSFER_AUTHORITY, Conversation.class, actionCallbackListener, "conv_id", convId, "user_id", userId);
    }

    @Override
    public void leaveConv(String convId, ActionCallbackListener<Conversation> actionCallbackListener) {
        post(Constant.CONV_LEAVE, Conversation.class, actionCallbackListener, "conv_id", convId);
    }

    @Override
    public void addBlack(String groupId, String userId, String remark, ActionCallbackListener<Conversation> actionCallbackListener) {
        // Keys by group_id, although the answer is read into Conversation like the other
        // conversation calls.
        post(Constant.CONV_ADD_BLACK, Conversation.class, actionCallbackListener, "group_id", groupId, "user_id", userId, "remark", remark);
    }

    @Override
    public void noticeList(int page, ActionCallbackListener<NoticeList> actionCallbackListener) {
        // The int page is always sent; the overload below takes every field as a String, so each
        // can be left out.
        post(Constant.NOTICE_LIST, NoticeList.class, actionCallbackListener, "page", page);
    }

    @Override
    public void noticeList(String page, String pageSize, String order, String orderBy, String receipts, ActionCallbackListener<NoticeList> actionCallbackListener) {
        post(Constant.NOTICE_LIST, NoticeList.class, actionCallbackListener, "page", page, "page_size", pageSize, "order", order, "order_by", orderBy, "receipts", receipts);
    }

    @Override
    public void noticeSetting(ActionCallbackListener<SettingList> actionCallbackListener) {
        post(Constant.NOTICE_SETTING, SettingList.class, actionCallbackListener);
    }

    @Override
    public void editNoticeSetting(String msgId, String isEmail, String isPush, ActionCallbackListener<Setting> actionCallbackListener) {
        // isEmail and isPush go as given; null leaves that channel's setting out of the form.
        post(Constant.NOTICE_SETTING_EDIT, Setting.class, actionCallbackListener, "msg_id", msgId, "is_email", isEmail, "is_push", isPush);
    }

    @Override
    public void getLocation(ActionCallbackListener<byte[]> actionCallbackListener) {
        // getLocation goes through fetch, not post: the answer is raw bytes delivered with
        // progress, and the token rides in the query. With no coordinates only the token is sent.
        fetch(Constant.LOCATION, actionCallbackListener);
    }

    @Override
    public void getLocation(double longitude, double latitude, ActionCallbackListener<byte[]> actionCallbackListener) {
        // The doubles are formatted by String.valueOf, so 116.4 goes as 116.4, and magnitudes
        // below 0.001 switch to E notation, such as 1.0E-4.
        fetch(Constant.LOCATION, actionCallbackListener, "longitude", longitude, "latitude", latitude);
    }

    @Override
    public void getLocation(String longitude, String latitude, ActionCallbackListener<byte[]> actionCallbackListener) {
        // String coordinates are sent exactly as given, so their formatting is the caller's
        // choice; null drops either one.
        fetch(Constant.LOCATION, actionCallbackListener, "longitude", longitude, "latitude", latitude);
    }

    @Override
    public void getLocation(String longitude, String latitude, String zoom, String width, String height, ActionCallbackListener<byte[]> actionCallbackListener) {
        // zoom, width and height are also optional Strings added to the same query.
        fetch(Constant.LOCATION, actionCallbackListener, "longitude", longitude, "latitude", latitude, "zoom", zoom, "width", width, "height", height);
    }

    @Override
    public void download(String fileId, ActionCallbackListener<byte[]> actionCallbackListener) {
        // fileId is used as the whole URL to fetch. DownloadRequest encodes it and appends the
        // token, and the same String is the tag for cancelRequest.
        fetch(fileId, actionCallbackListener);
    }

    @Override
    public void upload(String fileId, ActionCallbackListener<UploadFileList> actionCallbackListener) {
        // The single value is wrapped in an immutable one-element list, so the upload writes one
        // part. The value is used as a local file path.
        upload(Collections.singletonList(fileId), actionCallbackListener);
    }

    @Override
    public void upload(List<String> filePaths, ActionCallbackListener<UploadFileList> actionCallbackListener) {
        // Uploads skip post: params() holds only the token, which goes into the query, and
        // MultipartUpload becomes the body. The body is built when Volley reads it, so the files
        // must still exist then.
        add(new GsonRequest<>(Constant.FILE_UPLOAD, UploadFileList.class, params(), new MultipartUpload(filePaths), actionCallbackListener));
    }

    @Override
    public void checkUpdate(ActionCallbackListener<AppVersion> actionCallbackListener) {
        // checkUpdate, getAdv and saveDevice each send the token alone and differ only in endpoint
        // and model.
        post(Constant.CHECK_UPDATE, AppVersion.class, actionCallbackListener);
    }

    @Override
    public void getAdv(ActionCallbackListener<Advertisement> actionCallbackListener) {
        post(Constant.APP_AD, Advertisement.class, actionCallbackListener);
    }

    @Override
    public void saveDevice(ActionCallbackListener<Device> actionCallbackListener) {
        post(Constant.DEVICE, Device.class, actionCallbackListener);
    }

    @Override
    public void cancelRequest() {
        // A filter that accepts everything cancels every request in this queue, form posts and
        // downloads alike. Cancelled requests get no callback, so their onFinal never runs and
        // they do not reset App.showToast.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    @Override
    public void cancelRequest(String tag) {
        // Cancels only requests whose tag is this same String object. Because the tag is the bare
        // URL, every pending call to that endpoint is cancelled, whichever overload made it. A
        // null tag makes Volley throw IllegalArgumentException.
        queue.cancelAll(tag);
    }

    @Override
    public void getConvHistory(String convId, ActionCallbackListener<MsgList> actionCallbackListener) {
        // The eight getConvHistory overloads and getConvFile all post to CONV_HISTORY and read
        // MsgList. The fields depend on the overload, and int fields such as auto_id or time_way
        // are always included.
        post(Constant.CONV_HISTORY, MsgList.class, actionCallbackListener, "conv_id", convId);
    }

    @Override
    public void getConvHistory(String convId, String keyword, ActionCallbackListener<MsgList> actionCallbackListener) {
        // A null keyword sends exactly what the one-argument overload sends.
        post(Constant.CONV_HISTORY, MsgList.class, actionCallbackListener, "conv_id", convId, "keyword", keyword);
    }

    @Override
    public void getConvHistory(String convId, int autoId, ActionCallbackListener<MsgList> actionCallbackListener) {
        // autoId is an int, so 0 is sent as auto_id=0 rather than left out.
        post(Constant.CONV_HISTORY, MsgList.class, actionCallbackListener, "conv_id", convId, "auto_id", autoId);
    }

    @Override
    public void getConvHistory(String convId, int autoId, boolean isHref, ActionCallbackListener<MsgList> actionCallbackListener) {
        // isHref goes as the text true or false, as do the other booleans in this class except
        // is_hidden in groupEdit.
        post(Constant.CONV_HISTORY, MsgList.class, actionCallbackListener, "conv_id", convId, "auto_id", autoId, "is_href", isHref);
    }

    @Override
    public void getConvHistory(String convId, int page, int size, ActionCallbackListener<MsgList> actionCallbackListener) {
        // Pages by page and size instead of auto_id; both ints are always present.
        post(Constant.CONV_HISTORY, MsgList.class, actionCallbackListener, "conv_id", convId, "page", page, "size", size);
    }

    @Override
    public void getConvHistory(String convId, int page, int size, String beginTime, int timeWay, ActionCallbackListener<MsgList> actionCallbackListener) {
        // beginTime is an optional String, while timeWay is an int and always sent.
        post(Constant.CONV_HISTORY, MsgList.class, actionCallbackListener, "conv_id", convId, "page", page, "size", size, "begin_time", beginTime, "time_way", timeWay);
    }

    @Override
    public void getConvHistory(String convId, int page, int size, String beginTime, int timeWay, boolean isHref, ActionCallbackListener<MsgList> actionCallbackListener) {
        // Adds is_href, as true or false, to the fields of the overload above.
        post(Constant.CONV_HISTORY, MsgList.class, actionCallbackListener, "conv_id", convId, "page", page, "size", size, "begin_time", beginTime, "time_way", timeWay, "is_href", isHref);
    }

    @Override
    public void getConvHistory(String convId, int autoId, int size, int timeWay, ActionCallbackListener<MsgList> actionCallbackListener) {
        // Like getConvFile, but the caller chooses time_way instead of it being fixed at 2.
        post(Constant.CONV_HISTORY, MsgList.class, actionCallbackListener, "conv_id", convId, "auto_id", autoId, "size", size, "time_way", timeWay);
    }

    @Override
    public void getConvFile(String convId, int autoId, int size, ActionCallbackListener<MsgList> actionCallbackListener) {
        // the history forward from auto_id (time_way 2); the caller keeps the messages with files
        post(Constant.CONV_HISTORY, MsgList.class, actionCallbackListener, "conv_id", convId, "auto_id", autoId, "time_way", 2, "size", size);
    }

    @Override
    public void getHistorySys(String convId, ActionCallbackListener<MsgList> actionCallbackListener) {
        // The getHistorySys overloads post to HISTORY_SYS. Each adds one more int field, and every
        // int is always sent.
        post(Constant.HISTORY_SYS, MsgList.class, actionCallbackListener, "conv_id", convId);
    }

    @Override
    public void getHistorySys(String convId, int timeStamp, ActionCallbackListener<MsgList> actionCallbackListener) {
        // timeStamp is an int and sent as decimal text.
        post(Constant.HISTORY_SYS, MsgList.class, actionCallbackListener, "conv_id", convId, "time_stamp", timeStamp);
    }

    @Override
    public void getHistorySys(String convId, int timeStamp, int timeWay, ActionCallbackListener<MsgList> actionCallbackListener) {
        post(Constant.HISTORY_SYS, MsgList.class, actionCallbackListener, "conv_id", convId, "time_stamp", timeStamp, "time_way", timeWay);
    }

    @Override
    public void sendMsg(String convId, String content, ActionCallbackListener<Msg> actionCallbackListener) {
        // The first sendMsg overload sends its text as content; the other two send it as msg.
        post(Constant.SEND_MSG, Msg.class, actionCallbackListener, "conv_id", convId, "content", content);
    }

    @Override
    public void sendMsg(String convId, String msg, int msgType, String fileId, ActionCallbackListener<Msg> actionCallbackListener) {
        // msgType is an int and always sent; a null fileId drops file_id for a message without a
        // file.
        post(Constant.SEND_MSG, Msg.class, actionCallbackListener, "conv_id", convId, "msg", msg, "msg_type", msgType, "file_id", fileId);
    }

    @Override
    public void sendMsg(String convId, String msg, int msgType, String fileId, boolean isCopy, ActionCallbackListener<Msg> actionCallbackListener) {
        // isCopy is always sent, as true or false.
        post(Constant.SEND_MSG, Msg.class, actionCallbackListener, "conv_id", convId, "msg", msg, "msg_type", msgType, "file_id", fileId, "is_copy", isCopy);
    }

    @Override
    public void delMsg(String msgId, ActionCallbackListener<Msg> actionCallbackListener) {
        // Sends msg_id alone; the answer is read into Msg.
        post(Constant.DEL_MSG, Msg.class, actionCallbackListener, "msg_id", msgId);
    }

    @Override
    public void addPost(String postType, String postName, String content, String toUserId, String tag, String toName, String fileToken, String fileServer, String fileId, boolean isReceipt, String isPublic, String remindTime, String remindUserId, String remindTag, String atUsers, String receiverUserIds, String receiverTags, String receiverUgids, String receiverNames, String receiverReadIds, ActionCallbackListener<Post> actionCallbackListener) {
        // isReceipt is a boolean and always sent as true or false. Every other argument is a
        // String and drops out when null, so a simple post need only fill the few fields it uses.
        post(Constant.POST_ADD, Post.class, actionCallbackListener, "post_type", postType, "post_name", postName, "content", content, "to_user_id", toUserId, "tag", tag, "to_name", toName, "file_token", fileToken, "file_server", fileServer, "file_id", fileId, "is_receipt", isReceipt, "is_public", isPublic, "remind_time", remindTime, "remind_user_id", remindUserId, "remind_tag", remindTag, "at_users", atUsers, "receiver_user_ids", receiverUserIds, "receiver_tags", receiverTags, "receiver_ugids", receiverUgids, "receiver_names", receiverNames, "receiver_read_ids", receiverReadIds);
    }

    @Override
    public void addPost(String groupId, String message, String postType, String shareType, String atUsers, String atGroups, String tag, String files, boolean addCenter, String centerId, String linkTitle, String linkThumbnail, String linkDesc, String linkUrl, String voteLimit, String voteDeadline, String voteIsAnonymous, String voteIsView, String options, ActionCallbackListener<Post> actionCallbackListener) {
        // addCenter is the only primitive here and is always sent; the rest are optional Strings.
        post(Constant.POST_ADD, Post.class, actionCallbackListener, "group_id", groupId, "message", message, "post_type", postType, "share_type", shareType, "at_users", atUsers, "at_groups", atGroups, "tag", tag, "files", files, "add_center", addCenter, "center_id", centerId, "link_title", linkTitle, "link_thumbnail", linkThumbnail, "link_desc", linkDesc, "link_url", linkUrl, "vote_limit", voteLimit, "vote_deadline", voteDeadline, "vote_is_anonymous", voteIsAnonymous, "vote_is_view", voteIsView, "options", options);
    }

    @Override
    public void delPost(String postId, ActionCallbackListener<Post> actionCallbackListener) {
        // Sends post_id alone and reads the answer into Post.
        post(Constant.POST_DEL, Post.class, actionCallbackListener, "post_id", postId);
    }

    @Override
    public void getPostList(ActionCallbackListener<PostList> actionCallbackListener) {
        // The getPostList overloads share POST_LIST, PostList and one cancel tag; they differ only
        // in the fields sent. This one sends the token alone.
        post(Constant.POST_LIST, PostList.class, actionCallbackListener);
    }

    @Override
    public void getPostList(String groupId, ActionCallbackListener<PostList> actionCallbackListener) {
        post(Constant.POST_LIST, PostList.class, actionCallbackListener, "group_id", groupId);
    }

    @Override
    public void getPostList(int autoId, String userId, ActionCallbackListener<PostList> actionCallbackListener) {
        // autoId is an int and always sent; a null userId drops user_id.
        post(Constant.POST_LIST, PostList.class, actionCallbackListener, "auto_id", autoId, "user_id", userId);
    }

    @Override
    public void getPostList(String page, String pageSize, String groupId, String messageId, String time, String type, String userId, String order, String orderBy, ActionCallbackListener<PostList> actionCallbackListener) {
        // All nine fields are Strings, so any subset can be sent by passing null for the rest.
        post(Constant.POST_LIST, PostList.class, actionCallbackListener, "page", page, "page_size", pageSize, "group_id", groupId, "message_id", messageId, "time", time, "type", type, "user_id", userId, "order", order, "order_by", orderBy);
    }

    @Override
    public void getPostList(int searchType, String groupId, int postType, String autoId, ActionCallbackListener<PostList> actionCallbackListener) {
        // searchType and postType are ints and always sent, while autoId is a String and can be
        // left out.
        post(Constant.POST_LIST, PostList.class, actionCallbackListener, "search_type", searchType, "group_id", groupId, "post_type", postType, "auto_id", autoId);
    }

    @Override
    public void getPostList(String page, String pageSize, String groupId, String order, ActionCallbackListener<PostList> actionCallbackListener) {
        // A null order sends the same fields as page, page_size and group_id alone.
        post(Constant.POST_LIST, PostList.class, actionCallbackListener, "page", page, "page_size", pageSize, "group_id", groupId, "order", order);
    }

    @Override
    public void getPostDetail(String postId, ActionCallbackListener<Post> actionCallbackListener) {
        // Sends post_id alone and reads Post.
        post(Constant.POST_DETAIL, Post.class, actionCallbackListener, "post_id", postId);
    }

    @Override
    public void postLike(boolean isVoted, String postId, ActionCallbackListener<Post> actionCallbackListener) {
        // isVoted picks the endpoint: true posts USER_LIKE_DEL and false posts USER_LIKE_ADD. Both
        // send only post_id.
        post(isVoted ? Constant.USER_LIKE_DEL : Constant.USER_LIKE_ADD, Post.class, actionCallbackListener, "post_id", postId);
    }

    /**
     * Trace: a post whose is_like is 1 gives isVoted false, so USER_LIKE_ADD is posted; is_like 0,
     * or any value other than 1, posts USER_LIKE_DEL.
     */
    @Override
    public void postLike(Post post, ActionCallbackListener<Post> actionCallbackListener) {
        // Callers flip is_like before the call: it holds the state asked for.
        postLike(post.getIs_like() != 1, post.getPost_id(), actionCallbackListener);
    }

    @Override
    public void getLikeUsers(String page, String size, String groupId, ActionCallbackListener<UserList> actionCallbackListener) {
        // Lists users by group_id with page and size as Strings. The overload below keys by
        // post_id instead.
        post(Constant.LIKE_USERS, UserList.class, actionCallbackListener, "page", page, "size", size, "group_id", groupId);
    }

    @Override
    public void getLikeUsers(String postId, String page, ActionCallbackListener<UserList> actionCallbackListener) {
        post(Constant.LIKE_USERS, UserList.class, actionCallbackListener, "post_id", postId, "page", page);
    }

    @Override
    public void getVoteUsers(String voteId, int page, int pageSize, ActionCallbackListener<UserList> actionCallbackListener) {
        // page and pageSize are ints and always sent with vote_id.
        post(Constant.VOTE_USERS, UserList.class, actionCallbackListener, "vote_id", voteId, "page", page, "page_size", pageSize);
    }

    @Override
    public void vote(String postId, String voteIds, ActionCallbackListener<Post> actionCallbackListener) {
        // voteIds is one String, so several choices are joined by the caller before the call.
        post(Constant.VOTE, Post.class, actionCallbackListener, "post_id", postId, "vote_ids", voteIds);
    }

    @Override
    public void postCollect(boolean isCollected, String postId, ActionCallbackListener<Post> actionCallbackListener) {
        // Same rule as postLike: true posts USER_FAVORITE_DEL and false posts USER_FAVORITE_ADD,
        // each with post_id alone.
        post(isCollected ? Constant.USER_FAVORITE_DEL : Constant.USER_FAVORITE_ADD, Post.class, actionCallbackListener, "post_id", postId);
    }

    /**
     * Trace: is_favorite 1 posts USER_FAVORITE_ADD, and any other value posts USER_FAVORITE_DEL.
     */
    @Override
    public void postCollect(Post post, ActionCallbackListener<Post> actionCallbackListener) {
        // Callers flip is_favorite before the call: it holds the state asked for.
        postCollect(post.getIs_favorite() != 1, post.getPost_id(), actionCallbackListener);
    }

    @Override
    public void getCommentDetail(String commentId, ActionCallbackListener<Comment> actionCallbackListener) {
        // Sends comment_id alone and reads Comment.
        post(Constant.COMMENT_DETAIL, Comment.class, actionCallbackListener, "comment_id", commentId);
    }

    @Override
    public void getCommentList(String postId, ActionCallbackListener<CommentList> actionCallbackListener) {
        // The getCommentList overloads share COMMENT_LIST and CommentList; this one sends post_id
        // alone.
        post(Constant.COMMENT_LIST, CommentList.class, actionCallbackListener, "post_id", postId);
    }

    @Override
    public void getCommentList(String postId, String autoId, ActionCallbackListener<CommentList> actionCallbackListener) {
        // autoId is a String here, so a null value sends what the one-argument overload sends.
        post(Constant.COMMENT_LIST, CommentList.class, actionCallbackListener, "post_id", postId, "auto_id", autoId);
    }

    @Override
    public void getCommentList(String postId, String page, String pageSize, ActionCallbackListener<CommentList> actionCallbackListener) {
        // Pages by page and page_size, both Strings and both optional.
        post(Constant.COMMENT_LIST, CommentList.class, actionCallbackListener, "post_id", postId, "page", page, "page_size", pageSize);
    }

    @Override
    public void addReply(String postId, String content, String commentUserId, String commentName, String parentId, String fileId, String fileServer, String atUsers, boolean isPublic, String addCal, String addCollect, String type, String typeParams, ActionCallbackListener<Comment> actionCallbackListener) {
        // isPublic is the only primitive and is always sent; every other field is an optional
        // String.
        post(Constant.REPLY_ADD, Comment.class, actionCallbackListener, "post_id", postId, "content", content, "comment_user_id", commentUserId, "comment_name", commentName, "parent_id", parentId, "file_id", fileId, "file_server", fileServer, "at_users", atUsers, "is_public", isPublic, "add_cal", addCal, "add_collect", addCollect, "type", type, "type_params", typeParams);
    }

    @Override
    public void addReply(String postId, String commentId, String message, String postType, String atUsers, String atGroups, String files, boolean addCenter, String centerId, String isReshared, String shareType, String groupId, ActionCallbackListener<Comment> actionCallbackListener) {
        // addCenter is always sent as true or false; the remaining Strings are dropped when null.
        post(Constant.REPLY_ADD, Comment.class, actionCallbackListener, "post_id", postId, "comment_id", commentId, "message", message, "post_type", postType, "at_users", atUsers, "at_groups", atGroups, "files", files, "add_center", addCenter, "center_id", centerId, "is_reshared", isReshared, "share_type", shareType, "group_id", groupId);
    }

    @Override
    public void delReply(String commentId, ActionCallbackListener<Comment> actionCallbackListener) {
        // Sends comment_id alone.
        post(Constant.REPLY_DEL, Comment.class, actionCallbackListener, "comment_id", commentId);
    }

    @Override
    public void getMobileDetail(String userId, ActionCallbackListener<CompUserDetail> actionCallbackListener) {
        // Sends user_id alone and reads CompUserDetail, the same model as getUserDetail.
        post(Constant.MOBILE_DETAIL, CompUserDetail.class, actionCallbackListener, "user_id", userId);
    }

    @Override
    public void getUserDetail(ActionCallbackListener<CompUserDetail> actionCallbackListener) {
        // The argument-free getUserDetail sends nothing but the token.
        post(Constant.GET_USER_DETAIL, CompUserDetail.class, actionCallbackListener);
    }

    @Override
    public void getUserDetail(String userId, ActionCallbackListener<CompUserDetail> actionCallbackListener) {
        // A null userId sends what the argument-free overload sends.
        post(Constant.GET_USER_DETAIL, CompUserDetail.class, actionCallbackListener, "user_id", userId);
    }

    @Override
    public void getUserDetail(String mobile, String networkId, ActionCallbackListener<CompUserDetail> actionCallbackListener) {
        // Looks up by mobile and network_id; either is dropped when null.
        post(Constant.GET_USER_DETAIL, CompUserDetail.class, actionCallbackListener, "mobile", mobile, "network_id", networkId);
    }

    @Override
    public void editUser(int field, String value, ActionCallbackListener<UserDetail> actionCallbackListener) {
        // field is an int sent as decimal text, and value goes as given.
        post(Constant.USER_EDIT, UserDetail.class, actionCallbackListener, "field", field, "value", value);
    }

    @Override
    public void editAvatar(String fileId, ActionCallbackListener<UserAvatar> actionCallbackListener) {
        // The two editAvatar overloads share AVATAR_EDIT and its tag but send different fields:
        // file_id here, login_name and url below.
        post(Constant.AVATAR_EDIT, UserAvatar.class, actionCallbackListener, "file_id", fileId);
    }

    @Override
    public void editAvatar(String loginName, String url, ActionCallbackListener<UserAvatar> actionCallbackListener) {
        // Both fields are optional Strings.
        post(Constant.AVATAR_EDIT, UserAvatar.class, actionCallbackListener, "login_name", loginName, "url", url);
    }

    @Override
    public void editUser(String firstName, String lastName, String sex, String birthDay, String telephone, String email, String address, String qq, String weixin, String signature, String job, ActionCallbackListener<UserDetail> actionCallbackListener) {
        // Every field is an optional String, so one call can update any subset of the profile.
        post(Constant.USER_EDIT, UserDetail.class, actionCallbackListener, "first_name", firstName, "last_name", lastName, "sex", sex, "birth_day", birthDay, "telephone", telephone, "email", email, "address", address, "qq", qq, "weixin", weixin, "signature", signature, "job", job);
    }

    @Override
    public void projectList(ActionCallbackListener<ProjectList> actionCallbackListener) {
        // projectList posts to FOLDER_LIST, so cancelRequest for it takes that constant.
        post(Constant.FOLDER_LIST, ProjectList.class, actionCallbackListener);
    }

    @Override
    public void projectList(int type, ActionCallbackListener<ProjectList> actionCallbackListener) {
        // type is an int and always sent.
        post(Constant.FOLDER_LIST, ProjectList.class, actionCallbackListener, "type", type);
    }

    @Override
    public void projectCreate(String name, String chargeUserId, String memberIds, String importance, String stageNames, ActionCallbackListener<Project> actionCallbackListener) {
        // memberIds and stageNames are single Strings, each joined by the caller.
        post(Constant.FOLDER_CREATE, Project.class, actionCallbackListener, "name", name, "charge_user_id", chargeUserId, "member_ids", memberIds, "importance", importance, "stage_names", stageNames);
    }

    @Override
    public void projectDetail(String folderId, ActionCallbackListener<Project> actionCallbackListener) {
        // Sends folder_id alone and reads Project.
        post(Constant.FOLDER_DETAIL, Project.class, actionCallbackListener, "folder_id", folderId);
    }

    @Override
    public void projectEdit(String folderId, String name, String chargeUserId, String memberIds, String importance, ActionCallbackListener<Project> actionCallbackListener) {
        // Posts to PROJECT_EDIT; the choice-based projectEdit below goes to the archive, delete or
        // quit endpoints instead.
        post(Constant.PROJECT_EDIT, Project.class, actionCallbackListener, "folder_id", folderId, "name", name, "charge_user_id", chargeUserId, "member_ids", memberIds, "importance", importance);
    }

    @Override
    public void projectEdit(int choice, String folderId, String value, ActionCallbackListener<Project> actionCallbackListener) {
        // choice 0 archive (value is_archive), 1 delete (value del_task), 2 quit
        String[] urls = {Constant.PROJECT_ARCHIVE, Constant.PROJECT_DEL, Constant.PROJECT_QUIT};
        // Example: choice 0 with value v posts PROJECT_ARCHIVE with folder_id and is_archive=v,
        // and choice 1 posts PROJECT_DEL with del_task=v. Every choice other than 0 names its
        // value del_task, so a null value for choice 2 leaves it out. A choice outside 0 to 2
        // throws ArrayIndexOutOfBoundsException before anything is sent.
        post(urls[choice], Project.class, actionCallbackListener, "folder_id", folderId, choice == 0 ? "is_archive" : "del_task", value);
    }

    @Override
    public void projectQuit(String projectId, ActionCallbackListener<Project> actionCallbackListener) {
        // Sends project_id as its only field.
        post(Constant.PROJECT_QUIT, Project.class, actionCallbackListener, "project_id", projectId);
    }

    @Override
    public void projectDel(String folderId, String delTask, ActionCallbackListener<Project> actionCallbackListener) {
        // projectDel(f, d) sends exactly what projectEdit(1, f, d) sends.
        post(Constant.PROJECT_DEL, Project.class, actionCallbackListener, "folder_id", folderId, "del_task", delTask);
    }

    @Override
    public void projectArchive(String folderId, String isArchive, ActionCallbackListener<Project> actionCallbackListener) {
        // projectArchive(f, a) sends exactly what projectEdit(0, f, a) sends.
        post(Constant.PROJECT_ARCHIVE, Project.class, actionCallbackListener, "folder_id", folderId, "is_archive", isArchive);
    }

    @Override
    public void projectTaskList(String folderId, ActionCallbackListener<StageList> actionCallbackListener) {
        // The two projectTaskList overloads key differently, by folder_id here and by project_id
        // with limit below; both read StageList.
        post(Constant.FOLDER_TASK_LIST, StageList.class, actionCallbackListener, "folder_id", folderId);
    }

    @Override
    public void projectTaskList(String projectId, String limit, ActionCallbackListener<StageList> actionCallbackListener) {
        post(Constant.FOLDER_TASK_LIST, StageList.class, actionCallbackListener, "project_id", projectId, "limit", limit);
    }

    @Override
    public void stageCreate(String folderId, String stageName, String stageId, String type, ActionCallbackListener<Stage> actionCallbackListener) {
        // stageId and type are optional Strings; null leaves them out of the form.
        post(Constant.STAGE_CREATE, Stage.class, actionCallbackListener, "folder_id", folderId, "stage_name", stageName, "stage_id", stageId, "type", type);
    }

    @Override
    public void stageEditName(String stageId, String stageName, ActionCallbackListener<Stage> actionCallbackListener) {
        // Sends stage_id and stage_name; stageMove and stageDel below reuse stage_id with their
        // own endpoints.
        post(Constant.STAGE_EDIT_NAME, Stage.class, actionCallbackListener, "stage_id", stageId, "stage_name", stageName);
    }

    @Override
    public void stageMove(String stageId, String type, ActionCallbackListener<Stage> actionCallbackListener) {
        post(Constant.STAGE_MOVE, Stage.class, actionCallbackListener, "stage_id", stageId, "type", type);
    }

    @Override
    public void stageDel(String stageId, ActionCallbackListener<Stage> actionCallbackListener) {
        post(Constant.STAGE_DEL, Stage.class, actionCallbackListener, "stage_id", stageId);
    }

    @Override
    public void taskCreate(String name, String summary, String deadline, String chargeUserId, String memberIds, String parentId, String importance, ActionCallbackListener<Task> actionCallbackListener) {
        // Every field is a String and can be left out with null.
        post(Constant.TASK_CREATE, Task.class, actionCallbackListener, "name", name, "summary", summary, "deadline", deadline, "charge_user_id", chargeUserId, "member_ids", memberIds, "parent_id", parentId, "importance", importance);
    }

    @Override
    public void taskCreate(String name, String summary, String deadline, String chargeUserId, String memberIds, String parentId, String folderId, String stageId, boolean lockStatus, String fileIds, String centerId, String importance, boolean isPost, String range, String groupIds, ActionCallbackListener<Task> actionCallbackListener) {
        // lockStatus and isPost are booleans, so lock_status and is_post are always sent as true
        // or false.
        post(Constant.TASK_CREATE, Task.class, actionCallbackListener, "name", name, "summary", summary, "deadline", deadline, "charge_user_id", chargeUserId, "member_ids", memberIds, "parent_id", parentId, "folder_id", folderId, "stage_id", stageId, "lock_status", lockStatus, "file_ids", fileIds, "center_id", centerId, "importance", importance, "is_post", isPost, "range", range, "group_ids", groupIds);
    }

    @Override
    public void taskList(int type, int complete, int page, String importance, ActionCallbackListener<TaskList> actionCallbackListener) {
        // type, complete and page are ints and always sent; importance is optional.
        post(Constant.TASK_LIST, TaskList.class, actionCallbackListener, "type", type, "complete", complete, "page", page, "importance", importance);
    }

    @Override
    public void taskList(int page, int size, int state, ActionCallbackListener<TaskList> actionCallbackListener) {
        // All three ints are always sent.
        post(Constant.TASK_LIST, TaskList.class, actionCallbackListener, "page", page, "size", size, "state", state);
    }

    @Override
    public void taskDetail(String taskId, ActionCallbackListener<Task> actionCallbackListener) {
        // Sends task_id alone and reads Task.
        post(Constant.TASK_DETAIL, Task.class, actionCallbackListener, "task_id", taskId);
    }

    @Override
    public void taskEditCharge(String taskId, String userId, ActionCallbackListener<Task> actionCallbackListener) {
        // Replaces the task's charge user with user_id.
        post(Constant.TASK_CHARGE_USER_EDIT, Task.class, actionCallbackListener, "task_id", taskId, "user_id", userId);
    }

    @Override
    public void taskAddMember(String taskId, String memberIds, ActionCallbackListener<TaskIdList> actionCallbackListener) {
        // The answer is read into TaskIdList rather than Task.
        post(Constant.TASK_ADD_MEMBER, TaskIdList.class, actionCallbackListener, "task_id", taskId, "member_ids", memberIds);
    }

    @Override
    public void taskDelMember(String taskId, String userId, ActionCallbackListener<Task> actionCallbackListener) {
        post(Constant.TASK_DEL_MEMBER, Task.class, actionCallbackListener, "task_id", taskId, "user_id", userId);
    }

    @Override
    public void taskJoin(String taskId, String type, ActionCallbackListener<Task> actionCallbackListener) {
        // A null type sends exactly what the one-argument taskJoin sends.
        post(Constant.TASK_JOIN, Task.class, actionCallbackListener, "task_id", taskId, "type", type);
    }

    @Override
    public void taskJoin(String taskId, ActionCallbackListener<Task> actionCallbackListener) {
        post(Constant.TASK_JOIN, Task.class, actionCallbackListener, "task_id", taskId);
    }

    @Override
    public void taskImportanceEdit(String taskId, String importance, ActionCallbackListener<Task> actionCallbackListener) {
        // taskImportanceEdit(t, i) sends exactly what taskEdit(6, t, i) sends.
        post(Constant.TASK_IMPORTANCE_EDIT, Task.class, actionCallbackListener, "task_id", taskId, "importance", importance);
    }

    @Override
    public void taskDeadlineEdit(String taskId, String deadline, ActionCallbackListener<Task> actionCallbackListener) {
        // taskDeadlineEdit(t, d) sends exactly what taskEdit(3, t, d) sends.
        post(Constant.TASK_DEADLINE_EDIT, Task.class, actionCallbackListener, "task_id", taskId, "deadline", deadline);
    }

    @Override
    public void taskStageEdit(String taskId, String stageId, ActionCallbackListener<Task> actionCallbackListener) {
        post(Constant.TASK_STAGE_EDIT, Task.class, actionCallbackListener, "task_id", taskId, "stage_id", stageId);
    }

    @Override
    public void taskLockEdit(String taskId, String lockStatus, ActionCallbackListener<TaskList> actionCallbackListener) {
        // The answer is read into TaskList here, while taskEdit with choice 2 reads Task from the
        // same URL.
        post(Constant.TASK_LOCK_EDIT, TaskList.class, actionCallbackListener, "task_id", taskId, "lock_status", lockStatus);
    }

    @Override
    public void taskNameEdit(String taskId, String taskName, ActionCallbackListener<Task> actionCallbackListener) {
        // Sends the new name as task_name.
        post(Constant.TASK_NAME_EDIT, Task.class, actionCallbackListener, "task_id", taskId, "task_name", taskName);
    }

    @Override
    public void taskDescEdit(String taskId, String content, ActionCallbackListener<Task> actionCallbackListener) {
        // Sends the description as content.
        post(Constant.TASK_DESC_EDIT, Task.class, actionCallbackListener, "task_id", taskId, "content", content);
    }

    @Override
    public void taskProjectEdit(String taskId, String folderId, ActionCallbackListener<TaskList> actionCallbackListener) {
        // The answer is read into TaskList.
        post(Constant.TASK_FOLDER_EDIT, TaskList.class, actionCallbackListener, "task_id", taskId, "folder_id", folderId);
    }

    @Override
    public void taskParentEdit(String taskId, String pid, ActionCallbackListener<Task> actionCallbackListener) {
        // The new parent goes under the key pid.
        post(Constant.TASK_PARENT_EDIT, Task.class, actionCallbackListener, "task_id", taskId, "pid", pid);
    }

    @Override
    public void taskComplete(String taskId, String type, String children, ActionCallbackListener<TaskList> actionCallbackListener) {
        // type and children are optional Strings sent as given.
        post(Constant.TASK_COMPLETE, TaskList.class, actionCallbackListener, "task_id", taskId, "type", type, "children", children);
    }

    @Override
    public void taskDel(String taskId, ActionCallbackListener<Task> actionCallbackListener) {
        // taskDel(t) sends exactly what taskEdit(7, t, null) sends.
        post(Constant.TASK_DEL, Task.class, actionCallbackListener, "task_id", taskId);
    }

    @Override
    public void taskTopic(String taskId, int pageSize, int autoId, int direction, ActionCallbackListener<TopicList> actionCallbackListener) {
        // pageSize, autoId and direction are ints and always sent.
        post(Constant.TASK_TOPIC, TopicList.class, actionCallbackListener, "task_id", taskId, "page_size", pageSize, "auto_id", autoId, "direction", direction);
    }

    @Override
    public void taskTopic(String taskId, String page, int size, String timestamp, String order, String orderBy, int allCotent, int extractTopic, ActionCallbackListener<TopicList> actionCallbackListener) {
        // size, allCotent and extractTopic are ints and always sent; the String fields drop out
        // when null.
        post(Constant.TASK_TOPIC, TopicList.class, actionCallbackListener, "task_id", taskId, "page", page, "size", size, "timestamp", timestamp, "order", order, "order_by", orderBy, "all_cotent", allCotent, "extract_topic", extractTopic);
    }

    @Override
    public void taskAddTopic(String taskId, String message, String replyId, String topicType, String atUser, String atGroup, String fileIds, String centerId, ActionCallbackListener<Topic> actionCallbackListener) {
        // The three taskAddTopic overloads share TASK_TOPIC_SEND and Topic but send different
        // field sets.
        post(Constant.TASK_TOPIC_SEND, Topic.class, actionCallbackListener, "task_id", taskId, "message", message, "reply_id", replyId, "topic_type", topicType, "at_user", atUser, "at_group", atGroup, "file_ids", fileIds, "center_id", centerId);
    }

    @Override
    public void taskAddTopic(String taskId, String type, String content, String pid, String atTags, String replyId, String replyContent, String source, String destination, ActionCallbackListener<Topic> actionCallbackListener) {
        // Uses content, pid and at_tags instead of the message and at_user fields of the other two
        // overloads.
        post(Constant.TASK_TOPIC_SEND, Topic.class, actionCallbackListener, "task_id", taskId, "type", type, "content", content, "pid", pid, "at_tags", atTags, "reply_id", replyId, "reply_content", replyContent, "source", source, "destination", destination);
    }

    @Override
    public void taskAddTopic(String taskId, String message, String replyId, String topicType, String atUser, String atGroup, String fileIds, boolean isCopy, String centerId, ActionCallbackListener<Topic> actionCallbackListener) {
        // Like the first overload plus is_copy, always sent as true or false.
        post(Constant.TASK_TOPIC_SEND, Topic.class, actionCallbackListener, "task_id", taskId, "message", message, "reply_id", replyId, "topic_type", topicType, "at_user", atUser, "at_group", atGroup, "file_ids", fileIds, "is_copy", isCopy, "center_id", centerId);
    }

    @Override
    public void taskDelTopic(String topicId, ActionCallbackListener<Topic> actionCallbackListener) {
        // Sends topic_id alone.
        post(Constant.TASK_TOPIC_DEL, Topic.class, actionCallbackListener, "topic_id", topicId);
    }

    @Override
    public void taskDiscussRemind(String taskId, String isRemind, ActionCallbackListener<Task> actionCallbackListener) {
        // taskDiscussRemind(t, r) sends exactly what taskEdit(5, t, r) sends.
        post(Constant.TASK_DISCUSS_REMIND, Task.class, actionCallbackListener, "task_id", taskId, "is_remind", isRemind);
    }

    @Override
    public void taskFiles(String taskId, String page, String perPage, ActionCallbackListener<FileList> actionCallbackListener) {
        // page and perPage are Strings, so either can be left out.
        post(Constant.TASK_FILES, FileList.class, actionCallbackListener, "task_id", taskId, "page", page, "per_page", perPage);
    }

    @Override
    public void todoList(String filterType, ActionCallbackListener<TodoList> actionCallbackListener) {
        // A null filterType sends the token alone.
        post(Constant.TODO_LIST, TodoList.class, actionCallbackListener, "filter_type", filterType);
    }

    @Override
    public void todoEdit(String todoId, String status, String reason, String opType, ActionCallbackListener<ToDoDetail> actionCallbackListener) {
        // status, reason and opType are optional Strings.
        post(Constant.TODO_EDIT, ToDoDetail.class, actionCallbackListener, "todo_id", todoId, "status", status, "reason", reason, "op_type", opType);
    }

    @Override
    public void todoDetail(String todoId, ActionCallbackListener<ToDoDetail> actionCallbackListener) {
        post(Constant.TODO_DETAIL, ToDoDetail.class, actionCallbackListener, "todo_id", todoId);
    }

    @Override
    public void getTodoStatis(ActionCallbackListener<TodoStatis> actionCallbackListener) {
        post(Constant.TODO_STATIS, TodoStatis.class, actionCallbackListener);
    }

    @Override
    public void appList(String type, ActionCallbackListener<AppList> actionCallbackListener) {
        // Sends type alone; null leaves only the token.
        post(Constant.APP_LIST, AppList.class, actionCallbackListener, "type", type);
    }

    @Override
    public void linkProjectList(String keyword, int page, ActionCallbackListener<ProjectList> actionCallbackListener) {
        // page is an int and always sent, and keyword is optional.
        post(Constant.LINK_FOLDER_LIST, ProjectList.class, actionCallbackListener, "keyword", keyword, "page", page);
    }

    @Override
    public void linkProjectList(String userId, String userType, String projectId, ActionCallbackListener<ProjectList> actionCallbackListener) {
        // Same endpoint as above with user and project filters, all optional.
        post(Constant.LINK_FOLDER_LIST, ProjectList.class, actionCallbackListener, "user_id", userId, "user_type", userType, "project_id", projectId);
    }

    @Override
    public void linkTaskList(String taskId, String keyword, int page, ActionCallbackListener<TaskList> actionCallbackListener) {
        // page is always sent; taskId and keyword are optional.
        post(Constant.LINK_TASK_LIST, TaskList.class, actionCallbackListener, "task_id", taskId, "keyword", keyword, "page", page);
    }

    @Override
    public void linkTaskList(String userId, String userType, String taskId, String projectId, ActionCallbackListener<TaskList> actionCallbackListener) {
        // All four filters are optional Strings.
        post(Constant.LINK_TASK_LIST, TaskList.class, actionCallbackListener, "user_id", userId, "user_type", userType, "task_id", taskId, "project_id", projectId);
    }

    @Override
    public void getCollectFolder(String parentId, String append, ActionCallbackListener<FolderList> actionCallbackListener) {
        // Both getCollectFolder overloads post to KC_LIST_LIKE, the same URL as getFolderList with
        // listType 1, so they share its cancel tag.
        post(Constant.KC_LIST_LIKE, FolderList.class, actionCallbackListener, "parent_id", parentId, "append", append);
    }

    @Override
    public void getCollectFolder(String aimType, String isStoreDirectory, String targetId, String keyword, String type, String filterStatus, String createUser, ActionCallbackListener<FolderList> actionCallbackListener) {
        // All seven fields are optional Strings.
        post(Constant.KC_LIST_LIKE, FolderList.class, actionCallbackListener, "aim_type", aimType, "is_store_directory", isStoreDirectory, "target_id", targetId, "keyword", keyword, "type", type, "filter_status", filterStatus, "create_user", createUser);
    }

    @Override
    public void getFolderList(int listType, String archiveId, String folderId, String keyword, int page, ActionCallbackListener<FolderList> actionCallbackListener) {
        String[] urls = {Constant.KC_LIST, Constant.KC_LIST_LIKE, Constant.KC_LIST_RECENT};
        // listType indexes the three URLs in order: 0 KC_LIST, 1 KC_LIST_LIKE, 2 KC_LIST_RECENT,
        // each with the same four fields. Any other value throws ArrayIndexOutOfBoundsException
        // before a request exists. page is an int and always sent.
        post(urls[listType], FolderList.class, actionCallbackListener, "archive_id", archiveId, "folder_id", folderId, "keyword", keyword, "page", page);
    }

    @Override
    public void getFolderList(int targetId, String isQueryFile, String stencilMark, String wishFirst, String isAsc, ActionCallbackListener<FolderList> actionCallbackListener) {
        // targetId is an int here and always sent; the String overloads below can drop it with
        // null.
        post(Constant.KC_LIST, FolderList.class, actionCallbackListener, "target_id", targetId, "is_query_file", isQueryFile, "stencil_mark", stencilMark, "wish_first", wishFirst, "is_asc", isAsc);
    }

    @Override
    public void getFolderList(String targetId, String isQueryFile, String stencilMark, int pageSize, ActionCallbackListener<FolderList> actionCallbackListener) {
        // pageSize is an int and always sent.
        post(Constant.KC_LIST, FolderList.class, actionCallbackListener, "target_id", targetId, "is_query_file", isQueryFile, "stencil_mark", stencilMark, "page_size", pageSize);
    }

    @Override
    public void getFolderList(String targetId, String isQueryFile, String stencilMark, String defaultFolderId, ActionCallbackListener<FolderList> actionCallbackListener) {
        // Adds default_folder_id to the three shared fields.
        post(Constant.KC_LIST, FolderList.class, actionCallbackListener, "target_id", targetId, "is_query_file", isQueryFile, "stencil_mark", stencilMark, "default_folder_id", defaultFolderId);
    }

    @Override
    public void getFolderList(String targetId, String isQueryFile, String stencilMark, String defaultFolderId, String frontWork, String sort, String fileNameMax, String folderNumMax, String folderPage, ActionCallbackListener<FolderList> actionCallbackListener) {
        // Every field is an optional String.
        post(Constant.KC_LIST, FolderList.class, actionCallbackListener, "target_id", targetId, "is_query_file", isQueryFile, "stencil_mark", stencilMark, "default_folder_id", defaultFolderId, "front_work", frontWork, "sort", sort, "file_name_max", fileNameMax, "folder_num_max", folderNumMax, "folder_page", folderPage);
    }

    @Override
    public void getRecentFolder(String page, String groupId, ActionCallbackListener<FolderList> actionCallbackListener) {
        // Both getRecentFolder overloads post to KC_LIST_RECENT, as getFolderList with listType 2
        // does.
        post(Constant.KC_LIST_RECENT, FolderList.class, actionCallbackListener, "page", page, "group_id", groupId);
    }

    @Override
    public void getRecentFolder(String page, String size, String aimType, String filterStatus, String type, String createUser, String orderBy, ActionCallbackListener<FolderList> actionCallbackListener) {
        // All seven fields are optional Strings.
        post(Constant.KC_LIST_RECENT, FolderList.class, actionCallbackListener, "page", page, "size", size, "aim_type", aimType, "filter_status", filterStatus, "type", type, "create_user", createUser, "order_by", orderBy);
    }

    @Override
    public void collectFolder(boolean isCollected, String kcId, ActionCallbackListener<Folder> actionCallbackListener) {
        // true posts KC_LIKE and false posts KC_UNLIKE, each with kc_id alone.
        post(isCollected ? Constant.KC_LIKE : Constant.KC_UNLIKE, Folder.class, actionCallbackListener, "kc_id", kcId);
    }

    @Override
    public void editFolderProperty(String kcId, String allowDown, String allowEdit, String allowHistroy, String shareType, ActionCallbackListener<Folder> actionCallbackListener) {
        // Each permission is a String sent as given; null leaves that permission out of the form.
        post(Constant.KC_PROPERTY_EDIT, Folder.class, actionCallbackListener, "kc_id", kcId, "allow_down", allowDown, "allow_edit", allowEdit, "allow_histroy", allowHistroy, "share_type", shareType);
    }

    @Override
    public void getFolderProperty(String kcId, ActionCallbackListener<Folder> actionCallbackListener) {
        // Sends kc_id alone and reads Folder.
        post(Constant.KC_PROPERTY, Folder.class, actionCallbackListener, "kc_id", kcId);
    }

    @Override
    public void renameFile(String kcId, String kcName, ActionCallbackListener<Folder> actionCallbackListener) {
        // Sends the new name as kc_name.
        post(Constant.KC_RENAME, Folder.class, actionCallbackListener, "kc_id", kcId, "kc_name", kcName);
    }

    @Override
    public void copyFile(String kcId, String archiveId, String folderId, ActionCallbackListener<Folder> actionCallbackListener) {
        // archiveId and folderId name the destination; either is dropped when null.
        post(Constant.KC_COPY, Folder.class, actionCallbackListener, "kc_id", kcId, "archive_id", archiveId, "folder_id", folderId);
    }

    @Override
    public void groupDetail(String groupId, ActionCallbackListener<Group> actionCallbackListener) {
        // Sends group_id alone and reads Group.
        post(Constant.GROUP_DETAIL, Group.class, actionCallbackListener, "group_id", groupId);
    }

    @Override
    public void groupEdit(String groupId, String groupName, String scope, String audit, String tags, String notifyAll, String defaultPublic, ActionCallbackListener<Group> actionCallbackListener) {
        // All settings are optional Strings, so one call can change any subset.
        post(Constant.GROUP_EDIT, Group.class, actionCallbackListener, "group_id", groupId, "group_name", groupName, "scope", scope, "audit", audit, "tags", tags, "notify_all", notifyAll, "default_public", defaultPublic);
    }

    @Override
    public void groupEdit(String groupId, String groupName, String about, boolean hidden, ActionCallbackListener<Group> actionCallbackListener) {
        // hidden becomes 1 or 0 before params sees it, so is_hidden goes as 1 or 0 rather than as
        // true or false.
        post(Constant.GROUP_EDIT, Group.class, actionCallbackListener, "group_id", groupId, "group_name", groupName, "about", about, "is_hidden", hidden ? 1 : 0);
    }

    @Override
    public void groupEditStatus(String groupId, String status, ActionCallbackListener<GroupList> actionCallbackListener) {
        // The answer is read into GroupList.
        post(Constant.GROUP_EDIT_STATUS, GroupList.class, actionCallbackListener, "group_id", groupId, "status", status);
    }

    @Override
    public void groupEditUsers(String groupId, String userIds, int operation, ActionCallbackListener<Group> actionCallbackListener) {
        // operation is an int and always sent with the joined userIds.
        post(Constant.GROUP_EDIT_USER, Group.class, actionCallbackListener, "group_id", groupId, "user_ids", userIds, "operation", operation);
    }

    @Override
    public void closeGroup(String groupId, ActionCallbackListener<GroupList> actionCallbackListener) {
        // Posts to GROUP_EDIT_STATUS with group_id alone and no status field; it shares the cancel
        // tag with groupEditStatus.
        post(Constant.GROUP_EDIT_STATUS, GroupList.class, actionCallbackListener, "group_id", groupId);
    }

    @Override
    public void exitGroup(String groupId, ActionCallbackListener<Group> actionCallbackListener) {
        // Posts to GROUP_EDIT_USER with group_id alone; it shares the cancel tag with
        // groupEditUsers.
        post(Constant.GROUP_EDIT_USER, Group.class, actionCallbackListener, "group_id", groupId);
    }

    @Override
    public void handOverGroup(String groupId, String newOwner, String userList, String result, ActionCallbackListener<Group> actionCallbackListener) {
        // All three handover fields are optional Strings.
        post(Constant.HANDOVER_GROUP, Group.class, actionCallbackListener, "group_id", groupId, "new_owner", newOwner, "user_list", userList, "result", result);
    }

    @Override
    public void groupUsers(String groupId, int page, ActionCallbackListener<GroupUserList> actionCallbackListener) {
        // page is an int and always sent.
        post(Constant.GROUP_USERS, GroupUserList.class, actionCallbackListener, "group_id", groupId, "page", page);
    }

    @Override
    public void groupUsers(String groupId, String userType, String filterType, String searchCache, ActionCallbackListener<GroupUserList> actionCallbackListener) {
        // The filters are optional Strings.
        post(Constant.GROUP_USERS, GroupUserList.class, actionCallbackListener, "group_id", groupId, "user_type", userType, "filter_type", filterType, "search_cache", searchCache);
    }

    @Override
    public void groupApply(String groupId, ActionCallbackListener<Group> actionCallbackListener) {
        post(Constant.GROUP_APPLY, Group.class, actionCallbackListener, "group_id", groupId);
    }

    @Override
    public void kcJoin(String archiveId, String folderId, String fileId, ActionCallbackListener<LFile> actionCallbackListener) {
        // Reads LFile from the archive, folder and file ids.
        post(Constant.KC_JOIN, LFile.class, actionCallbackListener, "archive_id", archiveId, "folder_id", folderId, "file_id", fileId);
    }

    @Override
    public void calToMemberType(String calendarId, String memberType, String reason, String onceAll, ActionCallbackListener<Schedule> actionCallbackListener) {
        // onceAll is a String passed through as given.
        post(Constant.CAL_TO_MEMBER_TYPE, Schedule.class, actionCallbackListener, "calendar_id", calendarId, "member_type", memberType, "reason", reason, "once_all", onceAll);
    }

    @Override
    public void myCal(String beginTime, String endTime, ActionCallbackListener<ScheduleList> actionCallbackListener) {
        // The two myCal overloads share CAL_MY; a null userId and type make the second send what
        // the first does.
        post(Constant.CAL_MY, ScheduleList.class, actionCallbackListener, "begin_time", beginTime, "end_time", endTime);
    }

    @Override
    public void myCal(String beginTime, String endTime, String userId, String type, ActionCallbackListener<ScheduleList> actionCallbackListener) {
        post(Constant.CAL_MY, ScheduleList.class, actionCallbackListener, "begin_time", beginTime, "end_time", endTime, "user_id", userId, "type", type);
    }

    @Override
    public void calDetail(String calendarId, ActionCallbackListener<Schedule> actionCallbackListener) {
        // Sends calendar_id alone and reads Schedule.
        post(Constant.CAL_DETAIL, Schedule.class, actionCallbackListener, "calendar_id", calendarId);
    }

    @Override
    public void calEditTime(String scheduleId, String remark, String nSchedule, String fileId, String fileToken, ActionCallbackListener<Schedule> actionCallbackListener) {
        // The two calEditTime overloads share a URL but send disjoint field sets: this one keys by
        // schedule_id.
        post(Constant.CAL_EDIT_TIME, Schedule.class, actionCallbackListener, "schedule_id", scheduleId, "remark", remark, "n_schedule", nSchedule, "file_id", fileId, "file_token", fileToken);
    }

    @Override
    public void calEditTime(String calendarId, String startTime, String endTime, boolean isAllday, boolean confirmAgain, ActionCallbackListener<Schedule> actionCallbackListener) {
        // isAllday and confirmAgain are always sent as true or false.
        post(Constant.CAL_EDIT_TIME, Schedule.class, actionCallbackListener, "calendar_id", calendarId, "start_time", startTime, "end_time", endTime, "is_allday", isAllday, "confirm_again", confirmAgain);
    }

    @Override
    public void calSetRemind(String calendarId, String remindType, String remindTime, String onceAll, ActionCallbackListener<Schedule> actionCallbackListener) {
        // remindType and remindTime are optional Strings.
        post(Constant.CAL_SET_REMIND, Schedule.class, actionCallbackListener, "calendar_id", calendarId, "remind_type", remindType, "remind_time", remindTime, "once_all", onceAll);
    }

    @Override
    public void calAddMember(String calendarId, String attendees, String notifies, String onceAll, ActionCallbackListener<Schedule> actionCallbackListener) {
        // attendees and notifies are joined Strings.
        post(Constant.CAL_ADD_MEMBER, Schedule.class, actionCallbackListener, "calendar_id", calendarId, "attendees", attendees, "notifies", notifies, "once_all", onceAll);
    }

    @Override
    public void calRemove(String calendarId, String onceAll, ActionCallbackListener<Schedule> actionCallbackListener) {
        // Sends calendar_id and once_all.
        post(Constant.CAL_REMOVE, Schedule.class, actionCallbackListener, "calendar_id", calendarId, "once_all", onceAll);
    }

    @Override
    public void calEdit(String title, String localId, String scheduleType, String isNeededCar, String beginTime, String endTime, String location, String conferenceLink, String conferencePhone, String conferencePassword, String remindTIme, ActionCallbackListener<Schedule> actionCallbackListener) {
        // Every field is an optional String.
        post(Constant.CAL_EDIT, Schedule.class, actionCallbackListener, "title", title, "local_id", localId, "schedule_type", scheduleType, "is_needed_car", isNeededCar, "begin_time", beginTime, "end_time", endTime, "location", location, "conference_link", conferenceLink, "conference_phone", conferencePhone, "conference_password", conferencePassword, "remind_t_ime", remindTIme);
    }

    @Override
    public void calEdit(String calendarId, String name, boolean isPublic, String isLock, String address, String description, String attendees, String notifies, String fileIdAdd, String fileIdDel, String onceAll, ActionCallbackListener<Schedule> actionCallbackListener) {
        // isPublic is always sent; the other fields drop out when null.
        post(Constant.CAL_EDIT, Schedule.class, actionCallbackListener, "calendar_id", calendarId, "name", name, "is_public", isPublic, "is_lock", isLock, "address", address, "description", description, "attendees", attendees, "notifies", notifies, "file_id_add", fileIdAdd, "file_id_del", fileIdDel, "once_all", onceAll);
    }

    @Override
    public void calEditRepeat(String calendarId, ActionCallbackListener<Schedule> actionCallbackListener) {
        // Sends calendar_id alone.
        post(Constant.CAL_EDIT_REPEAT, Schedule.class, actionCallbackListener, "calendar_id", calendarId);
    }

    @Override
    public void calConfirm(String calendarId, String status, String reason, String remindType, String remindTime, String phoneNumber, String signatureName, String onceAll, ActionCallbackListener<Schedule> actionCallbackListener) {
        // All fields but calendar_id are optional.
        post(Constant.CAL_CONFIRM, Schedule.class, actionCallbackListener, "calendar_id", calendarId, "status", status, "reason", reason, "remind_type", remindType, "remind_time", remindTime, "phone_number", phoneNumber, "signature_name", signatureName, "once_all", onceAll);
    }

    @Override
    public void colleagueCal(String userIds, String beginTime, String endTime, ActionCallbackListener<ScheduleList> actionCallbackListener) {
        // userIds is one joined String.
        post(Constant.CAL_THEM, ScheduleList.class, actionCallbackListener, "user_ids", userIds, "begin_time", beginTime, "end_time", endTime);
    }

    @Override
    public void colleagueCal(String userId, String timestamp, String activeBegin, String activeEnd, String activeSpace, ActionCallbackListener<ScheduleList> actionCallbackListener) {
        // The active_* range fields are optional Strings.
        post(Constant.CAL_THEM, ScheduleList.class, actionCallbackListener, "user_id", userId, "timestamp", timestamp, "active_begin", activeBegin, "active_end", activeEnd, "active_space", activeSpace);
    }

    @Override
    public void createCal(String calName, String location, String king, String calType, String turn, String confirm, String multi, String remark, String fileId, String fileToken, String groupTag, String multiCal, String meetTime, String hint, String getMeUid, String userIds, String startTime, String endTime, boolean showDays, String description, ActionCallbackListener<Schedule> actionCallbackListener) {
        // showDays is the only boolean and is always sent.
        post(Constant.CAL_CREATE, Schedule.class, actionCallbackListener, "cal_name", calName, "location", location, "king", king, "cal_type", calType, "turn", turn, "confirm", confirm, "multi", multi, "remark", remark, "file_id", fileId, "file_token", fileToken, "group_tag", groupTag, "multi_cal", multiCal, "meet_time", meetTime, "hint", hint, "get_me_uid", getMeUid, "user_ids", userIds, "start_time", startTime, "end_time", endTime, "show_days", showDays, "description", description);
    }

    @Override
    public void createCal(String name, String startTime, String endTime, boolean isPublic, boolean isAllday, boolean isLock, int frequency, String repeatInterval, String recurCount, String untilDate, String weekDay, String address, String description, String attendees, String notifies, String fileIds, int remindType, String remindTime, boolean toCenter, String centerId, ActionCallbackListener<Schedule> actionCallbackListener) {
        // The booleans and the ints frequency and remindType are always sent; every String field
        // is optional.
        post(Constant.CAL_CREATE, Schedule.class, actionCallbackListener, "name", name, "start_time", startTime, "end_time", endTime, "is_public", isPublic, "is_allday", isAllday, "is_lock", isLock, "frequency", frequency, "repeat_interval", repeatInterval, "recur_count", recurCount, "until_date", untilDate, "week_day", weekDay, "address", address, "description", description, "attendees", attendees, "notifies", notifies, "file_ids", fileIds, "remind_type", remindType, "remind_time", remindTime, "to_center", toCenter, "center_id", centerId);
    }

    @Override
    public void calTbc(ActionCallbackListener<ScheduleList2> actionCallbackListener) {
        // Sends the token alone and reads ScheduleList2.
        post(Constant.CAL_TBC, ScheduleList2.class, actionCallbackListener);
    }

    @Override
    public void calSetMemberType(String calendarId, String userId, String memberType, String onceAll, ActionCallbackListener<Schedule> actionCallbackListener) {
        // memberType and onceAll are optional Strings.
        post(Constant.CAL_SET_MEMBER_TYPE, Schedule.class, actionCallbackListener, "calendar_id", calendarId, "user_id", userId, "member_type", memberType, "once_all", onceAll);
    }

    @Override
    public void calReConfirm(String calendarId, ActionCallbackListener<Schedule> actionCallbackListener) {
        // Sends calendar_id alone.
        post(Constant.CAL_RECONFIRM, Schedule.class, actionCallbackListener, "calendar_id", calendarId);
    }

    @Override
    public void calOut(String calendarId, String userId, String onceAll, ActionCallbackListener<Schedule> actionCallbackListener) {
        // userId and onceAll are optional.
        post(Constant.CAL_OUT, Schedule.class, actionCallbackListener, "calendar_id", calendarId, "user_id", userId, "once_all", onceAll);
    }

    @Override
    public void editArchive(String archiveId, String writer, String users, String groups, boolean clearWriter, boolean clearUsers, boolean clearGroups, ActionCallbackListener<Archive> actionCallbackListener) {
        // The three clear flags are booleans, so every call sends all of them as true or false.
        post(Constant.ARCHIVE_EDIT, Archive.class, actionCallbackListener, "archive_id", archiveId, "writer", writer, "users", users, "groups", groups, "clear_writer", clearWriter, "clear_users", clearUsers, "clear_groups", clearGroups);
    }

    @Override
    public void editArchive(String fileId, String archiveName, String desc, String groupIds, String addTime, String addPerson, String keyword, boolean isPublic, boolean setTop, boolean isNeedRely, ActionCallbackListener<Archive> actionCallbackListener) {
        // isPublic, setTop and isNeedRely are always sent; the rest are optional.
        post(Constant.ARCHIVE_EDIT, Archive.class, actionCallbackListener, "file_id", fileId, "archive_name", archiveName, "desc", desc, "group_ids", groupIds, "add_time", addTime, "add_person", addPerson, "keyword", keyword, "is_public", isPublic, "set_top", setTop, "is_need_rely", isNeedRely);
    }

    @Override
    public void editArchive(String archiveId, String admin, String writer, String users, String groups, ActionCallbackListener<Archive> actionCallbackListener) {
        // All four member fields are optional Strings.
        post(Constant.ARCHIVE_EDIT, Archive.class, actionCallbackListener, "archive_id", archiveId, "admin", admin, "writer", writer, "users", users, "groups", groups);
    }

    @Override
    public void editArchive(String archiveId, String archiveName, String admin, String writer, String readType, String users, String groups, ActionCallbackListener<Archive> actionCallbackListener) {
        // Adds archive_name and read_type to the fields of the overload above.
        post(Constant.ARCHIVE_EDIT, Archive.class, actionCallbackListener, "archive_id", archiveId, "archive_name", archiveName, "admin", admin, "writer", writer, "read_type", readType, "users", users, "groups", groups);
    }

    @Override
    public void getArchiveDetail(String archiveId, ActionCallbackListener<Archive> actionCallbackListener) {
        // Sends archive_id alone and reads Archive.
        post(Constant.ARCHIVE, Archive.class, actionCallbackListener, "archive_id", archiveId);
    }

    @Override
    public void taskEdit(int choice, String taskId, String value, ActionCallbackListener<Task> actionCallbackListener) {
        String[] urls = {Constant.TASK_NAME_EDIT, Constant.TASK_DESC_EDIT, Constant.TASK_LOCK_EDIT, Constant.TASK_DEADLINE_EDIT,
                Constant.TASK_PARENT_EDIT, Constant.TASK_DISCUSS_REMIND, Constant.TASK_IMPORTANCE_EDIT, Constant.TASK_DEL, Constant.TASK_DEL_MEMBER};
        // 7 删除 and 8 退出 send no value (8: the user who quits is the caller)
        String[] keys = {"name", "summary", "lock_status", "deadline", "parent_id", "is_remind", "importance", "value", "user_id"};
        // Example: choice 3 with value d posts TASK_DEADLINE_EDIT with task_id and deadline=d. The
        // two arrays are paired by index and must keep the same length and order. A choice outside
        // 0 to 8 throws ArrayIndexOutOfBoundsException, and a null value sends task_id alone.
        post(urls[choice], Task.class, actionCallbackListener, "task_id", taskId, keys[choice], value);
    }

    @Override
    public void getFolderList(int targetId, String lastIds, String targetType, String folderRelType, String folderPageType, String pageType, String keyword, String filesPageType, String filesType, String pageSize, ActionCallbackListener<FolderList> actionCallbackListener) {
        // targetId is an int and always sent; the other nine fields are optional Strings.
        post(Constant.KC_LIST, FolderList.class, actionCallbackListener, "target_id", targetId, "last_ids", lastIds, "target_type", targetType, "folder_rel_type", folderRelType, "folder_page_type", folderPageType, "page_type", pageType, "keyword", keyword, "files_page_type", filesPageType, "files_type", filesType, "page_size", pageSize);
    }

    @Override
    public void getArchiveList(String aimType, String page, ActionCallbackListener<ArchiveList> actionCallbackListener) {
        // The getArchiveList overloads share ARCHIVE_LIST and read ArchiveList.
        post(Constant.ARCHIVE_LIST, ArchiveList.class, actionCallbackListener, "aim_type", aimType, "page", page);
    }

    @Override
    public void getArchiveList(String aimType, String isStoreDirectory, String targetId, ActionCallbackListener<ArchiveList> actionCallbackListener) {
        // All three fields are optional Strings.
        post(Constant.ARCHIVE_LIST, ArchiveList.class, actionCallbackListener, "aim_type", aimType, "is_store_directory", isStoreDirectory, "target_id", targetId);
    }

    @Override
    public void getPostList(String page, String pageSize, String tag, String type, String user, String groupId, String collect, String timestamp, ActionCallbackListener<PostList> actionCallbackListener) {
        // Another POST_LIST overload, sharing the tag of the other getPostList calls.
        post(Constant.POST_LIST, PostList.class, actionCallbackListener, "page", page, "page_size", pageSize, "tag", tag, "type", type, "user", user, "group_id", groupId, "collect", collect, "timestamp", timestamp);
    }

    @Override
    public void atMePost(int page, ActionCallbackListener<AtPostList> actionCallbackListener) {
        // page is an int and always sent.
        post(Constant.POST_AT_ME, AtPostList.class, actionCallbackListener, "page", page);
    }

    @Override
    public void atMePost(String postType, int page, ActionCallbackListener<AtPostList> actionCallbackListener) {
        // postType is optional and page always present.
        post(Constant.POST_AT_ME, AtPostList.class, actionCallbackListener, "post_type", postType, "page", page);
    }

    @Override
    public void atMePost(String relationId, String type, String page, String pageSize, String order, String orderBy, ActionCallbackListener<AtPostList> actionCallbackListener) {
        // All six fields are optional Strings.
        post(Constant.POST_AT_ME, AtPostList.class, actionCallbackListener, "relation_id", relationId, "type", type, "page", page, "page_size", pageSize, "order", order, "order_by", orderBy);
    }

    @Override
    public void replyMePost(String autoId, ActionCallbackListener<CommentList> actionCallbackListener) {
        // The replyMePost overloads share POST_REPLY_ME and read CommentList.
        post(Constant.POST_REPLY_ME, CommentList.class, actionCallbackListener, "auto_id", autoId);
    }

    @Override
    public void replyMePost(String postType, String autoId, ActionCallbackListener<CommentList> actionCallbackListener) {
        post(Constant.POST_REPLY_ME, CommentList.class, actionCallbackListener, "post_type", postType, "auto_id", autoId);
    }

    @Override
    public void replyMePost(String relationId, String type, String page, String pageSize, String order, String orderBy, ActionCallbackListener<CommentList> actionCallbackListener) {
        // All six fields are optional Strings.
        post(Constant.POST_REPLY_ME, CommentList.class, actionCallbackListener, "relation_id", relationId, "type", type, "page", page, "page_size", pageSize, "order", order, "order_by", orderBy);
    }

    @Override
    public void replyByMePost(String postType, String autoId, ActionCallbackListener<CommentList> actionCallbackListener) {
        // replyByMePost posts to POST_REPLY_BY_ME with the same field shapes as replyMePost.
        post(Constant.POST_REPLY_BY_ME, CommentList.class, actionCallbackListener, "post_type", postType, "auto_id", autoId);
    }

    @Override
    public void replyByMePost(String relationId, String type, String page, String pageSize, String order, String orderBy, ActionCallbackListener<CommentList> actionCallbackListener) {
        post(Constant.POST_REPLY_BY_ME, CommentList.class, actionCallbackListener, "relation_id", relationId, "type", type, "page", page, "page_size", pageSize, "order", order, "order_by", orderBy);
    }

    @Override
    public void getKcListFolder(String folderId, ActionCallbackListener<ArchiveList> actionCallbackListener) {
        // Posts to KC_LIST_FOLDER but reads the answer into ArchiveList.
        post(Constant.KC_LIST_FOLDER, ArchiveList.class, actionCallbackListener, "folder_id", folderId);
    }

    @Override
    public void getSysConvMember(String sysconvId, ActionCallbackListener<UserList> actionCallbackListener) {
        // Sends sysconv_id alone and reads UserList.
        post(Constant.GET_SYSCONV_MEMBER, UserList.class, actionCallbackListener, "sysconv_id", sysconvId);
    }

    @Override
    public void getUserView(String relationId, ActionCallbackListener<CompUserDetail> actionCallbackListener) {
        // Sends relation_id alone and reads CompUserDetail.
        post(Constant.USER_VIEW, CompUserDetail.class, actionCallbackListener, "relation_id", relationId);
    }

    @Override
    public void taskList(String stages, String projectId, String deadline, String importance, String fileExist, String content, String timestamp, String page, String pageSize, String sortType, String filterType, String type, String maxLexorank, ActionCallbackListener<TaskList> actionCallbackListener) {
        // Every filter is an optional String, so any subset can be sent; the answer is read into
        // TaskList.
        post(Constant.TASK_LIST, TaskList.class, actionCallbackListener, "stages", stages, "project_id", projectId, "deadline", deadline, "importance", importance, "file_exist", fileExist, "content", content, "timestamp", timestamp, "page", page, "page_size", pageSize, "sort_type", sortType, "filter_type", filterType, "type", type, "max_lexorank", maxLexorank);
    }

    @Override
    public void userFollow(String userId, ActionCallbackListener<BaseResponse> actionCallbackListener) {
        // userFollow(id) sends exactly what userFollow(true, id) sends.
        post(Constant.USER_FOLLOW, BaseResponse.class, actionCallbackListener, "user_id", userId);
    }

    @Override
    public void userFollow(boolean follow, String userId, ActionCallbackListener<BaseResponse> actionCallbackListener) {
        // follow picks the endpoint: true posts USER_FOLLOW and false posts USER_UNFOLLOW, each
        // with user_id alone.
        post(follow ? Constant.USER_FOLLOW : Constant.USER_UNFOLLOW, BaseResponse.class, actionCallbackListener, "user_id", userId);
    }

    @Override
    public void userUnFollow(String userId, ActionCallbackListener<BaseResponse> actionCallbackListener) {
        // userUnFollow(id) sends exactly what userFollow(false, id) sends.
        post(Constant.USER_UNFOLLOW, BaseResponse.class, actionCallbackListener, "user_id", userId);
    }
}
