// Stand-in for the TedPermission 2.x library (Maven Central serves only the 3.x API): checks each
// permission with the context, shows the denied message when any is missing, and reports the result.
package com.gun0912.tedpermission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;

public class TedPermission
{
    private final Context m_context;
    private PermissionListener m_listener;
    private CharSequence m_deniedMessage;
    private String[] m_permissions;

    private TedPermission(Context context)
    {
        m_context = context;
    }

    public static TedPermission with(Context context)
    {
        return new TedPermission(context);
    }

    public TedPermission setPermissionListener(PermissionListener listener)
    {
        m_listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(CharSequence deniedMessage)
    {
        m_deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions)
    {
        m_permissions = permissions;
        return this;
    }

    /**
     * Unlike the real library, this stub never asks the user for a missing permission; it only
     * reads the current grant state, so anything not already granted is reported denied.
     */
    public void check()
    {
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : m_permissions)
        {
            if (m_context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED)
                denied.add(permission);
        }
        if (denied.isEmpty())
        {
            m_listener.onPermissionGranted();
            return;
        }
        new AlertDialog.Builder(m_context).setMessage(m_deniedMessage).setPositiveButton(android.R.string.ok, null).show();
        m_listener.onPermissionDenied(denied);
    }
}
