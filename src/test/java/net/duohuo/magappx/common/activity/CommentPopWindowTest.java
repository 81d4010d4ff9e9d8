/*
 * Drives CommentPopWindow through draft restore, the typed "@" and the at button, picture and
 * video uploads, the face toggle and picture count badge, playback of a picked video, the login
 * redirect and draft saving on blank and cancel. open installs a static callback that records what
 * is sent and starts the window with picupload set to "1"; pick adds media through the upload
 * panel's last child.
 */
package net.duohuo.magappx.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.hfshq.app.R;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.AppTest;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.view.RichContent;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.videoplay.VideoPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CommentPopWindowTest extends AppTest {

    String content;
    String aids;
    String atIds;
    RichContent.Pic video;

    CommentPopWindow open() {
        // Static, so it is set before each window is built.
        CommentPopWindow.commentCallBack = new CommentPopWindow.CommentCallBack() {
            @Override
            public void onCommentSuccess(String c, String imgaids, String atUserIds, int type, RichContent.Pic pic) {
                content = c;
                aids = imgaids;
                atIds = atUserIds;
                video = pic;
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentPopWindow.class).putExtra("picupload", "1");
        return Robolectric.buildActivity(CommentPopWindow.class, intent).setup().get();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void pick(CommentPopWindow window, Intent result) {
        // Opens the panel only if it is not already showing.
        if (window.picUploadLayout.getVisibility() != View.VISIBLE) {
            click(window.picV);
        }
        window.picUploadLayout.getChildAt(window.picUploadLayout.getChildCount() - 1).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(window).getNextStartedActivityForResult();
        // The picker must be started with request code 4097.
        assertEquals(4097, picker.requestCode);
        shadowOf(window).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void restoresDraftOrShowsHintAndTypedAtOpensPicker() {
        CommentPopWindow window = open();
        assertEquals("写评论...", window.contentV.getHint().toString());
        // Typing "@" runs the field's input filter, which starts the atFans picker.
        window.contentV.getText().append("@");
        ShadowActivity.IntentForResult picker = shadowOf(window).getNextStartedActivityForResult();
        assertEquals(IntentUtils.code_select_name, picker.requestCode);
        assertEquals("com.hfshq.app://atFans", picker.intent.getDataString());
        // The "@" itself stays in the text.
        assertEquals("@", window.contentV.getText().toString());
        CacheUtils.putString(window, CacheUtils.commentKey, "hi @bob ");
        CacheUtils.putString(window, CacheUtils.commentAtUsers, "[{\"name\":\"bob\",\"userId\":\"9\"}]");
        CommentPopWindow again = open();
        assertEquals("hi @bob ", again.contentV.getText().toString());
        click(again.send);
        // The restored mention gives "9,".
        assertEquals("9,", atIds);
    }

    @Test
    public void mentionIsSentOnceAfterAPressDuringUpload() throws Exception {
        // Logs in as user 5 so the at button opens the picker rather than login.
        Ioc.get(UserPreference.class).userId = 5;
        CommentPopWindow window = open();
        click(window.send);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        click(window.findViewById(R.id.at));
        ShadowActivity.IntentForResult picker = shadowOf(window).getNextStartedActivityForResult();
        assertEquals("5", picker.intent.getStringExtra("user_id"));
        // The picker returns the name under atName and the id under atUerId.
        shadowOf(window).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("atName", "bob").putExtra("atUerId", "9"));
        // The chosen user is inserted as "@" + name + a space.
        assertEquals("@bob ", window.contentV.getText().toString());
        pick(window, new Intent().putExtra("result", "[\"" + picture("a") + "\"]"));
        window.send.performClick();
        // A press during the upload is refused with a toast and sends nothing.
        assertEquals("图片正在上传，请稍后发布", ShadowToast.getTextOfLatestToast());
        waitFor(() -> window.picUploadLayout.isUploadOk());
        click(window.send);
        // The mention is sent once, not repeated because of the refused press.
        assertEquals("9,", atIds);
        assertEquals("@bob ", content);
        // Sending here leaves the draft text in the cache, unlike CommentPostWindow.
        assertEquals("@bob ", CacheUtils.getString(window, CacheUtils.commentKey));
    }

    @Test
    public void picturesShowOnBadgeAndTheirAidsReachTheCallback() throws Exception {
        CommentPopWindow window = open();
        pick(window, new Intent().putExtra("result", "[\"" + picture("a") + "\",\"" + picture("b") + "\"]"));
        // Opening the face panel switches the face button's icon to toolbar_icon_type.
        click(window.faceV);
        assertEquals(View.VISIBLE, window.faceLayout.getVisibility());
        assertEquals(R.drawable.toolbar_icon_type, shadowOf(window.faceV.getDrawable()).getCreatedFromResId());
        // The badge shows the number of picked pictures.
        assertEquals("2", window.picCountV.getText().toString());
        assertEquals(View.VISIBLE, window.picCountV.getVisibility());
        waitFor(() -> window.picUploadLayout.isUploadOk());
        click(window.send);
        assertEquals(window.picUploadLayout.getPics().get(0).pic.aid + "," + window.picUploadLayout.getPics().get(1).pic.aid, aids);
        // Two one-character aids joined by a comma, e.g. "1,2".
        assertEquals(3, aids.length());
    }

    @Test
    public void pickedVideoShowsUploadsAndPlaysOnTap() throws Exception {
        CommentPopWindow window = open();
        String path = picture("video");
        pick(window, new Intent().putExtra("mediatype", 2).putExtra("result", "[\"" + path + "\"]"));
        // A picked video shows the video area.
        assertEquals(View.VISIBLE, window.videoLayoutV.getVisibility());
        click(window.send);
        // Sending while the video uploads is refused with a toast.
        assertEquals("视频正在上传中…请稍后", ShadowToast.getTextOfLatestToast());
        waitFor(() -> window.videoThumbnailV.checkUploadVideoOk());
        // Tapping the video opens VideoPicActivity with the local file path as url.
        click(window.videoLayoutV);
        Intent play = shadowOf(window).getNextStartedActivity();
        assertEquals(VideoPicActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(path, play.getStringExtra("url"));
        window.contentV.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        click(window.send);
        // The callback's video carries the server's /file/ url for its aid.
        assertEquals(server.baseUrl() + "/file/" + video.aid, video.url);
    }

    @Test
    public void atWhenLoggedOutOpensLogin() {
        CommentPopWindow window = open();
        click(window.findViewById(R.id.at));
        // Logged out, since AppTest sets the user id to 0, the at button opens the login screen.
        assertEquals("com.hfshq.app://login", shadowOf(window).getNextStartedActivity().getDataString());
    }

    @Test
    public void blankAndCancelKeepTheDraft() {
        CommentPopWindow window = open();
        window.contentV.setText("draft");
        window.addUser("bob", "9");
        // Tapping the blank area closes the window and saves the draft text and mentions.
        click(window.findViewById(R.id.blank));
        assertTrue(window.isFinishing());
        assertEquals("draft", CacheUtils.getString(window, CacheUtils.commentKey));
        assertEquals("[{\"name\":\"bob\",\"userId\":\"9\"}]", CacheUtils.getString(window, CacheUtils.commentAtUsers));
        // Reopening restores them, and closing again leaves the mentions list as it was.
        click(open().findViewById(R.id.blank));
        assertEquals("[{\"name\":\"bob\",\"userId\":\"9\"}]", CacheUtils.getString(window, CacheUtils.commentAtUsers));
        CommentPopWindow again = open();
        again.contentV.setText("second");
        click(again.findViewById(R.id.cancel));
        // Cancel here also saves the current text as the draft.
        assertEquals("second", CacheUtils.getString(again, CacheUtils.commentKey));
    }
}
