/*
 * A quick comment box activity, opened through the quickcomment scheme, lets the user write a
 * reply with faces, @-mentions, pictures or one video and passes the result to the static
 * callBack. onCreate restores a cached draft and mention list. The toolbar handlers switch between
 * the face, picture and video panels and the soft keyboard. onActivityResult feeds picker results
 * into the text or the media views. atUsers and array record every mention added, and checkUser
 * reduces them to the ids whose names still appear in the text. onPost finishes only once picture
 * and video uploads report done and then clears the cache, while tapping the background saves text
 * and mentions to the cache for the next open.
 */
package net.duohuo.magappx.circle.forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hfshq.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.duohuo.core.ProxyTool;
import net.duohuo.core.annotation.Extra;
import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.activity.CommentPopWindow.MediaType;
import net.duohuo.magappx.common.base.LyeahActivity;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.dataview.model.AtUser;
import net.duohuo.magappx.common.filter.EditInputFilter;
import net.duohuo.magappx.common.service.file.FileUploader;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.RichContent;
import net.duohuo.magappx.common.view.VideoUploadView;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.videoplay.VideoPicActivity;

@SchemeName("quickcomment")
public class CommentPostWindow extends LyeahActivity {

    @BindView(R.id.facelayout)
    FaceLayout faceLayout;
    @BindView(R.id.picuploadlayout)
    PicUploadLayout picUploadLayout;
    @BindView(R.id.content)
    EditText contentV;
    @BindView(R.id.face)
    ImageView faceV;
    @BindView(R.id.img)
    ImageView picV;
    @BindView(R.id.cancel)
    TextView cancelV;
    @BindView(R.id.post)
    TextView postV;
    @Extra
    String hint;
    @Extra
    String uploadType = "2";


    @BindString(R.string.content_bottom_comment)
    String commentHint;

    /**
     * Receiver for a finished comment. It is static and never assigned here, so the opener must
     * set it before this activity shows. onCommentSuccess clears it after one call, so each
     * assignment fires at most once.
     */
    public static CommentCallBack callBack;

    Handler handler;
    FileUploader fileUploader;

    /**
     * The receiver gets the text, the picture aids from picUploadLayout, the mention id string,
     * the mediatype field as it stands, and the video thumbnail pic.
     */
    public interface CommentCallBack {
        void onCommentSuccess(String content, String imgaids, String atUserIds, int type, RichContent.Pic pic);
    }

    @BindView(R.id.video_layout)
    View videoLayoutV;

    /**
     * Set only in onActivityResult, to MediaType.pic or MediaType.video, and otherwise left at its
     * default. The last picker result wins and decides which panel onImg toggles and what
     * setPicCountView counts.
     */
    private int mediatype;
    /**
     * Local path of the chosen video; videoLayoutClick does nothing while it is empty.
     */
    private String videoPath;

    @BindView(R.id.video_thumbnail)
    VideoUploadView videoThumbnailV;
    /**
     * Holds the mentions, restored ones included, as name/userId objects. This is what gets cached
     * on dismiss.
     */
    JSONArray array = new JSONArray();
    /**
     * Mentions as AtUser objects, kept in step with array by addUser; checkUser reads this list.
     */
    List<AtUser> atUsers = new ArrayList<>();
    /**
     * Rebuilt by every checkUser call and read later by the delayed callback in onCommentSuccess.
     */
    String atUserIdsStr = "";

