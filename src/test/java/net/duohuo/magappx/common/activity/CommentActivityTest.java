/*
 * Drives CommentActivity through its labels and camera button, publishing to a postUrl on the
 * local server, refusal of empty text and of pending uploads, publishing through the callback
 * alone, the face panel and the comment bar hiding as it moves. shoot adds a camera photo through
 * the picture panel's last child, and publish taps the title bar action.
 */
package net.duohuo.magappx.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hfshq.app.R;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;

import net.duohuo.magappx.API;
import net.duohuo.magappx.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CommentActivityTest extends AppTest {

    String content;
    String imgs;

    /**
     * The callback is static and is set before the activity is built.
     */
    CommentActivity open(Intent intent) {
        CommentActivity.callBack = new CommentActivity.CommentCallBack() {
            @Override
            public void onCommentSuccess(String c, String i) {
                content = c;
                imgs = i;
            }
        };
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
    }

    void shoot(CommentActivity activity) throws Exception {
        // The picture panel's last child is the add button.
        View add = activity.picuploadlayout.getChildAt(activity.picuploadlayout.getChildCount() - 1);
        add.performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera result carries the photo path under "photo".
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("photo", picture("shot")));
    }

    void publish(CommentActivity activity) {
        activity.findViewById(R.id.navi_action_text).performClick();
        idle();
    }

    @Test
    public void opensWithTitleHintActionAndCamera() {
        CommentActivity activity = open(intent());
        assertEquals("回复", ((TextView) activity.findViewById(R.id.navi_title)).getText().toString());
        assertEquals("输入回复内容", activity.contentV.getHint().toString());
        assertEquals("发布", ((TextView) activity.findViewById(R.id.navi_action_text)).getText().toString());
        activity.picuploadlayout.getChildAt(0).performClick();
        // Tapping the first picture slot starts the camera with request code 4099.
        assertEquals(4099, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // A hint extra replaces the default hint.
        assertEquals("写点什么", open(intent().putExtra("hint", "写点什么")).contentV.getHint().toString());
    }

    @Test
    public void publishesTextPicturesAndOwnExtrasToPostUrl() throws Exception {
        // Extras other than postUrl, picsKey, contentKey and hint are sent as form fields, as tid
        // shows below.
        CommentActivity activity = open(intent().putExtra("postUrl", API.domain + "/reply").putExtra("tid", "7").putExtra("hint", "h"));
        activity.contentV.setText("nice");
        shoot(activity);
        shoot(activity);
        waitFor(() -> activity.picuploadlayout.isUploadOk());
        publish(activity);
        waitFor(() -> activity.isFinishing());
        Map<String, String> form = server.received("/reply").get(0);
        assertEquals("nice", form.get("content"));
        // pics joins the uploaded urls in picture order with commas, e.g. two uploads give
        // url1,url2.
        assertEquals(activity.picuploadlayout.getPics().get(0).pic.url + "," + activity.picuploadlayout.getPics().get(1).pic.url, form.get("pics"));
        // Each url is the server's /file/ path with a one-digit id.
        assertTrue(form.get("pics").matches("(http://127.0.0.1:\\d+/file/\\d,?){2}"));
        assertEquals("7", form.get("tid"));
        // These extras configure the request and are kept out of the form.
        assertFalse(form.containsKey("postUrl") || form.containsKey("picsKey") || form.containsKey("contentKey") || form.containsKey("hint"));
        // Advances the looper past delayed work before reading the callback values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("nice", content);
        assertEquals(form.get("pics"), imgs);
    }

    @Test
    public void refusesEmptyTextAndPendingPictures() throws Exception {
        CommentActivity activity = open(intent().putExtra("postUrl", API.domain + "/reply"));
        publish(activity);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        try (ServerSocket silent = new ServerSocket(0)) {
            // Uploads now go to a socket nobody reads from, so the picture stays pending while it
            // is open.
            API.domain = "http://127.0.0.1:" + silent.getLocalPort();
            shoot(activity);
            activity.contentV.setText("nice");
            publish(activity);
            // Text is present but the picture is still uploading, so publishing is refused.
            assertEquals("图片上传中...", ShadowToast.getTextOfLatestToast());
        }
        // Neither refused attempt reached the post url.
        assertTrue(server.received("/reply").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutPostUrlHandsTheCommentToTheCallback() {
        CommentActivity activity = open(intent());
        activity.contentV.setText("local");
        publish(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(activity.isFinishing());
        assertEquals("local", content);
        // With no pictures the callback gets an empty pics string.
        assertEquals("", imgs);
    }

    @Test
    public void faceButtonTogglesPanelAndFaceLandsInText() {
        CommentActivity activity = open(intent());
        activity.faceV.performClick();
        idle();
        assertTrue(activity.facelayout.isShow());
        // The second face icon inserts its face code into the empty field.
        activity.facelayout.getChildAt(1).performClick();
        assertEquals("[大笑]", activity.contentV.getText().toString());
        activity.faceV.performClick();
        idle();
        assertFalse(activity.facelayout.isShow());
    }

    @Test
    public void commentBarHidesWhileKeyboardRises() {
        CommentActivity activity = open(intent());
        // Moving the bar's top from 100 to 300 hides it; moving it back to 200 shows it again.
        activity.commentBar.layout(0, 100, 320, 148);
        activity.commentBar.layout(0, 300, 320, 348);
        assertEquals(View.INVISIBLE, activity.commentBar.getVisibility());
        activity.commentBar.layout(0, 200, 320, 248);
        assertEquals(View.VISIBLE, activity.commentBar.getVisibility());
    }
}
