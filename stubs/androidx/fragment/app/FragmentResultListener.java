// Stand-in for androidx.fragment:fragment (FragmentResultListener): told the Bundle another fragment sets as result under a request key.
package androidx.fragment.app;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface FragmentResultListener {
    void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result);
}
