package com.ralderio.DJ_Loop_Pads;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewGroup;

import device.MediaStoreProvider;

/**
 * The host's part, shared by the start and the tests: the real tab machinery, the device's media
 * store and audio decoder stand-ins, and the launch of the manifest's launcher activity.
 */
public class Host
{
    // Empty shadows in place of Robolectric's, so the framework's own tab code hosts the tab.
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {}

    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {}

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {}

    /**
     * Every intent is reported as not being an SDK sandbox activity intent.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox
    {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
        {
            return false;
        }
    }

    /**
     * The media decoder and the media store are registered before the launch, so the first calls
     * the app makes already reach them. setup() runs create, start and resume.
     */
    public static Activity start() throws ClassNotFoundException
    {
        // The device's audio decoder: any clip MediaPlayer.create is given prepares.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class comes from the manifest's launch intent. If that class is missing,
        // ClassNotFoundException is thrown.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Assumes sbtabs is a TabActivity whose current tab holds a GridActivity; otherwise the cast
     * throws.
     */
    public static GridActivity grid(Activity sbtabs)
    {
        return (GridActivity) ((TabActivity) sbtabs).getLocalActivityManager().getCurrentActivity();
    }
}
