// Stand-in for Glide (com.github.bumptech.glide:glide): how a new image replaces the old one.
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
