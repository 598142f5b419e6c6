/*
 * Shows the main menu as a three-column grid of icons and swaps the activity's frame_container to
 * the page of the tapped icon. onCreateView builds the grid; onActivityCreated then checks the
 * connection and attaches the click listener, so it relies on GridMenu already being set. Most
 * icons open a Menu_URL page that posts the stored login to an address built from HTTP, and the
 * others open native screens. The options menu hides logout, and onStart and onStop report the
 * hosting activity to Google Analytics.
 */
package app.jalmenex.jobbkk;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.analytics.GoogleAnalytics;

@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment {
	GridViewAdapter gridAdapter;
	GridView GridMenu;
	FragmentManager fragmentManager;
	Context context;
	Fragment fragment = null;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	Tracker track;
	DialogAlert dialog_al = new DialogAlert();

	String HTTP_TEST = "https://jobportal-dev.example/";
	String HTTP = "https://jobportal.example/";
	String title, url;
	String DataWork = HTTP + "jobseeker/job";
	String Resume = HTTP + "jobseeker/resume/lists";
	String Meeting = HTTP + "jobseeker/job/interview";
	String iCheck = HTTP + "jobseeker/job/icheck";
	String Request = HTTP + "jobseeker/job/reqresume";
	String Privatcy = HTTP + "jobseeker/job/security";
	String Setting = HTTP + "jobseeker/controlpanel/setting";
	String CHAT = HTTP + "realtime/chat/seeker_page_app";
	String VARIETY = HTTP + "variety";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();

		View view = inflater.inflate(R.layout.grid_view, container, false);
		gridAdapter = new GridViewAdapter(context);
		GridMenu = (GridView) view.findViewById(R.id.gridView1);
		GridMenu.setAdapter(gridAdapter);
		GridMenu.setBackgroundResource(R.drawable.bg_body);
		// Twelve icons in three columns give four rows.
		GridMenu.setNumColumns(3);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cd = new ConnectionDetector(getActivity());
		isInternetPresent = cd.isConnectingToInternet();
		// Without a connection only a dialog is shown. The listener is still attached, so taps
		// still try to load pages.
		if (!isInternetPresent) {
			dialog_al
					.showDialog(getActivity(), "กรุณาเชื่อมต่อInternet");
		}
		GridMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Positions follow GridViewAdapter's icon order: 0 to 2 open native screens, 9
				// opens the variety menu, and the rest open Menu_URL pages.
				switch (position) {
				case 0:
					fragment = new Searchadvance();
					break;
				case 1:
					fragment = new RecommendWork();
					break;
				case 2:
					fragment = new list_vipcompany();
					break;
				case 3:
					fragment = new Menu_URL(Resume);
					break;
				case 4:
					fragment = new Menu_URL(DataWork);
					break;
				case 5:
					fragment = new Menu_URL(iCheck);
					break;
				case 6:
					fragment = new Menu_URL(Request);
					break;
				case 7:
					fragment = new Menu_URL(Meeting);
					break;
				case 8:
					fragment = new Menu_URL(CHAT);
					break;
				case 9:
					fragment = new VarietyMenu(VARIETY);
					break;
				case 10:
					fragment = new Menu_URL(Privatcy);
					break;
				case 11:
					fragment = new Menu_URL(Setting);
					break;
				}
				// fragment is a field and is not reset per click, so after the first tap it is
				// never null. The back stack is emptied so that each menu choice replaces the last
				// one instead of stacking on it.
				if (fragment != null) {
					fragmentManager = getFragmentManager();
					fragmentManager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragmentManager.beginTransaction()
							.replace(R.id.frame_container, fragment).commit();
				}
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getActivity().getMenuInflater().inflate(R.menu.action_bar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.action_logout:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Logout is hidden while this fragment is shown; its branch in onOptionsItemSelected only
		// consumes the event.
		menu.findItem(R.id.action_logout).setVisible(false);
		getActivity().onPrepareOptionsMenu(menu);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		GoogleAnalytics.getInstance(getActivity()).reportActivityStart(
				getActivity());
	}

	/**
	 * Paired with onStart so that Analytics also sees the hosting activity stop.
	 */
	@Override
	public void onStop() {
		super.onStop();

		// Stop the analytics tracking
		GoogleAnalytics.getInstance(getActivity()).reportActivityStop(
				getActivity());
	}
}
