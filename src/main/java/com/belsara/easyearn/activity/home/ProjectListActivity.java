/*
 * Shows a task list in pages of 20, filtered by one of six type tabs and by the flag extra, which
 * also picks the title. list1, current, count and type are shared by every path. The first load, a
 * tab tap and pull-to-refresh each empty list1 and restart at page 1. Stopping at the last row
 * loads the next page and appends it, until current times 20 reaches the server total. Tapping a
 * row opens RenWuInfoActivity with that task's id.
 */
package com.belsara.easyearn.activity.home;

import app.filter.JsonParser;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.bean.ZhiDingBean;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectListActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout main;
    private LinearLayout fan;
    private TextView title;
    private ListView listview;
    private MyAdapter adapter;
    /**
     * The adapter's only backing list. It is cleared and appended in place and never reassigned,
     * so the adapter and getView always read the same rows.
     */
    private List<ZhiDingBean> list1 = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    /**
     * The selected tab's filter, sent as the type parameter. It starts at "1", matching text1 as
     * the default tab.
     */
    private String type = "1";
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_list);
        main = findViewById(R.id.main);
        fan = findViewById(R.id.fan);
        title = findViewById(R.id.title);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5 = findViewById(R.id.text5);
        text6 = findViewById(R.id.text6);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        listview = findViewById(R.id.listview);
        fan.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        text6.setOnClickListener(this);
        // The flag extra is expected, and is also sent as sy_label on every request. Values "0" to
        // "3" set the title. Any other value leaves the title as the layout defines it.
        if (getIntent().getStringExtra("flag").equals("1")){
            title.setText("首发新单");
        }else if (getIntent().getStringExtra("flag").equals("2")){
            title.setText("热门好单");
        }else if (getIntent().getStringExtra("flag").equals("3")){
            title.setText("秒审专区");
        }else if (getIntent().getStringExtra("flag").equals("0")){
            title.setText("全部任务");
        }
        // The adapter is attached once. Later loads only change list1 and call
        // notifyDataSetChanged.
        adapter = new MyAdapter(list1);
        listview.setAdapter(adapter);
        showLoadingDialog("正在加载");
        classList();
        // Refresh restarts at page 1 without the loading dialog. The refresh spinner is turned off
        // right after queuing, not when the reply arrives.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        current = 1;
                        list1.clear();
                        adapter.notifyDataSetChanged();
                        classList();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        // Paging is triggered when scrolling stops with the final row on screen. With an empty
        // list, last visible (-1) equals count - 1 (-1), so it can fire then too.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        Log.e("ssssssssss", current + "");
                        // current pages are already loaded. For a total of 45: 20 < 45 loads page
                        // 2, 40 < 45 loads page 3, and 60 < 45 is false, so the end toast shows.
                        // Before the first reply count is 0, so only the toast appears.
                        if (current * 20 < count) {
                            current++;
                            classList();
                        } else {
                            ToastUtil.makeText(getApplicationContext(), "已经到最底了");
                        }
                    }
                }
            }

            // Pull-to-refresh is enabled only while the first row is visible, so a downward drag
            // in mid-list scrolls the list instead of starting a refresh.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem == 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * The 1-based page number of the last request. A tab tap, a refresh or the first load resets
     * it to 1.
     */
    int current = 1;
    /**
     * The server's total row count from data.total, compared against current * 20 for paging.
     */
    int count = 0;

    //8.抢任务列表
    public void classList() {
        // Fetches page current for the active type and flag, and appends it to list1. Every
        // request is tagged with this activity, so a later page-1 call cancels any page still
        // pending.
        Log.d("ssssssssss", "https://server.example/api/Apijob/classList");
        RequestQueue requestQueue = App.getRequestQueue();
//2.创建StringRequest
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/api/Apijob/classList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            if (json.getInt("code") == 200) {

                                // Rows are appended, never replaced. Callers that want a fresh
                                // list must clear list1 first, as every page-1 caller does.
                                list1.addAll(JsonParser.parseList(ZhiDingBean.class, json.getJSONObject("data").getJSONArray("data").toString()));
                                // The total is refreshed with each page, so the end check uses the
                                // latest server count.
                                count = json.getJSONObject("data").getInt("total");
                                adapter.notifyDataSetChanged();
                                hideLoadingDialog();
                            } else {
                                // A non-200 reply shows no message. It only stops the refresh
                                // spinner and the dialog, and list1 keeps what it already had.
                                swipeRefreshLayout.setRefreshing(false);
                                hideLoadingDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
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
        ) {
            // Built when Volley creates the body, so current and type are read at send time, along
            // with the session id from App.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", App.getContext().getSessionid());
                params.put("page", current + "");
                // The page size must stay equal to the 20 in the scroll check, or paging stops
                // early or asks for pages past the end.
                params.put("size", "20");
                params.put("type", type);
                params.put("sy_label", getIntent().getStringExtra("flag"));
                return params;
            }
        };
        if (current == 1) {
            // page 1 refills the emptied list: a reply still due for the other tab or page is dropped
            requestQueue.cancelAll(this);
        }
        stringRequest.setTag(this);
