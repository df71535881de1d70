/*
 * JSON response handler with an extra list-delivery path. sendListMessage packs a list and the
 * next index into a message, and handleMessage routes that message to onListSuccess while passing
 * every other message to the library's default handling. Success and failure bodies are both
 * wrapped in ApiResponse, and failures also call the onServerError hook, which subclasses
 * override.
 */
package com.telvitia.creativelocker.api;

import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.telvitia.creativelocker.api.model.ApiResponse;

import java.util.List;

import org.json.JSONObject;

public class PinterestResponseHandler  extends JsonHttpResponseHandler {

    /**
     * Any message whose what equals 101 is intercepted here before the parent handler sees it.
     */
    private static final int LIST_SUCCESS_MESSAGE = 101;

    private String url;

    @Override
    protected final void handleMessage(Message msg) {
        switch (msg.what) {
            case LIST_SUCCESS_MESSAGE:
                onListSuccess((List) msg.obj, msg.arg1);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        new ApiResponse(response);
    }


    public void onListSuccess(List list, int nextIndex) {

    }

    @Override
    public void onFailure(Throwable error, JSONObject errorResponse) {
        new ApiResponse(errorResponse);
        onServerError();
    }

    public void onServerError() {

    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * The next index travels in arg1 and the list in obj, matching how handleMessage unpacks them.
     */
    public final void sendListMessage(List list, int nextIndex) {
        Message message = obtainMessage(LIST_SUCCESS_MESSAGE, list);
        message.arg1 = nextIndex;
        sendMessage(message);
    }
}
