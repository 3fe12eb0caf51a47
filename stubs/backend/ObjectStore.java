// Stands in for Aliyun OSS, the object storage the app uploads photos, voice clips and covers to
// (support/aliyun/OSSHelper, through the served OSS client; Constants.ApiUrls.oss points it here, at
// BackendServer.objectStoreUrl(), which the client treats as a custom domain): PUT /<key> stores the body,
// and GET of the same path serves it back, so what was uploaded is what is served. A PUT needs a
// security token that the app's token call (core/apply_oss_token) issued and that has not expired.
// Objects live in memory.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

final class ObjectStore {
    private static final class Item {
        final byte[] bytes;
        final String type;

        Item(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private final Map<String, Item> objects = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();

    /** Records a security token the token call hands out, valid until expires (ms). */
    synchronized void issue(String securityToken, long expires) {
        tokens.put(securityToken, expires);
    }

    /** Serves an object request (a PUT, or a GET of a stored object); false for any other request. */
    boolean serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        // the client may double the slash before the key ("<endpoint>/" + "/<key>"), which the request URI reads as
        // an authority: it is the key's first segment, and the path names the same object as with one slash
        java.net.URI uri = ex.getRequestURI();
        String path = (uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getPath();
        if (method.equals("PUT")) {
            byte[] body = read(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
            boolean ok;
            synchronized (this) {
                Long until = token == null ? null : tokens.get(token);
                ok = until != null && until > System.currentTimeMillis() && path.length() > 1;
                if (ok) objects.put(path, new Item(body, ex.getRequestHeaders().getFirst("Content-Type")));
            }
            BackendServer.log("object PUT " + path + " (" + body.length + " bytes): " + (ok ? "stored" : "refused"));
            if (ok) ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            ex.sendResponseHeaders(ok ? 200 : 403, -1);
            ex.close();
            return true;
        }
        Item item;
        synchronized (this) {
            item = method.equals("GET") || method.equals("HEAD") ? objects.get(path) : null;
        }
        if (item == null) return false;
        if (item.type != null) ex.getResponseHeaders().set("Content-Type", item.type);
        if (method.equals("HEAD")) {
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, item.bytes.length == 0 ? -1 : item.bytes.length);
            if (item.bytes.length > 0) try (OutputStream os = ex.getResponseBody()) {
                os.write(item.bytes);
            }
        }
        ex.close();
        return true;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
