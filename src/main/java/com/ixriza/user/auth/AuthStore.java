/*
 * Keeps the signed-in user for the whole process. The raw server reply is stored as a string under
 * one key in a private preferences file, and userInfo holds the parsed object. Change listeners
 * hear from updateUser when the user really changes. appContext and config are read directly by
 * loadUser, saveUser and clearUser, so LoginSdk.init must set them first.
 */
package com.ixriza.user.auth;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixriza.user.callback.UserChangeListener;
import com.ixriza.user.model.LoginInfo;
import com.ixriza.user.sdk.SdkConfig;

import java.util.ArrayList;

public enum AuthStore {
    INSTANCE;

    public Application appContext;
    public SdkConfig config;
    /**
     * Parsed user held in memory. It is set by updateUser and by a successful loadUser, and read
     * by LoginSdk.getUser.
     */
    public Object userInfo;

    private ArrayList<UserChangeListener> listeners;

    AuthStore() {
        listeners = new ArrayList<>();
    }

    public Object loadUser(){
        String saved = null;
        Object user = null;
        // Without a parser nothing is read from storage and null is returned.
        if(!(config.userInfoParser == null)){
            SharedPreferences preferences = appContext.getSharedPreferences("USER_CENTER", Context.MODE_PRIVATE);
            try {
                saved = preferences.getString("user_string", null);
                if(!TextUtils.isEmpty(saved)){
                    userInfo = AuthStore.INSTANCE.config.userInfoParser.parse(saved);
                    user = userInfo;
                }
            }catch (Exception e){
                e.printStackTrace();
                preferences.edit().remove("user_string").apply();
            }
        }
        return user;
    }

    public void saveUser(String userStr){
        SharedPreferences preferences = appContext.getSharedPreferences("USER_CENTER", Context.MODE_PRIVATE);
        preferences.edit().putString("user_string", userStr).apply();
    }

    public void clearUser(){
        SharedPreferences preferences = appContext.getSharedPreferences("USER_CENTER", Context.MODE_PRIVATE);
        preferences.edit().remove("user_string").apply();
    }

    /**
     * Duplicates, as judged by contains, are ignored, so a listener is called at most once per
     * change.
     */
    public synchronized void addListener(UserChangeListener listener){
        if(!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(UserChangeListener listener){
        if(listeners.contains(listener)){
            listeners.remove(listener);
        }
    }

    public synchronized void updateUser(LoginInfo loginInfo){
        // Notifies only on a real change: null to non-null, non-null to null, or two objects that
        // are not equals. Example: nothing is held and a parsed reply arrives, so userInfo takes
        // it and each listener gets the whole LoginInfo. Both null, or two equal objects, leave
        // everything as is.
        if(userInfo != null || loginInfo.userInfo != null){
            boolean updated = false;
            if(loginInfo.userInfo == null && userInfo != null){
                updated = true;
            }
            if(loginInfo.userInfo != null && userInfo == null){
                updated = true;
            }
            if(loginInfo.userInfo != null && userInfo != null && !loginInfo.userInfo.equals(userInfo)){
                updated = true;
            }
            if(updated){
                userInfo = loginInfo.userInfo;
                if(listeners.size() > 0){
                    for(int i = 0; i < listeners.size(); i++){
                        UserChangeListener listener = listeners.get(i);
                        // Listeners run while this method's lock is held.
                        listener.onChange(loginInfo);
                    }
                }
            }
        }
    }
}
