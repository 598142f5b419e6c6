/*
 * Shows a job search form whose drop-down lists are filled from lookup tables in a local database,
 * posts the chosen filters to a remote search endpoint, and lists the matching jobs in a list that
 * loads more as it scrolls. onCreateView builds the form and reads the lookup tables; the search
 * button and the load-more listener both call Searchplus. Searchplus turns each selected name back
 * into its table id, sends the request for page nPage, and its Handler parses the JSON reply into
 * the shared arraylist that CompanyAdapter shows. Page 1 starts a new list and adapter, and later
 * pages append to it. Tapping a row opens Detail_Search2, which loads the job's web page and
 * writes a "Return" flag into the activity preferences that onCreateView reads.
 */
package app.jalmenex.jobbkk;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.costum.android.widget.LoadMoreListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCheckedChangeListener so the fragment itself can be the advanced-options toggle's
 * listener, through onCheckedChanged.
 */
public class Searchadvance extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Set when page 1 of a result arrives and reused for later pages, which only call
     * notifyDataSetChanged on it.
     */
    CompanyAdapter adapter;
    /**
     * Same view as mResultList, since both are looked up by R.id.listview_search; this reference
     * is used for the adapter and load-more calls.
     */
    LoadMoreListView list_position;

    /**
     * One map per job row, with the keys that CompanyAdapter.getView reads. The adapter holds this
     * same list, so rows appended here show up after a notify.
     */
    ArrayList<HashMap<String, String>> arraylist;

    String searchKey,searchOther,searchEduMax,searchEduMin,searchSalamin,searchSalamax,searchAgemax,searchAgemin,searchPro,searchGender,searchOcc,searchJob,searchBts,searchBus,searchExpMin,searchExpMax;
    String url;
    /**
     * Replaced by a new MyHttpPoster on each Searchplus call.
     */
    private MyHttpPoster poster;

    // connect internet
    String LINK_SEARCH = "https://m.search-portal.example/call/job/reqsearchjob";
    /**
     * Base URL of a job's detail page; a row's jobpost_id is appended to it when the row is
     * tapped.
     */
    String LINK_DETAIL_WEB = "https://search-portal.example/jobs/detail/";

    // data position
    String success,r_per_page,r_page,job_id,position_name,jobpost_id,exp,last_update,company_logo,company_logo_pic,occupation_name,salary,company_name,re_jobid,job_data,total;
    String is_online,open_date,position_number;

    /**
     * Taken from the inflater in onCreateView; CompanyAdapter uses it for inflating rows and for
     * the image loader.
     */
    Context context;

    String occupation_id;

    /**
     * Asset path of the typeface loaded into tf and applied to the form's labels and to each
     * result row.
     */
    String fontPath = "fonts/supermarket.ttf";
    /**
     * The ...2 fields hold the values last sent by Searchplus; most start as a selected name and
     * end as the id looked up for it.
     */
    String count,pro,pro2,occ2,busi2,bts2,salary_min2,keyword2,salary_max2,dis2,exp_min2,exp_max2;
    String gender2, edu_min2, edu_max2, job2, age_min2, age_max2;
    String CheckBox1, CheckBox2, CheckBox3, CheckBox4, CheckBox5;
    String page="1";

    Button prev;
    Spinner spin1,spin2,spin4,spin5;
    Spinner spinn1,spinn2,spinn3,spinn4,spinn5,spinn7,spinn8,spinn9,spinn10,spinn11,spinn12,spinn13,spinn14,spinn15,spinn16,spinn17;
    EditText inputsearch2;

    /**
     * Loaded once in onCreateView and shared with CompanyAdapter, which sets it on every row it
     * builds.
     */
    Typeface tf;
    ToggleButton toggleAdvanced;
    CheckBox cb1,cb2,cb3,cb4,cb5;
    TextView txtTotal,txt_all;
    String area_name;
    /**
     * mSearchForm and the three mResult views are swapped: the form is hidden and the result views
     * shown once a search starts. hid_1 and hid_2 are the district label and spinner, and
     * searchadgone and searchadgone2 are the advanced sections that the toggle shows.
     */
    View view,searchadd2,searchadgone,searchadgone2,hid_1,hid_2,mSearchForm,mResultTotal,mResultList,mResultHeader;
    /**
     * Opened in onCreateView to fill the spinners; Searchplus and the province listener also use
     * it to look names up as ids.
     */
    DataBaseHelper myDbHelper;
    Fragment fragment = null;
    JSONArray DataArray = null;
    FragmentManager fragmentManager;
    /**
     * Page sent with the next request. The search button resets it to 1, and each load-more event
     * adds one before searching again.
     */
    int nPage=1;

    /**
     * Builds the form in a fixed order: the database is created and opened, every lookup cursor is
     * read into a list, and the helper is closed before any view is wired. The spinners then get
     * adapters over those lists, and the listeners are attached. The view returned here is also
     * kept in the view field.
     */
    @SuppressWarnings("unused")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.searchjobadvance, container, false);
        // Takes the activity as its context, so the helper is made only after the fragment is
        // attached.
        myDbHelper = new DataBaseHelper(getActivity());
        ArrayList<String> pro = new ArrayList<String>();
        ArrayList<String> occupation = new ArrayList<String>();
        ArrayList<String> business = new ArrayList<String>();
        ArrayList<String> salary_min = new ArrayList<String>();
        ArrayList<String> salary_max = new ArrayList<String>();
        ArrayList<String> dis = new ArrayList<String>();
        ArrayList<String> exp_min = new ArrayList<String>();
        ArrayList<String> exp_max = new ArrayList<String>();
        ArrayList<String> bts = new ArrayList<String>();
        ArrayList<String> edu_min = new ArrayList<String>();
        ArrayList<String> edu_max = new ArrayList<String>();
        ArrayList<String> job = new ArrayList<String>();
        ArrayList<String> Gendar = new ArrayList<String>();
        ArrayList<String> age_min = new ArrayList<String>();
        ArrayList<String> age_max = new ArrayList<String>();


        // Index 0 of each salary list is a placeholder; Searchplus sends an empty value when it is
        // selected.
        salary_min.add("ต่ำสุด");
        salary_max.add("สูงสุด");
        // Steps from 5000 by 500 while below 200500, so the last value is 200000. That gives
        // (200000 - 5000) / 500 + 1 = 391 amounts, or 392 entries counting the placeholder.
        for(int i=5000;i<200500;i+=500){
            salary_min.add(String.valueOf(i));
            salary_max.add(String.valueOf(i));

        }

        String sql = null;
        Cursor strpro=null;
        Cursor stroccupation=null;
        Cursor strbusiness=null;
        Cursor strbts=null;
        Cursor strgender=null;
        Cursor stredu=null;
        Cursor stredu2=null;
        Cursor strage=null;
        Cursor strage2=null;
        Cursor strexp=null;
        Cursor strexp2=null;
        Cursor strjob=null;
        Cursor strdis=null;


        // An IOException while creating the database becomes an Error, so the fragment does not go
        // on without its lookup tables.
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe){
            throw new Error("Unable to create database");
        }
        // The database must be open before the queries below; a failure to open is rethrown to the
        // caller.
        try{
            myDbHelper.openDataBase();
        }catch (SQLException sqle){
            throw sqle;
        }

        // Each query selects an id column and a name column; setSpinData* keeps only column 1, the
        // name, and the id is found again later by name.
        sql = "SELECT PROVINCE_ID,PROVINCE_NAME FROM PROVINCE";
        strpro = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT occupation_id,occupation_name FROM occupation_main";
        stroccupation = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT business_id,business_name FROM business_type";
        strbusiness = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT bts_id,bts_name FROM bts_mrt";
        strbts = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT gender_id,gender_name FROM gender";
        strgender = myDbHelper.getAllDataFromQuery(sql);

        // Education, Age and Exp are each queried twice because the setSpinData methods close the
        // cursor they read. The min and max lists each need a cursor of their own.
        sql = "SELECT Education_id,Education_name FROM Education";
        stredu = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT Education_id,Education_name FROM Education";
        stredu2 = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT age_id,age_name FROM Age";
        strage = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT age_id,age_name FROM Age";
        strage2 = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT exp_id,exp_name FROM Exp";
        strexp = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT exp_id,exp_name FROM Exp";
        strexp2 = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT Freejob_id,Freejob_name FROM Freejob";
        strjob = myDbHelper.getAllDataFromQuery(sql);

        sql = "SELECT District_id,District_name FROM District";
        strdis = myDbHelper.getAllDataFromQuery(sql);

        // Each setSpinData method adds its own placeholder as item 0, followed by one entry per
        // row.
        pro = setSpinData1(strpro);
        occupation = setSpinData2(stroccupation);
        business = setSpinData3(strbusiness);
        bts = setSpinData4(strbts);
        Gendar = setSpinData5(strgender);
        // setSpinData7 and setSpinData8 are shared by the education, age and experience pairs, so
        // each min list and each max list starts with the same placeholder as the salary min and
        // max lists.
        edu_min = setSpinData7(stredu);
        edu_max = setSpinData8(stredu2);
        job = setSpinData9(strjob);
        dis = setSpinData10(strdis);
        age_min = setSpinData7(strage);
        age_max = setSpinData8(strage2);
        exp_min = setSpinData7(strexp);
        exp_max = setSpinData8(strexp2);



        // All the cursors are read by this point; closing earlier would leave the setSpinData
        // calls with closed cursors.
        myDbHelper.close();


        toggleAdvanced = (ToggleButton) view.findViewById(R.id.toggleButton1);
        inputsearch2 = (EditText) view.findViewById(R.id.editText1);
        mSearchForm = view.findViewById(R.id.search_all);
        mResultTotal = view.findViewById(R.id.search_all2);
        mResultList = view.findViewById(R.id.listview_search);
        mResultHeader = view.findViewById(R.id.search_all3);
        hid_1 = view.findViewById(R.id.txt_hid);
        hid_2 = view.findViewById(R.id.spinner17);
        searchadgone = view.findViewById(R.id.searchadgone);
        searchadgone2 = view.findViewById(R.id.searchadgone2);
        prev = (Button) view.findViewById(R.id.btn_prev99);

        Button searchad = (Button) view.findViewById(R.id.btn_search);

        cb1 = (CheckBox) view.findViewById(R.id.checkBox1);
        cb2 = (CheckBox) view.findViewById(R.id.checkBox2);
        cb3 = (CheckBox) view.findViewById(R.id.checkBox3);
        cb4 = (CheckBox) view.findViewById(R.id.checkBox4);
        cb5 = (CheckBox) view.findViewById(R.id.checkBox5);



        // There is no spinn6 or spinn16; the numbering jumps over them, and spinn17 is the
        // district picker.
        spinn1 = (Spinner) view.findViewById(R.id.spinner1);
        spinn2 = (Spinner) view.findViewById(R.id.spinner2);
        spinn3 = (Spinner) view.findViewById(R.id.spinner3);
        spinn4 = (Spinner) view.findViewById(R.id.Spinner4);
        spinn5 = (Spinner) view.findViewById(R.id.Spinner5);
        spinn7 = (Spinner) view.findViewById(R.id.Spinner7);
        spinn8 = (Spinner) view.findViewById(R.id.Spinner8);
        spinn9 = (Spinner) view.findViewById(R.id.Spinner9);
        spinn10 = (Spinner) view.findViewById(R.id.Spinner10);
        spinn11 = (Spinner) view.findViewById(R.id.Spinner11);
        spinn12 = (Spinner) view.findViewById(R.id.Spinner12);
        spinn13 = (Spinner) view.findViewById(R.id.Spinner13);
        spinn14 = (Spinner) view.findViewById(R.id.Spinner14);
        spinn15 = (Spinner) view.findViewById(R.id.Spinner15);


        spinn17 = (Spinner) view.findViewById(R.id.spinner17);


        // Only the checked state matters; onCheckedChanged below shows or hides the advanced
        // sections.
        toggleAdvanced.setOnCheckedChangeListener(this);

        // Preferences scoped to this activity; the "Return" key read here is written by
        // Detail_Search2's back button.
        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);

        String Max = pref.getString("Return", "");
        Log.w("TEST", Max);


        if(Max == "1"){
            searchad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Searchplus();

                }

            });
        }


        // Created from the app's assets once per view creation and kept in tf for CompanyAdapter
        // to reuse.
        tf = Typeface.createFromAsset(getActivity().getAssets(),
                fontPath);

        // The load-more listener runs when the list asks for more rows: it moves to the next page,
        // makes sure the result views are shown, and posts the same filters again. The reply is
        // appended because nPage is then above 1.
        list_position = (LoadMoreListView)view.findViewById(R.id.listview_search);
        list_position.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {


            @Override
            public void onLoadMore() {
                nPage++;
                showListPosition();
                Searchplus();
            }
        });

        // Kept so CompanyAdapter, built later from the response handler, has a context to inflate
        // rows and load images with.
        context = inflater.getContext();


        //text view font
        TextView tx2 = (TextView) view.findViewById(R.id.txt_2);
        TextView tx3 = (TextView) view.findViewById(R.id.txt_3);
        TextView tx4 = (TextView) view.findViewById(R.id.txt_4);
        TextView tx5 = (TextView) view.findViewById(R.id.txt_5);
        TextView tx6 = (TextView) view.findViewById(R.id.txt_6);

        TextView tx8 = (TextView) view.findViewById(R.id.txt_8);
        TextView tx9 = (TextView) view.findViewById(R.id.txt_9);
        TextView tx10 = (TextView) view.findViewById(R.id.txt_10);
        TextView tx11 = (TextView) view.findViewById(R.id.txt_11);
        TextView tx12 = (TextView) view.findViewById(R.id.txt_12);
        TextView tx13 = (TextView) view.findViewById(R.id.txt_13);
        TextView tx14 = (TextView) view.findViewById(R.id.txt_14);


        TextView tx15 = (TextView) view.findViewById(R.id.textView1);
        txtTotal = (TextView) view.findViewById(R.id.txt_searchall);
        TextView tx17 = (TextView) view.findViewById(R.id.textView2);
        TextView tx18 = (TextView) view.findViewById(R.id.txt_999);
        TextView txhid = (TextView) view.findViewById(R.id.txt_hid);


        // Every form label and checkbox gets the same typeface; the spinner items use their own
        // layouts and are not set here.
        cb1.setTypeface(tf);
        cb2.setTypeface(tf);
        cb3.setTypeface(tf);
        cb4.setTypeface(tf);
        cb5.setTypeface(tf);

        tx2.setTypeface(tf);
        tx3.setTypeface(tf);
        tx4.setTypeface(tf);
        tx5.setTypeface(tf);


        tx6.setTypeface(tf);


        tx8.setTypeface(tf);
        tx9.setTypeface(tf);
        tx10.setTypeface(tf);
        tx11.setTypeface(tf);
        tx12.setTypeface(tf);
        tx13.setTypeface(tf);
        tx14.setTypeface(tf);

        tx15.setTypeface(tf);
        txtTotal.setTypeface(tf);
        tx17.setTypeface(tf);
        tx18.setTypeface(tf);
        txhid.setTypeface(tf);

        //declare spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, pro);
        // Each spinner uses spinner_style for the closed view and spinner_dropdrow for its
        // drop-down rows, over the lists built above.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn1.setAdapter(spinnerArrayAdapter);

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, occupation);
        spinnerArrayAdapter2.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn2.setAdapter(spinnerArrayAdapter2);

        ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, business);
        spinnerArrayAdapter3.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn3.setAdapter(spinnerArrayAdapter3);

        // The salary spinners show raw amounts from the loop above, and Searchplus sends the
        // selected text itself rather than a looked-up id.
        ArrayAdapter<String> spinnerArrayAdapter4 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, salary_min);
        spinnerArrayAdapter4.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn4.setAdapter(spinnerArrayAdapter4);

        ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, salary_max);
        spinnerArrayAdapter5.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn5.setAdapter(spinnerArrayAdapter5);



        ArrayAdapter<String> spinnerArrayAdapter7 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, bts);
        spinnerArrayAdapter7.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn7.setAdapter(spinnerArrayAdapter7);

        ArrayAdapter<String> spinnerArrayAdapter8 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, age_min);
        spinnerArrayAdapter8.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn8.setAdapter(spinnerArrayAdapter8);

        ArrayAdapter<String> spinnerArrayAdapter9 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, age_max);
        spinnerArrayAdapter9.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn9.setAdapter(spinnerArrayAdapter9);

        ArrayAdapter<String> spinnerArrayAdapter10 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, exp_min);
        spinnerArrayAdapter10.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn10.setAdapter(spinnerArrayAdapter10);

        ArrayAdapter<String> spinnerArrayAdapter11 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, exp_max);
        spinnerArrayAdapter11.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn11.setAdapter(spinnerArrayAdapter11);

        ArrayAdapter<String> spinnerArrayAdapter12 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, edu_min);
        spinnerArrayAdapter12.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn12.setAdapter(spinnerArrayAdapter12);

        ArrayAdapter<String> spinnerArrayAdapter13 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, edu_max);
        spinnerArrayAdapter13.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn13.setAdapter(spinnerArrayAdapter13);

        ArrayAdapter<String> spinnerArrayAdapter14 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, job);
        spinnerArrayAdapter14.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn14.setAdapter(spinnerArrayAdapter14);

        ArrayAdapter<String> spinnerArrayAdapter15 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, Gendar);
        spinnerArrayAdapter15.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn15.setAdapter(spinnerArrayAdapter15);

        ArrayAdapter<String> spinnerArrayAdapter17 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_style, dis);
        spinnerArrayAdapter17.setDropDownViewResource(R.layout.spinner_dropdrow);
        spinn17.setAdapter(spinnerArrayAdapter17);


        // Shows the district label and spinner only for one province id. The selected name is
        // turned back into its id before the comparison.
        spinn1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first entry is the placeholder, so this can be placeholder text rather than
                // a province name.
                String prohid = spinn1.getSelectedItem().toString();


                if (prohid.length() > 0) {
                    // The name is looked up exactly, as a query parameter.
                    String sql = "SELECT PROVINCE_ID FROM PROVINCE WHERE PROVINCE_NAME = ?";
                    prohid = myDbHelper.getIDFormSQL("PROVINCE_ID", sql, prohid);
                }
                // Stays 0 when the lookup gives an empty string, which takes the hidden branch.
                int myhid = 0;
                if (prohid.length() > 0) {
                    myhid = Integer.parseInt(prohid);
                }
                // the district picker is only shown for province 246
                if(myhid == 246){
                    hid_1.setVisibility(View.VISIBLE);
                    hid_2.setVisibility(View.VISIBLE);
                }else{
                    hid_1.setVisibility(View.GONE);
                    hid_2.setVisibility(View.GONE);
                }
        }
        @Override
            public void onNothingSelected(AdapterView<?> parentView) {
    }

});


        // setOnClickListener replaces any click listener set earlier in this method, so this is
        // the one the button keeps.
        searchad.setOnClickListener (new View.OnClickListener() {
            public void onClick(View z) {

                // Resetting to page 1 makes the response handler start a new arraylist and a new
                // adapter instead of appending to the previous search.
                nPage = 1;
                mSearchForm.setVisibility(View.GONE);
                mResultTotal.setVisibility(View.VISIBLE);
                mResultList.setVisibility(View.VISIBLE);
                mResultHeader.setVisibility(View.VISIBLE);

                Searchplus();

            }
        });






        // Restarts the search: the whole back stack is popped and a fresh Searchadvance replaces
        // the one in frame_container, so the form comes back with its default selections.
        prev.setOnClickListener (new View.OnClickListener() {

            public void onClick(View v) {


                fragment = new Searchadvance();
                if (fragment != null) {
                    fragmentManager = getFragmentManager();

                    // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, including any
                    // detail page added over the list.
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    fragmentManager.beginTransaction()
                            .replace(R.id.frame_container, fragment).commit();
                }

            }
        });

        return view;
    }

    /**
     * Hides the form and shows the total, header and list; the load-more listener calls it before
     * Searchplus.
     */
    public void showListPosition(){
        mSearchForm.setVisibility(View.GONE);
        mResultTotal.setVisibility(View.VISIBLE);
        mResultList.setVisibility(View.VISIBLE);
        mResultHeader.setVisibility(View.VISIBLE);
    }


    /**
     * Shows both advanced sections when the toggle is on and hides them when it is off; GONE also
     * frees their layout space.
     */
    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isCheckedId)
    {
        if (isCheckedId) {
            searchadgone.setVisibility(View.VISIBLE);
            searchadgone2.setVisibility(View.VISIBLE);

        } else {
            searchadgone.setVisibility(View.GONE);
            searchadgone2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one spinner list from the placeholder plus column 1 of each row. With rows, it reads
     * them all and closes the cursor; an empty cursor gives a list with only the placeholder.
     */
    private ArrayList<String> setSpinData1(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("สถานที่ทำงาน");
        if (myCursor.moveToFirst()) {
            do{
                spin_data.add(myCursor.getString(1));
            }while(myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }

    private ArrayList<String> setSpinData2(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("สาขาอาชีพ");
        if (myCursor.moveToFirst()) {
            do {
                spin_data.add(myCursor.getString(1));
            } while (myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }

    private ArrayList<String> setSpinData3(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("ประเภทธุรกิจ");
        if (myCursor.moveToFirst()) {
            do{
                spin_data.add(myCursor.getString(1));
            }while(myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }

    private ArrayList<String> setSpinData4(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("BTS / MRT");
        if (myCursor.moveToFirst()) {
            do{
                spin_data.add(myCursor.getString(1));
            }while(myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }

    private ArrayList<String> setSpinData5(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("ไม่ระบุ");
        if (myCursor.moveToFirst()) {
            do {
                spin_data.add(myCursor.getString(1));
            } while (myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }

    /**
     * Built like setSpinData5 with the same placeholder.
     */
    private ArrayList<String> setSpinData6(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("ไม่ระบุ");
        if (myCursor.moveToFirst()) {
            do {
                spin_data.add(myCursor.getString(1));
            } while (myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }

    /**
     * Used for every minimum list (education, age, experience), so those spinners share one
     * placeholder.
     */
    private ArrayList<String> setSpinData7(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("ต่ำสุด");
        if (myCursor.moveToFirst()) {
            do {
                spin_data.add(myCursor.getString(1));
            } while (myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }

    /**
     * The maximum counterpart of setSpinData7, used for the education, age and experience max
     * lists.
     */
    private ArrayList<String> setSpinData8(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("สูงสุด");
        if (myCursor.moveToFirst()) {
            do {
                spin_data.add(myCursor.getString(1));
            } while (myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }

    private ArrayList<String> setSpinData9(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("ไม่ระบุ");
        if (myCursor.moveToFirst()) {
            do{
                spin_data.add(myCursor.getString(1));
            }while(myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }

    /**
     * Fills the district spinner, whose placeholder is sent as a name to look up like any other
     * selection.
     */
    private ArrayList<String> setSpinData10(Cursor myCursor) {
        ArrayList<String> spin_data = new ArrayList<>();
        spin_data.add("ทุกเขต");
        if (myCursor.moveToFirst()) {
            do{
                spin_data.add(myCursor.getString(1));
            }while(myCursor.moveToNext());
            myCursor.close();
        }
        return spin_data;
    }





    /**
     * Reads every form field, turns selected names into ids through the database helper, and posts
     * the filters to LINK_SEARCH with the current nPage. The Handler is created in this call, so
     * the reply is handled on the thread that called it, which here is the UI thread. Page 1
     * replaces the result list and later pages append to it.
     */
    public void Searchplus(){
        // Sent as typed, with no trimming.
        String keyword = inputsearch2.getText().toString();

        // Local, so it hides the searchOther field; only this value is sent.
        String searchOther = "";

        // Taken together, these checks set the flag to "1" whenever any of the five boxes is
        // checked. For example, cb1 and cb5 both checked fails the first and fifth tests but
        // matches the sixth. With no box checked the flag stays empty.
        if(cb1.isChecked() && !cb5.isChecked()){
            searchOther = "1";
        }

        if(cb2.isChecked()){
            searchOther = "1";
        }

        if(cb3.isChecked()){
            searchOther = "1";
        }

        if(cb4.isChecked()){
            searchOther = "1";
        }

        if(cb5.isChecked() && !cb1.isChecked()){
            searchOther = "1";
        }

        if(cb1.isChecked() && cb5.isChecked()){
            searchOther = "1";
        }




        // Each selected name, the placeholder aside, is turned into an id by looking up that exact
        // name.
        pro2 = spinn1.getSelectedItem().toString();
        if(pro2.length()>0){
            String sql = "SELECT PROVINCE_ID FROM PROVINCE WHERE PROVINCE_NAME = ?";
            pro2 = myDbHelper.getIDFormSQL("PROVINCE_ID", sql, pro2);
        }

        // The district spinner is read even while it is hidden, so its current selection is sent
        // for any province.
        dis2 = spinn17.getSelectedItem().toString();
        if(dis2.length()>0){
            String sql = "SELECT District_id FROM District WHERE District_name = ?";
            dis2 = myDbHelper.getIDFormSQL("District_id", sql, dis2);

        }

        occ2 = spinn2.getSelectedItem().toString();
        if(occ2.length()>0){
            String sql = "SELECT occupation_id FROM occupation_main WHERE occupation_name = ?";
            occ2 = myDbHelper.getIDFormSQL("occupation_id", sql, occ2);
        }
        busi2 = spinn3.getSelectedItem().toString();
        if(busi2.length()>0){
            String sql = "SELECT business_id FROM business_type WHERE business_name = ?";
            busi2 = myDbHelper.getIDFormSQL("business_id", sql, busi2);
        }
        bts2 = spinn7.getSelectedItem().toString();
        if(bts2.length()>0){
            String sql = "SELECT bts_id FROM bts_mrt WHERE bts_name = ?";
            bts2 = myDbHelper.getIDFormSQL("bts_id", sql, bts2);
        }

        gender2 = spinn15.getSelectedItem().toString();
        if(gender2.length()>0){
            String sql = "SELECT gender_id FROM gender WHERE gender_name = ?";
            gender2 = myDbHelper.getIDFormSQL("gender_id", sql, gender2);
        }
        // Minimum and maximum use the same table and name column, so the two are looked up the
        // same way.
        edu_min2 = spinn12.getSelectedItem().toString();
        if(edu_min2.length()>0){
            String sql = "SELECT Education_id FROM Education WHERE Education_name = ?";
            edu_min2 = myDbHelper.getIDFormSQL("Education_id", sql, edu_min2);
        }
        edu_max2 = spinn13.getSelectedItem().toString();
        if(edu_max2.length()>0){
            String sql = "SELECT Education_id FROM Education WHERE Education_name = ?";
            edu_max2 = myDbHelper.getIDFormSQL("Education_id", sql, edu_max2);
        }
        job2 = spinn14.getSelectedItem().toString();
        if(job2.length()>0){
            String sql = "SELECT Freejob_id FROM Freejob WHERE Freejob_name = ?";
            job2 = myDbHelper.getIDFormSQL("Freejob_id", sql, job2);
        }
        // The age ids go out under the old_min and old_max keys below.
        age_min2 = spinn8.getSelectedItem().toString();
        if(age_min2.length()>0){
            String sql = "SELECT age_id FROM Age WHERE age_name = ?";
            age_min2 = myDbHelper.getIDFormSQL("age_id", sql, age_min2);
        }
        age_max2 = spinn9.getSelectedItem().toString();
        if(age_max2.length()>0){
            String sql = "SELECT age_id FROM Age WHERE age_name = ?";
            age_max2 = myDbHelper.getIDFormSQL("age_id", sql, age_max2);
        }
        exp_min2 = spinn10.getSelectedItem().toString();
        if(exp_min2.length()>0){
            String sql = "SELECT exp_id FROM Exp WHERE exp_name = ?";
            exp_min2 = myDbHelper.getIDFormSQL("exp_id", sql, exp_min2);
        }
        exp_max2 = spinn11.getSelectedItem().toString();
        if(exp_max2.length()>0){
            String sql = "SELECT exp_id FROM Exp WHERE exp_name = ?";
            exp_max2 = myDbHelper.getIDFormSQL("exp_id", sql, exp_max2);
        }
        // The compared literal is the same one added as item 0 of the salary list, so choosing the
        // placeholder sends an empty salary bound.
        salary_min2 = spinn4.getSelectedItem().toString();
        if(salary_min2 == "ต่ำสุด"){
            salary_min2 = "";
        }
        salary_max2 = spinn5.getSelectedItem().toString();
        if(salary_max2 == "สูงสุด"){
            salary_max2 = "";

        }
        // A new poster per request; the endpoint is the same for the first page and for load-more
        // pages.
        poster = new MyHttpPoster(LINK_SEARCH);


        // Send data to website.
        ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
        // The order of the pairs follows the form. The values are the ids looked up above, except
        // keyword, the salary bounds, the flag and the page.
        data.add(new BasicNameValuePair("keyword", keyword));
        data.add(new BasicNameValuePair("occupation", occ2));
        data.add(new BasicNameValuePair("bts_mrt", bts2));
        data.add(new BasicNameValuePair("salary_min", salary_min2));
        data.add(new BasicNameValuePair("salary_max", salary_max2));
        data.add(new BasicNameValuePair("location", pro2));
        data.add(new BasicNameValuePair("district", dis2));
        data.add(new BasicNameValuePair("exp_min", exp_min2));
        data.add(new BasicNameValuePair("exp_max", exp_max2));
        data.add(new BasicNameValuePair("edu_min", edu_min2));
        data.add(new BasicNameValuePair("edu_max", edu_max2));
        data.add(new BasicNameValuePair("old_min", age_min2));
        data.add(new BasicNameValuePair("old_max", age_max2));
        data.add(new BasicNameValuePair("business", busi2));
        data.add(new BasicNameValuePair("gender", gender2));
        data.add(new BasicNameValuePair("job_type", job2));
        // The one checkbox flag is sent under all five "more" keys, so the server gets the same
        // value for each.
        data.add(new BasicNameValuePair("more", searchOther));
        data.add(new BasicNameValuePair("more2", searchOther));
        data.add(new BasicNameValuePair("more3", searchOther));
        data.add(new BasicNameValuePair("more4", searchOther));
        data.add(new BasicNameValuePair("more5", searchOther));
        // The server is sent the page number; the handler below relies on nPage to decide whether
        // to replace the list or append to it.
        data.add(new BasicNameValuePair("page", String.valueOf(nPage)));

        Log.w("KEY WORD",keyword);
        Log.w("OCCUPATION",occ2);
        Log.w("BTS/MRT",bts2);
        Log.w("SALARYMIN",salary_min2);
        Log.w("SALARYMAX",salary_max2);
        Log.w("LOCATION",pro2);
        Log.w("DISTRICT",dis2);
        Log.w("EXPMIN",exp_min2);
        Log.w("EXPMAX",exp_max2);
        Log.w("EDUMIN",edu_min2);
        Log.w("EDUMAX",edu_max2);
        Log.w("AGEMIN",age_min2);
        Log.w("AGEMAX",age_max2);
        Log.w("BUSINESS",busi2);
        Log.w("GENDER",gender2);
        Log.w("JOBTYPE",job2);
        Log.w("MORE",searchOther);
        Log.w("PAGE",""+nPage);

        // Only msg.what == 1 is handled, with the response body as a String in msg.obj; any other
        // code leaves the list unchanged.
        poster.doPost(data, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String response = (String) msg.obj;
                        Log.w("my response", response);

                        try {

                            // the first page starts a new result list
                            if(nPage == 1)
                                arraylist = new ArrayList<HashMap<String, String>>();

                            // The reply must be an object with success, per_page, page, job_data
                            // and total. A missing key throws JSONException and skips the rest of
                            // this block.
                            JSONObject obje = new JSONObject(response);
                            success = obje.getString("success");
                            r_per_page = obje.getString("per_page");
                            r_page = obje.getString("page");
                            // job_data is read as a string and parsed again as a JSONArray, so it
                            // may arrive either as an array or as a string holding one.
                            job_data = obje.getString("job_data");
                            total = obje.getString("total");

                            // Each element gives one row; count records how many this page
                            // returned.
                            DataArray = new JSONArray(job_data);
                            count = String.valueOf(DataArray.length());
                            for (int i = 0; i < DataArray.length(); i++) {
                                JSONObject object = DataArray.getJSONObject(i);
                                job_id = object.getString("id");
                                position_name = object.getString("position");
                                jobpost_id = object.getString("jobpost_id");
                                company_name = object.getString("company_name");
                                occupation_id = object.getString("occupation_id");

                                // An empty occupation_id is treated as 233, so such a row gets
                                // that id's label.
                                int OCC_id = 233;
                                if(occupation_id.length() > 0){
                                    OCC_id = Integer.parseInt(occupation_id);
                                }
                                // Ids 233 through 306 each map to a fixed label; any other id
                                // leaves the label empty.
                                String showOccupation = "";
                                if(OCC_id==233){
                                    showOccupation = "กฏหมาย";
                                }
                                if(OCC_id==234){
                                    showOccupation = "การขาย/ส่งเสริมการขาย";
                                }
                                if(OCC_id==235){
                                    showOccupation = "การเงิน/การธนาคาร";
                                }
                                if(OCC_id==236){
                                    showOccupation = "การจัดการอุตสาหกรรม";
                                }
                                if(OCC_id==237){
                                    showOccupation = "การตลาด";
                                }
                                if(OCC_id==238){
                                    showOccupation = "การตลาดเว็บไซต์/สื่อออนไลน์";
                                }
                                if(OCC_id==239){
                                    showOccupation = "การบริหารโรงพยาบาล";
                                }
                                if(OCC_id==240){
                                    showOccupation = "การโรงแรม/ท่องเที่ยว/จองตั๋ว";
                                }
                                if(OCC_id==241){
                                    showOccupation = "เกษตร/สัตวบาล/ประมง/ชลประทาน";
                                }
                                if(OCC_id==242){
                                    showOccupation = "เขียนแบบวิศวกรรม/สถาปัตยกรรม/ออกแบบภายใน";
                                }
                                if(OCC_id==243){
                                    showOccupation = "คลังสินค้า/โลจิสติกส์";
                                }
                                if(OCC_id==244){
                                    showOccupation = "คอมพิวเตอร์/IT/โปรแกรมเมอร์";
                                }
                                if(OCC_id==245){
                                    showOccupation = "โฆษณา/Creative/ช่างภาพ";
                                }
                                if(OCC_id==246){
                                    showOccupation = "งาน Part Time/นักศึกษาฝึกงาน/พนักงานชั่วคราว";
                                }
                                if(OCC_id==247){
                                    showOccupation = "งานด้านภาษา/อักษรศาสตร์/นักเขียน/บรรณาธิการ";
                                }
                                if(OCC_id==248){
                                    showOccupation = "งานด้านระบบเสียง/วิศวกรเสียง";
                                }
                                if(OCC_id==249){
                                    showOccupation = "จัดซื้อ/ธุรการ/ประสานงานทั่วไป/คีย์ข้อมูล";
                                }
                                if(OCC_id==250){
                                    showOccupation = "จิวเวลรี่/อัญมณี/ทอง/เครื่องประดับ";
                                }
                                if(OCC_id==251){
                                    showOccupation = "เจ้าหน้าที่รักษาความปลอดภัย/แม่บ้าน/พนักงานขับรถ";
                                }
                                if(OCC_id==252){
                                    showOccupation = "เจ้าหน้าที่ฝ่ายทรัพยากรมนุษย์";
                                }
                                if(OCC_id==253){
                                    showOccupation = "ช่างอิเล็คทรอนิค/วิศวกรรมไฟฟ้า";
                                }
                                if(OCC_id==254){
                                    showOccupation = "ช่างอื่นๆ";
                                }
                                if(OCC_id==255){
                                    showOccupation = "เทคโนโลยีขนถ่ายวัสดุ ";
                                }
                                if(OCC_id==256){
                                    showOccupation = "ธรณีวิทยา/เหมืองแร่ /ป่าไม้";
                                }
                                if(OCC_id==257){
                                    showOccupation = "นักจิตวิทยา/นักสังคมสงเคราะห์";
                                }
                                if(OCC_id==258){
                                    showOccupation = "นักแสดง/นักร้อง/นักดนตรี/พริตตี้ ";
                                }
                                if(OCC_id==259){
                                    showOccupation = "บริการลูกค้า/ประชาสัมพันธ์/รับโทรศัพท์/ประสานงาน";}
                                if(OCC_id==260){
                                    showOccupation = "บัญชี";}
                                if(OCC_id==261){
                                    showOccupation = "บุคคล/ฝึกอบรม";}
                                if(OCC_id==262){
                                    showOccupation = "ประกันภัย/ประกันชีวิต";}
                                if(OCC_id==263){
                                    showOccupation = "ผู้บริหาร/ผู้จัดการ/ผู้อำนวยการ";}
                                if(OCC_id==264){
                                    showOccupation = "พัฒนาธุรกิจ/พัฒนาองค์กร/ISO Business Development/ISO";}
                                if(OCC_id==265){
                                    showOccupation = "แพทย์/พยาบาล/เภสัชกร/สาธารณสุข Doctor/Nurse/Phamacist";}
                                if(OCC_id==266){
                                    showOccupation = "โฟร์แมน/วิศวกรรมโยธา";}
                                if(OCC_id==267){
                                    showOccupation = "ภูมิศาสตร์/แผนที่-สำรวจ";}
                                if(OCC_id==268){
                                    showOccupation = "รัฐศาสตร์การปกครอง Political Science/Government";}
                                if(OCC_id==269){
                                    showOccupation = "เร่งรัดหนี้สิน";
                                }
                                if(OCC_id==270){
                                    showOccupation = "เลขานุการ";
                                }
                                if(OCC_id==271){
                                    showOccupation = "วิทยาศาสตร์/เคมี/ชีวะ/เทคโนโลยีการอาหาร ";
                                }
                                if(OCC_id==272){
                                    showOccupation = "วิทยาศาสตร์การกีฬา";
                                }
                                if(OCC_id==273){
                                    showOccupation = "วิศวกรการผลิต/สายงานการผลิต/ควบคุม - ประกันคุณภาพ/โรงงาน";
                                }
                                if(OCC_id==274){
                                    showOccupation = "วิศวกรขาย/เทคโนโลยีขาย";
                                }
                                if(OCC_id==275){
                                    showOccupation = "วิศวกรรมเคมี/ปิโตรเคมี/พอลิเมอร์";
                                }
                                if(OCC_id==276){
                                    showOccupation = "วิศวกรรมเครื่องกล/วิศวกรรมโลหะการ/วิศกรรมอุตสาหการ";
                                }
                                if(OCC_id==277){
                                    showOccupation = "วิศวกรรมสาขาอื่น ๆ";
                                }
                                if(OCC_id==278){
                                    showOccupation = "วิศวกรรมสิ่งทอ Textile Engineering";
                                }
                                if(OCC_id==279){
                                    showOccupation = "วิศวกรรมสิ่งแวดล้อม/สุขาภิบาล";
                                }
                                if(OCC_id==280){
                                    showOccupation = "วิศวกรรมสื่อสาร/โทรคมนาคม";
                                }
                                if(OCC_id==281){
                                    showOccupation = "ศิลป์/คอมพิวเตอร์กราฟฟิค/ออกแบบผลิตภัณฑ์";
                                }
                                if(OCC_id==282){
                                    showOccupation = "เศรษฐศาสตร์/งานคณิตศาสตร์/สถิติ/หุ้น";
                                }
                                if(OCC_id==283){
                                    showOccupation = "สัตวแพทย์/เทคนิคการสัตวแพทย์/ผู้ช่วย";
                                }
                                if(OCC_id==284){
                                    showOccupation = "สำรวจ/ประเมินค่าทรัพย์สิน";
                                }
                                if(OCC_id==285){
                                    showOccupation = "สื่อสารมวลชนวิทยุ/โทรทัศน์";
                                }
                                if(OCC_id==286){
                                    showOccupation = "สุขภาพความงาม/เสริมสวย/สปา/ฟิตเนส";
                                }
                                if(OCC_id==287){
                                    showOccupation = "เสื้อผ้า/สิ่งทอ/ช่างแพทเทิร์น/ดีไซน์เนอร์";
                                }
                                if(OCC_id==288){
                                    showOccupation = "หน่วยงานรัฐบาล/เพื่อสังคม/หน่วยงานระหว่างประเทศ";
                                }
                                if(OCC_id==289){
                                    showOccupation = "ออกแบบสิ่งพิมพ์/ผลิตภัณฑ์/การพิมพ์/จัดทำหนังสือ";
                                }
                                if(OCC_id==290){
                                    showOccupation = "อาจารย์/ครู/งานด้านวิชาการ/อักษรศาสตร์";
                                }
                                if(OCC_id==291){
                                    showOccupation = "อาหารและเครื่องดื่ม/กุ๊ก";
                                }
                                if(OCC_id==292){
                                    showOccupation = "อื่นๆ";
                                }
                                if(OCC_id==293){
                                    showOccupation = "เจ้าหน้าที่ความปลอดภัยวิชาชีพ(จป.วิชาชีพ)";
                                }
                                if(OCC_id==294){
                                    showOccupation = "ช่างก่อสร้าง/ช่างสำรวจ";
                                }
                                if(OCC_id==295){
                                    showOccupation = "ช่างกลโรงงาน/เทคนิคอุตสาหกรรม";
                                }
                                if(OCC_id==296){
                                    showOccupation = "ช่างเครื่อง/ช่างยนต์";
                                }
                                if(OCC_id==297){
                                    showOccupation = "นำเข้า-ส่งออก/ชิปปิ้ง/ติดต่อต่างประเทศ/BOI";
                                }
                                if(OCC_id==298){
                                    showOccupation = "วิศวกรรมไฟฟ้า/อิเลคโทรนิค";
                                }
                                if(OCC_id==299){
                                    showOccupation = "ธุรกิจการบิน";
                                }
                                if(OCC_id==300){
                                    showOccupation = "การคมนาคมและการสื่อสาร";
                                }
                                if(OCC_id==301){
                                    showOccupation = "เจ้าหน้าที่ควบคุมเอกสาร ISO (DC)";
                                }
                                if(OCC_id==302){
                                    showOccupation = "การจัดการทั่วไป";
                                }
                                if(OCC_id==303){
                                    showOccupation = "อีเว้นท์ ออร์แกไนเซอร์";
                                }
                                if(OCC_id==304){
                                    showOccupation = "ตรวจสอบคุณภาพ";
                                }
                                if(OCC_id==305){
                                    showOccupation = "พนักงานเสิร์ฟ";
                                }
                                if(OCC_id==306){
                                    showOccupation = "เทคนิคการแพท";
                                }


                                // These three fields and the logo URL come from the same element
                                // as the id and name above, so each map describes one job.
                                salary = object.getString("salary");
                                exp = object.getString("experience_start");
                                last_update = object.getString("updated_at");
                                company_logo = object.getString("pic_logo");
                                // A new map per element; its keys are the ones
                                // CompanyAdapter.getView and the row click read.
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Set the JSON Objects into the array
                                map.put("job_id", job_id);
                                map.put("position_name", position_name);
                                map.put("jobpost_id", jobpost_id);
                                map.put("last_update", last_update);
                                map.put("occupation_name", showOccupation);
                                map.put("exp", exp);
                                map.put("salary", salary);
                                map.put("company_name", company_name);
                                map.put("company_logo_pic", company_logo);


                                // Appended to whatever list is current: the new one made for page
                                // 1, or the existing one for later pages.
                                arraylist.add(map);
                            }
                            Log.w("search" ,"size of : "+arraylist.size());
                            Log.w("search" ,"page : "+nPage);
                            // The adapter keeps a reference to arraylist. The first page sets a new
                            // adapter over it; later pages only notify it, so the list stays where
                            // the user scrolled, and the load-more listener is told the page is in.
                            if (nPage == 1) {
                                adapter = new CompanyAdapter(context, arraylist);
                                list_position.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                            list_position.onLoadMoreComplete();
                            // Shows the server's total match count, not the number of rows loaded
                            // so far.
                            txtTotal.setText(total);
                            Log.w("TOTALLLLL", total);

                        } catch (JSONException e) {
                            // On malformed JSON the trace is printed and the steps after the
                            // failure are skipped, including the adapter notify,
                            // onLoadMoreComplete and the total text.
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;

                }
            }

        });



    }

    /**
     * List adapter over the shared arraylist; each row shows a job and opens its detail page when
     * tapped. It is an inner class so it can use tf, LINK_DETAIL_WEB and the fragment's
     * getFragmentManager.
     */
    public class CompanyAdapter extends BaseAdapter {
        // Declare Variables
        Context context;
        LayoutInflater inflater;
        /**
         * Made with the application context; it loads each row's company logo from the URL stored
         * in the row map.
         */
        public ImageLoader imageLoader;
        ArrayList<HashMap<String, String>> data;
        HashMap<String, String> result = new HashMap<String, String>();

        /**
         * Keeps the list by reference, so rows appended by later pages count once
         * notifyDataSetChanged is called.
         */
        public CompanyAdapter(Context context, ArrayList<HashMap<String, String>> arraylist) {
            this.context = context;
            data = arraylist;
            imageLoader = new ImageLoader(context.getApplicationContext());
        }

        @Override
        public int getCount() {
            // The row count comes straight from the shared list, so it grows as pages are
            // appended.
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

        /**
         * Builds a new row view on each call from the map at this position, sets the typeface on
         * its texts and fills them, and attaches a click listener that opens the job's detail
         * page.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Declare Variables

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with the parent for layout parameters but not attached; the ListView adds
            // the returned view itself.
            View itemView = inflater.inflate(R.layout.searchjob_item, parent, false);
            // Final so the click listener below can read the jobpost_id of this row.
            final HashMap<String, String> dataDetail = data.get(position);

            // Locate the TextViews in listview_item.xml
            TextView txtPosition = (TextView) itemView.findViewById(R.id.txtPosition);
            TextView txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            ImageView image = (ImageView) itemView.findViewById(R.id.img_vip);

            TextView txtMajor = (TextView) itemView.findViewById(R.id.txt_major);
            TextView txtNameCom = (TextView) itemView.findViewById(R.id.txt_edu);
            TextView txtSalary = (TextView) itemView.findViewById(R.id.txtSalary);
            TextView t1 = (TextView) itemView.findViewById(R.id.title1);
            TextView t2 = (TextView) itemView.findViewById(R.id.txt_seachjob);
            TextView t3 = (TextView) itemView.findViewById(R.id.title3);
            TextView t4 = (TextView) itemView.findViewById(R.id.title4);

            t1.setTypeface(tf);
            t2.setTypeface(tf);
            t3.setTypeface(tf);
            t4.setTypeface(tf);

            txtPosition.setTypeface(tf);
            txtDate.setTypeface(tf);
            txtMajor.setTypeface(tf);
            txtNameCom.setTypeface(tf);
            txtSalary.setTypeface(tf);

            txtDate.setText(dataDetail.get("last_update"));
            String type_work = dataDetail.get("position_name");
            // Names over 30 characters are cut to their first 30 and marked with "..."; a
            // 45-character name shows as 33 characters.
            if(type_work.length() > 30)
            {
                type_work  = type_work.substring(0,30)+"...";
            }
            txtPosition.setText(type_work);
            txtMajor.setText(dataDetail.get("occupation_name"));
            txtSalary.setText(dataDetail.get("salary"));
            txtNameCom.setText(dataDetail.get("company_name"));

            // The logo value is the pic_logo string from the response, used as given.
            imageLoader.DisplayImage(dataDetail.get("company_logo_pic"), image);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // The detail URL is the base URL plus this row's jobpost_id; for an id of
                    // 12345 it ends in /jobs/detail/12345.
                    String jobpost_id = dataDetail.get("jobpost_id");
                    String LINK_DETAIL = LINK_DETAIL_WEB + jobpost_id;
                    Log.d("position" + position, "log position");
                    Log.w("job post id = ", jobpost_id);

                    // The URL goes through the constructor, which also stores it in the arguments
                    // that Detail_Search2 reads in onActivityCreated.
                    Fragment detail = new Detail_Search2(LINK_DETAIL);
                    if (detail != null) {
                        fragmentManager = getFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        // Named "SearchDetail" so that Detail_Search2's back button can pop
                        // exactly this transaction.
                        ft.addToBackStack("SearchDetail");
                        // add, not replace, so the search fragment and its list stay in the
                        // container under the detail page.
                        ft.add(R.id.frame_container, detail).commit();
                    }
                }
            });
            return itemView;

        }
    }

    /**
     * Shows one job's detail page in a WebView and has a back button that pops the detail
     * transaction. It is static with a public no-arg constructor so the framework can recreate it;
     * the page URL comes from the fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public static class Detail_Search2 extends Fragment {
        public String url;
        String mUrl;
        WebView mWeb;
        Fragment fragment = null;
        FragmentManager fragmentManager;
        Context context;
        ImageView  progress;
        String success,msg,user_id,password,username,job_id,comId,token,NameCompany;
        String fontPath = "fonts/supermarket.ttf";
        Button  prev;
        DialogAlert dialog_al = new DialogAlert();
        SessionManager session;
        public String sSeeker_id;
        AnimationDrawable frameAnimation;

        /**
         * Needed for recreation by the framework; it sets no arguments.
         */
        public Detail_Search2() {
        }

        public Detail_Search2(String url){
            mUrl = url;
            // Kept in the arguments too, so that a recreated fragment loads the same page.
            Bundle args = new Bundle();
            args.putString("url", url);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState){

            // Only finds the views here; the web page, animation and back button are set up in
            // onActivityCreated, once the activity exists.
            View view = inflater.inflate(R.layout.detail_search, container, false);
            mWeb = (WebView) view.findViewById(R.id.web_detail);
            progress = (ImageView)view.findViewById(R.id.imgProgress);
            prev = (Button) view.findViewById(R.id.btn_prev);
            return view;
        }

        /**
         * Reads the URL from the arguments and starts the progress animation. It then wires the
         * back button and loads the page with JavaScript enabled.
         */
        @SuppressLint("SetJavaScriptEnabled")
        @SuppressWarnings("deprecation")
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Read from the arguments rather than relying on mUrl, so a recreated fragment gets
            // the URL too.
            mUrl = getArguments().getString("url");

            // The progress image's drawable must be an AnimationDrawable; any exception here is
            // caught and ignored, and frameAnimation is then left null for the web client.
            try {
                frameAnimation = (AnimationDrawable) progress.getDrawable();
                frameAnimation.setCallback(progress);
                frameAnimation.setVisible(true, true);
            } catch (Exception e) {
                e.toString();
            }

            // The seeker id comes from the session's user details map and is kept in sSeeker_id.
            session = new SessionManager(getActivity());
            sSeeker_id = session.getUserDetais().get("seeker_id");
            // Back pops the "SearchDetail" transaction, which removes this fragment and shows the
            // search list again. It then writes "Return" = "1" for Searchadvance to read.
            prev.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Fragment search = new Searchadvance();
                    if (search != null) {
                        fragmentManager = getFragmentManager();

                        // POP_BACK_STACK_INCLUSIVE removes the named entry itself, not just the
                        // entries above it.
                        fragmentManager.popBackStack("SearchDetail",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        // Written with commit, which saves synchronously, so the value is stored
                        // before the click returns.
                        SharedPreferences pref = getActivity().getPreferences(Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("Return", "1");
                        editor.commit();


                    }

                }
            });

            // The client gets the animation and image so it can drive the progress indicator while
            // the page loads.
            mWeb.setWebViewClient(new myWebClient(context,frameAnimation,progress));
            // JavaScript is turned on before loadUrl, so it is in effect for the first page load.
            mWeb.getSettings().setJavaScriptEnabled(true);
            mWeb.loadUrl(mUrl);
        }

        /**
         * Empties the given manager's back stack by popping back to the first entry, including it.
         * The stack must hold at least one entry, or getBackStackEntryAt(0) throws.
         */
        public void clearBackStack(FragmentManager manager) {
            int rootFragment = manager.getBackStackEntryAt(0).getId();
            manager.popBackStack(rootFragment, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

}
