/*
 * Builds a Volley JSON request from the shared builder settings plus a JSONObject body. The base
 * class's build() calls createRequest() and stores the result, and send() queues it. An HTTP error
 * answer goes through the base's serverError before it reaches the error listener.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Sends a JSON body and answers a JSONObject.
 */
public class PostRequestBuilder extends RequestBuilder<JSONObject, PostRequestBuilder> {

    private JSONObject body;

    private PostRequestBuilder(Context context) {
        super(context);
    }

    public static PostRequestBuilder newBuilder(Context context) {
        return new PostRequestBuilder(context);
    }

    public PostRequestBuilder body(JSONObject body) {
        this.body = body;
        return this;
    }

    @Override
    protected Request<JSONObject> createRequest() {
        return new JsonObjectRequest(method, url, body, listener, errorListener) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return serverError(volleyError);
            }
        };
    }
}
