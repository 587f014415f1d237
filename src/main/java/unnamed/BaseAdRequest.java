/*
 * Abstract base that keeps the Context it was built with and leaves the base URL and URL building
 * to subclasses.
 */
package unnamed;

import android.content.Context;

public abstract class BaseAdRequest {

    protected final Context context;

    public BaseAdRequest(Context context) {
        this.context = context;
    }

    public abstract String getBaseUrl();

    public abstract String buildUrl(String path);
}
