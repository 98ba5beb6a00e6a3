package navigation;

/**
 * A fragment implementing this tells its host whether the activity toolbar shows while it is on
 * screen; other fragments get a visible toolbar.
 */
public interface ToolbarVisibilityProvider {
    boolean isToolbarVisible();
}
