/*
 * Fills a RecyclerView from parallel link, icon-URL and name lists using the row_item_popular
 * layout. Each bind sets the title, starts a blink animation on it, loads the icon with Glide and
 * makes the row open its link through an ACTION_VIEW intent. getItemCount uses only the link list,
 * so the icon and name lists must be at least as long as it.
 */
package com.dalravex.movieplayer.hdplayer.bestvideoplayer.splashExit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalravex.movieplayer.hdplayer.bestvideoplayer.R;

import java.util.ArrayList;

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.MyViewHolder> {
    public Context context;
    ArrayList<String> dIcon = new ArrayList<>();
    ArrayList<String> dLink = new ArrayList<>();
    ArrayList<String> dName = new ArrayList<>();

    /**
     * The parameter order is link, icon, name, unlike BackAdapter's icon, link, name, so passing
     * lists in the other adapter's order puts URLs in the wrong fields.
     */
    public PopularAdapter(Context context, ArrayList<String> link, ArrayList<String> icon, ArrayList<String> name) {
        this.context = context;
        this.dLink = link;
        this.dName = name;
        this.dIcon = icon;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_popular, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        myViewHolder.txtname.setText(dName.get(position));
        // The animation is reloaded and restarted on every bind, including when a recycled row is
        // rebound, so each visible title blinks again after scrolling.
        myViewHolder.txtname.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_blink));
        // The placeholder launcher icon covers the time before the image arrives and stays if the
        // load fails.
        Glide.with(context).load(dIcon.get(position)).placeholder(R.mipmap.ic_launcher).into(myViewHolder.imgIcon);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The click handler captures this bind's position and hands the parsed URI to
                    // whatever installed app handles ACTION_VIEW for it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dLink.get(position))));
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Suggests a garbage collection after each bind. The runtime may ignore it.
        System.gc();
    }

    @Override
    public int getItemCount() {
        // Only the link list sets the count. For example, with 5 links and 4 names, binding
        // position 4 throws.
        return dLink.size();
    }

    /**
     * Caches the thumbnail and title views of one inflated row_item_popular view for reuse across
     * binds.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        int position = getAdapterPosition();
        ImageView imgIcon;
        TextView txtname;

        MyViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.img_thumbnail);
            txtname = view.findViewById(R.id.tv_title);
        }
    }
}
