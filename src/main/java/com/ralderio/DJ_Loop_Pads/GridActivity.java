/*
 * Shows the pad grid for the tab index passed in the launching intent, plays the tapped clips, and
 * lets a long-pressed pad be saved as the ringtone, notification or alarm sound. A single
 * MediaPlayer field is shared: play() replaces it for each tapped clip and onDestroy releases it.
 * The context-menu path runs onCreateContextMenu first, which records the pressed Button, and then
 * onContextItemSelected, which reads that button's Clip tag and calls setRingtone. setRingtone
 * copies the raw resource to external storage, rewrites its MediaStore row with merged type flags,
 * and makes the inserted row the system default for the chosen type.
 */
package com.ralderio.DJ_Loop_Pads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GridActivity extends Activity
{
    private GridView m_grid;
    /**
     * Starts as an empty player from onCreate; play() swaps in a new one for each clip, and
     * onDestroy releases whatever is held at that point.
     */
    private MediaPlayer m_player;
    /**
     * Button whose long press opened the context menu; onContextItemSelected casts its tag to
     * Clip, so onCreateContextMenu must have set it first.
     */
    private Button m_contextMenuCaller;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid);           
        m_player = new MediaPlayer();

        // The launching intent must carry a "tabindex" extra; Sbtabs passes 0, which is the only
        // index for which Soundboard adds any clips.
        int tabIndex = this.getIntent().getExtras().getInt("tabindex");

        m_grid = findViewById( R.id.grid );
        Soundboard sb = new Soundboard( tabIndex );
        m_grid.setAdapter( new ClipAdapter( this, sb ) );        
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Guards against the case where play() left the field null.
        if(m_player != null)
           m_player.release();
    }

    /**
     * Stops and frees whatever is playing before creating a player for the new resource, so only
     * one clip sounds at a time; the new clip loops until another pad is tapped or the activity is
     * destroyed.
     */
    public void play( int audioResId )
    {
        // The old player is stopped if it is playing and always released; it is null when the
        // last clip could not be prepared.
        if(m_player != null)
        {
           if(m_player.isPlaying())
              m_player.stop();
           m_player.release();
        }
        // create returns null when the resource cannot be prepared.
        m_player = MediaPlayer.create(GridActivity.this, audioResId);
        if (m_player != null) 
        {
           m_player.start();
           m_player.setLooping(true);        
        }               
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) 
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        // The check needs an exact class match, so only plain Button views get the menu, and only
        // then is the caller recorded; a Button subclass would not open it.
        if(v.getClass() == Button.class)
        {
	        m_contextMenuCaller = (Button)v;
		    MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.popup, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        // The three cases follow the same flow and differ only in the RingtoneManager type passed
        // to setRingtone. On API 23 and later without the write-settings grant, a dialog offers
        // the system grant screen, and the sound is not set on this tap; the user has to pick the
        // menu item again after granting.
        switch (item.getItemId()) {
        case R.id.menu_ringtone:
        	   if (Build.VERSION.SDK_INT >= 23) {
        	       if (!Settings.System.canWrite(getApplicationContext())) {
        	            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        	   			  alert.setTitle(R.string.app_name);
        	   			  alert.setIcon(R.drawable.logo);
        	              alert.setMessage("Allow modify system setting for set as ringtones");
        	              alert.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
        	                public void onClick(DialogInterface dialog, int whichButton) {
        	                		 // The package: URI limits the settings screen to this app's
        	                		 // write-settings toggle.
        	                		 final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
        	                 	     startActivityForResult(intent, 200);
        	                }
        	              });
        	              // Declining just closes the dialog and leaves the setting unchanged.
        	              alert.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
        	                public void onClick(DialogInterface dialog, int whichButton) {
        	                }
        	              });
        	              alert.show();
        	       } else {
        	           setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_RINGTONE);
        	       }
        	   } else {
        	       setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_RINGTONE);
        	   }
        	// Returns true on both paths, so the event counts as handled even when only the dialog
        	// was shown.
        	return true;
        case R.id.menu_notification:
        	   if (Build.VERSION.SDK_INT >= 23) {
        	       if (!Settings.System.canWrite(getApplicationContext())) {
        	            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        	   			  alert.setTitle(R.string.app_name);
        	   			  alert.setIcon(R.drawable.logo);
        	              alert.setMessage("Allow modify system setting for set as ringtones");
        	              alert.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
        	                public void onClick(DialogInterface dialog, int whichButton) {
        	                		 final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
        	                 	     startActivityForResult(intent, 200);
        	                }
        	              });
        	              alert.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
        	                public void onClick(DialogInterface dialog, int whichButton) {
        	                }
        	              });
        	              alert.show();
        	       } else {
        	           setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_NOTIFICATION);
        	       }
        	   } else {
        	       setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_NOTIFICATION);
        	   }
        	return true;
        case R.id.menu_alarm:
        	   if (Build.VERSION.SDK_INT >= 23) {
        	       if (!Settings.System.canWrite(getApplicationContext())) {
        	            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        	   			  alert.setTitle(R.string.app_name);
        	   			  alert.setIcon(R.drawable.logo);
        	              alert.setMessage("Allow modify system setting for set as ringtones");
        	              alert.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
        	                public void onClick(DialogInterface dialog, int whichButton) {
        	                		 final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
        	                 	     startActivityForResult(intent, 200);
        	                }
        	              });
        	              alert.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
        	                public void onClick(DialogInterface dialog, int whichButton) {
        	                }
        	              });
        	              alert.show();
        	       } else {
        	           setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_ALARM);
        	       }
        	   } else {
        	       setRingtone((Clip)m_contextMenuCaller.getTag(), RingtoneManager.TYPE_ALARM);
        	   }
        	return true;
    	default:
    		return super.onContextItemSelected(item);
    	}
    }
    
    /**
     * Shows an alert with only the given text; setRingtone uses it for its failure paths.
     */
    private void showMessage(String message){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message)
        .show();
   }
    
    /**
     * Returns true only when the copied file was inserted into MediaStore and set as the default
     * for type; a failure shows a message and returns false. Example: a clip titled "05" is
     * written to the external storage root under media/audio/ringtones/05.mp3, and a second call
     * for the same clip overwrites that file.
     */
    private boolean setRingtone(Clip clip, int type){
    	  File file;
    	  InputStream fs = null;
    	  OutputStream os = null;
    	
        try {
      	   fs = getBaseContext().getResources().openRawResource(clip.getResourceId());
           // Files go under the external storage root, so the WRITE_EXTERNAL_STORAGE grant
           // requested in Sbtabs is needed; without it, opening the stream throws and the catch
           // below reports the failure.
           String path = String.format("%s/media/audio/ringtones/", Environment.getExternalStorageDirectory().getAbsolutePath());
           file = new File(path, String.format("%s.mp3", clip.getTitle()));
           File parent = file.getParentFile();
           Log.w("dir", parent.getAbsolutePath());
           // A failed mkdirs shows up as an exception when the output stream is opened below.
           if(!parent.exists())
               parent.mkdirs();
           os = new FileOutputStream(file);
           // Copies in 1024-byte chunks until read returns -1; writing only length bytes keeps a
           // short final chunk from carrying leftover buffer data.
           byte[] buffer = new byte[1024];
           int length = fs.read(buffer);
           while (length != -1) {
               os.write(buffer, 0, length);
               length = fs.read(buffer);
           }
           // The finally block also closes the streams on the paths where an exception skips these
           // calls.
           fs.close();
           os.close();
       } catch (Exception e) {
           Log.w("error", e.getMessage());
           showMessage("Could not write to the memory card!");
           return false;
       } finally {
           try {
               if (fs != null) fs.close();
               if (os != null) os.close();
           } catch (IOException ignored) {
           }
       }
       // Picks the internal or the external audio table from the file's path.
       Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
       String[] projection = {
               MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_ALARM, 
               MediaStore.Audio.Media.IS_MUSIC, MediaStore.Audio.Media.IS_NOTIFICATION
        };
       // Reads any existing row for this exact path, so flags set by an earlier call are kept.
       Cursor c =getContentResolver().query(uri, projection, MediaStore.MediaColumns.DATA  + " = \"" + file.getAbsolutePath() + "\"", null, null);
       String isRingtone = null, isAlarm = null, isNotification = null, isMusic=null;
       // If several rows match, the flags of the last one win; with no match, all four stay null
       // and count as false.
       while (c != null && c.moveToNext()) {
           isRingtone = c.getString(c.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
           isAlarm = c.getString(c.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
           isNotification = c.getString(c.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
           isMusic = c.getString(c.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
       }
       if (c != null)
           c.close();
       // The flags come back as strings, where "1" means set. Example: the file is already the
       // ringtone (r true) and the user picks alarm, so the new row has both ringtone and alarm
       // set.
       boolean r = isRingtone != null && isRingtone.equals("1");
       boolean a = isAlarm != null && isAlarm.equals("1");
       boolean n = isNotification != null && isNotification.equals("1");
       boolean m = isMusic != null && isMusic.equals("1");
       // Any other type changes no flag and shows no dialog.
       switch (type) {
           // The confirmation dialog is shown before the MediaStore write, so it appears even if
           // the insert below fails.
           case RingtoneManager.TYPE_RINGTONE:
               r = true;
              showSoundSetDialog();
               break;
           case RingtoneManager.TYPE_NOTIFICATION:
              showSoundSetDialog();
               n = true;
               break;
           case RingtoneManager.TYPE_ALARM:
               showSoundSetDialog();
               a = true;
               break;
       }
       
       try {
           // The new row records the file path, the clip title, a fixed MIME type and artist, and
           // the merged flags.
           ContentValues cv = new ContentValues();
           cv.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
           cv.put(MediaStore.MediaColumns.TITLE, clip.getTitle());
           cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
           cv.put(MediaStore.Audio.Media.ARTIST, "SoundBoard");
           cv.put(MediaStore.Audio.Media.IS_RINGTONE, r);
           cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, n);
           cv.put(MediaStore.Audio.Media.IS_ALARM, a);
           cv.put(MediaStore.Audio.Media.IS_MUSIC, m);
           // Deleting the row for this path first keeps the insert from adding a second entry for
           // the same file.
           getContentResolver().delete(uri, MediaStore.MediaColumns.DATA  + " = \"" + file.getAbsolutePath() + "\"", null);
           Uri newUri = getContentResolver().insert(uri, cv);
           // A rejected insert leaves the default as it was and reports the failure.
           if (newUri == null) {
               showMessage("Unable to set audio");
               return false;
           }
           // Points the system default for the chosen type at the new row; this is the write that
           // needs the settings grant checked in onContextItemSelected.
           RingtoneManager.setActualDefaultRingtoneUri(this, type, newUri);
           return true;
       } catch (Exception e) {
           Log.w("error", e.getMessage());
           showMessage("Unable to set audio");
       }
           return false;
    }
    
    /**
     * Builds a cancelable dialog from the dialog layout whose yes button only closes it; it passes
     * no result back to setRingtone.
     */
    private void showSoundSetDialog(){
        final Dialog dialog = new Dialog(this);
           dialog.setContentView(R.layout.dialog);
           dialog.setTitle(R.string.dialogtitle);
           dialog.setCancelable(true);
           
           Button btn_yes = dialog.findViewById(R.id.btn_yes);
           btn_yes.setOnClickListener(new View.OnClickListener() {
       		
       		@Override
       		public void onClick(View view) {
                
       			dialog.cancel();
       		}
       	});
           dialog.show();
    }
}
