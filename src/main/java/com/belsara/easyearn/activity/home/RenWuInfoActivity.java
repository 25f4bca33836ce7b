/*
 * Shows one task's detail screen and drives its sign-up, answer and submit flow. onCreate calls
 * jobInfo, whose reply fills the header from projectInfoBean, stores every step in list1, adds to
 * list one empty answer per step of type 5 or 6, and then sets a new MyAdapter. MyAdapter draws
 * each step by its type and gates the step's actions on RequestParams.checkAuthState. A type 5
 * upload starts with the shangchuan tap, which stores pendingHolder and pendingPosition, and
 * passes through the permission dialog and photo picker to handlePickedImage, which starts
 * ImageUploadTask; ImageUploadDoneTask then writes the URL into list, while type 6 text reaches
 * list through the holder's TextWatcher. The submit button sends list through tjyz only when no
 * answer is empty, and both signUpJpb and tjyz reload the screen with jobInfo on success.
 */
package com.belsara.easyearn.activity.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.TextUtils;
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

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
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
import com.belsara.easyearn.util.App;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.belsara.easyearn.R;
import com.belsara.easyearn.activity.home.bean.ProjectInfoBean;
import com.belsara.easyearn.activity.home.bean.YanZhengBean;
import com.belsara.easyearn.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import params.RequestParams;
import app.filter.JsonParser;

/**
 * Work runs on three kinds of thread: Volley delivers the request listeners on the main thread,
 * gallery saves run on executorService, and each upload gets its own new thread. Any view change
 * from the last two must go back through runOnUiThread.
 */
public class RenWuInfoActivity extends AppCompatActivity {
    private static final int PICK_IMAGE_REQUEST = 1;
    /**
     * Request code that showDialog uses for the upload flow; onRequestPermissionsResult opens the
     * picker on a grant only for this code.
     */
    private static final int REQUEST_CODE_READ_STORAGE = 101;
    /**
     * Request code that requestStoragePermission uses for the gallery save started from a step's
     * baocun button.
     */
    private static final int REQUEST_CODE_SAVE_IMAGE = 102;
    private RelativeLayout main;
    private LinearLayout fan;
    private RelativeLayout rv;
    private TextView right;
    private TextView label;
    private ImageView huo;
    private ImageView bao;
    private TextView money;
    private TextView device;
    private TextView type1;
    private TextView type2;
    private TextView type3;
    private TextView ztgl;
    /**
     * Replaced on each successful jobInfo reply. buildUser reads user_id and tjyz reads bm_id from
     * it when Volley builds their parameters, so both requests use whichever bean loaded last.
     */
    public ProjectInfoBean projectInfoBean = new ProjectInfoBean();
    private LinearLayout lv;
    private TextView tgnum;
    private TextView rjTime;
    private TextView pjshTime;
    private TextView shengyu;
    private TextView accTime;
    private TextView shTime;
    private ImageView head;
    private TextView zdNum;
    private TextView describe;
    private RecyclerView recycler;
    private RelativeLayout bar;
    private ImageView phone;
    private TextView guzhu;
    private TextView comit;
    /**
     * Every step of the loaded task, in the order of the reply's step array. The adapter indexes
     * it directly by position and reads this field on each call, so the new list that jobInfo
     * assigns is the one rows are bound from.
     */
    List<ProjectInfoBean.StepBean> list1 = new ArrayList<>();
    /**
     * Answer entries, one for each step of type 5 or 6, matched to steps by id. Upload, delete and
     * the text watcher write res by that id match, and the submit click refuses to send while any
     * entry's res is empty.
     */
    List<YanZhengBean> list = new ArrayList<>();
    /**
     * A single thread, so gallery saves run one at a time in tap order and their network reads
     * stay off the main thread, where Android rejects network I/O.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Returns at once; the result reaches the user only as a toast that the worker posts back
     * through runOnUiThread.
     */
    private void saveImageToGallery(String imageUrl) {
        executorService.execute(() -> {
            downloadImageToGallery(imageUrl);
        });
    }
    /**
     * Streams the image at the URL straight into a new picture without decoding it. Below Android
     * 10 it writes a file in the public Pictures directory and broadcasts a media scan; from
     * Android 10 on it inserts a MediaStore row under Pictures and writes through the row's
     * stream. It runs on the executor thread, so each toast is posted back to the main thread.
     */
    void downloadImageToGallery(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream input = connection.getInputStream();

            // The name is image_ followed by the current milliseconds and .jpg, so saves made in
            // different milliseconds never share a name.
            String fileName = "image_" + System.currentTimeMillis() + ".jpg";

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // 使用传统方法保存图片（适用于 Android 9 及以下）
                File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(directory, fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);

                // Copies in 4096-byte chunks; read may return fewer bytes than the buffer holds
                // and returns -1 at the end of the stream, so only bytesRead bytes are written
                // each turn.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = input.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bytesRead);
                }

                // The file is closed before the scan broadcast, so the scanner reads the complete
                // file.
                fileOutputStream.close();

