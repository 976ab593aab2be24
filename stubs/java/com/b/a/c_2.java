// Stand-in for Glide under its short names (com.b.a.c_2 = Glide, used as manager and request): b(Context) starts,
// a(String) loads, a(e) applies options, a(ImageView) loads into the view through the shared BitmapLoader.
package com.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.b.a.g.e;
import com.bumptech.glide.BitmapLoader;

public class c_2 {
    private String source;
    private int placeholder;

    public static c_2 b(Context context) {
        return new c_2();
    }

    public c_2 a(String source) {
        this.source = source;
        return this;
    }

    public c_2 a(e options) {
        this.placeholder = options.placeholder;
        return this;
    }

    public void a(ImageView view) {
        BitmapLoader.into(source, placeholder, view);
    }
}
