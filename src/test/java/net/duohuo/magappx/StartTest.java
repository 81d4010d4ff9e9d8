/*
 * Starts each listed screen with a url extra and checks it builds a content view, then opens the
 * player with a file path and checks the VideoView received that path and is playing.
 */
package net.duohuo.magappx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import net.duohuo.magappx.circle.forum.CommentPostWindow;
import net.duohuo.magappx.common.activity.CommentActivity;
import net.duohuo.magappx.common.activity.CommentPopWindow;
import net.duohuo.magappx.common.activity.YouzanActivity;
import net.duohuo.magappx.video.videoplay.VideoPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void everyScreenStartsAndThePlayerPlaysItsUrl() {
        // Each screen gets the same url extra, which is the extra VideoPicActivity plays.
        for (Class<? extends Activity> screen : new Class[]{CommentActivity.class, CommentPopWindow.class, CommentPostWindow.class, YouzanActivity.class, VideoPicActivity.class}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", "http://127.0.0.1/x");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // The class name is the failure message, naming the screen that failed to build.
            assertNotNull(screen.getName(), activity.getWindow().getDecorView().findViewById(android.R.id.content));
        }
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoPicActivity.class).putExtra("url", "/sdcard/v.mp4");
        VideoPicActivity player = Robolectric.buildActivity(VideoPicActivity.class, play).setup().get();
        // VideoPicActivity sets the VideoView as its whole content, so it is the content frame's
        // first child.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("/sdcard/v.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }
}
