/*
 * Shows the main screen, where tapping the whip button or shaking the device plays the currently
 * chosen whip sound, alongside a banner ad and an occasional interstitial. onCreate wires
 * everything in order: ads, persistence, dialogs, buttons, the sound spinner and finally the
 * MediaPlayer. whipSoundID is the shared state: it picks both the spinner entry and the raw
 * resource in WhipRes, and is saved through MyPersistence on each change. Shake listening runs
 * from onResume until onPause, onStop or onDestroy. The back key opens a close dialog and may also
 * show an interstitial.
 */
package com.elvatix.whipapp2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Random;

public class WhipActivity extends Activity implements AccelerometerListener
{
    /**
     * Both builders are built once in onCreate and shown later: closeDialog by the back key,
     * likeItDialog by the like button.
     */
    private CustomAlertDialogBuilder closeDialog, likeItDialog;
    public static final String APP_LINK = "https://market.android.com/details?id=com.elvatix.whipapp2";
    /**
     * Built once at class load and reused by every likeIt call.
     */
    private static final Intent LIKE_IT_INTENT = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.elvatix.whipapp2"));
    /**
     * Drives the one-in-three interstitial draw in onKeyDown.
     */
    private Random random = new Random();    
    private AdView mAdView;
    /**
     * Name of the private SharedPreferences file that MyPersistence reads and writes.
     */
    private static final String PREFERENCE_STORAGE_NAME = "GerDClE23BHSnosNUOkjfP5JG";
    /**
     * Index into both WhipRes arrays; it starts from the saved value and then follows spinner
     * choices.
     */
    private int whipSoundID;
    /**
     * Holds the player for the current sound only; createPlayer releases the old one before
     * replacing it.
     */
    private MediaPlayer mPlayer ;
    private InterstitialAd mInterstitialAd;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whip);        
        // The completion callback does nothing, so the ad loads below go ahead without waiting for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus status)
            {
            }
        });
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The interstitial is loaded right away and reloaded after each close through the
        // listener, so showInterstitialAd usually finds one ready.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        requestNewInterstitial();       
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                // Preload the next interstitial once the current one is dismissed
                requestNewInterstitial();
            }
        });
        // Must run before getWhipSoundID, and before createWhipDropDown, whose spinner listener
        // writes the index back.
        MyPersistence.createInstance(getSharedPreferences(PREFERENCE_STORAGE_NAME, Context.MODE_PRIVATE));
        whipSoundID = MyPersistence.getWhipSoundID();
        
        // The dialogs are built before the buttons are wired, so closeDialog and likeItDialog are
        // non-null before anything can show them.
        initCloseDialog();
        initLikeItButton();
        initAppButtons();
        
        Button whipButton = findViewById(R.id.whipImage);
        View.OnClickListener whipListener = new View.OnClickListener()
        {
            public void onClick(View v)
            {
               playWhipMotivation();                
            }
        };
        whipButton.setOnClickListener(whipListener);
        createWhipDropDown();
        // The spinner's selection callback also rebuilds the player, but it fires only after
        // layout, so this call makes sure a player exists as soon as onCreate returns.
        createPlayer();
    }
    
    /**
     * At most one MediaPlayer is held at a time, because the previous one is released before a new
     * one is created for the current index. For example, whipSoundID 3 loads R.raw.whip3.
     * MediaPlayer.create can return null, which playWhipMotivation checks for.
     */
    private void createPlayer()
    {
        if(mPlayer != null)
        {
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(this, WhipRes.WHIP_SOUNDS_ID[whipSoundID]);
    }
    
    /**
     * Only an already loaded ad is shown; if loading has not finished or has failed, the close
     * attempt simply shows no ad.
     */
    private void showInterstitialAd()
    {
        if(mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }
    }
    
    /**
     * Each call starts a fresh load with a new default request.
     */
    private void requestNewInterstitial() 
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
        
    private void createWhipDropDown()
    {
        Spinner spinner = findViewById(R.id.guns_spinner);
        // Entries come from WHIP_SOUNDS_NAME, so spinner position n matches WHIP_SOUNDS_ID[n]; the
        // two arrays must keep the same length.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, WhipRes.WHIP_SOUNDS_NAME);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
            {
                // Order matters: the index is updated before createPlayer reads it, then saved so
                // the next launch starts on this sound.
                whipSoundID = pos;
                createPlayer();
                MyPersistence.setWhipSoundID(whipSoundID);
                sendStatistics("General", "ChooseSound", "id_" + whipSoundID);
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) 
            {
                
            }
        });
        // Restores the saved choice; the spinner reports it through onItemSelected, which saves
        // the same value back.
        spinner.setSelection(whipSoundID);
        
    }
    
    /**
     * Playback starts only when the player is idle, so taps or shakes during a sound are ignored
     * rather than restarting it. A finished sound can be started again from the beginning. Any
     * exception thrown by the player is caught and dropped.
     */
    private void playWhipMotivation()
    {
        try
        {
            if(mPlayer != null && !mPlayer.isPlaying())
            {
                Log.d("PlaySound", "Start play sound with ID:" + whipSoundID);
                mPlayer.start();
            }           
        }
        catch(Exception e)
        {
            
        }
    }
    
    private void initCloseDialog()
    {
        String closeMessage = getResources().getString(R.string.close_dialog_label);
        String yesLabel = getResources().getString(R.string.yes_label);
        String likeItLabel = getResources().getString(R.string.like_it);
        String noLabel = getResources().getString(R.string.no_label);
        // Three buttons: yes stops shake listening and finishes the activity, like-it opens the
        // store page, and no cancels the dialog.
        closeDialog = new CustomAlertDialogBuilder(this, true);
        closeDialog.build(closeMessage,
                          yesLabel,
                          new DialogInterface.OnClickListener() 
                          {
                              public void onClick(DialogInterface dialog, int which) 
                              {                                              
                                  // Listening is stopped before finish so no shake callbacks
                                  // arrive while the activity is closing.
                                  if(AccelerometerManager.isListening()) 
                                  {
                                      AccelerometerManager.stopListening();
                                  }
                                  WhipActivity.this.finish();                                        
                              }
                          },
                          likeItLabel,
                          new DialogInterface.OnClickListener() 
                          {
                              public void onClick(DialogInterface dialog, int id) 
                              {
                                  likeIt();
                              }
                          }, noLabel, new DialogInterface.OnClickListener() 
                                         {
                                             public void onClick(DialogInterface dialog, int id) 
                                             {
                                                 dialog.cancel();
                                             }
                                         });
    }
    
    /**
     * startActivity throws when no installed app handles the market scheme; the catch keeps the
     * user on this screen.
     */
    private void likeIt()
    {
        try 
        {
            startActivity(LIKE_IT_INTENT);
        } 
        catch (Exception e) 
        {
            
        }

    }
    
    private void initLikeItButton()
    {
        String likeItMessage = getResources().getString(R.string.like_it_dialog_label);
        String okLabel = getResources().getString(R.string.ok_label);
        likeItDialog = new CustomAlertDialogBuilder(this, true);
        likeItDialog.build(likeItMessage,
                           okLabel,
                           new DialogInterface.OnClickListener() 
                           {
                               public void onClick(DialogInterface dialog, int id) 
                               {
                                   // Dismisses the dialog before leaving for the store page.
                                   dialog.cancel();
                                   likeIt();
                               }
                           });        
    }
    
    /**
     * Each button logs a statistics event and then acts: like shows likeItDialog, help opens
     * HelpActivity, and share hands off to Mailer.sendMail.
     */
    private void initAppButtons()
    {
        Button likeItButton = findViewById(R.id.likeItButton);
        Button helpButton = findViewById(R.id.helpButton);
        Button sharedButton = findViewById(R.id.sharedButton);
        
        likeItButton.setOnClickListener(new View.OnClickListener() 
        {            
            @Override
            public void onClick(View v) 
            {
                sendStatistics("General", "Button", "LikeIt");
                likeItDialog.show(); 
            }
        });
        
        helpButton.setOnClickListener(new View.OnClickListener() 
        {            
            @Override
            public void onClick(View v) 
            {
                sendStatistics("General", "Button", "Help");
                Intent helpIntent = new Intent(WhipActivity.this, HelpActivity.class);  
                WhipActivity.this.startActivity(helpIntent);                
            }
        });

        sharedButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
                sendStatistics("General", "Button", "Shared");
                Mailer.sendMail(WhipActivity.this);                
            }
        });        
    }
        
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Only the first back press is handled (repeat count zero), so holding the key does not
        // reopen the dialog. The dialog is shown first, and the interstitial may then appear over
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        {
            closeDialog.show();
            // Show an interstitial on roughly one in three close attempts
            int adOnCloseValue = random.nextInt(3); 
            
            Log.i("WhipActivity", " Ads generate random value for showInterstitialAd on CloseDialog, value =" +  adOnCloseValue);
            sendStatistics("ADS", "AdOnCloseDialog", "random_" + adOnCloseValue);
            // nextInt(3) yields 0, 1 or 2, and only 1 triggers the ad; for example, draws of 0, 2
            // and 1 show it on the third close attempt.
            if(adOnCloseValue == 1)
            {
                showInterstitialAd();                
            }
           
        }
        // Returns false for every key, reporting the event as not consumed here.
        return false;
    }

    @Override
    public void onAccelerationChanged(float x, float y, float z)
    {

    }

    @Override
    public void onShake(float force) 
    {
        // A shake uses the same play path as the whip button, including the already-playing check.
        playWhipMotivation();       
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();
        Log.i("WhipActivity", "Setting screen name: WhipActivity");
        // Listening starts on each resume and is stopped in onPause, onStop and onDestroy, so only
        // the visible activity gets shake callbacks.
        if ( AccelerometerManager.isSupported(this) ) 
        {
            AccelerometerManager.startListening(this);
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if ( AccelerometerManager.isListening() ) 
        {
            AccelerometerManager.stopListening();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if ( AccelerometerManager.isListening() ) 
        {
            AccelerometerManager.stopListening();
        }
        // After stop the MediaPlayer cannot start again until it is prepared, so it is rebuilt
        // through createPlayer to be ready when the user returns.
        if(mPlayer != null && mPlayer.isPlaying())
        {
            mPlayer.stop();
            createPlayer();
        }
    }
    
    @Override
    public void onDestroy()
    {
        // The banner is destroyed before super.onDestroy; the player is released at the end and
        // not recreated.
        if (mAdView != null) 
        {
            mAdView.destroy();
        }
        super.onDestroy();
        if ( AccelerometerManager.isListening() ) 
        {
            AccelerometerManager.stopListening();
        }
        if(mPlayer != null)
        {
            mPlayer.release();
        }
    }

    
    @Deprecated
    private void sendStatistics(String name, String tag, String label)
    {

    }

}
