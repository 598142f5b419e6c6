/*
 * Shows a list of promoted companies fetched from the server, and lets the user go from a company
 * to its open jobs, a job's web page, the company's map picture and a live route map. The outer
 * fragment loads the company list. The inner fragments PositionEmpty, DetailWebView, PicMapCompany
 * and CustomMapFragment each empty the whole back stack and then replace frame_container, so no
 * screen is left beneath another. Being inner classes, they read and write the outer instance's
 * fields, which carry data between screens: a row tap stores the company id, job count and name,
 * RequestDataFromWeb stores the map picture and coordinates, and later screens read them. Server
 * calls go through MyHttpPoster, whose Handler gets message 1 with the response text; message 2
 * shows an alert where it is handled.
 */
package app.jalmenex.jobbkk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class list_vipcompany extends Fragment {
	/**
	 * LINK_VIP returns the company list, LINK_POSITION a company's jobs and LINK_COMPRO its
	 * profile with map data; LINK_DETAIL_POS is a page prefix to which a job id is appended.
	 */
	String LINK_VIP = "https://m.hiring.example/call/promote/reqHotCompany";
	String LINK_POSITION = "https://m.hiring.example/call/company/reqCompanyJob";
	String LINK_DETAIL_POS = "https://hiring.example/jobs/detail/";
	/**
	 * Static, so the chosen company's name is shared by every list_vipcompany instance, including
	 * the new one a back button builds, and by the inner fragments that show it.
	 */
	static String re_comName;
	String LINK_COMPRO ="https://m.hiring.example/call/company/reqCompanyProfile";
	ListView list_company,list_position;
	ImageView img,img_map,img_logo,imgCompany;
	ProgressBar pb;
	Typeface tf;
	private MapView mMapView;
	String company_logo_pic,company_map_pic;
	Button btnPicMap,btnMap,btnPosition,btnBack,btn_application,btn_addPosition,back,btn_back;
	Bitmap mybitmap;
	TextView txt_pos,txtNameCompany,txtAddress,txtConnecttion,txtProfile,txtWelfare;
	View view ;
	/**
	 * Reused by every navigation handler to hold the next fragment to show; fragmentManager is
	 * reused the same way.
	 */
	Fragment fragment = null;
	SessionManager session;
	FragmentManager fragmentManager ;
	Context context;
	LayoutInflater inflater;
	String msg,latitude,longtitude;
	DialogAlert dialog_al = new DialogAlert();
	JSONArray DataArray = null;
	/**
	 * Replaced on each request, so this field only refers to the most recent poster.
	 */
	public MyHttpPoster poster;
	String response, success, txtcom_id, com_id, com_name, sToken, com_logo,
			sUser_id, com_address, com_num_job, sSeeker_id, comId;
	/**
	 * Holds the VIP companies first, then is replaced by the chosen company's jobs when
	 * PositionEmpty's reply arrives; the same field serves both lists.
	 */
	ArrayList<HashMap<String, String>> arraylist;
	ListViewAdapter adapter;
	AdapterCompany company_adap;
	String fontPath = "fonts/supermarket.ttf";
	Document mDoc;
	String job_id, position_name, occupation_name, salary, exp,
			last_update, position_number, company_name;
	public static String url;
	TextView txt_city,title1,txt_office,txt_load,txt_vip_com;
	Bitmap bitmap;
	public ProgressBar progress;
	private DisplayImageFromURL display = null;
	public ImageLoader imageLoader;
	/**
	 * Coordinates start as "0", and btnMap in PicMapCompany treats a latitude of exactly "0" as a
	 * company with no map; they keep this value until RequestDataFromWeb stores the server's
	 * values.
	 */
	String lang_id = "1",gmap_la="0",gmap_lo="0";
	private GoogleMap googleMap;
	String area_name;
	String UrlPic;
	GMapV2Direction md;
	LatLng fromPosition ;
	LatLng toPosition ;
	TextView txtTel,txtEmail,txtWebsite;
	LocationManager locationManager;
	String posi;
	boolean gpsopen,netopen;
	Button btnWork;
	Button btn_add;
	Button btn_keep;
	Button btn_shared;
	String re_jobid;
	String open_date;
	String mUrl;
	WebView web,mWeb;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept so the adapter built later in the response handler has a context.
		context = inflater.getContext();
		view = inflater.inflate(R.layout.vipcompany_list, container, false);
		list_company = (ListView) view.findViewById(R.id.listView_vip);
		img = (ImageView) view.findViewById(R.id.image_header);
		pb = (ProgressBar) view.findViewById(R.id.progress_bar);
		txt_vip_com = (TextView) view.findViewById(R.id.txt_vip_com);
		// The font is loaded here and applied by both adapters and by the inner fragments that
		// don't load their own.
		tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
		return view;
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Above API level 9, sets a thread policy that permits everything, so disk or network work
		// on the main thread is neither logged nor stopped by StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		session = new SessionManager(getActivity());
		// checkLogin runs before the token is read; the token is then sent with every request this
		// class makes.
		session.checkLogin();
		
		HashMap<String, String> user = session.getUserDetais();
		sToken = user.get("token_key");
		
		txt_vip_com.setTypeface(tf);
		poster = new MyHttpPoster(LINK_VIP);
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("token", sToken));
		poster.doPost(data, new Handler() {
			public void handleMessage(Message message) {
				// Message 1 carries the response body; message 2 shows msg in an alert dialog.
				switch (message.what) {

				case 1:
					response = (String) message.obj;
				try {

					// The body must be a JSON array of company objects. A non-array body or a
					// missing key throws JSONException, so no adapter is set, the progress bar
					// stays visible and the alert is shown instead.
					DataArray = new JSONArray(response);
					arraylist = new ArrayList<HashMap<String, String>>();

					for (int i = 0; i < DataArray.length(); i++) {
						JSONObject jObject = DataArray.getJSONObject(i);


						com_id = jObject.getString("com_id");
						com_name = jObject.getString("com_name");
						com_logo = jObject.getString("com_logo");
						com_address = jObject.getString("com_address");
						com_num_job = jObject.getString("com_num_job");
						// Each company becomes one map keyed by the JSON field names, the row
						// format ListViewAdapter reads.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("com_id", com_id);
						map.put("com_name", com_name);
						map.put("com_address", com_address);
						map.put("com_num_job", com_num_job);
						map.put("com_logo", com_logo);
						arraylist.add(map);

					}

					adapter = new ListViewAdapter(context, arraylist);
					list_company.setAdapter(adapter);

					adapter.notifyDataSetChanged();

					// Reached only when every company parsed, so the progress bar hides only after
					// a complete list.
					pb.setVisibility(View.GONE);

				} catch (JSONException e) {
					msg = "ระบบเกิดข้อผิดพลาด";
					dialog_al.showDialog(getActivity(),msg);

					e.printStackTrace();
				}

				break;
			case 2:
				msg = "ระบบเกิดข้อผิดพลาด";
				dialog_al.showDialog(getActivity(),msg);
				break;
			}
		}
	});
		}// on Activited
	
	/**
	 * Fetches one company's profile and, when success is "1", stores its map picture URL and
	 * coordinates in the fields PicMapCompany and CustomMapFragment read. The language id is fixed
	 * to "1". Nothing is shown to the user: a success of "0" only keeps the server message in msg,
	 * parse errors are only printed, and message 2 has no case.
	 */
	public void RequestDataFromWeb(String com_id) {
		poster = new MyHttpPoster(LINK_COMPRO);
		ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("com_id", com_id));
		data.add(new BasicNameValuePair("lang_id", "1"));
		data.add(new BasicNameValuePair("token", sToken));
		poster.doPost(data, new Handler() {
			public void handleMessage(Message message) {

				switch (message.what) {

				case 1:
					String response = (String) message.obj;
					try {
						JSONObject mObject = new JSONObject(response);
						success = mObject.getString("success");

						// Any other success value leaves the stored map picture and coordinates as
						// they were.
						if (success.equals("1")) {

							company_map_pic = mObject.getString("company_map_pic");
							gmap_la= mObject.getString("gmap_la");
							gmap_lo = mObject.getString("gmap_lo");
										
						
						} else if (success.equals("0")) {
							msg = mObject.getString("msg");
						}
					
					} catch (JSONException e) {

						e.printStackTrace();

					}
					break;

				}
			}
		});
	}

