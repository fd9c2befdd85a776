/*
 * Shows one bundled sound, passed in as the serializable extra "selectedRingtone", and lets the
 * user preview it with a seek bar, apply it as the default ringtone, notification or alarm sound
 * or as one contact's ringtone, or share or save it. The set, share and save actions write the raw
 * resource to <public Ringtones>/<app name>/<ringtoneName>.mp3, and the set actions register that
 * file in MediaStore before pointing system or contact settings at its URI. Missing
 * write-settings, storage or contacts permission is requested first, and pendingAction records the
 * tapped action so onRequestPermissionsResult can resume it once access is granted. Playback uses
 * one MediaPlayer whose position a self-reposting handler task copies to the seek bar once a
 * second, and three banners plus an interstitial, shown according to clickCount, surround the
 * actions.
 */
package com.gallezo.chimes.doorbellsounds.ringtone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ContactsPermissions;
import unnamed.StoragePermissions;
import unnamed.WriteSettingsPermissions;

public class Doorbell_RingtoneSetActivity extends AppCompatActivity 
{

private ImageView backButton;
private LinearLayout setRingtoneLayout, contactLayout, notificationLayout, alarmLayout, shareLayout , downloadLayout ;
private Doorbell_RingtoneList ringtoneList;
private TextView ringtoneNameView;
private MediaPlayer mediaPlayer;
private SeekBar seekBar;
private ImageView playButton;
private boolean isPlaying;
/**
 * Action codes passed to applyRingtone and setDefaultSound: 0 ringtone, 2 notification, 3 contact.
 * The alarm action uses the literal 1 at its call sites and has no named field.
 */
private final int contactActionCode = 3;
 private final int ringtoneActionCode = 0;
 private final int notificationActionCode = 2;
  /**
   * Starts at 0, the ringtone code, and is overwritten by each action tap before any permission
   * check. This lets a later permission grant re-run whatever the user last asked for.
   */
  private int pendingAction;
  private  Handler progressHandler = new Handler();
  /**
   * onActivityResult uses this code to tell the contact picker's result apart from other returns.
   */
  private final int pickContactRequestCode = 100;
  /**
   * onRequestPermissionsResult treats request code 1 as the storage result and request code 2 as
   * the contacts result.
   */
  private final int storagePermissionCode = 1;
  /**
   * clickCount is shared by all four action buttons. The ringtone button shows the interstitial once
   * it reaches 2, the others once it reaches 3, and each resets it to 0 after showing.
   */
  private int clickCount = 0;
  private InterstitialAd interstitialAd;
  private String statusMessage;

/**
 * Loads only when no ad is already loaded, so repeated calls don't restart a pending load. It is
 * called once in onCreate and again after each dismissal, so the next showInterstitialAd usually
 * finds an ad ready.
 */
final void loadInterstitialAd() {
		if ((this.interstitialAd != null) && (!this.interstitialAd.isAdLoaded())) {
			this.interstitialAd.loadAd();
		}
	}

