/*
 * Shows a paged list of XuanZhangBean entries fetched from the server twenty at a time and
 * appended into one list that the adapter reads by reference. onCreate wires the back button,
 * adapter, pull-to-refresh and scroll listener before the first srList call. Pull-to-refresh
 * resets the page to 1 and empties the list, while scrolling to the last row asks for the next
 * page only while the pages loaded so far cover less than the server's total. The fields current
 * and count carry that paging state between the listeners and the response handler.
 */
package com.belsara.easyearn.activity.my;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

public class ZhangDanActivity extends AppCompatActivity {
    private LinearLayout main;
    /**
     * Total row count reported by the last successful response; it stays 0 until one arrives, so
     * reaching the end before then shows the end-of-list toast instead of paging.
     */
    int count = 0;
    /**
     * 1-based page number sent as the page parameter; only the scroll listener increments it and
     * refresh resets it.
     */
    int current=1;
    private LinearLayout fan;
    /**
     * Same list instance the adapter holds, so appending to it and calling notifyDataSetChanged is
     * enough to update the screen.
     */
    private List<XuanZhangBean> list = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private MyAdapter adapter;

    public static void onFanClick(ZhangDanActivity activity, View view) {
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_dan);
        main = (LinearLayout) findViewById(R.id.main);
        fan = (LinearLayout) findViewById(R.id.fan);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listview = (ListView) findViewById(R.id.listview);
        // Type 6 makes ActivityClickListener fall to its default branch, which calls onFanClick
        // and finishes this activity.
        fan.setOnClickListener(new ActivityClickListener(6,this));
        adapter = new ZhangDanActivity.MyAdapter(list);
        listview.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request means the page-1 rows replace the old ones instead
                // of being appended after them.
                current=1;
                list.clear();
                adapter.notifyDataSetChanged();
                srList();
                // The indicator is hidden right after the request is queued; it does not wait for
                // the response.
                swipeRefreshLayout.setRefreshing(false); // 隐藏刷新指示器
            }
        });
        //列表监听下滑状态
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //仅当第一项可见时允许下拉刷新
                swipeRefreshLayout.setEnabled(firstVisibleItem==0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //获取当前显示的最后一条记录的索引
                int lastVisibleItem = view.getLastVisiblePosition();
                if (lastVisibleItem==view.getCount()-1 && scrollState == SCROLL_STATE_IDLE){
                    Log.e("ssssssssss", current+"");
                    // Pages are 20 rows, so with count 45 the check passes at 1*20<45 to load page
                    // 2, passes at 2*20<45 to load page 3, then 3*20<45 is false and the toast
                    // shows.
                    if (current*20<count){

                        current++;
                        srList();
                    }else {
                        ToastUtil.makeText(getApplicationContext(), "已经到最底了");
                    }

                }
            }
        });
        list.clear();
        srList();
    }
    public class MyAdapter extends BaseAdapter {
        private List<XuanZhangBean> mList;

        public MyAdapter(List<XuanZhangBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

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
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when no convertView is offered, and
            // its holder is stored as the view tag so later reuse skips the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_xuanzhang, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.data = (TextView) convertView.findViewById(R.id.data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(mList.get(position).getName());
            holder.money.setText("+"+mList.get(position).getMoney());
            holder.money.setTextColor(Color.RED); // 红色
            holder.data.setText(mList.get(position).getCreate_time());
            return convertView;
        }

        public class ViewHolder {
            TextView name, money,data;

        }
    }
    /**
     * Posts the token and the current page and appends the result; on code 200 the rows come from
     * data.data and the total from data.total, any other code leaves list and count unchanged, and
     * JSON errors are only printed.
     */
    public void srList() {
        String url = "https://backend.example/api/Apicurl/srList";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        list.addAll(JsonParser.parseList(XuanZhangBean.class,object.getJSONObject("data").getJSONArray("data").toString()));
                        count=object.getJSONObject("data").getInt("total");
                        Log.e("ssssssssss", count+"");
                        adapter.notifyDataSetChanged();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", App.getContext().getSessionid());
                // Volley calls getParams when it builds the request body, so the page sent is the
                // value current holds at that moment.
                params.put("page", current+"");
                params.put("size","20");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
}
