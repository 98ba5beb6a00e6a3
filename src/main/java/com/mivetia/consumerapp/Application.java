/*
 * Android Application subclass that, once per process in onCreate, stores itself in a static
 * field, starts the app-wide managers with the application context, and then registers lifecycle
 * callbacks. Those callbacks keep ActivityNavigator pointing at the most recently resumed
 * BaseActivity, and clear it when that same activity is destroyed.
 */
package com.mivetia.consumerapp;

import app.security.ActionCounter;
import app.storage.SessionPreferences;
import app.util.ActivityNavigator;
import api.ApiManager;
import auth.BiometricPromptManager;
import components.AppComponentManager;
import ui.base.BaseActivity;

import android.app.Activity;
import android.os.Bundle;

import com.mivetia.consumerapp.engine.data.DataManager;

public class Application
        extends android.app.Application
        implements AppComponentManager.ComponentListener
{
    private static Application instance;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Assigned before the init calls, so the field is already set for any code they reach.
        instance = this;

        SessionPreferences.init(getApplicationContext());
        AppComponentManager.init();
        ApiManager.init(getApplicationContext());
        BiometricPromptManager.init(getApplicationContext());
        DataManager.init(getApplicationContext());
        ActionCounter.init(getApplicationContext());

        // register for lifecycle events
        AppComponentManager.getComponents().addListener(this);
        // The callbacks object already exists here, because instance field initialisers run in the
        // constructor, before onCreate.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks()
    {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
            // nothing
        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
            // Cleared only when the destroyed activity is the current navigator. If A resumes,
            // then B resumes, then A is destroyed, the navigator stays B.
            if (ActivityNavigator.getNavigator() == activity)
            {
                ActivityNavigator.setNavigator(null);
            }
        }

        @Override
        public void onActivityPaused(Activity activity)
        {
            // nothing
        }

        @Override
        public void onActivityResumed(Activity activity)
        {
            // A resumed activity that is not a BaseActivity leaves the previous navigator in
            // place.
            if (activity instanceof BaseActivity)
            {
                ActivityNavigator.setNavigator((BaseActivity) activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {
            // nothing
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            // nothing
        }

        @Override
        public void onActivityStopped(Activity activity)
        {
            // nothing
        }
    };
}
