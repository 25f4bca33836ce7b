/*
 * Shows the user's pending counts and routes taps to the screens that handle them. Every onResume
 * posts the session token to the dcl endpoint. When the reply's code is 200, each of four counters
 * under data (wdjd, wdsh, wdjb, wbjb) drives one row: "0" hides that row's badge and greys its
 * label, and any other value shows the badge with the count and turns the label red. onClick opens
 * a different activity for each tab. tab2 also closes this screen together with the activity
 * MainActivity.getInstance() returns.
 */
package com.belsara.easyearn.activity.home;

import params.RequestParams;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.MainActivity;
import com.belsara.easyearn.activity.my.JieDanActivity;
import com.belsara.easyearn.activity.my.MyBeiJuBaoActivity;
import com.belsara.easyearn.activity.my.MyJuBaoActivity;
import com.belsara.easyearn.activity.my.XiaoXiListActivity;
import com.belsara.easyearn.util.App;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DaiChuLIActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout main, fan;
    private RelativeLayout tab1, tab2, tab3, tab4, tab5, tab6;
    private RelativeLayout rl1, rl2, rl3, rl4, rl5;
    private TextView text1, text2, text3, text4, text5, text6;
    private TextView text11, text22, text33, text44, text55;
    private TextView xuhao1, xuhao2, xuhao3, xuhao4, xuhao5, xuhao6;
    private RelativeLayout layoutC;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Queues one asynchronous POST and returns at once. The views change later, in the listener,
     * which Volley runs on the main thread, so the callbacks can set views directly. A code other
     * than 200 leaves every row as it was.
     */
    public void dcl() {
        String url = "https://api.service.example/api/Apicurl/dcl";
        Log.d("ssssssssss", url);
        RequestQueue requestQueue = App.getRequestQueue();
        requestQueue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The four blocks below run in order inside one try. A missing data object or
                    // counter key throws JSONException, which skips that block and every later one
                    // and leaves those rows in their earlier state.
                    if (jsonObject.getInt("code") == 200) {
                        // getString hands back the value as text even when the server sends a
                        // number, so 0 and "0" both take this branch. A count of 3 shows the badge
                        // reading "3". Because the test compares text, "00" would also show the
                        // badge.
                        if (jsonObject.getJSONObject("data").getString("wdjd").equals("0")) {
                            rl1.setVisibility(View.GONE);
                            text1.setText("你没有");
                            text11.setTextColor(Color.parseColor("#333333"));
                        } else {
                            rl1.setVisibility(View.VISIBLE);
                            text1.setText("你有");
                            text11.setTextColor(Color.parseColor("#ff0000"));
                            xuhao1.setText(jsonObject.getJSONObject("data").getString("wdjd"));
                        }
                        // wdsh fills the second row. The third row (rl3, text33, xuhao3) is not
                        // set by this response.
                        if (jsonObject.getJSONObject("data").getString("wdsh").equals("0")) {
                            rl2.setVisibility(View.GONE);
                            text2.setText("你没有");
                            text22.setTextColor(Color.parseColor("#333333"));
                        } else {
                            rl2.setVisibility(View.VISIBLE);
                            text2.setText("你有");
                            text22.setTextColor(Color.parseColor("#ff0000"));
                            xuhao2.setText(jsonObject.getJSONObject("data").getString("wdsh"));
                        }
                        // wdjb fills row 4 and wbjb fills row 5, the rows whose numbers match tab4
                        // and tab5 in onClick.
                        if (jsonObject.getJSONObject("data").getString("wdjb").equals("0")) {
                            rl4.setVisibility(View.GONE);
                            text4.setText("你没有");
                            text44.setTextColor(Color.parseColor("#333333"));
                        } else {
                            rl4.setVisibility(View.VISIBLE);
                            text4.setText("你有");
                            text44.setTextColor(Color.parseColor("#ff0000"));
                            xuhao4.setText(jsonObject.getJSONObject("data").getString("wdjb"));
                        }
                        if (jsonObject.getJSONObject("data").getString("wbjb").equals("0")) {
                            rl5.setVisibility(View.GONE);
                            text5.setText("你没有");
                            text55.setTextColor(Color.parseColor("#333333"));
                        } else {
                            rl5.setVisibility(View.VISIBLE);
                            text5.setText("你有");
                            text55.setTextColor(Color.parseColor("#ff0000"));
                            xuhao5.setText(jsonObject.getJSONObject("data").getString("wbjb"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                // Volley calls this when it builds the POST body. The "token" entry comes from
                // RequestParams.addToken.
                HashMap<String, String> hashMap = new HashMap<>();
                RequestParams.addToken("token", hashMap);
                return hashMap;
            }
        });
    }

    /**
     * Dispatches on the id of the tapped view. Every listener set in onCreate points here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fan:
                finish();
                return;
            case R.id.tab1:
                startActivity(new Intent(this, JieDanActivity.class));
                return;
            case R.id.tab2:
                // tab2 does not stack a screen on top. It starts a new MainActivity carrying the
                // session id as "token" and "type" set to "1", then closes this screen.
                Intent intent2 = new Intent(this, MainActivity.class);
                intent2.putExtra("token", App.getContext().getSessionid());
                intent2.putExtra("type", "1");
                startActivity(intent2);
                finish();
                // This finishes whatever activity MainActivity.getInstance() returns at the moment
                // of the tap. startActivity only queues the launch, so the new MainActivity has
                // not run onCreate yet when this line runs.
                MainActivity.getInstance().finish();
                return;
            case R.id.tab3:
                startActivity(new Intent(this, XiaoXiListActivity.class));
                return;
            case R.id.tab4:
                startActivity(new Intent(this, MyJuBaoActivity.class));
                return;
            case R.id.tab5:
                startActivity(new Intent(this, MyBeiJuBaoActivity.class));
                return;
            default:
                return;
        }
    }

    /**
     * Binds each view once. The counts are not fetched here; onResume fetches them after this
     * returns.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dai_chu_liactivity);
        this.main = (LinearLayout) findViewById(R.id.main);
        this.fan = (LinearLayout) findViewById(R.id.fan);
        this.tab1 = (RelativeLayout) findViewById(R.id.tab1);
        this.text1 = (TextView) findViewById(R.id.text1);
        this.xuhao1 = (TextView) findViewById(R.id.xuhao1);
        this.tab2 = (RelativeLayout) findViewById(R.id.tab2);
        this.text2 = (TextView) findViewById(R.id.text2);
        this.xuhao2 = (TextView) findViewById(R.id.xuhao2);
        this.tab3 = (RelativeLayout) findViewById(R.id.tab3);
        this.text3 = (TextView) findViewById(R.id.text3);
        this.xuhao3 = (TextView) findViewById(R.id.xuhao3);
        this.tab4 = (RelativeLayout) findViewById(R.id.tab4);
        this.text4 = (TextView) findViewById(R.id.text4);
        this.xuhao4 = (TextView) findViewById(R.id.xuhao4);
        this.tab5 = (RelativeLayout) findViewById(R.id.tab5);
        this.text5 = (TextView) findViewById(R.id.text5);
        this.xuhao5 = (TextView) findViewById(R.id.xuhao5);
        this.tab6 = (RelativeLayout) findViewById(R.id.tab6);
        this.text6 = (TextView) findViewById(R.id.text6);
        this.xuhao6 = (TextView) findViewById(R.id.xuhao6);
        this.rl1 = (RelativeLayout) findViewById(R.id.rl1);
        this.rl2 = (RelativeLayout) findViewById(R.id.rl2);
        this.rl3 = (RelativeLayout) findViewById(R.id.rl3);
        this.rl4 = (RelativeLayout) findViewById(R.id.rl4);
        this.rl5 = (RelativeLayout) findViewById(R.id.rl5);
        this.text11 = (TextView) findViewById(R.id.text11);
        this.text22 = (TextView) findViewById(R.id.text22);
        this.text33 = (TextView) findViewById(R.id.text33);
        this.text44 = (TextView) findViewById(R.id.text44);
        this.text55 = (TextView) findViewById(R.id.text55);
        // This dereferences the result of MainActivity.getInstance(), so that call must return a
        // non-null activity while this one is created. Otherwise onCreate throws
        // NullPointerException.
        this.layoutC = (RelativeLayout) MainActivity.getInstance().findViewById(R.id.layout_c);
        // setOnClickListener throws if activity_dai_chu_liactivity lacks any of these ids, because findViewById
        // then returned null.
        this.fan.setOnClickListener(this);
        this.tab1.setOnClickListener(this);
        this.tab2.setOnClickListener(this);
        this.tab3.setOnClickListener(this);
        this.tab4.setOnClickListener(this);
        this.tab5.setOnClickListener(this);
        this.tab6.setOnClickListener(this);
    }

    /**
     * Reloads the counts each time the screen comes back to the foreground, so they refresh after
     * returning from any screen opened here, not only on first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        dcl();
    }
}
