/*
 * Feeds a RecyclerView from a list of videoModel entries in which null entries mark ad slots.
 * getItemViewType turns each position into a view type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills it from the list entry at the same position. Video
 * rows show title, duration, resolution, a Glide thumbnail taken from the file path, and a
 * highlighted background for positions set in selectedItems. While the device reports a network,
 * ad rows get a freshly created AppLovin banner, and the previous one is cleared through
 * AdsManager.removeBanner; with no network they are hidden.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import com.bumptech.glide.Glide;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.HDvp_ExtractThumbUtility;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.HDvp_Preferance;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.model.videoModel;

import java.io.File;
import java.util.List;

public class AllVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    SharedPreferences api;
    public Activity context;
    /**
     * Backing list. Its size is the item count, and a null entry at a position makes that row an
     * ad slot.
     */
    private List<videoModel> HDvpVideos;
    /**
     * Positions marked true are drawn highlighted; positions with no entry count as not selected.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    FrameLayout frameLayout;


    public AllVideoAdapter(Activity context, List<videoModel> HDvpVideos) {
        this.context = context;
        this.HDvpVideos = HDvpVideos;
    }

    /**
     * Returns true when there is an active network that is connected or connecting. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Counts every entry, null ad slots included, so ad rows take list positions like videos do.
     */
    @Override
    public int getItemCount() {
        return HDvpVideos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        api = this.context.getSharedPreferences("api", Context.MODE_PRIVATE);
        // Branches on the holder's view type, which getItemViewType gave for this position, so
        // each cast below matches the holder onCreateViewHolder built.
        switch (holder.getItemViewType()) {
            case 1:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                videoModel videoModel = HDvpVideos.get(position);
                videoViewHolder.titleView.setText(videoModel.getTitle());
                videoViewHolder.durationView.setText(videoModel.getDuration());
                videoViewHolder.resolutionView.setText(videoModel.getResolution());
                VideoAndView videoAndView = new VideoAndView(this);
                videoAndView.uri = HDvp_ExtractThumbUtility.getVideoContentUri(context, new File(videoModel.getData()));
                videoAndView.imageView = videoViewHolder.thumbView;

                Log.e("-----", "onBindViewHolder: " + videoModel.getTitle() + " :::: " + position);

                // Glide decodes a frame from the video file path and shows videothumb until it is
                // ready. Loading into the same ImageView replaces the request left by a recycled
                // row, so an old thumbnail is not left behind.
                Glide.with(context).load(videoModel.getData()).placeholder(R.drawable.videothumb).into(videoViewHolder.thumbView);

                // Both branches set the background, so a recycled row never keeps the highlight of
                // the position it showed before.
                if (selectedItems.get(position, false)) {
                    videoViewHolder.setItemActivated();
                } else {
                    videoViewHolder.setItemDeactivated();
                }
                boolean isPlayed = HDvp_Preferance.getIsPalayVideo(context, videoModel.get_ID() + "");
                if (isPlayed) {
                    videoViewHolder.newBadge.setVisibility(View.GONE);
                } else {
                    videoViewHolder.newBadge.setVisibility(View.GONE);
                }
                break;
            case 2:
                ViewHolderAdMob viewHolderAdMob = (ViewHolderAdMob) holder;
                // When offline, the whole row is hidden but not emptied, so a banner added on an
                // earlier bind stays in adc until the next online bind replaces it.
                if (isOnline()) {
                    viewHolderAdMob.adsize.setVisibility(View.VISIBLE);
                    api = this.context.getSharedPreferences("api", Context.MODE_PRIVATE);

                    if (context.getResources().getString(R.string.bannerID_applovin) != null) {
                        // A fresh banner view is created on each bind and placed inside the adc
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
                        });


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


                    // For the position-10 row the banner goes straight into adsize, so
                    // removeBanner below clears every child of adsize rather than a dedicated
                    // banner container.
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
                    });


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
     * Returns null only for a view type other than 1, 2 or 10, which getItemViewType never
     * produces.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;

        View view = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        switch (viewType) {

            case 1:
                view = inflater.inflate(R.layout.video_item, viewGroup, false);
                holder = new VideoViewHolder(view);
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
     * Only defers to the superclass; ad rows release their old banner at the next bind instead,
     * through AdsManager.removeBanner.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    /**
     * Pairs a video's content URI with the image view meant to show it, and holds a reference to
     * the adapter that made it.
     */
    public static class VideoAndView {

        final AllVideoAdapter adapter;
        public Uri uri;
        public ImageView imageView;

        public VideoAndView(AllVideoAdapter adapter) {
            this.adapter = adapter;
        }
    }

    /**
     * Caches the views of one video row; setItemActivated and setItemDeactivated swap the
     * background of its video_item layout.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView durationView;
        TextView resolutionView;
        ImageView thumbView;
        ImageView newBadge;
        LinearLayout itemLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.video_item);
            titleView = itemView.findViewById(R.id.tv_title);
            durationView = itemView.findViewById(R.id.tv_duration);
            resolutionView = itemView.findViewById(R.id.tv_resolution);
            thumbView = itemView.findViewById(R.id.iv_video_thumb);
            newBadge = itemView.findViewById(R.id.tv_title_new);
        }

        public void setItemActivated() {
            itemLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            itemLayout.setBackgroundResource(R.color.white);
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

    public class ViewHolderAdMobNative extends RecyclerView.ViewHolder {

        RelativeLayout adsize;

        public ViewHolderAdMobNative(View view) {
            super(view);
            adsize = view.findViewById(R.id.adsize);
        }
    }

    /**
     * A null entry at position 10 gives type 10, a null entry anywhere else gives 2, and any
     * non-null entry gives 1. For example, with nulls at positions 3 and 10, position 3 gives 2,
     * position 10 gives 10 and position 4 gives 1; a video stored at position 10 still gives 1.
     */
    @Override
    public int getItemViewType(int position) {

        if (HDvpVideos.get(position) == null) {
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


}
