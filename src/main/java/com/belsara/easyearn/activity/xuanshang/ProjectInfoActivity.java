/*
 * Lets the user edit an existing reward task. It loads option lists from the server's config
 * endpoint, then loads the task named by the "id" intent extra and fills the form, including an
 * ordered list of steps. The user can change the device, repeat mode, time limits, class tile,
 * unit price and count; the total is recomputed as price × count × 1.12. Steps are added, edited,
 * reordered or deleted through dialogs, and image steps upload a halved, compressed picture on a
 * worker thread, keeping the returned path in imgurl. getConfing must finish before getJobInfo,
 * which reads the arrays and adapter it builds; submitting checks fields in a fixed order and
 * posts everything, with the steps as JSON.
 */
package com.belsara.easyearn.activity.xuanshang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belsara.easyearn.util.App;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.ProjectActivity;
import com.belsara.easyearn.activity.home.bean.BuzhouBean;
import com.belsara.easyearn.activity.home.bean.PeiZhiBean;
import com.belsara.easyearn.activity.xuanshang.bean.ProjectBean;
import com.belsara.easyearn.util.ToastUtil;
import com.belsara.easyearn.util.UploadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;
import params.RequestParams;

/**
 * Implements View.OnClickListener so one onClick switch handles every form view registered in
 * onCreate, keyed by view id.
 */
