/*
 * Lists the daily rewards and lets the user claim those still open. onCreate shows the shared
 * spinner and calls mrjiangl. mrjiangl posts the token, replaces the list from the reply's data
 * array, attaches a new MyAdapter and writes the total of all row amounts. A row whose status is
 * "0" shows a claim image; tapping it calls getMrjl with that row's id, and a 200 reply toasts the
 * server message and reloads the list through mrjiangl. Each response and error branch calls
 * hideLoadingDialog.
 */
package com.belsara.easyearn.activity.home;

import params.RequestParams;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.bean.DayListBean;
import com.belsara.easyearn.util.ToastUtil;

import app.filter.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DayActivity extends AppCompatActivity {
    private LinearLayout main;
    private RelativeLayout rv;
    private LinearLayout fan;
    private TextView money;
    private TextView title;
    private ListView listview;
    private MyAdapter adapter;
    /**
     * Holds the rows last parsed by mrjiangl. Each load replaces it rather than refilling it, and
     * the adapter in use keeps its own reference to it.
     */
    private List<DayListBean> list = new ArrayList<>();
    private ProgressDialog mProgressDialog;  // 进度对话框

    /**
     * Claims the reward with the given id. This method does not open the spinner. On success it
     * hides the spinner right after starting the reload, and mrjiangl's callback hides it again,
     * which Dialog.dismiss accepts when nothing is showing.
     */
    public void getMrjl(final String id) {
        String url = "https://api.service.example/api/Apicurl/getMrjl";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        requestQueue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // The server's msg is shown on both outcomes. Only a 200 starts the reload
                        // that refreshes statuses and the total.
                        ToastUtil.makeText(getApplicationContext(), jsonObject.getString("msg"));
                        mrjiangl();
                        hideLoadingDialog();
                    } else {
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
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Response", volleyError.getMessage(), volleyError);
                hideLoadingDialog();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                RequestParams.addToken("token", hashMap);
                hashMap.put("id", id);
                return hashMap;
            }
        });
    }

    /**
     * Does nothing until showLoadingDialog has created the dialog, so callbacks can call it on
     * every path.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Fetches the full reward list with the token as its only parameter and rebuilds the screen
     * from the reply.
     */
    public void mrjiangl() {
        String url = "https://api.service.example/api/Apicurl/mrjiangl";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        requestQueue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // Clearing first empties the list the current adapter still points at. The
                        // assignment then swaps in the newly parsed list, so the old adapter and
                        // the new one share no rows.
                        list.clear();
                        list = JsonParser.parseList(DayListBean.class, jsonObject.getJSONArray("data").toString());
                        // A new adapter is attached on every load instead of updating the old one.
                        // setAdapter already makes the ListView redraw from it.
                        adapter = new MyAdapter(list);
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // A blank money value counts as nothing. For example, "0.10", "0.50" and
                        // "0.30" give 0.90.
                        BigDecimal sum = BigDecimal.ZERO;
                        // The total keeps the largest number of decimal places among the amounts
                        // added: "1" plus "0.5" prints as 1.5, and an empty list prints 0. Each
                        // non-blank money string must be a decimal that BigDecimal accepts.
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtils.isEmpty(list.get(i).getMoney())) {
                                sum = sum.add(new BigDecimal(list.get(i).getMoney()));
                            }
                        }
                        // sum + "" uses BigDecimal.toString, which switches to exponent notation
                        // for very small totals, such as 1E-7 for 0.0000001.
                        money.setText(sum + "");
                        hideLoadingDialog();
                    } else {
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
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Response", volleyError.getMessage(), volleyError);
                hideLoadingDialog();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();
                RequestParams.addToken("token", hashMap);
                return hashMap;
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_day);
        this.main = (LinearLayout) findViewById(R.id.main);
        this.rv = (RelativeLayout) findViewById(R.id.rv);
        this.fan = (LinearLayout) findViewById(R.id.fan);
        this.title = (TextView) findViewById(R.id.title);
        this.money = (TextView) findViewById(R.id.money);
        this.listview = (ListView) findViewById(R.id.listview);
        this.fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DayActivity.this.finish();
            }
        });
        // Only this first load opens the spinner. Reloads started by a claim run without showing
        // it again.
        showLoadingDialog("正在加载");
        mrjiangl();
    }

    /**
     * Creates the dialog once and reuses it, so later calls only update the message and show it
     * again. Because it is cancelable, back closes only the spinner; the request keeps running and
     * its callback still updates the list.
     */
    public void showLoadingDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // 设置进度条风格，风格为圆形，旋转的
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // 设置ProgressDialog 提示信息
        mProgressDialog.setMessage(msg);
        // 设置ProgressDialog 是否可以按退回按键取消
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Rows are bound directly from mList, the list passed to the constructor. getItem and
     * getItemId play no part in binding.
     */
    public class MyAdapter extends BaseAdapter {
        private List<DayListBean> mList;

        public MyAdapter(List<DayListBean> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return this.mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        @SuppressLint({"SetTextI18n", "InflateParams"})
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_meirijiangli, null);
                holder.xuhao = (TextView) convertView.findViewById(R.id.xuhao);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.status = (ImageView) convertView.findViewById(R.id.status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Serial numbers start at 1. A title "Share" with getYwcCount 2 and getCount 5 reads
            // "Share(2/5)", and money "0.50" reads "+0.50元".
            holder.xuhao.setText((position + 1) + "");
            holder.title.setText(mList.get(position).getTitle() + "(" + mList.get(position).getYwcCount() + "/" + mList.get(position).getCount() + ")");
            holder.money.setText("+" + mList.get(position).getMoney() + "元");
            // Both branches set visibility because a recycled row still carries the previous row's
            // state. INVISIBLE keeps the image's space so the row layout does not shift. The click
            // listener is replaced on every bind, so it claims the id of the row now shown.
            if (mList.get(position).getStatus().equals("0")) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMrjl(mList.get(position).getId());
                    }
                });
            } else {
                holder.status.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Caches a row's child views and is stored as that row view's tag.
         */
        public class ViewHolder {
            TextView xuhao;
            TextView title;
            TextView money;
            ImageView status;
        }
    }
}
