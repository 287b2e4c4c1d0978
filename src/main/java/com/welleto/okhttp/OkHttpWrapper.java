/*
 * Runs HTTP requests asynchronously on one shared OkHttp client and reports each outcome to a
 * HttpResultCallBack on the main thread. post, get and upLoad build a request whose address passes
 * through target, then enqueue runs it and maps the result: a 401 status to TAG_LOGIN_ERR, other
 * non-success statuses to TAG_REQ_ERR, I/O failure to TAG_NET_ERR, and success to the caller's tag
 * with progress 100. download writes the body to a file and reports percentages along the way.
 * Every report goes through deliver, which skips a null callback and otherwise posts to the main
 * looper.
 */
package com.welleto.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.welleto.net.HttpApi;
import com.welleto.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求封装：结果在主线程回调
 * <p>
 * 系统属性 welleto.server（如 http://127.0.0.1:8080）设置时，所有请求改发到该服务器，路径和参数不变。
 */
public class OkHttpWrapper {

    /**
     * Read by target on every request, so setting or clearing the property takes effect from the
     * next call.
     */
    public static final String PROPERTY_SERVER = "welleto.server";

    public interface HttpResultCallBack {
        /**
         * @param tag      请求标识；失败时为 HttpApi.TAG_NET_ERR、TAG_LOGIN_ERR 或 TAG_REQ_ERR
         * @param result   返回内容；下载时为文件路径
         * @param progress 下载进度；失败时为 HttpApi.TAG_NET_ERR
         */
        void httpResultCallBack(int tag, String result, int progress);
    }

    /**
     * One client serves all requests, so connections and the dispatcher's threads are shared; it
     * allows 15 seconds to connect and 30 seconds per read.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static void post(String url, FormBody body, CacheControl cacheControl, String name,
                            HttpResultCallBack callBack, int tag) {
        // Only post and get take a cache control; upLoad and download use the client's default
        // behaviour.
        enqueue(new Request.Builder().url(target(url)).cacheControl(cacheControl).post(body).build(), name, callBack, tag);
    }

    public static void get(String url, CacheControl cacheControl, String name, HttpResultCallBack callBack, int tag) {
        enqueue(new Request.Builder().url(target(url)).cacheControl(cacheControl).get().build(), name, callBack, tag);
    }

    public static void upLoad(String url, MultipartBody body, String name, HttpResultCallBack callBack, int tag) {
        enqueue(new Request.Builder().url(target(url)).post(body).build(), name, callBack, tag);
    }

    /**
     * 下载文件到 path，按百分比回调进度，完成时 progress 为 100、result 为文件路径
     */
    public static void download(String url, final String path, final String name, final HttpResultCallBack callBack,
                                final int tag) {
        // Logs the address as given, before target rewrites it, whereas enqueue logs the rewritten
        // one.
        LogUtils.showUrl(name, url);
        sClient.newCall(new Request.Builder().url(target(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection or timeout failure reports the error tag with an empty result.
                deliver(callBack, HttpApi.TAG_NET_ERR, "", HttpApi.TAG_NET_ERR);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body closes the response and reports TAG_REQ_ERR;
                // unlike enqueue, there is no separate 401 case here.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    deliver(callBack, HttpApi.TAG_REQ_ERR, "", HttpApi.TAG_NET_ERR);
                    return;
                }
                File file = new File(path);
                // Creates any missing folders above path; a bare file name has no parent, so
                // nothing is created.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // contentLength is -1 when the server sends no length; progress then stays at 0
                // until the final 100.
                long total = body.contentLength();
                long done = 0;
                int last = -1;
                byte[] buffer = new byte[8192];
                // Both streams are closed on every exit from this block, including a read or write
                // error.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Example: 300,000 of 1,000,000 bytes gives 300,000 * 100 / 1,000,000 =
                        // 30. done is a long, so the product does not overflow for large files.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // Each percent is sent at most once, and 100 is held back for the report
                        // after the streams close, so a receiver that sees 100 can use the
                        // finished file.
                        if (progress != last && progress < 100) {
                            last = progress;
                            deliver(callBack, tag, path, progress);
                        }
                    }
                } catch (IOException e) {
                    // A read or write error reports TAG_NET_ERR and skips the success report; the
                    // file written so far is not removed.
                    deliver(callBack, HttpApi.TAG_NET_ERR, "", HttpApi.TAG_NET_ERR);
                    return;
                }
                LogUtils.showResult(name, path);
                // Sent only after the try block has closed both streams.
                deliver(callBack, tag, path, 100);
            }
        });
    }

    /**
     * 设置了 welleto.server 时，换成该服务器的地址，保留路径和参数
     */
    static String target(String url) {
        // Only the scheme, host and port are taken from the server address; the path and query of
        // url are kept, and any path on the server address is ignored.
        String server = System.getProperty(PROPERTY_SERVER);
        if (server == null || server.isEmpty()) {
            return url;
        }
        // A malformed server or url makes HttpUrl.get throw IllegalArgumentException, which
        // reaches whoever called post, get, upLoad or download.
        HttpUrl base = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    private static void enqueue(Request request, final String name, final HttpResultCallBack callBack, final int tag) {
        // Logs the final address, after target has rewritten it.
        LogUtils.showUrl(name, request.url().toString());
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.showResult(name, "请求失败 " + e);
                // Covers connection errors, timeouts and cancelled calls; the result is empty.
                deliver(callBack, HttpApi.TAG_NET_ERR, "", HttpApi.TAG_NET_ERR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string on OkHttp's worker thread before delivery,
                // and string() also closes it.
                String result = response.body() == null ? "" : response.body().string();
                LogUtils.showResult(name, result);
                // 401 is tested before the general success test so that a login error gets its own
                // tag; the body is still passed along.
                if (response.code() == 401) {
                    deliver(callBack, HttpApi.TAG_LOGIN_ERR, result, HttpApi.TAG_NET_ERR);
                } else if (!response.isSuccessful()) {
                    deliver(callBack, HttpApi.TAG_REQ_ERR, result, HttpApi.TAG_NET_ERR);
                } else {
                    // Success: the caller's own tag, with progress 100.
                    deliver(callBack, tag, result, 100);
                }
            }
        });
    }

    private static void deliver(final HttpResultCallBack callBack, final int tag, final String result, final int progress) {
        // With a null callback the request still runs and is logged, but no result is reported.
        if (callBack == null) {
            return;
        }
        // OkHttp calls back on a worker thread; posting to the main looper lets receivers touch
        // views, and every post goes to the same looper, so reports arrive in the order they were
        // posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.httpResultCallBack(tag, result, progress);
            }
        });
    }
}
