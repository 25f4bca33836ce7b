/*
 * Lets the user pick an existing project label or create a new one, and hands the choice back to
 * the calling activity. Each edit of the name box either clears the screen back to its hint, when
 * the box is empty, or queues a getProjects POST. That request is tagged with this activity, and
 * queuing it cancels the previous one. Its reply fills the list or shows the empty view. Tapping a
 * row, or a successful addProjects reply, puts label and project_id on the result Intent with
 * RESULT_OK and finishes. Both requests share one lazily built ProgressDialog.
 */
package com.belsara.easyearn.activity.home;

import params.RequestParams;
import app.filter.JsonParser;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.bean.PeiZhiBean;
import com.belsara.easyearn.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectActivity extends AppCompatActivity {
    private LinearLayout main;
    private LinearLayout fan;
    private EditText name;
    private TextView add;
    private TextView text;
    private LinearLayout wu;
    private ListView listview;
    /**
     * Rows of the latest successful search. The same list object is handed to the adapter, and
     * each search replaces it with a new adapter.
     */
    private List<PeiZhiBean.TimeBean> peiZhiBean;
    /**
     * Built on the first showLoadingDialog call and then reused, so hideLoadingDialog does nothing
     * until something has been shown.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        main = findViewById(R.id.main);
        fan = findViewById(R.id.fan);
        name = findViewById(R.id.name);
        add = findViewById(R.id.add);
        text = findViewById(R.id.text);
        wu = findViewById(R.id.wu);
        listview = findViewById(R.id.listview);
        // The back control finishes without setResult, so the caller gets the default cancelled
        // result and no extras.
        fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, so typing "abc" queues three searches. Each new getProjects
            // call cancels the pending one, which keeps only the newest in flight.
            @Override
            public void afterTextChanged(Editable s) {

                if (name.getText().toString().equals("")){
                    // Clearing the box drops any tagged search still queued, so a late reply
                    // cannot refill the list under the hint. addProjects requests are untagged and
                    // are not cancelled here.
                    App.getRequestQueue().cancelAll(ProjectActivity.this);
                    hideLoadingDialog();
                    text.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    wu.setVisibility(View.GONE);
                }else {
                    showLoadingDialog("正在加载");
                    getProjects();
                }

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box is refused with a toast before any request is made, so the server
                // never receives an empty label from this button.
                if (name.getText().toString().equals("")){
                    ToastUtil.makeText(getApplicationContext(),"请输入项目名称");
                }else {
                    showLoadingDialog("正在加载");
                    addProjects();
                }

            }
        });
    }

    /**
     * Sends the box text as label and shows the matches. The text is read in getParams, which
     * Volley calls while building the body, not at the moment of queuing.
     */
    public void getProjects(){
        Log.d("ssssssssss", "https://server.example/api/Apijob/getProjects");
        RequestQueue requestQueue = App.getRequestQueue();
//2.创建StringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/api/Apijob/getProjects",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            if (json.getInt("code") == 200) {
                                // The data array is mapped to TimeBean objects. A missing data key
                                // or a missing code throws JSONException, which only hides the
                                // dialog and leaves the old list showing.
                                peiZhiBean = JsonParser.parseList(PeiZhiBean.TimeBean.class,json.getJSONArray("data").toString());
                                listview.setAdapter(new MyAdapter(peiZhiBean));
                                // An empty array shows the empty view and hides both the list and
                                // the hint. One or more rows show the list only.
                                if (peiZhiBean.size()==0){
                                    wu.setVisibility(View.VISIBLE);
                                    text.setVisibility(View.GONE);
                                    listview.setVisibility(View.GONE);
                                }else {
                                    wu.setVisibility(View.GONE);
                                    text.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                }
                                hideLoadingDialog();
                            }else {
                                // Any code other than 200 shows the server's msg. If msg is
                                // absent, getString throws and the catch below still dismisses the
                                // dialog.
                                ToastUtil.makeText(getApplicationContext(),json.getString("msg"));
                                hideLoadingDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoadingDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e("Response", volleyError.getMessage(), volleyError);
                hideLoadingDialog();
            }
        }
        ){
            // Called by Volley when the body is built. RequestParams.addToken is given the map
            // first, then label is put with the current box text.
            @Override
            public Map<String, String> getParams(){
                HashMap<String,String> params=new HashMap<>();
                RequestParams.addToken("token", params);
                params.put("label",name.getText().toString());
                return params;
            }
        };
        // only the reply for the box's latest text is shown
        requestQueue.cancelAll(this);
        // The tag is what cancelAll matches, both here and in afterTextChanged.
        stringRequest.setTag(this);
//3.有了Request对象后，调用RequestQueue对象的add()方法，将Request对象添加到RequestQueue里面
        requestQueue.add(stringRequest);
    }

    /**
     * Creates a project from the box text. On code 200 the new id from data.id is returned with
     * the label, and the activity closes. Its request is not tagged, so a new search does not
     * cancel it.
     */
    public void addProjects(){
        Log.d("ssssssssss", "https://server.example/api/Apijob/addProjects");
        RequestQueue requestQueue = App.getRequestQueue();
//2.创建StringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/api/Apijob/addProjects",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            if (json.getInt("code") == 200) {
                                hideLoadingDialog();
                                Intent intent = new Intent();
                                // The label is read from the box when the reply arrives. If the
                                // user edits the text while the request is pending, the returned
                                // label differs from the one that was sent.
                                intent.putExtra("label",name.getText().toString());
                                intent.putExtra("project_id",json.getJSONObject("data").getString("id"));
                                setResult(RESULT_OK,intent);
                                finish();
                            }else {
                                ToastUtil.makeText(getApplicationContext(),json.getString("msg"));
                                hideLoadingDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoadingDialog();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e("Response", volleyError.getMessage(), volleyError);
                hideLoadingDialog();
            }
        }
        ){
            @Override
            public Map<String, String> getParams(){
                HashMap<String,String> params=new HashMap<>();
                RequestParams.addToken("token", params);
                params.put("label",name.getText().toString());
                return params;
            }
        };
//3.有了Request对象后，调用RequestQueue对象的add()方法，将Request对象添加到RequestQueue里面
        requestQueue.add(stringRequest);
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Reuses the single dialog and replaces its message. Calling it again while it is showing just
     * updates the text.
     */
    public void showLoadingDialog(String mLoadingMessage) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(ProjectActivity.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(mLoadingMessage);
        // Cancelable lets the back key dismiss the spinner, but the request keeps running and its
        // reply is still handled.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Wraps the search result and returns the tapped row's label and id to the caller.
     */
    public class MyAdapter extends BaseAdapter {
        private List<PeiZhiBean.TimeBean> mList;

        public MyAdapter(List<PeiZhiBean.TimeBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Rows are read straight from mList by position, so these two methods do not feed any
         * click handling.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the root layout params of item_project are not
                // applied against the ListView.
                convertView = getLayoutInflater().inflate(R.layout.item_project, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mList.get(position).getLabel());
            // The listener is set again on every bind, so a recycled row always returns the item
            // at its current position, not the one it was first built for.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("label",mList.get(position).getLabel());
                    intent.putExtra("project_id",mList.get(position).getId());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
            return convertView;
        }

        /**
         * Caches the label view on the row's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            TextView name;
        }
    }
}
