/*
 * Turns comment text into HTML in which each bracketed face name becomes an img tag whose src is
 * that face's drawable resource id.
 */
package com.welleto.utils;

import android.text.TextUtils;

import com.welleto.main.R;

/**
 * 表情：评论里的 [名称] 与表情图片互转
 */
public class FaceUtil {
    //表情名称，与 FACE_IDS 一一对应
    public static final String[] FACE_NAMES = {"[微笑]", "[大笑]", "[流泪]", "[生气]", "[惊讶]", "[害羞]", "[赞]", "[汽车]"};
    /**
     * Must keep the same length and order as FACE_NAMES, because TextToFace reads both arrays with
     * the same index i.
     */
    public static final int[] FACE_IDS = {R.mipmap.face_01, R.mipmap.face_02, R.mipmap.face_03, R.mipmap.face_04,
            R.mipmap.face_05, R.mipmap.face_06, R.mipmap.face_07, R.mipmap.face_08};

    /**
     * 文字转为 Html：表情名称换成 &lt;img src="图片资源id"&gt;，其余文字转义，换行换成 &lt;br&gt;
     */
    public static String TextToFace(String text) {
        // Null and empty input both give an empty string.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Escaping comes before the face replacement; otherwise the inserted tags would be escaped
        // too. The names hold only brackets and Chinese characters, which htmlEncode leaves
        // unchanged, so they still match.
        String html = TextUtils.htmlEncode(text).replace("\n", "<br>");
        for (int i = 0; i < FACE_NAMES.length; i++) {
            html = html.replace(FACE_NAMES[i], "<img src=\"" + FACE_IDS[i] + "\"/>");
        }
        return html;
    }
}
