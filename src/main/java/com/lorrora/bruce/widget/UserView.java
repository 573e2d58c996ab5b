/*
 * Shows a user's avatar and first name. set takes a User and forwards its two fields to bind. Both
 * child views are looked up in onFinishInflate, so binding works only after inflation has
 * finished.
 */
package com.lorrora.bruce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ImageLoader;

import com.lorrora.bruce.R;
import com.lorrora.bruce.api.model.User;

public class UserView extends LinearLayout {

    private ImageView photoView;
    private TextView nameView;

    public UserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(String photoId, String firstName) {
        // The photo id is handed unchanged to ImageLoader to fill the avatar view.
        ImageLoader.loadAvatar(photoView, photoId);
        nameView.setText(firstName);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        photoView = findViewById(R.id.user_photo);
        nameView = findViewById(R.id.user_name);
    }

    public void set(User user) {
        bind(user.getPhotoId(), user.getFirstName());
    }
}
