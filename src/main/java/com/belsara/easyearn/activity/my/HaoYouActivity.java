/*
 * Shows a list fetched from the yqhy endpoint in a ListView, with two tab texts that switch the
 * posted type between "1" and "2". onCreate wires the views, binds MyAdapter to the shared list
 * field and starts the first load behind a spinner dialog. Each tab click and each swipe refresh
 * empties that list, notifies the adapter and calls yqhy again. The response listener appends
 * parsed HaoyaiqingBean items to the same list, which the adapter reads directly, and shows the wu
 * layout only when the list ends up empty. getParams reads the type field when the request is
 * sent, so type must be set before yqhy is called.
 */
package com.belsara.easyearn.activity.my;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.belsara.easyearn.util.App;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.my.bean.HaoyaiqingBean;
import com.belsara.easyearn.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

import params.RequestParams;

public class HaoYouActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts as "1", the same value the text1 tab sets; only the two tab clicks change it
     * afterwards.
     */
    private String type = "1";
    private LinearLayout fan;
    private ProgressDialog mProgressDialog;
    private TextView text1, text2, title;
    private LinearLayout wu;
    private ListView listview;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The same instance is handed to MyAdapter, so it is cleared and refilled in place; assigning
     * a new list here would leave the adapter showing the old one.
     */
    private List<HaoyaiqingBean> list = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Before showLoadingDialog has run the field is null, so this call does nothing then.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fan:
                finish();
                break;
            case R.id.text1:
                // The tab is highlighted and type is set before yqhy, because getParams reads the
                // field when the request body is built.
                text1.setTextColor(Color.parseColor("#2B7AFB"));
                text2.setTextColor(Color.parseColor("#333333"));
                type = "1";
                showLoadingDialog("正在加载");
                // Clearing and notifying before the request blanks the ListView while loading, and
                // the response's addAll then starts from an empty list, so entries of the two
                // types never mix.
                list.clear();
                adapter.notifyDataSetChanged();
                yqhy();
                break;
            case R.id.text2:
                text1.setTextColor(Color.parseColor("#333333"));
                text2.setTextColor(Color.parseColor("#2B7AFB"));
                type = "2";
                showLoadingDialog("正在加载");
                list.clear();
                adapter.notifyDataSetChanged();
                yqhy();

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hao_you);
        fan = findViewById(R.id.fan);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        wu = findViewById(R.id.wu);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        listview = findViewById(R.id.listview);
        fan.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        adapter = new MyAdapter(list);
        listview.setAdapter(adapter);
        // setRefreshing(false) runs as soon as yqhy has queued its request, so the swipe indicator
        // does not wait for the reply, and no loading dialog is shown on this path.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list.clear();
                adapter.notifyDataSetChanged();
                yqhy();
                //逻辑，加载数据
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // First load for the default type "1".
        showLoadingDialog("正在加载");
        yqhy();
    }

    /**
     * One dialog is created lazily and reused by every later call with a new message;
     * setCancelable(true) lets the user dismiss it while the request keeps running.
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
     * Posts the token and type on the app's one RequestQueue. Every
     * outcome ends in hideLoadingDialog.
     */
    public void yqhy() {
        String url = "https://api.service.example/api/Apicurl/yqhy";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // Items are appended, relying on the clear done before every call. For
                        // example, a data array of 3 entries leaves size 3 and hides wu, while an
                        // empty array leaves size 0 and shows wu.
                        list.addAll(JsonParser.parseList(HaoyaiqingBean.class, jsonObject.getJSONArray("data").toString()));
                        adapter.notifyDataSetChanged();
                        if (list.size() > 0) {
                            wu.setVisibility(View.GONE);
                        } else {
                            wu.setVisibility(View.VISIBLE);
                        }
                        hideLoadingDialog();
                    } else {
                        // On a non-200 code only the msg text is shown; the list stays as cleared
                        // and wu keeps its previous visibility.
                        ToastUtil.makeText(getApplicationContext(), jsonObject.getString("msg"));
                        hideLoadingDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoadingDialog();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.getMessage(), error);
                hideLoadingDialog();
            }

        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                RequestParams.addToken("token", map);
                map.put("type", type);
                // only the keys are logged so the token stays out of the log
                Log.e("ssssssssss", map.keySet().toString());
                return map;

            }

        };
        // the list is emptied before each call: a reply still due for the other tab is dropped
        requestQueue.cancelAll(this);
        // The tag pairs with cancelAll(this) above, so only requests tagged by this activity are
        // cancelled.
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Holds the list reference given at construction, so it always reflects the activity's list
     * field contents.
     */
    public class MyAdapter extends BaseAdapter {
        private List<HaoyaiqingBean> mList;

        public MyAdapter(List<HaoyaiqingBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            // getView reads mList by position and does not use this method or getItemId.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A recycled row reuses the ViewHolder stored in its tag, skipping the findViewById
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_haoyouyaoqing, null);
                holder.tx = view.findViewById(R.id.tx);
                holder.name = view.findViewById(R.id.name);
                holder.data = view.findViewById(R.id.data);
                holder.phone = view.findViewById(R.id.phone);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The avatar is cropped to a circle; the application context ties the load to the app
            // rather than this screen.
            Glide.with(getApplicationContext()).load(mList.get(position).getTx()).transform(new CircleCrop()).into(holder.tx);
            // For nickname "A" and invitation code "123" this shows "A(UID:123)".
            holder.name.setText(mList.get(position).getNickname() + "(UID:" + mList.get(position).getInvitation_code() + ")");
            holder.phone.setText("手机号码:" + mList.get(position).getPhone());
            holder.data.setText("注册时间:" + mList.get(position).getCreate_time());


            return view;
        }

        public class ViewHolder {
            ImageView tx;
            TextView name, data, phone;
        }
    }
}
