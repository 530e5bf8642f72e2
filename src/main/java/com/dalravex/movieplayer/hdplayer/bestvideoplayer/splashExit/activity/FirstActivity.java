/*
 * Shows the folder list on a fresh start, lets two buttons swap the folder and all-videos
 * fragments in fragment_container, and lets a third open VideoFolderActivity. The banner is
 * requested after the content is set.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.VideoFolderActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter.AdsManager;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.fragment.AllVideos;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.fragment.FolderFragment;

/**
 * Home screen: the folder list or the all-videos list, a button to the folder grid, and the
 * banner. Back opens the exit screen and finishes, so that its Cancel brings the home back.
 */
public class FirstActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        findViewById(R.id.btn_folders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new FolderFragment());
            }
        });
        findViewById(R.id.btn_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new AllVideos());
            }
        });
        findViewById(R.id.btn_folder_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, VideoFolderActivity.class));
            }
        });
        // A recreated activity gets its shown fragment back from the fragment manager; replacing
        // it here would switch the user back to folders.
        if (savedInstanceState == null) {
            showFragment(new FolderFragment());
        }
        AdsManager.showBanner(this);
    }

    /**
     * Replace keeps one list fragment in the container at a time; commit is asynchronous, so the
     * fragment appears only after the main looper runs.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        // Finishing after the start leaves no home screen under the exit screen, whose Cancel
        // starts a new FirstActivity instead.
        startActivity(new Intent(FirstActivity.this, BackActivity.class));
        finish();
    }
}
