/*
 * Parses a JSON response into an ImageBean holding an image URL and a page URL. Both keys are
 * required. If either is missing or the text is not valid JSON, the error is printed and null is
 * returned instead of throwing.
 */
package com.gallerel.ttgz.project.splash.tools;

import com.gallerel.ttgz.project.splash.bean.ImageBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc Json utils
 */

public class JsonUtil {
    public static ImageBean handleResponse(String response) {
        final String KEY_IMAGE_URL = "imageUrl";
        final String KEY_PAGE_URL = "pageUrl";
        ImageBean imageBean = null;

        try {
            JSONObject jsonObject = new JSONObject(response);
            String imageUrl = jsonObject.getString(KEY_IMAGE_URL);
            String pageUrl = jsonObject.getString(KEY_PAGE_URL);

            imageBean = new ImageBean();
            imageBean.setImageUrl(imageUrl);
            imageBean.setPageUrl(pageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            imageBean = null;
        }
        return imageBean;
    }

}
