/*
 * Feeds a RecyclerView from a list of VideoFolder entries in which null entries mark ad slots. It
 * uses the same view types as the video list: 1 for a folder row, 2 for a banner row and 10 for a
 * null entry at position 10. Folder rows show the folder name, with "0" shown as Internal Storage,
 * a count of video files got by listing the folder on disk at every bind, and a highlighted
 * background for selected positions. Ad rows get a new AppLovin banner on each online bind, with
 * the type 10 row using the bannerID_applovin2 unit, and are hidden when offline.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.VideoFolder;

import java.io.File;
import java.util.List;

public class FoldersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity context;
    private List<VideoFolder> HDvpFolders;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private SharedPreferences api;
    FrameLayout frameLayout;
    /**
     * Reads the api preferences once here; the ad branches of onBindViewHolder read them again on
     * each bind.
     */
    public FoldersAdapter(Activity context, List<VideoFolder> HDvpFolders) {
        this.context = context;
        this.HDvpFolders = HDvpFolders;
        api = context.getSharedPreferences("api", Context.MODE_PRIVATE);
    }


    /**
     * Reports a network only when an active network exists and is connected or connecting; with no
     * active network the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * The holder is left null only for a view type outside 1, 2 and 10, none of which
     * getItemViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        View view = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {

            case 1:
                view = inflater.inflate(R.layout.folder_item, viewGroup, false);
                holder = new FolderViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.list_item_admob, viewGroup, false);
                holder = new ViewHolderAdMob(view);
                break;
            case 10:
                view = inflater.inflate(R.layout.list_item_admob1, viewGroup, false);
                holder = new ViewHolderAdMobNative(view);
                break;
        }

        return holder;
    }

    /**
     * Uppercases the first character with the default locale and keeps the rest as is: "movies"
     * gives "Movies" and "dCIM" gives "DCIM". An empty string comes back unchanged, and any
     * exception, such as one from null input, is printed and the input is returned.
     */
    private String capitalFirstLatter(String text) {
        try {
            if (text.length() <= 0) {
                return text;
            }
            return text.substring(0, 1).toUpperCase() + text.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case 1:
                FolderViewHolder holder1 = (FolderViewHolder) holder;
                VideoFolder videoFolder = HDvpFolders.get(position);
                // equals is called on the name, so the name must be non-null; a folder named "0"
                // is shown as Internal Storage instead of its name.
                if (videoFolder.getName().equals("0")) {
                    holder1.nameView.setText("Internal Storage");
                } else {
                    holder1.nameView.setText(capitalFirstLatter(videoFolder.getName()));
                }

                // Counts only the direct children of the folder, with no recursion, matching the
                // extensions below exactly and case-sensitively. For example, "a.mp4", "b.MP4" and
                // "c.webm" give 2, because only ".WEBM" in capitals matches. A subfolder whose
                // name ends in one of these suffixes is counted too. A folder that is missing or
                // can't be listed gives 0.
                File dir = new File(videoFolder.getPath());
                File file = null;
                int videoCount = 0;
                // The folder is listed again on every bind, so the count reflects the disk at bind
                // time, and a large folder is read in full each time its row is bound.
                if (dir.isDirectory()) {
                    File listFile[] = dir.listFiles();
                    for (int i = 0; listFile != null && i < listFile.length; i++) {
                        file = listFile[i];
                        String fileName = file.getName();
                        if (fileName.endsWith(".mp4") || fileName.endsWith(".MP4") || fileName.endsWith(".WEBM") || fileName.endsWith(".mkv") || fileName.endsWith(".avi") || fileName.endsWith(".MPEG") || fileName.endsWith(".flv")) {
                            videoCount = videoCount + 1;
                        }
                    }
                    // file holds the last listed entry, or null when the folder is empty, so the
                    // log shows only that final entry and the total.
                    Log.e("====", "fetchAllFolders: " + file + " " + videoCount);
                }
                holder1.totalVideosView.setText(videoCount + " Videos");
                // Both branches set the background, so a recycled row never keeps the highlight of
                // its previous position.
                if (selectedItems.get(position, false)) {
                    holder1.setItemActivated();
                } else {
                    holder1.setItemDeactivated();
                }
                boolean isNewFolder = videoFolder.getNewFolder();
                if (isNewFolder) {
                    holder1.newBadge.setVisibility(View.GONE);
                } else {
                    holder1.newBadge.setVisibility(View.GONE);
                }
                break;
            case 2:
                ViewHolderAdMob viewHolderAdMob = (ViewHolderAdMob) holder;
                // When offline, the row is hidden without removing its banner, which stays in adc
                // until the next online bind replaces it.
                if (isOnline()) {
                    viewHolderAdMob.adsize.setVisibility(View.VISIBLE);
                    api = this.context.getSharedPreferences("api", Context.MODE_PRIVATE);

                    if (context.getResources().getString(R.string.bannerID_applovin) != null) {
                        // A new banner view is created on every bind and added into the adc
                        // container, in place of the one a recycled holder got on its last bind.
                        MaxAdView adView = new MaxAdView(context.getResources().getString(R.string.bannerID_applovin), context);
                        adView.setListener(new MaxAdViewAdListener() {
                                               @Override
                                               public void onAdLoaded(MaxAd ad) {

                                               }

                                               @Override
                                               public void onAdLoadFailed(String adUnitId, MaxError error) {

                                               }

                                               @Override
                                               public void onAdDisplayed(MaxAd ad) {

                                               }

                                               @Override
                                               public void onAdHidden(MaxAd ad) {

                                               }

                                               @Override
                                               public void onAdClicked(MaxAd ad) {

                                               }

                                               @Override
                                               public void onAdExpanded(MaxAd ad) {

                                               }

                                               @Override
                                               public void onAdCollapsed(MaxAd ad) {

                                               }

                                               @Override
                                               public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                                               }
                                           }
                        );


                        // Removing must come before adding; in the other order, removeBanner would
                        // clear the new banner along with the old one.
                        AdsManager.removeBanner(viewHolderAdMob.adc);
                        viewHolderAdMob.adc.addView(adView);
                        adView.loadAd();
                    }
                } else {
                    viewHolderAdMob.adsize.setVisibility(View.GONE);
                }
                break;
            case 10:
                ViewHolderAdMobNative admobnative = (ViewHolderAdMobNative) holder;
                if (isOnline()) {
                    admobnative.adsize.setVisibility(View.VISIBLE);
                    api = this.context.getSharedPreferences("api", Context.MODE_PRIVATE);

                    // The position-10 row takes its banner from the bannerID_applovin2 unit, while
                    // type 2 rows use bannerID_applovin.
                    MaxAdView adView = new MaxAdView(context.getResources().getString(R.string.bannerID_applovin2), context);
                    adView.setListener(new MaxAdViewAdListener() {
                                           @Override
                                           public void onAdLoaded(MaxAd ad) {

                                           }

                                           @Override
                                           public void onAdLoadFailed(String adUnitId, MaxError error) {

                                           }

                                           @Override
                                           public void onAdDisplayed(MaxAd ad) {

                                           }

                                           @Override
                                           public void onAdHidden(MaxAd ad) {

                                           }

                                           @Override
                                           public void onAdClicked(MaxAd ad) {

                                           }

                                           @Override
                                           public void onAdExpanded(MaxAd ad) {

                                           }

                                           @Override
                                           public void onAdCollapsed(MaxAd ad) {

                                           }

                                           @Override
                                           public void onAdDisplayFailed(MaxAd ad, MaxError error) {

                                           }
                                       }
                    );


                    // The banner sits directly in adsize here, so removeBanner clears every child
                    // of adsize.
                    AdsManager.removeBanner(admobnative.adsize);
                    admobnative.adsize.addView(adView);
                    adView.loadAd();

                } else {
                    admobnative.adsize.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Counts every entry, null ad slots included, so ad rows take list positions like folders do.
     */
    @Override
    public int getItemCount() {
        return HDvpFolders.size();
    }


    /**
     * A null entry at position 10 gives type 10, a null entry anywhere else gives 2, and any
     * non-null folder gives 1. For example, with nulls at positions 5 and 10, position 5 gives 2,
     * position 10 gives 10 and position 6 gives 1; a folder stored at position 10 still gives 1.
     */
    @Override
    public int getItemViewType(int position) {

        if (HDvpFolders.get(position) == null) {
            switch (position) {
                case 10:
                    return 10;
                default:
                    return 2;
            }
        } else {
            return 1;
        }
    }

    /**
     * Caches the views of one folder row; setItemActivated and setItemDeactivated swap the
     * background of its folder_item_layout.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView totalVideosView;
        ImageView newBadge;
        RelativeLayout folderLayout;

        FolderViewHolder(View itemView) {
            super(itemView);
            folderLayout = itemView.findViewById(R.id.folder_item_layout);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            totalVideosView = itemView.findViewById(R.id.tv_total_videos);
            newBadge = itemView.findViewById(R.id.tv_folder_new);
        }

        public void setItemActivated() {
            folderLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            folderLayout.setBackgroundResource(R.color.white);
        }
    }

    /**
     * adsize is the whole ad row, shown or hidden by connectivity, and adc is the container that
     * holds the banner.
     */
    public class ViewHolderAdMob extends RecyclerView.ViewHolder {

        RelativeLayout adsize;
        LinearLayout adc;

        public ViewHolderAdMob(View view) {
            super(view);
            adsize = view.findViewById(R.id.adsize);
            adc = view.findViewById(R.id.adView);
        }
    }

    /**
     * Holds only adsize, which is both the row that connectivity shows or hides and the container
     * the position-10 banner is added to.
     */
    public class ViewHolderAdMobNative extends RecyclerView.ViewHolder {

        RelativeLayout adsize;

        public ViewHolderAdMobNative(View view) {
            super(view);
            adsize = view.findViewById(R.id.adsize);
        }
    }


}
