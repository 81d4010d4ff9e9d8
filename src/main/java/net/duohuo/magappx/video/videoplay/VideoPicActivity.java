/*
 * Full-screen player that plays the "url" extra, a file path or a URL, in a VideoView and starts
 * playback as soon as it is created.
 */
package net.duohuo.magappx.video.videoplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

public class VideoPicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        videoView.start();
    }
}