  /**
   * Runs only when both write-settings and storage access are present. Otherwise it requests the
   * first one missing, write-settings first, and returns without doing anything else, leaving
   * pendingAction for the permission callback to retry.
   */
  public final void applyRingtone(int action, Doorbell_RingtoneList ringtoneList) {
    boolean canWrite;
 
      // Below API 23 the permission to change system settings is granted at install, so write
      // access is taken as given.
      if (Build.VERSION.SDK_INT >= 23) {
canWrite = Settings.System.canWrite(this);
      } else {
canWrite = true;
      }

  // canWrite is always true once inside the branch below, so this boxed value sets the
  // is_ringtone, is_notification and is_alarm flags to true on every row written here.
  Boolean enabled = Boolean.valueOf(canWrite);
      if (canWrite && StoragePermissions.hasStoragePermission(this)) {
  // For a ringtone named "bell", the directory is <public Ringtones>/<app name>/ and the file is
  // bell.mp3 inside it. str ends in "/", so the later str + name + ".mp3" concatenation points at
  // the same path as this File.
  String str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES) + "/" + getString(R.string.app_name) + "/";
        String ringtoneName = ringtoneList.getRingtoneName();
 

  File file = new File(str, ringtoneName + ".mp3");
        // The app subfolder is created before any write, because FileOutputStream cannot create
        // missing parent directories.
        if (!new File(str).exists()) {
          new File(str).mkdirs();
        }

        ContentValues contentValues = new ContentValues();
 
        // An already copied file is registered again and applied right away
        if (file.exists()) {
    Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
          // Finds the MediaStore row whose _data matches this absolute path. The path is passed as
          // the LIKE pattern itself, and a null cursor skips the reuse step.
          Cursor query = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data Like ? ", new String[]{file.getAbsolutePath()}, null);
    if (query != null) { 
    if (query.moveToFirst()) {
              new StringBuilder().append(query.getColumnCount()).append("").append(query);
    // The existing row's path, title and MIME type are copied back unchanged, so the update only
    // rewrites the flags, artist and is_music.
    contentValues.put("_data", query.getString(query.getColumnIndex("_data")));
    contentValues.put("title", query.getString(query.getColumnIndex("title")));
    contentValues.put("mime_type", query.getString(query.getColumnIndex("mime_type")));
              contentValues.put("artist", "");
              contentValues.put("is_ringtone", enabled);
              contentValues.put("is_notification", enabled);
              contentValues.put("is_alarm", enabled);
              contentValues.put("is_music", Boolean.valueOf(false));
          // The row URI is the volume URI for this path with the row's _id appended, for example
          // .../audio/media/42 for _id 42.
          Uri ringtoneUri = ContentUris.withAppendedId(contentUriForPath, query.getInt(query.getColumnIndex("_id")));
         getContentResolver().update(ringtoneUri, contentValues, "_data=\"" + file.getAbsolutePath() + "\"", null);
              new StringBuilder().append("Set Ringtone ").append(action);
              setDefaultSound(action, ringtoneList, ringtoneUri);
            }
            query.close();
        }
        }

        // The copy and MediaStore insert below run on every call, even when the file already
        // existed and was applied above; the inserted row is applied too. The copy overwrites the
        // file in place.
        InputStream ins =getResources().openRawResource(ringtoneList.getResourceId());
        // The whole raw resource is read into one buffer sized by available(). On an IOException
        // the method returns before writing the file or touching MediaStore, so no default is
        // changed by this pass.
        byte[] buffer = null;
        try {
          buffer = new byte[ins.available()];
          ins.read(buffer);
          ins.close();
        } catch (IOException e) {
          return;
        }

        FileOutputStream fileOutputStream;
        try {
          // Opens the file without append, so an existing copy is truncated and rewritten with the
          // resource bytes.
          fileOutputStream = new FileOutputStream(str + ringtoneName + ".mp3");
          fileOutputStream.write(buffer);
          fileOutputStream.flush();
          fileOutputStream.close();
        } catch (IOException e) {
          return;
        }

        // contentValues may still hold values from the update above. Every key here is put again,
        // so the insert gets a full row describing the new copy.
        contentValues.put("_data", file.getAbsolutePath());
   contentValues.put("title", ringtoneList.getRingtoneName());
  contentValues.put("mime_type", "audio/mp3");
  contentValues.put("artist", "");
  contentValues.put("is_ringtone", enabled);
  contentValues.put("is_notification", enabled);
  contentValues.put("is_alarm", enabled);
  contentValues.put("is_music", Boolean.valueOf(false));
    // insert returns the new row's URI, or null if the provider refuses the row, and that value is
    // passed straight to setDefaultSound.
    Uri insertedUri = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), contentValues);

   // Anything thrown while setting the default is caught here and dropped, so a failure on the
   // alarm or notification branch ends the action without a toast.
   try {
       new StringBuilder().append("Set Ringtone ").append(action);
       setDefaultSound(action, ringtoneList, insertedUri);
        } catch (Throwable th) {
          new StringBuilder().append("catch exception").append(th.getMessage());
        }

      } else if (!canWrite) {
        WriteSettingsPermissions.requestWriteSettingsPermission(this);
      } else if (!StoragePermissions.hasStoragePermission(this)) {
        StoragePermissions.requestStoragePermission(this);
      }
  }

  private void setDefaultSound(int action, Doorbell_RingtoneList ringtoneList, Uri ringtoneUri) {
    // Action codes map to RingtoneManager types: 0 to TYPE_RINGTONE (1), 1 to TYPE_ALARM (4), 2 to
    // TYPE_NOTIFICATION (2). Any other code sets no default.
    if (action == ringtoneActionCode) {
      // Only the ringtone branch wraps the settings write in its own try, so its toast appears
      // even when the write throws. The other two branches let the exception reach the caller's
      // catch.
      try {
        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
        this.statusMessage = ringtoneList.getDisplayName() + " Ringtone Updated";
      } catch (Throwable th) {
        new StringBuilder().append("catch exception").append(th.getMessage());
      }

      Toast.makeText(this, "Default Ringtone Sucessfully Updated", Toast.LENGTH_SHORT).show();
    }

    // A plain if rather than else-if: after code 0 is handled this test is still made, but it
    // cannot match the same code.
    if (action == 1) {
      RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, ringtoneUri);
      this.statusMessage = ringtoneList.getDisplayName() + " Alarm Sound Updated";
      Toast.makeText(this, "Alarm Sound Sucessfully Updated", Toast.LENGTH_SHORT).show();
    } else if (action == notificationActionCode) {
      RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, ringtoneUri);
      this.statusMessage = ringtoneList.getDisplayName() + " Notification Sound Updated";
      Toast.makeText(this, "Notification Sound Sucessfully Updated", Toast.LENGTH_SHORT).show();
    }
  }

	/**
	 * When no ad has loaded yet the call does nothing. The click handlers still reset clickCount
	 * to 0, so that tap's turn for an ad is lost.
	 */
	public final void showInterstitialAd() {
		if ((this.interstitialAd != null) && (this.interstitialAd.isAdLoaded())) {
			this.interstitialAd.show();
		}
	}

	public void onActivityResult(int requestCode , int resultCode,Intent data)
	{
 	super.onActivityResult(requestCode, resultCode, data);

		if(Build.VERSION.SDK_INT>=23)
		{
			// Request code 0 returning with write access now granted leads straight to the storage
			// request if storage is still missing. The pending action is not retried from here,
			// only from the later storage result.
			if((requestCode==0)&&(Settings.System.canWrite(this)))
			{
				if(!StoragePermissions.hasStoragePermission(this))
				{
					StoragePermissions.requestStoragePermission(this);
				}
			}
		}

		// Handles the contact picker. A cancelled pick, or any other request code, skips the whole
		// block.
		if(resultCode==RESULT_OK && requestCode==pickContactRequestCode)
		{
 			// data.getData() is the picked contact's URI. Its row supplies the contact _id and
 			// has_phone_number, where "1" means at least one number is stored.
 			Cursor query=getContentResolver().query(data.getData(), null, null, null,null);
			boolean hasPhoneNumber=true;
 			if(query.moveToFirst())
			{
 				String contactId=query.getString(query.getColumnIndexOrThrow("_id"));
 				if(!query.getString(query.getColumnIndex("has_phone_number")).equalsIgnoreCase("1")) 
					hasPhoneNumber=false;
				query.close();
				if(hasPhoneNumber)
				{
 					// Only the first phone row of the contact is read. Its data1 column holds the
 					// number, which the phone lookup below uses to find the contact again.
 					Cursor cursor=getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI ,null, "contact_id = "+contactId, null, null);
					cursor.moveToFirst();
  					String phoneNumber=cursor.getString(cursor.getColumnIndex("data1"));
  					cursor.close();
				String str2=  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)+"/" + getString(R.string.app_name) + "/";
			   File file =new File(str2 , ringtoneList.getRingtoneName()+".mp3") ;
                if(!new File(str2).exists()){
                    (new File(str2)).mkdirs();
                }

				// Unlike applyRingtone, this branch copies the resource only when the file is
				// missing, so an existing copy is kept as it is.
				if(!file.exists()){

                    InputStream ins = getResources().openRawResource(ringtoneList.getResourceId());
                    byte[] buffer=null;

                    try {

                        buffer = new byte[ins.available()];
                        ins.read(buffer);
                        ins.close();

                    }catch (IOException e){
                        return;
                    }

                    FileOutputStream outputStream=null;

                    try {

                        outputStream = new FileOutputStream(str2+ringtoneList.getRingtoneName()+".mp3");
                        outputStream.write(buffer);
                        outputStream.flush();
                        outputStream.close();

                    }catch (IOException e){
                        return;
                    }
				}

                ContentValues values = new ContentValues();

                ContentResolver mResolver = getContentResolver();
               // An existing MediaStore row for this path is reused, so a default sound that points
               // at it stays; only a path with no row gets the insert below.
               Cursor existing = mResolver.query(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()),
                       new String[]{"_id"}, "_data=?", new String[]{file.getAbsolutePath()}, null);
               Uri existingUri = existing != null && existing.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), existing.getLong(0)) : null;
               if (existing != null) existing.close();

                // The phone lookup returns the contact's _id and lookup key. getLookupUri joins
                // them into a URI that update can target even if the contact's row id has changed.
                Cursor cursor1 = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNumber), 
										new String[]{"_id", "lookup"}, null, null, null);

								if (cursor1 != null && cursor1.moveToFirst()) {
 								 cursor1.moveToFirst();

								Uri uri = ContactsContract.Contacts.getLookupUri(cursor1.getLong(0), cursor1.getString(1));

								values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
								values.put(MediaStore.MediaColumns.TITLE, ringtoneList.getRingtoneName());
								values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

								values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

								// An existing MediaStore row found by path is preferred. A fresh
								// insert happens only when none exists, and a null result skips
								// the contact update.
								Uri newUri = existingUri != null ? existingUri : mResolver.insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);

								if (newUri != null) {

									// values now carries CUSTOM_RINGTONE as the row URI string
									// next to the media columns, and the update below writes this
									// set to the contact addressed by the lookup URI.
									values.put(ContactsContract.Data.CUSTOM_RINGTONE, newUri.toString());
									 StringBuilder sb = new StringBuilder();
									sb.append("Uri String for ");
									sb.append(ContactsContract.Contacts.CONTENT_URI);
							 	    mResolver.update(uri, values, null, null);

							 	    View parentLayout = findViewById(android.R.id.content);
									sb = new StringBuilder();
									sb.append(ringtoneList.getDisplayName());
									sb.append(" Contact Ringtone Updated");
 								  Toast.makeText(this, "Contact Ringtone Sucessfully Updated", Toast.LENGTH_SHORT).show();
							    }
  									cursor1.close();
   									// A successful lookup always returns here, closing its cursor,
   									// so the removal block below runs only when the picked contact
   									// has no row, no phone number, or no lookup match.
   									return;
								}
				}

			}
						// On those paths the MediaStore row for the copied file, matched by exact
						// _data, is deleted. The file itself stays on disk.
						String str3 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)+"/"+getString(R.string.app_name)+"/";

						String ringtoneName = ringtoneList.getRingtoneName();
				        File file2 = new File(str3, ringtoneName + ".mp3");

				        if(new File(str3).exists()) {}
				      
				       if(file2.exists()){}

                       ContentValues contentValues1 = new ContentValues();
                       this.getContentResolver().delete(MediaStore.Audio.Media.getContentUriForPath(file2.getAbsolutePath()), "_data=\"" + file2.getAbsolutePath() + "\"", null);

					Cursor cursor2 = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, ""), 
											new String[]{"_id", "lookup"}, null, null, null);
					if (cursor2 != null) cursor2.close();

		}
	}

	@Override
   public void onBackPressed()
   {

      // release frees the player and removeMessages stops the progress tick. Clearing the field
      // makes the completion listener skip it.
      if (mediaPlayer != null) {
        mediaPlayer.release();
        mediaPlayer = null;
      }
      progressHandler.removeMessages(0);

      // Calling super last lets the player and the progress tick be stopped before the activity
      // finishes.
      super.onBackPressed();
   }
  @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doorbell_set_ringtone_activity);
		
 		// Each of the three banners follows one pattern. It is added to its container, which is
 		// shown only once its ad loads, and a load error leaves the container as it is.
 		final AdView adView2 = new AdView(this, getString(R.string.fb_banner4), AdSize.BANNER_HEIGHT_50);
		final LinearLayout layout2=  (LinearLayout) findViewById(R.id.banner_container4);
 		layout2.addView(adView2);
        adView2.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

				String errorMessage = adError.getErrorMessage();
                 
            }

            @Override
            public void onAdLoaded(Ad ad) {
                
				layout2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                
            }

            @Override
            public void onLoggingImpression(Ad ad) {
             
            }
        });

        adView2.loadAd();
		
		final AdView adView3 = new AdView(this, getString(R.string.fb_banner5), AdSize.BANNER_HEIGHT_50);
		final LinearLayout layout3=  (LinearLayout) findViewById(R.id.banner_container5);
 		layout3.addView(adView3);
        adView3.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

				String errorMessage = adError.getErrorMessage();
                 
            }

            @Override
            public void onAdLoaded(Ad ad) {
                
				layout3.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                
            }

            @Override
            public void onLoggingImpression(Ad ad) {
             
            }
        });

        adView3.loadAd();
		
		final AdView adView4 = new AdView(this, getString(R.string.fb_banner6), AdSize.BANNER_HEIGHT_50);
		final LinearLayout layout4=  (LinearLayout) findViewById(R.id.banner_container6);
 		layout4.addView(adView4);
        adView4.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

				String errorMessage = adError.getErrorMessage();
                 
            }

            @Override
            public void onAdLoaded(Ad ad) {
                
				layout4.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                
            }

            @Override
            public void onLoggingImpression(Ad ad) {
             
            }
        });

        adView4.loadAd();
		
		// After the user dismisses the interstitial, onInterstitialDismissed requests the next
		// one, so showInterstitialAd can show again later.
		this.interstitialAd = new InterstitialAd(this, this.getResources().getString(R.string.interstitial_fb4));
		this.interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public final void onAdClicked(Ad ad) {
			}

			@Override
			public final void onAdLoaded(Ad ad) {
			}

			@Override
			public final void onError(Ad ad, AdError adError) {
				String str = adError.getErrorMessage();
			}

			@Override
			public final void onInterstitialDismissed(Ad ad) {
				loadInterstitialAd();
 			}

			@Override
			public final void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public final void onLoggingImpression(Ad ad) {
			}
		});

		loadInterstitialAd();
		// ringtoneList is set only when extras exist, but the code below uses it without a null
		// check. Starting this screen therefore needs the "selectedRingtone" extra.
		if(getIntent().getExtras()!=null)
		{
			ringtoneList=(Doorbell_RingtoneList) getIntent().getSerializableExtra("selectedRingtone");
		}
		backButton=(ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
 			onBackPressed();
				
			}
		});
 		
		seekBar=(SeekBar) findViewById(R.id.seekBarRingtone);

 	playButton=(ImageView) findViewById(R.id.imageViewPlay);
		setRingtoneLayout=(LinearLayout) findViewById(R.id.linearLayoutSetRingtone);
		contactLayout=(LinearLayout) findViewById(R.id.linearLayoutSetContactRingtone);
		notificationLayout=(LinearLayout) findViewById(R.id.linearLayoutSetNotification);
		alarmLayout=(LinearLayout) findViewById(R.id.linearLayoutSetAlarm);
		shareLayout=(LinearLayout) findViewById(R.id.linearLayoutShare);
		downloadLayout=(LinearLayout) findViewById(R.id.linearLayoutdownload);
 		ringtoneNameView=(TextView) findViewById(R.id.textviewRingtoneName);

		// Duration is in milliseconds, so the seek bar's range matches getCurrentPosition and
		// seekTo. For a 4500 ms clip the max is 4500, and a tick at two seconds sets progress to
		// about 2000.
		mediaPlayer=MediaPlayer.create(this, ringtoneList.getResourceId());
		int ringDuration=mediaPlayer.getDuration();

		seekBar.setMax(ringDuration);
		ringtoneNameView.setText(ringtoneList.getDisplayName());

		setRingtoneLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// pendingAction is set before applyRingtone so that, if a permission is requested,
				// the storage result re-runs the ringtone action.
				pendingAction=ringtoneActionCode;
				applyRingtone(ringtoneActionCode, ringtoneList);
				
				// Show an interstitial every few taps
				clickCount++;
				if (clickCount >= 2) {
					showInterstitialAd();
					clickCount = 0;
				}
			}

		});

		contactLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
  				pendingAction=contactActionCode;

				// The contact flow needs storage first and then contacts access before it opens
				// the picker. Each missing grant is requested, and onRequestPermissionsResult
				// continues the chain.
				if(!StoragePermissions.hasStoragePermission(Doorbell_RingtoneSetActivity.this))
				{
					StoragePermissions.requestStoragePermission(Doorbell_RingtoneSetActivity.this);
				}
				else
				{
					if(ContactsPermissions.hasContactsPermission(Doorbell_RingtoneSetActivity.this))
					{

						Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
						startActivityForResult(contactIntent,pickContactRequestCode);
					}
					else
					{
						ContactsPermissions.requestContactsPermission(Doorbell_RingtoneSetActivity.this);
					}

				}
				
				clickCount++;
				if (clickCount >= 3) {
					showInterstitialAd();
					clickCount = 0;
				}

			}

		});
		notificationLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
 				pendingAction=notificationActionCode;
				applyRingtone(notificationActionCode, ringtoneList);
 
				clickCount++;
				if (clickCount >= 3) {
					showInterstitialAd();
					clickCount = 0;
				}
			}

		});

		alarmLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
  		
				// The alarm action uses code 1, which setDefaultSound maps to the default alarm
				// sound.
				pendingAction=1;
				applyRingtone(1, ringtoneList);
               
                clickCount++;
                if (clickCount >= 3) {
                    showInterstitialAd();
                    clickCount = 0;
                }
			}
		
		});

