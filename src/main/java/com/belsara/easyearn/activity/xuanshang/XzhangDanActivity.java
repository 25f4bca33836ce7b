/*
 * Shows a paged bill list for one of two kinds, fetched by POST from two endpoints and drawn
 * through an inner adapter. The activity and its adapter share one list. onCreate loads the first
 * page of the first kind, and each tab click or pull-to-refresh resets the page counter to 1,
 * empties the list and fetches again. Scrolling to the end asks for the next page while current
 * times 20 is below the server's total. Each successful reply appends its rows and updates that
 * total. Requests are tagged with the activity, so a first-page load cancels earlier ones still
 * queued.
 */
package com.belsara.easyearn.activity.xuanshang;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.xuanshang.bean.XuanZhangBean;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.util.ToastUtil;

import app.filter.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XzhangDanActivity extends AppCompatActivity {

    private LinearLayout main;
    private LinearLayout fan;
    private TextView title;
    private TextView tab1;
    private TextView tab2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;

    /**
     * Total row count last reported by the server for the shown kind; it starts at 0 and gates
     * paging.
     */
    int count = 0;
    /**
     * 1-based page number sent with the next request; it is reset to 1 whenever the list is
     * emptied.
     */
    int current = 1;
    /**
     * Selects the list shown: 1 fetches through xhList, 2 through bzjList; the tabs, refresh and
     * paging all read it to pick the endpoint.
     */
    private int type = 1;

    private MyAdapter adapter;
    /**
     * The same instance is handed to the adapter, so clearing or appending here and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<XuanZhangBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xzhang_dan);
        this.main = findViewById(R.id.main);
        this.fan = findViewById(R.id.fan);
        this.title = findViewById(R.id.title);
        this.tab1 = findViewById(R.id.tab1);
        this.tab2 = findViewById(R.id.tab2);
        this.swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        this.listview = findViewById(R.id.listview);
        // Index 0 on the shared click listener routes to handleBackClick.
        this.fan.setOnClickListener(new XzhangDanClickListener(this, 0));

        // The title comes from the type extra, not from the type field; the same extra is also
        // sent as status with every request, whichever tab is active.
        if (getIntent().getStringExtra("type").equals("1")) {
            this.title.setText("悬赏账单");
        } else {
            this.title.setText("保证金账单");
        }
        this.adapter = new MyAdapter(this.list);
        this.listview.setAdapter(this.adapter);
        // Pull-to-refresh restarts at page 1 with an empty list and fetches the kind currently
        // shown.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                XzhangDanActivity.this.current = 1;
                XzhangDanActivity.this.list.clear();
                XzhangDanActivity.this.adapter.notifyDataSetChanged();
                if (XzhangDanActivity.this.type == 1) {
                    XzhangDanActivity.this.xhList();
                } else {
                    XzhangDanActivity.this.bzjList();
                }
                // This runs as soon as the request is queued; the reply arrives later through its
                // own callback.
                XzhangDanActivity.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
        this.listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // More rows are requested only once scrolling comes to rest with the final row
                // visible.
                if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && scrollState == SCROLL_STATE_IDLE) {
                    Log.e("ssssssssss", "" + XzhangDanActivity.this.current);
                    // Pages hold 20 rows. With count 45 and current 2, 40 < 45, so page 3 is
                    // fetched. At current 3, 60 is not below 45, so the end-of-list toast shows
                    // instead.
                    if (XzhangDanActivity.this.current * 20 < XzhangDanActivity.this.count) {
                        XzhangDanActivity.this.current++;
                        if (XzhangDanActivity.this.type == 1) {
                            XzhangDanActivity.this.xhList();
                        } else {
                            XzhangDanActivity.this.bzjList();
                        }
                    } else {
                        ToastUtil.makeText(XzhangDanActivity.this.getApplicationContext(), "已经到最底了");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only while the first row is at the top, so a downward
                // swipe mid-list scrolls rather than refreshing.
                XzhangDanActivity.this.swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
            }
        });
        this.tab1.setOnClickListener(new XzhangDanClickListener(this, 1));
        this.tab2.setOnClickListener(new XzhangDanClickListener(this, 2));
        // The first load shows the first kind, matching the initial type of 1.
        this.list.clear();
        xhList();
    }

    // Static entry points used by XzhangDanClickListener
    public static void handleTab1Click(XzhangDanActivity activity, View view) {
        activity.onTab1Click(view);
    }

    public static void handleTab2Click(XzhangDanActivity activity, View view) {
        activity.onTab2Click(view);
    }

    public static void handleBackClick(XzhangDanActivity activity, View view) {
        activity.onBackClick(view);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Highlights the first tab, greys the second, and reloads page 1 of the first kind into an
     * emptied list; onTab2Click mirrors this for type 2.
     */
    private void onTab1Click(View view) {
        this.tab1.setTextColor(Color.parseColor("#2B7AFB"));
        this.tab2.setTextColor(Color.parseColor("#333333"));
        this.type = 1;
        this.current = 1;
        this.list.clear();
        this.adapter.notifyDataSetChanged();
        xhList();
    }

    private void onTab2Click(View view) {
        this.tab2.setTextColor(Color.parseColor("#2B7AFB"));
        this.tab1.setTextColor(Color.parseColor("#333333"));
        this.type = 2;
        this.current = 1;
        this.list.clear();
        this.adapter.notifyDataSetChanged();
        bzjList();
    }

    /**
     * Renders the shared list; it keeps the reference it is given rather than a copy, so the
     * activity's edits show after notifyDataSetChanged.
     */
    public class MyAdapter extends BaseAdapter {
        private List<XuanZhangBean> mList;

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getCount() {
            return this.mList.size();
        }

        public MyAdapter(List<XuanZhangBean> list) {
            this.mList = list;
        }

        @Override
        @SuppressLint({"SetTextI18n", "InflateParams"})
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered, and its three text views
            // are cached in a ViewHolder tag so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_xuanzhang, null);
                holder.name = convertView.findViewById(R.id.name);
                holder.money = convertView.findViewById(R.id.money);
                holder.data = convertView.findViewById(R.id.data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(this.mList.get(i).getName());
            // Names containing the marker text are shown as income, with a plus sign in red; all
            // other rows get a minus sign in dark grey.
            if (this.mList.get(i).getName().contains("充值")) {
                holder.money.setText("+" + this.mList.get(i).getMoney());
                holder.money.setTextColor(Color.RED);
            } else {
                holder.money.setText("-" + this.mList.get(i).getMoney());
                holder.money.setTextColor(Color.parseColor("#333333"));
            }
            holder.data.setText(this.mList.get(i).getCreate_time());
            return convertView;
        }

        public class ViewHolder {
            TextView data;
            TextView money;
            TextView name;
        }
    }

    /**
     * Queues a POST for page current of the first kind; Volley hands the reply to the listeners
     * below on the main thread.
     */
    public void xhList() {
        Log.d("ssssssssss", "https://server.example/api/Apicurl/xhList");
        StringRequest request = new StringRequest(Request.Method.POST, "https://server.example/api/Apicurl/xhList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject mob = new JSONObject(response);
                    // Only code 200 counts as success; any other code passes the server's msg to
                    // ToastUtil and leaves the list and count unchanged.
                    if (mob.getInt("code") == 200) {
                        // Rows are appended, not replaced, so page 1 relies on the caller having
                        // cleared the list first; items are parsed from data.data and the total is
                        // read from data.total.
                        XzhangDanActivity.this.list.addAll(JsonParser.parseList(XuanZhangBean.class, mob.getJSONObject("data").getJSONArray("data").toString()));
                        XzhangDanActivity.this.count = mob.getJSONObject("data").getInt("total");
                        Log.e("ssssssssss", XzhangDanActivity.this.count + "");
                        XzhangDanActivity.this.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeText(XzhangDanActivity.this.getApplicationContext(), mob.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply or missing key is only printed, and the list stays as it
                    // was.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; no toast or retry follows.
                Log.e("Response", error.getMessage(), error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Form fields: the session id from App as token, the page number, a fixed size of
                // 20, and the type extra as status.
                Map<String, String> map = new HashMap<>();
                map.put("token", App.getContext().getSessionid());
                map.put("page", "" + XzhangDanActivity.this.current);
                map.put("size", "20");
                map.put("status", XzhangDanActivity.this.getIntent().getStringExtra("type"));
                return map;
            }
        };
        RequestQueue mQueue = App.getRequestQueue();
        if (this.current == 1) {
            // page 1 refills the emptied list: a reply still due for the other tab or page is dropped
            mQueue.cancelAll(this);
        }
        // Tagging with the activity lets the cancelAll above match this request on a later
        // first-page load.
        request.setTag(this);
        mQueue.add(request);
    }

    /**
     * Follows the same flow as xhList against the second endpoint and is used when type is 2; its
     * reply handling differs only in not logging the total.
     */
    public void bzjList() {
        Log.d("ssssssssss", "https://server.example/api/Apicurl/bzjList");
        StringRequest request = new StringRequest(Request.Method.POST, "https://server.example/api/Apicurl/bzjList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject mob = new JSONObject(response);
                    if (mob.getInt("code") == 200) {
                        // As in xhList, rows are appended to whatever the list already holds.
                        XzhangDanActivity.this.list.addAll(JsonParser.parseList(XuanZhangBean.class, mob.getJSONObject("data").getJSONArray("data").toString()));
                        XzhangDanActivity.this.count = mob.getJSONObject("data").getInt("total");
                        XzhangDanActivity.this.adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeText(XzhangDanActivity.this.getApplicationContext(), mob.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.getMessage(), error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", App.getContext().getSessionid());
                map.put("page", "" + XzhangDanActivity.this.current);
                map.put("size", "20");
                map.put("status", XzhangDanActivity.this.getIntent().getStringExtra("type"));
                return map;
            }
        };
        RequestQueue mQueue = App.getRequestQueue();
        if (this.current == 1) {
            // page 1 refills the emptied list: a reply still due for the other tab or page is dropped
            mQueue.cancelAll(this);
        }
        request.setTag(this);
        mQueue.add(request);
    }
}
