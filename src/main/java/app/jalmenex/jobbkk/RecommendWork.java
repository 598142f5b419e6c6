/*
 * Shows a list of recommended jobs for the signed-in seeker and opens a job's web detail page when
 * a row is tapped. onCreateView inflates the layout and loads the shared typeface, then
 * onActivityCreated reads the session values and calls RequestDataFromServer. That method posts
 * the token, language, page and seeker id, and its handler turns the JSON array reply into one map
 * per job. The maps back a CompanyAdapter on the ListView. Each adapter row uses the fragment's
 * typeface, and its click handler swaps this fragment out of frame_container.
 */
package app.jalmenex.jobbkk;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendWork extends Fragment {

	View view;
	/**
	 * Sent as the lang_id form value with every request.
	 */
	String lang_id = "1";
	Fragment fragment = null;
	JSONArray DataArray = null;
	String url;
	// Session Manager Class
	SessionManager session;
	ProgressBar pb;
	String sUsername, sPassword, sSeeker_ID, sToken, sUser_id;
	String page, re_jobid, job_id, position_name, open_date,
			position_number, is_online, occupation_name, salary, exp,
			last_update, company_logo, company_name, area_name, comId,
			NameCompany, la, lo, txtcom_id;
	Context context;
	private MyHttpPoster poster;
	ArrayList<HashMap<String, String>> arraylist;
	LayoutInflater inflater;
	TextView txtTitle;
	/**
	 * Endpoint posted to by RequestDataFromServer.
	 */
	String LINK_REQUEST = "https://m.jobbkk.com/call/promote/reqiNow";
	/**
	 * Base that a row's job_id is appended to, so job id "123" yields this base followed by "123".
	 */
	String LINK_DETAIL_WEB = "https://jobbkk.com/jobs/detail/";
	FragmentManager fragmentManager;
	ProgressDialog pd = null;
	/**
	 * Loaded in onCreateView and reused for the title and for every list row, so it must be set
	 * before the adapter draws anything.
	 */
	Typeface tf;
	String fontPath = "fonts/supermarket.ttf";
	ListView list_position;
	CompanyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = inflater.getContext();

		view = inflater.inflate(R.layout.companyjoblist, container, false);

		txtTitle = (TextView) view.findViewById(R.id.txt_recom);
		list_position = (ListView) view.findViewById(R.id.listview_position);
		pb = (ProgressBar) view.findViewById(R.id.progress_position);

		// Creating the typeface here, before onActivityCreated, means it exists when txtTitle is
		// styled there.
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Lifts the thread policy so network or disk work on this thread raises no StrictMode
		// violation; this only runs on API levels above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Session class instance
		session = new SessionManager(getActivity());
		session.checkLogin();

		// get user data from session
		HashMap<String, String> user = session.getUserDetais();

		// Username/Password
		sUsername = user.get("user_name");
		sPassword = user.get("password");

		// Token Key
		sToken = user.get("token_key");

		// Seeker_ID
		sSeeker_ID = user.get("seeker_id");

		// Relies on onCreateView having already set both txtTitle and tf.
		txtTitle.setTypeface(tf);

		// Only the first page is ever requested from the shown code.
		page = "1";

		RequestDataFromServer(page);

	}

	@SuppressWarnings("deprecation")
	private void RequestDataFromServer(String numPage) {

		// A new poster is built per request, and the field keeps only the latest one.
		poster = new MyHttpPoster(LINK_REQUEST);
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("token", sToken));
		data.add(new BasicNameValuePair("lang_id", lang_id));
		data.add(new BasicNameValuePair("page", numPage));
		data.add(new BasicNameValuePair("seeker_id", sSeeker_ID));

		Log.w("JALMENEX ID", sSeeker_ID);
		// The no-argument Handler binds to the calling thread's looper, which here is the UI
		// thread, so the view updates inside handleMessage are allowed.
		poster.doPost(data, new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				switch (mesg.what) {

				// download complete
				case 1:
					pb.setVisibility(View.GONE);
					String result = (String) mesg.obj;
					Log.w("my response", result);

					try {
						// Throws JSONException if the reply is not a JSON array. The catch then
						// leaves the list without a new adapter.
						DataArray = new JSONArray(result);

						arraylist = new ArrayList<HashMap<String, String>>();

						for (int i = 0; i < DataArray.length(); i++) {
							JSONObject jobj = DataArray.getJSONObject(i);

							// getString throws when a key is absent, so one job missing any of
							// these fields drops the whole page.
							job_id = jobj.getString("job_id");
							position_name = jobj.getString("position_name");

							open_date = jobj.getString("open_date");
							position_number = jobj.getString("position_number");
							is_online = jobj.getString("is_online");
							occupation_name = jobj.getString("occupation_name");
							area_name = jobj.getString("area_name");

							company_name = jobj.getString("company_name");
							salary = jobj.getString("salary");
							exp = jobj.getString("exp");
							last_update = jobj.getString("last_update");
							// Stored under the key company_logo_pic, which is the key getView
							// reads back.
							company_logo = jobj.getString("com_logo");

							HashMap<String, String> map = new HashMap<String, String>();

							map.put("job_id", job_id);
							map.put("position_name", position_name);
							map.put("last_update", last_update);
							map.put("occupation_name", occupation_name);
							map.put("exp", exp);
							map.put("salary", salary);
							map.put("company_name", company_name);
							map.put("company_logo_pic", company_logo);
							arraylist.add(map);
						}

						// A fresh adapter replaces any earlier one, so the list shows only this
						// response's jobs.
						adapter = new CompanyAdapter(context, arraylist);
						list_position.setAdapter(adapter);
						adapter.notifyDataSetChanged();

					} catch (JSONException e) {
						pb.setVisibility(View.GONE);
						e.printStackTrace();
					}

					break;

				// download failed
				case 2:
					pb.setVisibility(View.GONE);
					break;

				}

				
			}
		});
	}

	/**
	 * Binds each job map to a recomend_item row. It reads the outer fragment's tf, and its click
	 * handler writes the outer fields re_jobid, url, fragment and fragmentManager.
	 */
	public class CompanyAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		public ImageLoader imageLoader;

		/**
		 * Overwritten with the current row's map on each getView call.
		 */
		HashMap<String, String> result = new HashMap<String, String>();

		ArrayList<HashMap<String, String>> data;

		public CompanyAdapter(Context context,
				ArrayList<HashMap<String, String>> arraylist) {
			this.context = context;
			data = arraylist;
			imageLoader = new ImageLoader(context.getApplicationContext());
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call, and convertView is not used.
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View itemView = inflater
					.inflate(R.layout.recomend_item, parent, false);

			result = data.get(position);

			TextView txtPosition = (TextView) itemView.findViewById(R.id.txtPosition);
			TextView txtDate = (TextView) itemView.findViewById(R.id.txtDate);
			ImageView image = (ImageView) itemView.findViewById(R.id.img_vip);
			TextView txtMajor = (TextView) itemView.findViewById(R.id.txt_major);
			TextView txtNameCom = (TextView) itemView.findViewById(R.id.txt_edu);
			TextView txtSalary = (TextView) itemView.findViewById(R.id.txtSalary);

			TextView title_1 = (TextView) itemView.findViewById(R.id.title1);
			TextView title_2 = (TextView) itemView.findViewById(R.id.txt_seachjob);
			TextView title_3 = (TextView) itemView.findViewById(R.id.title3);
			TextView title_4 = (TextView) itemView.findViewById(R.id.title4);

			title_1.setTypeface(tf);
			title_2.setTypeface(tf);
			title_3.setTypeface(tf);
			title_4.setTypeface(tf);
			txtPosition.setTypeface(tf);
			txtDate.setTypeface(tf);
			txtMajor.setTypeface(tf);
			txtNameCom.setTypeface(tf);
			txtSalary.setTypeface(tf);

			txtDate.setText(result.get("last_update"));
			String type_work = result.get("position_name");

			// Caps long titles; a 45-character name becomes its first 30 characters plus "...", 33
			// in all.
			if (type_work.length() > 30) {
				type_work = type_work.substring(0, 30) + "...";
			}
			txtPosition.setText(type_work);
			txtMajor.setText(result.get("occupation_name"));
			txtSalary.setText(result.get("salary"));
			txtNameCom.setText(result.get("company_name"));

			// Hands the logo value and this row's image view to the loader made in the
			// constructor.
			imageLoader.DisplayImage(result.get("company_logo_pic"), image);

			// job id of this row, kept for the click handler
			final String rowJobId = result.get("job_id");

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Shared fragment field, so it always holds the most recently tapped row's id.
					re_jobid = rowJobId;

					url = LINK_DETAIL_WEB + re_jobid;

					fragment = new Detail_RecommendWeb(url);

					if (fragment != null) {

						fragmentManager = RecommendWork.this.getFragmentManager();
						// Passing null with POP_BACK_STACK_INCLUSIVE pops every back stack entry,
						// so the detail page is not stacked on earlier screens.
						fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						FragmentTransaction ft = fragmentManager
								.beginTransaction();
						// The replace is not added to the back stack, so back does not return to
						// this list through the stack.
						ft.replace(R.id.frame_container, fragment).commit();
					}

				}
			});

			return itemView;

		}

	}

}
