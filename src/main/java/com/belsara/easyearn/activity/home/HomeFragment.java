/*
 * Builds the home screen: a row of shortcut tiles that open other activities, a two-column grid
 * filled by zdList, a paged list filled by tjList, a badge count filled by dcl and a notice line
 * filled by getSystemMessages. onFragmentResume runs whenever the fragment resumes or is shown
 * again; it opens a loading dialog and queues all four POST requests on the shared Volley queue.
 * The Volley callbacks write into the shared fields list, list1 and count, and the two inner
 * adapters read those fields directly. Paging of the lower list depends on current and count, and
 * pull-to-refresh or a resume resets current to 1 and empties list1 before page 1 is fetched
 * again.
 */
package com.belsara.easyearn.activity.home;

import params.RequestParams;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.bean.GuangGaoBean;
import com.belsara.easyearn.activity.home.bean.ZhiDingBean;
import com.belsara.easyearn.activity.my.YaoQingActivity;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

/**
 * Serves as the click listener for its own shortcut tiles, through the switch in onClick, and as a
 * LocationListener whose fixes land in latitude and longitude.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, LocationListener {
    private RecyclerView recycler;

    /**
     * Rows for the grid bound by MyAdapter1; zdList swaps in a whole new list object on every
     * successful response, and the adapter reads this field each time it binds.
     */
    private List<GuangGaoBean> list = new ArrayList<>();
    private ImageView sousuo;
    private ImageView add;
    private LinearLayout lv1;
    private LinearLayout lv2;
    private LinearLayout lv3;
    private LinearLayout lv4;
    private LinearLayout lv5;
    private ImageView imggong;
    /**
     * Rows for the ListView. Pages from tjList are appended here. The object is only cleared or
     * added to, never reassigned, because MyAdapter2 keeps this same reference for its row count.
     */
    private List<ZhiDingBean> list1 = new ArrayList<>();
    private ListView listview;
    private TextView gonggao;
    private boolean isLoading = false;
    private int currentPage = 1;

    private ProgressDialog mProgressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LocationManager locationManager;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private RelativeLayout more;
    private ImageView daichuli;

    private RelativeLayout status;
    private TextView xuhao;
    private  MyAdapter2 adapter;
    private ActivityResultLauncher<String[]> requestPermissionLauncher;
    /**
     * current is the 1-based page last requested from tjList, and count is the server's total row
     * count from the latest tjList response; the scroll listener compares current*20 with count to
     * decide whether another page exists.
     */
    int current=1;
    int count=0;
    /**
     * Request code passed with the notification permission request and checked in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_home_fragment, container, false);
        sousuo=view.findViewById(R.id.sousuo);
        add=view.findViewById(R.id.add);
        recycler=view.findViewById(R.id.recycler);
        lv1=view.findViewById(R.id.lv1);
        lv2=view.findViewById(R.id.lv2);
        lv3=view.findViewById(R.id.lv3);
        lv4=view.findViewById(R.id.lv4);
        lv5=view.findViewById(R.id.lv5);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        imggong=view.findViewById(R.id.imggong);
        gonggao=view.findViewById(R.id.gonggao);
        more=view.findViewById(R.id.more);
        listview=view.findViewById(R.id.listview);
        daichuli=view.findViewById(R.id.daichuli);
        status=view.findViewById(R.id.status);
        xuhao=view.findViewById(R.id.xuhao);
        sousuo.setOnClickListener(this);
        lv1.setOnClickListener(this);
        lv2.setOnClickListener(this);
        lv3.setOnClickListener(this);
        lv4.setOnClickListener(this);
        lv5.setOnClickListener(this);
        more.setOnClickListener(this);
        daichuli.setOnClickListener(this);
        // The adapter gets list1 itself, not a copy, so appending to list1 and calling
        // notifyDataSetChanged is all a new page needs.
        adapter=new MyAdapter2(list1);
        listview.setAdapter(adapter);



        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), NewTaskActivity.class);
                startActivity(intent);
            }
        });
        // Pull-to-refresh resets paging to page 1, empties both lists and redraws the now-empty
        // ListView before it asks again for the grid and the first page of the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // 在SwipeRefreshLayout下拉刷新时执行这个方法
            // 我们在这个方法中获取最新消息并显示在RecyclerView中
            @Override
            public void onRefresh() {
                currentPage=1;
                current=1;
                list.clear();
                list1.clear();
                adapter.notifyDataSetChanged();
                // 在RecyclerView中显示最新消息
                zdList();
                tjList();
                // The spinner is stopped as soon as the requests are queued, not when they answer,
                // so the rows can still arrive after it has gone.
                swipeRefreshLayout.setRefreshing(false);

            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Pull-to-refresh is enabled only while the first row is at the top. A downward drag
            // in the middle of the list then scrolls the list and does not start a refresh.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 根据当前可见的第一项索引来启用或禁用下拉刷新
                swipeRefreshLayout.setEnabled(firstVisibleItem == 0);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is loaded only once scrolling has stopped with the last row in
                // view, so one fling fires at most one tjList call.
                if (view.getLastVisiblePosition() == view.getCount() - 1 &&
                        scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Log.e("ssssssssss",current+"");
                    // Each page holds 20 rows, matching the size sent by tjList. With count 45:
                    // page 1 gives 20 < 45, so page 2 is fetched; then 40 < 45 fetches page 3;
                    // then 60 < 45 fails and the end-of-list toast is shown.
                    if (current*20<count){
                        current=current+1;
                        tjList();
                    }else {

                        ToastUtil.makeText(getContext(),"已经到最底了");
                    }

                }
            }
        });

        // Runs every time the view is created, so while notifications stay off the user is
        // prompted or sent to settings again on each creation.
        checkAndRequestNotificationPermission();


        return view;
    }
@Override
public CreationExtras getDefaultViewModelCreationExtras() {
    // ViewModel factories reached through this fragment's default provider get an empty set of
    // creation extras, with no application or saved-state entries.
    return CreationExtras.Empty.INSTANCE;
}
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

private void checkAndRequestNotificationPermission() {
    // Only acts when the system reports notifications as disabled for the app; when they are
    // enabled the method does nothing.
    NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    boolean isNotificationEnabled = manager.areNotificationsEnabled();

    if (!isNotificationEnabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // Android 13+
            // From Android 13 notifications need the POST_NOTIFICATIONS runtime permission, so the
            // request is made only while it is not granted. The host activity is the one that
            // shows the request.
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
            }
        } else {
            // Android 12及以下版本打开通知设置页面
            Intent intent = new Intent();
            // Older releases have no runtime notification permission, so the app's notification
            // settings screen is opened instead; EXTRA_APP_PACKAGE tells that screen which app to
            // show.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getActivity().getPackageName());
            startActivity(intent);
        }
    }
    // 如果通知已启用，则不需要请求权限或弹窗

}

    private void checkAndRequestLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // 权限已授予，获取位置信息
            Log.d("ssssssssss", "定位的provider:gps");
            try {
                Location location = locationManager.getLastKnownLocation("gps");
                Log.d("sssssssssss", "location-" + location);
                if (location != null) {
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    Log.d("sssssssssss", "getLastKnownLocation:" + longitude + "-" + latitude);
                    Log.d("sssssssssss", "getLastKnownLocation:" + longitude + "-" + latitude);
                    Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                    try {
                        List<Address> addressList = geocoder.getFromLocation(
                                location.getLatitude(), location.getLongitude(), 1);
                        if (addressList != null && addressList.size() > 0) {
                            Address address = addressList.get(0);
                            String cityName = address.getLocality();
                            Log.e("sssssss",cityName);
                        }
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }

                locationManager.requestLocationUpdates("gps", 0, 0, this);
            } catch (SecurityException e) {
                // 记录权限异常
                Log.e("LocationError", "获取位置信息时发生权限异常", e);
            }
        } else {
            // 权限未授予，显示权限说明对话框
            showPermissionExplanationDialog();
        }
    }

    /**
     * 显示权限说明对话框，并在用户同意后请求权限
     */
    private void showPermissionExplanationDialog() {
        // Positive button: the dialog closes and the location permissions are asked for through
        // requestPermissionLauncher. Negative button: it moves on to showPermissionDeniedDialog.
        // Both buttons dismiss the dialog first, so at most one of the two dialogs is open at a
        // time.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("需要定位权限")
                .setMessage("我们需要访问您的位置信息，以便为您提供附近的服务。")
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 用户同意后再次请求权限
                        requestPermissionLauncher.launch(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 用户拒绝，可以提供跳转到设置页面的入口
                        showPermissionDeniedDialog();
                    }
                })
                .show();
    }

    /**
     * 当用户拒绝权限时，显示解释对话框并提供跳转至设置的入口
     */
    private void showPermissionDeniedDialog() {
        // Second step after the explanation is turned down. Its positive button leads to the
        // system settings page, and its negative button has no listener, so it only closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("权限被拒绝")
                .setMessage("您拒绝了定位权限，部分功能可能无法使用。")
                .setPositiveButton("去设置", (dialog, which) -> {
                    dialog.dismiss();
                    openAppSettings();
                })
                .setNegativeButton("取消", null)
                .show();
    }
    void openAppSettings() {
        // A package-scheme URI built from this app's package name makes the details screen open
        // for this app in particular.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }


    @Override
    public void onLocationChanged(Location location) {
        // 获取位置包含的经度和纬度信息
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        Log.e("ssssssss", latitude + "-" + longitude);

        // 获取到定位信息后移除定位，防止持续耗电
        if (locationManager!= null) {
            locationManager.removeUpdates(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Each case starts an activity and then breaks. Ids not listed here fall to the default
        // case and do nothing.
        switch (v.getId()){
            case R.id.sousuo:
                Intent sousuo=new Intent(getActivity(), SearchActivity.class);
                startActivity(sousuo);
                break;
            case R.id.lv1:
                Intent lv1=new Intent(getActivity(), ProjectListActivity.class);
                // lv1, lv2 and lv3 open the same project list with flag "1", "2" and "3", and the
                // more button opens it with "0"; the flag is passed as a string extra.
                lv1.putExtra("flag","1");
                startActivity(lv1);
                break;
            case R.id.lv2:
                Intent lv2=new Intent(getActivity(), ProjectListActivity.class);
                lv2.putExtra("flag","2");
                startActivity(lv2);
                break;
            case R.id.lv3:
                Intent lv3=new Intent(getActivity(), ProjectListActivity.class);
                lv3.putExtra("flag","3");
                startActivity(lv3);
                break;
            case R.id.lv4:
                Intent lv4=new Intent(getActivity(), YaoQingActivity.class);
                startActivity(lv4);
                break;
            case R.id.lv5:
                Intent lv5=new Intent(getActivity(), DayActivity.class);
                startActivity(lv5);
                break;
            case R.id.more:
                Intent more=new Intent(getActivity(), ProjectListActivity.class);
                more.putExtra("flag","0");
                startActivity(more);
                break;
            case R.id.daichuli:
                Intent daichuli=new Intent(getActivity(), DaiChuLIActivity.class);
                startActivity(daichuli);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A normal resume reloads all data. Showing the fragment after it was hidden is handled
        // separately in onHiddenChanged, because show and hide do not call onResume.
        onFragmentResume();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again after a hide, it reloads just as it does on
        // resume. When it is hidden, it calls onFragmentPause, which is empty.
        if (!hidden) {

            onFragmentResume();
        } else {
            // Fragment 即将隐藏时的操作
            onFragmentPause();
        }
    }


    private void onFragmentResume() {
        // Skips the whole reload when the fragment is not attached, because the dialog and the
        // request callbacks need a context.
        if (getActivity()!=null){
            // One dialog covers all four requests. zdList, tjList and getSystemMessages dismiss it
            // in every callback, while dcl never does, so it closes as soon as the first of those
            // three answers.
            showLoadingDialog("加载中...");
            dcl();
            zdList();

            // current and list1 are reset before tjList is queued. Otherwise each resume would
            // append page 1 again after the rows already shown.
            current=1;
            list1.clear();
            adapter.notifyDataSetChanged();
            tjList();
            getSystemMessages();
        }

    }

    private void onFragmentPause() {
        // Fragment 暂停时的操作
    }


    public void getSystemMessages(){
        Log.d("ssssssssss", "https://api.example/api/Apicurl/getSystemMessages");
        RequestQueue queue = App.getRequestQueue();//创建请求队列
        //发送post请求，第一个请求参数是Request.Method.Post，这是请求方式，第二个是网址。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/Apicurl/getSystemMessages",
                new Response.Listener<String>() {    //请求成功时候的回调方法
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            // The body is expected to carry a numeric code, with 200 meaning
                            // success. A body that is not JSON, or that lacks code, throws
                            // JSONException, which the catch handles by closing the dialog.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                if (jsonObject.getJSONArray("data")!=null && jsonObject.getJSONArray("data").length() > 0){
                                    JSONObject jsonObject1 = jsonObject.getJSONArray("data").getJSONObject(0);
                                    // Only the first notice in data is shown. Its paragraph tags
                                    // are stripped by plain text replacement, so "<p>Hi</p>"
                                    // becomes "Hi", while any other tags are left as they are.
                                    gonggao.setText(jsonObject1.getString("content").replace("<p>","").replace("</p>",""));
                                    gonggao.setSelected(true);
                                }

                                hideLoadingDialog();
                            } else {
                                // 处理非200的响应码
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
                // A network or HTTP failure leaves the notice text unchanged and only closes the
                // loading dialog.
                Log.e("Response", error.getMessage(), error);
                hideLoadingDialog();
            }
        }) {
            //设置post请求的参数
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                // This request sends the session id from App as token directly, while dcl and
                // zdList build their token parameter through RequestParams.addToken.
                map.put("token", App.getContext().getSessionid());
                Log.e("ssssssssss",map.keySet().toString());
                return map;
            }
        };


        queue.add(stringRequest);//添加请求任务到请求队列中
    }
    public void showLoadingDialog(String message) {
        // The dialog is created once and reused, and later calls only change its message. Repeated
        // resumes therefore show the same dialog rather than stacking new ones.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        mProgressDialog.setMessage(message);
        // Back or an outside tap can close the dialog before the requests finish; the callbacks
        // still run and call dismiss on it.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }


    public void hideLoadingDialog() {
        // hideLoadingDialog can be called before any dialog exists, for example when a callback
        // arrives after a refresh that did not show one, so a null dialog is simply skipped.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
    public void dcl(){
        Log.d("ssssssssss", "https://api.example/api/Apicurl/dcl");
        RequestQueue queue = App.getRequestQueue();//创建请求队列
        //发送post请求，第一个请求参数是Request.Method.Post，这是请求方式，第二个是网址。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/Apicurl/dcl",
                new Response.Listener<String>() {    //请求成功时候的回调方法
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                // data.all is read as a string. "0" hides the status badge, and
                                // any other value, for example "3", shows the badge with that text
                                // in xuhao. A non-200 code leaves the badge as it was.
                                if(jsonObject.getJSONObject("data").getString("all").equals("0")){
                                    status.setVisibility(View.GONE);
                                }else {
                                    status.setVisibility(View.VISIBLE);
                                    xuhao.setText(jsonObject.getJSONObject("data").getString("all"));
                                }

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
            //设置post请求的参数
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

                // The token parameter is filled in by RequestParams.addToken under the key
                // "token".
                RequestParams.addToken("token", map);
                return map;
            }
        };


        queue.add(stringRequest);//添加请求任务到请求队列中
    }
    public void zdList(){
        Log.d("ssssssssss", "https://api.example/api/Apijob/zdList");
        RequestQueue queue = App.getRequestQueue();//创建请求队列
        //发送post请求，第一个请求参数是Request.Method.Post，这是请求方式，第二个是网址。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/Apijob/zdList",
                new Response.Listener<String>() {    //请求成功时候的回调方法
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {
                                // On success data is expected to be an array. It is serialised
                                // back to a string so that JsonParser can map each element to a
                                // GuangGaoBean.
                                String data = jsonObject.getJSONArray("data").toString();

                                // 处理data数据
                                List<GuangGaoBean> projects =    JsonParser.parseList(GuangGaoBean.class, data);
                                // The field is pointed at the freshly parsed list instead of
                                // copying into it, so the grid's earlier contents are discarded
                                // completely.
                                list=projects;
                                Log.d("ssssssssss", list.size() + "");
                                    // A new adapter and a new 2-column GridLayoutManager are
                                    // attached on every successful response. The new adapter reads
                                    // the replaced list field, so no notify call is needed.
                                    MyAdapter1 adapter2=new MyAdapter1();

                                    list=projects;

                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                recycler.setLayoutManager(gridLayoutManager);

                                recycler.setAdapter(adapter2);

                                hideLoadingDialog();
                            } else {

                                // On a non-200 code the server's msg text is shown as a toast, and
                                // the grid keeps its previous contents.
                                ToastUtil.makeText(getActivity(), jsonObject.getString("msg"));

                                hideLoadingDialog();

                                // 处理非200的响应码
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
            //设置post请求的参数
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();

              RequestParams.addToken("token", map);
                return map;
            }
        };


        queue.add(stringRequest);//添加请求任务到请求队列中
    }
    public void tjList(){
        Log.d("ssssssssss", "https://api.example/api/Apijob/tjList");
        RequestQueue queue = App.getRequestQueue();//创建请求队列
        //发送post请求，第一个请求参数是Request.Method.Post，这是请求方式，第二个是网址。
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/api/Apijob/tjList",
                new Response.Listener<String>() {    //请求成功时候的回调方法
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("code") == 200) {


                                // Paged results are nested: data.data holds the rows of this page,
                                // and data.total holds the total row count across all pages.
                                String data = jsonObject.getJSONObject("data").getJSONArray("data").toString();

                                // 处理data数据
                                List<ZhiDingBean> projects = JsonParser.parseList(ZhiDingBean.class, data);
                                // Rows are appended, not replaced. Resetting to page 1 therefore
                                // depends on the caller clearing list1 first, as onRefresh and
                                // onFragmentResume both do.
                                list1.addAll(projects);
                                // count is overwritten on every page, so the scroll listener
                                // always compares against the latest total from the server.
                                count=jsonObject.getJSONObject("data").getInt("total");
                                adapter.notifyDataSetChanged();
                                hideLoadingDialog();
                            } else {
                                ToastUtil.makeText(getActivity(), jsonObject.getString("msg"));
                                hideLoadingDialog();

                                // 处理非200的响应码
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
            //设置post请求的参数
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", App.getContext().getSessionid());
                // current is read when Volley builds the request body, so it carries the page
                // value current holds at that moment, as set by the scroll listener or by the
                // reset to 1.
                map.put("page", current+"");
                // The page size sent here must stay equal to the 20 used in the scroll listener's
                // current*20 < count check, or paging would stop early or ask for pages past the
                // end.
                map.put("size","20");
                return map;
            }
        };


        queue.add(stringRequest);//添加请求任务到请求队列中
    }
    /**
     * Grid adapter for the entries in the outer list field. Each entry wraps a job object, and the
     * adapter reads the field at bind time rather than keeping its own copy.
     */
    public class MyAdapter1 extends RecyclerView.Adapter<MyAdapter1.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 创建RecyclerView的条目视图
            View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_zhiding, parent, false);
            return new MyViewHolder(listItemView);
        }

        /**
         * An entry that is null, or that has no job, is bound as a hidden row. Because rows are
         * recycled, a valid entry must set the row back to visible, which the first statement of
         * the branch does.
         */
        @Override
        public void onBindViewHolder(MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // 绑定数据到RecyclerView的条目视图
            if (list.get(position)!=null && list.get(position).getJob()!=null){
                    holder.rv.setVisibility(View.VISIBLE); // the row may have been hidden for an entry without job
                    holder.label.setText(list.get(position).getJob().getLabel());
                    holder.money.setText("¥"+list.get(position).getJob().getMoney());
                    holder.projectName.setText(list.get(position).getJob().getProject_name());
                    holder.className.setText(list.get(position).getJob().getClass_name());

                    // requireActivity throws when the fragment is detached, so the avatar is
                    // loaded only while getActivity is non-null. CircleCrop shows it as a circle.
                    if (getActivity()!=null){
                        Glide.with(HomeFragment.this.requireActivity())
                                .load(list.get(position).getJob().getTx())
                                .transform(new CircleCrop())
                                .into(holder.img);

                    }
                    holder.yi.setText(list.get(position).getJob().getCount()+"人已完成");
                    holder.wei.setText("剩余数:"+list.get(position).getJob().getNum());
                    // The three badges each show only when their flag is exactly "1"; any other
                    // value hides them. Both branches set visibility, so a recycled row never
                    // keeps a stale badge.
                    if (list.get(position).getJob().getIs_bzj().equals("1")){
                        holder.bao.setVisibility(View.VISIBLE);
                    }else {
                        holder.bao.setVisibility(View.GONE);
                    }
                    if (list.get(position).getJob().getIs_zd().equals("1")){
                        holder.ding.setVisibility(View.VISIBLE);
                    }else {
                        holder.ding.setVisibility(View.GONE);
                    }
                    if (list.get(position).getJob().getIs_tj().equals("1")){
                        holder.huo.setVisibility(View.VISIBLE);
                    }else {
                        holder.huo.setVisibility(View.GONE);
                    }
                    holder.rv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), RenWuInfoActivity .class);
                            // The detail screen gets the entry's job_id, read from the wrapper
                            // bean rather than from the nested job, under the extra name "id".
                            intent.putExtra("id",list.get(position).getJob_id());
                            startActivity(intent);
                        }
                    });
            }else {
                // Hiding only the inner rv layout keeps the item in the adapter's count, so
                // positions still line up with indexes in list.
                holder.rv.setVisibility(View.GONE);
            }




        }

        /**
         * Holds the views of one grid cell, looked up once when the cell is created so that
         * binding does not search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            // 初始化条目视图中的控件
            private LinearLayout rv;
            private ImageView img;
            private TextView money;
            private TextView label;
            private TextView className;
            private TextView projectName;
            private ImageView huo;
            private ImageView bao;
            private ImageView ding;
            private TextView yi;
            private TextView wei;
            public MyViewHolder(View view) {

                super(view);
                rv=view.findViewById(R.id.rv);
                img=view.findViewById(R.id.img);
                money=view.findViewById(R.id.money);
                label=view.findViewById(R.id.label);
                className=view.findViewById(R.id.class_name);
                projectName=view.findViewById(R.id.project_name);
                huo=view.findViewById(R.id.huo);
                bao=view.findViewById(R.id.bao);
                ding=view.findViewById(R.id.ding);
                yi=view.findViewById(R.id.yi);
                wei=view.findViewById(R.id.wei);



            }
        }

        /**
         * The count follows whatever list the field holds at that moment, including the
         * replacement list from each zdList response.
         */
        @Override
        public int getItemCount() {
            // 返回列表项的数量
            return list.size();
        }
    }


    /**
     * ListView adapter for the paged recommendation rows. It is created once in onCreateView and
     * is told about changes through notifyDataSetChanged after each append or clear.
     */
    public class MyAdapter2 extends BaseAdapter {
        private List<ZhiDingBean> mList;
        public MyAdapter2(List<ZhiDingBean> list) {
            // mList is the same object as list1, so getCount and getView, which reads list1,
            // always agree on size and order.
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
        public class ViewHolder{
            RelativeLayout rv;
            ImageView img;
            TextView money;
            TextView label;
            TextView className;
            TextView projectName;
            ImageView huo;
            ImageView bao;
            ImageView ding;
            TextView yi;
            TextView wei;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            if (convertView == null) {
                // 如果convertView为空，则填充item布局作为convertView
                viewHolder=new ViewHolder();
                // The row is inflated without a parent, so the layout parameters of the row's root
                // element are not applied; the ListView gives the row its own default parameters.
                convertView = getLayoutInflater().inflate(R.layout.item_tuijian, null);
                viewHolder.rv=convertView.findViewById(R.id.rv);
                viewHolder.img=convertView.findViewById(R.id.img);
                viewHolder.money=convertView.findViewById(R.id.money);
                viewHolder.label=convertView.findViewById(R.id.label);
                viewHolder.className=convertView.findViewById(R.id.class_name);
                viewHolder.projectName=convertView.findViewById(R.id.project_name);
                viewHolder.huo=convertView.findViewById(R.id.huo);
                viewHolder.bao=convertView.findViewById(R.id.bao);
                viewHolder.ding=convertView.findViewById(R.id.ding);
                viewHolder.yi=convertView.findViewById(R.id.yi);
                viewHolder.wei=convertView.findViewById(R.id.wei);
                // The holder is stored in the view's tag, so a recycled convertView reuses its
                // looked-up children instead of calling findViewById again.
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder) convertView.getTag();

            }

            // Every field is written on each call, so a recycled row never shows text left over
            // from an earlier position.
            viewHolder.label.setText(list1.get(position).getLabel());
            viewHolder.money.setText("¥"+list1.get(position).getMoney());
            viewHolder.projectName.setText(list1.get(position).getProject_name());
            viewHolder.className.setText(list1.get(position).getClass_name());
            if (getActivity()!=null){

                Glide.with(HomeFragment.this.requireActivity())
                        .load(list1.get(position).getTx())
                        .transform(new CircleCrop())
                        .into(viewHolder.img);
            }
            viewHolder.yi.setText(list1.get(position).getCount()+"人已完成");
            viewHolder.wei.setText("剩余数:"+list1.get(position).getNum());

            if (list1.get(position).getIs_bzj().equals("1")){
                viewHolder.bao.setVisibility(View.VISIBLE);
            }else {
                viewHolder.bao.setVisibility(View.GONE);
            }
            if (list1.get(position).getIs_zd().equals("1")){
                viewHolder.ding.setVisibility(View.VISIBLE);
            }else {
                viewHolder.ding.setVisibility(View.GONE);
            }
            if (list1.get(position).getIs_tj().equals("1")){
                viewHolder.huo.setVisibility(View.VISIBLE);
            }else {
                viewHolder.huo.setVisibility(View.GONE);
            }
            viewHolder.rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), RenWuInfoActivity.class);
                    // Unlike the grid, which sends job_id, this row sends the bean's own id to the
                    // detail screen under the same "id" extra.
                    intent.putExtra("id",list1.get(position).getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }




}
