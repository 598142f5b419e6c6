/*
 * Builds the main screen and keeps the SessionManager that logout needs. HomeFragment is shown on
 * first creation. The action bar's logout item and home button both reach onOptionsItemSelected.
 */
package app.jalmenex.jobbkk;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.HashMap;

/**
 * The main screen after login: HomeFragment's grid in frame_container, and logout in the action
 * bar. The home button (enabled by the web pages) puts the grid back.
 */
public class navigator_mainAcitivity extends Activity {
	SessionManager session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		session = new SessionManager(getApplicationContext());
		// Only on a fresh start: after recreation the FragmentManager restores the fragment that
		// was showing, and replacing it here would throw that fragment away.
		if (savedInstanceState == null) {
			showHome();
		}
	}

	private void showHome() {
		FragmentManager fragmentManager = getFragmentManager();
		// Pops every back-stack entry, the first one included, so pages stacked over the grid are
		// dropped before the grid is put back.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentManager.beginTransaction()
				.replace(R.id.frame_container, new HomeFragment()).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_logout: {
			HashMap<String, String> user = session.getUserDetais();
			session.logoutUser(user.get(SessionManager.REGIS_ID), user.get(SessionManager.TOKEN_KEY));
			return true;
		}
		case android.R.id.home:
			showHome();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
