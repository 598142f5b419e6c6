/*
 * Shared base for the app's Robolectric tests. Before each test it starts the stub SiteServer once
 * per JVM and writes its URL into the system property named by MyHttpPoster.SERVER_SETTING.
 * answerWith can switch that property to a second loopback server with canned replies; because the
 * property is reset before every test, such a switch lasts one test. The helpers post forms
 * straight to the stub server to register and log in users, and run the main looper until server
 * replies have been handled. They also read shown dialogs, start pending activities and services,
 * and gather visible screen text.
 */
package app.jalmenex.jobbkk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import stubserver.SiteServer;

/** Starts the server replacement once, points the app at it, and drives the app's threads. */
public abstract class ServerTestBase {
    /**
     * Static, so one running server is shared by every test in the JVM. It is started on first use
     * and not stopped here.
     */
    static SiteServer server;
    /**
     * Created lazily by answerWith on a free loopback port and kept for later calls.
     */
    private static HttpServer replyServer;
    /** The replies of answerWith's server by path, and the last form posted to each path. */
    static final Map<String, String> replies = new ConcurrentHashMap<>(), posted = new ConcurrentHashMap<>();
    /**
     * Used for both registration and login, so logged-in users always have this password.
     */
    static final String PASSWORD = "secret_123";

    @Before
    public void pointAppAtServer() throws IOException {
        if (server == null) {
            server = SiteServer.start();
        }
        // Reset before every test, which undoes any answerWith redirection left by an earlier
        // test.
        System.setProperty(MyHttpPoster.SERVER_SETTING, server.url());
    }

    /** Points the app at a server that answers each given path with its body, and any other with 500. */
    static void answerWith(String... pathsAndBodies) throws IOException {
        if (replyServer == null) {
            // Port 0 lets the system pick a free port; backlog 0 takes the system default.
            replyServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // A single context on "/" receives every path, including unknown ones.
            replyServer.createContext("/", ex -> {
                String path = ex.getRequestURI().getPath();
                // Keeps only the latest form per path; posted is never cleared, so entries from
                // earlier calls stay until the same path is posted again.
                posted.put(path, new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
                byte[] body = replies.getOrDefault(path, "").getBytes("UTF-8");
                // Unknown paths get 500 with an empty body. A length of -1 tells HttpExchange that
                // no body follows, which also applies to a known path mapped to an empty string.
                ex.sendResponseHeaders(replies.containsKey(path) ? 200 : 500, body.length == 0 ? -1 : body.length);
                ex.getResponseBody().write(body);
                ex.close();
            });
            replyServer.start();
        }
        // Old replies are cleared, so each call fully defines the answers. For example,
        // answerWith("/a", "x") makes "/b" fail with 500.
        replies.clear();
        // Arguments alternate path then body; an odd count makes the last read run past the array
        // end.
        for (int i = 0; i < pathsAndBodies.length; i += 2) {
            replies.put(pathsAndBodies[i], pathsAndBodies[i + 1]);
        }
        System.setProperty(MyHttpPoster.SERVER_SETTING, "http://127.0.0.1:" + replyServer.getAddress().getPort());
    }

    /** Lets GCMIntentService handle the registrations that the app asked for, as the push service would. */
    static void deliverRegistrations() {
        Intent intent;
        // Each pending service start is consumed and handled synchronously. Starts made while
        // handling are picked up by the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
        }
    }

    static boolean progressShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Counts only a progress dialog that is showing now, not one shown and dismissed
            // earlier.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds (a server reply has been handled). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds with 10 ms sleeps, about five seconds plus idle time. The sleep gives
        // background request threads time to post their results. The looper is idled before the
        // first check, so a condition that already holds still costs one idle.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }

    static String post(String path, String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Only values are URL-encoded; keys are written as given. For example ("pass", "a b")
            // becomes pass=a+b.
            form.append(i > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        // Always targets the stub server, even after answerWith has redirected the app.
        HttpURLConnection conn = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // Enabling output makes HttpURLConnection send the request as a POST.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws on an error status, so a failed registration or login fails the
        // test.
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    /** Registers a new user on the server and returns its name; its e-mail is name@example.com. */
    static String registerUser() throws IOException {
        // The first eight characters of a random UUID give each call a fresh name.
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        post("/register/resume", "username", name, "pass", PASSWORD, "re_password", PASSWORD,
                "email", name + "@example.com", "re_email", name + "@example.com", "accept", "1");
        return name;
    }

    /** Registers a user, logs it in on the server and stores the session as loginActivity does. */
    static SessionManager loggedInSession() throws Exception {
        String name = registerUser();
        JSONObject login = new JSONObject(post("/call/seeker/reqSeekerLogin", "username", name,
                "password", java.util.Base64.getEncoder().encodeToString(PASSWORD.getBytes("UTF-8")) + "\n",
                "device_id", "test-device"));
        SessionManager session = new SessionManager(org.robolectric.RuntimeEnvironment.getApplication());
        session.creteLoginSession(name, PASSWORD, login.getString("user_id"), login.getString("token"),
                login.getString("seeker_id"), "test-device");
        return session;
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one has no txt_message view.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_message);
        return message == null ? null : message.getText().toString();
    }

    /** Opens the activity that the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) throws ClassNotFoundException {
        // Consumes the next started intent, so each started activity is opened at most once;
        // returns null when none is pending.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void collectTexts(View view, StringBuilder out) {
        // Invisible and gone views are skipped along with all of their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so blank input fields still print their
            // prompt.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
