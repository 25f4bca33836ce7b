/*
 * Lets a user compose and publish a reward task on one screen. On start it posts to the config
 * endpoint, and the reply fills peiZhiBean, the picker arrays, the fee-rate hint and the class
 * grid. Meanwhile, if a location provider is on, it asks for location and reverse-geocodes one fix
 * into city1, which is later sent as the area. The user picks options and types a price and
 * quantity, and two text watchers keep a fee-inclusive total in amountMoney. Steps are added
 * through a popup and dialogs that append BuzhouBean entries to buzhou; image steps go through
 * permission checks, a picker, scaling, saving and a background upload that sets imgurl. Tapping
 * publish runs an ordered list of checks, then fbJob posts every field plus buzhou as JSON and
 * closes the screen on a 200 code, while the image dialogs share name1, img and imgurl with the
 * upload path, so an upload lands in whichever dialog last assigned them.
 */
package com.belsara.easyearn.activity.home;

import params.RequestParams;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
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
import android.view.inputmethod.InputMethodManager;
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
import androidx.annotation.NonNull;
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
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.bean.BuzhouBean;
import com.belsara.easyearn.activity.home.bean.PeiZhiBean;
import com.belsara.easyearn.activity.my.VipKaiActivity;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.util.ToastUtil;
import com.belsara.easyearn.util.UploadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

/**
 * 多任务发布：创建 发布 多任务的类
 *
 * 本活动类提供了一系列功能，用于处理与任务相关的用户界面和操作。这包括界面元素的初始化、用户交互事件的处理、
 * 与位置服务的交互、以及从服务器加载和提交任务数据。
 * <p>
 * 主要功能包括：
 * - 界面元素的初始化，包括文本视图和按钮。
 * - 处理用户交互事件，如点击按钮和单选按钮。
 * - 利用位置服务获取和更新位置信息。
 * - 从服务器加载和提交任务数据。
 * - 支持用户选择和编辑任务步骤，包括添加不同类型的内容（例如图片、文本）。
 * - 提供对话框和弹窗功能。
 * <p>
 * 功能函数列表：
 * - handleLocationPermissionResult(Map): 处理定位权限请求结果。
 * - openAppSettingsAndDismiss(DialogInterface, int): 处理对话框点击事件，打开应用设置界面。
 * - dismissDialog(Dialog, View): 关闭对话框。
 * - openAppSettings(): 打开应用设置界面。
 * - openImageChooser(): 打开图片选择器。
 * - showDialog(): 显示存储权限请求对话框。
 * - showPermissionDeniedDialog(): 显示权限被拒绝的提示对话框。
 * - showPermissionExplanationDialog(): 显示需要定位权限的对话框。
 * - showPopupWindow(View): 显示弹窗。
 * - showZoomedImage(String): 显示放大的图片。
 * - fbJob(): 提交任务数据到服务器。
 * - getConfing(): 从服务器获取配置数据。
 * - hideLoadingDialog(): 隐藏加载对话框。
 * - onActivityResult(int, int, Intent): 处理活动结果，包括图片选择。
 * - onClick(View): 处理点击事件。
 * - onCreate(Bundle): 初始化活动。
 * - onLocationChanged(Location): 处理位置变化。
 * - onRequestPermissionsResult(int, String[], int[]): 处理权限请求结果。
 * - saveBitmapFile(Bitmap): 保存Bitmap为文件。
 * - showLoadingDialog(String): 显示加载对话框。
 * - upload(File): 上传文件到服务器。
 * <p>
 * 内部类：
 * - CustomDialog: 自定义对话框类，用于添加文字类任务步骤。
 * - CustomDialog1: 自定义对话框类，用于添加图片类任务步骤。
 * - CustomDialog2: 自定义对话框类，用于显示存储权限设置信息。
 * - CustomDialog3: 自定义对话框类，用于编辑任务步骤内容。
 * - CustomDialog4: 自定义对话框类，用于编辑任务步骤图片内容。
 * <p>
 * 这些功能函数和内部类使得活动能够处理多种用户交互和数据操作，提供一个完整的任务发布流程。
 */
public class NewTaskActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {
    /**
     * Parsed config reply. It stays null until getConfing succeeds, and while it is null both
     * total watchers clear amountMoney instead of computing, since the fee rates come from it.
     */
    private PeiZhiBean peiZhiBean;
    /**
     * Launcher for the fine and coarse location request; its callback is
     * handleLocationPermissionResult.
     */
    private ActivityResultLauncher<String[]> requestPermissionLauncher;
    /**
     * Launcher for the project picker screen; its callback copies the returned project_id and
     * label.
     */
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Request code that ties showDialog's storage or media permission request to the matching
     * branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_READ_STORAGE = 101;

    /**
     * Registered for GPS updates once permission is held, and unregistered after the first fix and
     * in onDestroy.
     */
    private LocationManager locationManager;
    /**
     * Kept as a field so the popup's item click handler can dismiss it.
     */
    private PopupWindow popupWindow;

    private TextView name, jiang;
    /**
     * name1 is not bound in onCreate; CustomDialog1 and CustomDialog4 each point it at their own
     * step description box, and their confirm buttons read it from there.
     */
    private EditText label, describe, money, name1;
    private TextView amountMoney;
    /**
     * Display-only pickers; the chosen server ids go into acc_time, sh_time and cf_num, not into
     * these views.
     */
    TextView accTime, shTime, cfNum;
    private EditText num;
    /**
     * Empty until ProjectActivity returns a result, and publish refuses to run while it is empty.
     */
    private String project_id = "";
    /**
     * Sent as "device"; it starts at "1", matching the first option row, and the three option rows
     * set "1", "2" or "3".
     */
    private String device = "1";
    /**
     * Sent as "zd_num"; any value other than "1" shows the chongfu row and makes cf_num required
     * before publishing.
     */
    private String zd_num = "1";
    private LinearLayout lv1She, lv2She, lv3She, rv1Num, rv2Num, rv3Num;
    private ImageView img1She, img2She, img3She, img1Num, img2Num, img3Num;


    /**
     * Class tiles from the config's classData array, shown four per row by MyAdapter1.
     */
    private List<PeiZhiBean.ClassBean> list = new ArrayList<>();

    /**
     * Parallel label and id arrays built in getConfing: item1/itema and item2/itemb both come from
     * the time list, item4/itemd from the zdnum list. A picker shows the label at index which and
     * stores the id at the same index, e.g. tapping item1[2] stores itema[2] in acc_time. They are
     * null until the config arrives.
     */
    String[] item1, item2, item4, itema, itemb, itemd;
    /**
     * Server ids chosen in the pickers; each starts empty, which the publish checks treat as not
     * chosen.
     */
    String acc_time = "", sh_time = "", cf_num = "";
    /**
     * chongfu is hidden when zd_num becomes "1" and shown for "2" or "3".
     */
    private RelativeLayout chongfu, addbu;
    /**
     * Step-type labels and ids from the config's type list. Popup position p shows item3[p] and a
     * new step stores itemc[p] as its type; the edit dialogs go the other way with item3[type -
     * 1].
     */
    private String[] item3, itemc;
    private RecyclerView recycler, listview;
    /**
     * Id of the tapped class tile; empty until a tile is tapped, and publish checks it first.
     */
    private String class_id = "";
    /**
     * One "0"/"1" flag per class tile position, with "1" marking the tapped tile so MyAdapter1
     * gives it the d2 image; the array has 14 slots.
     */
    private String[] items = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",};
    /**
     * Preview view of whichever image dialog was built last; upload draws the uploaded image into
     * it.
     */
    private ImageView img;
    /**
     * Path of the last uploaded image, written by upload and read by the image step dialogs on
     * confirm; CustomDialog1 resets it to empty and CustomDialog4 seeds it with the step's current
     * image.
     */
    private String imgurl = "";
    private ImageView img_add;
    private TextView comit;
    private LinearLayout main, fan;