@Override
public void onStart() {
	super.onStart();
	// Reports the host activity to Google Analytics as started; onStop below reports the matching
	// stop.
	GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
	
}

@Override
public void onStop() {
	super.onStop();
	GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
	
}

	
	/**
	 * Binds the company maps from the VIP response to vip_company rows, and turns a row tap into
	 * that company's job screen. getItem and getItemId return placeholders, and rows are looked up
	 * by position in data.
	 */
	public class ListViewAdapter extends BaseAdapter {
		

		HashMap<String, String> result = new HashMap<String, String>();
		Context context;
		LayoutInflater inflater;
		String location, location_com, name_com;
		public ImageLoader imageLoader;
		ArrayList<HashMap<String, String>> data;

		public ListViewAdapter(Context context,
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call, and convertView is not reused.
			View view = inflater.inflate(R.layout.vip_company, parent, false);
			result = data.get(position);
			TextView txtAmount = (TextView) view.findViewById(R.id.amount_vip);
					TextView txtNameCompany = (TextView) view
							.findViewById(R.id.name_vip);
					TextView txtLocation = (TextView) view.findViewById(R.id.location_vip);
					// imgCompany and the three title views are outer fields, so after a pass they
					// point at the views of the last row built.
					imgCompany = (ImageView) view.findViewById(R.id.img_vip);
					txt_city= (TextView) view.findViewById(R.id.tvCity);
					title1= (TextView) view.findViewById(R.id.title1);
					txt_office= (TextView) view.findViewById(R.id.txtOffice);
					txt_city.setTypeface(tf);
					title1.setTypeface(tf);
					txt_office.setTypeface(tf);

			
			txtAmount.setTypeface(tf);
			txtNameCompany.setTypeface(tf);
			txtLocation.setTypeface(tf);

			txtAmount.setText(result.get("com_num_job"));
			txtNameCompany.setText(result.get("com_name"));
			txtLocation.setText(result.get("com_address"));
			// Loads the logo from the com_logo URL into this row's image.
			imageLoader.DisplayImage(result.get("com_logo"), imgCompany);

			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The row's map is fetched again by the captured position because result is
					// overwritten by every later getView call.
					result = data.get(position);
					// These outer fields carry the choice forward: PositionEmpty reads com_id,
					// com_num_job and re_comName when it starts.
					com_id = result.get("com_id");
					com_num_job = result.get("com_num_job");
					re_comName = result.get("com_name");
					
					// Starts the profile request that stores the map picture and coordinates; the
					// screen switch below does not depend on its reply.
					RequestDataFromWeb(result.get("com_id"));

					fragment = new PositionEmpty();
					if (fragment != null) {
						fragmentManager = getFragmentManager();
						// popBackStackImmediate with null and INCLUSIVE empties the whole back
						// stack before the replace, so the job screen has nothing beneath it.
						fragmentManager.popBackStackImmediate(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.commit();
					}

				}
			});

			return view;
		}

	}