//3.有了Request对象后，调用RequestQueue对象的add()方法，将Request对象添加到RequestQueue里面
        requestQueue.add(stringRequest);
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    public void showLoadingDialog(String mLoadingMessage) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(ProjectListActivity.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(mLoadingMessage);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    @Override
    public void onClick(View v) {
        // All six tab cases run the same steps with a different highlighted view and type value.
        // The list is cleared and redrawn before the request, so the old tab's rows are never
        // shown while the new ones load.
        switch (v.getId()) {
            case R.id.fan:
                finish();
                break;
            case R.id.text1:
                // The tapped tab gets the highlight colour and the other five the plain grey. Each
                // case sets all six so only one stays highlighted.
                text1.setTextColor(Color.parseColor("#2B7AFB"));
                text2.setTextColor(Color.parseColor("#333333"));
                text3.setTextColor(Color.parseColor("#333333"));
                text4.setTextColor(Color.parseColor("#333333"));
                text5.setTextColor(Color.parseColor("#333333"));
                text6.setTextColor(Color.parseColor("#333333"));
                type = "1";
                // Resetting to page 1 makes classList cancel pending replies for the previous tab
                // before queuing the new one.
                current = 1;
                list1.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog("正在加载");
                classList();
                break;
            case R.id.text2:
                text1.setTextColor(Color.parseColor("#333333"));
                text2.setTextColor(Color.parseColor("#2B7AFB"));
                text3.setTextColor(Color.parseColor("#333333"));
                text4.setTextColor(Color.parseColor("#333333"));
                text5.setTextColor(Color.parseColor("#333333"));
                text6.setTextColor(Color.parseColor("#333333"));
                type = "2";
                current = 1;
                list1.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog("正在加载");
                classList();
                break;
            case R.id.text3:
                text1.setTextColor(Color.parseColor("#333333"));
                text2.setTextColor(Color.parseColor("#333333"));
                text3.setTextColor(Color.parseColor("#2B7AFB"));
                text4.setTextColor(Color.parseColor("#333333"));
                text5.setTextColor(Color.parseColor("#333333"));
                text6.setTextColor(Color.parseColor("#333333"));
                type = "3";
                current = 1;
                list1.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog("正在加载");
                classList();
                break;
            case R.id.text4:
                text1.setTextColor(Color.parseColor("#333333"));
                text2.setTextColor(Color.parseColor("#333333"));
                text3.setTextColor(Color.parseColor("#333333"));
                text4.setTextColor(Color.parseColor("#2B7AFB"));
                text5.setTextColor(Color.parseColor("#333333"));
                text6.setTextColor(Color.parseColor("#333333"));
                type = "4";
                current = 1;
                list1.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog("正在加载");
                classList();
                break;
            case R.id.text5:
                text1.setTextColor(Color.parseColor("#333333"));
                text2.setTextColor(Color.parseColor("#333333"));
                text3.setTextColor(Color.parseColor("#333333"));
                text4.setTextColor(Color.parseColor("#333333"));
                text5.setTextColor(Color.parseColor("#2B7AFB"));
                text6.setTextColor(Color.parseColor("#333333"));
                type = "5";
                current = 1;
                list1.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog("正在加载");
                classList();
                break;
            case R.id.text6:
                text1.setTextColor(Color.parseColor("#333333"));
                text2.setTextColor(Color.parseColor("#333333"));
                text3.setTextColor(Color.parseColor("#333333"));
                text4.setTextColor(Color.parseColor("#333333"));
                text5.setTextColor(Color.parseColor("#333333"));
                text6.setTextColor(Color.parseColor("#2B7AFB"));
                type = "6";
                current = 1;
                list1.clear();
                adapter.notifyDataSetChanged();
                showLoadingDialog("正在加载");
                classList();
                break;
        }
    }

    /**
     * Task rows with image, price, labels, counters and badges. Tapping a row opens that task's
     * detail screen.
     */
    public class MyAdapter extends BaseAdapter {
        private List<ZhiDingBean> mList;

        public MyAdapter(List<ZhiDingBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        /**
         * Rows are read by position from list1 in getView, so these values are not used for
         * lookups here.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_tuijian, null);
                holder.rv = (RelativeLayout) convertView.findViewById(R.id.rv);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.label = (TextView) convertView.findViewById(R.id.label);
                holder.className = (TextView) convertView.findViewById(R.id.class_name);
                holder.projectName = (TextView) convertView.findViewById(R.id.project_name);
                holder.huo = (ImageView) convertView.findViewById(R.id.huo);
                holder.bao = (ImageView) convertView.findViewById(R.id.bao);
                holder.ding = (ImageView) convertView.findViewById(R.id.ding);
                holder.yi = (TextView) convertView.findViewById(R.id.yi);
                holder.wei = (TextView) convertView.findViewById(R.id.wei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads list1 rather than mList. The two are the same object, as long as list1 is
            // never reassigned.
            holder.label.setText(list1.get(position).getLabel());
            holder.money.setText("¥" + list1.get(position).getMoney());
            holder.projectName.setText(list1.get(position).getProject_name());
            holder.className.setText(list1.get(position).getClass_name());
            // The avatar is loaded through Glide with the application context and cropped to a
            // circle into the recycled ImageView.
            Glide.with(getApplicationContext()).load(list1.get(position).getTx()).transform(new CircleCrop()).into(holder.img);
            holder.yi.setText(list1.get(position).getCount() + "人已完成");
            holder.wei.setText("剩余数:" + list1.get(position).getNum());
            // Each badge shows only when its flag is exactly "1". The else branches reset recycled
            // rows that were last bound to a flagged item.
            if (list1.get(position).getIs_bzj().equals("1")) {
                holder.bao.setVisibility(View.VISIBLE);
            } else {
                holder.bao.setVisibility(View.GONE);
            }
            if (list1.get(position).getIs_zd().equals("1")) {
                holder.ding.setVisibility(View.VISIBLE);
            } else {
                holder.ding.setVisibility(View.GONE);
            }
            if (list1.get(position).getIs_tj().equals("1")) {
                holder.huo.setVisibility(View.VISIBLE);
            } else {
                holder.huo.setVisibility(View.GONE);
            }
            // Re-registered on each bind, with the final position captured, so the id sent to
            // RenWuInfoActivity matches the row now shown.
            holder.rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), RenWuInfoActivity.class);
                    intent.putExtra("id", list1.get(position).getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the eleven views looked up once per inflated row and reused when the row is
         * recycled.
         */
        public class ViewHolder {
            private RelativeLayout rv;
            private ImageView img;
            private TextView money;
            private TextView label;
            private TextView className;
            private TextView projectName;
            private ImageView huo;
            private ImageView bao;
            private ImageView ding;
            private TextView yi;
            private TextView wei;
        }
    }
}
