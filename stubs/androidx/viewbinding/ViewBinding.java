// Stand-in for androidx.viewbinding:viewbinding (ViewBinding): the interface of every generated view binding.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
