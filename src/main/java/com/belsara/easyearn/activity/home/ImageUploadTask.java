/*
 * Background worker for one image upload. It sends the file to the upload endpoint and parses the
 * JSON reply; on code 200 it stores the returned path in the activity's imgurl and posts
 * ImageUploadDoneTask to the main thread. Each branch shown hides the loading dialog.
 */
package com.belsara.easyearn.activity.home;

import android.util.Log;

import com.belsara.easyearn.util.UploadUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadTask implements Runnable {
    final RenWuInfoActivity activity;
    final File imageFile;

    public ImageUploadTask(RenWuInfoActivity activity, File file) {
        this.activity = activity;
        this.imageFile = file;
    }

    @Override
    public void run() {
        try {
            String response = UploadUtil.getInstance()
                                      .upload("https://server.example/api/Upload/upload", imageFile);
            Log.e("sssssssssss", response);

            JSONObject jsonObject = new JSONObject(response);
            // A reply that is not JSON, or that lacks code or path, throws JSONException and lands
            // in the catch below.
            if (jsonObject.getInt("code") == 200) {
                activity.hideLoadingDialog();
                activity.imgurl = jsonObject.getString("path");
                Log.e("ssssssssssssssssss", activity.imgurl);
                // 更新UI操作需要在主线程中执行
                activity.runOnUiThread(new ImageUploadDoneTask(ImageUploadTask.this));
            } else {
                activity.hideLoadingDialog();
            }

        } catch (IOException | JSONException e) {
            e.printStackTrace();
            activity.hideLoadingDialog();
        }
    }

}
