/*
 * Feeds a RecyclerView from a list of videoModel entries in which null entries mark ad slots.
 * getItemViewType maps each position to a row kind, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills it. Video rows get their title, duration and
 * resolution, a Glide thumbnail loaded from the file path, and a background chosen by the
 * selectedItems flag for their position. Ad rows create and load an AppLovin MAX banner into their
 * container when the device reports a connection, and hide the container otherwise. The
 * constructor keeps the list reference it is given, so that list's size and contents at bind time
 * decide what is shown.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.appData.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/**
 * The view type numbers 1, 2 and 10 in getItemViewType, onCreateViewHolder and onBindViewHolder
 * must stay in step; onCreateViewHolder returns a null holder for any other type.
 */
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity context;
    private List<videoModel> HDvpVideos;
    /**
     * Selection flags keyed by adapter position. A position with no entry reads as false, so its
     * row is drawn with the white background.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private SharedPreferences api;
    FrameLayout frameLayout;

    public VideosAdapter(Activity context, List<videoModel> HDvpVideos) {
        this.context = context;
        this.HDvpVideos = HDvpVideos;
        api = this.context.getSharedPreferences("api", Context.MODE_PRIVATE);


    }

    @Override
    public int getItemCount() {
        // Null ad placeholders count as rows too, so positions across this adapter are list
        // indices, not video indices.
        return HDvpVideos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // RecyclerView set this holder's type from getItemViewType when the holder was created, so
        // each cast below matches the class that onCreateViewHolder built for that type.
        int type = holder.getItemViewType();
        if (type == 1) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // Never null here, because getItemViewType gives type 1 only to non-null entries.
            final videoModel item = HDvpVideos.get(pos);

            videoViewHolder.titleView.setText(item.getTitle());
            videoViewHolder.durationView.setText(item.getDuration());
            videoViewHolder.resolutionView.setText(item.getResolution());
            VideoAndView videoAndView = new VideoAndView(this);
            videoAndView.uri = HDvp_ExtractThumbUtility.getVideoContentUri(context, new File(item.getData()));
            videoAndView.imageView = videoViewHolder.thumbView;
            // Glide takes the file path from getData directly and shows the videothumb drawable
            // until the image has loaded. The request is tied to the activity's lifecycle.
            Glide.with(context).load(item.getData()).placeholder(R.drawable.videothumb).into(videoViewHolder.thumbView);
            // Every bind sets one of the two backgrounds, so a recycled row never keeps the
            // highlight of the item it showed before.
            if (this.selectedItems.get(pos, false)) {
                videoViewHolder.setItemActivated();
            } else {
                videoViewHolder.setItemDeactivated();
            }
            // The played flag is looked up under the video's id as a string key, the same key that
            // playVideo in AllVideos stores.
            boolean isPlayed = HDvp_Preferance.getIsPalayVideo(context, item.get_ID() + "");
            if (isPlayed) {
                videoViewHolder.newBadge.setVisibility(View.GONE);
            } else {
                videoViewHolder.newBadge.setVisibility(View.GONE);
            }
        } else if (type == 2) {

            final ViewHolderAdMob viewHolderAdMob = (ViewHolderAdMob) holder;
            // When offline, the ad container is hidden so the slot takes no space. When online, a
            // new banner view is created and loaded on every bind, in place of the one a recycled
            // holder got on its last bind.
            if (isOnline()) {
                viewHolderAdMob.adsize.setVisibility(View.VISIBLE);
                api = context.getSharedPreferences("api", Context.MODE_PRIVATE);
                MaxAdView adView;
                if (context.getResources().getString(R.string.bannerID_applovin2) != null) {
                    // Type 2 slots use the bannerID_applovin2 unit; the type 10 slot below uses
                    // bannerID_applovin.
                    adView = new MaxAdView(context.getResources().getString(R.string.bannerID_applovin2), context);
                    // Every callback is empty, so a failed load is not reported and the slot stays
                    // visible without a banner.
                    adView.setListener(new MaxAdViewAdListener() {
                        @Override
                        public void onAdExpanded(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdCollapsed(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdLoaded(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdDisplayed(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdHidden(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdClicked(MaxAd maxAd) {

                        }

                        @Override
                        public void onAdLoadFailed(String s, MaxError maxError) {

                        }

                        @Override
                        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                        }
                    });
                    // The banner goes into the inner adc layout, while visibility is switched on
                    // the outer adsize layout.
                    AdsManager.removeBanner(viewHolderAdMob.adc);
                    viewHolderAdMob.adc.addView(adView);
                    // A load starts on every bind, so scrolling an ad row out of view and back
                    // requests a new ad.
                    adView.loadAd();
                }
            } else {
                viewHolderAdMob.adsize.setVisibility(View.GONE);
            }
        } else if (type == 10) {
            // Reached only for position 10, as getItemViewType decides. Here the banner is added
            // straight into adsize, the same layout that is shown or hidden.
            final ViewHolderAdMobNative viewHolderAdMobLarge = (ViewHolderAdMobNative) holder;
            if (isOnline()) {
                viewHolderAdMobLarge.adsize.setVisibility(View.VISIBLE);
                api = context.getSharedPreferences("api", Context.MODE_PRIVATE);
                MaxAdView adView = new MaxAdView(context.getResources().getString(R.string.bannerID_applovin), context);

                adView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdExpanded(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdCollapsed(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdLoaded(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdHidden(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {

                    }

                    @Override
                    public void onAdLoadFailed(String s, MaxError maxError) {

                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

                    }
                });
                AdsManager.removeBanner(viewHolderAdMobLarge.adsize);
                viewHolderAdMobLarge.adsize.addView(adView);
                adView.loadAd();

            } else {
                viewHolderAdMobLarge.adsize.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any viewType other than 1, 2 or 10.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case 1:
                View v1 = inflater.inflate(R.layout.video_item, viewGroup, false);
                holder = new VideoViewHolder(v1);
                break;
            case 2:
                View v2 = inflater.inflate(R.layout.list_item_admob, viewGroup, false);
                holder = new ViewHolderAdMob(v2);
                break;

            case 10:
                View v3 = inflater.inflate(R.layout.list_item_admob1, viewGroup, false);
                holder = new ViewHolderAdMobNative(v3);
                break;

        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a null at position 10 gives type 10, a null at position 3 gives type 2, and any
        // non-null entry gives type 1.
        if (HDvpVideos.get(position) == null) {
            if (position == 10) {
                return 10;
            } else {
                return 2;
            }
        }
        return 1;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline. A
        // connection that is still connecting counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Holder for the type 10 slot, where adsize is both the visibility target and the banner's
     * parent.
     */
    public class ViewHolderAdMobNative extends RecyclerView.ViewHolder {
         RelativeLayout adsize;

        public ViewHolderAdMobNative(View view) {
            super(view);
            adsize = view.findViewById(R.id.adsize);

        }
    }

    /**
     * Holder for type 2 slots. adsize wraps the row and is hidden when offline; adc is the layout
     * that receives the banner view.
     */
    public class ViewHolderAdMob extends RecyclerView.ViewHolder {
        LinearLayout adc;
        RelativeLayout adsize;

        public ViewHolderAdMob(View view) {
            super(view);
            adsize = view.findViewById(R.id.adsize);
            adc = view.findViewById(R.id.adView);

        }
    }

    /**
     * Static, so it holds no reference to the adapter. Its views are looked up once per inflated
     * row and reused on every bind.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;

        TextView titleView;
        TextView durationView;
        ImageView thumbView;
        TextView resolutionView;
        ImageView newBadge;
        public VideoViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.video_item);
            titleView = view.findViewById(R.id.tv_title);
            durationView = view.findViewById(R.id.tv_duration);
            resolutionView = view.findViewById(R.id.tv_resolution);
            thumbView = view.findViewById(R.id.iv_video_thumb);
            newBadge = view.findViewById(R.id.tv_title_new);

        }

        /**
         * onBindViewHolder calls exactly one of this pair on each video bind, so the background
         * always matches the current position's flag.
         */
        public void setItemActivated() {
            itemLayout.setBackgroundResource(R.drawable.selected_item);
        }

        public void setItemDeactivated() {
            itemLayout.setBackgroundResource(R.color.white);
        }

    }

    /**
     * Pairs a row's thumbnail view with the content Uri resolved for its file and the adapter that
     * built it.
     */
    static public class VideoAndView {
        public ImageView imageView;
        public Uri uri;
        final VideosAdapter adapter;

        public VideoAndView(VideosAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
