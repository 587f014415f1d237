package unnamed;

import com.android.volley.Response;

public class ResponseCallbacks {

    public interface SuccessListener<T> extends Response.Listener<T> {
    }

    public interface ErrorListener extends Response.ErrorListener {
    }
}
