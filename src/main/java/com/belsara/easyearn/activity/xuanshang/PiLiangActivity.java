/*
 * Shows the records awaiting review for one job, lets the user tick several of them and sends a
 * single pass or reject decision for all ticked records. On each resume, shList posts status "2"
 * and the job id from the launching Intent, replaces list, and installs a fresh MyAdapter2.
 * Checkbox and select-all changes go into selectedIds. Pass sets status "3" and calls shJob
 * directly, while reject first opens CustomDialog to collect a reason and then sets status "4".
 * Both paths read the shared fields ids, status and reason, and a success response closes the
 * activity.
 */
package com.belsara.easyearn.activity.xuanshang;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.belsara.easyearn.activity.my.ShenHeInfoActivity;
import com.belsara.easyearn.activity.my.bean.ShenHeBean;
import com.belsara.easyearn.util.ToastUtil;

import params.RequestParams;
import app.filter.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PiLiangActivity extends AppCompatActivity {

    /**
     * Replaced, never mutated, by each successful shList; the adapter reads this field at bind
     * time, so it always sees the latest list.
     */
    private List<ShenHeBean> list = new ArrayList<>();//审核记录集合
    private LinearLayout fan;
    private TextView select,jujue,comit;
    private MyAdapter2 adapter;
    private RecyclerView listview;
    private ProgressDialog mProgressDialog;
    /**
     * Being a Set, ticking the same record twice keeps one entry, and it holds ids rather than
     * positions, so a selection survives row recycling.
     */
    private Set<String> selectedIds = new HashSet<>(); // 用来存储选中的ID
    /**
     * These three fields are the request body for shJob, read in getParams when Volley builds the
     * request, so they must be set before shJob is queued.
     */
    private String reason = "";
    private String ids = "";
    private String status;
    /**
     * Only flips through the select button and is reset by shList; ticking single boxes does not
     * change it.
     */
    private boolean isSelectAll=false;

    /**
     * Joins the selected ids with commas, e.g. {"7","12"} gives "7,12" in HashSet iteration order
     * (not list order); an empty set gives "", which both action buttons reject.
     */
    private String getSelectedIdsString() {
        return TextUtils.join(",", selectedIds);
    }

    /**
     * The null check covers a call before showLoadingDialog ever created the dialog.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pi_liang);
        fan = findViewById(R.id.fan);
        select = findViewById(R.id.select);
        listview = findViewById(R.id.listview);
        jujue = findViewById(R.id.jujue);
        comit = findViewById(R.id.comit);
        fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
// 全选
        select.setOnClickListener(v -> {
            // Without this guard, select-all on an empty list would flip the button text while
            // selecting nothing.
            if (list.isEmpty()) {
                ToastUtil.makeText(PiLiangActivity.this, "暂无数据可选择");
                return;
            }
            // First press adds every id in list and the button reads "反选"; the next press clears
            // the whole set, including boxes ticked by hand.
            if (!isSelectAll) {
                // 全选操作
                for (ShenHeBean bean : list) {
                    selectedIds.add(bean.getId());
                }
                isSelectAll = true;
                select.setText("反选");
            } else {
                // 反选操作
                selectedIds.clear();
                isSelectAll = false;
                select.setText("全选");
            }
            // adapter stays null until the first successful shList, so a press before that only
            // updates selectedIds.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });

//        拒绝
        jujue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured now so the dialog's later shJob call sends exactly the ids selected
                // when reject was pressed.
                ids = getSelectedIdsString();
                Log.e("sssssssss", ids);
                if (TextUtils.isEmpty(ids)) {
                    ToastUtil.makeText(getApplicationContext(), "请选择至少一项");
                    return;
                }
                // Only opens the dialog; the reject request is sent from its confirm button once a
                // reason is entered.
                CustomDialog dialog = new CustomDialog(PiLiangActivity.this, R.style.AlertDialogCustom, 1);
                dialog.show();
            }
        });
         //通过
        comit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ids = getSelectedIdsString();
                if (TextUtils.isEmpty(ids)) {
                    ToastUtil.makeText(getApplicationContext(), "请选择至少一项");
                    return;
                }
                //status  审核状态：1未提交，2审核中，3已通过，4未通过，5已过期，6已放弃
                status = "3";
                // reason is sent too, holding whatever the last reject dialog stored, or "" if
                // none was confirmed.
                shJob();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset on every resume because a pass or reject left status at "3" or "4", and shList
        // sends this field as its filter.
        status = "2";
        //status  审核状态：1未提交，2审核中，3已通过，4未通过，5已过期，6已放弃
        showLoadingDialog("正在加载");
        // Runs on every return to this activity, e.g. after ShenHeInfoActivity, so records handled
        // there drop out of the list.
        shList();
    }

    //提交审核结果
    public void shJob() {
        Log.d("ssssssssss", "https://textapi.example/api/Apicontent/shJob");
        RequestQueue mQueue = App.getRequestQueue();
        // Only a code of 200 leads to a visible outcome (toast, then finish); other codes,
        // malformed JSON and network errors are only logged, and the selection and the screen stay
        // as they were.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://textapi.example/api/Apicontent/shJob",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 200) {
                                Toast.makeText(PiLiangActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                                finish();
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
                // Built at send time, so ids, status and reason are their values at that moment,
                // not at the moment shJob was called.
                Map<String, String> map = new HashMap<String, String>();
                RequestParams.addToken("token", map);
                map.put("user_job_id", ids);
                map.put("status", status);
                map.put("reason", reason);
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    //审核记录列表
    public void shList() {
        Log.d("ssssssssss", "https://textapi.example/api/Apicontent/shList");
        RequestQueue mQueue = App.getRequestQueue();
        // Every path through both listeners ends in hideLoadingDialog, so the spinner shown by
        // onResume is always closed.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://textapi.example/api/Apicontent/shList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 200) {
                                // The records sit two levels deep, under data.data; a failed parse
                                // throws JSONException, which leaves the old list and adapter in
                                // place.
                                list = JsonParser.parseList(ShenHeBean.class, object.getJSONObject("data").getJSONArray("data").toString());
                                // a fresh list: records picked before may be handled by now
                                selectedIds.clear();
                                isSelectAll = false;
                                select.setText("全选");
                                // A one-column grid lays rows out like a vertical list; the layout
                                // manager and adapter are rebuilt on each load rather than being
                                // notified.
                                GridLayoutManager mLinearLayoutManager = new GridLayoutManager(PiLiangActivity.this, 1);
                                listview.setLayoutManager(mLinearLayoutManager);
                                adapter = new MyAdapter2();
                                listview.setAdapter(adapter);
                                hideLoadingDialog();
                            } else {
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
                // page "1" with size "1000" fetches up to 1000 records in one request, so no
                // paging is done here.
                Map<String, String> map = new HashMap<String, String>();
                RequestParams.addToken("token", map);
                map.put("status", status);
                // The job id comes from the "id" extra of the launching Intent, read again on
                // every request.
                map.put("job_id", getIntent().getStringExtra("id"));
                map.put("page", "1");
                map.put("size", "1000");
                return map;
            }
        };
        mQueue.add(stringRequest);
    }


    public void showLoadingDialog(String msg) {
        // Created once and reused, so repeated resumes show the same dialog again instead of
        // stacking new ones.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        // Cancelable, so back dismisses the spinner while the request keeps running and its
        // callback still calls dismiss later.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.MyViewHolder> {
        @Override
        public int getItemCount() {
            // Reads the list field live, so after shList swaps the list the count follows it.
            return list.size();//返回数据长度
        }

        /**
         * Every branch sets the visibility of status, tijiao, fangqi and reason, because holders
         * are reused; a status outside "1" to "6" matches no branch and keeps the previous row's
         * values for these views.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            holder.label.setText(list.get(position).getNickname());//用户名
            holder.money.setText("¥" + list.get(position).getJob_money());//金额

            // These three views are hidden for every row on this screen, whatever the status.
            holder.projectName.setVisibility(View.GONE);
            holder.className.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);

            holder.time.setText("报名时间:" + list.get(position).getCreate_time());
            //status  审核状态：1未提交，2审核中，3已通过，4未通过，5已过期，6已放弃
            if (list.get(position).getStatus().equals("1")) {
                holder.status.setText("未提交");
                holder.status.setVisibility(View.VISIBLE);
                holder.tijiao.setVisibility(View.GONE);
                holder.fangqi.setVisibility(View.GONE);
                holder.reason.setVisibility(View.GONE);
            } else if (list.get(position).getStatus().equals("2")) {
                holder.status.setText("审核中");
                holder.status.setVisibility(View.VISIBLE);
                holder.tijiao.setVisibility(View.GONE);
                holder.fangqi.setVisibility(View.GONE);
                holder.reason.setVisibility(View.GONE);

                holder.tijiao.setText("审核");
                holder.tijiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PiLiangActivity.this, ShenHeInfoActivity.class);
                        intent.putExtra("bean", list.get(position));
                        startActivity(intent);
                    }
                });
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
                // Only rejected rows ("4") show the reason text stored on the record.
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

            // Avatar from getTx, loaded through Glide and cropped to a circle.
            Glide.with(PiLiangActivity.this).load(list.get(position).getTx()).transform(new CircleCrop()).into(holder.img);
            // Tapping the row opens the detail screen with this record passed as the "bean" extra;
            // position is the one captured at bind time.
            holder.rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ShenHeInfoActivity.class);
                    intent.putExtra("bean", list.get(position));
                    startActivity(intent);
                }
            });

            // 设置CheckBox状态，防止滑动时重用错乱
            holder.cb_select.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Looks the id up at click time through the captured position.
                String id = list.get(position).getId();
                if (isChecked) {
                    selectedIds.add(id);
                } else {
                    selectedIds.remove(id);
                }
            });

            // The listener is attached before this call, so setChecked fires it for this row; it
            // adds or removes the same id the set already has or lacks, leaving selectedIds
            // unchanged while the box shows this row's state rather than the recycled row's.
            holder.cb_select.setChecked(selectedIds.contains(list.get(position).getId()));

        }

        @NonNull
        @Override
        public MyAdapter2.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_piliang, parent, false);
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout lv, lv2;
            private TextView label, money, view, status, className, projectName, reason, time, tijiao, fangqi;
            private ImageView img;
            private RelativeLayout rv;
            private CheckBox cb_select;

            /**
             * Looks up each child view once per holder, so binding does no findViewById calls.
             */
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                cb_select = itemView.findViewById(R.id.cb_select);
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
                view = itemView.findViewById(R.id.view);
                reason = itemView.findViewById(R.id.reason);
            }
        }
    }

    /**
     * Reuses the shared new_dialog layout for the reject reason: the second input is hidden and
     * the title and hint are set for rejection.
     */
    public class CustomDialog extends Dialog {
        public CustomDialog(Context context, int theme, int type) {
            //传入样式，实现对话框
            super(context, theme);
            //设置内容，即自定义的布局
            setContentView(R.layout.new_dialog);
            TextView title = findViewById(R.id.title);
            EditText midify = findViewById(R.id.data);
            EditText data2 = findViewById(R.id.hanghao);
            TextView cancel = findViewById(R.id.cancel);
            TextView confirm = findViewById(R.id.confirm);
            data2.setVisibility(View.GONE);
            title.setText("驳回原因");
            midify.setHint("请输入驳回原因");

            //设置内容点击事件
            title.setMovementMethod(LinkMovementMethod.getInstance());
            //点击取消 dialog消失
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            //确认点击事件，读取输入的驳回原因并提交
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the activity field so getParams sends it; a blank input still
                    // overwrites the earlier reason with "".
                    reason = midify.getText().toString();
                    // An empty reason gives a toast and no request, so a reject never goes out
                    // without text.
                    if (reason.equals("")) {
                        ToastUtil.makeText(getApplicationContext(), "请输入驳回原因");
                    } else {
                        //status  审核状态：1未提交，2审核中，3已通过，4未通过，5已过期，6已放弃
                        status = "4";
                        shJob();
                    }
                    // Runs on both paths, so an empty reason also closes the dialog and the user
                    // has to press reject again.
                    dismiss();
                }
            });
        }
    }

}
