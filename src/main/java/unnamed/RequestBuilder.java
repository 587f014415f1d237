/*
 * Holds the settings shared by the concrete Volley builders: URL, HTTP method (POST unless
 * changed), listeners and retry policy. Its setters return the concrete builder type so calls can
 * be chained. build() asks the subclass for its request and applies the retry policy, and send()
 * adds that stored request to one queue shared by all builders. send() therefore needs build() to
 * have run first.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
    protected Response.Listener<T> listener;
    protected Response.ErrorListener errorListener;
    protected RetryPolicy retryPolicy;
    private Request<T> request;

    protected RequestBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        // The cast holds as long as each subclass passes itself as B, as both builders here do.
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

    public B listener(Response.Listener<T> listener) {
        this.listener = listener;
        return self();
    }

    public B errorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return self();
    }

    public B retryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return self();
    }

    /**
     * Each call creates a new request from the current settings and replaces the stored one, so
     * settings changed after build() need another build().
     */
    public B build() {
        request = createRequest();
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return self();
    }

    public void send() {
        requestQueue(context).add(request);
    }

    protected abstract Request<T> createRequest();

    /**
     * An HTTP error answer reaches the error listener as a {@link YGServerError} with its status.
     */
    protected static VolleyError serverError(VolleyError error) {
        // Only errors that carry an HTTP response are wrapped. Errors without a network response
        // pass through unchanged.
        return error.networkResponse == null ? error : new YGServerError(error.networkResponse);
    }

    /**
     * Synchronized lazy creation gives one queue per process. Building it from the application
     * context keeps it from holding whichever caller's context arrived first.
     */
    private static synchronized RequestQueue requestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
