package toolkit.core.base;

import android.app.Application;

/**
 * Readies the preference store before a subclass's onCreate reads it.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceStore.init(this);
    }
}