    /**
     * Binding, utility init and injection run first, since uploadType must be injected before it
     * is passed to the upload views.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.comment_box_layout);
        ButterKnife.bind(this);
        IUtil.init(this);
        ProxyTool.inject(this);
        this.fileUploader = Ioc.get(FileUploader.class);
        this.picUploadLayout.setUploadType(this.uploadType);
        this.videoThumbnailV.setUploadType(this.uploadType);
        IUtil.touchAlpha(this.postV);
        IUtil.touchAlpha(this.cancelV);
        // The cached mentions replace the empty lists only when they parse to at least one entry.
        // atUsers and array are parsed from the same string, so both describe the same users.
        String at = CacheUtils.getString(this, CacheUtils.commentAtUsers);
        if (!TextUtils.isEmpty(at)) {
            List<AtUser> atUserList = JSON.parseArray(at, AtUser.class);
            if (atUserList != null && atUserList.size() > 0) {
                this.atUsers = atUserList;
                this.array = JSON.parseArray(at);
            }
        }
        // A saved draft is restored with the cursor placed after its last character; with no draft
        // the comment hint resource is shown instead.
        String draft = CacheUtils.getString(this, CacheUtils.commentKey);
        if (!TextUtils.isEmpty(draft)) {
            this.contentV.setText(TextFaceUtil.parseTopicLink(draft));
            this.contentV.setSelection(this.contentV.getText().length());
        } else {
            this.contentV.setHint(this.commentHint);
        }
        // Every edit passes through EditInputFilter, which is given the current user id as a
        // string.
        this.contentV.setFilters(new InputFilter[]{new EditInputFilter(this, "" + Ioc.get(UserPreference.class).getUserId())});
        this.faceLayout = findViewById(R.id.facelayout);
        this.faceLayout.bindContentView(this.contentV);
        // Touching the text closes all three panels and resets both icons. Returning false lets
        // the EditText still handle the touch itself.
        this.contentV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CommentPostWindow.this.faceLayout.setVisibility(View.GONE);
                CommentPostWindow.this.picUploadLayout.setVisibility(View.GONE);
                CommentPostWindow.this.videoLayoutV.setVisibility(View.GONE);
                CommentPostWindow.this.faceV.setImageResource(R.drawable.toolbar_icon_face);
                CommentPostWindow.this.picV.setImageResource(R.drawable.toolbar_icon_photo_n);
                return false;
            }
        });
        // Tapping outside the box keeps the work: it saves the text and the mention array to the
        // cache so onCreate can restore them next time, then closes.
        findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommentPostWindow.this.checkUser();
                CacheUtils.putString(CommentPostWindow.this, CacheUtils.commentKey, CommentPostWindow.this.contentV.getText().toString());
                CacheUtils.putString(CommentPostWindow.this, CacheUtils.commentAtUsers, CommentPostWindow.this.array.toJSONString());
                CommentPostWindow.this.finish();
            }
        });
    }

    /**
     * true hides the soft keyboard while a panel is open; false brings it back.
     */
    public void toggleView(boolean hide) {
        if (hide) {
            IUtil.hideSoftInput(this.contentV);
        } else {
            IUtil.showSoftInput(this.contentV);
        }
    }

    @BindView(R.id.pic_count)
    TextView picCountV;

    /**
     * Badge on the media button. Pass true to hide it while the media panel is open. MediaType.pic
     * counts pictures, MediaType.video counts a video thumbnail as 1, and a zero count hides it.
     */
    public void setPicCountView(boolean isAutoHide) {
        int size;
        if (isAutoHide) {
            this.picCountV.setVisibility(View.GONE);
            return;
        }
        if (this.mediatype == MediaType.pic) {
            size = this.picUploadLayout.getPics().size();
        } else {
            size = (this.mediatype == MediaType.video && this.videoThumbnailV.getPic() != null) ? 1 : 0;
        }
        if (size > 0) {
            this.picCountV.setVisibility(View.VISIBLE);
            this.picCountV.setText("" + size);
            return;
        }
        this.picCountV.setVisibility(View.GONE);
    }

    @OnClick({2131230852})
    public void onAt() {
        this.picUploadLayout.setVisibility(View.GONE);
        this.videoLayoutV.setVisibility(View.GONE);
        this.faceLayout.setVisibility(View.GONE);
        this.faceV.setImageResource(R.drawable.toolbar_icon_face);
        this.picV.setImageResource(R.drawable.toolbar_icon_photo_n);
        setPicCountView(false);
        if (UserApi.checkLogin()) {
            UrlSchemeProxy.atFans(this).user_id("" + Ioc.get(UserPreference.class).getUserId()).goForResult(IntentUtils.code_select_name_click);
        } else {
            UrlSchemeProxy.login(this).go();
        }
    }

    /**
     * Closes without writing the cache, so edits from this session are lost and any earlier cached
     * draft stays as it was.
     */
    @OnClick({2131230954})
    public void onCancel() {
        finish();
    }

