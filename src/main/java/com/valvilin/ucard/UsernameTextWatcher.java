package com.valvilin.ucard;

import android.text.Editable;
import android.text.TextWatcher;

import com.valvilin.ucard.bean.User;
import com.valvilin.util.UserPrefs;

/**
 * Shows the stored user's avatar while the username field holds that user's name, and the default
 * avatar otherwise; the loaded image reaches LoginActivity.onLoadingComplete.
 */
class UsernameTextWatcher implements TextWatcher {

    final LoginActivity activity;
    /** The stored user, read once: it does not change while the login screen is open. */
    private final User user;

    UsernameTextWatcher(LoginActivity activity) {
        this.activity = activity;
        this.user = UserPrefs.loadUser(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (user != null && user.getIcon() != null && s.toString().trim().equals(user.getUserName())) {
            activity.imageLoader.loadImage(user.getIcon(), activity);
        } else {
            activity.showDefaultAvatar();
        }
    }
}
