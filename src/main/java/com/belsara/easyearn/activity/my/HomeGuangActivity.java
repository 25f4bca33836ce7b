/*
 * Shows the entries returned by syxnw in a two-column grid and lets the user fill an open entry by
 * choosing from options returned by syxnwJob, then submits the choice with getSyxnw. onResume
 * shows the spinner and calls syxnw each time the screen becomes visible; its reply replaces the
 * list field, sets the price label from the first entry and installs a new MyAdapter1. The adapter
 * draws each entry either as a filled card, when its position has a non-empty id, or as an open
 * slot whose tap stores the slot number in position_id and calls syxnwJob. The labels from
 * syxnwJob fill a chooser dialog; picking one calls getSyxnw, whose success reloads syxnw. The
 * fields list, position_id, item1 and item2 are shared across these callbacks, so the slot tap
 * must come before the dialog pick that reads them.
 */
package com.belsara.easyearn.activity.my;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.belsara.easyearn.activity.my.bean.GuangGaoBean;
import com.belsara.easyearn.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

import params.RequestParams;

public class HomeGuangActivity extends AppCompatActivity {
    private ProgressDialog mProgressDialog;
    private LinearLayout main;
    private LinearLayout fan;
    private TextView zhihuan, money;
    private RecyclerView recycler;
    private List<GuangGaoBean> list = new ArrayList<>();
    /**
     * Empty until a slot tap writes a 1-based slot number; getSyxnw sends whatever value is here
     * when its request is built.
     */
    private String position_id = "";
    /**
     * Parallel arrays filled by syxnwJob: item1 holds the labels shown in the dialog, item2 the
     * ids at the same indexes.
     */
    private String[] item1, item2;

