package com.ralderio.DJ_Loop_Pads;

import android.Manifest;
import android.app.Activity;
import android.app.TabActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SbtabsTest
{
    @Test
    public void startHostsTheGridOfFifteenPadsInTheHiddenTab() throws Exception
    {
        Activity sbtabs = Host.start();
        TabHost tabHost = ((TabActivity) sbtabs).getTabHost();
        assertEquals(1, tabHost.getTabWidget().getChildCount());
        assertEquals(View.INVISIBLE, tabHost.getTabWidget().getChildAt(0).getVisibility());
        GridActivity page = Host.grid(sbtabs);
        // The tab's content is the grid page's own decor view, so the page runs as an activity
        // embedded in the tab.
        assertSame(page.getWindow().getDecorView(), tabHost.getCurrentView());
        GridView grid = (GridView) page.findViewById(R.id.grid);
        assertEquals(15, grid.getAdapter().getCount());
        for (int i = 0; i < 15; i++)
            assertEquals(String.format("%02d", i + 1), ((Button) grid.getAdapter().getView(i, null, grid)).getText());
    }

    @Test
    public void bannerAreaIsShownWithTheAdView() throws Exception
    {
        Activity sbtabs = Host.start();
        View banner = sbtabs.findViewById(R.id.adViewLayout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertSame(banner, sbtabs.findViewById(R.id.adView).getParent());
    }

    @Test
    public void deniedStoragePermissionShowsTheDeniedMessageAndToast() throws Exception
    {
        Host.start();
        // With no grant set, the stub finds the permission missing, shows the denied message and
        // passes the denied list, whose toString gives the bracketed text in the toast.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("If you reject permission"));
        assertEquals("Permission Denied\n[android.permission.WRITE_EXTERNAL_STORAGE]", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedStoragePermissionShowsNoToast() throws Exception
    {
        // The grant must come before Host.start, because the permission check runs during launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.start();
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