    /**
     * Binds views and click handlers, starts the config load under a loading dialog, installs both
     * total watchers, registers both result launchers and, when a location provider is enabled,
     * starts the location permission flow. The launchers are registered here because
     * registerForActivityResult has to be called before the activity reaches the started state.
     */
    @Override
    @SuppressLint("SuspiciousIndentation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_task);
        // 初始化 LocationManager
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        main = findViewById(R.id.main);
        fan = findViewById(R.id.fan);//返回
        recycler = findViewById(R.id.recycler);//类型
        lv1She = findViewById(R.id.lv1_she);//设备选项
        img1She = findViewById(R.id.img1_she);
        lv2She = findViewById(R.id.lv2_she);
        img2She = findViewById(R.id.img2_she);
        lv3She = findViewById(R.id.lv3_she);
        img3She = findViewById(R.id.img3_she);
        name = findViewById(R.id.name);//项目名称
        label = findViewById(R.id.label);//任务标题
        describe = findViewById(R.id.describe);//任务描述
        accTime = findViewById(R.id.acc_time);//接单限时
        shTime = findViewById(R.id.sh_time);//审核限时
        rv1Num = findViewById(R.id.rv1_num);
        img1Num = findViewById(R.id.img1_num);
        rv2Num = findViewById(R.id.rv2_num);
        img2Num = findViewById(R.id.img2_num);
        rv3Num = findViewById(R.id.rv3_num);
        img3Num = findViewById(R.id.img3_num);
        chongfu = findViewById(R.id.chongfu);
        cfNum = findViewById(R.id.cf_num);//重复次数
        money = findViewById(R.id.money);//悬赏单价
        jiang = findViewById(R.id.jiang);//开通会员
        num = findViewById(R.id.num);//悬赏数量
        addbu = findViewById(R.id.addbu);//添加步骤
        img_add = findViewById(R.id.img_add);//加号
        amountMoney = findViewById(R.id.amount_money);//佣金总额
        listview = findViewById(R.id.listview);//步骤列表
        comit = findViewById(R.id.comit);//发布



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
        addbu.setOnClickListener(this);//添加步骤按钮点击
        comit.setOnClickListener(this);//发布按钮点击
        jiang.setOnClickListener(this);//开通会员点击


        // A decimal number keyboard; the OnlyOneEditText watcher then limits the text to two
        // decimals and recomputes the total as the price changes.
        money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); //设置键盘的样式及可输入的字符
        money.addTextChangedListener(new OnlyOneEditText(money));


        // The dialog stays up until getConfing's reply or error handler hides it.
        showLoadingDialog("正在加载");
        getConfing();//获取配置

