/*
 * Screen for writing a reply with optional uploaded pictures, which posts them to a URL from the
 * intent or hands them straight back to the caller. The intent supplies the post URL, the
 * parameter names for content and pictures, and the hint. The navigator action text routes taps to
 * onClick, which validates the input, posts, and on success calls onCommentSuccess and closes.
 * Results go to the static callBack, which is cleared after one call, so a caller must set it
 * again before each launch.
 */
package net.duohuo.magappx.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hfshq.app.R;

import net.duohuo.core.annotation.ClickAlpha;
import net.duohuo.core.annotation.Extra;
import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.LayoutChangeLayout;

@SchemeName("comment")
public class CommentActivity extends MagBaseActivity implements View.OnClickListener{

    public CommentActivity() {
    }

    /**
     * When this is empty, onClick skips the network call and reports success locally.
     */
    @Extra
    String postUrl;//请求url
    /**
     * picsKey and contentKey are the POST parameter names for the picture values and the text;
     * defaults apply when the extra is missing or empty.
     */
    @Extra(def = "pics")
    String picsKey;//图片参数
    @Extra(def = "输入回复内容")
    String hint;//提示文字
    @Extra(def = "content")
    String contentKey;//内容参数

    @BindView(R.id.face)
    @ClickAlpha
    ImageView faceV;

    @BindView(R.id.picuploadlayout)
    PicUploadLayout picuploadlayout;

    @BindView(R.id.comment_bar)
    LayoutChangeLayout commentBar;
    @BindView(R.id.content)
    EditText contentV;
    @BindView(R.id.facelayout)
    FaceLayout facelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        picuploadlayout.setTypeCamera();
        setSwipeBackEnable(false);
        ButterKnife.bind(this);
        setTitle("回复");
        contentV.setHint(hint);
        commentBar.setOnLayoutChangeListener(new LayoutChangeLayout.OnLayoutChangeListener() {
            //键盘
            int lastTop = 0;
            // lastTop keeps the previous top of the bar. The bar is hidden when it moves down
            // while the face panel is not visible. Otherwise it is shown only if it sits more than
            // 60dp above the bottom of the display.
            @Override
            public void onLayoutChange(boolean bottomShow, int left, int top, int right, int bottom) {
                //有软键盘弹出底部跟着显示
                if(top > lastTop && facelayout.getVisibility() != View.VISIBLE){
                    commentBar.setVisibility(View.INVISIBLE);
                }else{
                    // For example, with a 1920px display and top at 1000, the gap is 920px, which
                    // exceeds 60dp at any common density, so the bar becomes visible.
                    if(IUtil.getDisplayHeight() - top > IUtil.dip2px(getActivity(),60)){
                        commentBar.setVisibility(View.VISIBLE);
                    }
                }
                lastTop = top;
            }
        });
        facelayout.bindContentView(contentV);
        // Passing this as the listener routes the action tap to onClick below.
        getNavigator().setActionText("发布",this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Forwards every result so picuploadlayout can take in picked or captured pictures.
        picuploadlayout.onActivityResult(requestCode,resultCode,data);
    }

    @OnClick(R.id.face)
    public void onFace(View view){
        // The face panel and the soft keyboard are not shown together; opening the panel hides the
        // keyboard.
        if(facelayout.isShow()){
            facelayout.hide();
        }else {
            facelayout.show();
            IUtil.hideSoftInput(contentV);
        }
    }

    @Override
    public void onClick(View view) {
       // Empty text is rejected first, then unfinished picture uploads, so nothing is posted while
       // an upload is pending.
       if(TextUtils.isEmpty(contentV.getText())){
           showToast("请输入回复内容");
       }else if(!picuploadlayout.checkUploadOk()){
           showToast("图片上传中...");
       }else {
           if(!TextUtils.isEmpty(postUrl)){//网络评论发布
               Net net = Net.url(postUrl);
               net.param(contentKey,contentV.getText().toString());
               net.param(picsKey,picuploadlayout.getValues());
               // Every other launch extra is sent as an extra parameter; only the four setting
               // keys are skipped, so callers can add fields such as ids by putting them in the
               // intent.
               Bundle bundle = getIntent().getExtras();//自定义的额外参数放进去
               for(String key : bundle.keySet()){
                   Object value = bundle.get(key);
                   if(!key.equals("postUrl") && !key.equals("picsKey") && !key.equals("contentKey") && !key.equals("hint")){
                       net.param(key,value);
                   }
               }
               // The screen closes only when the server reports success; on failure it stays open
               // with the text intact.
               net.post(new Task<Result>() {
                   @Override
                   public void onResult(Result result) {
                       if(result.success()){
                           onCommentSuccess();
                           finish();
                       }
                   }
               });
               // Returning here keeps the finish call below from closing the screen before the
               // post answers.
               return;
           }else{
               onCommentSuccess();
           }
           finish();
       }
    }


    public void onCommentSuccess(){
        if(callBack != null) {
            // Delayed by 100 ms, so the callback runs after finish has been requested; the text
            // and picture values are read at that moment.
            postDelay(new Runnable() {
                @Override
                public void run() {
                    callBack.onCommentSuccess(contentV.getText().toString(),picuploadlayout.getValues());
                    callBack = null;
                }
            },100);
        }
    }

    /**
     * Static, so it outlives this activity; it is set to null after one use, so each comment fires
     * it at most once.
     */
    public static CommentCallBack callBack;

    public interface CommentCallBack{

        void onCommentSuccess(String content,String imgs);
    }
}
