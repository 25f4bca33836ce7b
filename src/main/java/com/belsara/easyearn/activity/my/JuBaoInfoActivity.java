/*
 * Shows one report in detail, identified by the "id" string extra from the launching intent.
 * onCreate binds the views and the back control, then getJbInfo posts that id with the token. On
 * code 200 it parses the response's data object into a JuBaoBean and fills the reporter's avatar
 * and nickname, the time, the job label, the title, the content and the image. Tapping the image
 * opens showZoomedImage, a full-screen dialog that closes when tapped. A non-200 code shows the
 * server's "msg" as a toast, and parse errors show a generic data-error toast.
 */
package com.belsara.easyearn.activity.my;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belsara.easyearn.util.App;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.my.bean.JuBaoBean;
import com.belsara.easyearn.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

import params.RequestParams;

public class JuBaoInfoActivity extends AppCompatActivity {
    private LinearLayout main,fan;
    ImageView tx,img;//头像
    TextView name, data, label, title, content;
    /**
     * Kept after loading so the image click handler can read the image URL later.
     */
    JuBaoBean bean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ju_bao_info);
        main = findViewById(R.id.main);
        fan = findViewById(R.id.fan);
        tx = findViewById(R.id.tx);
        name = findViewById(R.id.name);
        data = findViewById(R.id.data);
        label = findViewById(R.id.label);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        img = findViewById(R.id.img);
        fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JuBaoInfoActivity.this.finish();
            }
        });
        getJbInfo();
    }
    /**
     * Posts the token and the intent's id, then fills the screen from the response. Network errors
     * are only logged, so the views stay empty.
     */
    public void getJbInfo() {//举报详情
        String url = "https://backend.example/api/Apicurl/getJbInfo";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.d("ssssssssss", s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // The whole "data" object maps onto the bean; user and job are read as
                        // nested objects from it.
                        bean = JsonParser.parseObject(JuBaoBean.class, jsonObject.getJSONObject("data").toString());
                        // Uses the application context, so Glide does not tie these loads to this
                        // activity's lifecycle.
                        Glide.with(getApplicationContext()).load(bean.getUser().getTx()).transform(new CircleCrop()).into(tx);
                        name.setText(bean.getUser().getNickname());
                        data.setText(bean.getCreate_time());
                        label.setText(bean.getJob().getLabel());
                        title.setText(bean.getTitle());
                        content.setText(bean.getContent());
                        Glide.with(getApplicationContext()).load(bean.getImage()).into(img);
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showZoomedImage(bean.getImage());
                            }
                        });

                    } else {
                        // If "msg" is missing, getString throws JSONException and the catch shows
                        // the generic toast instead.
                        ToastUtil.makeText(getApplicationContext(), jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.makeText(getApplicationContext(), "数据异常");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Response", volleyError.getMessage(), volleyError);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                RequestParams.addToken("token", map);
                // The id is read from the intent only when Volley builds the body.
                map.put("id", getIntent().getStringExtra("id"));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Builds a new full-screen, title-less dialog on each call and loads the given URL into its
     * image. Tapping the image dismisses the dialog.
     */
    final void showZoomedImage(String imageUrl) {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_zoomed_image);

        ImageView zoomedImageView = dialog.findViewById(R.id.zoomed_image);
        Glide.with(this).load(imageUrl).into(zoomedImageView);
        zoomedImageView.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
