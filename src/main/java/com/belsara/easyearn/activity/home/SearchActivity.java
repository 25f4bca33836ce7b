/*
 * Screen that searches listings by a typed name and shows the matches as a one-column list.
 * Tapping search copies the text field into nickname, shows a spinner and queues a POST form
 * request on the shared Volley queue. Volley reads nickname through getParams only when it encodes
 * the request, so the field is set before queuing. A code-200 reply replaces list1 and installs a
 * fresh adapter, and another code shows the server message. Tapping a row opens RenWuInfoActivity
 * with that item's id.
 */
package com.belsara.easyearn.activity.home;

import params.RequestParams;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filter.JsonParser;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.bean.ZhiDingBean;
import com.belsara.easyearn.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    private LinearLayout fan;
    private TextView title, search;
    private RecyclerView recycler2;

    private ProgressDialog mProgressDialog;
    /**
     * Rows shown by MyAdapter2; each successful search replaces the whole list and never appends
     * to it.
     */
    private List<ZhiDingBean> list1 = new ArrayList<>();
    private EditText searchtext;
    /**
     * Search term sent as the name parameter; it starts empty and is overwritten on each search
     * tap.
     */
    private String nickname = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        fan = findViewById(R.id.fan);
        title = findViewById(R.id.title);
        searchtext = findViewById(R.id.searchtext);
        search = findViewById(R.id.search);
        recycler2 = findViewById(R.id.recycler2);

        fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read at tap time, so typing after the tap does not change the
                // request already queued.
                nickname = searchtext.getText().toString();
                showLoadingDialog("正在加载");
                searchList();
            }
        });
    }

    public void searchList() {
        Log.d("ssssssssss", "https://api.example/api/Apijob/searchList");
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://api.example/api/Apijob/searchList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only code 200 counts as success, and the rows sit under data.data in
                            // the reply.
                            if (jsonObject.getInt("code") == 200) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                                // The list is replaced and a new adapter is set in place of the
                                // old one, so the view is rebuilt from the new list1.
                                list1 = JsonParser.parseList(ZhiDingBean.class, jsonObject1.getJSONArray("data").toString());

                                // A span count of 1 gives a single-column grid, which lays out
                                // like a vertical list.
                                GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getApplicationContext(), 1);
                                recycler2.setLayoutManager(gridLayoutManager1);

                                recycler2.setAdapter(new MyAdapter2());
                                hideLoadingDialog();
                            } else {
                                // A non-200 reply leaves the previous results on screen and shows
                                // the server's msg text.
                                ToastUtil.makeText(getApplicationContext(), jsonObject.getString("msg"));
                                hideLoadingDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoadingDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures are only logged and hide the spinner; the user
                        // sees no message.
                        Log.e("Response", error.getMessage(), error);

                        hideLoadingDialog();
                    }
                }) {
            // Page 1 with size 1000 asks for up to 1000 matches in a single request, and nothing
            // here fetches further pages.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                RequestParams.addToken("token", map);
                map.put("name", nickname);
                map.put("page", "1");
                map.put("size", "1000");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * The dialog is created once and reused, so later calls only change the message and show it
     * again. Because it is cancelable, back dismisses it while the request keeps running.
     */
    public void showLoadingDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Reads the activity's list1 on every call and holds no copy of its own, so the item count
     * always follows the current list.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tuijian, parent, false);
            MyViewHolder holder = new MyViewHolder(view);

            return holder;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The three flag checks below compare against the string "1". Any other value,
            // including "0", hides that badge, and a null flag throws NullPointerException.
            holder.label.setText(list1.get(position).getLabel());
            // Money is shown with the yuan sign in front; a value of 12.5, for example, shows as
            // ¥12.5.
            holder.money.setText("¥" + list1.get(position).getMoney());
            holder.projectName.setText(list1.get(position).getProject_name());
            holder.className.setText(list1.get(position).getClass_name());
            // The avatar loads through the application context and is cropped to a circle.
            if (getApplicationContext() != null) {
                Glide.with(getApplicationContext()).load(list1.get(position).getTx()).transform(new CircleCrop()).into(holder.img);
            }
            holder.yi.setText(list1.get(position).getCount() + "人已完成");
            holder.wei.setText("剩余数:" + list1.get(position).getNum());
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
            // The listener is replaced on every bind, so a recycled holder always opens the id of
            // the row it currently shows.
            holder.rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), RenWuInfoActivity.class);
                    intent.putExtra("id", list1.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list1.size();
        }

        /**
         * Looks up the item_tuijian row views once per holder, so binding does not repeat
         * findViewById.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private ImageView img, bao, ding, huo;
            private TextView label, money, projectName, className, yi, wei;

            private RelativeLayout rv;

            public MyViewHolder(View itemView) {
                super(itemView);
                rv = itemView.findViewById(R.id.rv);
                img = itemView.findViewById(R.id.img);
                label = itemView.findViewById(R.id.label);
                money = itemView.findViewById(R.id.money);
                className = itemView.findViewById(R.id.class_name);
                projectName = itemView.findViewById(R.id.project_name);
                huo = itemView.findViewById(R.id.huo);
                bao = itemView.findViewById(R.id.bao);
                ding = itemView.findViewById(R.id.ding);
                yi = itemView.findViewById(R.id.yi);
                wei = itemView.findViewById(R.id.wei);
            }
        }
    }
}
