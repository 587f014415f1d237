package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.yao.guang.base.net.YGServerError;

/**
 * The shared base of the SDK's fluent Volley request builders.
 */
public abstract class RequestBuilder<T, B extends RequestBuilder<T, B>> {

    private static RequestQueue requestQueue;

    protected final Context context;
    protected String url;
    protected int method = Request.Method.POST;
    protected ResponseCallbacks.SuccessListener<T> listener;
    protected ResponseCallbacks.ErrorListener errorListener;
    protected com.android.volley.RetryPolicy retryPolicy;
    private Request<T> request;

    protected RequestBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B url(String url) {
        this.url = url;
        return self();
    }

    public B method(int method) {
        this.method = method;
        return self();
    }

    public B listener(ResponseCallbacks.SuccessListener<T> listener) {
        this.listener = listener;
        return self();
    }

    public B errorListener(ResponseCallbacks.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return self();
    }

    public B retryPolicy(com.android.volley.RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return self();
    }

    public RequestBuilder<T, B> build() {
        request = createRequest();
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return this;
    }

    public void send() {
        requestQueue(context).add(request);
    }

    protected abstract Request<T> createRequest();

    /**
     * An HTTP error answer reaches the error listener as a {@link YGServerError} with its status.
     */
    protected static VolleyError serverError(VolleyError error) {
        return error.networkResponse == null ? error : new YGServerError(error.networkResponse);
    }

    private static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
