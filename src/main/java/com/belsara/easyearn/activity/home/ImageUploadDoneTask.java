/*
 * Runs on the main thread once ImageUploadTask has stored a successful upload's URL in the
 * activity's imgurl. It shows that image in the pending row and swaps the upload button for the
 * preview. It then records the URL as the answer of the step at pendingPosition.
 */
package com.belsara.easyearn.activity.home;

import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;

class ImageUploadDoneTask implements Runnable {
    final ImageUploadTask task;
    /** This upload's url: imgurl changes with the next upload. */
    private String uploaded;

    public ImageUploadDoneTask(ImageUploadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        //上传成功
        uploaded = task.activity.imgurl;
        Glide.with(task.activity).load(task.activity.imgurl).into(task.activity.pendingHolder.image6);

        task.activity.pendingHolder.image6.setOnClickListener(view -> showUploadedImage(view));
        task.activity.pendingHolder.shangchuan.setVisibility(View.GONE);
        task.activity.pendingHolder.rl5.setVisibility(View.VISIBLE);
        // Finds the list entry whose id equals the uploaded step's id, so the submit check now
        // sees this step as answered; a step with no entry changes nothing.
        for (int i = 0; i < task.activity.list.size(); i++) {
            if (task.activity.list.get(i).getId().equals(task.activity.list1.get(task.activity.pendingPosition).getId())) {
                task.activity.list.get(i).setRes(task.activity.imgurl);
            }
        }
        Log.e("ssssssssssss", task.activity.list.size()+"");

    }

    void showUploadedImage(View view) {
        task.activity.showZoomedImage(uploaded);
    }
}
