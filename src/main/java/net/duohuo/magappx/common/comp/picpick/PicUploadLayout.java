/*
 * Horizontal strip of picture thumbnails with a trailing "+" tile that launches the picker or
 * camera by URL scheme. Results come back through the host activity, which must forward
 * onActivityResult here. Each added path gets a thumbnail and an upload through the shared
 * FileUploader, whose callback marks the item done. Callers check isUploadOk, then read the
 * uploaded urls or aids as comma-joined strings.
 */
package net.duohuo.magappx.common.comp.picpick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.service.file.FileUploader;
import net.duohuo.magappx.common.view.RichContent;

public class PicUploadLayout extends LinearLayout {

    /**
     * Request codes the host hands back through onActivityResult.
     */
    public static final int code_pick = 4097;
    public static final int code_camera = 4099;

    /**
     * One entry per added picture in insertion order, matching the thumbnails placed before the
     * "+" tile.
     */
    final List<PicItem> pics = new ArrayList<>();
    boolean camera;
    String uploadType;
    String picFilePath;
    final TextView addV;

    public PicUploadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addV = new TextView(context);
        addV.setText("+");
        addV.setTextSize(28);
        addV.setGravity(Gravity.CENTER);
        addV.setBackgroundColor(0xFFDDDDDD);
        addV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI is the package name plus "://camera" or "://picPick". The camera flag is
                // read at click time, so setTypeCamera takes effect on the next tap.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getPackageName() + "://" + (camera ? "camera" : "picPick")));
                ((Activity) getContext()).startActivityForResult(intent, camera ? code_camera : code_pick);
            }
        });
        // The tile is a 64 dp square.
        int size = IUtil.dip2px(context, 64);
        addView(addV, new LayoutParams(size, size));
    }

    public void setTypeCamera() {
        camera = true;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Request code 4098 is handled the same as code_pick. The "result" extra is parsed as a
        // JSON array of paths, each added in order; a null array adds nothing.
        if (requestCode == code_pick || requestCode == 4098) {
            JSONArray paths = JSONArray.parseArray(data.getStringExtra("result"));
            for (int i = 0; paths != null && i < paths.size(); i++) {
                addPic(paths.getString(i));
            }
        } else if (requestCode == code_camera) {
            // The camera path arrives in the "photo" extra and goes through the same pending-path
            // route as an outside setPicFilePath call.
            setPicFilePath(data.getStringExtra("photo"));
            addPicFile();
        }
    }

    public void setPicFilePath(String path) {
        picFilePath = path;
    }

    public void addPicFile() {
        // Clears the pending path after adding it, so a second call adds nothing.
        if (picFilePath != null) {
            addPic(picFilePath);
            picFilePath = null;
        }
    }

    void addPic(String path) {
        final PicItem item = new PicItem();
        item.path = path;
        pics.add(item);
        ImageView picV = new ImageView(getContext());
        picV.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Decodes the whole file on the calling thread for the thumbnail.
        picV.setImageBitmap(BitmapFactory.decodeFile(path));
        int size = IUtil.dip2px(getContext(), 64);
        LayoutParams params = new LayoutParams(size, size);
        params.rightMargin = IUtil.dip2px(getContext(), 4);
        // Inserted at childCount-1, just before the "+" tile, which keeps that tile last.
        addView(picV, getChildCount() - 1, params);
        // uploadType is read here, so setUploadType must come before pictures are added.
        Ioc.get(FileUploader.class).upload(new File(path), uploadType, new Task<RichContent.Pic>() {
            @Override
            public void onResult(RichContent.Pic pic) {
                // Any callback marks the item done, even when the pic it carries is null.
                item.pic = pic;
                item.done = true;
            }
        });
    }

    public List<PicItem> getPics() {
        return pics;
    }

    /**
     * Returns true for an empty list, and false while any upload has not reported.
     */
    public boolean isUploadOk() {
        for (PicItem item : pics) {
            if (!item.done) {
                return false;
            }
        }
        return true;
    }

    public boolean checkUploadOk() {
        return isUploadOk();
    }

    public String getValues() {
        return join(false);
    }

    public String getPicAids() {
        return join(true);
    }

    /**
     * Skips items without an uploaded pic, e.g. urls u1 and u2 give "u1,u2"; aids are used instead
     * when aids is true.
     */
    String join(boolean aids) {
        StringBuilder sb = new StringBuilder();
        for (PicItem item : pics) {
            if (item.pic != null) {
                sb.append(sb.length() > 0 ? "," : "").append(aids ? item.pic.aid : item.pic.url);
            }
        }
        return sb.toString();
    }

    /**
     * path is the local file; pic and done are set by the upload callback.
     */
    public static class PicItem {

        public String path;
        public RichContent.Pic pic;
        public boolean done;
    }
}
