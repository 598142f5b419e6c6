/*
 * Shows a searchable list of job posts inside a fragment. On start it posts page 1 to the search
 * endpoint. The search button posts the keyword, the spinner choices and the page to the same
 * endpoint. The station and occupation spinners are filled from a local database, and the chosen
 * names are turned back into IDs before posting. The two salary spinners narrow each other's
 * ranges. Each JSON response becomes a list of string maps, with the occupation name looked up in
 * the database, and goes to the inner adapter, which draws the rows and opens a detail fragment
 * for a tapped job. The database helper is opened in onCreateView and closed in onDestroyView, and
 * both response handlers query it.
 */
package app.jalmenex.jobbkk;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that builds the search form and result list, and handles the advanced-search toggle
 * itself through the checked-change listener.
 */
public class SearchJOB extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private MyHttpPoster poster;
    /**
     * Endpoint used both by the first page load and by every filtered search.
     */
    String LINK_SEARCH = "https://m.jobbkk.com/call/job/reqsearchjob";
    /**
     * Base of the job detail address; a row click appends the job's jobpost_id to it.
     */
    String LINK_DETAIL_WEB = "https://jobbkk.com/jobs/detail/";

    Fragment fragment = null;
    JSONArray DataArray = null;
    /**
     * arraylist is replaced with a new list on each parsed response and is then held by the
     * adapter built from it.
     */
    ArrayList<HashMap<String, String>> arraylist, arrarlist2;
    /**
     * Top-level values of the latest response, overwritten every time a response is parsed.
     */
    String success, r_per_page, r_page, job_data;
    View view;
    ListView list_position;
    Context context;
    LayoutInflater inflater;
    CompanyAdapter adapter;
    EditText inputsearch;
    String job_id;
    /**
     * Scratch fields overwritten for every job in the parse loop, so afterwards they hold the last
     * job's values; count holds the number of jobs in the last response.
     */
    String position_name, jobpost_id, is_online, count, open_date, last_update,
            salary, occupation_name;
    String url;
    String exp;
    String company_name, company_logo, company_logo_pic;
    String re_jobid;
    /**
     * Set to "1" in onActivityCreated and sent as the page parameter by both requests.
     */
    public String page;

    private SwipeRefreshLayout mSwipeRefresh;
    Typeface tf;
    TextView txt_all;

    String lang_id = "1"; // Set Language ID
    View searchadd;

    String position_number;
    ProgressDialog pd = null;
    public String per_page;
    /**
     * Total job count from the latest response, shown as text in txtTotal.
     */
    public String total;
    Spinner spin1;
    Spinner spin2;
    Spinner spin4;
    Spinner spin5;
    ToggleButton toggleAdvanced;
    TextView txtTotal;
    /**
     * Advanced search panel; onCheckedChanged shows or hides it.
     */
    View mAdvancedPanel;
    FragmentManager fragmentManager;

    DataBaseHelper myDbHelper;

    String searchBts;

    String area_name;

    SessionManager session;

    String Getsalarymin;
    String Getsalarymax;

    /**
     * Overwritten from the text box each time Searchplus runs.
     */
    public String keyword = "";
    public String location = "";
    public String occupation_id = "";
    public String gender = "";
    public String order_type = "";
    public String order_by = "1";
    public String show_type = "0";

    String strocc;
    String strbts;

    String searchSalamin;
    String searchSalamax;
    String searchPro;
    String searchOcc;
    String searchAgemin;
    String searchAgemax;
    String searchEduMin;
    String searchEduMax;
    String searchJob;
    String searchBus;
    String searchExpMin;
    String searchExpMax;
    String searchGender;
    String searchKey;
    String searchOther;

    /**
     * Asset path of the typeface applied to the form labels and to every list row.
     */
    String fontPath = "fonts/supermarket.ttf";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new helper is made for each view; createDataBase and then openDataBase must both
        // succeed before the spinner queries below can run.
        myDbHelper = new DataBaseHelper(getActivity());
        ArrayList<String> salary_min = new ArrayList<String>();
        ArrayList<String> salary_max = new ArrayList<String>();

        // The blank first entry stands for no bound. The loop adds 5000 to 200000 in steps of 500,
        // which is 391 values, so each salary spinner has 392 entries.
        salary_min.add("");
        salary_max.add("");
        for (int i = 5000; i < 200500; i += 500) {
            salary_min.add(String.valueOf(i));
            salary_max.add(String.valueOf(i));

        }

        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            // An IOException is turned into an Error, so the view cannot be built without the
            // database.
            throw new Error("Unable to create database");
        }

        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }

        // Both queries select an ID and then a name; setSpinData reads only column 1, so the
        // spinners show names and Searchplus later looks the IDs up again by name.
        String sql = "SELECT bts_id,bts_name FROM bts_mrt";
        Cursor strbts = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT occupation_id,occupation_name FROM occupation_main";
        Cursor stroccupation = myDbHelper.getAllDataFromQuery(sql);

        ArrayList<String> bts = setSpinData(strbts);
        ArrayList<String> occupation = setSpinData(stroccupation);

        // The context is kept for the adapter, which needs it to inflate rows.
        context = inflater.getContext();
        view = inflater.inflate(R.layout.searchjoblist, container, false);
        list_position = (ListView) view.findViewById(R.id.listview_position);
        mSwipeRefresh = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_layout);
        inputsearch = (EditText) view.findViewById(R.id.inputsearch);
        // The typeface is loaded once here and reused through this field by the adapter for every
        // row.
        tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        mAdvancedPanel = view.findViewById(R.id.searchjobad);
        searchadd = inflater.inflate(R.layout.searchjobadvance, container,
                false);
        spin1 = (Spinner) view.findViewById(R.id.spinner1);
        spin2 = (Spinner) view.findViewById(R.id.spinner2);
        spin4 = (Spinner) view.findViewById(R.id.Spinner4);
        spin5 = (Spinner) view.findViewById(R.id.Spinner5);
        TextView tx1 = (TextView) view.findViewById(R.id.txt_1);
        TextView tx2 = (TextView) view.findViewById(R.id.txt_3);
        TextView tx3 = (TextView) view.findViewById(R.id.txt_4);
        TextView tx4 = (TextView) view.findViewById(R.id.txt_6);
        TextView tx5 = (TextView) view.findViewById(R.id.txt_web);
        TextView tx6 = (TextView) view.findViewById(R.id.textView1);
        TextView tx7 = (TextView) view.findViewById(R.id.textView2);
        txtTotal = (TextView) view.findViewById(R.id.txt_searchall);
        tx1.setTypeface(tf);
        tx2.setTypeface(tf);
        tx3.setTypeface(tf);
        tx4.setTypeface(tf);
        tx5.setTypeface(tf);
        tx6.setTypeface(tf);
        tx7.setTypeface(tf);
        txtTotal.setTypeface(tf);

        // Every spinner uses the same item layout and drop-down layout.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_style, bts);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdrow);
        spin1.setAdapter(spinnerArrayAdapter);

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_style, occupation);
        spinnerArrayAdapter2
                .setDropDownViewResource(R.layout.spinner_dropdrow);
        spin2.setAdapter(spinnerArrayAdapter2);

        ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_style, salary_min);
        spinnerArrayAdapter3
                .setDropDownViewResource(R.layout.spinner_dropdrow);
        spin4.setAdapter(spinnerArrayAdapter3);

        ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_style, salary_max);
        spinnerArrayAdapter4
                .setDropDownViewResource(R.layout.spinner_dropdrow);
        spin5.setAdapter(spinnerArrayAdapter4);

        // Choosing a minimum salary rebuilds the maximum spinner through Changmin.
        spin4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                Changmin();

            }

            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // Choosing a maximum salary rebuilds the minimum spinner through Changmax.
        spin5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                Changmax();

            }

            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        Button searchplus = (Button) view.findViewById(R.id.btn_searchplus);
        toggleAdvanced = (ToggleButton) view.findViewById(R.id.ToggleButton01);
        toggleAdvanced.setOnCheckedChangeListener(this);

        searchplus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Searchplus();
            }
        });

        // The refresh callback only clears the indicator straight away and sends no request.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefresh.setRefreshing(false);
            }
        });

        return view;
    }

    /**
     * Rebuilds the maximum-salary spinner so that it starts at the chosen minimum. For a minimum
     * of 10000, the list is the blank entry plus 10000 to 200000, which is 381 values.
     */
    public void Changmin() {
        String Getmin = spin4.getSelectedItem().toString();
        Log.w("MIN", Getmin);

        int min = 5000;

        if (Getmin.length() > 0) {
            min = Integer.parseInt(Getmin);
        }
        ArrayList<String> Arraymin = new ArrayList<String>();
        Arraymin.add("");

        // The lower bound is inclusive, so the chosen minimum itself can also be picked as the
        // maximum.
        for (int i = min; i < 200500; i += 500) {
            Arraymin.add(String.valueOf(i));
        }
        // A blank minimum leaves the maximum spinner as it is, so a blank selection never causes a
        // rebuild.
        if (Getmin.length() > 0) {
            ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(
                    getActivity(), R.layout.spinner_style, Arraymin);
            spinnerArrayAdapter4
                    .setDropDownViewResource(R.layout.spinner_dropdrow);
            spin5.setAdapter(spinnerArrayAdapter4);

            // The maximum spinner's listener is replaced by one that does nothing, so after the
            // first rebuild, choosing a maximum no longer calls Changmax.
            spin5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView,
                                           View selectedItemView, int position, long id) {

                }

                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });
        }

    }

    /**
     * Rebuilds the minimum-salary spinner so that it stays below the chosen maximum. For a maximum
     * of 20000, the list is the blank entry plus 5000 to 19500, which is 30 values.
     */
    public void Changmax() {
        String Getmax = spin5.getSelectedItem().toString();
        Log.w("MAX", Getmax);

        int max = 200000;
        if (Getmax.length() > 0) {
            max = Integer.parseInt(Getmax);
        }
        ArrayList<String> Arraymax = new ArrayList<String>();
        Arraymax.add("");
        // The upper bound is exclusive here, unlike in Changmin, so the chosen maximum itself is
        // not offered as a minimum.
        for (int i = 5000; i < max; i += 500) {
            Arraymax.add(String.valueOf(i));
        }

        // A blank maximum leaves the minimum spinner untouched.
        if (Getmax.length() > 0) {

            ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(
                    getActivity(), R.layout.spinner_style, Arraymax);
            spinnerArrayAdapter3
                    .setDropDownViewResource(R.layout.spinner_dropdrow);
            spin4.setAdapter(spinnerArrayAdapter3);

            // The minimum spinner's listener is swapped for a no-op, so after this rebuild,
            // choosing a minimum no longer calls Changmin.
            spin4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView,
                                           View selectedItemView, int position, long id) {

                }

                public void onNothingSelected(AdapterView<?> parentView) {

                }
            });

        }

    }


    /**
     * Turns a query cursor into spinner labels: a blank entry first, then the text of column 1 for
     * each row in cursor order. An empty cursor yields just the blank entry.
     */
    private ArrayList<String> setSpinData(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<String>();
        spin_data.add("");
        if (myCursor.moveToFirst()) {
            do {
                spin_data.add(myCursor.getString(1));
            } while (myCursor.moveToNext());

            myCursor.close();
        }
        return spin_data;
    }

    /**
     * GONE removes the panel from the layout entirely rather than leaving empty space.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mAdvancedPanel.setVisibility(View.VISIBLE);
        } else {
            mAdvancedPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On API levels above 9, the thread policy is set to permit all, so disk or network work
        // on the main thread is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Request data from server

        page = "1";

        // The first load asks for page 1 with no filters.
        RequestDataFromServer(page);

    }

    /**
     * Posts only the page number, then parses the response into rows and shows it, in the same way
     * as Searchplus.
     */
    private void RequestDataFromServer(String page) {

        poster = new MyHttpPoster(LINK_SEARCH);
        ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();

        data.add(new BasicNameValuePair("page", page));

        // The handler acts only on message code 1, whose obj is cast to the response string. Any
        // other code is ignored and the list stays as it was.
        poster.doPost(data, new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String myresponse = (String) msg.obj;
                        Log.w("my response", myresponse);

                        try {
                            // A fresh list is started before parsing. If any key is missing,
                            // getString throws before the adapter is set, and the previous rows
                            // stay on screen.
                            arraylist = new ArrayList<HashMap<String, String>>();

                            JSONObject obje = new JSONObject(myresponse);

                            success = obje.getString("success");
                            r_per_page = obje.getString("per_page"); // Jobs per page
                            r_page = obje.getString("page");
                            job_data = obje.getString("job_data"); // Jobs
                            total = obje.getString("total"); // Total jobs

                            // job_data is read as a string and parsed again as an array, so the
                            // loop goes over every job object in it.
                            DataArray = new JSONArray(job_data);
                            count = String.valueOf(DataArray.length());
                            for (int i = 0; i < DataArray.length(); i++) {
                                JSONObject object = DataArray.getJSONObject(i);

                                job_id = object.getString("id"); // Job ID
                                position_name = object.getString("position"); // Job position name
                                jobpost_id = object.getString("jobpost_id");
                                company_name = object.getString("company_name"); // Company name
                                salary = object.getString("salary");
                                exp = object.getString("experience_start");
                                last_update = object.getString("updated_at"); // Last update of jobs
                                company_logo = object.getString("pic_logo"); // Logo pic path
                                // Each job's occupation_id is turned into a display name with one
                                // database query per job.
                                occupation_name = myDbHelper.getIDFormSQL("occupation_name",
                                        "SELECT occupation_name FROM occupation_main WHERE occupation_id = ?",
                                        object.getString("occupation_id"));

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("job_id", job_id);
                                map.put("jobpost_id", jobpost_id);
                                map.put("position_name", position_name);
                                map.put("last_update", last_update);
                                map.put("occupation_name", occupation_name);
                                map.put("exp", exp);
                                map.put("salary", salary);
                                map.put("company_name", company_name);
                                map.put("company_logo_pic", company_logo);

                                arraylist.add(map);
                            }

                            // A new adapter replaces the old one, so each response replaces the
                            // shown rows instead of adding to them.
                            adapter = new CompanyAdapter(context, arraylist);
                            list_position.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            txtTotal.setText(total);

                            Log.w("TOTALLLLL", total);

                            // The break sits inside the try, so a JSONException skips it and the
                            // case ends after the stack trace.
                            break;

                        } catch (JSONException e) {
                            // A parse failure is only logged; total and the list keep their
                            // earlier values.
                            e.printStackTrace();
                        }
                }
            }

        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database that was opened in onCreateView.
        myDbHelper.close();
    }

    /**
     * Reads the form, turns the chosen spinner names into IDs, and posts all filters with the
     * current page. The response handling matches RequestDataFromServer.
     */
    public void Searchplus() {

        keyword = inputsearch.getText().toString();

        strocc = spin2.getSelectedItem().toString();
        // The occupation name from the spinner is looked up by its exact name to find its ID. The
        // blank entry sends an empty occupation.
        if (strocc.length() > 0) {
            String sql = "SELECT occupation_id FROM occupation_main WHERE occupation_name = ?";
            strocc = myDbHelper.getIDFormSQL("occupation_id", sql, strocc);
        }

        // The station from the first spinner, looked up the same way.
        strbts = spin1.getSelectedItem().toString();
        if (strbts.length() > 0) {
            strbts = myDbHelper.getIDFormSQL("bts_id", "SELECT bts_id FROM bts_mrt WHERE bts_name = ?", strbts);
        }

        // The salary values are sent exactly as shown in the spinners; the blank choice sends an
        // empty string.
        Getsalarymin = spin4.getSelectedItem().toString();
        Getsalarymax = spin5.getSelectedItem().toString();

        poster = new MyHttpPoster(LINK_SEARCH);
        ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();

        data.add(new BasicNameValuePair("keyword", keyword)); // Search keyword
        data.add(new BasicNameValuePair("occupation", strocc));
        data.add(new BasicNameValuePair("bts_mrt", strbts)); // BTS
        data.add(new BasicNameValuePair("salary_min", Getsalarymin)); // Salary min
        data.add(new BasicNameValuePair("salary_max", Getsalarymax)); // Salary max
        data.add(new BasicNameValuePair("location", searchPro)); // Province
        data.add(new BasicNameValuePair("exp_min", searchExpMin)); // exp min
        data.add(new BasicNameValuePair("exp_max", searchExpMax)); // exp max
        data.add(new BasicNameValuePair("edu_min", searchEduMin)); // Edu min
        data.add(new BasicNameValuePair("edu_max", searchEduMax)); // Edu max
        data.add(new BasicNameValuePair("old_min", searchAgemin));
        data.add(new BasicNameValuePair("old_max", searchAgemax));
        data.add(new BasicNameValuePair("business", searchBus));
        // Sends whatever page holds, which is "1" after onActivityCreated.
        data.add(new BasicNameValuePair("page", page)); // page

        Log.w("KEYYYYYYYYY", keyword);
        Log.w("OCCUPATION", strocc);
        Log.w("SalaryMin", Getsalarymin);
        Log.w("SalaryMax", Getsalarymax);

        Log.w("Page", page);

        // The parsing matches RequestDataFromServer: it acts on code 1 only, builds a new list,
        // replaces the adapter and updates the total.
        poster.doPost(data, new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String myresponse = (String) msg.obj;
                        Log.w("my response", myresponse);

                        try {
                            arraylist = new ArrayList<HashMap<String, String>>();

                            JSONObject obje = new JSONObject(myresponse);

                            success = obje.getString("success");
                            r_per_page = obje.getString("per_page"); // Jobs per page
                            r_page = obje.getString("page");
                            job_data = obje.getString("job_data"); // Jobs
                            total = obje.getString("total"); // Total jobs

                            DataArray = new JSONArray(job_data);
                            count = String.valueOf(DataArray.length());
                            for (int i = 0; i < DataArray.length(); i++) {
                                JSONObject object = DataArray.getJSONObject(i);

                                job_id = object.getString("id"); // Job ID
                                position_name = object.getString("position"); // Job position name
                                jobpost_id = object.getString("jobpost_id");
                                company_name = object.getString("company_name"); // Company name
                                salary = object.getString("salary");
                                exp = object.getString("experience_start");
                                last_update = object.getString("updated_at"); // Last update of jobs
                                company_logo = object.getString("pic_logo"); // Logo pic path
                                occupation_name = myDbHelper.getIDFormSQL("occupation_name",
                                        "SELECT occupation_name FROM occupation_main WHERE occupation_id = ?",
                                        object.getString("occupation_id"));

                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("job_id", job_id);
                                map.put("jobpost_id", jobpost_id);
                                map.put("position_name", position_name);
                                map.put("last_update", last_update);
                                map.put("occupation_name", occupation_name);
                                map.put("exp", exp);
                                map.put("salary", salary);
                                map.put("company_name", company_name);
                                map.put("company_logo_pic", company_logo);

                                arraylist.add(map);
                            }

                            adapter = new CompanyAdapter(context, arraylist);
                            list_position.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            txtTotal.setText(total);

                            Log.w("TOTALLLLL", total);

                            break;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }
            }
        });

    }

    /**
     * List adapter over the parsed job maps. It reads the keys job_id, jobpost_id, position_name,
     * last_update, occupation_name, salary, company_name and company_logo_pic that the response
     * handlers put into each map.
     */
    public class CompanyAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        HashMap<String, String> result = new HashMap<String, String>();
        ArrayList<HashMap<String, String>> data;
        public ImageLoader imageLoader;

        // Initialize adapter
        public CompanyAdapter(Context context,
                              ArrayList<HashMap<String, String>> arraylist) {
            this.context = context;
            this.data = arraylist;
            // The image loader gets the application context, not the context passed in.
            imageLoader = new ImageLoader(context.getApplicationContext());
        }

        /**
         * The row count is the size of the list handed in, which is the number of jobs in the last
         * response.
         */
        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates a fresh row on each call without reusing convertView, fills it from the map at
         * this position, and loads the logo through the image loader.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {


            String type_work;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.searchjob_item, parent, false);

            // result is a shared field overwritten for each row, so the click handler reads from
            // data by position instead.
            result = data.get(position);
            TextView txtPosition = (TextView) view.findViewById(R.id.txtPosition);
            TextView txtDate = (TextView) view.findViewById(R.id.txtDate);
            ImageView image = (ImageView) view.findViewById(R.id.img_vip);
            TextView txtMajor = (TextView) view.findViewById(R.id.txt_major);
            TextView txtNameCom = (TextView) view.findViewById(R.id.txt_edu);
            TextView txtSalary = (TextView) view.findViewById(R.id.txtSalary);
            TextView t1 = (TextView) view.findViewById(R.id.title1);
            TextView t2 = (TextView) view.findViewById(R.id.txt_seachjob);
            TextView t3 = (TextView) view.findViewById(R.id.title3);
            TextView t4 = (TextView) view.findViewById(R.id.title4);

            t1.setTypeface(tf);
            t2.setTypeface(tf);
            t3.setTypeface(tf);
            t4.setTypeface(tf);

            txtPosition.setTypeface(tf);
            txtDate.setTypeface(tf);
            txtMajor.setTypeface(tf);
            txtNameCom.setTypeface(tf);
            txtSalary.setTypeface(tf);

            txtDate.setText(result.get("last_update"));

            String pos = result.get("position_name");

            // Shorten long position names for the list row
            if (pos.length() > 30) {

                // For example, a 45-character name becomes its first 30 characters plus three
                // dots, 33 characters in all. A name of exactly 30 characters is kept whole.
                type_work = pos.substring(0, 30) + "...";

            } else {

                type_work = pos;
            }

            txtPosition.setText(type_work);

            txtMajor.setText(result.get("occupation_name"));
            txtSalary.setText(result.get("salary"));
            txtNameCom.setText(result.get("company_name"));

            imageLoader.DisplayImage(result.get("company_logo_pic"), image);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The final position captured when the row was built picks this row's job,
                    // whichever row result was last set for.
                    re_jobid = data.get(position).get("jobpost_id");

                    url = LINK_DETAIL_WEB + re_jobid;
                    Log.w("FUCK U OK", re_jobid);
                    Log.d("Load url : " + url + position, "Url");

                    // The detail fragment is given the full detail address built from the job's
                    // jobpost_id.
                    fragment = new Detail_Search(url);
                    if (fragment != null) {
                        fragmentManager = getFragmentManager();
                        // The whole back stack is popped before the replace, and the transaction
                        // is not added to the back stack, so Back does not return to this list.
                        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.replace(R.id.frame_container, fragment).commit();
                    }

                }

            });

            return view;
        }

    }

}
