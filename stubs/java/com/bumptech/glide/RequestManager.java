// Stand-in for Glide RequestManager: starts a request with load(String) or asBitmap().
package com.bumptech.glide;

public class RequestManager {
    RequestManager() {
    }

    public RequestBuilder load(String source) {
        return new RequestBuilder().load(source);
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder();
    }
}
