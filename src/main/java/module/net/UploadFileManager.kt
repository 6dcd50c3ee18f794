/*
 * Turns local file paths into uploaded URLs. `upload` filters out the paths that need no upload,
 * then requests signed URLs for the rest, sending each file's extension. `uploadImage` sends each
 * file to its signed URL and records path to URL in `cache`. `uploadSucceed` then rebuilds the
 * caller's list in its original order. Both callbacks are cleared after the first outcome, so each
 * batch reports success or failure to the caller only once.
 */
package module.net

import android.annotation.SuppressLint
import android.text.TextUtils
import app.helper.ioScheduler
import app.helper.toast
import com.alibaba.fastjson.JSON
import java.io.File
import module.bean.UploadBean
import module.net.exception.ErrorTransformer
import okhttp3.MediaType
import okhttp3.RequestBody

class UploadFileManager {

    /**
     * Maps local path to uploaded URL and outlives single calls until `clear()`, so a repeated
     * path is not uploaded again.
     */
    private val cache: MutableMap<String, String> = mutableMapOf()
    /**
     * Nothing shown sets this to false, so skipping and recording cached paths stays on.
     */
    private var isCache = true
    /**
     * Successful uploads in the current batch, compared with `uploadList.size`.
     */
    private var uploadCount: Int = 0
    private val uploadList: MutableList<String> = mutableListOf()
    private val srcList: MutableList<String> = mutableListOf()
    private var failCallback: (() -> Unit)? = null
    private var succeedCallback: ((list: List<String>) -> Unit)? = null

    companion object {
        private var instance: UploadFileManager? = null
        /**
         * Creates the manager on the first call and returns that same instance afterwards.
         */
        fun get(): UploadFileManager {
            if (instance == null) {
                instance = UploadFileManager()
            }
            return instance!!
        }
    }

    /**
     * After this, every local path is uploaded again on the next batch.
     */
    fun clear() {
        cache.clear()
    }

    fun upload(pathList: List<String>, succeedCallback: (list: List<String>) -> Unit, failCallback: () -> Unit) {
        this.succeedCallback = succeedCallback
        this.failCallback = failCallback
        srcList.clear()
        srcList.addAll(pathList)
        uploadList.clear()
        uploadCount = 0
        for (path in srcList) {
            if (TextUtils.isEmpty(path)) {
                continue
            }
            if (path.startsWith("http")) {
                continue
            }
            if (isCache) {
                if (!cache.containsKey(path)) {
                    uploadList.add(path)
                }
                continue
            }
            uploadList.add(path)
        }
        // With nothing to upload, success is reported at once from the existing cache entries.
        if (uploadList.isEmpty()) {
            uploadSucceed()
            return
        }
        val api = getBaseApi()
        api.uploadParams(uploadParams(),
            Array(uploadList.size) {
                try {
                    val path = uploadList[it]
                    val index = path.lastIndexOf(".")
                    path.substring(index + 1)
                } catch (e: Exception) {
                    "jpg"
                }
            },
        )
            .compose(ioScheduler())
            .compose(ErrorTransformer())
            .subscribe({
                        uploadImage(it)
                    },
                    {
                        uploadFail()
                        it.printStackTrace()
                        it.message?.apply { toast(this) }
                    },
            )
    }

    @SuppressLint("CheckResult")
    @Suppress("ObjectLiteralToLambda")
    private fun uploadImage(bean: UploadBean) {
        for (i in uploadList.indices) {
            // Relies on `sign_url` matching `uploadList` in order and count.
            val signUrl = bean.sign_url[i]
            val url = signUrl.url
            val path = uploadList[i]
            val body = RequestBody.create(MediaType.parse("multipart/form-data"), File(path))
            val headers = mutableMapOf<String, String>()
            // Converts the header object to JSON and back so that every value can be read as a
            // string.
            val json = JSON.parseObject(JSON.toJSONString(signUrl.headers))
            json.keys.forEach {
                headers[it] = json.getString(it)
            }
            val api = getBaseApi(true)
            api.upload(url, headers, body)
                .compose(ioScheduler())
                .subscribe({
                    // The count and the cache are changed inside one lock so that success
                    // callbacks cannot overlap while updating them.
                    synchronized(cache) {
                        uploadCount++
                        if (isCache) {
                            cache[path] = url
                        }
                        // Success is reported only when every file has finished; for example,
                        // three files need three successes.
                        if (uploadCount == uploadList.size) {
                            uploadSucceed()
                        }
                    }
                }, {
                    // Any single failure ends the batch for the caller, and later successes then
                    // find null callbacks.
                    uploadFail()
                    it.printStackTrace()
                    it.message?.apply { toast(this) }
                })
        }
    }

    private fun uploadSucceed() {
        val callback = succeedCallback
        if (callback != null) {
            val list = mutableListOf<String>()
            for (path in srcList) {
                when {
                    TextUtils.isEmpty(path) -> {
                        list.add(path)
                    }
                    path.startsWith("http") -> {
                        list.add(path)
                    }
                    else -> {
                        // Each local path is either already cached or was added on upload success,
                        // so the lookup finds a value.
                        list.add(cache[path]!!)
                    }
                }
            }
            callback(list)
        }
        // Clearing both callbacks stops any later result from the same batch from being reported.
        succeedCallback = null
        failCallback = null
    }

    private fun uploadFail() {
        failCallback?.apply { invoke() }
        failCallback = null
        succeedCallback = null
    }
}
