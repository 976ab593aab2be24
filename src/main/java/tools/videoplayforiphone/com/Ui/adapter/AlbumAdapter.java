/*
 * RecyclerView adapter that lists video folders, with each row showing the folder name and its
 * video count. A plain tap opens VideoListActivity11 with the folder's videos and path, then shows
 * an AdMob interstitial if one has loaded. A long tap, or any tap while selection mode is on,
 * toggles that row in selectedItems. Selection mode follows the selection: it turns on when a row
 * is selected and off when none remain, and each change calls MainActivity1 to refresh its
 * selection bar. The interstitial is requested when the adapter is built and requested again after
 * each close.
 */
package tools.videoplayforiphone.com.Ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Ui.Activityes1.MainActivity1;
import tools.videoplayforiphone.com.Ui.Activityes1.VideoListActivity11;
import tools.videoplayforiphone.com.model.FolderItem;
import tools.videoplayforiphone.com.grouping.TimeFormatter;
import tools.videoplayforiphone.com.widgets1.CustomTextView;

import videoplayer.moviemaker.videoplayerhd.R;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Position of the folder opened last; its selected state is cleared when another folder opens.
     * Starts at 0, so the first tap resets item 0.
     */
    int selectedIndex = 0;
    /**
     * Maps row position to true for selected rows. Deselected rows are deleted rather than stored
     * as false, so size() equals the selected count.
     */
    private SparseBooleanArray selectedItems;
    public boolean selectionMode = false;
    MainActivity1 activity;
    ArrayList<FolderItem> albums = new ArrayList<>();
    private InterstitialAd interstitialAd;
    private TimeFormatter timeFormatter;

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        CustomTextView folderName;
        CustomTextView noVideo;
        FrameLayout rootView;
        RelativeLayout selectionBg;

        public AlbumViewHolder(View view) {
            super(view);
            this.rootView = (FrameLayout) view.findViewById(R.id.rootview);
            this.selectionBg = (RelativeLayout) view.findViewById(R.id.selection_bg);
            this.folderName = (CustomTextView) view.findViewById(R.id.folder_name);
            this.noVideo = (CustomTextView) view.findViewById(R.id.no_video);
        }
    }

    public AlbumAdapter(MainActivity1 mainActivity1, Context context, ArrayList<FolderItem> arrayList) {
        this.albums = arrayList;
        this.context = context;
        this.activity = mainActivity1;
        this.timeFormatter = new TimeFormatter(context);
        this.selectedItems = new SparseBooleanArray();
        setupInterstitial(this.context);
        requestInterstitial();
    }

    /**
     * Sets only the context. albums stays the empty list, so getItemCount is 0, and the activity,
     * selection map and interstitial are not created.
     */
    public AlbumAdapter(Activity activity) {
        this.context = activity;
    }

    private void setupInterstitial(Context context) {
        this.interstitialAd = new InterstitialAd(context);
        this.interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_inter));
        this.interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            public void onAdOpened() {
                super.onAdOpened();
            }

            public void onAdClosed() {
                super.onAdClosed();
                // Loads the next ad as soon as this one closes, so a later folder tap can show it.
                AlbumAdapter.this.requestInterstitial();
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    private void requestInterstitial() {
        if (this.interstitialAd != null) {
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the ad only if one has finished loading; otherwise the folder just opens with no ad.
     */
    private void showInterstitial() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            this.interstitialAd.show();
        }
    }

    /**
     * Replaces the map rather than clearing it, redraws all rows, and lets the activity update its
     * selection bar.
     */
    public void clearSelection() {
        this.selectionMode = false;
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        this.activity.updateSelectionBar(this.context);
    }

    public int getItemCount() {
        return this.albums.size();
    }

    public SparseBooleanArray getSelectedItems() {
        return this.selectedItems;
    }

    public boolean getSelectionMode() {
        return this.selectionMode;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) viewHolder;
        // Any exception while filling in the text is swallowed, so the selection background and
        // click handlers below are still set up.
        try {
            if (this.albums.get(i).getBucketName().equalsIgnoreCase("0")) {
                albumViewHolder.folderName.setText("Internal Memory");
            } else {
                albumViewHolder.folderName.setText(this.albums.get(i).getBucketName());
            }
            albumViewHolder.noVideo.setText(this.albums.get(i).getVideos().size() + " Video");
            // Rows get black and gray text when last_played is off, or when it is on and this row
            // is not the stored last_bucket. The row matching last_bucket keeps whatever colors
            // the view already has.
            if (!PrefUtils.readStringValue(this.context, "last_played").equals("1")) {
                albumViewHolder.folderName.setTextColor(ContextCompat.getColor(this.context, R.color.black));
                albumViewHolder.noVideo.setTextColor(ContextCompat.getColor(this.context, R.color.gray));
            } else if (!PrefUtils.readStringValue(this.context, "last_bucket").equals(this.albums.get(i).getBucketName())) {
                albumViewHolder.folderName.setTextColor(ContextCompat.getColor(this.context, R.color.black));
                albumViewHolder.noVideo.setTextColor(ContextCompat.getColor(this.context, R.color.gray));
            }
        } catch (Exception e) {
        }
        // get returns false for positions not in the map, so rows outside the selection get a
        // white background.
        Boolean valueOf = Boolean.valueOf(this.selectedItems.get(i));
        if (valueOf != null) {
            if (valueOf.booleanValue()) {
                albumViewHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                albumViewHolder.selectionBg.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            }
        }
        // Both handlers capture the position passed to this bind.
        albumViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // While selection mode is on, a tap toggles the row instead of opening the folder.
                if (AlbumAdapter.this.selectionMode) {
                    AlbumAdapter.this.toggleSelection(i);
                    return;
                }
                AlbumAdapter.this.selectionMode = false;
                Log.e("TAG", "onClick:-- " + i + " >>> " + AlbumAdapter.this.selectedIndex);
                // Moves the opened flag from the previous folder to this one. For example, opening
                // row 3 after row 1 sets row 1's state to 0 and row 3's to 1, and selectedIndex
                // becomes 3.
                AlbumAdapter.this.albums.get(AlbumAdapter.this.selectedIndex).setSelectedState(0);
                AlbumAdapter.this.albums.get(i).setSelectedState(1);
                AlbumAdapter.this.selectedIndex = i;
                Bundle bundle = new Bundle();
                // The extras carry the video list as a Serializable under FilesList, the position
                // as a string under group_pos, and the folder path under bucket_id.
                bundle.putSerializable("FilesList", AlbumAdapter.this.albums.get(i).getVideos());
                bundle.putString("group_pos", String.valueOf(i));
                bundle.putString("bucket_id", AlbumAdapter.this.albums.get(i).getPath());
                Intent intent = new Intent(AlbumAdapter.this.context, VideoListActivity11.class);
                intent.putExtras(bundle);
                AlbumAdapter.this.context.startActivity(intent);
                AlbumAdapter.this.showInterstitial();
            }
        });
        albumViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                AlbumAdapter.this.toggleSelection(i);
                return true;
            }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout attributes on the row XML's root are not
        // applied.
        return new AlbumViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_album_items, null));
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    /**
     * Copies the given list into a new one, so later changes to the caller's list don't show here,
     * and drops any selection. Unlike clearSelection, it leaves selectionMode unchanged and does
     * not notify the activity.
     */
    public void setAlbums(ArrayList<FolderItem> arrayList) {
        this.albums = new ArrayList<>();
        this.selectedItems = new SparseBooleanArray();
        this.albums.addAll(arrayList);
        Log.e("TAG", "AddAll: " + arrayList.size() + " >>> " + this.albums.size());
        notifyDataSetChanged();
    }

    /**
     * Adds or removes one position and redraws. It then sets selection mode to whether anything is
     * still selected; for example, removing the only selected row turns the mode on and then
     * straight back off. Each call notifies the activity.
     */
    public void setSelected(int i, boolean z) {
        if (z) {
            this.selectedItems.put(i, z);
        } else {
            this.selectedItems.delete(i);
        }
        notifyDataSetChanged();
        if (!this.selectionMode) {
            this.selectionMode = true;
        }
        if (getSelectedCount() <= 0) {
            this.selectionMode = false;
        }
        this.activity.updateSelectionBar(this.context);
    }

    public void toggleSelection(int i) {
        // A position missing from the map reads as false, so the first toggle selects it.
        setSelected(i, !this.selectedItems.get(i));
    }
}
