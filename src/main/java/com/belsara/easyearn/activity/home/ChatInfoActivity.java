/*
 * Shows one chat thread, chosen by the "message_id" intent extra, and lets the user send text or a
 * picture into it. On start, msgInfo posts for up to 1000 messages, parses them into ChatInfoBean
 * items and binds them through MyAdapter1. MyAdapter1 draws each row in one of two layout blocks,
 * depending on whether the sender id matches the id held by App.getContext(). Text goes straight
 * to sendMsg as type "1". A picture first passes the runtime permission flow; the chooser result
 * is then halved, written to a file and uploaded on a worker thread, and the returned path is sent
 * as type "2". Every successful send reloads the whole thread through msgInfo.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.bean.ChatInfoBean;
import com.belsara.easyearn.util.App;
import com.belsara.easyearn.util.ToastUtil;
import com.belsara.easyearn.util.UploadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.filter.JsonParser;

/**
 * Every request reads "message_id" from getIntent at the moment it is sent, so the launching
 * intent must carry that extra for the whole life of the screen.
 */
public class ChatInfoActivity extends AppCompatActivity {
    /**
     * Both permission requests in showDialog use this code, so both API-level paths end in the
     * same branch of onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_READ_STORAGE = 101;
    private RelativeLayout main;
    private RelativeLayout rv;
    private LinearLayout fan;
    private TextView title;
    private TextView jubao;
    private ListView listview;
    private RelativeLayout bottom;
    private ImageView add;
    private EditText chat;
    /**
     * Ties openImageChooser to onActivityResult, which ignores results carrying any other request
     * code.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private TextView yaoqing;
    /**
     * Created on first use by showLoadingDialog and reused after that, which is why
     * hideLoadingDialog has to cope with it still being null.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the server path of the last successful upload; it is written on the upload thread just
     * before being sent as an image message.
     */
    private String imgurl = "";
    /**
     * Replaced, not refilled, by each successful msgInfo; each adapter keeps a reference to the
     * list it was built with.
     */
    private List<ChatInfoBean> list = new ArrayList<>();
    /**
     * Scales each side to half with filtering, so the pixel count drops to a quarter. A 1080x1920
     * photo becomes 540x960, and an odd side such as 1081 truncates to 540. A side of 1 would
     * become 0, a size createScaledBitmap rejects with an IllegalArgumentException.
     */
    private Bitmap compressBitmap(Bitmap source) {
        float scale = 0.5f; // 目标尺寸为原始尺寸的 50%
        int width = (int) (source.getWidth() * scale);
        int height = (int) (source.getHeight() * scale);
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_info);

        main = findViewById(R.id.main);
        rv = findViewById(R.id.rv);
        fan = findViewById(R.id.fan);

        title = findViewById(R.id.title);
        jubao = findViewById(R.id.jubao);
        listview = findViewById(R.id.listview);

        bottom = findViewById(R.id.bottom);
        add = findViewById(R.id.add);
        chat = findViewById(R.id.chat);
        yaoqing = findViewById(R.id.yaoqing);

