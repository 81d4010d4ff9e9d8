/*
 * Posts a file with a type parameter to the upload endpoint and reports back through the given
 * task: a RichContent.Pic built from the response's aid and url on success, or null when the
 * request is not successful, so callers must handle a null result.
 */
package net.duohuo.magappx.common.service.file;

import java.io.File;

import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.API;
import net.duohuo.magappx.common.view.RichContent;

public class FileUploader {

    public void upload(File file, String type, final Task<RichContent.Pic> task) {
        Net.url(API.domain + API.upload).param("type", type).file(file).post(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()) {
                    task.onResult(new RichContent.Pic(result.getData().getString("aid"), result.getData().getString("url")));
                } else {
                    task.onResult(null);
                }
            }
        });
    }
}
