/*
 * Shows a full-screen splash, stores three strings in the "api" preferences and then moves on to
 * FirstActivity. When neither mobile data nor Wi-Fi is connected, a background thread waits out
 * the splash time, stores one fixed value under all three keys and starts FirstActivity itself.
 * Otherwise loaddata reads one Realtime Database node once, stores its three children and hands an
 * intent for FirstActivity to AdsManager. A failed read stores the same fixed values as the
 * offline path.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter.AdsManager;
import com.safedk.android.utils.Logger;

public class SplashActivity extends AppCompatActivity {
    /**
     * Reused by the offline path, which sets its class just before starting it.
     */
    Intent intent = new Intent();
    SharedPreferences api;
    private DatabaseReference databaseReference;
    /**
     * The wait loop runs only while this is true, and it counts time only while it stays true.
     */
    protected boolean _active = true;
    protected int _splashTime = 4000; // time to display the splash screen in ms
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Initialized before loaddata uses FirebaseDatabase.
        FirebaseApp.initializeApp(getApplicationContext());
         // Private preferences file; both paths write the keys bad, iad and appid here.
         api = this.getSharedPreferences("api",Context.MODE_PRIVATE);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only mobile data and Wi-Fi count as connected. A device without one of these radios has
        // no info for it.
        if (!(cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
                || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)){
            Thread splashTread = new Thread() {
                @Override
                public void run() {
                    try {
                        int waited = 0;
                        // With _active true, each pass sleeps 100 ms and adds 100, so 40 passes
                        // reach the 4000 ms of _splashTime.
                        while (_active && (waited < _splashTime)) {
                            sleep(100);
                            if (_active) {
                                waited += 100;
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        // Inside finally, so the values are stored and navigation happens even if
                        // sleep is interrupted, unless the user has left the splash with back.
                        api.edit().putString("bad","ca").apply();
                        api.edit().putString("iad","ca").apply();
                        api.edit().putString("appid","ca").apply();
                        // isFinishing is true once the activity is finishing, for example after
                        // back, so FirstActivity is not started for a splash the user has already
                        // left.
                        if (!isFinishing()) {
                            intent.setClass(getApplicationContext(), FirstActivity.class);
                            safedk_SplashActivity_startActivity(SplashActivity.this, intent);
                            finish();
                        }
                    }
                }
            };

            splashTread.start();
        } else {
            loaddata();
        }
    }


    private void loaddata() {
        databaseReference= FirebaseDatabase.getInstance().getReference().child("app");
        // addListenerForSingleValueEvent delivers one read and then removes the listener, so
        // onDataChange runs at most once.
        databaseReference.child("movieplayer").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child's value is stored in its string form, under the same keys the offline
                // path uses.
                api.edit().putString("bad",dataSnapshot.child("bad").getValue().toString()).apply();
                api.edit().putString("iad",dataSnapshot.child("iad").getValue().toString()).apply();
                api.edit().putString("appid",dataSnapshot.child("appid").getValue().toString()).apply();
                Intent intent = new Intent(SplashActivity.this, FirstActivity.class);
                // Moving on to FirstActivity is left to AdsManager with this intent; this path
                // does not finish the splash itself.
                AdsManager.showLoadAppLovinAds2(SplashActivity.this,intent);
            }

            /** A cancelled or denied read stores the offline values and moves on all the same. */
            @Override
            public void onCancelled(DatabaseError databaseError) {
                api.edit().putString("bad","ca").apply();
                api.edit().putString("iad","ca").apply();
                api.edit().putString("appid","ca").apply();
                AdsManager.showLoadAppLovinAds2(SplashActivity.this, new Intent(SplashActivity.this, FirstActivity.class));
            }
        });
    }

    /**
     * Logs the call through Logger, skips a null intent, then starts the activity.
     */
    public static void safedk_SplashActivity_startActivity(SplashActivity splashActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalravex/movieplayer/hdplayer/bestvideoplayer/splashExit/activity/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        splashActivity.startActivity(intent);
    }
}
