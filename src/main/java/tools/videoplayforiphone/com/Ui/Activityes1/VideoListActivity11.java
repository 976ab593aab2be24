/*
 * Lists the videos of one album, as AlbumAdapter hands them over in the extras FilesList,
 * group_pos and bucket_id. A tap plays the video and records it as the last play; a long press
 * starts selection, which the title then counts.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import tools.videoplayforiphone.com.Extra1.PrefUtils;
import tools.videoplayforiphone.com.Extra1.VideoPlayerActivity;
import tools.videoplayforiphone.com.Ui.BaseToolbarActivity;
import tools.videoplayforiphone.com.Ui.adapter.VideoListAdapter;
import tools.videoplayforiphone.com.model.VideoItem;

import videoplayer.moviemaker.videoplayerhd.R;

public class VideoListActivity11 extends BaseToolbarActivity {
    ArrayList<VideoItem> videos;
    String groupPosition;
    String albumName;
    VideoListAdapter videoListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setupToolbar(R.string.app_name, true);
        Bundle extras = getIntent().getExtras();
        videos = (ArrayList<VideoItem>) extras.getSerializable("FilesList");
        groupPosition = extras.getString("group_pos");
        // The bucket name, as AlbumAdapter compares it with "last_bucket".
        albumName = videos.isEmpty() ? "" : videos.get(0).bucketName;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.video_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        videoListAdapter = new VideoListAdapter(this, this, videos, 1);
        recyclerView.setAdapter(videoListAdapter);
        updateSelectionBar(this);
    }

    /**
     * Shows "N selected" while rows are selected, else the album's name.
     */
    public void updateSelectionBar(Context context) {
        if (videoListAdapter.getSelectedCount() > 0) {
            titleView.setText(videoListAdapter.getSelectedCount() + " selected");
        } else {
            titleView.setText(albumName.equalsIgnoreCase("0") ? "Internal Memory" : albumName);
        }
    }

    /**
     * Plays the tapped video with the list it belongs to, and stores it as the last play that
     * MainActivity1's last-play button reopens.
     */
    public void onVideoSelected(int position, int viewMode, Bundle bundle) {
        PrefUtils.writeStringSetting(this, "LAST_POSITON1", String.valueOf(position));
        PrefUtils.writeStringSetting(this, "LAST_GROUP_POSITON1", groupPosition);
        PrefUtils.writeStringSetting(this, "last_bucket", albumName);
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("pos", position);
        intent.putExtra("data", bundle.getSerializable("Data"));
        intent.putExtra("type", "file");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (videoListAdapter.isInSelectionMode()) {
            videoListAdapter.clearSelection();
        } else {
            super.onBackPressed();
        }
    }
}
