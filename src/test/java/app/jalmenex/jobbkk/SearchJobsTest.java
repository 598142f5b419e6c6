/*
 * Robolectric tests that log a fresh user in on the stub server, open the main screen and drive
 * its search, recommended-job, top-company and map screens through their views. Server replies
 * arrive off the main thread, so each step waits on the main looper until a list count or view
 * state shows the reply was handled. mainScreen stores its controller in a static field that
 * rotatedPage recreates, so mainScreen must run first in a test, and the activity must be re-read
 * after a rotation. Some tests switch the app to answerWith's reply server to force an empty
 * answer or to inspect the posted form.
 */
package app.jalmenex.jobbkk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.costum.android.widget.LoadMoreListView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-14: advanced search, search screen, recommended jobs, top companies and map. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends ServerTestBase {

    /**
     * Holds the controller from the latest mainScreen call; activities built directly with
     * Robolectric.buildActivity do not replace it.
     */
    static ActivityController<navigator_mainAcitivity> mainController;

    static Activity mainScreen() throws Exception {
        // The stored session must exist before the activity is created, so the login runs before
        // the build.
        loggedInSession();
        mainController = Robolectric.buildActivity(navigator_mainAcitivity.class).setup();
        return mainController.get();
    }

    /** Recreates the main screen as a rotation does; returns the page that it shows again. */
    static WebView rotatedPage(int id) {
        // Recreation destroys the activity and builds a new one, so callers that need the activity
        // afterwards must call mainController.get() again.
        mainController.recreate();
        return MainScreenJobsTest.shown(mainController.get()).getView().findViewById(id);
    }

    static void select(Spinner spinner, String item) {
        // Compares from the item side, so entries that are not equal Strings never match.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Spinner selection listeners are dispatched through the main looper, so idling it
                // lets dependent views change before the caller checks them.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing entry fails the test and names the item that was looked for.
        throw new AssertionError("no " + item);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // Builds a new row view with no recycled view, so any position can be read even if it is
        // not laid out. performClick on it reaches only a listener the adapter set on the row, not
        // the list's item-click listener.
        return list.getAdapter().getView(position, null, list);
    }

    static void waitForRows(final ListView list, final int count) throws Exception {
        // Requires the exact count, so a list that grows past it without stopping there times out
        // in idleUntil.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    @Test
    public void advancedSearchFiltersPagesAndOpensDetail() throws Exception {
        Activity main = mainScreen();
        // The first tile of the main screen opens the advanced search form.
        final Searchadvance search = (Searchadvance) MainScreenJobsTest.tapTile(main, 0);
        View form = search.getView();
        Spinner province = form.findViewById(R.id.spinner1);
        // The province spinner has the Bangkok entry at position 1, not 0.
        assertEquals("กรุงเทพมหานคร", province.getItemAtPosition(1));
        assertEquals(9, ((Spinner) form.findViewById(R.id.spinner2)).getCount());

        // Choosing Bangkok shows the extra spinner17 and txt_hid. Choosing another province hides
        // spinner17 again.
        select(province, "กรุงเทพมหานคร");
        assertEquals(View.VISIBLE, form.findViewById(R.id.spinner17).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.txt_hid).getVisibility());
        select(province, "นนทบุรี");
        assertEquals(View.GONE, form.findViewById(R.id.spinner17).getVisibility());

        ((ToggleButton) form.findViewById(R.id.toggleButton1)).setChecked(true);
        // Checking the toggle reveals both extra sections of the form.
        assertEquals(View.VISIBLE, form.findViewById(R.id.searchadgone).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.searchadgone2).getVisibility());

        // Bangkok plus the IT category is the query the stub server answers with two jobs.
        select(province, "กรุงเทพมหานคร");
        select((Spinner) form.findViewById(R.id.spinner2), "คอมพิวเตอร์/IT/โปรแกรมเมอร์");
        form.findViewById(R.id.btn_search).performClick();
        final LoadMoreListView results = form.findViewById(R.id.listview_search);
        waitForRows(results, 2);
        assertEquals(View.VISIBLE, results.getVisibility());
        // Once results are shown, search_all is hidden and txt_searchall holds the total from the
        // reply.
        assertEquals(View.GONE, form.findViewById(R.id.search_all).getVisibility());
        assertEquals("2", text(form, R.id.txt_searchall));
        assertEquals("คอมพิวเตอร์/IT/โปรแกรมเมอร์", text(row(results, 0), R.id.txt_major));

        row(results, 0).performClick();
        // Idling lets the fragment transaction that the row click started commit before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = main.getFragmentManager().findFragmentById(R.id.frame_container);
        WebView page = detail.getView().findViewById(R.id.web_detail);
        // The detail URL ends in the job id, 5001, of the first result.
        assertEquals("https://search-portal.example/jobs/detail/5001", shadowOf(page).getLastLoadedUrl());
        detail.getView().findViewById(R.id.btn_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Identity check: back must restore the same form instance, and the next line checks that
        // its two loaded rows survive without a new search.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) == search);
        assertEquals(2, results.getAdapter().getCount());

        row(results, 0).performClick();
        // After rotation, the recreated detail page loads the same URL again.
        assertEquals("https://search-portal.example/jobs/detail/5001",
                shadowOf(rotatedPage(R.id.web_detail)).getLastLoadedUrl());
    }

    @Test
    public void advancedSearchAppendsTheNextPageAtTheListEnd() throws Exception {
        Activity main = mainScreen();
        View form = MainScreenJobsTest.tapTile(main, 0).getView();
        // A search with no filters returns a total of 12 in pages of 5, so the list fills as 5,
        // then 10, then 12.
        form.findViewById(R.id.btn_search).performClick();
        final LoadMoreListView results = form.findViewById(R.id.listview_search);
        waitForRows(results, 5);
        assertEquals("12", text(form, R.id.txt_searchall));
        String first = text(row(results, 0), R.id.txtPosition);

        // A touch scroll, then a scroll where first visible (0) plus visible count (5) reaches the
        // total (5), marks the end of the list as a user reaching the bottom would.
        results.onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        results.onScroll(results, 0, 5, 5);
        results.onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitForRows(results, 10);
        // The first row is unchanged, so page two was appended and did not replace page one.
        assertEquals(first, text(row(results, 0), R.id.txtPosition));
        ListAdapter adapter = results.getAdapter();

        results.onScrollStateChanged(results, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Here 5 + 5 reaches the total of 10. This triggers the last page of 2 rows, for 12 rows
        // in all.
        results.onScroll(results, 5, 5, 10);
        waitForRows(results, 12);
        // The same adapter object means the rows were added in place.
        assertSame("the list is not reset to its top", adapter, results.getAdapter());
    }

    static SearchJOB openSearchJob(Activity main) throws Exception {
        // The search screen is put straight into the main container instead of being opened from a
        // tile, and the helper waits for its first page of five rows.
        SearchJOB search = new SearchJOB();
        main.getFragmentManager().beginTransaction().replace(R.id.frame_container, search).commit();
        shadowOf(Looper.getMainLooper()).idle();
        waitForRows((ListView) search.getView().findViewById(R.id.listview_position), 5);
        return search;
    }

    @Test
    public void searchScreenNarrowsSalariesAndSearches() throws Exception {
        Activity main = mainScreen();
        SearchJOB search = openSearchJob(main);
        View screen = search.getView();
        assertEquals("12", text(screen, R.id.txt_searchall));
        Spinner min = screen.findViewById(R.id.Spinner4), max = screen.findViewById(R.id.Spinner5);

        select(min, "40000");
        // Choosing a minimum of 40000 rebuilds the maximum list from that value. 40000 comes right
        // after the leading entry, and the count is 1 + 320 + 1 = 322: the leading entry plus the
        // 321 values from 40000 to 200000 in steps of 500.
        assertEquals("40000", max.getItemAtPosition(1));
        assertEquals(1 + (200000 - 40000) / 500 + 1, max.getCount());

        ((ToggleButton) screen.findViewById(R.id.ToggleButton01)).setChecked(true);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.searchjobad).getVisibility());
        ((TextView) screen.findViewById(R.id.inputsearch)).setText("โปรแกรมเมอร์");
        select((Spinner) screen.findViewById(R.id.spinner2), "คอมพิวเตอร์/IT/โปรแกรมเมอร์");
        // A keyword plus the IT category narrows the stub server's answer to a single job.
        screen.findViewById(R.id.btn_searchplus).performClick();
        ListView results = screen.findViewById(R.id.listview_position);
        waitForRows(results, 1);
        assertEquals("1", text(screen, R.id.txt_searchall));
        assertEquals("โปรแกรมเมอร์ Java", text(row(results, 0), R.id.txtPosition));
        assertEquals("คอมพิวเตอร์/IT/โปรแกรมเมอร์", text(row(results, 0), R.id.txt_major));

        row(results, 0).performClick();
        // This detail page uses the jobbkk.com host, unlike the advanced-search detail.
        assertEquals("https://jobbkk.com/jobs/detail/5001", shadowOf(rotatedPage(R.id.web_detail)).getLastLoadedUrl());
        // rotatedPage recreated the activity, so the old reference is stale.
        main = mainController.get();
        Detail_Search detail = (Detail_Search) MainScreenJobsTest.shown(main);
        detail.getView().findViewById(R.id.btn_prev).performClick();
        // Back from this detail is expected to show the advanced search form, not the SearchJOB
        // screen.
        assertTrue(MainScreenJobsTest.shown(main) instanceof Searchadvance);

        View other = openSearchJob(main).getView();
        assertTrue(text(row((ListView) other.findViewById(R.id.listview_position), 0), R.id.txt_major).length() > 0);
        ((TextView) other.findViewById(R.id.inputsearch)).setText("Java");
        other.findViewById(R.id.btn_searchplus).performClick();
        waitForRows((ListView) other.findViewById(R.id.listview_position), 1);
        // The keyword alone also yields one job on a fresh SearchJOB screen.
        assertEquals("1", text(other, R.id.txt_searchall));
        // Choosing a maximum of 20000 trims the minimum list so that its last entry is one 500
        // step below it: 19500.
        select((Spinner) other.findViewById(R.id.Spinner5), "20000");
        Spinner narrowed = other.findViewById(R.id.Spinner4);
        assertEquals("19500", narrowed.getItemAtPosition(narrowed.getCount() - 1));

        // From here on, every request goes to the reply server. It answers reqsearchjob with an
        // empty page and any other path with 500.
        answerWith("/call/job/reqsearchjob", "{\"success\":\"1\",\"per_page\":\"5\",\"page\":\"1\",\"total\":\"0\",\"job_data\":[]}");
        select((Spinner) other.findViewById(R.id.spinner1), "BTS อโศก");
        other.findViewById(R.id.btn_searchplus).performClick();
        idleUntil(() -> "0".equals(text(other, R.id.txt_searchall)));
        // The station is sent as a middle form field, bts_mrt=2, bounded by & on both sides.
        assertTrue(posted.get("/call/job/reqsearchjob").contains("&bts_mrt=2&"));
    }

    @Test
    public void recommendedJobsListCutsLongTitlesAndOpensDetail() throws Exception {
        Activity main = mainScreen();
        // The second tile opens the recommended jobs list, which loads five rows.
        RecommendWork work = (RecommendWork) MainScreenJobsTest.tapTile(main, 1);
        ListView list = work.getView().findViewById(R.id.listview_position);
        waitForRows(list, 5);
        View newest = row(list, 0);
        // Titles longer than 30 characters are cut to their first 30 and followed by "...".
        assertEquals("นักวิเคราะห์ระบบและผู้ดูแลระบบฐานข้อมูลขององค์กรขนาดใหญ่".substring(0, 30) + "...",
                text(newest, R.id.txtPosition));
        // The txt_edu view of a recommended row carries the company name.
        assertEquals("บริษัท สยามซอฟต์ จำกัด", text(newest, R.id.txt_edu));

        newest.performClick();
        Detail_RecommendWeb detail = (Detail_RecommendWeb) MainScreenJobsTest.shown(main);
        // The detail fragment's mWeb view loads the URL for job 2. The next line checks that
        // rotation reloads it.
        assertEquals("https://jobbkk.com/jobs/detail/2", shadowOf(detail.mWeb).getLastLoadedUrl());
        assertEquals("https://jobbkk.com/jobs/detail/2", shadowOf(rotatedPage(R.id.web_detail)).getLastLoadedUrl());
        // Re-read after rotation; the back button of the recreated detail returns to the
        // recommended list.
        main = mainController.get();
        MainScreenJobsTest.shown(main).getView().findViewById(R.id.btn_prev).performClick();
        assertTrue(MainScreenJobsTest.shown(main) instanceof RecommendWork);
    }

    /** Opens top companies, then the company in the given row; returns its jobs screen. */
    static Fragment openCompany(Activity main, int position) throws Exception {
        // The third tile opens top companies. It loads four rows, and the first row lists 3 jobs.
        list_vipcompany companies = (list_vipcompany) MainScreenJobsTest.tapTile(main, 2);
        ListView list = companies.getView().findViewById(R.id.listView_vip);
        waitForRows(list, 4);
        assertEquals("3", text(row(list, 0), R.id.amount_vip));
        row(list, position).performClick();
        final Fragment jobs = MainScreenJobsTest.shown(main);
        // company_map_pic on the list fragment is only set after the click is handled, so the
        // helper waits for it before returning.
        idleUntil(() -> companies.company_map_pic != null);
        return jobs;
    }

    @Test
    public void topCompanyShowsItsJobsAndAJobsDetail() throws Exception {
        Activity main = mainScreen();
        Fragment jobs = openCompany(main, 0);
        assertEquals("บริษัท สยามซอฟต์ จำกัด", text(jobs.getView(), R.id.txt_name));
        // The jobs screen repeats the company's job count, and the next line waits for that many
        // rows.
        assertEquals("3", text(jobs.getView(), R.id.txt_pos));
        ListView list = jobs.getView().findViewById(R.id.listview_position);
        waitForRows(list, 3);

        // Clicks through the list's item-click listener with a null view, unlike
        // row(...).performClick.
        list.performItemClick(null, 1, 1);
        Fragment detail = MainScreenJobsTest.shown(main);
        // The job at position 1 opens a detail URL on the hiring.example host for job 2.
        assertEquals("https://hiring.example/jobs/detail/2",
                shadowOf((WebView) detail.getView().findViewById(R.id.web_detail)).getLastLoadedUrl());
        detail.getView().findViewById(R.id.btn_prev).performClick();
        Fragment again = MainScreenJobsTest.shown(main);
        assertEquals("บริษัท สยามซอฟต์ จำกัด", text(again.getView(), R.id.txt_name));
        // Back rebuilds the company screen, which must show the name and its three rows again.
        waitForRows((ListView) again.getView().findViewById(R.id.listview_position), 3);

        // A second main activity is built directly, so mainController still points at the first
        // one, while the stored session is kept.
        main = Robolectric.buildActivity(navigator_mainAcitivity.class).setup().get();
        list_vipcompany companies = (list_vipcompany) MainScreenJobsTest.tapTile(main, 2);
        ListView rows = companies.getView().findViewById(R.id.listView_vip);
        waitForRows(rows, 4);
        // Switched only after the company list loaded. The fourth company's job request then gets
        // an empty array.
        answerWith("/call/company/reqCompanyJob", "[]");
        row(rows, 3).performClick();
        final View empty = MainScreenJobsTest.shown(main).getView();
        // With no jobs to show, the screen must still hide its progress indicator.
        idleUntil(() -> empty.findViewById(R.id.progress_position).getVisibility() == View.GONE);
    }

    static Fragment openMapPicture(Activity main, int company) throws Exception {
        Fragment jobs = openCompany(main, company);
        // The add-position button opens the company's map picture screen. The helper waits until
        // its progress view is gone and the image has a drawable.
        jobs.getView().findViewById(R.id.btn_addPosition).performClick();
        final Fragment picture = MainScreenJobsTest.shown(main);
        idleUntil(() -> picture.getView().findViewById(R.id.progress_pic_map).getVisibility() == View.GONE);
        assertNotNull(((ImageView) picture.getView().findViewById(R.id.img_map)).getDrawable());
        return picture;
    }

    @Test
    public void mapButtonToastsWithoutCoordinatesAndAsksForGps() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Activity main = mainScreen();
        openMapPicture(main, 2).getView().findViewById(R.id.btnMap).performClick();
        // The company at row 2 has no coordinates, so the map button only shows a toast.
        assertEquals("บริษัทนี้ไม่ได้ระบุแผนที่บนGoogle Map", ShadowToast.getTextOfLatestToast());

        // With GPS off, a fresh main screen's map button for company 0 shows the GPS dialog and
        // stays on the picture screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        main = Robolectric.buildActivity(navigator_mainAcitivity.class).setup().get();
        Fragment picture = openMapPicture(main, 0);
        picture.getView().findViewById(R.id.btnMap).performClick();
        assertEquals("กรุณาเปิดการทำงานของGPS", dialogMessage());
        assertTrue(MainScreenJobsTest.shown(main) == picture);
    }

    @Test
    public void mapShowsCompanyPinAndRouteFromDevicePosition() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the activity exists, so the map screen sees an enabled provider
        // from the start.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity main = mainScreen();
        openMapPicture(main, 0).getView().findViewById(R.id.btnMap).performClick();
        Fragment map = MainScreenJobsTest.shown(main);
        // The map object's public markers, cameraTarget and polylines record what the screen drew.
        GoogleMap googleMap = ((MapView) map.getView().findViewById(R.id.mapView)).getMap();
        assertEquals(1, googleMap.markers.size());
        assertEquals("บริษัท สยามซอฟต์ จำกัด", googleMap.markers.get(0).options.title);
        // The camera is centered on the company's latitude, and its single marker carries the
        // company name.
        assertEquals(13.7462, googleMap.cameraTarget.latitude, 1e-9);
        idleUntil(() -> !googleMap.polylines.isEmpty());
        // The first polyline is drawn with no points because no device position is known yet.
        assertTrue("no route before the device has a position", googleMap.polylines.get(0).points.isEmpty());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.70);
        here.setLongitude(100.50);
        int drawn = googleMap.polylines.size();
        shadowOf(lm).simulateLocation(here);
        // Runs only the next posted task, which delivers the location and adds the device marker
        // as the second marker.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, googleMap.markers.size());
        // Right after that task no new polyline exists yet. The route arrives on another thread,
        // and the next line waits for it.
        assertEquals("the route is fetched off the screen's thread", drawn, googleMap.polylines.size());
        idleUntil(() -> googleMap.polylines.size() > drawn);
        List<LatLng> route = googleMap.polylines.get(googleMap.polylines.size() - 1).points;
        // The newest route starts at the simulated fix, 13.70, and ends at the company's
        // longitude.
        assertEquals(13.70, route.get(0).latitude, 1e-5);
        assertEquals(100.5347, route.get(route.size() - 1).longitude, 1e-5);

        map.getView().findViewById(R.id.b_back).performClick();
        // The map's back button returns to the top companies list, skipping the picture and jobs
        // screens.
        assertTrue(MainScreenJobsTest.shown(main) instanceof list_vipcompany);
    }
}
