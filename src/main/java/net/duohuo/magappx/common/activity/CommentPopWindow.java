/*
 * Comment input window that keeps a draft, @-mentions, emoji, and either pictures or one video,
 * and hands the finished comment to a static callback. onCreate restores the cached text and
 * mention list. Toolbar taps switch between the keyboard and the face, picture and video panels,
 * which are not shown together. Picker results go through onActivityResult, which sets mediatype
 * and fills the picture or video view. onSend waits for uploads, works out which mentioned users
 * are still in the text, saves the draft, closes the window and calls commentCallBack.
 */
package net.duohuo.magappx.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hfshq.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.duohuo.core.ProxyTool;
import net.duohuo.core.annotation.ClickAlpha;
import net.duohuo.core.annotation.Extra;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.base.LyeahActivity;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.dataview.model.AtUser;
import net.duohuo.magappx.common.filter.EditInputFilter;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.RichContent;
import net.duohuo.magappx.common.view.VideoUploadView;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.video.videoplay.VideoPicActivity;

public class CommentPopWindow extends LyeahActivity {

    @BindView(R.id.contentV)
    EditText contentV;
    @BindView(R.id.faceV)
    @ClickAlpha
    ImageView faceV;
    @BindView(R.id.faceLayout)
    FaceLayout faceLayout;
    @BindView(R.id.send)
    TextView send;
    @BindString(R.string.content_bottom_comment)
    String commentHint;
    @BindView(R.id.img)
    ImageView picV;
    @BindView(R.id.picuploadlayout)
    PicUploadLayout picUploadLayout;
    @BindView(R.id.video_layout)
    View videoLayoutV;
    @BindView(R.id.video_thumbnail)
    VideoUploadView videoThumbnailV;
    @BindView(R.id.pic_count)
    TextView picCountV;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_pop_win_new);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because inject uses faceV, and before the uploadType calls
        // below, which need the injected value.
        ProxyTool.inject(CommentPopWindow.this);
        faceLayout.bindContentView(contentV);
        IUtil.showSoftInput(contentV);
        picUploadLayout.setUploadType(uploadType);
        videoThumbnailV.setUploadType(uploadType);
        // The draft text and its mention list are cached under separate keys, so both are restored
        // together.
        String c = CacheUtils.getString(this,CacheUtils.commentKey);

        String at = CacheUtils.getString(this,CacheUtils.commentAtUsers);
        if(!TextUtils.isEmpty(at)){
            // atUsers and array are both built from the same cached JSON, keeping the typed list
            // and the raw array that gets cached back in step.
            List<AtUser> atUserList = JSON.parseArray(at,AtUser.class);
            if(atUserList !=null && atUserList.size() > 0){
                atUsers = atUserList;
                array = JSON.parseArray(at);
            }
        }
        if(!TextUtils.isEmpty(c)){
           contentV.setText(TextFaceUtil.parseTopicLink(c));
           contentV.setSelection(contentV.getText().length());
        }else {
            contentV.setHint(commentHint);
        }
        // Touching the text closes every panel and resets both toolbar icons; returning false lets
        // the EditText still handle the touch.
        contentV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faceLayout.setVisibility(View.GONE);
                picUploadLayout.setVisibility(View.GONE);
                videoLayoutV.setVisibility(View.GONE);
                faceV.setImageResource(R.drawable.toolbar_icon_face);
                picV.setImageResource(R.drawable.toolbar_icon_photo_n);
                return false;
            }
        });
        // The filter is built with the current user id as text.
        contentV.setFilters(new InputFilter[]{new EditInputFilter(this,Ioc.get(UserPreference.class).getUserId()+"" )});

        // The picture button is shown only when the caller passes a non-empty picupload extra.
        if (!TextUtils.isEmpty(picupload)) {
            picV.setVisibility(View.VISIBLE);
        }

    }

    @Extra
    String picupload; //是否有图片
    /**
     * Passed to both upload views in onCreate.
     */
    @Extra(def = "1")
    String uploadType;

    /**
     * A panel and the keyboard replace each other, so true hides the keyboard and false shows it.
     */
    public void toggleView(boolean hide) {
        if (hide) {
            IUtil.hideSoftInput(contentV);
        } else {
            IUtil.showSoftInput(contentV);
        }
    }

    /**
     * The badge shows the number of attached media: the picture count, or 1 once a video has a
     * thumbnail. It is hidden while its own panel is open (isAutoHide true) and when mediatype is
     * still 0.
     */
    public void setPicCountView(boolean isAutoHide) {
        if (isAutoHide) {
            picCountV.setVisibility(View.GONE);
        } else {
            int count = 0;
            if (mediatype == MediaType.pic) {
                count = picUploadLayout.getPics().size();
            } else if (mediatype == MediaType.video && videoThumbnailV.getPic() != null) {
                count = 1;
            }
            if (count > 0) {
                picCountV.setVisibility(View.VISIBLE);
                picCountV.setText(count + "");
            } else {
                picCountV.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.faceV)
    public void onFace() {
        picUploadLayout.setVisibility(View.GONE);
        videoLayoutV.setVisibility(View.GONE);
        // Toggles the face panel after closing the picture and video panels; its icon and the
        // keyboard follow the new visibility.
        faceLayout.setVisibility(faceLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        picV.setImageResource(R.drawable.toolbar_icon_photo_n);
        faceV.setImageResource(faceLayout.getVisibility() == View.VISIBLE ? R.drawable.toolbar_icon_type : R.drawable.toolbar_icon_face);
        toggleView(faceLayout.getVisibility() == View.VISIBLE);
        setPicCountView(false);
    }

    @OnClick(R.id.img)
    public void onImg() {
        faceLayout.hide();
        faceV.setImageResource(R.drawable.toolbar_icon_face);
        // Once a video with a thumbnail is attached, this button toggles the video panel;
        // otherwise it toggles the picture panel.
        if (mediatype == MediaType.video && videoThumbnailV.getPic() != null) {
            videoLayoutV.setVisibility(videoLayoutV.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            picV.setImageResource(videoLayoutV.getVisibility() == View.VISIBLE ? R.drawable.toolbar_icon_type : R.drawable.toolbar_icon_photo_n);
            toggleView(videoLayoutV.getVisibility() == View.VISIBLE);
            setPicCountView(videoLayoutV.getVisibility() == View.VISIBLE ? true : false);
        } else {
            picUploadLayout.setVisibility(picUploadLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            picV.setImageResource(picUploadLayout.getVisibility() == View.VISIBLE ? R.drawable.toolbar_icon_type : R.drawable.toolbar_icon_photo_n);
            toggleView(picUploadLayout.getVisibility() == View.VISIBLE);
            setPicCountView(picUploadLayout.getVisibility() == View.VISIBLE ? true : false);
        }
    }

    /**
     * Mirrors atUsers as plain JSON objects; it is the form written to the cache as the draft
     * mention list.
     */
    JSONArray array = new JSONArray();

    List<AtUser> atUsers = new ArrayList<>();
    /**
     * Comma-separated ids rebuilt by checkUser on each send or close.
     */
    String atUserIdsStr = "";

    @OnClick(R.id.at)
    public void onAt(){
        picUploadLayout.setVisibility(View.GONE);
        videoLayoutV.setVisibility(View.GONE);
        faceLayout.setVisibility(View.GONE);
        faceV.setImageResource(R.drawable.toolbar_icon_face);
        picV.setImageResource(R.drawable.toolbar_icon_photo_n);
        setPicCountView(false);
        // The picker result arrives with code_select_name_click and is inserted with a leading
        // "@"; logged-out users are sent to login instead.
        if(UserApi.checkLogin()){
            UrlSchemeProxy.atFans(this).user_id(Ioc.get(UserPreference.class).getUserId()+"").goForResult(IntentUtils.code_select_name_click);
        }else{
            UrlSchemeProxy.login(this).go();
        }
    }

    @OnClick(R.id.send)
    public void onSend() {
        // Rejects only when there is no text, no picture and no video, so media alone can be sent.
        if (TextUtils.isEmpty(contentV.getText().toString()) && picUploadLayout.getPics().size() < 1 && mediatype != MediaType.video) {
            Ioc.get(IDialog.class).showToastShort(CommentPopWindow.this, "请输入回复内容");
            return;
        }
        // Recomputes atUserIdsStr before the upload checks, so the callback below gets the current
        // ids.
        checkUser();
        // Pictures must finish uploading first, then the video; each case has its own waiting
        // message.
        if (picUploadLayout.isUploadOk()) {
            if (videoThumbnailV.checkUploadVideoOk()) {
                // The text and mentions are cached even when sending, so the next opening shows
                // them again.
                CacheUtils.putString(this, CacheUtils.commentKey,contentV.getText().toString());
                CacheUtils.putString(this, CacheUtils.commentAtUsers,array.toJSONString());
                KeyboardUtil.hideKeyboard(contentV);
                // The callback runs after finish is requested, reading contentV, which is still
                // readable at that point.
                finish();
                if (commentCallBack != null) {
                    commentCallBack.onCommentSuccess(contentV.getText().toString(), picUploadLayout.getPicAids(),atUserIdsStr, mediatype, videoThumbnailV.getPic());
                }
                return;
            }
            Toast.makeText(this, "视频正在上传中…请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        Ioc.get(IDialog.class).showToastShort(CommentPopWindow.this, "图片正在上传，请稍后发布");
    }


    /**
     * Static, so the opener must set it; it is not cleared here.
     */
    public static CommentCallBack commentCallBack;

    private String videoPath;
    @OnClick(R.id.video_layout)
    public void videoLayoutClick() {
        // Without a video path the tap does nothing.
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        Intent intent = new Intent(this, VideoPicActivity.class);
        intent.putExtra("url", videoPath);
        startActivity(intent);
        overridePendingTransition(R.anim.zoomin, R.anim.alpha_out);
    }

    @OnClick({R.id.content_view,R.id.toPublishTopic})
    public void onClick() {
        // Closing by tapping outside or choosing the topic action keeps the draft and mentions but
        // never calls commentCallBack.
        checkUser();
        CacheUtils.putString(this, CacheUtils.commentKey,contentV.getText().toString());
        CacheUtils.putString(this, CacheUtils.commentAtUsers,array.toJSONString());
        KeyboardUtil.hideKeyboard(contentV);
        finish();
    }

    public interface CommentCallBack {
        void onCommentSuccess(String content, String imgaids, String atUserIds,int type, RichContent.Pic pic);
    }

    /**
     * Holds MediaType.pic or MediaType.video; it starts at 0, meaning no media.
     */
    private int mediatype;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers return early, so data is only read on RESULT_OK.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        if (requestCode == IntentUtils.code_select_name) {
            // The name is inserted without "@" and the cursor moves past name plus space; at index
            // 5 with name "ab", "ab " is inserted and the cursor goes to 8.
            String name = data.getStringExtra("atName");
            String userId = data.getStringExtra("atUerId");
            addUser(name,userId);
            int index = contentV.getSelectionStart();
            Editable edit = contentV.getText();
            edit.insert(index, name + " ");
            // Re-setting the text renders face links but resets the cursor, which is why the
            // selection is set again afterwards.
            contentV.setText(TextFaceUtil.parseFaceLink(contentV.getText().toString()));
            contentV.setSelection(index + name.length()+1);
            IUtil.delayShowSoftInput(contentV);
        }else if (requestCode == IntentUtils.code_select_name_click) {
            String name = data.getStringExtra("atName");
            String userId = data.getStringExtra("atUerId");
            addUser(name,userId);
            int index = contentV.getSelectionStart();
            Editable edit = contentV.getText();
            edit.insert(index, "@" + name + " ");
            contentV.setText(TextFaceUtil.parseFaceLink(contentV.getText().toString()));
            // Here "@" is added too; at index 5 with name "ab", "@ab " is inserted and the cursor
            // goes to 5 + 2 + 2 = 9.
            contentV.setSelection(index + name.length()+2);
            IUtil.delayShowSoftInput(contentV);
        } else if(requestCode == PicUploadLayout.code_camera){
            // The camera can return a photo, a video or both; the video check runs second, so a
            // returned video leaves mediatype as video.
            String mpath = data.getStringExtra("photo");
            if(!TextUtils.isEmpty(mpath)){
                mediatype = MediaType.pic;
                videoLayoutV.setVisibility(View.GONE);
                picUploadLayout.setVisibility(View.VISIBLE);
                picUploadLayout.setPicFilePath(mpath); //相机数据返回
                picUploadLayout.addPicFile();
            }
            videoPath = data.getStringExtra("video");
           if (!TextUtils.isEmpty(videoPath)){
               mediatype = MediaType.video;
               uploadVideo();
           }
        } else if (requestCode == PicUploadLayout.code_pick || requestCode == 4098) {
            // For a video pick, the "result" extra is a JSON array whose first entry is used as
            // the video path; all other picks are treated as pictures.
            if(data!=null && data.getIntExtra("mediatype",0)==MediaType.video) {
                JSONArray picurls = JSONArray.parseArray(data.getStringExtra("result"));
                videoPath = picurls.getString(0);
                mediatype = MediaType.video;
                uploadVideo();
            }else{
                mediatype = MediaType.pic;
                picUploadLayout.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Any other request code is left to the picture layout.
            picUploadLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Switches to the video panel and shows videoPath in the thumbnail view; the view is given a
     * File, not a URI.
     */
    private void uploadVideo(){
        picUploadLayout.setVisibility(View.GONE);
        videoLayoutV.setVisibility(View.VISIBLE);
        videoThumbnailV.displayVideo(new File(videoPath));
    }

    /**
     * set and newList are never cleared, so checkUser adds each user to newList once, as judged by
     * AtUser's equals and hashCode.
     */
    HashSet<AtUser> set = new HashSet<>();
    List<AtUser> newList = new ArrayList<>();
    /**
     * Appends to both atUsers and array; the same user picked twice is stored twice.
     */
    public void addUser(String name, String id){
        AtUser atUser = new AtUser() ;
        atUser.setName(name);
        atUser.setUserId(id);
        atUsers.add(atUser);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name",name);
        jsonObject.put("userId",id);
        array.add(jsonObject);
    }

    /**
     * Values for mediatype and the type argument of the callback.
     */
    public class MediaType{
        public static final int pic = 1;
        public static final int video = 2;

    }

    public String checkUser(){
        atUserIdsStr = "";
        // Moves users not seen before into newList.
        for (AtUser user : atUsers) {
            if (set.add(user)) {
                newList.add(user);
            }
        }
        String text = contentV.getText().toString();
        for (AtUser atUser : newList) {
            // Users with no name, or whose name no longer appears in the text, are left out.
            if (TextUtils.isEmpty(atUser.getName()) || text.indexOf(atUser.getName()) == -1) {
                continue;
            }
            // For example, users "tom" (id 7) and "ann" (id 9) with the text "hi @tom" give "7,";
            // the trailing comma is kept.
            atUserIdsStr += atUser.getUserId() + ",";
        }
        return atUserIdsStr;
    }


}
