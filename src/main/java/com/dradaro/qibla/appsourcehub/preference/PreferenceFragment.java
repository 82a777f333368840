/*
 * Shows a framework PreferenceScreen inside an androidx Fragment. It builds a PreferenceManager
 * through its hidden constructor in onCreate and reaches the manager's hidden methods by
 * reflection through call. onCreateView makes a ListView and binds any screen already set.
 * addPreferencesFromResource inflates XML into the current screen and rebinds the list when the
 * screen changes. Stop, destroy and activity results are forwarded to the manager's dispatch
 * methods, and onCreate must run before any other member, since every call uses the manager it
 * creates.
 */
package com.dradaro.qibla.appsourcehub.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * An androidx Fragment showing an android.preference screen, as the framework's
 * PreferenceFragment does for framework fragments. The PreferenceManager members it needs are
 * hidden from apps, so they are reached by reflection.
 */
public abstract class PreferenceFragment extends Fragment {

    /**
     * First request code handed to the manager's hidden constructor.
     */
    private static final int FIRST_REQUEST_CODE = 100;
    private PreferenceManager preferenceManager;
    private ListView list;

    /**
     * Finds a declared PreferenceManager method by name and exact parameter types, so primitives
     * must be given as int.class. It makes the method accessible and invokes it on
     * preferenceManager; any failure, including a missing method, becomes an IllegalStateException
     * named after the method.
     */
    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method method = PreferenceManager.class.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(preferenceManager, args);
        } catch (Exception e) {
            throw new IllegalStateException(name, e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Hidden constructor taking the host activity and a first request code; a reflection
            // failure aborts creation.
            Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setId(android.R.id.list);
        // A screen added before the view exists is bound here; one added later is bound in
        // addPreferencesFromResource through the list field.
        if (getPreferenceScreen() != null) {
            getPreferenceScreen().bind(list);
        }
        return list;
    }

    @Override
    public void onStop() {
        super.onStop();
        call("dispatchActivityStop", new Class<?>[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        call("dispatchActivityDestroy", new Class<?>[0]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code.
        call("dispatchActivityResult", new Class<?>[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public PreferenceManager getPreferenceManager() {
        return preferenceManager;
    }

    public PreferenceScreen getPreferenceScreen() {
        // Null until a screen has been set.
        return (PreferenceScreen) call("getPreferenceScreen", new Class<?>[0]);
    }

    public void addPreferencesFromResource(int preferencesResId) {
        // Passing the current screen, which is null on the first call, merges the inflated
        // preferences into it instead of starting a new root.
        PreferenceScreen screen = (PreferenceScreen) call("inflateFromResource",
                new Class<?>[]{Context.class, int.class, PreferenceScreen.class},
                getActivity(), preferencesResId, getPreferenceScreen());
        // setPreferences reports whether the screen changed; before onCreateView list is null and
        // binding is left to it.
        if ((Boolean) call("setPreferences", new Class<?>[]{PreferenceScreen.class}, screen) && list != null) {
            screen.bind(list);
        }
    }

    public Preference findPreference(CharSequence key) {
        return preferenceManager.findPreference(key);
    }
}
