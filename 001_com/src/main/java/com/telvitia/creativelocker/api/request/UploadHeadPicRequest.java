/*
 * Builds a multipart POST that uploads a picture file as the member's head picture. The
 * constructor attaches the file under the part name myHeadPic, and getParams adds the member id as
 * a form field.
 */
package com.telvitia.creativelocker.api.request;

import com.android.volley.Request.Method;
import com.telvitia.creativelocker.base.Application;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UploadHeadPicRequest extends ApiRequest {

    public UploadHeadPicRequest(File file, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        super(Method.POST, String.format("uc/upload_my_head_pic?_t=%s&_m=%s", Application.getToken(),
                Application.getMemberId()), listener, errorListener);
        // If the file cannot be found, the stack trace is printed and construction goes on without
        // the file part.
        try {
            // attach the picture as a multipart file part
            addFile("myHeadPic", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    // POST form parameters
    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<String, String>();
        // This member id is read from Application when the body is built, whereas the one in the
        // URL was read at construction.
        params.put("memberId", Application.getMemberId());
        return params;
    }

}