                // 通知媒体扫描更新相册
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                runOnUiThread(() -> {
                    notifySaveSuccess();
                });
            } else {
                // 使用 MediaStore API 保存图片（适用于 Android 10 及以上）
                ContentValues values = new ContentValues();
                // RELATIVE_PATH puts the row under Pictures with no file path; MediaStore chooses
                // where the file actually lives, and the extension in DISPLAY_NAME matches the
                // declared MIME type.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                // insert returns null when the row cannot be created; this branch then writes
                // nothing and shows no toast.
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (uri != null) {
                    OutputStream outputStream = getContentResolver().openOutputStream(uri);
                    if (outputStream != null) {
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = input.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }

                        outputStream.close();
                        runOnUiThread(() -> {
                            showSaveSuccessToast();
                        });

                    }
                }
            }

            input.close();

        } catch (IOException e) {
            // Any IOException from connecting, reading or writing ends here and shows the failure
            // toast on the main thread.
            e.printStackTrace();
            runOnUiThread(() -> {
                showSaveFailedToast();
            });
        }
    }

    /**
     * Used by the branch below Android 10; showSaveSuccessToast shows the same message for the
     * MediaStore branch.
     */
    void notifySaveSuccess() {
        // 在这里通知保存成功，如显示一个Toast
        ToastUtil.makeText(RenWuInfoActivity.this, "图片保存成功");
    }
    void showSaveSuccessToast() {
        ToastUtil.makeText(RenWuInfoActivity.this, "图片保存成功");
    }
    /**
     * Shown for any IOException caught while saving.
     */
    void showSaveFailedToast() {
        ToastUtil.makeText(RenWuInfoActivity.this, "图片保存失败");
    }
    /**
     * Labels for the top-right menu. The item click handler acts on positions 0 to 3 in this
     * order, so reordering the array needs the same change there.
     */
    private String[] item3 = {"接单规则", "免责声明", "问题反馈", "分享微信"};
    /**
     * Holds the latest popup so the item click handler can dismiss it.
     */
    private PopupWindow popupWindow;

    /**
     * Changes the alpha of the activity's whole window: showPopupWindow passes 0.5 to dim the
     * screen, and the popup's dismiss listener passes 1.0 to restore it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Each call builds a new PopupWindow, 300 px wide and as tall as its content, focusable so a
     * tap outside or the back key closes it. It is shown below the right button, shifted up by 900
     * px.
     */
    private void showPopupWindow(View v) {
        // Inflate the popup_layout.xml (the layout for the popup window)
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_window_layout, null);

        // Create the PopupWindow
        popupWindow = new PopupWindow(popupView, 300, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A transparent background drawable together with outside touch makes a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);

        // Set up the ListView within the popup window
        ListView listView = popupView.findViewById(R.id.popup_list_view);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.popup_list_item, item3);
        listView.setAdapter(adapter);

        // Handle item clicks
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = item3[position];
                // Handle item click for position
                if (position == 0) {
                    Intent intent = new Intent(RenWuInfoActivity.this, JieDanShengMingActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(RenWuInfoActivity.this, MianZeActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    Intent intent = new Intent(RenWuInfoActivity.this, JuBaoActivity.class);
                    // Passes on the job id that this screen was started with.
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                } else if (position == 3) {
                    Log.e("sssssss", "sssssss");
                    // Position 3 builds a web share from a fixed link, the fenxiang image as
                    // thumbnail and a fixed title and description, and hands it to the share
                    // library's ShareAction.
                    UMImage image = new UMImage(RenWuInfoActivity.this, R.mipmap.fenxiang);
                    UMWeb web = new UMWeb("https://server.example/api/Agreement/index");
                    web.setTitle("This is music title");//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription("my description");//描述
                    new ShareAction(RenWuInfoActivity.this).withMedia(web).share();
                }

                // Runs after any of the four positions; dismissing fires the dismiss listener,
                // which restores full window alpha.
                popupWindow.dismiss();
            }
        });

        // Dim the background
        backgroundAlpha(0.5f);

        // Set an OnDismissListener to reset the background
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        // Show the popup window anchored to the right button
        popupWindow.showAsDropDown(right, 0, -900);
    }

    /**
     * One dialog shared by every request; showLoadingDialog reuses it and replaces its message, so
     * when requests overlap the first one to finish hides it for all.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Row holder of the type 5 step whose upload is in progress. A shangchuan tap sets it together
     * with pendingPosition, and ImageUploadDoneTask reads both when the upload finishes.
     */
    MyAdapter.MyViewHolder pendingHolder;
    /**
     * Handles a picker result delivered under PICK_IMAGE_REQUEST. It takes a persistable grant for
     * the returned URI and then follows the same scale, save and upload path as handlePickedImage;
     * a failed decode is only printed.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();
                // Keeps only the read and write grant bits from the result's flags, because
                // takePersistableUriPermission accepts only those.
                int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(selectedImageUri, flags);
                try {
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    Log.e("ssssssssssssssssssss", selectedImageUri.toString());
                    // Scales the image to 80%, writes it to a file and shows the dialog before
                    // starting the upload thread, which hides the dialog again.
                    File file = saveBitmapFile(compressBitmap(bmp));
                    showLoadingDialog("上传中");
                    uploadImage(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * From Android 13 it checks READ_MEDIA_IMAGES; below that it checks WRITE_EXTERNAL_STORAGE,
     * which the pre Android 10 save branch needs to write into Pictures.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Asks for the same permission that checkStoragePermission tests, under
     * REQUEST_CODE_SAVE_IMAGE, so after a grant the user taps save again to start the download.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_CODE_SAVE_IMAGE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_SAVE_IMAGE);
        }
    }

    /**
     * A grant for the upload flow (REQUEST_CODE_READ_STORAGE) opens the image chooser; a grant for
     * the save flow (REQUEST_CODE_SAVE_IMAGE) does nothing more. A denial of either shows the
     * dialog that leads to the app settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_READ_STORAGE || requestCode == REQUEST_CODE_SAVE_IMAGE) {
            Log.e("sssssssss", grantResults.length + "-" + (grantResults.length > 0 ? grantResults[0] : "") + "-0");
            // grantResults is empty when the request is interrupted, hence the length check.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == REQUEST_CODE_READ_STORAGE) {
                    openImageChooser();
                }
            } else {
                CustomDialog2 d = new CustomDialog2(RenWuInfoActivity.this, R.style.MyDialog);
                d.show();
            }
        }
    }

    /**
     * Dialog that points the user to the app's settings page. Its text asks for storage permission
     * below Android 13 and for photo and video permission from Android 13 on; the settings button
     * dismisses the dialog before opening the details page, and the cancel button only dismisses
     * it.
     */
    public class CustomDialog2 extends Dialog {
        private TextView text;

        public CustomDialog2(Context context, int themeResId) {
            super(context, themeResId);
            setContentView(R.layout.custom_dialog20);
            text = findViewById(R.id.text);
            TextView btnPositive = findViewById(R.id.settingTextView);
            TextView btnNegative = findViewById(R.id.cancelTextView);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                text.setText("请前往权限管理开启存储权限");
            } else {
                text.setText("请前往权限管理开启照片和视频权限并选择始终全部允许");
            }

            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss(); // 关闭对话框
                }
            });
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss(); // 关闭对话框
                    openAppSettings();
                }
            });
        }

        /**
         * Replaces the text chosen by SDK version and returns this, so a call can be chained
         * before show().
         */
        public CustomDialog2 setMessage(String message) {
            text.setText(message);
            return this;
        }
    }

    /**
     * Opens this app's details page in system settings through a package URI built from
     * getPackageName.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
    /**
     * Registered as a field initializer, so before the activity is created, which
     * registerForActivityResult requires. The photo picker's result goes to handlePickedImage,
     * with a null URI when the user backs out.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(), this::handlePickedImage);

    /**
     * Decodes the chosen image, scales and saves it, then shows the uploading dialog and starts
     * the upload thread. An IOException shows a can't-load toast and starts no upload; a null URI
     * only logs.
     */
    void handlePickedImage(Uri uri) {
                    if (uri != null) {
                        selectedImageUri = uri;
                        Log.e("ssssssssssss", "" + selectedImageUri);
                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                            File file = saveBitmapFile(compressBitmap(bitmap));
                            showLoadingDialog("上传中");
                            uploadImage(file);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtil.makeText(RenWuInfoActivity.this, "无法加载图片");
                        }
                    } else {
                        Log.e("ImagePicker", "未选择图片");
                    }
    }

    /**
     * Opens the system photo picker limited to images. pendingHolder and pendingPosition must
     * already be set, because the upload result is written through them.
     */
    private void openImageChooser() {
        pickImageLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * Scales each side to 80% with bilinear filtering, so the pixel count drops to 64%; for
     * example a 1000 x 800 bitmap becomes 800 x 640. The int cast drops any fraction, so 999 px
     * gives 799.
     */
    private Bitmap compressBitmap(Bitmap bmp) {
        int newWidth = (int) (bmp.getWidth() * 0.8f);
        int newHeight = (int) (bmp.getHeight() * 0.8f);
        return Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to a file named by the current milliseconds under
     * sdcard/Pictures, creating the directory first if it is absent. It returns the File whether
     * or not the write succeeded, because the IOException is only printed.
     */
    public File saveBitmapFile(Bitmap bitmap) {
        File file = new File("sdcard/Pictures");
        //如果文件夹不存在，新建文件夹
        if (!file.exists()) {
            file.mkdir();
        }
        //构建文件路径和名字
        File file1 = new File("sdcard/Pictures/" + System.currentTimeMillis() + ".png");
        try {
            //开启流传递
            FileOutputStream out = new FileOutputStream(file1);
            //开始图片的压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            //刷新流
            out.flush();
            //关闭流
            out.close();


        } catch (IOException e) {
            e.printStackTrace();
        }
        //将文件返回出去
        return file1;

    }

    /**
     * Binds the views and wires the back, menu and contact buttons. It then shows the loading
     * dialog and starts jobInfo, whose reply fills the screen and hides the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ren_wu_info);
        main = findViewById(R.id.main);
        fan = findViewById(R.id.fan);
        rv = findViewById(R.id.rv);
        right = findViewById(R.id.right);
        label = findViewById(R.id.label);
        huo = findViewById(R.id.huo);

        bao = findViewById(R.id.bao);
        money = findViewById(R.id.money);
        device = findViewById(R.id.device);
        type1 = findViewById(R.id.type1);
        type2 = findViewById(R.id.type2);
        type3 = findViewById(R.id.type3);
        ztgl = findViewById(R.id.ztgl);
        lv = findViewById(R.id.lv);
        tgnum = findViewById(R.id.tgnum);
        rjTime = findViewById(R.id.rj_time);
        pjshTime = findViewById(R.id.pjsh_time);
        shengyu = findViewById(R.id.shengyu);
        accTime = findViewById(R.id.acc_time);
        shTime = findViewById(R.id.sh_time);
        head = findViewById(R.id.head);
        zdNum = findViewById(R.id.zd_num);
        describe = findViewById(R.id.describe);
        recycler = findViewById(R.id.recycler);
        bar = findViewById(R.id.bar);
        phone = findViewById(R.id.phone);
        guzhu = findViewById(R.id.guzhu);
        comit = findViewById(R.id.comit);
        // Raises the avatar above its siblings in the same parent, so views that overlap it are
        // drawn beneath it.
        head.bringToFront();
        fan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RenWuInfoActivity.this.finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(right);
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both contact buttons behave the same: in state 0 a toast asks the user to sign
                // up first, and every other state opens a chat through buildUser.
                if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                    ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                } else {
                    buildUser();
                }
            }
        });
        guzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                    ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                } else {
                    buildUser();
                }

            }
        });
        showLoadingDialog("加载中");
        jobInfo();
    }

    /**
     * Does nothing when no dialog has ever been shown.
     */
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Creates the spinner dialog on first use and reuses it afterwards, replacing the message each
     * time. It is cancelable, so the back key hides it without stopping the request it covers.
     */
    public void showLoadingDialog(String text) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(RenWuInfoActivity.this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(text);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }


    /**
     * 项目详情
     */
    public void jobInfo() {
        // POSTs the token and job_id, taken from the intent's id extra, through the shared Volley
        // queue. The listener runs on the main thread, so it updates views directly.
        Log.d("ssssssssss", "https://server.example/api/Apijob/jobInfo");
        RequestQueue queue = App.getRequestQueue();
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://server.example/api/Apijob/jobInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {

                            JSONObject object = new JSONObject(response);
                            // Any code other than 200 shows the server's msg. A missing field such
                            // as data or step throws JSONException, and the catch only hides the
                            // dialog, leaving the earlier screen content in place.
                            if (object.getInt("code") == 200) {
                                projectInfoBean = JsonParser.parseObject(ProjectInfoBean.class, object.getJSONObject("data").toString());
                                list1.clear();
                                list.clear();
                                // list1 receives a new list parsed from data.step, while list was
                                // cleared in place and is refilled below, so both describe the
                                // same reply.
                                list1 = JsonParser.parseList(ProjectInfoBean.StepBean.class, object.getJSONObject("data").getJSONArray("step").toString());
                                for (int i = 0; i < list1.size(); i++) {
                                    // Only steps of type 5, an image upload, and type 6, a text
                                    // field, need an answer; each gets an entry with the step's
                                    // type and id and an empty res.
                                    if(list1.get(i).getType().equals("5") || list1.get(i).getType().equals("6")){
                                        YanZhengBean bean = new YanZhengBean();
                                        bean.setType(list1.get(i).getType());
                                        bean.setId(list1.get(i).getId());
                                        bean.setRes("");
                                        list.add(bean);
                                    }
                                }
                                Log.e("ssssssssssss", list.size()+"");
                                // Loads the avatar cropped to a circle; with the application
                                // context the load is not tied to this activity's lifecycle.
                                Glide.with(getApplicationContext()).load(projectInfoBean.getTx()).transform(new CircleCrop()).into(head);
                                label.setText(projectInfoBean.getLabel());
                                // is_tj and is_bzj equal to "1" show the hot and deposit
                                // badges. Any other value hides them.
                                if (projectInfoBean.getIs_tj().equals("1")) {
                                    huo.setVisibility(View.VISIBLE);
                                } else {
                                    huo.setVisibility(View.GONE);
                                }
                                if (projectInfoBean.getIs_bzj().equals("1")) {
                                    bao.setVisibility(View.VISIBLE);
                                } else {
                                    bao.setVisibility(View.GONE);
                                }
                                money.setText("¥" + projectInfoBean.getMoney());
                                // Device codes 1, 2 and 3 pick one of three fixed labels; any
                                // other value leaves the text as it was.
                                if (projectInfoBean.getDevice().equals("1")) {
                                    device.setText("支持设备：全部");
                                } else if (projectInfoBean.getDevice().equals("2")) {
                                    device.setText("支持设备：安卓");
                                } else if (projectInfoBean.getDevice().equals("3")) {
                                    device.setText("支持设备：苹果");
                                }
                                type1.setText(projectInfoBean.getClass_name());
                                type2.setText(projectInfoBean.getProject_name());
                                type3.setText(projectInfoBean.getArea());
                                rjTime.setText(projectInfoBean.getRj_time());
                                pjshTime.setText(projectInfoBean.getPjsh_time());
                                accTime.setText("做单时间：" + projectInfoBean.getAcc_time());
                                shTime.setText("审核时间：" + projectInfoBean.getSh_time());
                                ztgl.setText(projectInfoBean.getZtgl() + "%");
                                tgnum.setText(projectInfoBean.getTgnum());
                                shengyu.setText("剩余名额：" + projectInfoBean.getNum());
                                // zd_num 1 shows once per person, 2 shows several times per person
                                // and 3 shows once per day, with 2 and 3 adding cf_num as the cap;
                                // other values leave the text unchanged.
                                if (projectInfoBean.getZd_num().equals("1")) {
                                    zdNum.setText("每人一次");
                                } else if (projectInfoBean.getZd_num().equals("2")) {
                                    zdNum.setText("每人多次,最多" + projectInfoBean.getCf_num() + "次");
                                } else if (projectInfoBean.getZd_num().equals("3")) {
                                    zdNum.setText("每天一次,最多" + projectInfoBean.getCf_num() + "次");
                                }
                                describe.setText(projectInfoBean.getDescribe());
                                // userType chooses the submit button's mode: 0 sign up, 1 submit
                                // the answers, 2 disabled while awaiting review, 3 sign up again.
                                // Any other value leaves the button as the previous load set it.
                                if (projectInfoBean.getUserType().equals("0")) {
                                    comit.setText("报名");
                                    comit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showLoadingDialog("加载中");
                                            signUpJpb();
                                        }
                                    });
                                } else if (projectInfoBean.getUserType().equals("1")) {
                                    comit.setText("提交验证");
                                    comit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Blocks submit while any answer entry is still empty,
                                            // such as an image not yet uploaded. With no type 5 or
                                            // 6 steps list is empty, and submit goes straight to
                                            // tjyz.
                                            for (int i = 0; i < list.size(); i++) {
                                                if(list.get(i).getRes().equals("")){
                                                    ToastUtil.makeText(getApplicationContext(),"请上传验证信息");
                                                    return;
                                                }
                                            }
                                            showLoadingDialog("加载中");
                                            tjyz();
                                        }
                                    });
                                } else if (projectInfoBean.getUserType().equals("2")) {
                                    comit.setText("待审核");
                                    comit.setBackgroundColor(Color.parseColor("#999999"));
                                    comit.setEnabled(false);
                                } else if (projectInfoBean.getUserType().equals("3")) {
                                    comit.setText("重新报名");
                                    comit.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showLoadingDialog("加载中");
                                            signUpJpb();
                                        }
                                    });
                                }
                                // A one-column grid lays the steps out as a vertical list. A new
                                // adapter on each load rebinds every row from the fresh list1 and
                                // list.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1);

                                recycler.setLayoutManager(gridLayoutManager);

                                recycler.setAdapter(new MyAdapter());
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
                // Network and HTTP errors only log and hide the dialog; the screen keeps what it
                // showed before.
                Log.e("Response", error.getMessage(), error);
                hideLoadingDialog();
            }
        }) {
            // Volley calls getParams when it builds the POST body after queue.add, so the token
            // and id are read when the request is sent.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                RequestParams.addToken("token", map);
                map.put("job_id", getIntent().getStringExtra("id"));
                Log.e("ssssssss", map.toString());
                return map;
            }
        };
        queue.add(jsonRequest);
    }

    /**
     * 跳转私信
     */
    public void buildUser() {
        // POSTs the task owner's user_id from projectInfoBean; on code 200 it opens
        // ChatInfoActivity with the message_id that the server returns.
        Log.d("ssssssssss", "https://server.example/api/Messages/buildUser");
        RequestQueue queue = App.getRequestQueue();
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://server.example/api/Messages/buildUser",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 200) {
                                // A reply without data or message_id throws JSONException, which
                                // only hides the dialog.
                                Intent intent = new Intent(RenWuInfoActivity.this, ChatInfoActivity.class);
                                intent.putExtra("message_id", object.getJSONObject("data").getString("message_id"));
                                startActivity(intent);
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
                Map<String, String> map = new HashMap<>();
                RequestParams.addToken("token", map);
                map.put("user_id", projectInfoBean.getUser_id());
                return map;
            }
        };
        queue.add(jsonRequest);
    }

    /**
     * 报名
     */
    public void signUpJpb() {
        // Signs up for the job id from the intent. On success jobInfo reloads the screen, which
        // rebuilds the adapter and sets the button for the new userType.
        Log.d("ssssssssss", "https://server.example/api/Apijob/signUpJpb");
        RequestQueue queue = App.getRequestQueue();
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://server.example/api/Apijob/signUpJpb",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 200) {
                                // The dialog is hidden just after the reload is queued; the
                                // reload's own reply calls hide again and finds it already
                                // dismissed.
                                jobInfo();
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
                Map<String, String> map = new HashMap<>();
                RequestParams.addToken("token", map);
                map.put("job_id", getIntent().getStringExtra("id"));
                return map;
            }
        };
        queue.add(jsonRequest);
    }

    /**
     * 提交验证
     */
    public void tjyz() {
        // Sends the answers. On code 200 it shows a success toast and reloads through jobInfo,
        // which redraws the button for whatever userType the server now reports.
        Log.d("ssssssssss", "https://server.example/api/Apicontent/tjyz");
        RequestQueue queue = App.getRequestQueue();
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://server.example/api/Apicontent/tjyz",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("ssssssssss", response.toString());
                        try {
                            JSONObject object = new JSONObject(response);
                            if (object.getInt("code") == 200) {

                                ToastUtil.makeText(getApplicationContext(), "提交成功");
                                jobInfo();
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
                Map<String, String> map = new HashMap<>();
                RequestParams.addToken("token", map);
                // bm_id comes from the last loaded bean. res is the whole of list serialized by
                // Gson into a JSON array, one object per answer entry built from YanZhengBean's
                // fields.
                map.put("bm_id", projectInfoBean.getBm_id());
                Gson gson = new Gson();
                Log.e("ssssssss", gson.toJson(list));
                map.put("res", gson.toJson(list));
                Log.e("ssssssss", map.toString());
                return map;
            }
        };
        queue.add(jsonRequest);
    }

    /**
     * Binds each step in list1 to one item_buzhou1 row that holds six type panels.
     * onBindViewHolder shows only the panel for the step's type and sets its listeners on every
     * bind, because a holder is reused for other positions.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buzhou1, parent, false);
            MyAdapter.MyViewHolder viewHolder = new MyAdapter.MyViewHolder(view);
            return viewHolder;
        }

        /**
         * Listeners capture position at bind time. jobInfo replaces the whole adapter on each
         * load, so a captured position still indexes the list1 that the rows were bound from.
         */
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Type 1 is a link: open starts ACTION_VIEW on res when some app can handle it, and
            // copy puts res on the clipboard. Both act only in state 1.
            if (list1.get(position).getType().equals("1")) {
                holder.type1.setVisibility(View.VISIBLE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);

                holder.open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each action button tests states 0 to 3 in this order: 1 performs the
                        // action, 2 asks the user to wait for review, 0 and 3 ask the user to sign
                        // up, and any other state does nothing.
                        if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "1")) {
                            String res = list1.get(position).getRes();

                            if (res != null && !res.isEmpty()) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(res));

                                // 检查是否有应用能够处理此 Intent
                                if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                                    startActivity(intent);
                                } else {
                                    ToastUtil.makeText(RenWuInfoActivity.this, "链接无效");
                                }
                            } else {
                                ToastUtil.makeText(RenWuInfoActivity.this, "链接无效");
                            }

                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "2")) {
                            ToastUtil.makeText(getApplicationContext(), "请等待审核");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "3")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        }

                    }
                });
                holder.copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "1")) {
                            String res = list1.get(position).getRes();
                            if (res != null && !res.isEmpty()) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text", res);
                                clipboard.setPrimaryClip(clip);
                                ToastUtil.makeText(RenWuInfoActivity.this, "复制成功");
                            } else {
                                ToastUtil.makeText(RenWuInfoActivity.this, "没有可复制的内容");
                            }

                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "2")) {
                            ToastUtil.makeText(getApplicationContext(), "请等待审核");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "3")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        }

                    }
                });
            } else if (list1.get(position).getType().equals("2")) {
                // Type 2 shows res as an image; a tap opens it full screen and needs no state
                // check.
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.VISIBLE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);

                Glide.with(RenWuInfoActivity.this).load(list1.get(position).getRes()).into(holder.image2);
                holder.image2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zoomStepImage(position, view);
                    }
                });
            } else if (list1.get(position).getType().equals("3")) {
                // Type 3 shows an image with three buttons: shibie shows a hint to save the code
                // and scan it, sao starts an external app's launcher activity with a scanner
                // shortcut extra, and baocun downloads res into the gallery. The image itself
                // zooms on tap.
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.VISIBLE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);
                Glide.with(RenWuInfoActivity.this).load(list1.get(position).getRes()).into(holder.image3);
                holder.shibie.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "1")) {
                            ToastUtil.makeText(getApplicationContext(), "保存二维码后使用微信或其他工具扫码");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "2")) {
                            ToastUtil.makeText(getApplicationContext(), "请等待审核");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "3")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        }

                    }
                });
                holder.sao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "1")) {
                            // startActivity throws ActivityNotFoundException when that package is
                            // not installed; the broad catch turns it into a toast asking the user
                            // to install it.
                            try {
                                Intent wechatIntent = new Intent();
                                wechatIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                wechatIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                                wechatIntent.setAction(Intent.ACTION_VIEW);
                                wechatIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                wechatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(wechatIntent);
                            } catch (Exception e) {
                                ToastUtil.makeText(RenWuInfoActivity.this, "未安装微信，请先安装微信");
                                e.printStackTrace();
                            }

                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "2")) {
                            ToastUtil.makeText(getApplicationContext(), "请等待审核");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "3")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        }

                    }
                });
                holder.baocun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "1")) {
                            // res is passed as the image URL that downloadImageToGallery streams
                            // into the gallery.
                            if (checkStoragePermission()) {
                                saveImageToGallery(list1.get(position).getRes());
                            } else {
                                requestStoragePermission();
                            }
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "2")) {
                            ToastUtil.makeText(getApplicationContext(), "请等待审核");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "3")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        }

                    }
                });
                holder.image3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zoomStepImage(position, view);
                    }
                });
            } else if (list1.get(position).getType().equals("4")) {
                // Type 4 shows res as text, with a copy button that follows the same state rules
                // as the type 1 copy button.
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.VISIBLE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.GONE);
                holder.text4.setText(list1.get(position).getRes());
                holder.fuzhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "1")) {
                            String res = list1.get(position).getRes();
                            if (res != null && !res.isEmpty()) {
                                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("Copied Text", res);
                                clipboard.setPrimaryClip(clip);
                                ToastUtil.makeText(RenWuInfoActivity.this, "复制成功");
                            } else {
                                ToastUtil.makeText(RenWuInfoActivity.this, "没有可复制的内容");
                            }

                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "2")) {
                            ToastUtil.makeText(getApplicationContext(), "请等待审核");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "3")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        }

                    }
                });
            } else if (list1.get(position).getType().equals("5")) {
                // Type 5 pairs a sample image, res, with the user's upload. A non-null option
                // holds an answer stored on the server; otherwise the row shows the answer kept in
                // list, or the upload button when that answer is empty.
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.VISIBLE);
                holder.type6.setVisibility(View.GONE);
                Glide.with(RenWuInfoActivity.this).load(list1.get(position).getRes()).into(holder.image5);
                holder.image5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        zoomStepImage(position, view);
                    }
                });
                // When the server already holds an answer, its image shows and the upload button
                // is hidden; a tap zooms that stored image.
                if(list1.get(position).getOption() != null){
                    Log.e("ssssssssssssss", list1.get(position).getOption().getRes());
                    Glide.with(RenWuInfoActivity.this).load(list1.get(position).getOption().getRes()).into(holder.image6);

                    holder.shangchuan.setVisibility(View.GONE);
                    holder.rl5.setVisibility(View.VISIBLE);
                    holder.image6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            zoomOptionImage(position, view);
                        }
                    });
                } else {
                    // A recycled row may still show another step's upload: show this step's own.
                    String answer = answerOf(position);
                    // An empty answer loads nothing, so image6 may still hold an earlier image,
                    // but rl5 is hidden below, so that image is not displayed.
                    if (!TextUtils.isEmpty(answer)) {
                        Glide.with(RenWuInfoActivity.this).load(answer).into(holder.image6);
                    }
                    // Captures the answer as it was at bind time; after an upload,
                    // ImageUploadDoneTask sets a new listener for the new URL.
                    holder.image6.setOnClickListener(view -> showZoomedImage(answer));
                    holder.shangchuan.setVisibility(TextUtils.isEmpty(answer) ? View.VISIBLE : View.GONE);
                    holder.rl5.setVisibility(TextUtils.isEmpty(answer) ? View.GONE : View.VISIBLE);
                }
                // The delete icon shows only in state 1, the only state in which a new upload can
                // start.
                if (RequestParams.checkAuthState(RenWuInfoActivity.this, "1")) {
                    holder.imgdel.setVisibility(View.VISIBLE);
                } else {
                    holder.imgdel.setVisibility(View.GONE);
                }
                holder.imgdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Delete clears both the stored option and this step's entry in list, so
                        // the submit check asks for a new upload. The row switches back to the
                        // upload button at once, without a rebind.
                        list1.get(position).setOption(null);
                        holder.shangchuan.setVisibility(View.VISIBLE);
                        holder.rl5.setVisibility(View.GONE);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId().equals(list1.get(position).getId())) {
                                list.get(i).setRes("");
                            }
                        }
                    }
                });
                holder.shangchuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "1")) {
                            // Remembers the row and step that the upload belongs to;
                            // ImageUploadDoneTask writes the URL through them when the thread
                            // finishes, and a second tap before then retargets both.
                            RenWuInfoActivity.this.pendingHolder = holder;
                            pendingPosition = position;
                            int per = 0;
                            // Below Android 13 the tap checks READ_EXTERNAL_STORAGE and from
                            // Android 13 READ_MEDIA_IMAGES. Without the permission showDialog
                            // explains the need before asking; with it the picker opens directly.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                per = ContextCompat.checkSelfPermission(RenWuInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (per != PackageManager.PERMISSION_GRANTED) {
                                    showDialog();
                                } else {
                                    openImageChooser();
                                }

                            } else {
                                per = ContextCompat.checkSelfPermission(RenWuInfoActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
                                if (per != PackageManager.PERMISSION_GRANTED) {
                                    showDialog();
                                } else {
                                    openImageChooser();
                                }

                            }

                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "2")) {
                            ToastUtil.makeText(getApplicationContext(), "请等待审核");
                        } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "3")) {
                            ToastUtil.makeText(getApplicationContext(), "请报名后再操作");
                        }

                    }
                });
            } else if (list1.get(position).getType().equals("6")) {
                // Type 6 is a text answer; whatever the field shows reaches this step's list entry
                // through the holder's TextWatcher.
                holder.type1.setVisibility(View.GONE);
                holder.type2.setVisibility(View.GONE);
                holder.type3.setVisibility(View.GONE);
                holder.type4.setVisibility(View.GONE);
                holder.type5.setVisibility(View.GONE);
                holder.type6.setVisibility(View.VISIBLE);

                // The field can be edited only in state 1. States 0, 2 and 3 disable it, and any
                // other state keeps the enabled flag from the holder's previous bind.
                if (RequestParams.checkAuthState(RenWuInfoActivity.this, "0")) {
                    holder.shouji.setEnabled(false);
                } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "1")) {
                    holder.shouji.setEnabled(true);
                } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "2")) {
                    holder.shouji.setEnabled(false);

                } else if (RequestParams.checkAuthState(RenWuInfoActivity.this, "3")) {
                    holder.shouji.setEnabled(false);

                }
                if(list1.get(position).getOption() != null){
                    // setText fires the holder's TextWatcher, so binding also copies the stored
                    // answer into this step's list entry, and submit then counts it as answered.
                    holder.shouji.setText(list1.get(position).getOption().getRes());
                } else {
                    holder.shouji.setText(answerOf(position)); // a recycled row may hold another step's text
                }
            }
            // Steps are numbered from 1, so position 0 shows 1.
            holder.xuhao.setText((position + 1) + "");
            holder.title.setText(list1.get(position).getLabel());


        }

        /**
         * The view argument is unused. The two zoom helpers differ only in which URL they open.
         */
        void zoomStepImage(int position, View view) {
            showZoomedImage(list1.get(position).getRes());
        }
        /** The answer stored in list for the step at this position. */
        String answerOf(int position) {
            // The first entry with a matching id wins; when none matches, the empty result binds
            // the row as unanswered.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(list1.get(position).getId())) {
                    return list.get(i).getRes();
                }
            }
            return "";
        }

        /**
         * Opens the answer image stored on the server for a type 5 step; it is bound only when
         * that step's option was present.
         */
        void zoomOptionImage(int position, View view) {
            showZoomedImage(list1.get(position).getOption().getRes());
        }
        @Override
        public int getItemCount() {
            return list1.size();
        }

        /**
         * Looks up the views of every panel once per inflated row. shangchuan, image6 and rl5 are
         * package-private because ImageUploadDoneTask changes them through pendingHolder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout rv;
            private TextView xuhao;
            private TextView title;
            private LinearLayout type1;
            private TextView open;
            private TextView copy;
            private LinearLayout type2;
            private ImageView image2;
            private LinearLayout type3;
            private ImageView image3;
            private TextView shibie;
            private TextView sao;
            private TextView baocun;
            private LinearLayout type4;
            private TextView text4;
            private TextView fuzhi;
            private LinearLayout type5;
            private ImageView image5;
            ImageView shangchuan;
            ImageView image6;
            private LinearLayout type6;
            private EditText shouji;
            private ImageView imgdel;
            RelativeLayout rl5;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                rv = itemView.findViewById(R.id.rv);
                xuhao = itemView.findViewById(R.id.xuhao);
                title = itemView.findViewById(R.id.title);
                type1 = itemView.findViewById(R.id.type1);
                open = itemView.findViewById(R.id.open);
                copy = itemView.findViewById(R.id.copy);
                type2 = itemView.findViewById(R.id.type2);
                image2 = itemView.findViewById(R.id.image2);
                type3 = itemView.findViewById(R.id.type3);
                image3 = itemView.findViewById(R.id.image3);
                shibie = itemView.findViewById(R.id.shibie);
                sao = itemView.findViewById(R.id.sao);
                baocun = itemView.findViewById(R.id.baocun);
                type4 = itemView.findViewById(R.id.type4);
                text4 = itemView.findViewById(R.id.text4);
                fuzhi = itemView.findViewById(R.id.fuzhi);
                type5 = itemView.findViewById(R.id.type5);
                image5 = itemView.findViewById(R.id.image5);
                shangchuan = itemView.findViewById(R.id.shangchuan);
                image6 = itemView.findViewById(R.id.image6);
                type6 = itemView.findViewById(R.id.type6);
                shouji = itemView.findViewById(R.id.shouji);
                imgdel = itemView.findViewById(R.id.imgdel);
                rl5 = itemView.findViewById(R.id.rl5);
                // Added once per holder, so it must find its step at edit time rather than capture
                // one; it also fires when onBindViewHolder sets text.
                shouji.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 将输入内容写入对应步骤的验证结果
                        int position = getAdapterPosition();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getId().equals(list1.get(position).getId())) {
                                list.get(i).setRes(s.toString());
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * The last URI chosen in the photo picker, set by handlePickedImage.
     */
    private Uri selectedImageUri ;
    private Uri photoUri;
    /**
     * Explains the need for storage access before the system prompt appears. If the user agrees,
     * it requests both storage permissions below Android 13, or READ_MEDIA_IMAGES from Android 13,
     * under REQUEST_CODE_READ_STORAGE, whose grant opens the picker. If the user refuses, only the
     * dialog closes.
     */
    private void showDialog() {
        // 创建对话框构建器实例
        AlertDialog.Builder builder = new AlertDialog.Builder(RenWuInfoActivity.this);

        // 设置对话框的标题和消息
        builder.setTitle("需要存储权限");
        builder.setMessage("该功能需要存储权限，用户上传图片等场景。");

        // 设置对话框的积极按钮
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Checks again, because the permission may have been granted after the tap that
                // opened this dialog; in that case the picker opens without a prompt.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    int per = ContextCompat.checkSelfPermission(RenWuInfoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (per != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(RenWuInfoActivity.this,  new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_READ_STORAGE);
                    } else {
                        openImageChooser();
                    }

                } else {
                    int per = ContextCompat.checkSelfPermission(RenWuInfoActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
                    if (per != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(RenWuInfoActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_CODE_READ_STORAGE);
                    } else {
                        openImageChooser();
                    }

                }

            }
        });

        // 设置对话框的消极按钮
        builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 创建并显示对话框
        builder.show();
    }
    /**
     * URL from the last successful upload. ImageUploadTask writes it on the upload thread just
     * before posting ImageUploadDoneTask, which reads it on the main thread. It starts empty.
     */
    String imgurl = "";
    /**
     * Index into list1 of the step being uploaded; it stays 0 until a shangchuan tap sets it.
     */
    int pendingPosition = 0;
    /**
     * Starts a new thread for each upload. ImageUploadTask hides the loading dialog and posts the
     * UI update itself, so this method returns at once.
     */
    private void uploadImage(final File file) {
        Thread th = new Thread(new ImageUploadTask(RenWuInfoActivity.this, file));
        th.start();
    }

    /**
     * Takes an image URL string and shows it fullscreen. Tapping the image closes the dialog.
     */
    final void showZoomedImage(String imageUrl) {
        // Each call creates a new fullscreen dialog with a black theme and no title bar.
        Dialog d = new Dialog(RenWuInfoActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.setContentView(R.layout.dialog_zoomed_image);
        ImageView imageView = d.findViewById(R.id.zoomed_image);
        // Glide is bound to this activity, so the load is cleared when the activity is destroyed.
        Glide.with(this).load(imageUrl).into(imageView);
        imageView.setOnClickListener((v) -> closeDialog(d, v));
        d.show();
    }

    /**
     * Tap handler for the zoom dialog; dismissing it removes the fullscreen image.
     */
    static void closeDialog(Dialog d, View v) {
        d.dismiss();
    }
}
