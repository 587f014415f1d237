package unnamed;

/**
 * The answer of a config load (onSuccess, onFail) or of a cache lookup (onResult); each caller implements the calls it gets.
 */
public interface ResultCallback<T> {

    default void onSuccess(T result) {
    }

    default void onFail(String message) {
    }

    default void onResult(T result) {
    }
}