        fan.setOnClickListener(this::onBackClick);
        add.setOnClickListener(this::onPickImageClick);
        yaoqing.setOnClickListener(this::onSendClick);
        // Loads the thread as soon as the views are wired; the answer arrives later through Volley
        // and replaces the adapter.
        msgInfo();
    }

    void onBackClick(View view) {
        finish();
    }

    /**
     * Android 13 (TIRAMISU) introduced READ_MEDIA_IMAGES for reading pictures, so the permission
     * checked depends on the running API level. Without it, the explanation dialog comes first
     * instead of the system prompt.
     */
    void onPickImageClick(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(ChatInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                showDialog();
            } else {
                // 已授予权限，执行存储操作
                openImageChooser();
            }
        } else {
            if (ContextCompat.checkSelfPermission(ChatInfoActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {
                showDialog();
            } else {
                // 已授予权限，执行存储操作
                openImageChooser();
            }
        }
    }

    /**
     * Text goes out as type "1", the code MyAdapter1 renders as a text bubble; the input field is
     * cleared only after the server answers 200.
     */
    void onSendClick(View v) {
        if (RequestParams.isTextEqual(chat, "")) {
            ToastUtil.makeText(this, "请输入内容");
        } else {
            sendMsg(chat.getText().toString(), "1");
        }
    }

    /**
     * Opens this app's page in system settings, where a refused permission can be granted by hand;
     * CustomDialog2 reaches it after a denied request.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    // 打开图片选择器
    private void openImageChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }

    /**
     * Explains the need for storage access before the system prompt appears. Only the agree button
     * goes on, and it checks again, so an already granted permission skips straight to the
     * chooser.
     */
    private void showDialog() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("需要存储权限");
        dialogBuilder.setMessage("该功能需要存储权限，用户上传图片等场景。");
        dialogBuilder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(ChatInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Below Android 13, write access is requested together with read, but
                        // onRequestPermissionsResult looks only at the first result, the read
                        // permission.
                        ActivityCompat.requestPermissions(ChatInfoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_READ_STORAGE);
                    } else {
                        // 已授予权限，执行存储操作
                        openImageChooser();
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(ChatInfoActivity.this, Manifest.permission.READ_MEDIA_IMAGES)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ChatInfoActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_CODE_READ_STORAGE);
                    } else {
                        // 已授予权限，执行存储操作
                        openImageChooser();
                    }
                }
            }
        });
        dialogBuilder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Refusing just closes the dialog without any request, so tapping the add button
                // again shows the explanation again.
                dialog.dismiss();

            }
        });
        dialogBuilder.show();


    }

    /**
     * Shown after a denied request, since asking again may no longer bring up the system prompt.
     * Its text names the permission that applies to the running API level, and its confirm button
     * closes it and opens app settings.
     */
    public class CustomDialog2 extends Dialog {
        public CustomDialog2(Context context, int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.dialog_dmanage);
            TextView notice = findViewById(R.id.notice);
            TextView no = findViewById(R.id.no);
            TextView ok = findViewById(R.id.ok);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                notice.setText("请前往权限管理开启存储权限");
            } else {
                notice.setText("请前往权限管理开启照片和视频权限并选择始终全部允许");
            }
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    openAppSettings();
                }
            });
        }
    }

    /**
     * Only the first grant result is checked: READ_EXTERNAL_STORAGE below Android 13,
     * READ_MEDIA_IMAGES from 13 on. An empty result array, which the system delivers when a
     * request is interrupted, counts as denied and shows CustomDialog2.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_READ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 已授予权限
                openImageChooser();
            } else {
                CustomDialog2 dialog1 = new CustomDialog2(this, R.style.MyDialog);
                dialog1.show();
            }
        }
    }

    // 显示放大的图片
    private void showZoomedImage(String imageUrl) {
        // A full-screen theme without a title bar lets the picture fill the display. Glide loads
        // the URL asynchronously, so the dialog can appear before the image does.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_zoomed_image);

        ImageView imageView = dialog.findViewById(R.id.zoomed_image);
        Glide.with(this).load(imageUrl).into(imageView);

        // 点击图片关闭对话框
        imageView.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    // 隐藏加载动画
    public void hideLoadingDialog() {
        // Request failures can reach here before any upload has created the dialog, hence the null
        // check.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Only page 1 with size 1000 is requested and no further page is ever fetched, so a longer
     * thread shows just what that one page returns.
     */
    public void msgInfo() {
        String url = "https://server.example/api/Messages/msgInfo";
        Log.d("ssssssssss", url);

        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject obj = new JSONObject(response);
                    // Any code other than 200 shows the server's "msg" text. A missing code or a
                    // malformed body lands in the JSONException branch instead.
                    switch (obj.getInt("code")) {
                        case 200:
                            list.clear();
                            // The messages sit two levels deep: the "data" array inside the "data"
                            // object.
                            JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("data");
                            list = JsonParser.parseList(ChatInfoBean.class, jsonArray.toString());
                            // A fresh adapter is built on every load instead of notifying the old
                            // one, so the list view is reset after each send.
                            MyAdapter1 myAdapter = new MyAdapter1(list);
                            // More than 10 rows stack from the bottom, keeping the last rows of
                            // the list in view. With 10 or fewer, top stacking avoids empty space
                            // above a short conversation.
                            if (myAdapter.getCount() > 10) {
                                listview.setStackFromBottom(true); // 列表将会从底部开始布局
                            } else {
                                listview.setStackFromBottom(false); // 取消自底向上布局
                            }
                            listview.setAdapter(myAdapter);
                            break;
                        default:
                            ToastUtil.makeText(getApplicationContext(), obj.getString("msg"));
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
                HashMap<String, String> params = new HashMap<>();
                RequestParams.addToken("token", params);
                params.put("message_id", getIntent().getStringExtra("message_id"));
                params.put("page", "1");
                params.put("size", "1000");
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * Built over the list handed in by msgInfo. getItem and getItemId return fixed placeholders,
     * so only getCount and getView carry data.
     */
    public class MyAdapter1 extends BaseAdapter {
        private List<ChatInfoBean> mList;

        public MyAdapter1(List<ChatInfoBean> mlist) {
            super();
            this.mList = mlist;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Holds the views of both row blocks: lv with name, nikename and tx, and lv1 with name1,
         * nikename1 and tx1. img1, img2, tx2 and tx3 are toggled by both blocks.
         */
        public class ViewHolder {
            RelativeLayout lv, lv1;
            TextView name, nikename, name1, nikename1;
            ImageView img1, img2, tx, tx1, tx2, tx3;
        }

        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder = null;

            // A row is inflated once and its views kept in the tag; recycled rows reuse that
            // holder, so findViewById runs only for new rows.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_chat, null);
                viewHolder.lv = view.findViewById(R.id.lv);
                viewHolder.name = view.findViewById(R.id.name);
                viewHolder.nikename = view.findViewById(R.id.nikename);
                viewHolder.nikename1 = view.findViewById(R.id.nikename1);
                viewHolder.tx = view.findViewById(R.id.tx);
                viewHolder.tx2 = view.findViewById(R.id.tx2);
                viewHolder.tx3 = view.findViewById(R.id.tx3);
                viewHolder.lv1 = view.findViewById(R.id.lv1);
                viewHolder.name1 = view.findViewById(R.id.name1);
                viewHolder.tx1 = view.findViewById(R.id.tx1);
                viewHolder.img1 = view.findViewById(R.id.img1);
                viewHolder.img2 = view.findViewById(R.id.img2);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Rows whose user_id equals the id from App.getContext() use the lv1 block, all others
            // the lv block. Both blocks are toggled on every bind, because a recycled row may have
            // shown the other one.
            if (mList.get(i).getUser_id().equals(App.getContext().getId())) {
                viewHolder.lv.setVisibility(View.GONE);
                viewHolder.lv1.setVisibility(View.VISIBLE);
                viewHolder.nikename1.setText(mList.get(i).getUser_info().getNickname());
                Glide.with(ChatInfoActivity.this).load(mList.get(i).getUser_info().getTx()).transform(new CircleCrop()).into(viewHolder.tx1);
                // Type "1" shows content as text and "2" loads content as an image URL. Any other
                // type enters neither branch, so a recycled row keeps the visibility and content
                // its previous message left.
                if (mList.get(i).getType().equals("1")) {
                    viewHolder.name1.setVisibility(View.VISIBLE);
                    viewHolder.img2.setVisibility(View.GONE);
                    viewHolder.tx3.setVisibility(View.VISIBLE);
                    viewHolder.tx2.setVisibility(View.VISIBLE);
                    viewHolder.name1.setText(mList.get(i).getContent());
                } else if (mList.get(i).getType().equals("2")) {
                    viewHolder.name1.setVisibility(View.GONE);
                    viewHolder.img2.setVisibility(View.VISIBLE);
                    viewHolder.tx3.setVisibility(View.GONE);
                    viewHolder.tx2.setVisibility(View.GONE);
                    Glide.with(ChatInfoActivity.this).load(mList.get(i).getContent()).into(viewHolder.img2);
                    // The listener is set on every bind, so the captured position always matches
                    // the message the row currently shows.
                    viewHolder.img2.setOnClickListener(v -> onSelfImageClick(i, v));
                }

            } else {
                viewHolder.lv.setVisibility(View.VISIBLE);
                viewHolder.lv1.setVisibility(View.GONE);
                viewHolder.nikename.setText(mList.get(i).getUser_info().getNickname());
                Glide.with(ChatInfoActivity.this).load(mList.get(i).getUser_info().getTx()).transform(new CircleCrop()).into(viewHolder.tx);
                if (mList.get(i).getType().equals("1")) {
                    viewHolder.name.setVisibility(View.VISIBLE);
                    viewHolder.tx2.setVisibility(View.VISIBLE);
                    viewHolder.tx3.setVisibility(View.VISIBLE);
                    viewHolder.img1.setVisibility(View.GONE);
                    viewHolder.name.setText(mList.get(i).getContent());
                } else if (mList.get(i).getType().equals("2")) {
                    viewHolder.name.setVisibility(View.GONE);
                    viewHolder.img1.setVisibility(View.VISIBLE);
                    viewHolder.tx3.setVisibility(View.GONE);
                    viewHolder.tx2.setVisibility(View.GONE);
                    Glide.with(ChatInfoActivity.this).load(mList.get(i).getContent()).into(viewHolder.img1);
                    viewHolder.img1.setOnClickListener(v -> onOtherImageClick(i, v));
                }
            }

            return view;
        }

        /**
         * Both handlers open the message content in the zoom dialog; they differ only in which row
         * block's image was tapped.
         */
        void onOtherImageClick(int i, View view) {
            showZoomedImage(mList.get(i).getContent());
        }

        void onSelfImageClick(int i, View view) {
            showZoomedImage(mList.get(i).getContent());

        }

    }

    /**
     * Reuses one ProgressDialog and only updates its message, so repeated uploads do not stack
     * dialogs. It is cancelable, so back can dismiss it while the upload thread keeps running.
     */
    public void showLoadingDialog(String string) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        }

        mProgressDialog.setMessage(string);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only when it comes from the chooser, was confirmed and carries a
        // content URI; a cancelled pick returns with no effect.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            try {
                // Decodes the full-size image before halving it. An IOException here skips the
                // upload, and no progress dialog is shown.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                Log.e("ssssssssssssssssssss", imageUri.toString());

                // The file is fully written before the dialog shows and the upload starts, so
                // upload always receives a finished write attempt.
                File file = saveBitmapFile(compressBitmap(bitmap));
                showLoadingDialog("上传中");
                upload(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Writes under the relative path "sdcard/Pictures", named by the current milliseconds, with
     * JPEG data at quality 30 whatever the extension. If writing throws, the exception is only
     * printed and the same File is still returned to the caller.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File("sdcard/Pictures");
        if (!file.exists()) {
            // mkdir creates only the last directory level, and its result is not checked.
            file.mkdir();
        }
        File mfile = new File("sdcard/Pictures/" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream outputStream = new FileOutputStream(mfile);//执行io流

            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, outputStream);
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return mfile;
    }

    /**
     * Posts the content and its type ("1" text, "2" uploaded image path) to the thread named by
     * the intent. On 200 the thread is reloaded, so the new message appears only after that second
     * request returns.
     */
    public void sendMsg(String string, String type) {
        String url = "https://server.example/api/Messages/sendMsg";
        Log.d("ssssssssss", url);

        RequestQueue requestQueue = App.getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ssssssssss", response.toString());
                try {
                    JSONObject obj = new JSONObject(response);
                    switch (obj.getInt("code")) {
                        case 200:
                            // Also runs after an image send, which empties any text typed while
                            // the upload was in progress.
                            chat.setText("");
                            msgInfo();
                            break;
                        default:
                            ToastUtil.makeText(getApplicationContext(), obj.getString("msg"));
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
                HashMap<String, String> params = new HashMap<>();
                RequestParams.addToken("token", params);
                params.put("message_id", getIntent().getStringExtra("message_id"));
                params.put("content", string);
                params.put("type", type);
                Log.e("sssssssssss", params.toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    //上传
    public void upload(File file) {
        // UploadUtil returns the response synchronously, so it runs on a plain thread. sendMsg
        // from here only enqueues a Volley request, and Volley delivers its callbacks on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = UploadUtil.getInstance().upload("https://server.example/api/Upload/upload", file);
                    Log.e("ssssssssssaaaaas", response);
                    JSONObject json = new JSONObject(response);
                    // The dialog is hidden on every handled outcome: success, a non-200 code, an
                    // I/O failure and an unparseable response.
                    if (json.getInt("code") == 200) {
                        hideLoadingDialog();
                        imgurl = json.getString("path");
                        Log.e("ssssssssssssssssss", imgurl);
                        sendMsg(imgurl, "2");
                    } else {
                        hideLoadingDialog();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    hideLoadingDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoadingDialog();
                }
            }

        }).start();
    }

}
