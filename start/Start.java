import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalravex.movieplayer.hdplayer.bestvideoplayer.Host;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.FirstActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.activity.SplashActivity;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.tokendata.CallAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.CatalogServer;

/**
 * The start: runs the app in its host here, Robolectric, and prints what the home screen shows.
 * It does the host's part: the media store stand-in with the video files under -Dvideos=FOLDER,
 * the catalog stand-in on a loopback port, the database stand-in's shipped file. Run it with
 * mvn -q test -Pstart -Dvideos=FOLDER (it is not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Host.media(new File(System.getProperty("videos", "videos")));
        CatalogServer catalog = new CatalogServer(new File("stubs/catalog"));
        System.setProperty(CallAPI.BASE_URL_PROPERTY, catalog.url());

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        SharedPreferences api = splash.getSharedPreferences("api", 0);
        System.out.println("Splash stored bad=" + api.getString("bad", null) + " iad=" + api.getString("iad", null)
                + " appid=" + api.getString("appid", null) + " and opened " + next.getComponent().getShortClassName());

        FirstActivity home = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        System.out.println("Home, folders:");
        print(home, R.id.folderList, R.id.tv_folder_name, R.id.tv_total_videos);
        home.findViewById(R.id.btn_videos).performClick();
        System.out.println("Home, videos:");
        print(home, R.id.allVideoList, R.id.tv_title, R.id.tv_duration, R.id.tv_resolution);
        catalog.stop();
    }

    /** Each row of the list as its adapter binds it: the texts of the given views, or the ad slot. */
    private static void print(FirstActivity home, int listId, int... textIds) throws Exception {
        Host.waitFor(() -> home.findViewById(listId) != null && ((RecyclerView) home.findViewById(listId)).getAdapter() != null);
        RecyclerView list = home.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, type);
            adapter.bindViewHolder(row, i);
            StringBuilder line = new StringBuilder("  ");
            for (int id : textIds) {
                line.append(type == 1 ? ((TextView) row.itemView.findViewById(id)).getText() + "  " : "");
            }
            boolean shown = row.itemView.getVisibility() == View.VISIBLE;
            System.out.println(type == 1 ? line : "  [ad slot" + (shown ? "]" : ", hidden]"));
        }
    }
}