//position empty

	@SuppressLint("ValidFragment")
		public class PositionEmpty extends Fragment {
		/**
		 * PositionEmpty lists the jobs of the company chosen in the VIP list, using the outer
		 * fields set by the row tap. From here the user opens a job's web page or the map picture,
		 * or goes back to a new VIP list. Its views are stored in outer fields shared with the
		 * other inner fragments.
		 */
		ImageView image;
		TextView title_count;
		TextView title_pos;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			context = inflater.getContext();
			view = inflater.inflate(R.layout.position_empty, container, false);
			pb = (ProgressBar) view.findViewById(R.id.progress_position);
			btnPicMap = (Button) view.findViewById(R.id.btn_addPosition);
			btnBack = (Button) view.findViewById(R.id.btnBack);
			list_position = (ListView) view.findViewById(R.id.listview_position);
			txtNameCompany = (TextView) view.findViewById(R.id.txt_name);
			txt_pos = (TextView) view.findViewById(R.id.txt_pos);
			title_pos = (TextView) view.findViewById(R.id.title_pos);
			title_count = (TextView) view.findViewById(R.id.title_count_pos);
			image = (ImageView) view.findViewById(R.id.img_logo);
			tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
			return view;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			title_pos.setTypeface(tf);
			txt_pos.setTypeface(tf);
			title_count.setTypeface(tf);
			txtNameCompany.setTypeface(tf);
			// The name and job count come from the row tapped in ListViewAdapter.
			txtNameCompany.setText(re_comName);
			txt_pos.setText(com_num_job);
			// Replaces the outer imageLoader; it shows the company logo once the jobs arrive.
			imageLoader = new ImageLoader(context.getApplicationContext());
			poster = new MyHttpPoster(LINK_POSITION);
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("com_id", com_id));
			data.add(new BasicNameValuePair("lang_id", lang_id));
			data.add(new BasicNameValuePair("token", sToken));
			poster.doPost(data, new Handler() {
				public void handleMessage(Message message) {

					switch (message.what) {

					case 1:
						response = (String) message.obj;

				
						try {
	
							// Expects a JSON array of job objects and turns each into a map in the
							// format AdapterCompany reads. The new arraylist is what the item
							// click below looks up.
							DataArray = new JSONArray(response);
							arraylist = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < DataArray.length(); i++) {

								JSONObject jObject = DataArray.getJSONObject(i);
								job_id = jObject.getString("job_id");
								position_name = jObject.getString("position_name");
								position_number = jObject.getString("position_number");
								occupation_name = jObject
										.getString("occupation_name");
					
								company_name = jObject.getString("company_name");
								salary = jObject.getString("salary");
								exp = jObject.getString("exp");
								last_update = jObject.getString("last_update");
								// Overwritten for each job, so the logo shown afterwards comes
								// from the last job in the array; an empty array leaves the
								// earlier value.
								company_logo_pic = jObject.getString("company_logo_pic");

								HashMap<String, String> map = new HashMap<String, String>();
								map.put("job_id", job_id);
								map.put("position_name", position_name);
								map.put("last_update", last_update);
								map.put("occupation_name", occupation_name);
								map.put("exp", exp);
								map.put("salary", salary);
								map.put("company_name", company_name);
								map.put("company_logo_pic", company_logo_pic);
								arraylist.add(map);
						
							}
							// Reached only if every job parsed; on JSONException no adapter is
							// set, the progress bar stays and only a stack trace is printed.
							pb.setVisibility(View.GONE);

							company_adap = new AdapterCompany(context, arraylist);
							list_position.setAdapter(company_adap);
							company_adap.notifyDataSetChanged();
							imageLoader.DisplayImage(company_logo_pic, image);
							list_position
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent, View view,
												int position, long id) {
											// Looks the job up by the tapped position in the outer
											// arraylist, which must still hold this company's jobs
											// when the tap happens.
											HashMap<String, String> map = arraylist.get(position);
											job_id= map.get("job_id");
											
											// For example, a job_id of "1234" gives the detail
											// prefix with 1234 appended, the page DetailWebView
											// loads.
											url = LINK_DETAIL_POS + job_id;

											fragment = new DetailWebView(url, job_id);
											if (fragment != null) {
												fragmentManager = getFragmentManager();
												// Unlike the immediate pop in ListViewAdapter,
												// popBackStack is queued; the replace is committed
												// after it in the same queue, so it still runs after
												// the stack is emptied.
												fragmentManager.popBackStack(
														null,
														FragmentManager.POP_BACK_STACK_INCLUSIVE);
												fragmentManager
														.beginTransaction()
														.replace(
																R.id.frame_container,
																fragment).commit();

											}
										}

									});

						} catch (JSONException e) {

							e.printStackTrace();
						}
						break;
					case 2:
						msg = "ระบบเกิดข้อผิดพลาด";
						dialog_al.showDialog(getActivity(),msg);
						break;
					}
				}
			});
			
			btnPicMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// Opens the map picture screen, which shows the company_map_pic stored by
					// RequestDataFromWeb.
					fragment = new PicMapCompany();
					if (fragment != null) {
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.commit();

					}

				}
			});
			
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Back builds a new list_vipcompany, so the VIP list is fetched from the
					// server again.
					fragment = new list_vipcompany();
					if (fragment != null) {
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.commit();

					}

				}
			});
			

		
		}

}
	/**
	 * Binds job maps from the LINK_POSITION reply to companyjob_item rows. Taps are handled by the
	 * list's item listener in PositionEmpty.
	 */
	public class AdapterCompany extends BaseAdapter {

		HashMap<String, String> result = new HashMap<String, String>();

		Context context;
		LayoutInflater inflater;
		ArrayList<HashMap<String, String>> data;

		public AdapterCompany(Context context,
				ArrayList<HashMap<String, String>> arraylist) {

			this.context = context;
			data = arraylist;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// As in ListViewAdapter, a new row is inflated for each call.
			View view = inflater.inflate(R.layout.companyjob_item, parent, false);
			result = data.get(position);
			TextView txtPosition = (TextView) view
					.findViewById(R.id.txtPosition);
			TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
			TextView txtExper = (TextView) view.findViewById(R.id.txt_con);
			TextView txtMajor = (TextView) view.findViewById(R.id.txt_major);
			TextView txtNameCom = (TextView) view.findViewById(R.id.txt_edu);
			TextView txtSalary = (TextView) view.findViewById(R.id.txtSalary);
			TextView t1= (TextView) view.findViewById(R.id.title1);
			TextView t2= (TextView) view.findViewById(R.id.txt_seachjob);
			TextView t3= (TextView) view.findViewById(R.id.title3);
			TextView t4= (TextView) view.findViewById(R.id.title4);
			TextView t5= (TextView) view.findViewById(R.id.title5);
			
			
			txtPosition.setTypeface(tf);
			txtDate.setTypeface(tf);
			txtExper.setTypeface(tf);
			txtMajor.setTypeface(tf);
			txtNameCom.setTypeface(tf);
			txtSalary.setTypeface(tf);
			t1.setTypeface(tf);
			t2.setTypeface(tf);
			t3.setTypeface(tf);
			t4.setTypeface(tf);
			t5.setTypeface(tf);


			txtDate.setText(result.get("last_update"));
			txtExper.setText(result.get("exp"));
			txtMajor.setText(result.get("occupation_name"));

			txtSalary.setText(result.get("salary"));
			String name = result.get("position_name");
			String name_shown;
			// Names of 33 characters or more keep their first 33 characters and get "..." added.
			// For example, a 40-character name shows as 36 characters, and a name of exactly 33
			// also gets the dots.
			if (name.length() >= 33) {
				name_shown = name.substring(0, 33) + "...";
			} else
				name_shown = name;
			txtPosition.setText(name_shown);
			
			txtNameCom.setText(result.get("company_name"));
			

			return view;
		}

	}

	// ด้านล่าง  Detal Job 
		@SuppressLint("ValidFragment")
		public class DetailWebView extends Fragment {
			/**
			 * Holds the page URL and job id passed in by PositionEmpty; this mUrl, not the outer
			 * field of the same name, is the page loaded.
			 */
			String mUrl, jobid;
			Button prev;
			ImageView progress;
			AnimationDrawable frameAnimation;

			public DetailWebView(String url,  String id) {
				this.mUrl = url;
				this.jobid = id;
			}

			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {

				View view = inflater.inflate(R.layout.detail_job_web, container,
						false);
				// mWeb is an outer field and is reassigned each time this view is built.
				mWeb = (WebView) view.findViewById(R.id.web_detail);
				prev = (Button) view.findViewById(R.id.btn_prev);
				progress = (ImageView) view.findViewById(R.id.imgProgress);
				mWeb.getSettings().setJavaScriptEnabled(true);
				return view;
			}

			@Override
			public void onActivityCreated(Bundle savedInstanceState) {
				super.onActivityCreated(savedInstanceState);
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}

				session = new SessionManager(getActivity());
				session.checkLogin();

				HashMap<String, String> user = session.getUserDetais();
				sToken = user.get("token_key");
				sSeeker_id = user.get("seeker_id");
				try {
					// The image's drawable must be an AnimationDrawable, or the cast throws and
					// the exception is swallowed. setVisible with restart set to true starts the
					// frames from the first one.
					frameAnimation = (AnimationDrawable) progress.getDrawable();
					frameAnimation.setCallback(progress);
					frameAnimation.setVisible(true, true);
				} catch (Exception e) {
					e.toString();
				}
				// prev goes back to the same company's job list, because com_id and its name are
				// still in the outer fields.
				prev.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						fragment = new PositionEmpty();
						if (fragment != null) {
							fragmentManager = getFragmentManager();
							fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							fragmentManager.beginTransaction()
									.replace(R.id.frame_container, fragment).commit();
						}

					}
				});

				// The client is set before loadUrl so the first page's events reach it.
				mWeb.setWebViewClient(new myClient());
				mWeb.loadUrl(mUrl);
			}

