/*
 * ImageView that shows a video's thumbnail and uploads the video through the shared FileUploader
 * with the type set by setUploadType. Callers poll checkUploadVideoOk and then read getPic, which
 * holds the uploaded aid and url, or null while uploading or after a failed upload.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.common.service.file.FileUploader;

public class VideoUploadView extends ImageView {

    String uploadType;
    boolean uploading;
    RichContent.Pic pic;

    public VideoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void displayVideo(File file) {
        // A null thumbnail leaves the previous image in place.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumbnail != null) {
            setImageBitmap(thumbnail);
        }
        // Cleared so an earlier video's result is not reported while this one uploads.
        pic = null;
        uploading = true;
        Ioc.get(FileUploader.class).upload(file, uploadType, new Task<RichContent.Pic>() {
            @Override
            public void onResult(RichContent.Pic result) {
                pic = result;
                uploading = false;
            }
        });
    }

    public boolean checkUploadVideoOk() {
        // Also true before any upload and after a failed one; in the failed case getPic is null.
        return !uploading;
    }

    public RichContent.Pic getPic() {
        return pic;
    }
}
