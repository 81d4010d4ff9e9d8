/*
 * Drives CommentPostWindow through its upload type extra, draft restore and clearing, picture and
 * video uploads, refusal of an empty post and closing by background or cancel, checking results in
 * the comment callback and the cache preferences. Uploads go to the local server from AppTest, and
 * picture creates the files handed back as picker results.
 */
package net.duohuo.magappx.circle.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.hfshq.app.R;

import java.time.Duration;

import net.duohuo.magappx.AppTest;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.view.RichContent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CommentPostWindowTest extends AppTest {

    /**
     * Last values passed to the comment callback.
     */
    String content;
    String atIds;

    CommentPostWindow open(Intent intent) {
        // The callback is static and must be set before the window is built.
        CommentPostWindow.callBack = new CommentPostWindow.CommentCallBack() {
            @Override
            public void onCommentSuccess(String c, String aids, String atUserIds, int type, RichContent.Pic pic) {
                content = c;
                atIds = atUserIds;
            }
        };
        return Robolectric.buildActivity(CommentPostWindow.class, intent).setup().get();
    }

    Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), CommentPostWindow.class);
    }

    static void click(View view) {
        view.performClick();
        // Runs main-looper work scheduled up to 150 ms ahead, covering delayed steps after a
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    }

    @Test
    public void uploadTypeExtraReachesTheBoxAndAnAbsentOneKeepsTwo() {
        // Without an upload_type extra the window uses "2".
        assertEquals("2", open(intent()).uploadType);
        assertEquals("3", open(intent().putExtra("upload_type", "3")).uploadType);
    }

    @Test
    public void restoredMentionIsPostedOnceAndPostClearsTheDraft() throws Exception {
        // Draft text and its mentioned users as a JSON list of name and userId, the form the
        // window saves them in.
        CacheUtils.putString(RuntimeEnvironment.getApplication(), CacheUtils.commentKey, "hi @bob ");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), CacheUtils.commentAtUsers, "[{\"name\":\"bob\",\"userId\":\"9\"}]");
        CommentPostWindow box = open(intent());
        assertEquals("hi @bob ", box.contentV.getText().toString());
        // The picture button shows the upload panel, whose first child starts the picker.
        click(box.picV);
        box.picUploadLayout.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(box).getNextStartedActivityForResult();
        // The picker returns a JSON array of file paths under "result".
        shadowOf(box).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("result", "[\"" + picture("a") + "\"]"));
        box.postV.performClick();
        // Posting while the picture is still uploading is refused with a toast.
        assertEquals("图片正在上传，请稍后发布", ShadowToast.getTextOfLatestToast());
        waitFor(() -> box.picUploadLayout.isUploadOk());
        click(box.postV);
        assertTrue(box.isFinishing());
        assertEquals("hi @bob ", content);
        // Each mentioned user id is followed by a comma, so one user gives "9,", and the restored
        // mention is counted once.
        assertEquals("9,", atIds);
        // A successful post clears both draft keys to "".
        assertEquals("", CacheUtils.getString(box, CacheUtils.commentKey));
        assertEquals("", CacheUtils.getString(box, CacheUtils.commentAtUsers));
    }

    @Test
    public void videoPostsWithoutTextAfterTheFieldHidesItsPanel() throws Exception {
        CommentPostWindow box = open(intent());
        click(box.picV);
        box.picUploadLayout.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(box).getNextStartedActivityForResult();
        // mediatype 2 marks the result as a video, which is uploaded by videoThumbnailV.
        shadowOf(box).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("mediatype", 2).putExtra("result", "[\"" + picture("video") + "\"]"));
        waitFor(() -> box.videoThumbnailV.checkUploadVideoOk());
        // A touch on the text field is what hides the panel before posting.
        box.contentV.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        click(box.postV);
        assertTrue(box.isFinishing());
        // A video alone is enough to post; the content is "".
        assertEquals("", content);
    }

    @Test
    public void emptyPostIsRefused() {
        CommentPostWindow box = open(intent());
        click(box.postV);
        // With nothing to post, a toast appears and the window stays open.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isFinishing());
    }

    @Test
    public void backgroundKeepsTheDraftAndCancelJustCloses() {
        CommentPostWindow box = open(intent());
        box.contentV.setText("draft");
        box.addUser("bob", "9");
        // Tapping the background closes the window and saves the draft text and mentions.
        click(box.findViewById(R.id.bg));
        assertTrue(box.isFinishing());
        assertEquals("draft", CacheUtils.getString(box, CacheUtils.commentKey));
        assertEquals("[{\"name\":\"bob\",\"userId\":\"9\"}]", CacheUtils.getString(box, CacheUtils.commentAtUsers));
        // A second window restores the draft and closes through the background again, leaving the
        // saved mentions unchanged.
        click(open(intent()).findViewById(R.id.bg));
        assertEquals("[{\"name\":\"bob\",\"userId\":\"9\"}]", CacheUtils.getString(box, CacheUtils.commentAtUsers));
        CommentPostWindow again = open(intent());
        again.contentV.setText("other");
        // Cancel closes without saving, so the earlier "draft" remains.
        click(again.cancelV);
        assertTrue(again.isFinishing());
        assertEquals("draft", CacheUtils.getString(again, CacheUtils.commentKey));
    }
}