/**
 * Loads every link that reaches shouldOverrideUrlLoading in this same WebView, stops the progress
 * animation when a page finishes, and cancels loads that hit certificate errors.
 */
public class myClient extends WebViewClient {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
	
					view.loadUrl(url);
					return true;
				}
	
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					
				}
	
				@Override
				public void onPageFinished(WebView view, String url) {
	
					super.onPageFinished(view, url);
					
					// Replaces the animation with a static image once a page finishes;
					// clearHistory leaves the WebView with no back entries.
					frameAnimation.setVisible(false, false);
					progress.setImageResource(R.drawable.line);
					view.clearHistory();
				}
				public void onReceivedSslError(WebView view,
						SslErrorHandler handler, SslError error) {
					// cancel() stops the load, so a page whose certificate fails is not shown.
					handler.cancel();
				}
			}
	
			
		}// Detail Job

		/**
		 * PicMapCompany shows the company's map picture and lets the user open the live map,
		 * return to the job list or go back to a new VIP list. Its views go into outer fields
		 * shared with the other inner fragments.
		 */
		@SuppressLint("ValidFragment")
		public class PicMapCompany extends Fragment {

		
			@Override
			public View onCreateView(LayoutInflater inflater,
					ViewGroup container, Bundle savedInstanceState) {
				context = inflater.getContext();
				view = inflater.inflate(R.layout.pic_map, container, false);
				txtNameCompany = (TextView) view.findViewById(R.id.txtNameCompany);
				btnMap = (Button) view.findViewById(R.id.btnMap);
				btnPosition = (Button) view.findViewById(R.id.btnPosition);
				btnBack = (Button) view.findViewById(R.id.btnBack);
				img = (ImageView) view.findViewById(R.id.img_map);
				// progress here is the outer ProgressBar field, passed to DisplayImageFromURL
				// together with the image view.
				progress = (ProgressBar) view.findViewById(R.id.progress_pic_map);
				display = new DisplayImageFromURL(context.getApplicationContext());
				
				
				return view;
			}

			@Override
			public void onActivityCreated(Bundle savedInstanceState) {
				super.onActivityCreated(savedInstanceState);
				if (Build.VERSION.SDK_INT > 9) {
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
							.permitAll().build();
					StrictMode.setThreadPolicy(policy);
				}
				
				txtNameCompany.setTypeface(tf);
				txtNameCompany.setText(re_comName);
				// company_map_pic is the last value RequestDataFromWeb stored; it is null until a
				// profile reply with success "1" has been handled.
				display.DisplayImage(company_map_pic, img,progress);
				
				
				btnMap.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						LocationManager locationManage = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            			gpsopen = locationManage.isProviderEnabled(LocationManager.GPS_PROVIDER);
            			netopen=locationManage.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
						
            		// matches takes a regex, so only a latitude string of exactly "0" counts as no
            		// map; this is the initial value or a server value of "0".
            		if(gmap_la.matches("0")){
                		Toast.makeText(getActivity(),"บริษัทนี้ไม่ได้ระบุแผนที่บนGoogle Map" ,Toast.LENGTH_SHORT).show(); 
                		return;
                	}else if (!gpsopen) {
    					msg = "กรุณาเปิดการทำงานของGPS";
    					final Dialog ad = new Dialog(getActivity());
    					ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
    					ad.setContentView(R.layout.dialog);
    					ad.getWindow().setBackgroundDrawable(
    							new ColorDrawable(android.graphics.Color.TRANSPARENT));
    					ad.setCancelable(false);
    					TextView title = (TextView) ad.findViewById(R.id.title_dialog);
    					TextView txt_mes = (TextView) ad.findViewById(R.id.txt_message);
    					Button btn_ok = (Button) ad.findViewById(R.id.button_ok);
    					title.setTypeface(tf);
    					txt_mes.setTypeface(tf);
    					btn_ok.setTypeface(tf);
    				
    					btn_ok.setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							Intent myIntent = new Intent(
    									Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    							startActivity(myIntent);
    							ad.dismiss();
    							ad.cancel();
    						}
    					});
    					
    					txt_mes.setText(msg);
    					ad.show();
	 
    				} else {
					// With coordinates known and GPS on, the live map replaces this screen.
					fragment = new CustomMapFragment();
					if (fragment != null) {
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.commit();
					}
					}


					}
				});
				
				btnPosition.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						fragment = new PositionEmpty();
						if (fragment != null) {
							fragmentManager = getFragmentManager();
							fragmentManager.popBackStack(null,
									FragmentManager.POP_BACK_STACK_INCLUSIVE);
							fragmentManager.beginTransaction()
									.replace(R.id.frame_container, fragment)
									.commit();

						}

					}
				});
						
			btnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					fragment = new list_vipcompany();
					if (fragment != null) {
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.commit();

					}

				}
			});
			}
}
		
