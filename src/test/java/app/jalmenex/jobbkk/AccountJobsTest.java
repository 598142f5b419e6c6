/*
 * Drives the account screens under Robolectric against the test server from ServerTestBase. Each
 * test builds an activity, taps its views, then waits with idleUntil for the background posts to
 * end. It then checks the dialog shown, the next activity started and the stored session. Some
 * tests set replies for given paths with answerWith, or point MyHttpPoster at another address
 * through its system property, to force failures. The social-login tests read their accounts from
 * system properties, which forgetAccounts clears after every test so none carries into the next.
 */
package app.jalmenex.jobbkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-7: splash, login, logout, forgotten password, registration, Facebook and Google+ login. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTestBase {

    /**
     * Without this clearing, a later test's social button would find an account and start an
     * activity, which facebookLoginWithoutAccountStaysOnLogin expects not to happen.
     */
    @After
    public void forgetAccounts() {
        System.clearProperty("facebook.account.email");
        System.clearProperty("facebook.account.name");
        System.clearProperty("google.account");
    }

    /**
     * Runs the splash and returns the activity it starts. Idling 2900 ms with nothing started,
     * then 100 ms more, pins the switch to 3000 ms and not before.
     */
    private static Activity splashThenNext() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull("the splash waits 3 s", shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertTrue("back does not return to the splash", splash.isFinishing());
        assertClearsTop(shadowOf(splash).peekNextStartedActivity());
        return next(splash);
    }

    /**
     * Masks out every other flag, so the check passes whenever FLAG_ACTIVITY_CLEAR_TOP is among
     * the flags; the intent must not be null.
     */
    static void assertClearsTop(Intent intent) {
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void splashOpensLoginWithoutSessionAndMainScreenWithOne() throws Exception {
        // With no stored session the splash goes to login. After loggedInSession stores one, the
        // same path lands on the main screen and its grid of 12 tiles.
        assertTrue(splashThenNext() instanceof loginActivity);

        loggedInSession();
        Activity main = splashThenNext();
        assertTrue(main instanceof navigator_mainAcitivity);
        assertEquals(12, ((GridView) main.findViewById(R.id.gridView1)).getAdapter().getCount());
    }

    /**
     * Builds a fresh login screen and lets deliverRegistrations run before the click. It returns
     * right after clicking, so callers wait for the outcome with idleUntil.
     */
    private static loginActivity typeLogin(String user, String pass) {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        deliverRegistrations();
        ((EditText) login.findViewById(R.id.edit_user)).setText(user);
        ((EditText) login.findViewById(R.id.edit_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginStoresSessionAndOpensMainScreen() throws Exception {
        String name = registerUser();
        final loginActivity login = typeLogin(name, PASSWORD);
        // Login posts on a background thread, so the test waits until some activity has been
        // started instead of checking at once.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertTrue(next(login) instanceof navigator_mainAcitivity);
        HashMap<String, String> user = new SessionManager(login).getUserDetais();
        assertEquals(name, user.get(SessionManager.USER_NAME));
        assertEquals(PASSWORD, user.get(SessionManager.PASSWORD_USER));
        // The stored token is expected to be 32 characters long, and the registration id to begin
        // with the APA91- prefix.
        assertEquals(32, user.get(SessionManager.TOKEN_KEY).length());
        assertNotNull(user.get(SessionManager.SEEKER_ID));
        assertTrue(user.get(SessionManager.REGIS_ID).startsWith("APA91-"));
    }

    @Test
    public void loginRefusalsShowTheirDialogAndOpenNothing() throws Exception {
        // An empty password is refused before any post, so the dialog is already showing when
        // performClick returns, with no waiting.
        loginActivity empty = typeLogin("someone", "");
        assertEquals(" \t\tกรุณากรอกชื่อผู้ใช้ และ รหัสผ่าน", dialogMessage());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // A registered name with a wrong password does reach the server. Its refusal must leave no
        // session stored and open nothing.
        final loginActivity wrong = typeLogin(registerUser(), "not_the_password");
        idleUntil(() -> "ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง".equals(dialogMessage()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(new SessionManager(wrong).User_LogIn());

        // With no active network, getActiveNetworkInfo returns null, so ConnectionDetector reports
        // offline. Login then shows the network alert instead of posting.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        loginActivity offline = typeLogin("someone", "something");
        assertEquals(offline.getString(R.string.alert_network), dialogMessage());
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    @Test
    public void loginShowsErrorWhenServerCannotBeReachedOrAnswersNoJson() throws Exception {
        String name = registerUser();
        // serverUrl now sends every request to this address instead of the server. The post fails,
        // so the login-error dialog must show and nothing may be opened.
        System.setProperty(MyHttpPoster.SERVER_SETTING, "http://127.0.0.1:9");
        final loginActivity login = typeLogin(name, PASSWORD);
        idleUntil(() -> "เกิดข้อผิดพลาดในการเข้าสู่ระบบ".equals(dialogMessage()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Here the reply arrives but isn't JSON. The same error dialog must appear, and the
        // progress dialog must be gone before the wait ends.
        answerWith("/call/seeker/reqSeekerLogin", "<html>busy</html>");
        typeLogin(name, PASSWORD);
        idleUntil(() -> "เกิดข้อผิดพลาดในการเข้าสู่ระบบ".equals(dialogMessage()) && !progressShown());
    }

    @Test
    public void logoutEndsTokenClearsSessionAndOpensLogin() throws Exception {
        // Logout is checked three ways: the session is cleared at once, login is the next screen,
        // and the old token later gets an empty list from reqHotCompany. That last check is polled
        // because the server call runs in the background.
        final String token = loggedInSession().getUserDetais().get(SessionManager.TOKEN_KEY);
        navigator_mainAcitivity main = Robolectric.buildActivity(navigator_mainAcitivity.class).setup().get();

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_logout));

        assertFalse(new SessionManager(main).User_LogIn());
        assertTrue(next(main) instanceof loginActivity);
        idleUntil(() -> post("/call/promote/reqHotCompany", "token", token).equals("[]"));
    }

    @Test
    public void forgotPasswordAnswersAndLinks() throws Exception {
        String name = registerUser();
        ForgotPass forgot = Robolectric.buildActivity(ForgotPass.class).setup().get();
        EditText email = forgot.findViewById(R.id.edit_user);

        // With the field empty, the fill-in dialog shows at once. A known address and then an
        // unknown one each get their own server reply, which is awaited.
        forgot.findViewById(R.id.btn_sendpass).performClick();
        assertEquals("  \t\tกรุณากรอกข้อมูลของท่านด้วยค่ะ", dialogMessage());

        email.setText(name + "@example.com");
        forgot.findViewById(R.id.btn_sendpass).performClick();
        idleUntil(() -> "รหัสผ่านถูกส่งไปยัง อี-เมล์ของท่านแล้ว".equals(dialogMessage()));

        email.setText("nobody@example.com");
        forgot.findViewById(R.id.btn_sendpass).performClick();
        idleUntil(() -> "Error".equals(dialogMessage()));

        // Both links must clear the back stack above their target before it opens.
        forgot.findViewById(R.id.btn_login).performClick();
        assertClearsTop(shadowOf(forgot).peekNextStartedActivity());
        assertTrue(next(forgot) instanceof loginActivity);
        forgot.findViewById(R.id.btn_register).performClick();
        assertClearsTop(shadowOf(forgot).peekNextStartedActivity());
        assertTrue(next(forgot) instanceof Register_Mobile);
    }

    /**
     * Opens registration with the given Email extra, here always empty, then lets
     * deliverRegistrations run before any field is filled.
     */
    private static Register_Mobile register(String email) {
        Register_Mobile reg = Robolectric.buildActivity(Register_Mobile.class,
                new Intent(RuntimeEnvironment.getApplication(), Register_Mobile.class).putExtra("Email", email)).setup().get();
        deliverRegistrations();
        return reg;
    }

    private static void fill(Register_Mobile reg, String user, String pass, String rePass, String email) {
        ((EditText) reg.findViewById(R.id.edit_user)).setText(user);
        ((EditText) reg.findViewById(R.id.edit_pass)).setText(pass);
        ((EditText) reg.findViewById(R.id.edit_re_pass)).setText(rePass);
        ((EditText) reg.findViewById(R.id.edit_email)).setText(email);
    }

    @Test
    public void registrationRunsItsChainThenTheUserCanLogIn() throws Exception {
        // The terms link opens a dialog whose WebView must load the terms page.
        final Register_Mobile reg = register("");
        reg.findViewById(R.id.txt_link).performClick();
        WebView terms = ShadowDialog.getLatestDialog().findViewById(R.id.web_dialog);
        assertEquals("https://portal.example/realtime/termandcondition", shadowOf(terms).getLastLoadedUrl());

        String name = "n" + System.nanoTime();
        fill(reg, name, PASSWORD, PASSWORD, name + "@example.com");
        // The b_con1 box hasn't been ticked yet, so registering is refused with the accept-terms
        // dialog and nothing is posted.
        reg.findViewById(R.id.b_regis).performClick();
        assertEquals("กรุณายอมรับข้อตกลงด้วยค่ะ", dialogMessage());

        // Once the terms are accepted, the chain runs through the server and ends on the main
        // screen with the new user stored. The new account must then log in on its own as well.
        reg.findViewById(R.id.b_con1).performClick();
        reg.findViewById(R.id.b_regis).performClick();
        idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        assertTrue(next(reg) instanceof navigator_mainAcitivity);
        assertEquals(name, new SessionManager(reg).getUserDetais().get(SessionManager.USER_NAME));
        assertTrue(new SessionManager(reg).getUserDetais().get(SessionManager.REGIS_ID).startsWith("APA91-"));

        final loginActivity login = typeLogin(name, PASSWORD);
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(next(login) instanceof navigator_mainAcitivity);
    }

    @Test
    public void registrationRefusesTakenNameAndDifferentPasswords() throws Exception {
        // The taken-name dialog includes the name itself, so its expected text is built from it.
        String taken = registerUser();
        Register_Mobile reg = register("");
        reg.findViewById(R.id.b_con1).performClick();
        fill(reg, taken, PASSWORD, PASSWORD, "fresh" + System.nanoTime() + "@example.com");
        reg.findViewById(R.id.b_regis).performClick();
        idleUntil(() -> ("ชื่อผู้ใช้ " + taken + " มีผู้ใช้แล้ว").equals(dialogMessage()));

        final Register_Mobile other = register("");
        other.findViewById(R.id.b_con1).performClick();
        String name = "m" + System.nanoTime();
        // A confirmation differing by one character sets an error on edit_re_pass instead of
        // showing a dialog, and nothing is opened.
        fill(other, name, PASSWORD, PASSWORD + "x", name + "@example.com");
        other.findViewById(R.id.b_regis).performClick();
        final EditText rePass = other.findViewById(R.id.edit_re_pass);
        idleUntil(() -> rePass.getError() != null);
        assertEquals("รหัสผ่านไม่ตรงกัน.", rePass.getError().toString());
        assertNull(shadowOf(other).getNextStartedActivity());

        Register_Mobile blank = register("");
        ((EditText) blank.findViewById(R.id.edit_user)).setText("somchai");
        EditText confirm = blank.findViewById(R.id.edit_re_pass);
        // A touch on the empty confirmation field is enough to show its rule, before b_regis is
        // ever clicked.
        confirm.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNotNull("an empty confirmation shows the rule", confirm.getError());
        blank.findViewById(R.id.b_login).performClick();
        assertClearsTop(shadowOf(blank).peekNextStartedActivity());
    }

    /**
     * A form with the terms accepted and a fresh name and address, so only the server's replies
     * decide how it ends.
     */
    private static Register_Mobile readyToRegister() {
        Register_Mobile reg = register("");
        reg.findViewById(R.id.b_con1).performClick();
        String name = "r" + System.nanoTime();
        fill(reg, name, PASSWORD, PASSWORD, name + "@example.com");
        return reg;
    }

    @Test
    public void registrationShowsEachServerFailureAndSendsTheShownOptions() throws Exception {
        // Each round sets replies for more of the chain. First only checkemail is set, which still
        // ends in the generic error. Then every check passes and /register/resume refuses, and its
        // label is shown. The posted form must end with both receive options set to 1. Last,
        // registration succeeds but the login after it gets HTML.
        String ok = "{\"result\":\"success\",\"label\":\"ok\"}";
        answerWith("/register/resume/checkemail", ok);
        readyToRegister().findViewById(R.id.b_regis).performClick();
        idleUntil(() -> "เกิดข้อผิดพลาด".equals(dialogMessage()));

        answerWith("/register/resume/checkuser", ok, "/register/resume/checkemail", ok,
                "/register/resume", "{\"result\":\"error\",\"label\":\"ปิดรับสมัครชั่วคราว\"}");
        readyToRegister().findViewById(R.id.b_regis).performClick();
        idleUntil(() -> "ปิดรับสมัครชั่วคราว".equals(dialogMessage()));
        assertTrue(posted.get("/register/resume").endsWith("&receive_email=1&receive_sms=1"));

        answerWith("/register/resume/checkuser", ok, "/register/resume/checkemail", ok,
                "/register/resume", "{\"result\":\"success\"}", "/call/seeker/reqSeekerLogin", "<html>busy</html>");
        readyToRegister().findViewById(R.id.b_regis).performClick();
        idleUntil(() -> "เกิดข้อผิดพลาดในการเข้าสู่ระบบ".equals(dialogMessage()) && !progressShown());
    }

    /**
     * Sets the account properties the btn_facebook flow reads, clicks that button on a new login
     * screen, and returns the activity the flow starts.
     */
    private static Activity facebookLogin(String email) throws Exception {
        System.setProperty("facebook.account.name", "Somchai");
        System.setProperty("facebook.account.email", email);
        final loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.btn_facebook).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    @Test
    public void facebookLoginOpensMainScreenForKnownEmailAndRegistrationOtherwise() throws Exception {
        String name = registerUser();
        assertTrue(facebookLogin(name + "@example.com") instanceof navigator_mainAcitivity);
        assertEquals(name, new SessionManager(RuntimeEnvironment.getApplication()).getUserDetais().get(SessionManager.USER_NAME));

        Activity reg = facebookLogin("newcomer@example.com");
        assertTrue(reg instanceof Register_Mobile);
        assertEquals("newcomer", ((EditText) reg.findViewById(R.id.edit_user)).getText().toString());
        assertEquals("newcomer@example.com", ((EditText) reg.findViewById(R.id.edit_email)).getText().toString());
    }

    /**
     * No account properties are set here, so the click must start nothing.
     */
    @Test
    public void facebookLoginWithoutAccountStaysOnLogin() throws Exception {
        loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        login.findViewById(R.id.btn_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleLoginRunsTheSameChainWithTheGoogleEmail() throws Exception {
        String name = registerUser();
        System.setProperty("google.account", name + "@example.com");
        ActivityController<loginActivity> controller = Robolectric.buildActivity(loginActivity.class).create();
        final loginActivity login = controller.get();

        // Tapped before the client has answered: the dialog shows until the sign-in ends.
        login.findViewById(R.id.sign_in_button).performClick();
        // Starting and resuming after the early tap must still bring up the account picker. The
        // picker's OK result then carries the sign-in on.
        controller.start().resume();
        Intent picker = shadowOf(login).getNextStartedActivity();
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.getAction());
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, null);

        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The only activity started after the picker must be the main screen, and the progress
        // dialog must be closed.
        assertTrue("the picker is not shown again", next(login) instanceof navigator_mainAcitivity);
        assertFalse(progressShown());
        assertEquals(name, new SessionManager(login).getUserDetais().get(SessionManager.USER_NAME));
    }

    /**
     * Taps the sign-in button and answers the picker it starts with OK.
     */
    private static void signInWithGoogle(loginActivity login) {
        login.findViewById(R.id.sign_in_button).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, null);
    }

    @Test
    public void socialLoginsShowServerFailuresAndRefusalsAndCanBeTriedAgain() throws Exception {
        // The btn_facebook flow runs three times on one screen. First, with only reqonetimepwd
        // set, it ends in the login error. Then a refusal's msg is shown. Last, it logs in fully.
        // The Google flow then repeats the first two. Each wait also requires the progress dialog
        // to be closed, and after that the same button is clicked again.
        String name = registerUser();
        String onetime = "{\"onetime\":\"1234\"}";
        System.setProperty("facebook.account.email", name + "@example.com");
        final loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
        answerWith("/call/seeker/reqonetimepwd", onetime);
        login.findViewById(R.id.btn_facebook).performClick();
        idleUntil(() -> "เกิดข้อผิดพลาดในการเข้าสู่ระบบ".equals(dialogMessage()) && !progressShown());

        answerWith("/call/seeker/reqonetimepwd", onetime,
                "/call/seeker/reqseekerloginfromsocial", "{\"success\":\"0\",\"msg\":\"บัญชีถูกระงับ\"}");
        login.findViewById(R.id.btn_facebook).performClick();
        idleUntil(() -> "บัญชีถูกระงับ".equals(dialogMessage()) && !progressShown());

        // Sets the server property to server.url() so the third attempt logs in normally.
        System.setProperty(MyHttpPoster.SERVER_SETTING, server.url());
        login.findViewById(R.id.btn_facebook).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(next(login) instanceof navigator_mainAcitivity);

        System.setProperty("google.account", name + "@example.com");
        loginActivity google = Robolectric.buildActivity(loginActivity.class).setup().get();
        answerWith("/call/seeker/reqonetimepwd", onetime);
        signInWithGoogle(google);
        idleUntil(() -> "เกิดข้อผิดพลาดในการเข้าสู่ระบบ".equals(dialogMessage()) && !progressShown());

        answerWith("/call/seeker/reqonetimepwd", onetime,
                "/call/seeker/reqseekerloginfromsocial", "{\"success\":\"0\",\"msg\":\"ไม่พบบัญชี Google นี้\"}");
        signInWithGoogle(google);
        idleUntil(() -> "ไม่พบบัญชี Google นี้".equals(dialogMessage()) && !progressShown());
    }
}
