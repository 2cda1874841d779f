/*
 * Hosts a single tab whose content is GridActivity launched with tabindex 0, with the tab
 * indicator made invisible. During creation it also loads a banner ad into the layout's adView. It
 * then asks for WRITE_EXTERNAL_STORAGE, which the ringtone export in GridActivity needs in order
 * to write under external storage. A denial only shows a toast listing the denied permissions.
 */
package com.ralderio.DJ_Loop_Pads;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

public class Sbtabs extends TabActivity {
	private TabHost m_tabhost;
	Button ShareApp;
	LinearLayout adViewLayout;
	private MediaPlayer m_player;
	private Resources res;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		res = getResources();
		m_tabhost = getTabHost();
		m_tabhost.setup();

		// The empty indicator, together with the invisibility loop below, keeps the tab strip from
		// showing a label.
		TabHost.TabSpec tab1TabSpec = m_tabhost.newTabSpec("tab1")
				.setIndicator("")
				.setContent(
						new Intent(this, GridActivity.class).putExtra(
								"tabindex", 0));
		m_tabhost.addTab(tab1TabSpec);

		// Walks every child of the tab widget, although only one tab is added.
		for (int i = 0; i < m_tabhost.getTabWidget().getChildCount(); i++) {
			m_tabhost.getTabWidget().getChildAt(i).setVisibility(View.INVISIBLE);
		}
		AdMob();
		adViewLayout = findViewById(R.id.adViewLayout);
		adViewLayout.setVisibility(View.VISIBLE);

		PermissionListener permissionlistener = new PermissionListener() {
		    // Nothing has to happen on a grant, because the export path works once storage is
		    // writable.
		    @Override
		    public void onPermissionGranted() {
		    }

		    @Override
		    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
		        Toast.makeText(Sbtabs.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
		    }
		};
		
		TedPermission.with(this)
		.setPermissionListener(permissionlistener)
		.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
		.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
		.check();
		 		
	}

	/**
	 * Initializes the ads SDK with the id from R.string.AdsIdUnit, then requests a banner for the
	 * adView of the main layout, with one device marked as a test device.
	 */
	private void AdMob() {
	    //Chargement de l'id de votre application.
	    MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.AdsIdUnit));
	    
	    //Récupération de l'interface graphique de type AdView
        AdView mAdView = findViewById(R.id.adView);
        //Création d'un objet AdRequest
        AdRequest adRequest = new AdRequest.Builder()
        		.addTestDevice("1E0A4A1E374063EC087ED493651FAC4A")
        		.build();
        //Chargement de la publicité
        mAdView.loadAd(adRequest);
	}
}
