/*
 * Lists the user's taken-on jobs, filtered by five status tabs, from a backend endpoint. Each tab
 * click stores a filter value "0" to "4" in `status`, highlights that tab, shows the spinner and
 * calls wdjd. wdjd posts that filter with the token and, on code 200, replaces `list` and attaches
 * a fresh MyAdapter2, which reads `list` directly. Rows open the job detail screen or give the job
 * up through fqJob, which on success reloads the current tab through wdjd. The one spinner dialog
 * is shared by all loads, and each success, failure-code, parse-error and network-error branch
 * shown in wdjd hides it.
 */
package com.belsara.easyearn.activity.my;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belsara.easyearn.util.App;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.RenWuInfoActivity;
import com.belsara.easyearn.activity.my.bean.JieDanBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

import params.RequestParams;

public class JieDanActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Back control; its click finishes the activity.
     */
    private LinearLayout fan;
    /**
     * Tab labels; the selected one is coloured #2B7AFB and the other four #333333.
     */
    private TextView tab1,tab2,tab3,tab4,tab5;
    /**
     * Underline indicators under the tabs; only the selected tab's indicator is visible.
     */
    private View view1,view2,view3,view4,view5;
    private RecyclerView listview;
    /**
     * Filter sent as the "status" parameter; tab1 maps to "0" through tab5 to "4". getParams reads
     * this field rather than a copy, so the value sent is the one current when Volley builds the
     * request body.
     */
    private String status;
    /**
     * Rows shown by MyAdapter2; a successful load replaces the whole list rather than adding to
     * it.
     */
    private List<JieDanBean> list = new ArrayList<>();
    /**
     * Created on first use by showLoadingDialog and reused afterwards; null until then.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Binds the views, makes this activity the click handler for the back control and all five
     * tabs, then loads the first tab right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jie_dan);
        fan = findViewById(R.id.fan);
        tab1 = findViewById(R.id.tab1);
        view1 = findViewById(R.id.view1);
        tab2 = findViewById(R.id.tab2);
        view2 = findViewById(R.id.view2);
        tab3 = findViewById(R.id.tab3);
        view3 = findViewById(R.id.view3);
        tab4 = findViewById(R.id.tab4);
        view4 = findViewById(R.id.view4);
        tab5 = findViewById(R.id.tab5);
        view5 = findViewById(R.id.view5);
        listview = findViewById(R.id.listview);

        fan.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);

        // Initial filter is the same value tab1 sets, so the first load matches what the first tab
        // shows.
        status = "0";
        showLoadingDialog("正在加载");
        wdjd();
    }
    @Override
    public void onClick(View v) {
        // Every tab branch follows the same order: show only its underline, recolour the labels,
        // set its filter value, then show the spinner and reload. `status` must be set before wdjd
        // so the request carries the new filter.
        switch (v.getId()){
            case R.id.fan:
                JieDanActivity.this.finish();
                break;
            case R.id.tab1:
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                tab1.setTextColor(Color.parseColor("#2B7AFB"));
                tab2.setTextColor(Color.parseColor("#333333"));
                tab3.setTextColor(Color.parseColor("#333333"));
                tab4.setTextColor(Color.parseColor("#333333"));
                tab5.setTextColor(Color.parseColor("#333333"));
                status = "0";
                showLoadingDialog("正在加载");
                wdjd();
                break;
            case R.id.tab2:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                tab1.setTextColor(Color.parseColor("#333333"));
                tab2.setTextColor(Color.parseColor("#2B7AFB"));
                tab3.setTextColor(Color.parseColor("#333333"));
                tab4.setTextColor(Color.parseColor("#333333"));
                tab5.setTextColor(Color.parseColor("#333333"));
                status = "1";
                showLoadingDialog("正在加载");
                wdjd();
                break;
            case R.id.tab3:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.VISIBLE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.GONE);
                tab1.setTextColor(Color.parseColor("#333333"));
                tab2.setTextColor(Color.parseColor("#333333"));
                tab3.setTextColor(Color.parseColor("#2B7AFB"));
                tab4.setTextColor(Color.parseColor("#333333"));
                tab5.setTextColor(Color.parseColor("#333333"));
                status = "2";
                showLoadingDialog("正在加载");
                wdjd();
                break;
            case R.id.tab4:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.VISIBLE);
                view5.setVisibility(View.GONE);
                tab1.setTextColor(Color.parseColor("#333333"));
                tab2.setTextColor(Color.parseColor("#333333"));
                tab3.setTextColor(Color.parseColor("#333333"));
                tab4.setTextColor(Color.parseColor("#2B7AFB"));
                tab5.setTextColor(Color.parseColor("#333333"));
                status = "3";
                showLoadingDialog("正在加载");
                wdjd();
                break;
            case R.id.tab5:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                view4.setVisibility(View.GONE);
                view5.setVisibility(View.VISIBLE);
                tab1.setTextColor(Color.parseColor("#333333"));
                tab2.setTextColor(Color.parseColor("#333333"));
                tab3.setTextColor(Color.parseColor("#333333"));
                tab4.setTextColor(Color.parseColor("#333333"));
                tab5.setTextColor(Color.parseColor("#2B7AFB"));
                status = "4";
                showLoadingDialog("正在加载");
                wdjd();
                break;
        }
    }
    /**
     * Creates the spinner dialog on first use only; later calls just change the message and show
     * it again. It is cancelable, so the user can dismiss it while the request keeps running.
     */
    public void showLoadingDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }
    /**
     * Does nothing if the dialog was never created, so it can be called from any response path.
     */
    public void hideLoadingDialog(){
        if(mProgressDialog !=null){
            mProgressDialog.dismiss();
        }
    }
    /**
     * Posts the current filter to the job-list endpoint and rebuilds the list on code 200. Only
     * page 1 is requested, with size 200, so at most the first 200 rows the server returns are
     * shown.
     */
    public void wdjd() {//我的接单列表
        String url = "https://backend.example/api/Apicontent/wdjd";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("ssssssssss", s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws JSONException when "code" is missing, which falls into the
                    // catch below and hides the spinner.
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        list.clear();
                        // Rows come from a nested array, so a body shaped like
                        // {"code":200,"data":{"data":[...]}} is expected. A missing "data" object
                        // or array also throws JSONException into the catch.
                        list = JsonParser.parseList(JieDanBean.class, jsonObject.getJSONObject("data").getJSONArray("data").toString());
                        // A grid with span count 1 lays the rows out as a single column. The
                        // layout manager and a new adapter are set on every successful load, so
                        // each row is rebound from the new list.
                        GridLayoutManager layoutManager = new GridLayoutManager(JieDanActivity.this, 1);
                        listview.setLayoutManager(layoutManager);
                        MyAdapter2 adapter = new MyAdapter2();
                        listview.setAdapter(adapter);
                        hideLoadingDialog();
                    }else {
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
                // Network or HTTP failure: logs the error and hides the spinner, leaving the
                // current rows in place.
                Log.e("Response", volleyError.getMessage(), volleyError);
                hideLoadingDialog();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                RequestParams.addToken("token", map);
                map.put("status", status);
                map.put("page", "1");
                map.put("size", "200");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Posts a give-up request for one job with the token and the job id. On code 200 it shows the
     * spinner and reloads the current tab through wdjd, so the row's new state comes from the
     * server. Other codes and parse errors only hide the spinner.
     */
    public void fqJob( String job_id) {//放弃接单
        String url = "https://backend.example/api/Apicontent/fqJob";
        Log.d("ssssssssss", url);
        // Queued straight onto the shared App request queue, the same queue wdjd uses.
        App.getRequestQueue().add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // The reload reuses whatever `status` holds now, so the list stays on the tab
                    // the user is viewing.
                    if(code==200){
                        showLoadingDialog("正在加载");
                        wdjd();
                    }else {
                        hideLoadingDialog();
                    }
                }catch (JSONException e){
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
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                RequestParams.addToken("token", map);
                map.put("job_id",job_id);
                return map;
            }
        });
    }
    /**
     * Adapter over the activity's `list` field. Because it reads the field rather than a copy,
     * getItemCount and binding always follow the list most recently assigned.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.MyViewHolder> {
        @Override
        public int getItemCount() {
            return list.size();
        }
        @Override
        public void onBindViewHolder(MyAdapter2.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Price text is built by prefixing the job money with a yuan sign, so "5" shows as
            // "¥5".
            holder.label.setText(list.get(position).getJob_name());
            holder.money.setText("¥"+list.get(position).getJob_money());
            holder.projectName.setText(list.get(position).getProject_name());
            holder.className.setText(list.get(position).getClass_name());


            // Shows the sign-up time after a fixed label.
            holder.time.setText("报名时间:" + list.get(position).getCreate_time());
            // Row status values are separate from the tab filter values. "1" hides the status
            // label and shows the submit and give-up buttons. "2" to "6" show a text label and
            // hide both buttons. Only "4" also shows the reason text, so a row with status "4" and
            // reason "blurry photo" shows the label plus "blurry photo".
            if (list.get(position).getStatus().equals("1")) {
                holder.status.setText("未提交");
                holder.status.setVisibility(View.GONE);
                holder.tijiao.setVisibility(View.VISIBLE);
                holder.fangqi.setVisibility(View.VISIBLE);
                holder.reason.setVisibility(View.GONE);
            } else if (list.get(position).getStatus().equals("2")) {
                holder.status.setText("审核中");
                holder.status.setVisibility(View.VISIBLE);
                holder.tijiao.setVisibility(View.GONE);
                holder.fangqi.setVisibility(View.GONE);
                holder.reason.setVisibility(View.GONE);
            } else if (list.get(position).getStatus().equals("3")) {
                holder.status.setText("已通过");
                holder.status.setVisibility(View.VISIBLE);
                holder.tijiao.setVisibility(View.GONE);
                holder.fangqi.setVisibility(View.GONE);
                holder.reason.setVisibility(View.GONE);
            } else if (list.get(position).getStatus().equals("4")) {
                holder.status.setText("未通过");
                holder.status.setVisibility(View.VISIBLE);
                holder.tijiao.setVisibility(View.GONE);
                holder.fangqi.setVisibility(View.GONE);
                holder.reason.setText(list.get(position).getReason());
                holder.reason.setVisibility(View.VISIBLE);
            } else if (list.get(position).getStatus().equals("5")) {
                holder.status.setText("已过期");
                holder.status.setVisibility(View.VISIBLE);
                holder.tijiao.setVisibility(View.GONE);
                holder.fangqi.setVisibility(View.GONE);
                holder.reason.setVisibility(View.GONE);
            } else if (list.get(position).getStatus().equals("6")) {
                holder.status.setText("已放弃");
                holder.status.setVisibility(View.VISIBLE);
                holder.tijiao.setVisibility(View.GONE);
                holder.fangqi.setVisibility(View.GONE);
                holder.reason.setVisibility(View.GONE);
            }
            // Avatar URL from getTx, cropped to a circle by Glide and tied to this activity.
            Glide.with(JieDanActivity.this).load(list.get(position).getTx()).transform(new CircleCrop()).into(holder.img);
            // Tapping the whole row and tapping the submit button both open RenWuInfoActivity with
            // the job id as the "id" extra.
            holder.rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both click handlers use the position captured at bind time to look up the
                    // row, so they read whatever `list` holds at that index when clicked.
                    Intent intent = new Intent(getApplicationContext(), RenWuInfoActivity.class);
                    intent.putExtra("id", list.get(position).getJob_id());
                    startActivity(intent);
                }
            });
            holder.tijiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), RenWuInfoActivity.class);
                    intent.putExtra("id", list.get(position).getJob_id());
                    startActivity(intent);
                }
            });
            // Give-up sends the request right away, with no confirmation step; the list refreshes
            // only after the server returns code 200.
            holder.fangqi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fqJob(list.get(position).getJob_id());
                }
            });



        }
        /**
         * Inflates one row from item_jiedan with attachToRoot false, since the RecyclerView
         * attaches the view itself.
         */
        @Override
        public JieDanActivity.MyAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jiedan, parent, false);
            return new MyViewHolder(view);
        }
        /**
         * Caches one row's view lookups so binding does not call findViewById again for each row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout rv;//一行
            private ImageView img; //头像
            private TextView label,money,projectName,className,time,status,tijiao,fangqi,reason;
            private LinearLayout lv,lv2;

            public MyViewHolder(View itemView) {
                super(itemView);
                rv = itemView.findViewById(R.id.rv);
                img = itemView.findViewById(R.id.img);
                lv = itemView.findViewById(R.id.lv);
                label = itemView.findViewById(R.id.label);
                money = itemView.findViewById(R.id.money);

                lv2 = itemView.findViewById(R.id.lv2);
                className = itemView.findViewById(R.id.class_name);
                projectName = itemView.findViewById(R.id.project_name);
                time = itemView.findViewById(R.id.time);
                tijiao = itemView.findViewById(R.id.tijiao);
                fangqi = itemView.findViewById(R.id.fangqi);
                status = itemView.findViewById(R.id.status);
                reason = itemView.findViewById(R.id.reason);
            }
        }
    }
}
