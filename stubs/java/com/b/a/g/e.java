// Stand-in for Glide RequestOptions under its short name com.b.a.g.e: holds the placeholder resource.
package com.b.a.g;

public class e {
    /** Placeholder drawable resource, 0 for none. */
    public int placeholder;

    public e e() {
        return this;
    }

    /** placeholder(int). */
    public e a(int placeholderResId) {
        this.placeholder = placeholderResId;
        return this;
    }
}
