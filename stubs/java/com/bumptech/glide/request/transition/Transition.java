// Stand-in for Glide Transition: no members are called; the stand-in loader always passes null.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
