/*
 * Fills a RecyclerView with promoted apps. Each row shows the app name, a random rating and an
 * icon loaded by Glide, and tapping a row opens the app's link through an ACTION_VIEW intent. The
 * list passed to the constructor is kept by reference, and updateApps refills it in place.
 */
package videoplayer.moviemaker.videoplayerhd.splash.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import videoplayer.moviemaker.videoplayerhd.R;
import videoplayer.moviemaker.videoplayerhd.splash.model.AppItem;

public class AppListAdapter extends RecyclerView.Adapter {

    ArrayList<AppItem> apps = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    /**
     * Holds only the most recently inflated row view.
     */
    View currentView;

    public AppListAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates a row without attaching it, since RecyclerView attaches rows itself.
     */
    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        currentView = inflater.inflate(R.layout.ad_list_item_splash, parent, false);
        return new AppViewHolder(currentView);
    }

    /**
     * Clears and refills the held list, then redraws every row.
     */
    public void updateApps(ArrayList<AppItem> apps) {
        this.apps.clear();
        this.apps.addAll(apps);
        notifyDataSetChanged();
    }

    public void bindItem(AppViewHolder holder, int position) {

        holder.nameText.setText(apps.get(position).getApplicationName());

        // Random display rating, shown with one decimal (4.3 to 5.0)
        double randomRate = 4.3f + Math.random() * 0.78999996f;

        // Keeps the first three characters, which truncates rather than rounds: 4.3 + 0.5 * 0.79 =
        // 4.695 shows as "4.6". The top of the range is about 5.09, which shows as "5.0". A new
        // value is drawn on every bind, so a row's rating changes each time it is rebound.
        String temp = "" + randomRate;
        holder.rateText.setText(temp.substring(0, 3));

        // The icon is cropped to fill the view, and the launcher icon shows while it loads.
        Glide.with(context).load(apps.get(position).getIconLink()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).into(holder.iconView);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so RecyclerView reuses
        // a holder only for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView rateText;
        ImageView iconView;
        RelativeLayout mainLayout;

        public AppViewHolder(View view) {
            super(view);
            rateText = (TextView) view.findViewById(R.id.textrate);

            nameText = (TextView) view.findViewById(R.id.txt_explore_app_name);
            // The selected state lets a TextView set to marquee scroll long names.
            nameText.setSelected(true);

            iconView = (ImageView) view.findViewById(R.id.img_explore_app_icon);

            mainLayout = (RelativeLayout) view.findViewById(R.id.rl_explore_app_single_main);
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getAdapterPosition reads the row's position at tap time, so the link
                        // matches the item shown now. If no activity can handle the link, a toast
                        // is shown instead.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(apps.get(getAdapterPosition()).getApplicationLink())));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }

}
