/*
 * Shows a cached list of apps from a JSON response, with the first three entries in a horizontal
 * row and the rest in a vertical list. setAppInList picks the source: if the last fetch time
 * stored in preferences is under 6 hours old, or the device is offline, showMoreApps reads the
 * cache. Otherwise callApiForApplist fetches on a new thread, stores the response and its time,
 * and calls setAppInList again, which now shows the cache. The entry lists are static, so they
 * outlive each activity instance. Back opens a dialog that leads either to FirstActivity or to
 * ThankYouActivity.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.adapter.BackAdapter;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.adapter.PopularAdapter;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata.CallAPI;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata.Glob;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata.PreferencesUtils;
import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {
    /**
     * Static lists: those without a trailing 1 hold entries 0 to 2 for the row, and those ending
     * in 1 hold the rest for the vertical list.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listIcon1 = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listName1 = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listUrl1 = new ArrayList<>();
    public static ArrayList<String> mResults = new ArrayList<>();
    public static ArrayList<String> mResults1 = new ArrayList<>();
    RecyclerView rvAllApps;
    RecyclerView rvPopularApps;
    /**
     * Set only after a successful fetch; it stops showMoreApps from fetching again when the
     * fetched data is empty.
     */
    public boolean isAlreadyCall = false;
    public long diffMills = 0;
    public PreferencesUtils pref;
    public int totalHours;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_back);
        pref = new PreferencesUtils(this);
        bind();
        setAppInList();
    }

    private void bind() {
        rvPopularApps = findViewById(R.id.rvPopularApps);
        rvAllApps = findViewById(R.id.rvAllApps);

        rvPopularApps.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        rvAllApps.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    public void setAppInList() {
        Calendar c = Calendar.getInstance();
        // Format and parse both use the same pattern as setTimeForApp; formatting now and parsing
        // it back drops the milliseconds, so both sides of the difference are in whole seconds.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String formattedDate = df.format(c.getTime());
        String time_of_get_app_splash = pref.getPrefString("time_of_get_app_splash");
        try {
            // Example: a fetch stored 7 h 30 min ago gives diffMills 27,000,000, and 27,000,000 /
            // 3,600,000 = 7 by integer division, so a new fetch follows; if the stored time can't
            // be parsed, the catch sets totalHours 0 and the cache is used.
            diffMills = (df.parse(formattedDate).getTime() -
                    df.parse(time_of_get_app_splash).getTime());
            totalHours = (int) ((diffMills / (1000 * 60 * 60)));

        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }

        // Only 0 to 5 whole hours count as recent; a stored time ahead of the clock gives a
        // negative count, which also fetches when online.
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
        } else {
            if (isOnline()) {
                callApiForApplist();
            } else {
                showMoreApps();
            }
        }
    }

    private void showMoreApps() {
        String app_json = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(app_json)) {
            try {
                JSONObject jsonObject = new JSONObject(app_json);
                // Only non-empty values replace Glob.acc_link and Glob.privacy_link, so a response
                // without them keeps the earlier ones.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    Glob.acc_link = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    Glob.privacy_link = jsonObject.optString("privacy_link");
                }
                // A missing or non-array data field throws here, before any list is cleared; a
                // missing field in an entry throws midway, leaving the lists partly filled and no
                // adapter set.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    // Cleared first because the lists are static; without this, each call would
                    // append the same entries again.
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    listIcon1.clear();
                    listName1.clear();
                    listUrl1.clear();
                    // Reads entries 0 to 2, or as many as an array of one or two entries has.
                    for (int i = 0; i < 3 && i < jsonArray.length(); i++) {
                        JSONObject applistobj = jsonArray.getJSONObject(i);
                        String application_name = applistobj.getString("application_name");
                        String application_link = applistobj.getString("application_link");
                        String icon = applistobj.getString("icon");

                        // Each icon value is appended to a fixed base address to form the image
                        // address.
                        listIcon.add("http://apps.example/catalog/images/" + icon);
                        listName.add(application_name);
                        listUrl.add(application_link);

                    }
                    // The adapter is set through runOnUiThread because showMoreApps is also
                    // reached from the network callback, which may run off the main thread.
                    PopularAdapter popularAdapter = new PopularAdapter(BackActivity.this, listUrl, listIcon, listName);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            rvPopularApps.setAdapter(popularAdapter);
                        }

                    });


                    // Entries from index 3 on go to the vertical list: 8 entries give 3 in the row
                    // and 5 here, and 3 or fewer leave this list empty.
                    for (int i = 3; i < jsonArray.length(); i++) {
                        JSONObject applistobj = jsonArray.getJSONObject(i);
                        String application_name = applistobj.getString("application_name");
                        String application_link = applistobj.getString("application_link");
                        String icon = applistobj.getString("icon");
                        listIcon1.add("http://apps.example/catalog/images/" + icon);
                        listName1.add(application_name);
                        listUrl1.add(application_link);
                    }

                    BackAdapter backAdapter = new BackAdapter(BackActivity.this, listIcon1, listUrl1, listName1);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            rvAllApps.setAdapter(backAdapter);
                        }
                    });
                } else {
                    // After one successful fetch, an empty data array does not fetch again;
                    // without the flag, fetch, store and setAppInList would repeat without end.
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } else if (!isAlreadyCall) {
            // An empty cached response is not fetched again in a loop either.
            callApiForApplist();
        }
    }

    /**
     * A new thread for each call; the request path appends Glob.appID, and onFailure and
     * onCancelled do nothing, so no time is stored and the next setAppInList tries again.
     */
    private void callApiForApplist() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "exit_22/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int code, String response) {
                        isAlreadyCall = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        // The response is cached as received, before it is parsed.
                        pref.setPrefString("exit_json", response);
                        // Stored before setAppInList, so that call finds under 6 hours and shows
                        // the new cache instead of fetching again.
                        setTimeForApp();
                        setAppInList();
                    }

                    @Override
                    public void onFailure(int code, String response) {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });
            }
        });
        thread.start();
    }

    public void setTimeForApp() {
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Calendar c = Calendar.getInstance();
        String formattedDate = df.format(c.getTime());
        pref.setPrefString("time_of_get_app_splash", formattedDate);
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; it opens the exit dialog.
        openExitAppDialog();
    }

    private void openExitAppDialog() {
        final Dialog dialog = new Dialog(BackActivity.this, R.style.ExitDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_exit);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens FirstActivity without finishing this activity.
                safedk_BackActivity_startActivity(BackActivity.this, new Intent(BackActivity.this, FirstActivity.class));
            }
        });
        dialog.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finish follows, so this activity closes once ThankYouActivity starts.
                safedk_BackActivity_startActivity(BackActivity.this, new Intent(BackActivity.this, ThankYouActivity.class));
                finish();
            }
        });
        dialog.show();

    }

    /**
     * Logs the call through Logger, skips a null intent, then starts the activity.
     */
    public static void safedk_BackActivity_startActivity(BackActivity backActivity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/dalravex/movieplayer/hdplayer/bestvideoplayer/splashExit/activity/BackActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        backActivity.startActivity(intent);
    }
}
