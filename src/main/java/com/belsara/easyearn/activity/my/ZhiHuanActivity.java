/*
 * Lists ZhiHuanBean entries in a single-column RecyclerView and lets the user choose one entry and
 * then one job to pair with it through two dialogs. syxnwList fetches the entries, replaces list1
 * and installs a fresh MyAdapter2; a row's zhihuan button opens CustomDialog2, whose tijiao button
 * calls syxnwJob to load label and id pairs into item1 and item2 and show them as a choice list.
 * Picking one calls syxnwZh with the row position and the chosen id, and success reloads the list.
 * One ProgressDialog is shared: onCreate and a successful syxnwZh show it, and every response path
 * of the three requests dismisses it.
 */
package com.belsara.easyearn.activity.my;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.my.bean.ZhiHuanBean;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

public class ZhiHuanActivity extends AppCompatActivity {
    /**
     * Empty-state layout: shown when the last syxnwList result had no entries and hidden
     * otherwise.
     */
    private LinearLayout rvwu;
    private LinearLayout main;
    private LinearLayout fan;
    /**
     * Created once by showLoadingDialog and reused for every later loading message.
     */
    private ProgressDialog mProgressDialog;
    private RecyclerView recycler;
    /**
     * Entries currently shown; syxnwList replaces the reference on each success, and MyAdapter2
     * and syxnwZh read this field directly, so both see whichever list was assigned last.
     */
    private List<ZhiHuanBean> list1 = new ArrayList<>();
    /**
     * Labels offered in the job choice dialog; index i matches item2[i].
     */
    private String[] item1;
    /**
     * Ids paired with item1 by index, so the tapped label's index selects the job_id sent to
     * syxnwZh; a data array of [{label:A,id:7},{label:B,id:9}] gives item1 {A,B} and item2 {7,9},
     * and picking B sends 9.
     */
    private String[] item2;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_huan);
        main = (LinearLayout) findViewById(R.id.main);
        fan = (LinearLayout) findViewById(R.id.fan);
        rvwu = (LinearLayout) findViewById(R.id.rvwu);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The dialog shown here is dismissed by whichever syxnwList callback runs: success, server
        // error code, JSON failure or network error.
        showLoadingDialog("正在加载");
        syxnwList();
    }
    public void showLoadingDialog(String loadmessage) {
        // Lazily creates the spinner dialog on first use; later calls only change the message and
        // show the same instance again.
        if (null == mProgressDialog) {
            mProgressDialog = new ProgressDialog(this);
            //设置进度条风格，风格为圆形，旋转的
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        //设置ProgressDialog 是否可以按退回按键取消
        mProgressDialog.setCancelable(true);
        mProgressDialog.setMessage(loadmessage);
        mProgressDialog.show();

    }
    public void hideLoadingDialog() {
        // Does nothing until showLoadingDialog has created the dialog.
        if (null != mProgressDialog) {
            //关闭ProgressDialog
            mProgressDialog.dismiss();
        }
    }
    /**
     * Fetches the job options and shows them as a pick list; the request sends only the token, and
     * position is carried through to syxnwZh unchanged.
     */
    public void syxnwJob(int position) {
        String url = "https://backend.example/api/Apiinfo/syxnwJob";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        // Both arrays are rebuilt to the size of the data array on every success,
                        // so an empty array gives a dialog with no items.
                        item1 = new String[object.getJSONArray("data").length()];
                        item2 = new String[object.getJSONArray("data").length()];
                        for (int i = 0; i < object.getJSONArray("data").length(); i++) {
                            item1[i] = object.getJSONArray("data").getJSONObject(i).getString("label");
                            item2[i] = object.getJSONArray("data").getJSONObject(i).getString("id");
                        }
                        // Only tapping an item calls syxnwZh with the row position and item2 at
                        // the tapped index; dismissing the dialog any other way sends nothing.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ZhiHuanActivity.this);
                        builder.setTitle("选择需要置顶任务");
                        //设置对话框显示的内容。
                        builder.setItems(item1, (dialog, which) -> {
                            //根据下标获取到选择的字符串
                            syxnwZh(position,item2[which]);
                            dialog.cancel();
                        });
                        builder.show();
                        hideLoadingDialog();
                       } else {
                        // Non-200 replies show the server's msg text as a toast.
                        ToastUtil.makeText(ZhiHuanActivity.this, object.getString("msg"));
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", App.getContext().getSessionid());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Loads the entries with only the token; on code 200 it swaps in the parsed list, toggles the
     * empty-state view and attaches a new adapter, and on other codes it toasts msg and keeps the
     * old list.
     */
    public void syxnwList() {
        String url = "https://backend.example/api/Apiinfo/syxnwList";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        list1.clear();
                        // The parsed list replaces list1 outright, so the clear on the previous
                        // line empties only the old instance.
                        list1 = JsonParser.parseList(ZhiHuanBean.class, object.getJSONArray("data").toString());
                        if (list1.size()>0){
                            rvwu.setVisibility(View.GONE);
                        }else {
                            rvwu.setVisibility(View.VISIBLE);
                        }
                        // A grid with one span lays rows out like a vertical list.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                        recycler.setLayoutManager(gridLayoutManager);
                        // A new adapter per load makes the RecyclerView rebind from the new list1
                        // without a separate change notification.
                        recycler.setAdapter(new ZhiHuanActivity.MyAdapter2());
                        hideLoadingDialog();
                    } else {
                        ToastUtil.makeText(getApplicationContext(), object.getString("msg"));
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", App.getContext().getSessionid());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Sends one entry's id and one job id with the token; on code 200 it toasts msg and reloads
     * the list, otherwise it toasts msg and dismisses the loading dialog.
     */
    public void syxnwZh(int position,String job_id) {
        String url = "https://backend.example/api/Apiinfo/syxnwZh";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 200) {
                        ToastUtil.makeText(getApplicationContext(), object.getString("msg"));
                        hideLoadingDialog();
                        // On success the dialog is dismissed and shown again with the loading
                        // message, then syxnwList reloads the entries and dismisses it when its
                        // reply arrives.
                        showLoadingDialog("正在加载");
                        syxnwList();
                    } else {
                        ToastUtil.makeText(getApplicationContext(), object.getString("msg"));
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", App.getContext().getSessionid());
                // getParams runs when Volley builds the body, so zh_id comes from whatever list1
                // holds then, at the row position captured when the row was bound.
                params.put("zh_id",list1.get(position).getId());
                params.put("job_id",job_id);
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Reads list1 through the outer field on every call, so it holds no copy of its own.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<ZhiHuanActivity.MyAdapter2.MyViewHolder> {
        @Override
        public ZhiHuanActivity.MyAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhihuan, parent, false);
            return new ZhiHuanActivity.MyAdapter2.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ZhiHuanActivity.MyAdapter2.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Most fields come from the nested label object reached through getInfo().getLabel();
            // only the two times and the position number come from the entry itself.
            holder.label.setText(list1.get(position).getInfo().getLabel().getLabel());
            holder.money.setText("¥"+list1.get(position).getInfo().getLabel().getMoney());
            holder.projectName.setText(list1.get(position).getInfo().getLabel().getProject_name());
            holder.className.setText(list1.get(position).getInfo().getLabel().getClass_name());
            holder.start.setText(list1.get(position).getSxtime()+"至");
            holder.end.setText(list1.get(position).getXx_time());
            Glide.with(getApplicationContext()).load(list1.get(position).getInfo().getLabel().getTx()).transform(new CircleCrop()).into(holder.img);
            holder.yi.setText(list1.get(position).getInfo().getLabel().getCount()+"人已完成");
            holder.wei.setText("剩余数:"+list1.get(position).getInfo().getLabel().getNum());
            holder.zhihuan.setText(list1.get(position).getPosition()+"号位置换");
            // Each of the three badges is visible only when its flag equals the string "1"; any
            // other value hides it, which also resets the badge on a recycled holder.
            if (list1.get(position).getInfo().getLabel().getIs_zt().equals("1")){
                holder.bao.setVisibility(View.VISIBLE);
            }else {
                holder.bao.setVisibility(View.GONE);
            }
            if (list1.get(position).getInfo().getLabel().getIs_zd().equals("1")){
                holder.ding.setVisibility(View.VISIBLE);
            }else {
                holder.ding.setVisibility(View.GONE);
            }
            if (list1.get(position).getInfo().getLabel().getIs_tj().equals("1")){
                holder.huo.setVisibility(View.VISIBLE);
            }else {
                holder.huo.setVisibility(View.GONE);
            }
            // The listener captures the position given at bind time, which CustomDialog2 and later
            // syxnwZh use to index list1.
            holder.zhihuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CustomDialog2(ZhiHuanActivity.this, R.style.Dialog ,position).show();
                }
            });

        }

        @Override
        public int getItemCount() {
            return list1.size();
        }

        // 定义内部类ViewHolder
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView label, money, projectName, className, start, end, yi, wei, zhihuan;
            private ImageView bao,ding,huo,img;
            private RelativeLayout rv;
            public MyViewHolder(View itemView) {
                super(itemView);
                rv=itemView.findViewById(R.id.rv);
                img=itemView.findViewById(R.id.img);
                label = itemView.findViewById(R.id.label);
                money = itemView.findViewById(R.id.money);
                projectName = itemView.findViewById(R.id.project_name);
                className = itemView.findViewById(R.id.class_name);
                huo = itemView.findViewById(R.id.huo);
                bao = itemView.findViewById(R.id.bao);
                ding = itemView.findViewById(R.id.ding);
                yi = itemView.findViewById(R.id.yi);
                wei = itemView.findViewById(R.id.wei);
                zhihuan = itemView.findViewById(R.id.zhihuan);
                start = itemView.findViewById(R.id.start);
                end = itemView.findViewById(R.id.end);
            }
        }
    }
    /**
     * Confirmation dialog for one row: close only dismisses it, and tijiao starts syxnwJob for the
     * row's position before dismissing.
     */
    public class CustomDialog2 extends Dialog {

        public CustomDialog2(Context context, int themeResId, int position) {
            super(context, themeResId);
            // The layout is set in the constructor, so the findViewById calls below can find the
            // two buttons.
            setContentView(R.layout.dialog_zhihuan);
            TextView tijiao =(TextView) findViewById(R.id.tijiao);
            TextView close =(TextView) findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tijiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // syxnwJob only queues the request, so dismissing right after does not stop
                    // the job choice dialog from appearing when the reply arrives.
                    syxnwJob(position);
                    dismiss();
                }
            });
        }

    }
}
