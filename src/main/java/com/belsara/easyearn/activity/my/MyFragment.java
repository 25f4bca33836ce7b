/*
 * Builds the account tab: it binds the profile views, sends every click to another screen or a
 * dialog, and reloads data each time the tab becomes visible. A reload, from onResume or from
 * being unhidden, shows a spinner dialog and starts two independent POSTs. The user-info reply
 * fills the name, ID, avatar, money fields and membership icons. The config reply is kept in
 * peiZhiBean for the contact dialog. The spinner is closed by every outcome of the user-info
 * request, but by the config request only on a network error. The last user-info reply also drives
 * the clicks: the withdraw screen gets its money value and the vip row checks the membership flag.
 */
package com.belsara.easyearn.activity.my;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.bean.PeiZhiBean;
import com.belsara.easyearn.activity.my.bean.UserInfoBean;
import com.belsara.easyearn.util.App;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

public class MyFragment extends Fragment implements View.OnClickListener {
    private LinearLayout main;
    private TextView name;
    private TextView nameid;
    private ImageView head;
    private TextView tv1;
    private TextView income;
    private TextView zhangdan;
    private TextView tixian;
    private TextView tv2;
    private RelativeLayout you;
    private TextView income2;
    private TextView mingxi;
    private TextView guize;
    private ImageView vipImage;
    private RelativeLayout vip;
    private ImageView hui;
    private RelativeLayout guang;
    private RelativeLayout xiaoxi;
    private RelativeLayout zixun;
    private RelativeLayout jiedan;
    private RelativeLayout kefu;
    private RelativeLayout wenti;
    private RelativeLayout shezhi;
    /**
     * Starts as an empty bean so the kefu click can test getConfig() for null before any reply; it
     * is replaced only by a successful config response.
     */
    private PeiZhiBean peiZhiBean = new PeiZhiBean();

    /**
     * The getActivity check skips the reload while detached, since the dialog needs a context; the
     * two requests may finish in either order.
     */
    private void onFragmentResume() {
        if (getActivity() != null) {
            showLoadingDialog("正在加载");
            getUserInfo();
            getConfing();
        }
    }

