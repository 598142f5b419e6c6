/*
 * Shows one web page in a WebView, with a frame-animated progress image that is handed to
 * myWebClient together with its animation. onCreateView only finds the views. onActivityCreated
 * then reads the URL, starts the animation, loads the seeker id from SessionManager, wires the
 * back button and finally loads the page with JavaScript on. The back button drops every
 * back-stack entry and puts a new RecommendWork in frame_container.
 */
package app.jalmenex.jobbkk;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

/**
 * The URL comes in through a non-default constructor, which keeps it in the arguments for a
 * recreated fragment.
 */
@SuppressLint("ValidFragment")
public class Detail_RecommendWeb extends Fragment {

	Context context;
	WebView mWeb;
	public Detail_RecommendWeb() {
	}

	public Detail_RecommendWeb (String url){
		mUrl = url;
		// Kept in the arguments too, so that a recreated fragment loads the same page.
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	String user_id, token, username, password,job_id,NameCompany,success,msg
			, comId;
	public String url,sSeeker_id;

	AnimationDrawable frameAnimation;
	FragmentManager fragmentManager;
	DialogAlert dialog_al = new DialogAlert();
	Fragment fragment = null;
	String mUrl;
	ImageView progress;
	SessionManager session;
	String fontPath = "fonts/supermarket.ttf";

	Button prev;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view =inflater.inflate(R.layout.detail_job_web, container, false);
		mWeb = (WebView)view.findViewById(R.id.web_detail);
		progress = (ImageView)view.findViewById(R.id.imgProgress);
		prev = (Button)view.findViewById(R.id.btn_prev);
		return view;
	}
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		// Reads the URL from the arguments, not the field, because a recreated fragment comes from
		// the no-argument constructor and only the arguments survive.
		mUrl = getArguments().getString("url");
		try {
			// If the image's drawable is not an AnimationDrawable, the cast fails, the catch
			// swallows it and frameAnimation stays null for myWebClient; otherwise
			// setVisible(true, true) restarts the animation from its first frame.
			frameAnimation = (AnimationDrawable) progress.getDrawable();
			frameAnimation.setCallback(progress);
			frameAnimation.setVisible(true, true);
		} catch (Exception e) {
			e.toString();
		}
		session = new SessionManager(getActivity());
		sSeeker_id = session.getUserDetais().get("seeker_id");


		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fragment = new RecommendWork();
				if(fragment != null){
					fragmentManager = getFragmentManager();
					fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragmentManager.beginTransaction()
							.replace(R.id.frame_container, fragment).commit();
				}
			}
		});

		mWeb.setWebViewClient(new myWebClient(context,frameAnimation,progress));
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.loadUrl(mUrl);



	}

	/**
	 * Pops the first back-stack entry and everything above it; the stack must hold at least one
	 * entry or getBackStackEntryAt(0) throws.
	 */
	public static void clearBackStack(FragmentManager manager)
	{
		int rootFragment = manager.getBackStackEntryAt(0).getId();
		manager.popBackStack(rootFragment, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}
}
