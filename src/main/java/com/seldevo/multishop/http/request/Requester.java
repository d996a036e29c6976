/*
 * Posts requests for the app's screens and turns each reply into callbacks.
 * sendPostRequest(RequestAction) converts the action's parameter map into form fields, and the
 * post goes to the URL after serverUrl rewriting. handle then parses the body, runs a fresh
 * handler chain and calls the helper. One static client and Gson serve every instance. A Requester
 * built with a null helper, as getInstance does, still runs the handler chain but delivers no
 * callbacks.
 */
package com.seldevo.multishop.http.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.seldevo.multishop.activity.base.helper.BaseHelper;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseResult;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.http.request.interfaces.IRequester;
import com.seldevo.multishop.http.response.AbstractResponseHandler;
import com.seldevo.multishop.http.response.NetworkErrorResponseHandler;
import com.seldevo.multishop.http.response.NotMoreDataResponseHandler;
import com.seldevo.multishop.http.response.OtherErrorResponseHandler;
import com.seldevo.multishop.http.response.ServerErrorResponseHandler;
import com.seldevo.multishop.http.response.SuccessResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 发送请求: 提交请求的参数，按 IRequester 的格式解析返回，经过响应处理链后回调界面
 */
public class Requester implements IRequester {

    /** 代码中写定的服务器地址 */
    public static final String SERVER = "http://203.0.113.10:8081/";

    /**
     * 客户端共用的 HttpContext 不能同时给几个请求用: 一个请求会从中读到另一个已释放的连接,
     * 以 "Connection has been shut down" 失败。每个请求写在自己的 context 里, 其下仍是共用的那个
     */
    private static final AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    private static final Gson gson = new Gson();
    /**
     * Created on the first getInstance call; synchronized so two threads don't each build one.
     */
    private static Requester instance;

    private final BaseHelper helper;

    public Requester(BaseHelper helper) {
        this.helper = helper;
        // The client is static, so every new Requester resets the shared timeout to the default,
        // undoing an earlier setTimeOut.
        client.setTimeout(VALUE_DEFAULT_TIME_OUT);
    }

    public static synchronized Requester getInstance() {
        if (instance == null) {
            instance = new Requester(null);
        }
        return instance;
    }

    /**
     * 系统属性 shop.server 设置时，用它替换代码中写定的服务器地址
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("shop.server");
        // A null url, an unset or empty property, or a url outside the built-in base comes back
        // unchanged, so links to other hosts load as given.
        if (url == null || server == null || server.isEmpty() || !url.startsWith(SERVER)) {
            return url;
        }
        // A missing trailing slash is added, so a property value P and the url SERVER +
        // "goods/list" give P + "/goods/list".
        return (server.endsWith("/") ? server : server + "/") + url.substring(SERVER.length());
    }

    @Override
    public void setTimeOut(int timeOut) {
        client.setTimeout(timeOut);
    }

    @Override
    public void sendPostRequest(RequestAction requestAction) {
        RequestParams params = new RequestParams();
        for (Map.Entry<String, Object> entry : requestAction.parameter.getParameters().entrySet()) {
            Object value = entry.getValue();
            // File values become file parts; a file that does not exist is left out without any
            // error reaching the caller.
            if (value instanceof File) {
                try {
                    params.put(entry.getKey(), (File) value);
                } catch (java.io.FileNotFoundException e) {
                    // 文件不存在时不提交这个参数
                }
            } else if (value != null) {
                params.put(entry.getKey(), String.valueOf(value));
            }
        }
        sendPostRequest(params, requestAction);
    }

    @Override
    public void sendPostRequest(RequestParams requestParams, final RequestAction requestAction) {
        client.post(serverUrl(requestAction.parameter.url), requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The library's success callback is reported as REQUEST_SUCCESS whatever the HTTP
                // code was; only the body's status field can change that.
                handle(requestAction, StatusCode.REQUEST_SUCCESS, responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the HTTP status is kept unless the body carries its own status field.
                handle(requestAction, statusCode, responseString);
            }
        });
    }

    /**
     * 解析返回内容，经过处理链，然后回调 onRequestSuccess / onRequestFailure 和 onRequestCompleted
     */
    private void handle(RequestAction requestAction, int httpStatus, String body) {
        ResponseResult result = parse(requestAction, httpStatus, body);
        // Helper and action are attached here because parse only builds status, message and
        // content.
        result.setHelper(helper);
        result.setRequestAction(requestAction);
        // The chain runs before the screen's callbacks, and a new chain is built for every
        // response.
        createHandlerChain().startHandle(result);
        if (helper == null) {
            return;
        }
        // Read after the chain has run, so it reflects any change a handler made to the result.
        if (result.getStatusCode() == StatusCode.REQUEST_SUCCESS) {
            helper.onRequestSuccess(result.copyTo(new ResponseSuccess()));
        } else {
            helper.onRequestFailure(result.copyTo(new ResponseFailure()));
        }
        // Completed follows success or failure for every response, so screens can put shared steps
        // such as a list refresh there.
        helper.onRequestCompleted(result.copyTo(new ResponseComplete()));
    }