        // 监听数量：当用户输入或更改数量时，自动计算总计并显示在 amountMoney 文本框中
        num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 在文本变化前的方法，这里没有实现
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 在文本变化中的方法，这里没有实现
            }

            // Recomputes the total when the quantity changes: price times quantity, plus that
            // product times the fee rate for the user's risk level. Example: price 0.5, quantity
            // 10 and a rate string "5" give 5, a fee of 5 × 0.05 = 0.25, and a shown total of
            // 5.25. OnlyOneEditText does the same work when the price changes.
            @Override
            public void afterTextChanged(Editable editable) {
                // 在文本变化后的方法中，实现主要逻辑

                if (money.getText().toString().equals("")) {
                    // 如果 money 文本框中无内容，则清空 amountMoney 文本框的内容并返回
                    amountMoney.setText("");
                    // With no price there is nothing to multiply, so the total is cleared.
                    return;
                }

                // A null peiZhiBean means the rates have not arrived yet.
                if (num.getText().toString().equals("") || peiZhiBean == null) {
                    // 如果 num 文本框中无内容，则清空 amountMoney 文本框的内容并返回
                    amountMoney.setText("");
                } else {
                    // 获取用户输入的单价和数量
                    BigDecimal price = new BigDecimal(money.getText().toString());
                    BigDecimal quantity = new BigDecimal(num.getText().toString());
                    // 计算总价
                    BigDecimal totalPrice = price.multiply(quantity);

                    // 根据风险等级计算费用
                    BigDecimal fee = null;
                    // Risk level "0" uses getFbfwf and "1" uses getHyfwf, both read as whole
                    // percentages; dividing by 100 always terminates, so this exact divide cannot
                    // throw.
                    if (App.getContext().getRisklevel().equals("0")) {
                        fee = new BigDecimal(peiZhiBean.getConfig().getFbfwf()).divide(BigDecimal.valueOf(100));
                    } else if (App.getContext().getRisklevel().equals("1")) {
                        fee = new BigDecimal(peiZhiBean.getConfig().getHyfwf()).divide(BigDecimal.valueOf(100));
                    }
                    // 上述代码基于用户的风险等级，根据不同的费率计算费用。


                    // 计算费用并添加到总价
                    fee = totalPrice.multiply(fee);
                    // Before display, a zero total is set to scale 0 so it prints "0", and a
                    // non-zero one drops trailing zeros, e.g. 5.00 shows as "5" and 5.250 as
                    // "5.25"; toPlainString keeps it out of exponent form.
                    totalPrice = totalPrice.add(fee);

                    // 去除不必要的精度尾数
                    totalPrice = totalPrice.signum() == 0 ? totalPrice.setScale(0, BigDecimal.ROUND_UNNECESSARY) : totalPrice.stripTrailingZeros();

                    // 设置显示总结果
                    amountMoney.setText(totalPrice.toPlainString());
                }
            }
        });
        // Gets the project chosen in ProjectActivity: on RESULT_OK with data, the "label" extra
        // goes into the name view and "project_id" into project_id.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                // 从data中获取返回的数据
                                String name1 = data.getStringExtra("label");
                                // A result without this extra sets project_id to null rather than
                                // empty, since getStringExtra returns null for a missing key.
                                project_id = data.getStringExtra("project_id");
                                name.setText(name1);
                            }
                        }
                    }
                }
        );

        // 检查权限
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Location is only requested when GPS or network location is turned on; otherwise city1
        // stays empty and "area" is sent empty.
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Registered before the check below so the explanation dialog reached from it can launch
        // the request.
        requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::handleLocationPermissionResult);
        if (isGPSEnabled || isNetworkEnabled) {
            checkAndRequestLocationPermission();
        }
    }

    /**
     * Halves both sides with filtering before the image is saved and uploaded, truncating odd
     * sizes, e.g. 1081 × 1920 becomes 540 × 960, a quarter of the pixels.
     */
    private Bitmap compressBitmap(Bitmap bitmap) {
        // 定义一个范围变量，用于调整图片大小
        float rate = 0.5f;

        // 计算新宽度和新高度
        int newWidth = (int) (bitmap.getWidth() * rate);
        int newHeight = (int) (bitmap.getHeight() * rate);

        // 创建一个新的缩放后的Bitmap
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

        return resizedBitmap;
    }


    /**
     * Posts the finished task. Volley calls getParams when the request is sent, so the form
     * values, pickers, city1 and buzhou are read at that moment, not when fbJob is called. The
     * caller has already shown the loading dialog, and each response path hides it.
     */
    public void fbJob() {
        String url = "https://api.example/api/Apijob/fbJob";
        Log.d("ssssssssss", url);
        RequestQueue mQueue = App.getRequestQueue();

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                // 响应监听器
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("ssssssssss", response.toString());


                        try {

                            JSONObject obj = new JSONObject(response);
                            // Only code 200 counts as published; the server's msg is shown either
                            // way.
                            if (obj.getInt("code") == 200) {
                                ToastUtil.makeText(getApplicationContext(), obj.getString("msg"));
                                // On success the screen closes and the loading dialog is
                                // dismissed.
                                finish();
                                hideLoadingDialog();
                            } else {
                                ToastUtil.makeText(getApplicationContext(), obj.getString("msg"));
                                hideLoadingDialog();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or lacks code or msg, only hides the
                            // dialog, with no toast.
                            e.printStackTrace();

                            hideLoadingDialog();
                        }

                    }
                },
                // 错误处理监听器
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors are only logged; the user sees the dialog close
                        // with no message.
                        Log.e("Response", error.getMessage(), error);
                        hideLoadingDialog();

                    }
                }
        ) {
            // 设置请求参数map集合
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> map = new HashMap<>();
                // RequestParams.addToken puts the token into the map under "token".
                RequestParams.addToken("token", map);
                map.put("device", device);
                map.put("project_id", project_id);
                map.put("label", label.getText().toString());
                map.put("describe", describe.getText().toString());
                map.put("acc_time", acc_time);
                map.put("sh_time", sh_time);
                map.put("zd_num", zd_num);
                map.put("cf_num", cf_num);
                // city1 from reverse geocoding; empty when there was no fix or no locality was
                // found.
                map.put("area", city1);
                map.put("money", money.getText().toString());
                map.put("num", num.getText().toString());
                // The displayed total text is sent, so its formatting from the watchers, e.g.
                // "5.25", is what the server receives.
                map.put("amount_money", amountMoney.getText().toString());
                map.put("class_id", class_id);
                Gson gson = new Gson();
                Log.e("ssssssss", gson.toJson(buzhou));
                // Gson serializes every step in buzhou into one JSON array string.
                map.put("res", gson.toJson(buzhou));
                // 日志中不输出 token
                Map<String, String> loggedParams = new HashMap<>(map);
                // The log gets a copy without the token; the map sent keeps it.
                loggedParams.remove("token");
                Log.e("ssssssssss", loggedParams.toString());
                return map;
            }

        };
        // The shared queue runs the request asynchronously, and Volley delivers both listeners on
        // the main thread.
        mQueue.add(stringRequest);
    }

    /**
     * Last known coordinates; fbJob sends only city1, which is derived from them.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * Called for GPS updates after requestLocationUpdates; it reverse-geocodes the fix into city1
     * and then unregisters, so only the first fix after registration is used.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        // 当位置更新时，获取最新的经纬度信息
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Log.e("ssssssss", latitude + "-" + longitude);
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
        List<Address> addresses = null;
        try {
            // Asking for 1 result gives at most one address.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace(); // no geocoder service: area stays empty
        }
        // city1 changes only when an address with a locality comes back, so an earlier value
        // survives a failed lookup.
        if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
            city1 = addresses.get(0).getLocality();
            Log.e("sssssss", city1);
        }
        locationManager.removeUpdates(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before the first fix must not keep this screen registered and the GPS on.
        locationManager.removeUpdates(this);
    }


    /**
     * Locality name sent as "area"; empty until a lookup finds one.
     */
    private String city1 = "";

    /**
     * Fetches the publishing config with only the token. On a 200 code it fills each picker array,
     * the fee hint, jiang's visibility and the class grid before hiding the loading dialog. Other
     * codes, bad JSON and network errors just hide the dialog, leaving peiZhiBean and the arrays
     * null.
     */
    public void getConfing() {
        String url = "https://api.example/api/Apijob/getConfing";
        Log.d("ssssssssss", url);
        RequestQueue mQueue = App.getRequestQueue();

        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                // 响应监听器
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        Log.d("ssssssssss", response.toString());


                        try {

                            JSONObject obj = new JSONObject(response);
                            if (obj.getInt("code") == 200) {
                                // JsonParser.parseObject builds the bean from the "data" object;
                                // the time, type and zdnum lists below are read from it.
                                peiZhiBean = JsonParser.parseObject(PeiZhiBean.class, obj.getJSONObject("data").toString());
                                // Each label array is sized from the same list as its id array, so
                                // index i of one matches index i of the other.
                                item1 = new String[peiZhiBean.getTime().size()];
                                itema = new String[peiZhiBean.getTime().size()];
                                item2 = new String[peiZhiBean.getTime().size()];
                                itemb = new String[peiZhiBean.getTime().size()];
                                item3 = new String[peiZhiBean.getType().size()];
                                itemc = new String[peiZhiBean.getType().size()];
                                item4 = new String[peiZhiBean.getZdnum().size()];
                                itemd = new String[peiZhiBean.getZdnum().size()];
                                // The time list feeds both the acc_time and sh_time pickers, so
                                // the two show the same choices.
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

                                // jiang is shown only at risk level "0", the same level at which
                                // its click opens VipKaiActivity.
                                if (App.getContext().getRisklevel().equals("0")) {
                                    jiang.setVisibility(View.VISIBLE);
                                } else {
                                    jiang.setVisibility(View.GONE);
                                }
                                // The hint appends ".0%" to the raw rate strings, e.g. rates "5"
                                // and "3" read as 5.0% and 3.0%.
                                amountMoney.setHint("服务费、成交额" + peiZhiBean.getConfig().getFbfwf() + ".0%(会员:" + peiZhiBean.getConfig().getHyfwf() + ".0%)");

                                Log.e("ssssssssssss", item3.length + "");

                                // classData is parsed straight from the JSON into ClassBean
                                // entries for the grid, replacing the empty starting list.
                                list = JsonParser.parseList(PeiZhiBean.ClassBean.class, obj.getJSONObject("data").getJSONArray("classData").toString());
                                // A new four-column layout manager and adapter are set on each
                                // successful reply.
                                GridLayoutManager layoutManager = new GridLayoutManager(NewTaskActivity.this, 4);
                                recycler.setLayoutManager(layoutManager);
                                MyAdapter1 adapter = new MyAdapter1();
                                recycler.setAdapter(adapter);
                                hideLoadingDialog();
                            } else {
                                hideLoadingDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            hideLoadingDialog();
                        }

                    }
                },
                // 错误处理监听器
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Response", error.getMessage(), error);
                        hideLoadingDialog();

                    }
                }
        ) {
            // 设置请求参数map集合
            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> map = new HashMap<>();
                // The config request carries nothing but the token.
                RequestParams.addToken("token", map);

                return map;
            }

        };
        mQueue.add(stringRequest);
    }


    /**
     * Opens the system chooser for any image type; the pick comes back to onActivityResult under
     * PICK_IMAGE_REQUEST.
     */
    private void openImageChooser() {
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(i, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * With fine location already granted, seeds city1 from the last known GPS fix and registers
     * for GPS updates with no minimum time or distance, so the next fix is delivered as soon as
     * one exists. Without it, shows the explanation dialog that leads to the permission request.
     */
    private void checkAndRequestLocationPermission() {
        // 检查权限 获取最后一个定位过的地址&&刷新定位的地址
        boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            Log.d("ssssssssss", "定位的provider:gps");
            try {
                // Null when no GPS fix is cached; then only the live update can set city1.
                @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Log.d("sssssssssss", "location-" + location);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Log.d("sssssssssss", "getLastKnownLocation:" + longitude + "-" + latitude);
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace(); // no geocoder service: area stays empty
                    }
                    if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
                        city1 = addresses.get(0).getLocality();
                        Log.e("sssssss", city1);
                    }
                }
                // onLocationChanged removes this registration after the first fix, and onDestroy
                // removes it if none came.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, NewTaskActivity.this);

            } catch (SecurityException e) {
                // 处理权限异常
                Log.e("LocationError", "获取位置信息时发生权限异常", e);
            }
        } else {
            // 显示权限解释对话框
            showPermissionExplanationDialog();

        }
    }

    /**
     * Receives the permission-to-granted map from the multiple-permission launcher. A fine grant
     * is checked first; otherwise a coarse grant runs the same last-known-location, geocode and
     * GPS registration steps; with neither, the denied dialog offers the settings page. A
     * SecurityException from the location calls is caught and logged.
     */
    void handleLocationPermissionResult(Map<String, Boolean> permissions) {

        // 定位权限请求结果处理
        if (Boolean.TRUE.equals(permissions.get(Manifest.permission.ACCESS_FINE_LOCATION))) {
            Log.d("ssssssssss", "定位的provider:gps");
            try {
                @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Log.d("sssssssssss", "location-" + location);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Log.d("sssssssssss", "getLastKnownLocation:" + longitude + "-" + latitude);
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace(); // no geocoder service: area stays empty
                    }
                    if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
                        city1 = addresses.get(0).getLocality();
                        Log.e("sssssss", city1);
                    }
                }
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, NewTaskActivity.this);

            } catch (SecurityException e) {
                // 处理权限异常
                Log.e("LocationError", "获取位置信息时发生权限异常", e);
            }
        } else if (Boolean.TRUE.equals(permissions.get(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            // Same steps as the fine branch, still on the GPS provider; if the platform rejects
            // them, the SecurityException lands in the catch below.
            Log.d("ssssssssss", "定位的provider:gps");
            try {
                @SuppressLint("MissingPermission") Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Log.d("sssssssssss", "location-" + location);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Log.d("sssssssssss", "getLastKnownLocation:" + longitude + "-" + latitude);
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace(); // no geocoder service: area stays empty
                    }
                    if (addresses != null && addresses.size() > 0 && addresses.get(0).getLocality() != null) {
                        city1 = addresses.get(0).getLocality();
                        Log.e("sssssss", city1);
                    }
                }
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, NewTaskActivity.this);

            } catch (SecurityException e) {
                // 处理权限异常
                Log.e("LocationError", "获取位置信息时发生权限异常", e);
            }
        } else {
            // 如果用户拒绝了权限，显示另一个提示
            showPermissionDeniedDialog();
        }
    }

    /**
     * Explains the request before the system prompt: agreeing launches the fine and coarse
     * request, refusing goes straight to the denied dialog.
     */
    private void showPermissionExplanationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("需要定位权限");
        builder.setMessage("发布任务功能需要访问您的位置信息，以便为您匹配附近的资源。");

        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 在用户同意定位权限时执行的操作
                requestPermissionLauncher.launch(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                });

            }
        });

        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 在用户拒绝定位权限时执行的操作
                // 提示用户权限被拒绝已经影响到功能提供
                showPermissionDeniedDialog();
            }
        });

        // 显示对话框
        builder.show();
    }

    /**
     * Offers a jump to this app's settings page, where location can be turned on by hand; cancel
     * only closes the dialog.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限被拒绝");
        builder.setMessage("您拒绝了定位权限，部分功能可能无法使用。");

        builder.setPositiveButton("去设置", this::openAppSettingsAndDismiss);

        // A null listener still closes the dialog, because AlertDialog buttons dismiss it after
        // the click.
        builder.setNegativeButton("取消", null);

        // 显示对话框
        builder.show();
    }

    /**
     * Listener adapter for the zoomed image view; the tapped view is not needed.
     */
    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }


    /**
     * Shows the step types from item3 in a list popup and opens the matching dialog: positions 0,
     * 3 and 5 get the text dialog CustomDialog, positions 1, 2 and 4 the image dialog
     * CustomDialog1. The window is dimmed while the popup is open. It needs item3 from the config,
     * and it is placed against img_add whatever view is passed in.
     */
    private void showPopupWindow(View anchorView) {

        var inflater = LayoutInflater.from(this);
        var popupLayout = inflater.inflate(R.layout.popup_window_layout, null);

        // Set the width and height of the PopupWindow
        int width = 300;
        // A fixed width of 300 pixels and a height that fits the list.
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Create the PopupWindow with the custom layout
        popupWindow = new PopupWindow(popupLayout, width, height, true);

        // Set the background of the PopupWindow
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));

        // Allow the PopupWindow to be dismissed when touched outside of it
        popupWindow.setOutsideTouchable(true);

        // Find the ListView in the custom layout
        ListView listView = popupLayout.findViewById(R.id.popup_list_view);

        // Set up the ListView adapter and item click listener
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.popup_list_item, item3);
        listView.setAdapter(adapter);

        // Handle item clicks as needed
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes item3 here and, through the dialogs, itemc.
                String selectedItem = item3[position];
                // Handle the click event for the selected item
                if (position == 0 || position == 3 || position == 5) {
                    // The dialog keeps this position and later stores itemc[position] as the new
                    // step's type.
                    new NewTaskActivity.CustomDialog(NewTaskActivity.this, R.style.ActionSheetDialogStyle, position).show();
                } else if (position == 1 || position == 2 || position == 4) {
                    new NewTaskActivity.CustomDialog1(NewTaskActivity.this, R.style.ActionSheetDialogStyle, position).show();
                }

                // Dismiss the popup window
                popupWindow.dismiss();
            }
        });

        // Adjust the background of the PopupWindow
        backgroundAlpha(0.5f);

        // Set a dismiss listener to reset background transparency
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        // Show the PopupWindow dropdown below the anchor view
        int offsetX = 0;
        // A negative y moves the popup 900 pixels up from its default spot below img_add.
        int offsetY = -900;
        popupWindow.showAsDropDown(img_add, offsetX, offsetY);
    }

    /**
     * Changes the whole window's alpha: 0.5 while the popup is open, with 1.0 restored by the
     * dismiss listener.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Result of showDialog's storage or media request: the first requested permission granted
     * opens the picker, anything else shows CustomDialog2, which points to settings. Other request
     * codes are only passed to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_READ_STORAGE) {
            // An empty result array, as delivered when the request is interrupted, counts as
            // denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 存储权限被授予，可以执行相关操作
                openImageChooser();
            } else {
                // 存储权限被拒绝，可以给用户提示或采取其它措施
                new NewTaskActivity.CustomDialog2(this, R.style.ActionSheetDialogStyle).show();
            }
        }
    }


    /**
     * Does nothing when no dialog was ever created; otherwise dismisses the single shared one.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private ProgressDialog mProgressDialog;

    /**
     * Reuses one ProgressDialog for every loading message, creating it on first use; the message
     * is replaced each time, and the user can back out of it.
     */
    public void showLoadingDialog(String mes) {

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(mes);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }


    /**
     * Watcher for the price box. It trims input to inputNum decimals, turns a lone "." into "0.",
     * stops a leading zero from being followed by a digit, and then recomputes the total like the
     * quantity watcher. Each setText inside onTextChanged fires this watcher again with the
     * corrected text, which then passes the same checks.
     */
    public class OnlyOneEditText implements TextWatcher {
        private EditText editText;
        /**
         * Decimal places allowed; 2 unless setInputNum changes it.
         */
        private int inputNum = 2;

        public OnlyOneEditText(EditText editText) {
            this.editText = editText;

        }

        /**
         * Returns the watcher so the call can be chained onto the constructor.
         */
        public OnlyOneEditText setInputNum(int num) {
            this.inputNum = num;
            return this;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * The corrections run in order: the first two rewrite the text and carry on, while the
         * leading-zero one rewrites it and stops this pass.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //控制小数点位数
            if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > inputNum) {
                // Example with 2 decimals: "3.456" has 3 digits after the point at index 1, so it
                // is cut to subSequence(0, 4), which is "3.45".
                s = s.toString().subSequence(0, s.toString().indexOf(".") + inputNum + 1);
                editText.setText(s);
                editText.setSelection(s.length());
            }

            //控制第一位是小数点的时候
            if (s.toString().trim().equals(".")) {
                // A lone "." becomes "0." with the cursor placed after it, at index 2.
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            //控制首位为0 如果是两位或以上则第一位只能是小数点
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                // Example: "05" starts with 0 and its second character is not ".", so the box is
                // reset to "0" and the rest of this pass is skipped; "0.5" passes.
                if (!s.toString().substring(1, 2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    return;
                }
            }

            // With no quantity entered, or no rates loaded, the total is cleared whatever the price is.
            if (num.getText().toString().equals("") || peiZhiBean == null) {
                // 如果悬赏数量文本框中无内容，则清空悬赏总额文本框中的内容
                amountMoney.setText("");
            } else {
                // An empty price clears the total.
                if (RequestParams.isTextEqual(editText, "")) {
                    // 如果当前编辑的文本框中无内容，则清空悬赏总额文本框中的内容
                    amountMoney.setText("");
                } else if (RequestParams.isTextEqual(editText, "0.")) {
                    // "0." means a zero price, so the total is set to "0" without computing.
                    amountMoney.setText("0");
                } else if (editText.getText().toString().substring(editText.getText().toString().length() - 1, editText.getText().toString().length()).equals(".")) {
                    // Any other text ending in "." is left alone until a digit follows, so the
                    // last total stays shown.
                    return;
                } else {

                    // 获取悬赏单价和悬赏数量的值，并转换为 BigDecimal 类型
                    BigDecimal price = new BigDecimal(editText.getText().toString());
                    // Quantity is read from num here, while the quantity watcher reads the price
                    // from money; together they cover a change to either box.
                    BigDecimal quantity = new BigDecimal(num.getText().toString());

                    // 计算总价
                    BigDecimal totalPrice = price.multiply(quantity);

                    // 根据用户的风险等级确定手续费率
                    BigDecimal fee = null;
                    // Same rates as the quantity watcher: risk level "0" uses getFbfwf, "1" uses
                    // getHyfwf, each divided by 100.
                    if (App.getContext().getRisklevel().equals("0")) {
                        fee = new BigDecimal(peiZhiBean.getConfig().getFbfwf()).divide(BigDecimal.valueOf(100)); // 计算手续费率
                    } else if (App.getContext().getRisklevel().equals("1")) {
                        fee = new BigDecimal(peiZhiBean.getConfig().getHyfwf()).divide(BigDecimal.valueOf(100)); // 计算手续费率
                    }

                    // Example: price 2.5 and quantity 10 give 25; with a rate of 3 the fee is 0.75
                    // and the total 25.75.
                    fee = totalPrice.multiply(fee); // 计算手续费
                    totalPrice = totalPrice.add(fee); // 计算总价

                    // 去掉精度尾数
                    totalPrice = totalPrice.signum() == 0 ? totalPrice.setScale(0, BigDecimal.ROUND_UNNECESSARY) : totalPrice.stripTrailingZeros();

                    // 设置计算结果到悬赏总额文本框中
                    amountMoney.setText(totalPrice.toPlainString());

                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Handles only the image chooser: reads the picked image, halves it with compressBitmap,
     * writes it with saveBitmapFile and uploads it under a loading dialog. A cancelled pick or an
     * empty result does nothing, and a read failure is only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {


                Uri filePath = data.getData();
                Bitmap bitmap = null;

                try {
                    // Decodes the full-size image before it is scaled.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                    Log.e("ssssssssssssssssssss", filePath.toString());
                    File file = saveBitmapFile(compressBitmap(bitmap));

                    showLoadingDialog("上传中");
                    // upload works on its own thread and hides the dialog there when it finishes.
                    upload(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Request code for the image chooser; onActivityResult ignores any other code.
     */
    private static final int PICK_IMAGE_REQUEST = 1;


    /**
     * One handler for every clickable view in the form, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fan:
                finish();
                break;
            // The three device rows act as a single choice: the tapped row's image gets d2, the
            // others d1, and device records which row was tapped.
            case R.id.lv1_she: //设备选项
                img1She.setBackgroundResource(R.mipmap.d2);
                img2She.setBackgroundResource(R.mipmap.d1);
                img3She.setBackgroundResource(R.mipmap.d1);
                device = "1";
                break;
            case R.id.lv2_she: //设备选项
                img1She.setBackgroundResource(R.mipmap.d1);
                img2She.setBackgroundResource(R.mipmap.d2);
                img3She.setBackgroundResource(R.mipmap.d1);
                device = "2";
                break;
            case R.id.lv3_she: //设备选项
                img1She.setBackgroundResource(R.mipmap.d1);
                img2She.setBackgroundResource(R.mipmap.d1);
                img3She.setBackgroundResource(R.mipmap.d2);
                device = "3";
                break;
            // The keyboard is hidden before the step-type popup opens.
            case R.id.addbu:

                // 隐藏软件盘
                View currentFocus = getCurrentFocus();

                // No focused view means there is no keyboard to hide.
                if (currentFocus != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // 显示步骤类型的弹窗列表
                showPopupWindow(img_add);
                break;
            // zd_num rows: "1" hides chongfu, "2" and "3" show it, and any value but "1" makes
            // cf_num required at publish.
            case R.id.rv1_num: //重复次数
                img1Num.setBackgroundResource(R.mipmap.d2);
                img2Num.setBackgroundResource(R.mipmap.d1);
                img3Num.setBackgroundResource(R.mipmap.d1);
                zd_num = "1";
                chongfu.setVisibility(View.GONE);
                break;
            case R.id.rv2_num: //重复次数
                img1Num.setBackgroundResource(R.mipmap.d1);
                img2Num.setBackgroundResource(R.mipmap.d2);
                img3Num.setBackgroundResource(R.mipmap.d1);
                zd_num = "2";
                chongfu.setVisibility(View.VISIBLE);
                break;
            case R.id.rv3_num: //重复次数
                img1Num.setBackgroundResource(R.mipmap.d1);
                img2Num.setBackgroundResource(R.mipmap.d1);
                img3Num.setBackgroundResource(R.mipmap.d2);
                zd_num = "3";
                chongfu.setVisibility(View.VISIBLE);
                break;

            // Builds the picker from item1 on each tap; it shows the label and stores the matching
            // itema id.
            case R.id.acc_time:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("接单限时");
                builder1.setItems(item1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index, shared by the label and id arrays.
                        accTime.setText(item1[which]);
                        acc_time = itema[which];
                        dialog.cancel();
                    }
                });
                builder1.show();
                break;
            case R.id.sh_time:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("审核限时");
                builder2.setItems(item2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shTime.setText(item2[which]);
                        sh_time = itemb[which];
                        dialog.cancel();
                    }
                });
                builder2.show();
                break;

            // Picker for cf_num: item4 labels are shown and the itemd id at the same index is
            // stored.
            case R.id.cf_num:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
                builder4.setTitle("重复次数");
                builder4.setItems(item4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cfNum.setText(item4[which]);
                        cf_num = itemd[which];
                        dialog.cancel();

                    }
                });
                builder4.show();
                break;
            // Opens ProjectActivity through the launcher; its result sets project_id and the name
            // text.
            case R.id.name:
                intent = new Intent(NewTaskActivity.this, ProjectActivity.class);
                activityResultLauncher.launch(intent);
                break;

            // Checks run in a fixed order and stop at the first failure with a toast: class,
            // project, title, description, both time limits, cf_num when zd_num is not "1", price
            // present and at least 0.10, quantity present and at least 10, at least one step, and
            // at least one step of type "5". Only then is the loading dialog shown and fbJob
            // posted.
            case R.id.comit:


                if (class_id.equals("")) {
                    ToastUtil.makeText(getApplicationContext(), "请选择项目类型");
                } else if (project_id.equals("")) {
                    ToastUtil.makeText(getApplicationContext(), "请选择项目名称");
                } else if (RequestParams.isTextEqual(label, "")) {
                    ToastUtil.makeText(getApplicationContext(), "请输入任务标题");
                } else if (RequestParams.isTextEqual(describe, "")) {
                    ToastUtil.makeText(getApplicationContext(), "请输入任务说明");
                } else if (acc_time.equals("")) {
                    ToastUtil.makeText(getApplicationContext(), "请选择接单限时");
                } else if (sh_time.equals("")) {
                    ToastUtil.makeText(getApplicationContext(), "请选择审核限时");
                } else if (!zd_num.equals("1") && cf_num.equals("")) {
                    ToastUtil.makeText(getApplicationContext(), "请选择重复次数");
                } else if (RequestParams.isTextEqual(money, "")) {
                    ToastUtil.makeText(getApplicationContext(), "请输入悬赏单价");
                } else if (Double.parseDouble(money.getText().toString()) < 0.10) {
                    ToastUtil.makeText(getApplicationContext(), "悬赏单价最低0.10元");
                } else if (RequestParams.isTextEqual(num, "")) {
                    ToastUtil.makeText(getApplicationContext(), "请输入悬赏数量");
                } else if (Integer.parseInt(num.getText().toString())<10) {
                    ToastUtil.makeText(getApplicationContext(), "悬赏数量最低10单");
                } else {
                    if (buzhou.size() == 0) {
                        ToastUtil.makeText(getApplicationContext(), "请添加步骤");
                    } else {
                        // Scans every step for type "5"; the flag only ever turns on, so one such
                        // step anywhere is enough.
                        boolean hasScreenshotStep = false;
                        for (int i = 0; i < buzhou.size(); i++) {
                            if (buzhou.get(i).getType().equals("5")) {
                                hasScreenshotStep = true;
                            }
                        }
                        if (hasScreenshotStep) {
                            showLoadingDialog("正在发布");
                            fbJob();
                        } else {
                            ToastUtil.makeText(getApplicationContext(), "至少需要一个【收集截图】任务步骤");
                        }
                    }
                }
                break;

            case R.id.jiang:
                if (App.getContext().getRisklevel().equals("0")) {
                    Intent intent1 = new Intent(NewTaskActivity.this, VipKaiActivity.class);
                    startActivity(intent1);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Dialog for adding a text-type step from popup position 0, 3 or 5. Positions 0 and 3 require
     * a description and content, with their own hints and messages; position 5 hides the content
     * box and requires only the description. A valid confirm appends a BuzhouBean and rebuilds the
     * step list.
     */
    public class CustomDialog extends Dialog {
        public CustomDialog(@NonNull Context context, int themeResId, int position) {
            super(context, themeResId);
            // 设置布局
            setContentView(R.layout.dialog_bubian4);
            TextView biaoti = findViewById(R.id.title);
            EditText name = findViewById(R.id.name);
            EditText describe = findViewById(R.id.content);
            TextView close = findViewById(R.id.quxiao);
            TextView commit = findViewById(R.id.queding1);

            // The title is the type label at this popup position.
            biaoti.setText(item3[position]);

            if (position == 0) {
                describe.setHint("请填写网址");
            } else if (position == 3) {
                describe.setHint("如:邀请码 钱包地址之类");

            } else if (position == 5) {
                describe.setVisibility(View.GONE);
            }

            // Lets links in the title text be tapped.
            biaoti.setMovementMethod(LinkMovementMethod.getInstance());
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (RequestParams.isTextEqual(name, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                        } else if (RequestParams.isTextEqual(describe, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写网址");
                        } else {
                            // New steps get itemc[position] as type, the next sort number as a
                            // string (e.g. "3" when two steps exist) and the content text as res.
                            BuzhouBean bean = new BuzhouBean();
                            bean.setType(itemc[position]);
                            bean.setLabel(name.getText().toString());
                            bean.setSort((buzhou.size() + 1) + "");
                            bean.setRes(describe.getText().toString());
                            buzhou.add(bean);

                            // A new layout manager and MyAdapter replace the old ones after each
                            // add or edit, so the whole list is redrawn from buzhou.
                            GridLayoutManager layoutManager = new GridLayoutManager(NewTaskActivity.this, 1);
                            listview.setLayoutManager(layoutManager);
                            MyAdapter adapter = new NewTaskActivity.MyAdapter();
                            listview.setAdapter(adapter);
                            dismiss();
                        }
                    } else if (position == 3) {
                        if (RequestParams.isTextEqual(name, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                        } else if (RequestParams.isTextEqual(describe, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写数据内容");
                        } else {
                            BuzhouBean bean = new BuzhouBean();
                            bean.setType(itemc[position]);
                            bean.setLabel(name.getText().toString());
                            bean.setSort((buzhou.size() + 1) + "");
                            bean.setRes(describe.getText().toString());
                            buzhou.add(bean);

                            GridLayoutManager layoutManager = new GridLayoutManager(NewTaskActivity.this, 1);
                            listview.setLayoutManager(layoutManager);
                            MyAdapter adapter = new NewTaskActivity.MyAdapter();
                            listview.setAdapter(adapter);
                            dismiss();
                        }
                    } else if (position == 5) {
                        if (RequestParams.isTextEqual(name, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                        } else {
                            BuzhouBean bean = new BuzhouBean();
                            bean.setType(itemc[position]);
                            bean.setLabel(name.getText().toString());
                            bean.setSort((buzhou.size() + 1) + "");
                            // The hidden content box's text is still stored as res.
                            bean.setRes(describe.getText().toString());
                            buzhou.add(bean);

                            GridLayoutManager layoutManager = new GridLayoutManager(NewTaskActivity.this, 1);
                            listview.setLayoutManager(layoutManager);
                            MyAdapter adapter = new NewTaskActivity.MyAdapter();
                            listview.setAdapter(adapter);
                            dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Dialog for adding an image-type step from popup position 1, 2 or 4. It points the shared
     * name1 and img fields at its own views and clears imgurl; tapping the content view starts the
     * permission and picker path, whose upload later fills imgurl and the preview. Confirm needs a
     * description and an uploaded image, then appends the step with imgurl as res.
     */
    public class CustomDialog1 extends Dialog {
        public CustomDialog1(@NonNull Context context, int themeResId, int position) {
            super(context, themeResId);
            // 设置布局
            setContentView(R.layout.dialog_bubian1);
            TextView biaoti = findViewById(R.id.title);
            name1 = findViewById(R.id.name);
            TextView quxiao = findViewById(R.id.quxiao);
            // Reassigning the activity field makes upload's preview appear in this dialog's view.
            img = findViewById(R.id.img);
            TextView xuanzhong = findViewById(R.id.content);
            TextView queren = findViewById(R.id.queding1);
            // Cleared so an image uploaded for an earlier dialog is not attached to this one.
            imgurl = "";

            biaoti.setText(item3[position]);
            biaoti.setMovementMethod(LinkMovementMethod.getInstance());
            xuanzhong.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Below Android 13 the storage read permission guards the picker; from 13 on
                    // it is READ_MEDIA_IMAGES. Without it showDialog explains and asks, with it
                    // the chooser opens directly.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        // Check for storage permission
                        if (ContextCompat.checkSelfPermission(NewTaskActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            showDialog();
                        } else {
                            openImageChooser();
                        }
                    } else {
                        //判断是否已经赋予权限
                        if (ContextCompat.checkSelfPermission(NewTaskActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            showDialog();
                        } else {
                            openImageChooser();
                        }
                    }


                }
            });
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 1) {
                        // The description is compared to an empty string as typed, so a box
                        // holding only spaces passes.
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                        } else if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传图片");
                        } else {
                            BuzhouBean bean = new BuzhouBean();
                            // The type is itemc at this popup position, as for the text steps.
                            bean.setType(itemc[position]);
                            bean.setLabel(name1.getText().toString());
                            bean.setSort((buzhou.size() + 1) + "");
                            bean.setRes(imgurl);
                            buzhou.add(bean);


                            GridLayoutManager layoutManager = new GridLayoutManager(NewTaskActivity.this, 1);
                            listview.setLayoutManager(layoutManager);
                            MyAdapter adapter = new NewTaskActivity.MyAdapter();
                            listview.setAdapter(adapter);
                            dismiss();
                        }
                    } else if (position == 2) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                        } else if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传二维码");
                        } else {
                            BuzhouBean bean = new BuzhouBean();
                            bean.setType(itemc[position]);
                            bean.setLabel(name1.getText().toString());
                            bean.setSort((buzhou.size() + 1) + "");
                            bean.setRes(imgurl);
                            buzhou.add(bean);
                            GridLayoutManager layoutManager = new GridLayoutManager(NewTaskActivity.this, 1);
                            listview.setLayoutManager(layoutManager);
                            MyAdapter adapter = new NewTaskActivity.MyAdapter();
                            listview.setAdapter(adapter);
                            dismiss();
                        }

                    } else if (position == 4) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                        } else if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传收集截图");
                        } else {
                            BuzhouBean bean = new BuzhouBean();
                            bean.setType(itemc[position]);
                            bean.setLabel(name1.getText().toString());
                            bean.setSort((buzhou.size() + 1) + "");
                            bean.setRes(imgurl);
                            buzhou.add(bean);
                            GridLayoutManager layoutManager = new GridLayoutManager(NewTaskActivity.this, 1);
                            listview.setLayoutManager(layoutManager);
                            MyAdapter adapter = new NewTaskActivity.MyAdapter();
                            listview.setAdapter(adapter);
                            dismiss();
                        }

                    }


                }
            });
        }
    }


    /**
     * Shown when the storage or media permission was refused: the message names the permission
     * used at this SDK level, and confirming closes the dialog and opens this app's settings page.
     */
    public class CustomDialog2 extends Dialog {
        public CustomDialog2(@NonNull Context context, int themeResId) {
            super(context, themeResId);
            // 设置布局
            setContentView(R.layout.dialog_hint1);
            TextView dialog_text = findViewById(R.id.msg);
            TextView cancel = findViewById(R.id.quxiao);
            TextView ok = findViewById(R.id.queding1);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                dialog_text.setText("请前往权限管理开启存储权限");
            } else {
                dialog_text.setText("请前往权限管理开启照片和视频权限并选择始终全部允许");
            }
            cancel.setOnClickListener(new View.OnClickListener() {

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
     * Dialog for editing an existing image step at list index position, reusing the add layout. It
     * seeds the shared name1, img and imgurl with the step's label and current image, so a new
     * pick and upload replaces imgurl. Types "2", "3" and "5" each need a description and an
     * image, and a valid confirm writes the label and imgurl back into the step in place and
     * rebuilds the list.
     */
    public class CustomDialog4 extends Dialog {
        public CustomDialog4(@NonNull Context context, int themeResId, int position, String stepLabel, String stepRes) {
            super(context, themeResId);
            // 设置布局
            setContentView(R.layout.dialog_bubian1);
            TextView biaoti = findViewById(R.id.title);
            name1 = findViewById(R.id.name);
            TextView describe = findViewById(R.id.content);
            img = findViewById(R.id.img);
            TextView quxiao = findViewById(R.id.quxiao);

            TextView queren = findViewById(R.id.queding1);

            Log.e("sssssssssss", Integer.parseInt(buzhou.get(position).getType()) + "");
            // Type ids map to item3 by subtracting one, e.g. type "5" shows item3[4]; this relies
            // on each type id being its popup position plus one.
            biaoti.setText(item3[Integer.parseInt(buzhou.get(position).getType()) - 1]);
            name1.setText(stepLabel);
            // Starts as the current image, so confirming without a new upload keeps it.
            imgurl = stepRes;
            Glide.with(NewTaskActivity.this).load(imgurl).into(img);
            img.setVisibility(View.VISIBLE);
            biaoti.setMovementMethod(LinkMovementMethod.getInstance());
            describe.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        // Check for storage permission
                        if (ContextCompat.checkSelfPermission(NewTaskActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            showDialog();
                        } else {
                            openImageChooser();
                        }
                    } else {
                        //判断是否已经赋予权限
                        if (ContextCompat.checkSelfPermission(NewTaskActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                            showDialog();
                        } else {
                            openImageChooser();
                        }
                    }


                }
            });
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each image type returns early on a missing field, so the writes below only
                    // run with both fields filled.
                    if (buzhou.get(position).getType().equals("2")) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传图片");
                            return;
                        }
                    } else if (buzhou.get(position).getType().equals("3")) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传二维码");
                            return;
                        }

                    } else if (buzhou.get(position).getType().equals("5")) {
                        if (name1.getText().toString().equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (imgurl.equals("")) {
                            ToastUtil.makeText(getApplicationContext(), "请上传收集截图");
                            return;
                        }

                    }
                    // Reached only when the fields checked above are filled.
                    buzhou.get(position).setLabel(name1.getText().toString());
                    buzhou.get(position).setRes(imgurl);

                    GridLayoutManager layoutManager = new GridLayoutManager(NewTaskActivity.this, 1);
                    listview.setLayoutManager(layoutManager);
                    NewTaskActivity.MyAdapter adapter = new NewTaskActivity.MyAdapter();
                    listview.setAdapter(adapter);
                    dismiss();
                }

            });
        }
    }

    /**
     * Dialog for editing a text step in place: the title comes from item3[type - 1], and the
     * content box is filled for types "1" and "4" and hidden for "6". Confirm applies the same
     * checks as adding, then overwrites the step's label and res and rebuilds the list; its sort
     * and type stay as they were.
     */
    public class CustomDialog3 extends Dialog {
        public CustomDialog3(@NonNull Context context, int themeResId, int position, String stepLabel, String stepRes) {
            super(context, themeResId);
            // 设置布局
            setContentView(R.layout.dialog_bubian4);
            TextView biaoti = findViewById(R.id.title);
            EditText name = findViewById(R.id.name);
            EditText describe = findViewById(R.id.content);
            TextView close = findViewById(R.id.quxiao);
            TextView commit = findViewById(R.id.queding1);

            Log.e("ssssssssss", Integer.parseInt(buzhou.get(position).getType()) + "");
            biaoti.setText(item3[Integer.parseInt(buzhou.get(position).getType()) - 1]);

            if (buzhou.get(position).getType().equals("1")) {
                describe.setHint("请填写网址");
                describe.setText(stepRes);

            } else if (buzhou.get(position).getType().equals("4")) {
                describe.setHint("如:邀请码 钱包地址之类");
                describe.setText(stepRes);

            } else if (buzhou.get(position).getType().equals("6")) {
                describe.setVisibility(View.GONE);
            }
            // The description box always starts with the current label.
            name.setText(stepLabel);


            biaoti.setMovementMethod(LinkMovementMethod.getInstance());
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Validation returns early per type, and a type not listed here falls straight
                    // through to the save.
                    if (buzhou.get(position).getType().equals("1")) {
                        if (RequestParams.isTextEqual(name, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (RequestParams.isTextEqual(describe, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写网址");
                            return;
                        }
                    } else if (buzhou.get(position).getType().equals("4")) {
                        if (RequestParams.isTextEqual(name, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                        if (RequestParams.isTextEqual(describe, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写数据内容");
                            return;
                        }
                    } else if (buzhou.get(position).getType().equals("6")) {
                        if (RequestParams.isTextEqual(name, "")) {
                            ToastUtil.makeText(getApplicationContext(), "请填写步骤说明");
                            return;
                        }
                    }
                    buzhou.get(position).setLabel(name.getText().toString());
                    buzhou.get(position).setRes(describe.getText().toString());

                    GridLayoutManager layoutManager = new GridLayoutManager(NewTaskActivity.this, 1);
                    listview.setLayoutManager(layoutManager);
                    NewTaskActivity.MyAdapter adapter = new NewTaskActivity.MyAdapter();
                    listview.setAdapter(adapter);
                    dismiss();

                }
            });
        }
    }


    /**
     * Explains the image permission and, on agreement, requests the permission for this SDK level
     * under REQUEST_CODE_READ_STORAGE, or opens the picker if it was granted in the meantime.
     * Refusing only closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("需要存储权限");
        builder.setMessage("该功能需要存储权限，用户上传图片或二维码等场景。");
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Below Android 13, read and write storage are requested together, and
                // onRequestPermissionsResult looks only at the first result.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    // Check for storage permission
                    if (ContextCompat.checkSelfPermission(NewTaskActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission is not granted, request it
                        ActivityCompat.requestPermissions(
                                NewTaskActivity.this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                REQUEST_CODE_READ_STORAGE
                        );
                    } else {
                        // Permission is already granted, proceed with image selection
                        openImageChooser();
                    }
                } else {
                    //判断是否已经赋予权限
                    if (ContextCompat.checkSelfPermission(NewTaskActivity.this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        // On Android 13 and later only READ_MEDIA_IMAGES is requested.
                        ActivityCompat.requestPermissions(
                                NewTaskActivity.this,
                                new String[]{
                                        Manifest.permission.READ_MEDIA_IMAGES
                                },
                                REQUEST_CODE_READ_STORAGE
                        );
                    } else {
                        openImageChooser();
                    }
                }

            }
        });
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Opens the system details page for this app's package, where permissions can be changed by
     * hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Dialog button adapter: closes the dialog, then opens the settings page.
     */
    void openAppSettingsAndDismiss(DialogInterface dialog, int which) {
        dialog.dismiss();
        openAppSettings();
    }

    /**
     * Uploads the saved image on a new thread and parses the string UploadUtil returns. A 200 code
     * sets imgurl to the returned "path" and shows it in img on the UI thread; other codes, IO
     * failures and bad JSON only hide the loading dialog and leave imgurl as it was.
     */
    public void upload(File file) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = UploadUtil.getInstance().upload("https://api.example/api/Upload/upload", file);
                    Log.e("ssssssssssaaaaas", response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.getInt("code") == 200) {
                        hideLoadingDialog();
                        // This is the value the open image dialog attaches when it is confirmed.
                        imgurl = obj.getString("path");
                        Log.e("ssssssssssssssssss", imgurl);
                        // Views may only be touched from the UI thread, so the preview update is
                        // posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(NewTaskActivity.this).load(imgurl).into(img);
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
     * Grid of class tiles built from list. Tapping a tile stores its id in class_id, resets every
     * flag in items and marks that position, then rebinds all tiles so only the tapped one shows
     * d2.
     */
    public class MyAdapter1 extends RecyclerView.Adapter<MyAdapter1.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name;
            LinearLayout rv;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);

                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                rv = itemView.findViewById(R.id.rv);

            }
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.name.setText(list.get(position).getLabel());
            if (items[position].equals("1")) {
                holder.img.setBackgroundResource(R.mipmap.d2);
            } else {
                holder.img.setBackgroundResource(R.mipmap.d1);
            }
            holder.rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time; notifyDataSetChanged rebinds every tile,
                    // so the captured values stay current.
                    class_id = list.get(position).getId();

                    // A fresh array clears the previous mark before the new one is set.
                    items = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",};
                    items[position] = "1";
                    MyAdapter1.this.notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The tile count follows list, which a successful config reply replaces.
            return list.size();
        }
    }

    /**
     * List of the steps in buzhou. Each row shows its number, label and the one content area for
     * its type ("1" to "6"), with image types loaded by Glide and zoomable on tap. The row buttons
     * open the edit dialog, delete the step, or move it up or down, changing buzhou directly and
     * rebinding every row.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout rv;
            TextView xuhao;
            TextView title;
            /**
             * Six content areas, one per step type; binding shows one and hides the rest.
             */
            LinearLayout type1, type2, type3, type4, type5, type6;
            ImageView image2, image3, image5;
            TextView text4, up, down, delete, update;

            public MyViewHolder(@NonNull View itemView) {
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

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buzhou, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // 按步骤类型显示对应的内容区域
            if (buzhou.get(position).getType().equals("1")) {
                // Types "1" and "6" only toggle visibility; their res is not put into a view here.
                holder.type1.setVisibility(View.VISIBLE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);

            } else if (buzhou.get(position).getType().equals("2")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.VISIBLE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);

                // Types "2", "3" and "5" load res, the uploaded image path, and open it full
                // screen on tap.
                Glide.with(NewTaskActivity.this).load(buzhou.get(position).getRes()).into(holder.image2);
                holder.image2.setOnClickListener(v -> showZoomedImageAt(position, v));
            } else if (buzhou.get(position).getType().equals("3")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.VISIBLE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);

                Glide.with(NewTaskActivity.this).load(buzhou.get(position).getRes()).into(holder.image3);
                holder.image3.setOnClickListener(v -> showZoomedImageAt(position, v));
            } else if (buzhou.get(position).getType().equals("4")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.VISIBLE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);

                // Type "4" shows res as text.
                holder.text4.setText(buzhou.get(position).getRes());
            } else if (buzhou.get(position).getType().equals("5")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.VISIBLE);
                holder.type6.setVisibility(View.GONE);

                Glide.with(NewTaskActivity.this).load(buzhou.get(position).getRes()).into(holder.image5);
                holder.image5.setOnClickListener(v -> showZoomedImageAt(position, v));
            } else if (buzhou.get(position).getType().equals("6")) {
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.VISIBLE);
            }
            // The shown number is the list position plus one, not the stored sort value.
            holder.xuhao.setText((position + 1) + "");
            holder.title.setText(buzhou.get(position).getLabel());
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text types "1", "4" and "6" open CustomDialog3 and image types "2", "3" and
                    // "5" open CustomDialog4, each seeded with the step's current label and res.
                    if (buzhou.get(position).getType().equals("1") || buzhou.get(position).getType().equals("4") || buzhou.get(position).getType().equals("6")) {
                        Log.e("sssssssssssssss", buzhou.get(position).getType() + "--" + position + "--" + buzhou.get(position).getLabel() + "--" + buzhou.get(position).getRes());
                        new NewTaskActivity.CustomDialog3(NewTaskActivity.this, R.style.ActionSheetDialogStyle, position, buzhou.get(position).getLabel(), buzhou.get(position).getRes()).show();
                    } else if (buzhou.get(position).getType().equals("2") || buzhou.get(position).getType().equals("3") || buzhou.get(position).getType().equals("5")) {
                        new NewTaskActivity.CustomDialog4(NewTaskActivity.this, R.style.ActionSheetDialogStyle, position, buzhou.get(position).getLabel(), buzhou.get(position).getRes()).show();
                    }
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by the position captured at bind; notifyDataSetChanged then rebinds
                    // every row with its new position.
                    buzhou.remove(position);
                    MyAdapter.this.notifyDataSetChanged();
                }
            });


            holder.up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps with the step above and keeps the sort values in line. Example with
                    // sorts 1, 2, 3: moving up index 2 gives the moved step sort 2 at index 1, and
                    // the step pushed to index 2 goes from 2 to 3, so the order reads 1, 2, 3
                    // again.
                    if (position > 0) {
                        BuzhouBean bean = buzhou.get(position);
                        bean.setSort((Integer.parseInt(bean.getSort()) - 1) + "");
                        buzhou.remove(position);
                        buzhou.add(position - 1, bean);

                        // 被交换的相邻步骤现在位于 position
                        buzhou.get(position).setSort((Integer.parseInt(buzhou.get(position).getSort()) + 1) + "");
                        MyAdapter.this.notifyDataSetChanged();
                    } else {
                        ToastUtil.makeText(getApplicationContext(), "第一个步骤不能上移哦");
                    }
                }
            });
            holder.down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Mirror of moving up. Example with sorts 1, 2, 3: moving down index 0 gives
                    // it sort 2 at index 1, and the step now at index 0 drops from 2 to 1. The
                    // last step gets a toast instead.
                    if (position < buzhou.size() - 1) {
                        BuzhouBean bean = buzhou.get(position);
                        bean.setSort((Integer.parseInt(bean.getSort()) + 1) + "");
                        buzhou.remove(position);
                        buzhou.add(position + 1, bean);

                        // 被交换的相邻步骤现在位于 position
                        buzhou.get(position).setSort((Integer.parseInt(buzhou.get(position).getSort()) - 1) + "");
                        MyAdapter.this.notifyDataSetChanged();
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
         * Zooms the step's res; the clicked view is not needed.
         */
        void showZoomedImageAt(int position, View view) {
            // 显示该步骤的放大图片
            showZoomedImage(buzhou.get(position).getRes());
        }
    }


    /**
     * Writes the bitmap as JPEG at quality 30 into sdcard/Pictures, creating that folder if it is
     * missing, under a name built from the current time in milliseconds. The file object is
     * returned even when writing fails, and upload then gets whatever was written.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        // 创建一个File对象，指定目录和文件名
        File directory = new File("sdcard/Pictures");
        if (!directory.exists()) {
            // Only the last folder level is created.
            directory.mkdir();
        }

        File file = new File("sdcard/Pictures/" + System.currentTimeMillis() + ".png");

        try {
            // 创建一个文件输出流
            FileOutputStream outputStream = new FileOutputStream(file);

            // 将Bitmap对象写入文件输出流
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream); // 这里使用JPEG格式

            // 关闭文件输出流
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 返回保存后的文件对象
        return file;
    }


    /**
     * Steps in display order: appended by the add dialogs, edited in place by the edit dialogs,
     * reordered and removed by MyAdapter, and sent as "res" by fbJob; publish needs at least one
     * step of type "5".
     */
    private List<BuzhouBean> buzhou = new ArrayList<>();

    /**
     * Shows the image full screen in a plain dialog; tapping the image closes it.
     */
    private void showZoomedImage(String imageUrl) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_zoomed_image);

        ImageView zoomedImageView = dialog.findViewById(R.id.zoomed_image);
        Glide.with(this).load(imageUrl).into(zoomedImageView);

        zoomedImageView.setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.show();
    }
}
