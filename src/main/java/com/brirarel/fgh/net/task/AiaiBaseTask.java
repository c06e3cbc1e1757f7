/*
 * Sends a form-encoded HTTP POST to F.PROXY_SERVER_URL plus a subclass path on a new thread,
 * parses the JSON answer into a ViewResult and hands it to subclass callbacks on the main thread.
 * Subclasses add parameters with putParam, then call request. callback calls doLogin, doSuccess or
 * doFail by the answer code, also calls doFail if doSuccess throws, and then always calls doAfter.
 */
package com.brirarel.fgh.net.task;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brirarel.fgh.F;
import com.brirarel.fgh.service.ViewResult;
import com.brirarel.fgh.util.JsonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求的基类: 在后台线程 POST 表单, 在主线程回调
 */
public abstract class AiaiBaseTask {

    /**
     * Lives as long as the task, so parameters persist across request calls on the same task; a
     * later putParam overwrites equal keys.
     */
    private final Map<String, Object> params = new HashMap<>();

    public abstract String getUrl();

    public abstract ViewResult getEntity();

    public abstract void doSuccess(ViewResult result) throws Exception;

    public abstract void doFail(ViewResult viewResult, String msg);

    public abstract void doLogin();

    public abstract void doAfter();

    protected void putParam(Map<String, Object> params) {
        this.params.putAll(params);
    }

    /**
     * @param showFail also toast the message when the request fails
     */
    protected void request(boolean showFail) {
        final String url = F.PROXY_SERVER_URL + getUrl();
        final ViewResult entity = getEntity();
        // The entity's runtime class, not the returned object itself, picks the JSON target type;
        // null means plain ViewResult.
        final Class<? extends ViewResult> type = entity == null ? ViewResult.class : entity.getClass();
        // The body is built on the calling thread before the thread starts, so putParam calls made
        // afterwards do not reach this request.
        final String form = form();
        new Thread(() -> {
            ViewResult result = null;
            // Stays the reported error when an answer arrives but cannot be parsed, since Json2T
            // then returns null without throwing.
            String error = "no answer";
            try {
                result = JsonUtil.Json2T(post(url, form), type);
            } catch (IOException e) {
                error = e.toString();
            }
            final ViewResult answer = result;
            final String msg = error;
            // Callbacks run on the main looper, so they may touch views; under Robolectric the
            // looper must be idled before they run.
            new Handler(Looper.getMainLooper()).post(() -> callback(answer, msg, showFail));
        }).start();
    }

    private void callback(ViewResult result, String error, boolean showFail) {
        String fail = null;
        if (result == null) {
            fail = error;
        } else if (result.getCode() == ViewResult.NEED_LOGIN) {
            doLogin();
        } else if (result.getCode() != ViewResult.SUCCESS) {
            fail = result.getMsg();
        } else {
            try {
                doSuccess(result);
            } catch (Exception e) {
                fail = e.toString();
            }
        }
        if (fail != null) {
            doFail(result, fail);
            if (showFail) Toast.makeText(F.APPLICATION, fail, Toast.LENGTH_SHORT).show();
        }
        doAfter();
    }

    private String form() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            // Encodes each key and value as UTF-8 and joins the pairs with '&', e.g.
            // fromId=3&toId=7&type=2; HashMap iteration makes the pair order unspecified.
            form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // getInputStream throws IOException for HTTP error statuses, so those answers reach
            // doFail with the exception text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