    /**
     * money and job_id come from the dialog pick in syxnwJob, while position_id comes from the
     * field set by the last slot tap. On success the msg is shown and syxnw reloads the grid, so
     * the chosen slot is redrawn from the server's new data.
     */
    public void getSyxnw(String money, String job_id) {
        String url = "https://api.service.example/api/Apiinfo/getSyxnw";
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
                        ToastUtil.makeText(HomeGuangActivity.this, jsonObject.getString("msg"));
                        hideLoadingDialog();
                        // The same dialog object is dismissed and shown again, now covering the
                        // syxnw reload.
                        showLoadingDialog("正在加载");
                        syxnw();
                    } else {
                        ToastUtil.makeText(HomeGuangActivity.this, jsonObject.getString("msg"));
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
                map.put("job_id", job_id);
                map.put("money", money);
                map.put("position_id", position_id);
                // only the keys are logged so the token stays out of the log
                Log.e("ssssssssssss", map.keySet().toString());
                return map;

            }

        };

        requestQueue.add(stringRequest);
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Only views and click handlers are set up here; loading happens in onResume, which runs after
     * onCreate and again on returning from an activity started here, such as ZhiHuanActivity or
     * RenWuInfoActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_guang);
        main = (LinearLayout) findViewById(R.id.main);
        fan = (LinearLayout) findViewById(R.id.fan);
        zhihuan = (TextView) findViewById(R.id.zhihuan);
        money = (TextView) findViewById(R.id.money);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        zhihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeGuangActivity.this, ZhiHuanActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the activity's list field at bind time rather than holding its own copy; syxnw creates
     * a new instance after each replacement of that field.
     */
    public class MyAdapter1 extends RecyclerView.Adapter<MyAdapter1.MyViewHolder> {

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // An entry whose position id is null or "" is drawn as an open slot; any other id
            // shows the filled card. Both branches set rv1 and rv2 visibility, because a recycled
            // holder may have shown the other layout.
            if (list.get(position).getPosition().getId() != null && !list.get(position).getPosition().getId().equals("")) {
                holder.rv2.setVisibility(View.GONE);
                holder.rv1.setVisibility(View.VISIBLE);
                holder.label.setText(list.get(position).getPosition().getLabel());
                holder.money.setText("¥" + list.get(position).getPosition().getMoney());
                holder.projectName.setText(list.get(position).getPosition().getProject_name());
                holder.className.setText(list.get(position).getPosition().getClass_name());
                Glide.with(getApplicationContext())
                        .load(list.get(position).getPosition().getTx())
                        .transform(new CircleCrop()).into(holder.img);
                holder.yi.setText(list.get(position).getPosition().getCount() + "人已完成");
                holder.wei.setText("剩余数:" + list.get(position).getPosition().getNum());
                // Each flag shows its badge only for the exact string "1"; any other value hides
                // it, which also resets a badge left visible by a recycled holder.
                if (list.get(position).getPosition().getIs_bzj().equals("1")) {
                    holder.bao.setVisibility(View.VISIBLE);
                } else {
                    holder.bao.setVisibility(View.GONE);
                }
                if (list.get(position).getPosition().getIs_zd().equals("1")) {
                    holder.ding.setVisibility(View.VISIBLE);
                } else {
                    holder.ding.setVisibility(View.GONE);
                }
                if (list.get(position).getPosition().getIs_tj().equals("1")) {
                    holder.huo.setVisibility(View.VISIBLE);
                } else {
                    holder.huo.setVisibility(View.GONE);
                }
                // Opens the task detail screen, passing the position id as the "id" extra.
                holder.rv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(), RenWuInfoActivity.class);
                        intent.putExtra("id", list.get(position).getPosition().getId());
                        startActivity(intent);
                    }
                });


            } else {
                holder.rv1.setVisibility(View.GONE);
                holder.rv2.setVisibility(View.VISIBLE);
                // An open slot shows the entry's own money value followed by "元".
                holder.money2.setText(list.get(position).getMoney() + "元");
                holder.xuni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter index is 0-based and the slot number 1-based: the third
                        // cell, position 2, stores "3". The position captured is the one from this
                        // bind.
                        position_id = "" + (position + 1);

                        // Only the choices are loaded here; position_id is sent later by getSyxnw
                        // after a dialog pick.
                        syxnwJob();
                    }
                });


            }


        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView
            // attaches it itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xuni, parent, false);
            return new MyViewHolder(v);
        }

        /**
         * One holder carries the views for both the filled card (rv1) and the open slot (rv2),
         * since every cell uses the item_xuni layout.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            private ImageView img, ding, bao, huo;
            private TextView label, money, className, projectName, yi, wei;
            private TextView money2;
            private LinearLayout xuni, rv, rv1, rv2;

            public MyViewHolder(View itemView) {
                super(itemView);
                rv = itemView.findViewById(R.id.rv);
                img = itemView.findViewById(R.id.img);
                money = itemView.findViewById(R.id.money);
                label = itemView.findViewById(R.id.label);
                className = itemView.findViewById(R.id.class_name);
                projectName = itemView.findViewById(R.id.project_name);
                huo = itemView.findViewById(R.id.huo);
                bao = itemView.findViewById(R.id.bao);
                ding = itemView.findViewById(R.id.ding);
                yi = itemView.findViewById(R.id.yi);
                wei = itemView.findViewById(R.id.wei);
                xuni = itemView.findViewById(R.id.xuni);
                money2 = itemView.findViewById(R.id.money2);
                rv1 = itemView.findViewById(R.id.rv1);
                rv2 = itemView.findViewById(R.id.rv2);
            }
        }
    }

    /**
     * Creates the dialog once and reuses it for every message; setCancelable(true) lets the user
     * dismiss it without stopping the request.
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
     * Reloads on every resume, so the grid reflects changes made while another screen was on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        showLoadingDialog("正在加载");
        syxnw();
    }

    public void syxnw() {
        String url = "https://api.service.example/api/Apiinfo/syxnw";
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
                        // The list field is replaced rather than filled in place, so the adapter
                        // created below is what makes the grid show the new entries.
                        list = JsonParser.parseList(GuangGaoBean.class, jsonObject.getJSONArray("data").toString());
                        if (!list.isEmpty()) {
                            // The label uses the first entry's money; with an empty list it keeps
                            // its previous text.
                            money.setText("当前价格:" + list.get(0).getMoney() + "元");
                        }
                        // A new layout manager and adapter are set on every successful reply,
                        // replacing any from an earlier load.
                        GridLayoutManager gridLayoutManager =
                                new GridLayoutManager(getApplicationContext(), 2);
                        recycler.setLayoutManager(gridLayoutManager);
                        MyAdapter1 adapter1 = new MyAdapter1();
                        recycler.setAdapter(adapter1);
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
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.getMessage(), error);
                hideLoadingDialog();
            }

        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                RequestParams.addToken("token", map);
                return map;

            }

        };

        requestQueue.add(stringRequest);
    }

    /**
     * Called from a slot tap without showing the loading dialog first; its reply builds item1 and
     * item2 and opens the chooser.
     */
    public void syxnwJob() {
        String url = "https://api.service.example/api/Apiinfo/syxnwJob";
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
                        // Both arrays take the length of data, so the picked index maps a
                        // label to its id.
                        item1 = new String[jsonObject.getJSONArray("data").length()];
                        item2 = new String[jsonObject.getJSONArray("data").length()];
                        for (int i = 0; i < jsonObject.getJSONArray("data").length(); i++) {
                            item1[i] = jsonObject.getJSONArray("data").getJSONObject(i).getString("label");
                            item2[i] = jsonObject.getJSONArray("data").getJSONObject(i).getString("id");
                        }

                        // Picking row which sends item2[which] as job_id, with the first list
                        // entry's money as the price, the same value shown in the price label.
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeGuangActivity.this);
                        builder.setTitle("选择需要置顶任务");
                        builder.setItems(item1, (dialog, which) -> {
                            getSyxnw(list.get(0).getMoney(), item2[which]);
                            dialog.cancel();
                        });
                        builder.show();

                        // The chooser stays open after this; only the loading dialog is dismissed.
                        hideLoadingDialog();
                    } else {
                        ToastUtil.makeText(HomeGuangActivity.this, jsonObject.getString("msg"));
                        hideLoadingDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not JSON or a data entry lacks label or id, in
                    // which case no chooser is shown.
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
                return map;

            }

        };

        requestQueue.add(stringRequest);
    }


}
