package com.yao.guang.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * An HTTP error answer of the ad server, carrying its status code.
 */
public class YGServerError extends VolleyError {

    public YGServerError(NetworkResponse response) {
        super(response);
    }

    public int getErrorCode() {
        return networkResponse.statusCode;
    }
}
