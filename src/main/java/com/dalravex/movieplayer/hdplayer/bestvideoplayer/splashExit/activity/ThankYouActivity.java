/*
 * Shows a full-screen thank-you screen that can be left only through its OK image. Tapping the
 * image resets the two rate flags held in Glob and closes the app's task stack.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata.Glob;

public class ThankYouActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle saved){
        super.onCreate(saved);
        // Hides the status bar, so the layout fills the whole screen.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_thankyou);

        ImageView ok_btn = findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears both static Glob flags so later code that reads them sees false again.
                Glob.isRateUSClicked = false;
                Glob.isAskMeLaterClicked = false;
                finish();
                // finishAffinity closes every activity beneath this one that shares its affinity,
                // so the user leaves the app instead of landing on an earlier screen.
                finishAffinity();

            }
        });

    }

    /**
     * The empty override swallows the back press, so the OK image is the only way out.
     */
    @Override
    public void onBackPressed() {

    }
}
