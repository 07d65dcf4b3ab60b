// Stand-in for Glide (com.github.bumptech.glide:glide): a change applied to a loaded image.
package com.bumptech.glide.load;

public interface Transformation<T> {
}
