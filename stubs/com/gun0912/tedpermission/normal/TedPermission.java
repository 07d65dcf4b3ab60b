// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-normal): answers from the permissions the app holds.
package com.gun0912.tedpermission.normal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.provider.TedPermissionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * check() asks no one: it answers on the main thread with the permissions the application holds at
 * that moment (granted when it holds all, else denied with the ones it lacks).
 */
public class TedPermission {
    private TedPermission() {
    }

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {
        private final List<String> permissions = new ArrayList<>();
        private PermissionListener listener;

        public Builder setPermissions(String... permissions) {
            this.permissions.clear();
            this.permissions.addAll(Arrays.asList(permissions));
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            if (listener == null) throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
            if (permissions.isEmpty()) throw new IllegalArgumentException("You must setPermissions() on TedPermission");
            Context context = TedPermissionProvider.Companion.getContext();
            List<String> denied = new ArrayList<>();
            for (String p : permissions) {
                if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
            }
            PermissionListener l = listener;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (denied.isEmpty()) l.onPermissionGranted();
                else l.onPermissionDenied(denied);
            });
        }
    }
}