playButton.setOnClickListener(new View.OnClickListener() {
 
			public void onClick(View v) {
          
 				// isPlaying decides whether a tap pauses or starts. onPause and the completion
 				// listener also clear it, so the icon and this flag stay in step.
 				if(isPlaying)
				{
 					mediaPlayer.pause();
					progressHandler.removeMessages(0);
					isPlaying=false;
					playButton.setImageDrawable(getResources().getDrawable(R.drawable.doorbell_icon_play));
				}
				else
				{
 					mediaPlayer.start();
					isPlaying=true;
					playButton.setImageDrawable(getResources().getDrawable(R.drawable.doorbell_icon_pause));
					// The click runs on the UI thread, so runOnUiThread runs this task at once.
					// The task then reposts itself every 1000 ms to copy the player position to
					// the seek bar until it is removed.
					runOnUiThread(new Runnable() {
						
						public void run() {
  							if(mediaPlayer!=null)
							{
 								int currentPosition= mediaPlayer.getCurrentPosition();
	    						seekBar.setProgress(currentPosition);
							}
							progressHandler.postDelayed(this, 1000);
 						}
					});
 					// A new listener is set on every start and replaces the previous one. At the
 					// end of playback it resets the flag, progress and icon, so the next tap
 					// replays from the beginning.
 					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						public void onCompletion(MediaPlayer player) {
   							if(mediaPlayer!=null)
							{
 								isPlaying=false;
								progressHandler.removeMessages(0);
								seekBar.setProgress(0);
		  	playButton.setImageDrawable(getResources().getDrawable(R.drawable.doorbell_icon_play));
							}
						}
					});
 
				}
			 
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			public void onStopTrackingTouch(SeekBar seekBar) {
				
					
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
		
			}
			
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) 
				{
				
					
					if(mediaPlayer!=null)
					{

					// Only drags by the user seek the player. The tick's own setProgress calls
					// arrive with fromUser false, which prevents a feedback loop of seeks.
					if(fromUser)
					{
 						mediaPlayer.seekTo(progress);
					}
					}
				}
		});
		
	shareLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The share action always rewrites the copy from the resource before sharing. On a
				// read or write failure the tap ends silently with no share sheet.
				InputStream ins = getResources().openRawResource(ringtoneList.getResourceId());
				byte[] buffer=null;

                try {

                    buffer = new byte[ins.available()];
                    ins.read(buffer);
                    ins.close();

                } catch (IOException e) {
                    return;
                }

                FileOutputStream outputStream=null;

                String str= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)+"/"+ getString(R.string.app_name) +"/";


                String ringtoneName = ringtoneList.getRingtoneName();
                if(!new File(str).exists()) {
                    (new File(str)).mkdirs();
                }
                try {
                    outputStream = new FileOutputStream(str+ringtoneName+".mp3");
                    outputStream.write(buffer);
                    outputStream.flush();
                    outputStream.close();

                } catch (IOException e) {
                    return;
                }

                File file = new File(str, ringtoneName + ".mp3");


                // The file goes out through the app's FileProvider, with read access for the receiver.
                Uri sharingUri = FileProvider.getUriForFile(Doorbell_RingtoneSetActivity.this, getPackageName() + ".fileprovider", file);
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("audio/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.putExtra(Intent.EXTRA_STREAM,    sharingUri);
				// The chooser lets the user pick the receiving app each time instead of sending to
				// a remembered default.
				startActivity(Intent.createChooser(share,"Share Ringtone"));

			}
		});
		
		
		// Saves the copy without registering it in MediaStore. The toast appears only after the
		// write succeeds, and a failed write gives no feedback.
		downloadLayout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
								
                InputStream ins = getResources().openRawResource(ringtoneList.getResourceId());
                byte[] buffer=null;

                try {

                    buffer = new byte[ins.available()];
                    ins.read(buffer);
                    ins.close();

                } catch (IOException e) {
                    return;
                }

                FileOutputStream outputStream=null;

                String str= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)+"/"+ getString(R.string.app_name) +"/";


                String ringtoneName = ringtoneList.getRingtoneName();

                if(!new File(str).exists()) {
                    (new File(str)).mkdirs();
                }

                try {
                    outputStream = new FileOutputStream(str+ringtoneName+".mp3");
                    outputStream.write(buffer);
                    outputStream.flush();
                    outputStream.close();

                    Toast.makeText(Doorbell_RingtoneSetActivity.this, "Ringtone Sucessfully Saved", Toast.LENGTH_SHORT).show();

                }catch (IOException e){

                }
			}
		});
		
	 }

	 /**
	  * Pauses only when the player is actually running. The icon returns to play, so the next tap
	  * resumes with start() from the paused position.
	  */
	 public void onPause() {
		super.onPause();
		if(mediaPlayer!=null && mediaPlayer.isPlaying()) {
			isPlaying = false;
			mediaPlayer.pause();
			progressHandler.removeMessages(0);
			playButton.setImageDrawable(getResources().getDrawable(R.drawable.doorbell_icon_play));
		}
	}
	 /**
	  * Storage granted: a pending contact action moves on to the contacts check or the picker, and
	  * any other pending code is passed back into applyRingtone. Contacts granted with a contact
	  * action pending opens the picker directly, and a denial on either code does nothing further.
	  */
	 public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == storagePermissionCode)
		{
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				if(pendingAction==contactActionCode)
			{
				if(ContactsPermissions.hasContactsPermission(this))
				{
					Intent contactIntent = new	Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI); 
					startActivityForResult(contactIntent,pickContactRequestCode);
				
				}
				else
				{
					ContactsPermissions.requestContactsPermission(this);
				}
			}
			else
			{
				applyRingtone(pendingAction, ringtoneList);
			}
			}
		}
		else if (requestCode == 2)
		{
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				if(pendingAction==contactActionCode)
				{
					Intent contactIntent = new	Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI); 
					startActivityForResult(contactIntent,pickContactRequestCode);
				}
			}
		}
	}

}
