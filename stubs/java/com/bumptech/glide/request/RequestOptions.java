// Stand-in for Glide RequestOptions: holds the placeholder resource; centerCrop leaves scaling to the ImageView.
package com.bumptech.glide.request;

public class RequestOptions {
    /** Placeholder drawable resource, 0 for none. */
    public int placeholder;

    public RequestOptions centerCrop() {
        return this;
    }

    public RequestOptions placeholder(int placeholderResId) {
        this.placeholder = placeholderResId;
        return this;
    }
}
