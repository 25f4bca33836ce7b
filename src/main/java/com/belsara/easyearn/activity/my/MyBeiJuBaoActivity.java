/*
 * Shows a paged list of report records fetched from the server and lets the user pull to refresh,
 * scroll for more pages and open a record. Each fetch is a Volley POST that sends the session
 * token, the page number in `current`, a page size of 20 and status "2". Successful replies are
 * appended to `list`, which the adapter holds by reference, so `notifyDataSetChanged` is enough to
 * redraw. `onResume` and pull-to-refresh both reset to page 1 and clear the list before fetching.
 * Scrolling to the bottom asks for the next page only while `current*20` is below the server total
 * kept in `count`.
 */
package com.belsara.easyearn.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.my.bean.JuBaoBean;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

public class MyBeiJuBaoActivity extends AppCompatActivity {


    /**
     * Total record count reported by the server in data.total, refreshed on every successful
     * reply; the scroll listener compares it with current*20 to decide whether another page
     * exists.
     */
    int count=0;
    /**
     * 1-based page number sent as "page"; reset to 1 on resume and refresh, and incremented just
     * before each next-page request.
     */
    int current=1;
    private LinearLayout main;
    private LinearLayout fan;
    private LinearLayout wu;
    private ListView listview;
    /**
     * The same list object is handed to MyAdapter, so pages accumulate here and the rows change
     * only through this list plus a notifyDataSetChanged call.
     */
    private List<JuBaoBean> list = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout ;

    /**
     * Sends one POST for page `current` and appends the parsed rows; clearing old rows before page
     * 1 is left to the callers.
     */
    public void getJb() {
        String urlAdd = "https://api.example/api/Apicurl/getJb";
        Log.d("ssssssssss", urlAdd);
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAdd, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("ssssssssss", s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only code 200 counts as success; the rows come from data.data and the total
                    // from data.total, and any other code shows the server's msg as a toast.
                    if (jsonObject.getInt("code") == 200) {
                        list.addAll(JsonParser.parseList(JuBaoBean.class, jsonObject.getJSONObject("data").getJSONArray("data").toString()));
                        count=jsonObject.getJSONObject("data").getInt("total");
                        // After a success the wu layout is hidden when there is at least one row
                        // and shown when the list is still empty.
                        if(list.size()>0){
                            wu.setVisibility(View.GONE);
                        }else{
                            wu.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeText(getApplicationContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.makeText(getApplicationContext(), "数据异常");
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged: no toast, and the list and wu visibility stay
                // as they were.
                Log.e("Response", error.getMessage(), error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", App.getContext().getSessionid());
                map.put("page",current+"");
                // This page size must stay equal to the 20 in the scroll listener's current*20
                // check, or paging stops early or asks for pages that do not exist.
                map.put("size","20");
                map.put("status","2");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Must run before onResume, because onResume calls adapter.notifyDataSetChanged and the
     * adapter is created here.
     */
    private void initialize(){
        main=(LinearLayout)findViewById(R.id.main);
        fan=(LinearLayout)findViewById(R.id.fan);
        wu=(LinearLayout)findViewById(R.id.wu);
        listview=(ListView)findViewById(R.id.listview);


        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter=new MyAdapter(list);
        listview.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and emptying the list first keeps the fresh page 1 from being
                // appended after stale rows.
                current=1;
                list.clear();
                adapter.notifyDataSetChanged();
                getJb();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        listview.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Swipe-to-refresh is enabled only while the first row is at the top, so
                        // pulling down in the middle of the list scrolls it instead of refreshing.
                        if (firstVisibleItem == 0) {
                            // 当滚动到顶部时启用刷新功能
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }

                    }
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 当滚动状态改变，并且滚动到底部时执行该方法
                        if (view.getLastVisiblePosition() == (view.getCount() - 1) && scrollState == SCROLL_STATE_IDLE) {
                            Log.e("ssssssssss",current+"");
                            // With count=45: page 1 gives 20<45 and fetches page 2, page 2 gives
                            // 40<45 and fetches page 3, and page 3 gives 60<45 false, so only the
                            // end-of-list toast is shown.
                            if (current*20 < count) {
                                ++current;
                                getJb();
                            } else {
                                ToastUtil.makeText(getApplicationContext(), "已经到最底了");
                            }
                        }
                    }

                }
        );

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), JuBaoInfoActivity.class);
                // The position indexes list directly, which matches the adapter because no header
                // rows are added to this ListView.
                intent.putExtra("id", list.get(position).getId());
                startActivity(intent);
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bei_ju_bao);
        initialize();


    }

    /**
     * This also runs right after onCreate, so every return to the screen reloads page 1 from
     * scratch.
     */
    @Override
    public void onResume() {
        super.onResume();
        current=1;
        list.clear();
        adapter.notifyDataSetChanged();
        getJb();

    }

    // 自定义适配器
    private MyAdapter adapter;
    /**
     * Reads rows straight from the list it was given; row count equals the list size.
     */
    public class MyAdapter extends BaseAdapter {

        private List<JuBaoBean> mList;

        public MyAdapter(List<JuBaoBean> list) {
            this.mList = list;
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
            // A row layout is inflated only when no recycled view is offered, and its child views
            // are cached in the view's tag so reused rows skip the findViewById lookups.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.listview_mytousu, null);
                viewHolder.tx = convertView.findViewById(R.id.tx);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.data = convertView.findViewById(R.id.data);
                viewHolder.con = convertView.findViewById(R.id.con);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each record is expected to carry a job and a user object; the title text comes from
            // the job label and the avatar from the user.
            viewHolder.name.setText(mList.get(position).getJob().getLabel());
            viewHolder.con.setText(mList.get(position).getTitle());
            viewHolder.data.setText(mList.get(position).getCreate_time());
            // The avatar is cropped to a circle, and a new load into a recycled ImageView replaces
            // the previous request for that view.
            Glide.with(getApplicationContext()).
                    load(mList.get(position).getUser().getTx())
                    .transform(new CircleCrop())
                    .into(viewHolder.tx);
            return convertView;
        }

        public class ViewHolder {
            ImageView tx;
            TextView name;
            TextView data;
            TextView con;
        }
    }

}