    /**
     * A non-200 code or a parse error leaves the previous peiZhiBean in place, and on success the
     * spinner is left for the user-info reply to close.
     */
    public void getConfing() {
        String urlAdd = "https://api.example/api/Apijob/getConfing";
        Log.d("ssssssssss", urlAdd);
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAdd,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("ssssssssss", s.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getInt("code") == 200) {
                                peiZhiBean = JsonParser.parseObject(PeiZhiBean.class,
                                        jsonObject.getJSONObject("data").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.getMessage(), error);
                hideLoadingDialog();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", App.getContext().getSessionid());
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Returns empty extras in place of the fragment's defaults, so ViewModel factories reached
     * through this fragment receive no default creation extras.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Empty until the first successful user-info reply; the withdraw and vip click handlers read
     * money and is_member from whatever is stored here.
     */
    private UserInfoBean userInfoBean = new UserInfoBean();

    public void getUserInfo() {
        String urlAdd = "https://api.example/api/Qduser/getInfo";
        Log.d("ssssssssss", urlAdd);
        // The request is sent only while the fragment is attached, and the reply checks again
        // because requireActivity throws once the fragment is no longer attached.
        if (isAdded()) {
            RequestQueue requestQueue = App.getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlAdd,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.d("ssssssssss", s.toString());
                            if (!isAdded()) {
                                return; // the screen was left before the reply came
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                if (jsonObject.getInt("code") == 200) {
                                    // The whole bean is replaced, so the click handlers see the
                                    // new money and membership values as soon as this reply is
                                    // parsed.
                                    userInfoBean = JsonParser.parseObject(UserInfoBean.class,
                                            jsonObject.getJSONObject("data").toString());
                                    name.setText(userInfoBean.getNickname());
                                    nameid.setText("ID:" + userInfoBean.getInvitation_code());
                                    Glide.with(requireActivity()).load(userInfoBean.getTx())
                                            .transform(new CircleCrop()).into(head);
                                    income.setText(userInfoBean.getMoney());
                                    income2.setText(userInfoBean.getMoneynum());
                                    // When is_member equals "0", hui is hidden and vipImage is
                                    // shown; any other value swaps them, and vipImage's click
                                    // opens the membership screen.
                                    if (userInfoBean.getIs_member().equals("0")) {
                                        hui.setVisibility(View.GONE);
                                        vipImage.setVisibility(View.VISIBLE);
                                    } else {
                                        hui.setVisibility(View.VISIBLE);
                                        vipImage.setVisibility(View.GONE);
                                    }
                                    hideLoadingDialog();
                                } else {
                                    hideLoadingDialog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideLoadingDialog();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Response", error.getMessage(), error);
                    hideLoadingDialog();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("token", App.getContext().getSessionid());
                    // The push SDK's registration id is sent as device_token along with the
                    // session token.
                    map.put("device_token", PushAgent.getInstance(getContext()).getRegistrationId());
                    return map;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    private void onFragmentPause() {
    }

    /**
     * A single dialog is reused across reloads; it is created lazily with the fragment's context
     * on the first show.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The message is set again on each call, and because the dialog is cancelable, the back key
     * can close it even if neither reply arrives.
     */
    public void showLoadingDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    /**
     * Does nothing if the dialog was never created; extra calls after it is closed just dismiss it
     * again.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The body is empty and does not call super, so this fragment writes nothing into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * All view fields are assigned here, before onResume starts the requests whose replies write
     * into them.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_fragment, container, false);
        main = (LinearLayout) view.findViewById(R.id.main);
        head = (ImageView) view.findViewById(R.id.head);
        hui = (ImageView) view.findViewById(R.id.hui);
        name = (TextView) view.findViewById(R.id.name);
        nameid = (TextView) view.findViewById(R.id.nameid);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        income = (TextView) view.findViewById(R.id.income);
        zhangdan = (TextView) view.findViewById(R.id.zhangdan);
        tixian = (TextView) view.findViewById(R.id.tixian);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        you = (RelativeLayout) view.findViewById(R.id.you);
        income2 = (TextView) view.findViewById(R.id.income2);
        mingxi = (TextView) view.findViewById(R.id.mingxi);
        guize = (TextView) view.findViewById(R.id.guize);
        vipImage = (ImageView) view.findViewById(R.id.vip_image);
        vip = (RelativeLayout) view.findViewById(R.id.vip);
        guang = (RelativeLayout) view.findViewById(R.id.guang);
        xiaoxi = (RelativeLayout) view.findViewById(R.id.xiaoxi);
        zixun = (RelativeLayout) view.findViewById(R.id.zixun);
        jiedan = (RelativeLayout) view.findViewById(R.id.jiedan);
        kefu = (RelativeLayout) view.findViewById(R.id.kefu);
        wenti = (RelativeLayout) view.findViewById(R.id.wenti);
        shezhi = (RelativeLayout) view.findViewById(R.id.shezhi);
        you.setOnClickListener(this);
        vipImage.setOnClickListener(this);
        zhangdan.setOnClickListener(this);
        tixian.setOnClickListener(this);
        mingxi.setOnClickListener(this);
        guize.setOnClickListener(this);
        vip.setOnClickListener(this);
        guang.setOnClickListener(this);
        xiaoxi.setOnClickListener(this);
        zixun.setOnClickListener(this);
        jiedan.setOnClickListener(this);
        kefu.setOnClickListener(this);
        wenti.setOnClickListener(this);
        shezhi.setOnClickListener(this);
        return view;
    }

    /**
     * Each view id opens an activity, except vip, which navigates only for a non-member, and kefu,
     * which shows a dialog.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.you:
                startActivity(new Intent(getActivity(), UpdateMyActivity.class));
                break;
            case R.id.vip_image:
                startActivity(new Intent(getActivity(), VipKaiActivity.class));
                break;
            case R.id.zhangdan:
                startActivity(new Intent(getActivity(), ZhangDanActivity.class));
                break;
            case R.id.tixian:
                intent = new Intent(getActivity(), TiXianActivity.class);
                // Passes the money string from the last user-info reply with type "1"; the history
                // screen under mingxi gets the same type.
                intent.putExtra("money", userInfoBean.getMoney());
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.mingxi:
                intent = new Intent(getActivity(), TiXianInfoActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.guize:
                startActivity(new Intent(getActivity(), TiXianGuiZeActivity.class));
                break;
            case R.id.vip:
                // Calling equals on the literal means a null flag gives false, so the vip row does
                // nothing until the reply reports "0".
                if ("0".equals(userInfoBean.getIs_member()))
                    startActivity(new Intent(getActivity(), VipKaiActivity.class));
                break;
            case R.id.guang:
                startActivity(new Intent(getActivity(), HomeGuangActivity.class));
                break;
            case R.id.xiaoxi:
                startActivity(new Intent(getActivity(), XiaoXiActivity.class));
                break;
            case R.id.zixun:
                startActivity(new Intent(getActivity(), YaoQingActivity.class));
                break;
            case R.id.jiedan:
                startActivity(new Intent(getActivity(), JieDanActivity.class));
                break;
            case R.id.kefu:
                if (peiZhiBean.getConfig() == null) {
                    break; // no config yet: its request is still out or failed
                }
                // The dialog shows the config's getLifs text and has one button that cancels it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("联系我们").setMessage(peiZhiBean.getConfig().getLifs());
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
                break;
            case R.id.wenti:
                startActivity(new Intent(getActivity(), WenTiActivity.class));
                break;
            case R.id.shezhi:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
        }
    }

    /**
     * Called when a transaction shows or hides this fragment rather than on lifecycle changes;
     * becoming visible reloads exactly as onResume does, and hiding calls an empty method.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    /**
     * Reloads every time the host resumes, even if this tab is currently hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }
}
