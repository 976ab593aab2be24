/*
 * Drives a RecyclerView of video rows and tracks a multi-row selection. Each type-1 row is bound
 * from a VideoItem: a Glide thumbnail, a duration read through MediaPlayer, the name with or
 * without its extension per a preference, the resolution, the date, the path and an optional
 * formatted size. A tap opens the video through VideoListActivity11.onVideoSelected, unless
 * selection mode is on, in which case it toggles the row. A long press always toggles. Selection
 * lives in a SparseBooleanArray keyed by position, and every change calls
 * activity.updateSelectionBar so the activity's bar stays in step.
 */
package tools.videoplayforiphone.com.Ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Ui.Activityes1.MainActivity1;
import tools.videoplayforiphone.com.Ui.Activityes1.VideoListActivity11;
import tools.videoplayforiphone.com.model.VideoItem;
import tools.videoplayforiphone.com.grouping.TimeFormatter;
import tools.videoplayforiphone.com.widgets1.CustomTextView;
import tools.videoplayforiphone.com.widgets1.roundedimageview.RoundedImageView;

import videoplayer.moviemaker.videoplayerhd.R;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int viewModeGrid;
    public final int viewModeList;
    public final int columnCount;
    public boolean inSelectionMode;
    int viewMode;
    private final Context context;
    /**
     * The caller's list, used directly; positions in it also serve as item ids and as keys in
     * selectedItems.
     */
    private final ArrayList<VideoItem> videos;
    private MainActivity1 mainActivity;
    VideoListActivity11 activity;
    private final TimeFormatter timeFormatter;
    /**
     * Maps an adapter position to true for each checked row; unchecked positions are deleted, so
     * size() equals the number of selected rows.
     */
    private SparseBooleanArray selectedItems;

    public VideoListAdapter(VideoListActivity11 videoListActivity, Context context, ArrayList<VideoItem> videos, int mode) {
        viewModeGrid = 2;
        viewModeList = 2;
        columnCount = 1;
        viewMode = 0;
        inSelectionMode = false;
        this.context = context;
        this.videos = videos;
        viewMode = mode;
        activity = videoListActivity;
        Log.e("TAG", "FilesGridAdapter1: " + videos.size());
        // mainActivity is set only when the context is a MainActivity1; otherwise it stays null.
        if (context instanceof MainActivity1) {
            mainActivity = (MainActivity1) context;
        }
        timeFormatter = new TimeFormatter(context);
        selectedItems = new SparseBooleanArray();
        // Declares stable ids; getItemId supplies them as the position itself.
        setHasStableIds(true);
    }

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss when under an hour: 3725000 ms gives 3725 s,
     * hence "1:02:05", and 65000 ms gives "01:05".
     */
    public static String formatDuration(int millis) {
        int totalSeconds = (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        sb.setLength(0);
        // The hours test comes first; seconds is -1 only for some negative inputs, such as -1500
        // ms, which yields an empty string, while -1 ms truncates to 0 seconds and yields "00:00".
        return (hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds) : seconds == -1 ? formatter.format("") : formatter.format("%02d:%02d", minutes, seconds)).toString();
    }


    /**
     * Picks the largest unit whose value exceeds 1.0, with one decimal in the default locale:
     * 1572864 gives kb 1536 and mb 1.5, so "1.5 MB", while exactly 1024 gives kb 1.0, which is not
     * above 1, so "1024.0 B".
     */
    public String formatFileSize(long size) {
        double bytes = size;
        double kb = bytes / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return tb > 1.0d ? decimalFormat.format(tb).concat(" TB") : gb > 1.0d ? decimalFormat.format(gb).concat(" GB") : mb > 1.0d ? decimalFormat.format(mb).concat(" MB") : kb > 1.0d ? decimalFormat.format(kb).concat(" KB") : decimalFormat.format(bytes).concat(" B");
    }

    /**
     * Drops every check at once, leaves selection mode and refreshes both the rows and the
     * activity's selection bar.
     */
    public void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        inSelectionMode = false;
        activity.updateSelectionBar(context);
    }

    public void toggleSelection(int position) {
        setItemChecked(position, !selectedItems.get(position));
    }

    /**
     * Records or removes one position, redraws all rows, then sets selection mode from the
     * remaining count and tells the activity to update its bar.
     */
    public void setItemChecked(int position, boolean checked) {
        if (checked) {
            selectedItems.put(position, checked);
        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!inSelectionMode) {
            inSelectionMode = true;
        }
        // Unchecking the last row leaves selection mode, so the next tap opens a video again.
        if (getSelectedCount() <= 0) {
            inSelectionMode = false;
        }
        activity.updateSelectionBar(context);
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns the adapter's own array, so callers see later changes to the selection.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public boolean isInSelectionMode() {
        return inSelectionMode;
    }

    @Override
    public int getItemCount() {
        if (videos == null) {
            return 0;
        }
        return videos.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // The row type comes from the item itself; only type 1 gets a holder in
        // onCreateViewHolder.
        return videos.get(i).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Boolean selected;
        VideoItem item = videos.get(i);
        // Rows of any other type are left unbound.
        if (viewHolder.getItemViewType() == 1) {
            final int position = i;
            String videoName;
            VideoItem video = videos.get(position);
            videoName = video.title;

            final VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            // Thumbnails load only when the "thumbnail" setting reads 0; Glide failures are
            // swallowed and the image view stays as it is.
            if (PrefUtils.readIntSetting(context, "thumbnail") == 0) {
                try {
                    Glide.with(context).load(video.path).into(videoViewHolder.thumbnail);
                } catch (Exception e) {
                }
            }
            videoViewHolder.durationText.setVisibility(View.VISIBLE);
            try {
                // Opens the file on every bind just to read its length; if create fails or returns
                // null, the exception is caught and "00:00" is shown.
                MediaPlayer player = MediaPlayer.create(context, Uri.parse(videos.get(position).path));
                int duration = player.getDuration();
                player.release();
                videoViewHolder.durationText.setText(formatDuration(duration));
            } catch (Exception e) {
                videoViewHolder.durationText.setText(formatDuration(0));
            }
            // Option 2 keeps the extension and drops only a leading dot; any other value cuts at
            // the last dot.
            if (PrefUtils.readIntOption(context, "file_extention") == 2) {
                videoName = videos.get(position).name;
                if (videoName.startsWith(".")) {
                    videoName = videoName.replaceFirst(".", "");
                }
            } else {
                videoName = videos.get(position).name;
                // Only a dot after the first character counts: "clip.final.mp4" becomes
                // "clip.final", while ".hidden" stays whole.
                if (videoName.indexOf(".") > 0) {
                    videoName = videoName.substring(0, videoName.lastIndexOf("."));
                }
            }
            videoViewHolder.nameText.setText(videoName);
            videoViewHolder.resolutionText.setVisibility(View.VISIBLE);
            videoViewHolder.resolutionText.setText( videos.get(position).width+"x" + videos.get(position).height);

            videoViewHolder.dateText.setText(videos.get(position).date);
            // Size shows only when the "size" count setting is 5; the stored size string is parsed
            // as a byte count and formatted by formatFileSize.
            if (PrefUtils.readIntCount(context, "size") == 5) {
                videoViewHolder.sizeText.setVisibility(View.VISIBLE);
                videoViewHolder.sizeText.setText(String.valueOf(formatFileSize(Long.parseLong(videos.get(position).size))));
            } else {
                videoViewHolder.sizeText.setVisibility(View.GONE);
            }
            videoViewHolder.dateText.setText(videos.get(position).date);
            if (PrefUtils.readIntCount(context, "size") == 5) {
                videoViewHolder.sizeText.setVisibility(View.VISIBLE);
                videoViewHolder.sizeText.setText(String.valueOf(formatFileSize(Long.parseLong(videos.get(position).size))));
            } else {
                videoViewHolder.sizeText.setVisibility(View.GONE);
            }

            if (!PrefUtils.readStringValue(context, videos.get(position).videoId).equals(videos.get(position).name)) {
            }
            videoViewHolder.durationText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            videoViewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
            videoViewHolder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            videoViewHolder.dateText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            videoViewHolder.locationText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            videoViewHolder.resolutionText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            Log.i("jj", "onBindViewHolder: "+videos.get(position).details);

            videoViewHolder.locationText.setText( videos.get(position).path);

                // position was captured at bind time, so the listener acts on the row as it was
                // bound.
                videoViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("TAG", "onClick: " + position + " >> " + videos.get(position).getViewType());
                        // In selection mode a tap only toggles this row and does not open
                        // anything.
                        if (inSelectionMode) {
                            toggleSelection(position);
                            return;
                        }
                        inSelectionMode = false;
                        ArrayList arrayList = new ArrayList();
                        for (VideoItem videoFileModel : videos) {
                            if (videoFileModel.path != null) {
                                arrayList.add(videoFileModel);
                            }
                        }
                        Bundle bundle = new Bundle();
                        // The whole videos list goes under the key "Data", and the tapped position
                        // indexes into it.
                        bundle.putSerializable("Data", videos);
                        activity.onVideoSelected(position, viewMode, bundle);
                    }
                });
            // An unset position reads as false, so unselected rows get a white background and a
            // recycled row loses any earlier highlight.
            selected = selectedItems.get(position);
                if (selected != null) {
                    if (selected.booleanValue()) {
                        videoViewHolder.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
                    } else {
                        videoViewHolder.selectionBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                }

                videoViewHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        toggleSelection(position);
                        // Returning true consumes the long press, so the click listener does not
                        // also fire.
                        return true;
                    }
                });
            }
        }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        Log.d("TAG", "onCreateViewHolder: " + i);
        // Only view type 1 has a layout; any other type gets no holder.
        if (i != 1) {
            return null;
        }

        return new VideoViewHolder(from.inflate(R.layout.row_video_item, viewGroup, false));
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        CustomTextView durationText;
        private final RelativeLayout selectionBackground;
        private final FrameLayout mainLayout;
        RoundedImageView thumbnail;
         ImageView defaultImage;
         CustomTextView nameText,locationText,resolutionText;


         CustomTextView sizeText,dateText;



        /**
         * Looks up every child view once, so binding only sets their contents.
         */
        public VideoViewHolder(View view) {
            super(view);
            durationText = (CustomTextView) view.findViewById(R.id._time);
            selectionBackground = (RelativeLayout) view.findViewById(R.id.selection_bg);
            mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout);
            thumbnail = (RoundedImageView) view.findViewById(R.id.video_img);
            defaultImage = (ImageView) view.findViewById(R.id.default_img);
            nameText = (CustomTextView) view.findViewById(R.id.video_name);
            sizeText = (CustomTextView) view.findViewById(R.id.size);
            dateText = (CustomTextView) view.findViewById(R.id.date);
            locationText = (CustomTextView) view.findViewById(R.id.location);
            resolutionText = (CustomTextView) view.findViewById(R.id.resolution);

        }
    }
}
