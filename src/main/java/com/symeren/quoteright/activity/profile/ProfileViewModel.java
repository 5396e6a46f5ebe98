package com.symeren.quoteright.activity.profile;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.symeren.quoteright.model.UserProfile;
import com.symeren.quoteright.util.AppUtils;
import com.symeren.quoteright.util.AppUtils2;

import kotlin.text.StringsKt;

public final class ProfileViewModel extends AndroidViewModel {

    /**
     * Keeps the application context, not an activity, so preferences can still be read for as long
     * as this view model lives.
     */
    public ProfileViewModel(Application application) {
        super(application);
        this.appContext = application.getApplicationContext();
    }

    // Whether the given public URL differs from the current user's public URL
    public final boolean isPublicUrlChanged(String publicUrl) {
        return !StringsKt.equals(this.profileUrl, publicUrl, true);
    }

    public final MutableLiveData<UserProfile> getUserData() {
        return userData;
    }


    /**
     * Reads the four stored preference values afresh on every call. profileUrl comes from the same
     * read, so isPublicUrlChanged always checks against the profile just built.
     */
    public final void loadUser() {
        String nickname = AppUtils.getStringPref(appContext, "_user_nickname_"); //$NON-NLS-1$
        String avatar = AppUtils.getStringPref(appContext, "_user_avatar_url_"); //$NON-NLS-1$
        String uid = AppUtils.getStringPref(appContext, "_nuser_"); //$NON-NLS-1$
        String publicUrl = AppUtils.getStringPref(appContext, "_user_public_url_"); //$NON-NLS-1$

        AppUtils2.INSTANCE.log(avatar, "ProfileViewModel getUser");
        // profileUrl stays null until loadUser has run at least once.
        this.profileUrl = publicUrl;
        this.user = new UserProfile(nickname, publicUrl, avatar, uid);
        this.userData.setValue(this.user);
    }

    private final Context appContext;


    private String profileUrl;

    private UserProfile user;

    private MutableLiveData<UserProfile> userData = new MutableLiveData<UserProfile>();

}
