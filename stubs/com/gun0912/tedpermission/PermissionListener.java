// Stand-in for the TedPermission 2.x library's listener (Maven Central serves only the 3.x API).
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener
{
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