public class ProjectInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout main;
    private LinearLayout fan;

    private RecyclerView recycler;
    private MyAdapter1 myAdapter1;

    private LinearLayout lv1She;
    private ImageView img1She;
    private LinearLayout lv2She;
    private ImageView img2She;
    private LinearLayout lv3She;
    private ImageView img3She;

    private TextView name;

    private EditText label;
    private EditText describe;

    private TextView accTime;
    private TextView shTime;

    private LinearLayout rv1Num;
    private ImageView img1Num;
    private LinearLayout rv2Num;
    private ImageView img2Num;
    private LinearLayout rv3Num;
    private ImageView img3Num;
    private RelativeLayout chongfu;
    private TextView cfNum;

    private EditText money;
    private EditText num;

    private RelativeLayout addbu;

    private ImageView img_add;
    private TextView amountMoney;

    private RecyclerView listview;

    private TextView comit;

    /**
     * Empty until a project is loaded by getJobInfo or picked through ProjectActivity; submit
     * refuses while it is empty.
     */
    private String project_id = "";
    /**
     * Holds "1", "2" or "3", matching whichever of the three device images shows the d2
     * background; it is sent as "device".
     */
    private String device = "1"; // 设备
    /**
     * "1" hides the repeat-count row and skips the cf_num check on submit; "2" or "3" shows the
     * row and makes cf_num required.
     */
    private String zd_num = "1";
    /**
     * Class options parsed from data.classData in getConfing; each entry becomes one tile in the
     * four-column recycler grid.
     */
    private List<PeiZhiBean.ClassBean> list = new ArrayList<>();
    /**
     * acc_time, sh_time and cf_num store option ids taken from itema, itemb and itemd, while the
     * TextViews show the matching labels; an empty string means not chosen and blocks submit.
     */
    private String acc_time = ""; // 接单限时
    private String sh_time = ""; // 审核限时
    private String cf_num = ""; // 重复执行次数
    /**
     * Id of the chosen class, set from the loaded task or by tapping a tile; the tile highlight
     * comes from items, not from this value.
     */
    private String class_id = ""; // 分类ID
    /**
     * One "0"/"1" flag per class tile position, with at most one "1"; with 14 slots only tile
     * positions 0 to 13 can be flagged.
     */
    private String[] items = {"0","0","0","0","0","0","0","0","0","0","0","0","0","0"};
    /**
     * Server path of the picture for the image dialog that is open; written by upload on its
     * worker thread and read when that dialog confirms.
     */
    private String imgurl = "";

    /**
     * Ordered task steps, each with string type, label, res and sort; MyAdapter renders this list,
     * the dialogs edit it in place, and upFbJob serializes it.
     */
    private List<BuzhouBean> buzhou = new ArrayList<>();

    // 接单限时
    private String[] item1;
    // 审核限时
    private String[] item2;
    // 悬赏步骤
    private String[] item3;
    // 重复执行次数
    private String[] item4;

    /**
     * Id arrays parallel to the label arrays by index (itema/item1, itemb/item2, itemc/item3,
     * itemd/item4); choosing label item1[2], for example, stores itema[2].
     */
    private String[] itema;
    private String[] itemb;
    private String[] itemc;
    private String[] itemd;


    // 配置信息
    private PeiZhiBean peiZhiBean;

    /**
     * Point at the name field and preview image of the latest image dialog (CustomDialog1 or
     * CustomDialog4), so the upload callback can show the new picture in it.
     */
    private EditText name1;

    private ImageView img;

    /**
     * Created on the first showLoadingDialog call and reused after that, with only its message
     * changed.
     */
    private ProgressDialog mProgressDialog;

    private PopupWindow popupWindow;

    /**
     * Replaced by the parsed task in getJobInfo; before that it is an empty bean.
     */
    private ProjectBean projectBean = new ProjectBean();

    /**
     * TextWatcher for the price field: it limits digits after the dot to inputNum (default 2),
     * turns a lone "." into "0.", cuts a leading zero that is not followed by a dot, then
     * recomputes the total from price and count.
     */
    public class OnlyOneEditText implements TextWatcher {
        private EditText editText;
        private int inputNum = 2;

        public OnlyOneEditText(EditText editText) {
            this.editText = editText;
        }

        /**
         * Returns this so a different decimal limit can be chained onto the constructor.
         */
        public OnlyOneEditText setInputNum(int inputNum) {
            this.inputNum = inputNum;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Example with inputNum 2: "1.234" has its dot at 1 and length 5, and 5 - 1 - 1 = 3 >
            // 2, so it is cut to "1.23"; setText fires this watcher again with the shortened text.
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > inputNum) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + inputNum + 1);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            // A lone "." becomes "0." and the cursor goes to 2, just after the dot.
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            // "05" is cut back to "0" and the method returns without touching the total; "0.5"
            // passes because its second character is the dot.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }

            // A total needs both fields; when the count or the price is empty the total is
            // cleared.
            if (num.getText().toString().equals("")) {
                amountMoney.setText("");
            } else {
                if (RequestParams.isTextEqual(editText, "")) {
                    amountMoney.setText("");
                } else {
                    // "0." cannot yet be a useful price, so the total shows a plain 0.
                    if (RequestParams.isTextEqual(editText, "0.")) {
                        amountMoney.setText("0");
                    } else {
                        // While the text still ends with a dot, as in "3.", the total keeps its
                        // last value until a digit follows.
                        if (!editText.getText().toString().substring(editText.getText().toString().length() - 1, editText.getText().toString().length()).equals(".")) {
                            // Worked example: price 25 and count 10 give 250 × 1.12 = 280.00;
                            // stripTrailingZeros turns that into 2.8E+2, and toPlainString shows
                            // "280".
                            BigDecimal a = new BigDecimal(editText.getText().toString());
                            BigDecimal b = a.multiply(new BigDecimal(num.getText().toString()));
                            BigDecimal c = b.multiply(new BigDecimal("1.12"));

                            // 处理科学计数法和末尾零的逻辑
                            BigDecimal result;
                            // A zero product becomes BigDecimal.ZERO so the field shows "0" rather
                            // than a zero with decimal places.
                            if (c.signum() == 0) {
                                result = BigDecimal.ZERO;
                            } else {
                                result = c.stripTrailingZeros();
                            }
                            String finalResult = result.toPlainString();
                            amountMoney.setText(finalResult);
                        }
                    }
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Binds the views, routes their clicks to onClick, attaches the price and count watchers,
     * starts the getConfing then getJobInfo chain behind a loading dialog, and registers the
     * project picker launcher.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_info);

        main = findViewById(R.id.main);
        fan = findViewById(R.id.fan);
        recycler = findViewById(R.id.recycler);
        lv1She = findViewById(R.id.lv1_she);
        img1She = findViewById(R.id.img1_she);
        lv2She = findViewById(R.id.lv2_she);
        img2She = findViewById(R.id.img2_she);
        lv3She = findViewById(R.id.lv3_she);
        img3She = findViewById(R.id.img3_she);

        name = findViewById(R.id.name);
        label = findViewById(R.id.label);
        describe = findViewById(R.id.describe);
        accTime = findViewById(R.id.acc_time);
        shTime = findViewById(R.id.sh_time);

        rv1Num = findViewById(R.id.rv1_num);
        img1Num = findViewById(R.id.img1_num);
        rv2Num = findViewById(R.id.rv2_num);
        img2Num = findViewById(R.id.img2_num);
        rv3Num = findViewById(R.id.rv3_num);
        img3Num = findViewById(R.id.img3_num);
        chongfu = findViewById(R.id.chongfu);
        cfNum = findViewById(R.id.cf_num);

        money = findViewById(R.id.money);
        num = findViewById(R.id.num);

        addbu = findViewById(R.id.addbu);
        img_add = findViewById(R.id.img_add);

        amountMoney = findViewById(R.id.amount_money);

        listview = findViewById(R.id.listview);

        comit = findViewById(R.id.comit);


        // Every one of these routes to the onClick switch below, keyed by view id.
        fan.setOnClickListener(this);
        lv1She.setOnClickListener(this);
        lv2She.setOnClickListener(this);
        lv3She.setOnClickListener(this);
        rv1Num.setOnClickListener(this);
        rv2Num.setOnClickListener(this);
        rv3Num.setOnClickListener(this);
        cfNum.setOnClickListener(this);
        name.setOnClickListener(this);
        accTime.setOnClickListener(this);
        shTime.setOnClickListener(this);
        addbu.setOnClickListener(this);
        comit.setOnClickListener(this);




        // Allows digits and a decimal point only, so the BigDecimal parsing in the watcher
        // receives numeric text.
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        money.addTextChangedListener(new OnlyOneEditText(money));



        // The dialog stays up until getJobInfo finishes, or until one of the two requests fails
        // with a network error.
        showLoadingDialog("正在加载");
        getConfing();


        // Recomputes the same price × count × 1.12 total when the count changes.
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With no price the method returns and leaves the total as it was.
                if (money.getText().toString().equals("")) {
                    return;
                } else {
                    if (num.getText().toString().equals("")) {
                        amountMoney.setText("");
                    } else {
                        // Example: price 0.5 and count 10 give 5.0 × 1.12 = 5.600, which is shown
                        // as "5.6".
                        BigDecimal a = new BigDecimal(money.getText().toString());
                        BigDecimal b = a.multiply(new BigDecimal(num.getText().toString()));
                        BigDecimal c = b.multiply(new BigDecimal("1.12"));

                        // 处理科学计数法和末尾零的逻辑
                        BigDecimal result;
                        if (c.signum() == 0) {
                            result = BigDecimal.ZERO;
                        } else {
                            result = c.stripTrailingZeros();
                        }
                        String finalResult = result.toPlainString();
                        amountMoney.setText(finalResult);
                    }
                }
            }
        });

        // Registered in onCreate because result launchers must be registered before the activity
        // starts; the result from ProjectActivity carries "label" and "project_id".
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // 处理返回的数据
                        String label = data.getStringExtra("label");
                        // The picked project replaces the loaded one, and its label is shown in
                        // the name field.
                        project_id = data.getStringExtra("project_id");
                        name.setText(label);
                    }
                }
            }
        });
    }


    private ActivityResultLauncher<Intent> activityResultLauncher;


    /**
     * Posts the login token and, on code 200, builds the label and id arrays for time limits, step
     * types and repeat counts, sets up the class grid, then calls getJobInfo; the order matters
     * because getJobInfo indexes these arrays and the adapter.
     */
    public void getConfing() {
        Log.d("ssssssssss", "https://api.service.example/api/Apijob/getConfing");
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                "https://api.service.example/api/Apijob/getConfing",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                peiZhiBean = JsonParser.parseObject(PeiZhiBean.class, jsonObject.getJSONObject("data").toString());
                                // The accept and review limit arrays are both filled from the same
                                // time list, so the two pickers offer identical options.
                                item1 = new String[peiZhiBean.getTime().size()];
                                itema = new String[peiZhiBean.getTime().size()];
                                item2 = new String[peiZhiBean.getTime().size()];
                                itemb = new String[peiZhiBean.getTime().size()];
                                item3 = new String[peiZhiBean.getType().size()];
                                itemc = new String[peiZhiBean.getType().size()];
                                item4 = new String[peiZhiBean.getZdnum().size()];
                                itemd = new String[peiZhiBean.getZdnum().size()];

                                // Label and id go into the same index, which the select helpers
                                // and getJobInfo rely on.
                                for (int i = 0; i < peiZhiBean.getTime().size(); i++) {
                                    item1[i] = peiZhiBean.getTime().get(i).getLabel();
                                    itema[i] = peiZhiBean.getTime().get(i).getId();
                                    item2[i] = peiZhiBean.getTime().get(i).getLabel();
                                    itemb[i] = peiZhiBean.getTime().get(i).getId();
                                }
                                for (int i = 0; i < peiZhiBean.getType().size(); i++) {
                                    item3[i] = peiZhiBean.getType().get(i).getLabel();
                                    itemc[i] = peiZhiBean.getType().get(i).getId();
                                }
                                for (int i = 0; i < peiZhiBean.getZdnum().size(); i++) {
                                    item4[i] = peiZhiBean.getZdnum().get(i).getLabel();
                                    itemd[i] = peiZhiBean.getZdnum().get(i).getId();
                                }

                                // Logs the step-type count; the add-step popup lists exactly
                                // item3.
                                Log.e("ssssssssssss", item3.length + "");

                                // Class tiles come from data.classData, separate from the option
                                // lists above.
                                list = JsonParser.parseList(PeiZhiBean.ClassBean.class, jsonObject.getJSONObject("data").getJSONArray("classData").toString());

                                // Creates myAdapter1 here so getJobInfo can call
                                // notifyDataSetChanged on it after marking the loaded class.
                                GridLayoutManager layoutManager = new GridLayoutManager(ProjectInfoActivity.this, 4);
                                recycler.setLayoutManager(layoutManager);
                                myAdapter1 = new MyAdapter1();
                                recycler.setAdapter(myAdapter1);

                                // Chained from this success branch so the task form is filled only
                                // after the option arrays exist.
                                getJobInfo();

                            }

                        } catch (JSONException err) {
                            err.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network error the loading dialog is hidden, and getJobInfo is not
                        // called.
                        Log.e("Response", error.getMessage(), error);
                        hideLoadingDialog();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The helper puts the login token into the map under "token".
                RequestParams.addToken("token", params);//登录token

                return params;
            }
        };

        // Volley delivers the listener callbacks on the main thread, so they can update views
        // directly.
        RequestQueue mQueue = App.getRequestQueue();
        mQueue.add(mStringRequest);
    }

    /**
     * Posts the token and the "id" intent extra as job_id; on code 200 it fills every field,
     * stores the hidden selection values and builds the step list. On any other code the server's
     * msg is shown as a toast.
     */
    public void getJobInfo() {
        Log.d("ssssssssss", "https://api.service.example/api/Apijob/getJobInfo");
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                "https://api.service.example/api/Apijob/getJobInfo",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                projectBean = JsonParser.parseObject(ProjectBean.class, jsonObject.getJSONObject("data").toString());

                                // Taking the loaded project id lets the task be resubmitted
                                // without picking the project again.
                                project_id = projectBean.getProject_id();

                                name.setText(projectBean.getProject_name());
                                label.setText(projectBean.getLabel());
                                describe.setText(projectBean.getDescribe());
                                // The stored time value is used as a 1-based position: acc_time
                                // "2" shows item1[1]. This matches only while the ids follow list
                                // order from 1.
                                accTime.setText(item1[Integer.parseInt(projectBean.getAcc_time()) - 1]);
                                shTime.setText(item2[Integer.parseInt(projectBean.getSh_time()) - 1]);
                                // Shows the raw repeat value, not a label from item4.
                                cfNum.setText(projectBean.getCf_num());
                                money.setText(projectBean.getMoney());
                                num.setText(projectBean.getNum());
                                // Set after money and num, whose watchers recompute the total as
                                // each one is set, so the server's stored amount is the value left
                                // showing.
                                amountMoney.setText(projectBean.getAmount_money());

                                // The hidden selection fields are copied so an unchanged resubmit
                                // sends the task's current values.
                                class_id = projectBean.getClass_id();
                                cf_num = projectBean.getCf_num();
                                zd_num = projectBean.getZd_num();
                                acc_time = projectBean.getAcc_time();
                                sh_time = projectBean.getSh_time();
                                device = projectBean.getDevice();

                                // Clears every tile flag and marks the loaded class: class_id "3"
                                // sets items[2], assuming class ids are 1-based in tile order.
                                items = new String[]{"0","0","0","0","0","0","0","0","0","0","0","0","0","0"};
                                items[Integer.parseInt(projectBean.getClass_id()) - 1] = "1";
                                myAdapter1.notifyDataSetChanged();

                                // d2 marks the chosen option and d1 the others; a device outside 1
                                // to 3 leaves the images as laid out.
                                if (device.equals("1")) {
                                    img1She.setBackgroundResource(R.mipmap.d2);
                                    img2She.setBackgroundResource(R.mipmap.d1);
                                    img3She.setBackgroundResource(R.mipmap.d1);
                                } else {
                                    if (device.equals("2")) {
                                        img1She.setBackgroundResource(R.mipmap.d1);
                                        img2She.setBackgroundResource(R.mipmap.d2);
                                        img3She.setBackgroundResource(R.mipmap.d1);
                                    } else {
                                        if (device.equals("3")) {
                                            img1She.setBackgroundResource(R.mipmap.d1);
                                            img2She.setBackgroundResource(R.mipmap.d1);
                                            img3She.setBackgroundResource(R.mipmap.d2);
                                        }
                                    }
                                }
                                // Same marking for the repeat mode, also showing the repeat-count
                                // row only for "2" and "3".
                                if (zd_num.equals("1")) {
                                    img1Num.setBackgroundResource(R.mipmap.d2);
                                    img2Num.setBackgroundResource(R.mipmap.d1);
                                    img3Num.setBackgroundResource(R.mipmap.d1);
                                    chongfu.setVisibility(View.GONE);
                                } else {
                                    if (zd_num.equals("2")) {
                                        img1Num.setBackgroundResource(R.mipmap.d1);
                                        img2Num.setBackgroundResource(R.mipmap.d2);
                                        img3Num.setBackgroundResource(R.mipmap.d1);
                                        chongfu.setVisibility(View.VISIBLE);
                                    } else {
                                        if (zd_num.equals("3")) {
                                            img1Num.setBackgroundResource(R.mipmap.d1);
                                            img2Num.setBackgroundResource(R.mipmap.d1);
                                            img3Num.setBackgroundResource(R.mipmap.d2);
                                            chongfu.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                // Steps come from data.step in the server's order; their sort
                                // values are kept as received.
                                buzhou = JsonParser.parseList(BuzhouBean.class, jsonObject.getJSONObject("data").getJSONArray("step").toString());

                                GridLayoutManager layoutManager = new GridLayoutManager(ProjectInfoActivity.this, 1);
                                listview.setLayoutManager(layoutManager);
                                // A fresh MyAdapter is attached whenever the step list changes.
                                listview.setAdapter(new MyAdapter());

                                hideLoadingDialog();
                            } else {
                                ToastUtil.makeText(getApplicationContext(), jsonObject.getString("msg"));
                                hideLoadingDialog();
                            }

                        } catch (JSONException err) {
                            err.printStackTrace();
                            hideLoadingDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Response", error.getMessage(), error);
                        hideLoadingDialog();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestParams.addToken("token", params);//登录token
                // Task id from the intent extra "id", which is also sent as "id" on submit.
                params.put("job_id", getIntent().getStringExtra("id"));

                return params;
            }
        };

        RequestQueue mQueue = App.getRequestQueue();
        mQueue.add(mStringRequest);
    }

    /**
     * Sets the message on every call, so the same dialog can read "正在加载", "正在发布" or "上传中"; the
     * back key can dismiss it.
     */
    public void showLoadingDialog(String msg) { // 显示ProgressDialog
        if (mProgressDialog == null) {//初始化ProgressDialog
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);//设置进度条是否可以按退回键取消
        mProgressDialog.show();//让ProgressDialog显示
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public void hideLoadingDialog() { // 取消ProgressDialog
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * Renders buzhou as one row per step. The type string picks which of six blocks is visible:
     * "2", "3" and "5" load res as an image with Glide, "4" shows res as text, and "1" and "6"
     * show their block only. Each row has edit, move and delete controls.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buzhou, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // Each branch sets all six blocks so a recycled row does not keep the previous step's
            // block; a type outside "1" to "6" leaves the visibility as it was.
            if (buzhou.get(position).getType().equals("1")) {
                holder.type1.setVisibility(View.VISIBLE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);
            } else if (buzhou.get(position).getType().equals("2")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.VISIBLE);

                Glide.with(ProjectInfoActivity.this).load(buzhou.get(position).getRes()).into(holder.image2);

                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);
            } else if (buzhou.get(position).getType().equals("3")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.VISIBLE);

                Glide.with(ProjectInfoActivity.this).load(buzhou.get(position).getRes()).into(holder.image3);

                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);
            } else if (buzhou.get(position).getType().equals("4")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.VISIBLE);
                holder.text4.setText(buzhou.get(position).getRes());
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);
            } else if (buzhou.get(position).getType().equals("5")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.VISIBLE);

                Glide.with(ProjectInfoActivity.this).load(buzhou.get(position).getRes()).into(holder.image5);

                holder.type6.setVisibility(View.GONE);
            } else if (buzhou.get(position).getType().equals("6")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.VISIBLE);
            }

            // The displayed number is position + 1, not the step's sort field.
            holder.xuhao.setText((position + 1) + "");
            holder.title.setText(buzhou.get(position).getLabel());

            // Text types 1, 4 and 6 open CustomDialog3 and image types 2, 3 and 5 open
            // CustomDialog4; both edit the step at the position captured when the row was bound.
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buzhou.get(position).getType().equals("1") ||
                            buzhou.get(position).getType().equals("4") ||
                            buzhou.get(position).getType().equals("6")
                    ) {
                        new CustomDialog3(ProjectInfoActivity.this, R.style.my_dialog,
                                position,
                                buzhou.get(position).getLabel(),
                                buzhou.get(position).getRes()).show();
                    } else {
                        if (buzhou.get(position).getType().equals("2") ||
                                buzhou.get(position).getType().equals("3") ||
                                buzhou.get(position).getType().equals("5")) {
                            new CustomDialog4(ProjectInfoActivity.this, R.style.my_dialog,
                                    position,
                                    buzhou.get(position).getLabel(),
                                    buzhou.get(position).getRes()).show();
                        }
                    }

                }
            });

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the removal the whole list is redrawn so the remaining rows rebind
                    // with their new positions.
                    buzhou.remove(position);

                    notifyDataSetChanged();
                }
            });

            // 上移
            holder.up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the step one place up and swaps sort values. Example: the steps at
                    // positions 1 and 2 have sorts "2" and "3"; moving position 2 up gives it "2",
                    // and the step pushed down to position 2 gets "3".
                    if (position > 0) {
                        BuzhouBean newBuzhou = buzhou.get(position);
                        newBuzhou.setSort((Integer.parseInt(newBuzhou.getSort()) - 1) + "");
                        buzhou.remove(position);
                        buzhou.add(position - 1, newBuzhou);

                        // After the insert, the former upper neighbour sits at position, so it
                        // receives the +1.
                        buzhou.get(position).setSort((Integer.parseInt(buzhou.get(position).getSort()) + 1) + "");

                        notifyDataSetChanged();
                    } else {
                        ToastUtil.makeText(getApplicationContext(), "第一个步骤不能上移哦");
                    }
                }
            });

            // 下移
            holder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the move up: the last row cannot move, and the moved step and its
                    // new upper neighbour swap sort values.
                    if (position < buzhou.size() - 1) {
                        BuzhouBean newBuzhou = buzhou.get(position);
                        newBuzhou.setSort((Integer.parseInt(newBuzhou.getSort()) + 1) + "");
                        buzhou.remove(position);
                        buzhou.add(position + 1, newBuzhou);

                        buzhou.get(position).setSort((Integer.parseInt(buzhou.get(position).getSort()) - 1) + "");

                        notifyDataSetChanged();
                    } else {
                        ToastUtil.makeText(getApplicationContext(), "最后一个步骤不能下移哦");
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return buzhou.size();
        }

        /**
         * Holds the row's views, looked up once per inflated row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            LinearLayout rv;

            TextView xuhao;

            TextView title;

            LinearLayout type1;

            LinearLayout type2;

            ImageView image2;

            LinearLayout type3;

            ImageView image3;

            LinearLayout type4;

            TextView text4;

            LinearLayout type5;

            ImageView image5;

            LinearLayout type6;

            TextView update;

            TextView up;

            TextView down;

            TextView delete;

            public MyViewHolder(View itemView) {
                super(itemView);
                rv = itemView.findViewById(R.id.rv);
                xuhao = itemView.findViewById(R.id.xuhao);
                title = itemView.findViewById(R.id.title);
                type1 = itemView.findViewById(R.id.type1);
                type2 = itemView.findViewById(R.id.type2);
                image2 = itemView.findViewById(R.id.image2);
                type3 = itemView.findViewById(R.id.type3);
                image3 = itemView.findViewById(R.id.image3);
                type4 = itemView.findViewById(R.id.type4);
                text4 = itemView.findViewById(R.id.text4);
                type5 = itemView.findViewById(R.id.type5);
                image5 = itemView.findViewById(R.id.image5);
                type6 = itemView.findViewById(R.id.type6);
                update = itemView.findViewById(R.id.update);
                up = itemView.findViewById(R.id.up);
                down = itemView.findViewById(R.id.down);
                delete = itemView.findViewById(R.id.delete);
            }
        }
    }

    /**
     * Renders the class options as tiles; the tile whose items flag is "1" shows d2, and a tap
     * makes that tile the only selected one and stores its id in class_id.
     */
    public class MyAdapter1 extends RecyclerView.Adapter<MyAdapter1.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            holder.name.setText(list.get(position).getLabel());

            // items is indexed by tile position, so it needs as many slots as there are classes.
            if (items[position].equals("1")) {
                holder.img.setBackgroundResource(R.mipmap.d2);
            } else {
                holder.img.setBackgroundResource(R.mipmap.d1);
            }

            holder.rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped class's id, then resets every flag so only this position
                    // is marked.
                    class_id = list.get(position).getId();

                    items = new String[]{"0","0","0","0","0","0","0","0","0","0","0","0","0","0"};
                    items[position] = "1";
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView img;

            TextView name;

            LinearLayout rv;

            public MyViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                rv = itemView.findViewById(R.id.rv);
            }
        }
    }

    /**
     * 添加文字类步骤的Dialog
     */
    public class CustomDialog extends Dialog {

        /**
         * Adds a text step chosen from popup index 0, 3 or 5. The title is item3[index] and the
         * new step's type is itemc[index]. Every index needs a step label, indexes 0 and 3 also
         * need content, and index 5 hides the content field, so its res is saved as empty text.
         */
        public CustomDialog(Context context, int themeResId, final int index) {
            super(context, themeResId);
            setContentView(R.layout.dialog_add_bu2);

            TextView title = (TextView) findViewById(R.id.title);
            EditText name1 = (EditText) findViewById(R.id.name);
            EditText content = (EditText) findViewById(R.id.content);
            TextView off = (TextView) findViewById(R.id.quxiao);
            TextView ok = (TextView) findViewById(R.id.queding1);

            // item3 must already be filled by getConfing, since the popup lists the same array.
            title.setText(item3[index]);

            if (index == 0) {
                content.setHint("请填写网址");
            } else if (index == 3) {
                content.setHint("如:邀请码 钱包地址之类");
            } else if (index == 5) {
                content.setVisibility(View.GONE);
            }

            // Lets links inside the title text respond to taps.
            title.setMovementMethod(LinkMovementMethod.getInstance());

            off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and stop at the first empty field, showing that field's
                    // toast.
                    if (index == 0) {
                        if (RequestParams.isTextEqual(name1, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (RequestParams.isTextEqual(content,"")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写网址");
                            return;
                        }
                    } else if (index == 3) {
                        if (RequestParams.isTextEqual(name1, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (RequestParams.isTextEqual(content, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写数据内容");
                            return;
                        }
                    } else if (index == 5) {
                        if (RequestParams.isTextEqual(name1, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                    }

                    // New steps are appended with sort = size + 1; with three steps already
                    // present the new one gets "4".
                    BuzhouBean buzhouBean = new BuzhouBean();
                    buzhouBean.setType(itemc[index]);
                    buzhouBean.setLabel(name1.getText().toString());
                    buzhouBean.setSort((buzhou.size() + 1) + "");
                    buzhouBean.setRes(content.getText().toString());

                    buzhou.add(buzhouBean);

                    // Rebuilding the adapter redraws the list with the new step at the end.
                    GridLayoutManager layoutManager = new GridLayoutManager(ProjectInfoActivity.this, 1);
                    listview.setLayoutManager(layoutManager);
                    listview.setAdapter(new MyAdapter());
                    dismiss();
                }
            });

        }
    }
    /**
     * 修改文字类步骤的Dialog
     */
    public class CustomDialog3 extends Dialog {

        /**
         * Edits a text step in place. The title comes from the step's type as a 1-based index, so
         * type "4" shows item3[3], and the label and content are prefilled from the row.
         */
        public CustomDialog3(Context context, int themeResId, final int position, final String name, final String content) {
            super(context, themeResId);
            setContentView(R.layout.dialog_add_bu2);

            TextView title = (TextView) findViewById(R.id.title);
            EditText name1 = (EditText) findViewById(R.id.name);
            EditText content1 = (EditText) findViewById(R.id.content);
            TextView off = (TextView) findViewById(R.id.quxiao);
            TextView ok = (TextView) findViewById(R.id.queding1);

            // Assumes type ids match item3 order from 1, as in getJobInfo.
            title.setText(item3[Integer.parseInt(buzhou.get(position).getType()) - 1]);

            if (buzhou.get(position).getType().equals("1")) {
                content1.setHint("请填写网址");
            } else if (buzhou.get(position).getType().equals("4")) {
                content1.setHint("如:邀请码 钱包地址之类");
            } else if (buzhou.get(position).getType().equals("6")) {
                content1.setVisibility(View.GONE);
            }

            name1.setText(name);
            content1.setText(content);

            title.setMovementMethod(LinkMovementMethod.getInstance());

            off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rules as when adding: a label for types 1, 4 and 6, plus non-empty
                    // content for types 1 and 4.
                    if (buzhou.get(position).getType().equals("1")) {
                        if (RequestParams.isTextEqual(name1, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (RequestParams.isTextEqual(content1, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写网址");
                            return;
                        }
                    } else if (buzhou.get(position).getType().equals("4")) {
                        if (RequestParams.isTextEqual(name1, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (RequestParams.isTextEqual(content1, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写数据内容");
                            return;
                        }
                    } else if (buzhou.get(position).getType().equals("6")) {
                        if (RequestParams.isTextEqual(name1, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                    }

                    // The step object is changed in place; its type and sort stay the same.
                    buzhou.get(position).setLabel(name1.getText().toString());
                    buzhou.get(position).setRes(content1.getText().toString());

                    GridLayoutManager layoutManager = new GridLayoutManager(ProjectInfoActivity.this, 1);
                    listview.setLayoutManager(layoutManager);
                    listview.setAdapter(new MyAdapter());
                    dismiss();
                }
            });

        }
    }

    /**
     * 修改图片类步骤的Dialog
     */
    public class CustomDialog4 extends Dialog {

        /**
         * Edits an image step. It points the activity's name1 and img fields at this dialog's
         * views and seeds imgurl with the current image, so confirming without a new upload keeps
         * the old picture. Tapping the content view checks the image permission, then either opens
         * the chooser or asks the user first.
         */
        public CustomDialog4(Context context, int themeResId, final int index, final String name, String image) {
            super(context, themeResId);
            setContentView(R.layout.dialog_add_bu_pic);

            TextView title = (TextView) findViewById(R.id.title);
            name1 = (EditText) findViewById(R.id.name);
            TextView content = (TextView) findViewById(R.id.content);
            img = findViewById(R.id.img);
            TextView off = (TextView) findViewById(R.id.quxiao);
            TextView ok = (TextView) findViewById(R.id.queding1);

            // Type "5" maps to item3[4], for example.
            title.setText(item3[Integer.parseInt(buzhou.get(index).getType()) - 1]);

            name1.setText(name);

            // Seeding imgurl with the current image lets the empty-image check pass when the
            // picture is unchanged.
            imgurl = image;
            Glide.with(ProjectInfoActivity.this).load(imgurl).into(img);
            img.setVisibility(View.VISIBLE);

            title.setMovementMethod(LinkMovementMethod.getInstance());

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Below API 33 (TIRAMISU) reading pictures needs READ_EXTERNAL_STORAGE; from
                    // 33 on it needs READ_MEDIA_IMAGES.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(ProjectInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 没有权限，提示用户
                            showDialog();
                        } else {
                            // 已经有权限，打开图片选择器
                            openImageChooser();
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(ProjectInfoActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            // 没有权限，提示用户
                            showDialog();
                        } else {
                            // 已经有权限，打开图片选择器
                            openImageChooser();
                        }
                    }
                }
            });

            off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 2, 3 and 5 each need a label and a non-empty imgurl; they differ only
                    // in the toast text.
                    if (buzhou.get(index).getType().equals("2")) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传图片");
                            return;
                        }
                    } else if (buzhou.get(index).getType().equals("3")) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传二维码");
                            return;
                        }
                    } else if (buzhou.get(index).getType().equals("5")) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传收集截图");
                            return;
                        }
                    }

                    // Writes the label and the current imgurl, possibly one just uploaded, into
                    // the existing step.
                    buzhou.get(index).setLabel(name1.getText().toString());
                    buzhou.get(index).setRes(imgurl);

                    GridLayoutManager layoutManager = new GridLayoutManager(ProjectInfoActivity.this, 1);
                    listview.setLayoutManager(layoutManager);
                    listview.setAdapter(new MyAdapter());
                    dismiss();
                }
            });

        }
    }

    /**
     * 添加图片类步骤的Dialog
     */
    public class CustomDialog1 extends Dialog {

        /**
         * Adds an image step chosen from popup index 1, 2 or 4. It points name1 and img at this
         * dialog's views so an upload can show its result here, and the new step's type is
         * itemc[index].
         */
        public CustomDialog1(Context context, int themeResId, final int index) {
            super(context, themeResId);
            setContentView(R.layout.dialog_add_bu_pic);

            TextView title = (TextView) findViewById(R.id.title);
            name1 = (EditText) findViewById(R.id.name);
            TextView content = (TextView) findViewById(R.id.content);
            img = findViewById(R.id.img);
            TextView off = (TextView) findViewById(R.id.quxiao);
            TextView ok = (TextView) findViewById(R.id.queding1);
            imgurl = ""; // a new step starts with no image, not the one of the last dialog

            // The title is taken by popup index, the same index used for itemc below.
            title.setText(item3[index]);

            title.setMovementMethod(LinkMovementMethod.getInstance());

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same permission split as in CustomDialog4: storage below API 33, media
                    // images from 33.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (ContextCompat.checkSelfPermission(ProjectInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // 没有权限，提示用户
                            showDialog();
                        } else {
                            // 已经有权限，打开图片选择器
                            openImageChooser();
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(ProjectInfoActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            // 没有权限，提示用户
                            showDialog();
                        } else {
                            // 已经有权限，打开图片选择器
                            openImageChooser();
                        }
                    }
                }
            });

            off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each of the three indexes needs a label and an uploaded image; imgurl is
                    // filled only by a successful upload.
                    if (index == 1) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传图片");
                            return;
                        }
                    } else if (index == 2) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传二维码");
                            return;
                        }
                    } else if (index == 4) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传收集截图");
                            return;
                        }
                    }

                    // Appended at the end with sort = size + 1 and res set to the uploaded path.
                    BuzhouBean buzhouBean = new BuzhouBean();
                    buzhouBean.setType(itemc[index]);
                    buzhouBean.setLabel(name1.getText().toString());
                    buzhouBean.setSort((buzhou.size() + 1) + "");
                    buzhouBean.setRes(imgurl);

                    buzhou.add(buzhouBean);

                    GridLayoutManager layoutManager = new GridLayoutManager(ProjectInfoActivity.this, 1);
                    listview.setLayoutManager(layoutManager);
                    listview.setAdapter(new MyAdapter());
                    dismiss();
                }
            });

        }
    }

    /**
     * 引导用户去设置页开启权限的Dialog
     */
    public class CustomDialog2 extends Dialog {

        /**
         * Shown after a permission is denied; it names the permission for the API level, and its
         * confirm button dismisses it and opens this app's system settings page.
         */
        public CustomDialog2(Context context, int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.dialog_per_set);

            TextView title = (TextView) findViewById(R.id.text);
            TextView off = (TextView) findViewById(R.id.quxiao);
            TextView ok = (TextView) findViewById(R.id.queding1);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                title.setText("请前往权限管理开启存储权限");
            } else {
                title.setText("请前往权限管理开启照片和视频权限并选择始终全部允许");
            }

            off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();


                    openAppSettings();

                }
            });

        }
    }

    /**
     * Request code passed by showDialog and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_READ_STORAGE = 101; // 权限请求码

    /**
     * Request code for the image chooser started with startActivityForResult, separate from the
     * project picker launcher.
     */
    private static final int PICK_IMAGE_REQUEST = 1;

    /**
     * Handles every registered view by id: back, device and repeat radios, project picker, the
     * three option lists, the add-step popup and submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fan:
                finish();
                break;
            // The three device options set the d2 image on the chosen one, d1 on the others, and
            // store "1" to "3".
            case R.id.lv1_she:
                img1She.setBackgroundResource(R.mipmap.d2);
                img2She.setBackgroundResource(R.mipmap.d1);
                img3She.setBackgroundResource(R.mipmap.d1);
                device = "1";
                break;
            case R.id.lv2_she:
                img1She.setBackgroundResource(R.mipmap.d1);
                img2She.setBackgroundResource(R.mipmap.d2);
                img3She.setBackgroundResource(R.mipmap.d1);
                device = "2";
                break;
            case R.id.lv3_she:
                img1She.setBackgroundResource(R.mipmap.d1);
                img2She.setBackgroundResource(R.mipmap.d1);
                img3She.setBackgroundResource(R.mipmap.d2);
                device = "3";
                break;
            // Opens ProjectActivity; its result is handled by the launcher registered in onCreate.
            case R.id.name:
                Intent intent3 = new Intent(this, ProjectActivity.class);
                activityResultLauncher.launch(intent3);
                break;
            // The repeat modes mark their image the same way; only "1" hides the repeat-count row.
            case R.id.rv1_num:
                img1Num.setBackgroundResource(R.mipmap.d2);
                img2Num.setBackgroundResource(R.mipmap.d1);
                img3Num.setBackgroundResource(R.mipmap.d1);
                zd_num = "1";
                chongfu.setVisibility(View.GONE);
                break;
            case R.id.rv2_num:
                img1Num.setBackgroundResource(R.mipmap.d1);
                img2Num.setBackgroundResource(R.mipmap.d2);
                img3Num.setBackgroundResource(R.mipmap.d1);
                zd_num = "2";
                chongfu.setVisibility(View.VISIBLE);
                break;
            case R.id.rv3_num:
                img1Num.setBackgroundResource(R.mipmap.d1);
                img2Num.setBackgroundResource(R.mipmap.d1);
                img3Num.setBackgroundResource(R.mipmap.d2);
                zd_num = "3";
                chongfu.setVisibility(View.VISIBLE);
                break;
            // Shows item1 labels; the chosen index is passed to selectAccTime, which stores both
            // label and id.
            case R.id.acc_time:
                AlertDialog.Builder builder = new AlertDialog.Builder(ProjectInfoActivity.this);
                builder.setTitle("接单限时");
                builder.setItems(item1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectAccTime(ProjectInfoActivity.this, dialog, which);
                    }
                });
                builder.show();
                break;
            case R.id.sh_time:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(ProjectInfoActivity.this);
                builder2.setTitle("审核限时");
                builder2.setItems(item2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectShTime(ProjectInfoActivity.this, dialog, which);
                    }
                });
                builder2.show();
                break;
            case R.id.cf_num:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(ProjectInfoActivity.this);
                builder3.setTitle("重复次数");
                builder3.setItems(item4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectRepeatCount(ProjectInfoActivity.this, dialog, which);
                    }
                });
                builder3.show();
                break;
            // Opens the step-type popup anchored on the add icon.
            case R.id.addbu:
                showPopupWindow(img_add);
                break;
            // Validation order: class, project, title, description, accept limit, review limit,
            // repeat count (repeat modes only), price, count, at least one step, and at least one
            // type "5" step; the first failure shows its toast and nothing is sent.
            case R.id.comit:
                if (class_id.equals("")) {
                    ToastUtil.makeText(getApplicationContext(), "请选择项目类型");
                } else {
                    if (project_id.equals("")) {
                        ToastUtil.makeText(getApplicationContext(), "请选择项目名称");
                    } else {
                        if (RequestParams.isTextEqual(label,"")) {
                            ToastUtil.makeText(getApplicationContext(), "请输入任务标题");
                        } else {
                            if (RequestParams.isTextEqual(describe, "")) {
                                ToastUtil.makeText(getApplicationContext(), "请输入任务说明");
                            } else {
                                if (acc_time.equals("")) {
                                    ToastUtil.makeText(getApplicationContext(), "请选择接单限时");
                                } else {
                                    if (sh_time.equals("")) {
                                        ToastUtil.makeText(getApplicationContext(), "请选择审核限时");
                                    } else {
                                        // A repeat count is required only when zd_num is "2" or
                                        // "3"; the return ends onClick.
                                        if (!zd_num.equals("1")) {
                                            if (cf_num.equals("")) {
                                                ToastUtil.makeText(getApplicationContext(), "请选择重复次数");
                                                return;
                                            }
                                        }
                                        if (RequestParams.isTextEqual(money,"")) {
                                            ToastUtil.makeText(getApplicationContext(), "请输入悬赏单价");
                                        } else {
                                            if (RequestParams.isTextEqual(num, "")) {
                                                ToastUtil.makeText(getApplicationContext(), "请输入悬赏数量");
                                            } else {
                                                if (buzhou.size() == 0) {
                                                    ToastUtil.makeText(getApplicationContext(), "请添加步骤");
                                                } else {
                                                    // Scans every step for type "5"; a single one is
                                                    // enough.
                                                    boolean hasScreenshotStep = false;
                                                    for (int i = 0; i < buzhou.size(); i++) {
                                                        if (buzhou.get(i).getType().equals("5")) {
                                                            hasScreenshotStep = true;
                                                        }
                                                    }
                                                    if (hasScreenshotStep) {
                                                        // The loading dialog stays until upFbJob gets a
                                                        // response or an error.
                                                        showLoadingDialog("正在发布");
                                                        upFbJob();
                                                    } else {
                                                        ToastUtil.makeText(getApplicationContext(), "至少需要一个【收集截图】任务步骤");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }


                break;
        }
    }

    // 接单限时、审核限时、重复次数的选择（也由 ProjectInfoDialogListener 调用）
    static void selectAccTime(ProjectInfoActivity activity, DialogInterface dialog, int which) {
        activity.accTime.setText(activity.item1[which]);
        activity.acc_time = activity.itema[which];
        dialog.cancel();
    }

    /**
     * Same as selectAccTime for the review limit, using item2 and itemb.
     */
    static void selectShTime(ProjectInfoActivity activity, DialogInterface dialog, int which) {
        activity.shTime.setText(activity.item2[which]);
        activity.sh_time = activity.itemb[which];
        dialog.cancel();
    }

    /**
     * Same pattern for the repeat count, using item4 and itemd.
     */
    static void selectRepeatCount(ProjectInfoActivity activity, DialogInterface dialog, int which) {
        activity.cfNum.setText(activity.item4[which]);
        activity.cf_num = activity.itemd[which];
        dialog.cancel();
    }

    /**
     * Posts the whole form; on code 200 it shows the server message and finishes the activity, and
     * on other codes it shows the message and stays. The loading dialog is hidden on every path,
     * including parse and network errors.
     */
    public void upFbJob() {
        Log.d("ssssssssss", "https://api.service.example/api/Apijob/upFbJob");
        StringRequest mStringRequest = new StringRequest(Request.Method.POST,
                "https://api.service.example/api/Apijob/upFbJob",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                ToastUtil.makeText(getApplicationContext(), jsonObject.getString("msg"));
                                finish();
                                hideLoadingDialog();
                            } else {
                                ToastUtil.makeText(getApplicationContext(), jsonObject.getString("msg"));
                                hideLoadingDialog();
                            }

                        } catch (JSONException err) {
                            err.printStackTrace();
                            hideLoadingDialog();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Response", error.getMessage(), error);
                        hideLoadingDialog();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                RequestParams.addToken("token", params);//登录token
                // getParams runs when Volley builds the request body, so these are the field
                // values at send time.
                params.put("device", device);
                params.put("project_id", project_id);
                params.put("label", label.getText().toString());
                params.put("describe", describe.getText().toString());
                params.put("acc_time", acc_time);
                params.put("sh_time", sh_time);
                params.put("zd_num", zd_num);
                // cf_num is sent even when zd_num is "1", holding whatever it last held.
                params.put("cf_num", cf_num);
                params.put("money", money.getText().toString());
                params.put("num", num.getText().toString());
                // The total sent is the displayed text, whether computed by the watchers or loaded
                // from the server.
                params.put("amount_money", amountMoney.getText().toString());
                params.put("class_id", class_id);

                Gson gson = new Gson();
                Log.e("ssssssss", gson.toJson(buzhou));
                // Gson writes the steps as a JSON array in their current list order.
                params.put("res", gson.toJson(buzhou));

                // The intent's "id" names the task being edited, the same value sent as job_id
                // when loading.
                params.put("id", getIntent().getStringExtra("id"));

                // 日志中不输出登录token
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("token");
                Log.e("ssssssssss", logParams.toString());

                return params;
            }
        };

        RequestQueue mQueue = App.getRequestQueue();
        mQueue.add(mStringRequest);
    }


    /**
     * Asks for any image type through ACTION_GET_CONTENT inside a chooser; the pick comes back to
     * onActivityResult under PICK_IMAGE_REQUEST.
     */
    private void openImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }


    /**
     * Handles only a successful pick that returns a URI: it loads the bitmap, halves it, writes it
     * to a file, shows the upload dialog and uploads. An IOException while loading is printed and
     * no upload starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri uri = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Log.e("ssssssssssssssssssss", uri.toString());

                Bitmap newBitmap = compressBitmap(bitmap);

                File bitmapFile = saveBitmapFile(newBitmap);

                showLoadingDialog("上传中");

                upload(bitmapFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs the upload on a new thread because UploadUtil does blocking network I/O. On code 200 it
     * stores the returned path in imgurl and posts the preview update to the UI thread; on any
     * other code or error it hides the dialog and leaves imgurl unchanged.
     */
    public void upload(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://api.service.example/api/Upload/upload";
                    String result = UploadUtil.getInstance().upload(url, file);
                    Log.e("ssssssssssaaaaas", result.toString());
                    JSONObject mJSONObject = new JSONObject(result);

                    if (mJSONObject.getInt("code") == 200) {
                        hideLoadingDialog();

                        imgurl = mJSONObject.getString("path");

                        Log.e("ssssssssssssssssss", imgurl);

                        // Glide loading and view changes must run on the main thread, hence
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // img is whichever image dialog set the field last, normally the
                                // one that started the pick.
                                Glide.with(ProjectInfoActivity.this).load(imgurl).into(img);
                                img.setVisibility(View.VISIBLE);
                            }
                        });


                    } else {
                        hideLoadingDialog();

                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    hideLoadingDialog();
                }
            }
        }).start();
    }

    /**
     * Writes the bitmap to a timestamp-named file under a relative "sdcard/Pictures" path; mkdir
     * creates only the last directory level. The data is JPEG at quality 30, and on an IOException
     * the trace is printed and the File is still returned.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File("sdcard/Pictures");

        if (!file.exists())
            file.mkdir();

        File bitmapFile = new File("sdcard/Pictures/" + System.currentTimeMillis() + ".png");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(bitmapFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream); // 将压缩后的图片保存到文件中
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmapFile;
    }
    /**
     * Halves each side, so 1080 × 1920 becomes 540 × 960, a quarter of the pixels; the int cast
     * truncates, so 1081 becomes 540. The true flag turns on bilinear filtering.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        int width = (int) (bitmap.getWidth() * 0.5f);
        int height = (int) (bitmap.getHeight() * 0.5f);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Changes the alpha of the whole activity window: 0.5 dims it while the popup is open, and 1
     * restores it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Builds a 300 px wide, focusable popup listing item3 and opens the matching dialog for the
     * tapped type: positions 0, 3 and 5 open the text dialog and 1, 2 and 4 the image dialog. Any
     * other position just closes the popup. The window is dimmed until the popup is dismissed.
     */
    private void showPopupWindow(View anchorView) {
        // 创建PopupWindow
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_layout, null);
        // Passing true for focusable lets the popup take focus, so the back key and outside
        // touches close it.
        popupWindow = new PopupWindow(popupView, 300, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so outside touches can dismiss the popup; transparent keeps
        // the layout's own look.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);

        // 设置ListView及其适配器
        ListView listView = popupView.findViewById(R.id.popup_list_view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.popup_list_item, item3);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = item3[position];

                // 根据选择的内容执行相应操作
                switch (position) {
                    case 0:
                    case 3:
                    case 5:
                        new CustomDialog(ProjectInfoActivity.this, R.style.my_dialog,
                                position).show();
                        break;
                    case 1:
                    case 2:
                    case 4:
                        new CustomDialog1(ProjectInfoActivity.this, R.style.my_dialog, position).show();
                        break;
                }

                // 关闭PopupWindow
                popupWindow.dismiss();
            }
        });

        // 设置背景变暗
        backgroundAlpha(0.5f);

        // Restoring the window alpha in the dismiss listener covers every way of closing the
        // popup: item tap, outside touch or back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 隐藏时恢复背景亮度
                backgroundAlpha(1f);
            }
        });

        // 使用showAsDropDown方法显示PopupWindow，传入偏移量
        int xOffset = 0; // 水平偏移量
        // A negative offset moves the popup up from the anchor's bottom edge by this many pixels,
        // regardless of screen size.
        int yOffset = -900; // 垂直偏移量
        popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
    }

    /**
     * Explains why access is needed; on agree it checks again and either opens the chooser or
     * requests permission. Below API 33 it requests read and write storage together, and from 33
     * READ_MEDIA_IMAGES; refusing only closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builer = new AlertDialog.Builder(ProjectInfoActivity.this);
        builer.setTitle("需要存储权限");
        builer.setMessage("该功能需要存储权限，用户上传图片等场景。");
        builer.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(ProjectInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限，请求权限
                        ActivityCompat.requestPermissions(
                                ProjectInfoActivity.this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                },
                                REQUEST_CODE_READ_STORAGE);
                    } else {
                        // 已经有权限，打开图片选择器
                        openImageChooser();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(ProjectInfoActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限，请求权限
                        ActivityCompat.requestPermissions(ProjectInfoActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_CODE_READ_STORAGE);
                    } else {
                        // 已经有权限，打开图片选择器
                        openImageChooser();
                    }
                }
            }
        });
        builer.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builer.show();
    }

    /**
     * Only the first result is checked, which is the read permission in both request forms; for
     * example, read granted with write denied still opens the chooser.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_READ_STORAGE) {
            if ( grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已被授予，打开图片选择器
                openImageChooser();
            } else {
                // Any denial, or an empty result array, shows the dialog that points the user to
                // settings.
                new CustomDialog2(ProjectInfoActivity.this, R.style.my_dialog).show();
            }
        }
    }

    /**
     * Opens the system details page for this app, using a "package:" URI built from the package
     * name.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