    /**
     * Toggles the face panel and hides the picture and video panels. The keyboard is hidden while
     * the face panel is open and shown again when it closes.
     */
    @OnClick({2131231298})
    public void onFace(View view) {
        this.picUploadLayout.setVisibility(View.GONE);
        this.videoLayoutV.setVisibility(View.GONE);
        this.faceLayout.setVisibility(this.faceLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        this.faceV.setImageResource(this.faceLayout.getVisibility() == View.VISIBLE ? R.drawable.toolbar_icon_type : R.drawable.toolbar_icon_face);
        this.picV.setImageResource(R.drawable.toolbar_icon_photo_n);
        setPicCountView(false);
        toggleView(this.faceLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * When a video thumbnail exists this button toggles the video panel, otherwise the picture
     * panel. Either way the keyboard and the count badge are hidden while the panel is open and
     * return when it closes.
     */
    @OnClick({2131231571})
    public void onImg() {
        this.faceLayout.hide();
        this.faceV.setImageResource(R.drawable.toolbar_icon_face);
        if (this.mediatype == MediaType.video && this.videoThumbnailV.getPic() != null) {
            this.videoLayoutV.setVisibility(this.videoLayoutV.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
            this.picV.setImageResource(this.videoLayoutV.getVisibility() == View.VISIBLE ? R.drawable.toolbar_icon_type : R.drawable.toolbar_icon_photo_n);
            toggleView(this.videoLayoutV.getVisibility() == View.VISIBLE);
            setPicCountView(this.videoLayoutV.getVisibility() == View.VISIBLE);
            return;
        }
        this.picUploadLayout.setVisibility(this.picUploadLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        this.picV.setImageResource(this.picUploadLayout.getVisibility() == View.VISIBLE ? R.drawable.toolbar_icon_type : R.drawable.toolbar_icon_photo_n);
        toggleView(this.picUploadLayout.getVisibility() == View.VISIBLE);
        setPicCountView(this.picUploadLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Opens the chosen video in VideoPicActivity with a zoom transition.
     */
    @OnClick({2131232809})
    public void videoLayoutClick() {
        if (TextUtils.isEmpty(this.videoPath)) {
            return;
        }
        Intent intent = new Intent(this, VideoPicActivity.class);
        intent.putExtra("url", this.videoPath);
        startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.alpha_out);
    }

    /**
     * Only RESULT_OK is handled. A cancelled picker leaves the content unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }
        // For code_select_name the "@" is already in the text, so only the name and a space are
        // inserted and the cursor moves name.length()+1. For example, cursor 5 and name "Tom" give
        // cursor 9.
        if (requestCode == IntentUtils.code_select_name) {
            String name = intent.getStringExtra("atName");
            addUser(name, intent.getStringExtra("atUerId"));
            int selectionStart = this.contentV.getSelectionStart();
            this.contentV.getText().insert(selectionStart, name + " ");
            // setText re-parses faces and resets the cursor, which is why setSelection follows.
            this.contentV.setText(TextFaceUtil.parseFaceLink(this.contentV.getText().toString()));
            this.contentV.setSelection(selectionStart + name.length() + 1);
            IUtil.delayShowSoftInput(this.contentV);
        } else if (requestCode == IntentUtils.code_select_name_click) {
            String name = intent.getStringExtra("atName");
            addUser(name, intent.getStringExtra("atUerId"));
            int selectionStart = this.contentV.getSelectionStart();
            this.contentV.getText().insert(selectionStart, "@" + name + " ");
            this.contentV.setText(TextFaceUtil.parseFaceLink(this.contentV.getText().toString()));
            this.contentV.setSelection(selectionStart + name.length() + 2);
            IUtil.delayShowSoftInput(this.contentV);
        } else if (requestCode == PicUploadLayout.code_camera) {
            String photoPath = intent.getStringExtra("photo");
            if (!TextUtils.isEmpty(photoPath)) {
                this.mediatype = MediaType.pic;
                this.videoLayoutV.setVisibility(View.GONE);
                this.picUploadLayout.setVisibility(View.VISIBLE);
                this.picUploadLayout.setPicFilePath(photoPath);
                this.picUploadLayout.addPicFile();
            }
            this.videoPath = intent.getStringExtra("video");
            if (!TextUtils.isEmpty(this.videoPath)) {
                this.mediatype = MediaType.video;
                uploadVideo();
            }
        } else if (requestCode == PicUploadLayout.code_pick || requestCode == 4098) {
            if (intent != null && intent.getIntExtra("mediatype", 0) == MediaType.video) {
                this.videoPath = JSONArray.parseArray(intent.getStringExtra("result")).getString(0);
                this.mediatype = MediaType.video;
                uploadVideo();
                return;
            }
            this.mediatype = MediaType.pic;
            this.picUploadLayout.onActivityResult(requestCode, resultCode, intent);
        } else {
            this.picUploadLayout.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Swaps the picture panel for the video panel and hands the file to videoThumbnailV, whose
     * checkUploadVideoOk onPost later waits on.
     */
    private void uploadVideo() {
        this.picUploadLayout.setVisibility(View.GONE);
        this.videoLayoutV.setVisibility(View.VISIBLE);
        this.videoThumbnailV.displayVideo(new File(this.videoPath));
    }

    @OnClick({2131232130})
    public void onPost() {
        // Posting needs text, at least one picture, or an attached video, whether or not its panel
        // is shown.
        if (TextUtils.isEmpty(this.contentV.getText().toString()) && this.picUploadLayout.getPics().size() < 1 && this.mediatype != MediaType.video) {
            Ioc.get(IDialog.class).showToastShort(this, "请输入回复内容");
            return;
        }
        // checkUser fills atUserIdsStr with the mentions still present in the text before the
        // callback reads it.
        checkUser();
        // Pictures are checked first, then video. The caches are cleared only after a successful
        // post, so the next box starts empty. A pending upload leaves the box open with a toast.
        if (this.picUploadLayout.isUploadOk()) {
            if (this.videoThumbnailV.checkUploadVideoOk()) {
                onCommentSuccess();
                CacheUtils.putString(this, CacheUtils.commentKey, "");
                CacheUtils.putString(this, CacheUtils.commentAtUsers, "");
                finish();
                return;
            }
            Toast.makeText(this, "视频正在上传中…请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        Ioc.get(IDialog.class).showToastShort(this, "图片正在上传，请稍后发布");
    }

    /**
     * Runs 100 ms later on the handler, after finish has been called. callBack is checked again
     * inside the runnable because it may have been cleared in between, and it is then set to null
     * so one post reports once.
     */
    public void onCommentSuccess() {
        if (callBack != null) {
            postDelay(new Runnable() {
                @Override
                public void run() {
                    if (CommentPostWindow.callBack != null) {
                        CommentPostWindow.callBack.onCommentSuccess(CommentPostWindow.this.contentV.getText().toString(), CommentPostWindow.this.picUploadLayout.getPicAids(), CommentPostWindow.this.atUserIdsStr, CommentPostWindow.this.mediatype, CommentPostWindow.this.videoThumbnailV.getPic());
                        CommentPostWindow.callBack = null;
                    }
                }
            }, 100L);
        }
    }

    /**
     * The Handler is created on the first call, bound to the calling thread, and reused for later
     * posts.
     */
    public void postDelay(Runnable runnable, long delayMillis) {
        if (this.handler == null) {
            this.handler = new Handler();
        }
        this.handler.postDelayed(runnable, delayMillis);
    }

    /**
     * Appends without any duplicate check, so picking the same user twice adds them twice to both
     * lists. checkUser drops repeats from atUsers, but array keeps them and so does the cache.
     */
    public void addUser(String name, String id) {
        AtUser atUser = new AtUser();
        atUser.setName(name);
        atUser.setUserId(id);
        this.atUsers.add(atUser);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("userId", id);
        this.array.add(jsonObject);
    }

    /**
     * These are fields rather than locals, so users seen in earlier checkUser calls stay in
     * newList for later calls; repeats are judged by AtUser's equality.
     */
    HashSet<AtUser> set = new HashSet<>();
    List<AtUser> newList = new ArrayList<>();

    public String checkUser() {
        this.atUserIdsStr = "";
        for (AtUser atUser : this.atUsers) {
            if (this.set.add(atUser)) {
                this.newList.add(atUser);
            }
        }
        String text = this.contentV.getText().toString();
        for (AtUser atUser : this.newList) {
            if (!TextUtils.isEmpty(atUser.getName()) && text.indexOf(atUser.getName()) != -1) {
                this.atUserIdsStr += atUser.getUserId() + ",";
            }
        }
        return this.atUserIdsStr;
    }
}
