/*
 * Checks HttpHelper against an in-process JDK HttpServer bound to loopback. The handler records
 * each request's Content-Type and body, and its Cookie header, answers with the text in reply, and
 * sets a session cookie taken from session. Tests change reply and session between calls to steer
 * what HttpHelper reads. start() points HttpHelper.baseUrl at the server, so it must run before
 * any request.
 */
package com.zenvomex.mobileapp.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpHelper's multipart body, its session cookie and its reading of error replies. */
@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private HttpServer server;
    /**
     * Both lists hold one entry per request, in arrival order, so index n is the (n+1)th call.
     */
    private final List<String> bodies = new ArrayList<String>();
    private final List<String> cookies = new ArrayList<String>();
    private String reply;
    private String session = "abc";
    private Context context;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose the port, which is read back when baseUrl is set.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            bodies.add(exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body.toString("UTF-8"));
            // String.valueOf records a missing Cookie header as the text "null"; the last
            // request's check relies on this.
            cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            // Every answer sets a cookie, so each call can overwrite the saved session.
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        HttpHelper.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void postsMultipartPartsAndKeepsTheSessionCookie() throws Exception {
        File image = File.createTempFile("upload", ".jpg");
        FileOutputStream fos = new FileOutputStream(image);
        fos.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
        fos.close();
        reply = "{\"status\":\"success\"}";
        String result = HttpHelper.postMultipart("/mobile/verifyUser",
                new String[][] {{"email", "a@b.c"}, {"name", "Jos\u00e9 \u20b9"}, {"image_file", image.getPath()}}, context);
        assertEquals(reply, result);
        String sent = bodies.get(0);
        assertTrue(sent, sent.startsWith("multipart/form-data; boundary="));
        assertTrue(sent, sent.contains("name=\"email\"") && sent.contains("a@b.c"));
        assertTrue(sent, sent.contains("Jos\u00e9 \u20b9"));
        assertTrue(sent, sent.contains("name=\"image_file\"; filename=\"" + image.getName() + "\"") && sent.contains("JPEGDATA"));
        SharedPreferences prefs = context.getSharedPreferences("CookiePreference", 0);
        // Only the cookie's value is kept, under cookieValue in CookiePreference, without its name
        // or Path.
        assertEquals("abc", prefs.getString("cookieValue", ""));

        HttpHelper.postMultipart("/x", new String[][] {}, context);
        assertTrue(cookies.get(1), cookies.get(1).contains("session=abc"));

        session = "def";
        HttpHelper.postMultipart("/x", new String[][] {}, context);
        // The third answer's cookie, "def", replaces the saved "abc".
        assertEquals("def", prefs.getString("cookieValue", ""));
        prefs.edit().clear().commit();
        HttpHelper.postMultipart("/x", new String[][] {}, context);
        // Once the preferences are cleared, no Cookie header goes out, even though "def" arrived
        // on the previous reply. The saved preference is the only source of the cookie.
        assertEquals("null", cookies.get(3));
    }

    @Test
    public void readsLogoutAndErrorReplies() {
        reply = "{\"status\":\"error\",\"type\":\"logout\"}";
        // A logout error becomes "logout" from both methods.
        assertEquals("logout", HttpHelper.postMultipart("/x", new String[][] {}, context));
        assertEquals("logout", HttpHelper.getRequest("x", context));
        reply = "{\"status\":\"error\",\"type\":\"other\",\"msg\":\"m\"}";
        // Other errors differ: postMultipart returns the raw reply, while getRequest returns
        // "exception". A reply without an error status is returned unchanged.
        assertEquals(reply, HttpHelper.postMultipart("/x", new String[][] {}, context));
        assertEquals("exception", HttpHelper.getRequest("x", context));
        reply = "{\"items\":[]}";
        assertEquals(reply, HttpHelper.getRequest("x", context));
    }
}
