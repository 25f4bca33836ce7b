/*
 * Sends one file to a server as a multipart POST and returns the response body as text, through a
 * single shared instance from getInstance. The call blocks the calling thread until the server
 * answers.
 */
package com.belsara.easyearn.util

import android.util.Log
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.IOException

class UploadUtil private constructor() {
    /**
     * okHttpClient
     */
    private val okHttpClient: OkHttpClient = OkHttpClient()

    /**
     * 获取上传器的单例模式（线程安全）
     */
    object UploadUtilInstance {
        // Created once, on the first getInstance call, because the JVM initializes the nested
        // object lazily and only once.
        val INSTANCE = UploadUtil()
    }

    companion object {
        @JvmStatic
        fun getInstance(): UploadUtil {
            return UploadUtilInstance.INSTANCE
        }
    }

    /**
     * 上传文件
     *
     * @param url  Url
     * @param file file
     * @return 服务端数据
     */
    @Throws(IOException::class)
    fun upload(url: String, file: File): String {
        Log.e("sssssssssss", file.toString())
        val client = OkHttpClient()
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.MIXED)
        val name = file.name
        // The part is always labelled image/jpg, whatever the file holds, and is sent under field
        // "file" with the file's own name.
        val fileType = "image/jpg".toMediaTypeOrNull()
        val requestBody = file.asRequestBody(fileType)
        builder.addFormDataPart("file", name, requestBody)

        val mpBody = builder.build()
        val request = Request.Builder().url(url).post(mpBody).build()
        val response = client.newCall(request).execute()
        // The body is read (and closed) before the status code is checked
        val result = response.body!!.string()
        if (!response.isSuccessful) {
            // A non-2xx status such as 404 becomes an IOException, so callers handle a rejected
            // upload the same way as a network failure.
            throw IOException("Unexpected code $response")
        }
        return result
    }
}
