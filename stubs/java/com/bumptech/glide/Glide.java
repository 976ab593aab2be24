// Stand-in for Glide's entry point: with(Context) gives a request manager that loads images through BitmapLoader.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
