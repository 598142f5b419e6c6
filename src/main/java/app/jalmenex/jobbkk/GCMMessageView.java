/*
 * Opens a page picked by the text of a push message. onCreate makes the action bar a back control,
 * reads the "message" extra, chooses a page by the message's leading tag and shows it as the only
 * fragment in frame_container. The home button in onOptionsItemSelected starts
 * navigator_mainAcitivity and finishes this screen.
 */
package app.jalmenex.jobbkk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

public class GCMMessageView extends Activity{
	
	/**
	 * The five tags are matched with startsWith, and none is a prefix of another, so at most one
	 * branch in onCreate fires.
	 */
	private static final String ICHECK = "iCheck";
	private static final String IMEET = "iMeet";
	private static final String INOW = "iNow";
	private static final String IREQ = "iRequest";
	private static final String ITALK = "iTalk";
	Fragment fragment = null;
	String title,cut,message;
	FragmentManager fragmentManager;
	
	String HTTP = "https://jobportal.example/";
	String Search = HTTP+"jobs/lists";
	String DataWork = HTTP + "jobseeker/job";
	String Resume = HTTP + "jobseeker/resume/lists";
	String Meeting = HTTP + "jobseeker/job/interview";
	String iCheck= HTTP + "jobseeker/job/icheck";
	String Request= HTTP + "jobseeker/job/reqresume";
	String Privatcy = HTTP + "jobseeker/job/security";
	String Setting= HTTP + "jobseeker/controlpanel/setting";
	String CHAT = HTTP+"realtime/chat/seeker_page_app";
	String VARIETY = HTTP+"variety";
	String LINK_DETAIL_WEB =HTTP + "jobs/detail/";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);
		getActionBar().setDisplayShowCustomEnabled(false);
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setDisplayUseLogoEnabled(false);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bar));
		getActionBar().setIcon(R.drawable.icon_back_2);
		getActionBar().setTitle("ย้อนกลับ");
		
		
		 // A null extra, or one shorter than seven characters, makes the substring below throw and
		 // ends onCreate.
		 message = getIntent().getStringExtra("message");
		
		 // The title is the text after the first seven characters, up to the first comma; for a
		 // tail of "123,abc" it is "123". Only the iNow branch uses it, as the end of the job
		 // detail address.
		 cut = message.substring(7);
		 String[] parts = cut.split(",");
		 title = parts[0];
		if(message.startsWith(ICHECK)){
			  fragment = new Menu_URL(iCheck);
		}
		if(message.startsWith(IMEET)){
			 fragment = new Menu_URL(Meeting);
		}
		 if(message.startsWith(INOW)){
	  		    fragment = new Detail_RecommendWeb(LINK_DETAIL_WEB+title);
		 }
	    if(message.startsWith(IREQ)){
		    fragment = new Menu_URL(Request);
	    }
	    if(message.startsWith(ITALK)){
	    	fragment = new Menu_URL(CHAT);
	    }
	    // With no matching tag, fragment stays null and the container stays empty. Popping the
	    // whole back stack first keeps older pages from coming back on back.
	    if(fragment !=null){
			fragmentManager = getFragmentManager();
			fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.beginTransaction()
					.replace(R.id.frame_container, fragment).commit();
	    }
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home: {
	        Intent intent = new Intent(this, navigator_mainAcitivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // setFlags replaces the flag added above, so the main screen starts as a new task and
	        // the old task is cleared.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	        startActivity(intent);
	        overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out);
	        finish();
	        return true;
	    }
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

}
