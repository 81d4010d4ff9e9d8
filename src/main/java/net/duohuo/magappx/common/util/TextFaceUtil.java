/*
 * Turns plain text into a SpannableString where each face code from face_codes is drawn as the
 * face_images drawable at the same index, sized 20dp square; parseTopicLink does the same and also
 * colours each #topic# run blue.
 */
package net.duohuo.magappx.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.hfshq.app.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.core.util.IUtil;

public class TextFaceUtil {

    public static SpannableString parseFaceLink(String text) {
        Context context = IUtil.getContext();
        String[] codes = context.getResources().getStringArray(R.array.face_codes);
        TypedArray images = context.getResources().obtainTypedArray(R.array.face_images);
        SpannableString spannable = new SpannableString(text);
        int size = IUtil.dip2px(context, 20);
        for (int i = 0; i < codes.length; i++) {
            // Finds every occurrence, resuming after the end of each match; e.g. code "[a]" in
            // "[a][a]" gives spans at 0–3 and 3–6.
            for (int at = text.indexOf(codes[i]); at != -1; at = text.indexOf(codes[i], at + codes[i].length())) {
                Drawable face = images.getDrawable(i);
                face.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(face), at, at + codes[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Recycled only after the last getDrawable call, since a recycled TypedArray must not be
        // read again.
        images.recycle();
        return spannable;
    }

    public static SpannableString parseTopicLink(String text) {
        SpannableString spannable = parseFaceLink(text);
        // Matches "#", one or more non-"#" characters, then "#", so "##" is not a topic and
        // "#a#b#" yields only "#a#".
        Matcher matcher = Pattern.compile("#[^#]+#").matcher(text);
        while (matcher.find()) {
            // Offsets come from the original text, which lines up one-to-one with the spannable
            // because face spans replace no characters.
            spannable.setSpan(new ForegroundColorSpan(0xFF3B7BD4), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
