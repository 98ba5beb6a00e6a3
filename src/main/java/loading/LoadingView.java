package loading;

/**
 * A view that can show that work is in progress.
 */
public interface LoadingView {
    void setLoading(boolean loading);
}
