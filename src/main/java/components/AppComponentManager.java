package components;

import java.util.ArrayList;
import java.util.List;

import app.storage.SessionPreferences;
import config.Environment;

/**
 * Holds the app's configuration: the selected environment (from SessionPreferences, LOCAL when
 * none is stored) and the registered component listeners.
 */
public class AppComponentManager {
    private static AppComponentManager instance;
    private final List<ComponentListener> listeners = new ArrayList<>();

    /**
     * Implemented by parts of the app that register with the manager.
     */
    public interface ComponentListener {
    }

    public static void init() {
        instance = new AppComponentManager();
    }

    public static AppComponentManager getInstance() {
        return instance;
    }

    public static AppComponentManager getComponents() {
        return instance;
    }

    public void addListener(ComponentListener listener) {
        listeners.add(listener);
    }

    public Environment getEnvironment() {
        Environment environment = SessionPreferences.getInstance().getSelectedEnvironment();
        return environment != null ? environment : Environment.LOCAL;
    }

    public Environment getConfig() {
        return getEnvironment();
    }

    /** The server offers notification preferences, so Settings honours notificationsSystemEnabled. */
    public boolean isNotificationsSystemAvailable() {
        return true;
    }
}
