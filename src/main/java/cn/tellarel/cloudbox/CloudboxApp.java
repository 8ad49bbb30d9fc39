/*
 * Application object that sets the static instance Cloudbox falls back to and initialises the
 * Cocos2dx helper and local storage at process start.
 */
package cn.tellarel.cloudbox;

import android.app.Activity;
import android.app.Application;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLocalStorage;

public class CloudboxApp extends Application {
    static CloudboxApp instance;
    private Activity visibleActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Cocos2dxHelper.init(this);
        Cocos2dxLocalStorage.init(this);
    }

    /** Records which of the app's activities is in the foreground. */
    public void setActivityVisible(Activity activity, boolean visible) {
        if (visible) {
            visibleActivity = activity;
        } else if (visibleActivity == activity) {
            visibleActivity = null;
        }
    }
}