/**
 * CustomMapFragment shows the company on a Google Map with the user's position and a driving route
 * between them. onCreateView places the company marker from the stored coordinates. onResume, and
 * the refresh button, call Refresh, which subscribes to location updates and draws a route from
 * the last known position. Each later update moves the user's marker and draws another route.
 * Updates are removed in onPause, and each MapView lifecycle call is passed on by hand.
 */
@SuppressLint("ValidFragment")
	public class CustomMapFragment extends Fragment {
	
		Button b_pic, b_pos, b_back,b_refresh;
		/**
		 * The user's own marker; it is removed and added again on each location update, so only
		 * one is shown.
		 */
		Marker mMarker;
		ProgressBar pro_map;
		MarkerOptions markerOptions;
		double lati, longi;
		Location loc;
		String distance;
		TextView txt_name;
		String start_address;

		/**
		 * Only onLocationChanged does any work; provider and status changes are ignored.
		 */
		LocationListener listener = new LocationListener() {

	        @Override
	        public void onProviderEnabled(String provider) {
	        }

	        @Override
	        public void onProviderDisabled(String provider) {
	        }

	        @Override
	           public void onStatusChanged(String provider, int status, Bundle extras) {
	        }

	        @Override
	        public void onLocationChanged(Location loc) {

	    		lati = loc.getLatitude();
	    		longi = loc.getLongitude();
	    		// fromPosition is the outer field that Refresh also writes, so the next route
	    		// starts from the latest fix from either path.
	    		fromPosition = new LatLng(lati, longi);
	    		if (mMarker != null) {
	    		    mMarker.remove();
	    		}
	    		mMarker = googleMap.addMarker(new MarkerOptions()
	    				.position(fromPosition).title("คุณอยู่ที่นี่"));
	    		mMarker.setIcon(BitmapDescriptorFactory
	    				.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
	    		// Each update starts another route request; earlier lines stay on the map until
	    		// the refresh button's clear().
	    		PlaseLine(fromPosition);
	        }
	   };

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.map_fragment, container, false);
			mMapView = (MapView) v.findViewById(R.id.mapView);
			b_pic = (Button) v.findViewById(R.id.b_pic);
			b_pos = (Button) v.findViewById(R.id.b_pos);
			b_back = (Button) v.findViewById(R.id.b_back);
			b_refresh = (Button) v.findViewById(R.id.btn_refresh);
			txt_name = (TextView) v.findViewById(R.id.txtNameCompany);
			pro_map = (ProgressBar) v.findViewById(R.id.progressBar1);
			tf = Typeface
					.createFromAsset(getActivity().getAssets(), fontPath);

			// Asks for the company's profile again with the stored com_id.
			RequestDataFromWeb(com_id);
			
			txt_name.setTypeface(tf);
			// MapView needs its lifecycle passed on by hand: onCreate with the saved state here,
			// then onResume, onPause, onDestroy and onLowMemory below.
			mMapView.onCreate(savedInstanceState);
			mMapView.onResume();
			
			// latitude and longtitude are copied from gmap_la and gmap_lo as they stand when this
			// method runs.
			latitude = gmap_la;
			longtitude=gmap_lo;
			txt_name.setText(re_comName);

			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);

			}
		
			// MapsInitializer must run before BitmapDescriptorFactory builds the marker icons.
			MapsInitializer.initialize(getActivity());
			googleMap = mMapView.getMap();
			md = new GMapV2Direction();

			try {
				googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				googleMap.setTrafficEnabled(true);
				googleMap.getUiSettings().setZoomControlsEnabled(true);
				googleMap.getUiSettings().setCompassEnabled(true);
				googleMap.getUiSettings().setRotateGesturesEnabled(true);
				googleMap.getUiSettings().setZoomGesturesEnabled(true);
				googleMap.setTrafficEnabled(true);
				// parseDouble throws on non-numeric text, as a null map would throw on first use.
				// The catch below then skips the camera move, the company marker and the
				// info-window listener, and toPosition keeps its earlier value.
				double lat =Double.parseDouble(latitude);
				double lon =Double.parseDouble(longtitude);
				// toPosition is the route's destination for every later PlaseLine call.
				toPosition = new LatLng(lat, lon);
				// For example, stored coordinates "13.7" and "100.5" centre the camera on 13.7,
				// 100.5 at zoom level 17.
				googleMap.animateCamera(CameraUpdateFactory
						.newLatLngZoom(
								new LatLng(lat,lon),
								17));
				
				MarkerOptions place_com = new MarkerOptions()
						.position(new LatLng(lat,lon))
						.title(re_comName);
				place_com.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_map));
				googleMap.addMarker(place_com);

				
				// Tapping any marker's info window, including the user's, opens the company's job
				// list.
				googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

					@Override
					public void onInfoWindowClick(Marker arg0) {
						fragment = new PositionEmpty();
						if (fragment != null) {
							fragmentManager = getFragmentManager();
							fragmentManager.popBackStack(null,
									FragmentManager.POP_BACK_STACK_INCLUSIVE);
							fragmentManager.beginTransaction()
									.replace(R.id.frame_container, fragment)
									.commit();

						}
						
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			b_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					fragment = new PicMapCompany();
					if (fragment != null) {
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.commit();

					}

				}
			});

			b_pos.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fragment = new PositionEmpty();
					if (fragment != null) {
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.commit();

					}

				}
			});
			b_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					fragment = new list_vipcompany();
					if (fragment != null) {
						fragmentManager = getFragmentManager();
						fragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
						fragmentManager.beginTransaction()
								.replace(R.id.frame_container, fragment)
								.commit();
					}

				}

			});
			b_refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// clear() removes every marker and route line. The company marker is added
					// back below, and the user's marker returns with the next location update.
					googleMap.clear();
					mMapView.postInvalidate();
					mMapView.invalidate();
					pro_map.setVisibility(View.VISIBLE);
		    		md = new GMapV2Direction();

					onResume();
				    Refresh();
					double lat =Double.parseDouble(latitude);
					double lon =Double.parseDouble(longtitude);

					googleMap.stopAnimation();
					googleMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(
									new LatLng(lat,lon),
									17));
					
					MarkerOptions place_com = new MarkerOptions()
							.position(new LatLng(lat,lon))
							.title(re_comName);
					place_com.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_map));
					googleMap.addMarker(place_com);

				}
			});


			return v;
		}
		
		
		private void PlaseLine(final LatLng fromPosition) {
  		  // toPosition is set in onCreateView, which runs before onResume triggers the first call
  		  // here. Each call asks for a driving route from the given position, on its own thread,
  		  // and draws it on the map's thread.
  		  new Thread() {
  		   @Override
  		   public void run() {
  		  final Document doc = md.getDocument(fromPosition, toPosition, "driving");
  		  mMapView.post(new Runnable() {
  		   @Override
  		   public void run() {
  		  md.getDurationValue(doc);
  		  distance = md.getDistanceText(doc);
  		  start_address = md.getStartAddress(doc);
  		  	md.getCopyRights(doc);
  		  	ArrayList<LatLng> directionPoint = md.getDirection(doc);
  		  	PolylineOptions rectLine = new PolylineOptions().width(5).color(android.graphics.Color.BLUE);
  		  	// Points are added in the order returned, so the line follows the route from start to
  		  	// end.
  		  	for (int i = 0; i < directionPoint.size(); i++) {
  		  		rectLine.add(directionPoint.get(i));
  		 	}
  		  
  		 googleMap.addPolyline(rectLine);
  		 // The map's progress bar hides only once a route has been drawn.
  		 pro_map.setVisibility(View.GONE);
  		   }
  		  });
  		   }
  		  }.start();
		}
		
	    protected boolean isRouteDisplayed() {
	        return false;
	    }
	    
	    /**
	     * Subscribes listener to network and GPS updates, at least 5000 ms and 10 m apart, and
	     * reads each provider's last known fix. GPS is checked second, so when both have a fix the
	     * GPS one wins. If neither has one, fromPosition keeps its earlier value, which is null
	     * before any fix, and that value is passed to PlaseLine.
	     */
	    private void Refresh(){
		    locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
	        boolean isNetwork = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	        
	        if (isNetwork){
	            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 10, listener);
	            loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	            if(loc != null) {
		            lati = loc.getLatitude();
		            longi = loc.getLongitude();
		            fromPosition = new LatLng(lati,longi);
		            }
	        }
	        if(isGPS){
	            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, listener);
	            loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	            if(loc != null) {
	            lati = loc.getLatitude();
	            longi = loc.getLongitude();
	            fromPosition = new LatLng(lati,longi);
	            }
	        }
	        
	        	PlaseLine(fromPosition);
	   		   
	    }
		
		/**
		 * Refresh runs on every resume, so location updates are registered again each time the
		 * screen returns; onPause removes them.
		 */
		@Override
		public void onResume() {
			super.onResume();
			mMapView.onResume();
			Refresh();
		
		}

		

		@Override
		public void onPause() {
			super.onPause();
			mMapView.onPause();
			// locationManager is set by Refresh, which onResume runs before any onPause, so it is
			// set by the time this line runs.
			locationManager.removeUpdates(listener);


		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// MapView is released along with the fragment.
			mMapView.onDestroy();
		}

		@Override
		public void onLowMemory() {
			super.onLowMemory();
			// Passes low-memory warnings on to the MapView so it can free its own caches.
			mMapView.onLowMemory();
		}

	}


}
