/*
 * Builds a POST request by chaining url, param and file, then runs it on a new thread and hands
 * the parsed JSON reply, wrapped in Result, to a Task on the main thread. Without a file, the
 * params form a urlencoded body. With a file, the params move into the query string and the file
 * bytes become the body.
 */
package net.duohuo.core.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class Net {

    private final String url;
    /**
     * Insertion-ordered, so encoded params keep the order they were added; repeating a key
     * overwrites its value in place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private File file;

    private Net(String url) {
        this.url = url;
    }

    public static Net url(String url) {
        return new Net(url);
    }

    public Net param(String key, Object value) {
        // Null values are sent as empty strings; others go through String.valueOf, so 3 becomes
        // "3".
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public Net file(File file) {
        this.file = file;
        return this;
    }

    public void post(final Task<Result> task) {
        // Built before the thread starts, so delivery lands on the main looper whatever thread
        // called post.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Result result = new Result(request());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onResult(result);
                    }
                });
            }
        }).start();
    }

    private JSONObject request() {
        try {
            String query = encode();
            byte[] body;
            String target = url;
            String type;
            if (file != null) {
                body = Files.readAllBytes(file.toPath());
                // Joins with & when the URL already has a query, e.g. "/u?x=1" and "a=b" give
                // "/u?x=1&a=b".
                target = url + (url.contains("?") ? "&" : "?") + query;
                type = "application/octet-stream";
            } else {
                body = query.getBytes("UTF-8");
                type = "application/x-www-form-urlencoded; charset=utf-8";
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            // Allows 10 s to connect and 30 s to read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Keeps reading until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return JSON.parseObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            // Any failure, including an error status that makes getInputStream throw, yields null,
            // which Result treats as unsuccessful.
            return null;
        }
    }

    /**
     * Encodes each key and value as UTF-8 and joins pairs with &, e.g. key "q" with value "a b"
     * gives "q=a+b".
     */
    private String encode() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