    static ResponseResult parse(RequestAction requestAction, int httpStatus, String body) {
        ResponseResult result = new ResponseResult();
        result.setStatusCode(httpStatus);
        JsonObject json = null;
        try {
            // A null body, or one that isn't a JSON object, leaves only the status; parse errors
            // are caught and have the same effect.
            JsonElement element = body == null ? null : JsonParser.parseString(body);
            if (element != null && element.isJsonObject()) {
                json = element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // 不是 JSON 时只保留 HTTP 状态码
        }
        if (json == null) {
            return result;
        }
        if (json.has(TAG_STATUS_CODE)) {
            result.setStatusCode(json.get(TAG_STATUS_CODE).getAsInt());
        }
        if (json.has(TAG_MESSAGE) && !json.get(TAG_MESSAGE).isJsonNull()) {
            result.setMessage(json.get(TAG_MESSAGE).getAsString());
        }
        Class<?> resultClass = requestAction.parameter.resultClass;
        // An objects array wins over object. Each element is converted on its own, so the content
        // is an ArrayList even for an empty array.
        if (json.has(TAG_OBJECTS) && json.get(TAG_OBJECTS).isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) json.get(TAG_OBJECTS)) {
                list.add(convert(item, resultClass));
            }
            result.setResultContent(list);
        } else if (json.has(TAG_OBJECT) && !json.get(TAG_OBJECT).isJsonNull()) {
            result.setResultContent(convert(json.get(TAG_OBJECT), resultClass));
        }
        return result;
    }

    private static Object convert(JsonElement element, Class<?> resultClass) {
        // With a String result class, objects and arrays come back as their JSON text, e.g.
        // {"id":1} stays {"id":1}, while primitives go through Gson.
        if (resultClass == String.class && !element.isJsonPrimitive()) {
            return element.toString();
        }
        return gson.fromJson(element, resultClass);
    }

    /**
     * 处理链: 200 → 201 → 300/500 → 网络错误 → 其他错误
     */
    static AbstractResponseHandler createHandlerChain() {
        AbstractResponseHandler success = new SuccessResponseHandler();
        AbstractResponseHandler notMoreData = new NotMoreDataResponseHandler();
        AbstractResponseHandler serverError = new ServerErrorResponseHandler();
        AbstractResponseHandler networkError = new NetworkErrorResponseHandler();
        success.setHandler(notMoreData);
        notMoreData.setHandler(serverError);
        serverError.setHandler(networkError);
        networkError.setHandler(new OtherErrorResponseHandler());
        return success;
    }

    @Override
    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        client.cancelAllRequests(mayInterruptIfRunning);
    }

    @Override
    public void downloadFile(String url, FileAsyncHttpResponseHandler handler) {
        // Downloads are also rewritten through serverUrl, so they follow the same server as posts.
        client.get(serverUrl(url), handler);
    }
}
