// Stand-in for TedPermission (io.github.ParkSangGwon:tedpermission-normal): the answer to a permission check.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
