/*
 * Checks the main screen: the fragment and page behind each home-grid tile, the login posted by
 * the web pages, and their link handling. It also checks push messages that become notifications
 * and open their page, and the dialog, sync and database helpers. Fragments are read through
 * shown, after the main looper is idled, because transactions are committed there. Push handling
 * is driven through GCMIntentService directly, and each notification's saved content intent is
 * opened in GCMMessageView.
 */
package app.jalmenex.jobbkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import app.jalmenex.jobbkk.lib.Sync2server;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 8, 9, 10, 15 and 16: home grid, web pages, push messages, library calls. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest extends ServerTestBase {
    /**
     * Base that the web screens' URLs are expected to start with; each page path is appended to
     * it.
     */
    static final String SITE = "https://jobportal.example/";

    /**
     * Idles the main looper first so pending fragment transactions are committed, then returns
     * what sits in frame_container, or null.
     */
    static Fragment shown(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    static Fragment tapTile(Activity main, int position) {
        GridView grid = main.findViewById(R.id.gridView1);
        // Passes no view and uses the position as the id, so tile 4 is clicked as position 4 with
        // id 4.
        grid.performItemClick(null, position, position);
        return shown(main);
    }

    @Test
    public void homeGridTilesOpenTheirScreens() throws Exception {
        loggedInSession();
        // Indexed by tile. Entries are null where a tile opens no Menu_URL page: tiles 0 to 2,
        // which are checked against screens, and tile 9, the variety page.
        String[] pages = {null, null, null, "jobseeker/resume/lists", "jobseeker/job", "jobseeker/job/icheck",
                "jobseeker/job/reqresume", "jobseeker/job/interview", "realtime/chat/seeker_page_app",
                null, "jobseeker/job/security", "jobseeker/controlpanel/setting"};
        Class<?>[] screens = {Searchadvance.class, RecommendWork.class, list_vipcompany.class};
        for (int i = 0; i < 12; i++) {
            // A new main screen for each tile, so every tap starts from the grid and not from the
            // previous tile's page.
            Activity main = Robolectric.buildActivity(navigator_mainAcitivity.class).setup().get();
            assertEquals(12, ((GridView) main.findViewById(R.id.gridView1)).getAdapter().getCount());
            Fragment screen = tapTile(main, i);
            if (i < 3) {
                assertEquals(screens[i], screen.getClass());
            } else if (i == 9) {
                assertEquals(SITE + "variety", ((VarietyMenu) screen).mUrl);
            } else {
                assertEquals(SITE + pages[i], ((Menu_URL) screen).mUrl);
            }
        }
    }

    @Test
    public void homeGridWarnsWithoutNetworkAndStillWorks() throws Exception {
        loggedInSession();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline, the main screen warns with a dialog but its tiles still open their pages.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity main = Robolectric.buildActivity(navigator_mainAcitivity.class).setup().get();
        assertEquals("กรุณาเชื่อมต่อInternet", dialogMessage());
        assertTrue(tapTile(main, 4) instanceof Menu_URL);
    }

    @Test
    public void webPagePostsStoredLoginAndHomeReturnsToGrid() throws Exception {
        SessionManager session = loggedInSession();
        String user = session.getUserDetais().get(SessionManager.USER_NAME);
        String token = session.getUserDetais().get(SessionManager.TOKEN_KEY);
        Activity main = Robolectric.buildActivity(navigator_mainAcitivity.class).setup().get();

        Menu_URL page = (Menu_URL) tapTile(main, 5);
        // postData is static, so it holds the form of the last page built: stored name, password,
        // token and user_type=2, in that order.
        assertEquals("username=" + user + "&password=" + PASSWORD + "&token=" + token + "&user_type=2", Menu_URL.postData);
        assertTrue(page.mWeb.getWebViewClient() instanceof Menu_URL.myWebViewClient);
        // A link under SITE returns false, so the WebView loads it itself. Any other host returns
        // true and is handed to an ACTION_VIEW intent.
        assertFalse("a site link loads here", page.mWeb.getWebViewClient().shouldOverrideUrlLoading(page.mWeb, SITE + "jobs"));
        assertTrue(page.mWeb.getWebViewClient().shouldOverrideUrlLoading(page.mWeb, "https://elsewhere.example/news"));
        Intent outside = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/news", outside.getDataString());

        // The home button pops the page and puts HomeFragment back in frame_container.
        assertTrue(shadowOf(main).clickMenuItem(android.R.id.home));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void webPageWithoutSessionSendsToLogin() throws Exception {
        // No loggedInSession here. Tile 3's page must send the user to login with CLEAR_TOP and
        // NO_HISTORY both set, whatever other flags are present.
        Activity main = Robolectric.buildActivity(navigator_mainAcitivity.class).setup().get();
        tapTile(main, 3);
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_HISTORY;
        assertEquals(flags, shadowOf(main).peekNextStartedActivity().getFlags() & flags);
        assertTrue(next(main) instanceof loginActivity);
    }

    @Test
    public void varietyPageLoadsItsUrlAndSearchWebPostsLogin() throws Exception {
        SessionManager session = loggedInSession();
        HashMap<String, String> user = session.getUserDetais();
        // Stores a password with form-special characters to check its encoding: & becomes %26, =
        // becomes %3D, the space becomes + and + becomes %2B, giving a%26b%3Dc+d%2B.
        session.creteLoginSession(user.get(SessionManager.USER_NAME), "a&b=c d+", user.get(SessionManager.USER_ID),
                user.get(SessionManager.TOKEN_KEY), user.get(SessionManager.SEEKER_ID), "test-device");
        ActivityController<navigator_mainAcitivity> controller = Robolectric.buildActivity(navigator_mainAcitivity.class).setup();
        Activity main = controller.get();
        VarietyMenu variety = (VarietyMenu) tapTile(main, 9);
        assertEquals(SITE + "variety", shadowOf(variety.mWeb).getLastLoadedUrl());
        // With activity checking on, starting an intent that no activity resolves would throw. The
        // client must still return true for such a link, without throwing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue("a link no app opens is dropped",
                variety.mWeb.getWebViewClient().shouldOverrideUrlLoading(variety.mWeb, "nosuchscheme://page"));

        // SearchWeb is built with its URL directly. Recreating the activity must restore it with
        // the same mUrl.
        SearchWeb search = new SearchWeb(SITE + "jobs/lists");
        main.getFragmentManager().beginTransaction().replace(R.id.frame_container, search).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("username=" + user.get(SessionManager.USER_NAME) + "&password=a%26b%3Dc+d%2B"
                + "&token=" + user.get(SessionManager.TOKEN_KEY) + "&user_type=2", SearchWeb.postData);

        controller.recreate();
        assertEquals(SITE + "jobs/lists", ((SearchWeb) shown(controller.get())).mUrl);
    }

    /**
     * Clears earlier notifications so exactly one is counted, then checks its title before opening
     * it.
     */
    private static Activity openPush(String message) throws Exception {
        ((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Notification n = receivePush(message);
        assertEquals(1, notifications().size());
        assertEquals("WorkFinder", shadowOf(n).getContentTitle());
        return open(n);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Lets GCMIntentService handle a message, then finds its notification by its text. */
    private static Notification receivePush(String message) {
        // Puts the text in the message extra of a c2dm RECEIVE intent and passes it straight to
        // handleIntent. It then idles 1 ms so the posted work runs.
        Intent received = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message);
        Robolectric.buildIntentService(GCMIntentService.class, received).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        for (Notification n : notifications()) {
            if (message.equals(shadowOf(n).getContentText())) return n;
        }
        throw new AssertionError("no notification for " + message);
    }

    private static Activity open(Notification n) {
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(GCMMessageView.class, open).setup().get();
    }

    @Test
    public void pushMessageOpensThePageItsPrefixNames() throws Exception {
        loggedInSession();
        // Prefixes with one colon and with two both map to their pages; the text after the prefix
        // differs between cases.
        String[][] cases = {{"iCheck:มีบริษัทดูประวัติของคุณ", SITE + "jobseeker/job/icheck"},
                {"iMeet::นัดสัมภาษณ์งาน", SITE + "jobseeker/job/interview"},
                {"iRequest:ขอประวัติ", SITE + "jobseeker/job/reqresume"},
                {"iTalk::ข้อความใหม่", SITE + "realtime/chat/seeker_page_app"}};
        for (String[] c : cases) {
            assertEquals(c[1], ((Menu_URL) shown(openPush(c[0]))).mUrl);
        }
        // Two notifications kept at the same time must each open their own page, so one must not
        // replace the other's intent.
        Notification meet = receivePush("iMeet::นัดสัมภาษณ์วันศุกร์");
        Notification talk = receivePush("iTalk::มีข้อความใหม่");
        assertEquals(SITE + "jobseeker/job/interview", ((Menu_URL) shown(open(meet))).mUrl);
        assertEquals(SITE + "realtime/chat/seeker_page_app", ((Menu_URL) shown(open(talk))).mUrl);

        // An iNow message carries an id before the comma: "iNow - 5001,..." opens
        // jobs/detail/5001.
        Activity now = openPush("iNow - 5001,งานแนะนำ");
        assertEquals(SITE + "jobs/detail/5001", ((Detail_RecommendWeb) shown(now)).mUrl);

        // Text with no known prefix opens no fragment, and home still leads back to the main
        // screen.
        Activity unknown = openPush("Hello there, news");
        assertNull(shown(unknown));
        assertTrue(shadowOf(unknown).clickMenuItem(android.R.id.home));
        assertTrue(next(unknown) instanceof navigator_mainAcitivity);
    }

    @Test
    public void alertDialogManagerShowsMessageOrKeepsLayoutText() throws Exception {
        Activity main = Robolectric.buildActivity(navigator_mainAcitivity.class).setup().get();
        // With true as the fourth argument the given message is shown; with null the dialog keeps
        // its layout's own text.
        new AlertDialogManager().showAlertDialog(main, "title", "บันทึกแล้ว", true);
        assertEquals("บันทึกแล้ว", dialogMessage());
        new AlertDialogManager().showAlertDialog(main, "title", "บันทึกแล้ว", null);
        assertEquals("กรุณาลองใหม่อีกครั้ง", dialogMessage());
    }

    @Test
    public void syncToServerReturnsTheReplyToItsOwnRequest() throws Exception {
        // Posts the stored token to reqHotCompany through Sync2server, which returns the reply
        // directly as a JSONArray: four companies, the first with com_id 101.
        String token = loggedInSession().getUserDetais().get(SessionManager.TOKEN_KEY);
        final ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("token", token));
        final Sync2server sync = new Sync2server();
        final String url = "https://m.hiring.example/call/promote/reqHotCompany";
        JSONArray reply = sync.RequestDataFromServer(url, data);
        assertEquals(4, reply.length());
        assertEquals("101", reply.getJSONObject(0).getString("com_id"));
    }

    @Test
    public void databaseHelperReadsTheShippedDatabase() throws Exception {
        // createDataBase is called before the queries. The database shipped with the app is
        // expected to hold 6 provinces, 8 occupations and 4 businesses. getAllData reads a named
        // column from a named table.
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.createDataBase();
        Cursor provinces = db.getAllProvince();
        assertEquals(6, provinces.getCount());
        provinces.moveToFirst();
        assertEquals("246", provinces.getString(0));
        assertEquals(8, db.getAllOccupation().getCount());
        assertEquals(4, db.getAllBusiness().getCount());
        Cursor districts = db.getAllData("District_name", "District");
        districts.moveToFirst();
        assertEquals("พระนคร", districts.getString(0));
    }
}
