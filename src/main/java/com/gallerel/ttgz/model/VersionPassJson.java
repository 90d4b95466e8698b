/*
 * Parses the update-check response into a VersionBean, taken from the top-level version_code and
 * downloadPath fields.
 */
package com.gallerel.ttgz.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionPassJson {
    public static List<VersionBean> getPassResult(String jsonStr) {
        List<VersionBean> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int serviceVersionCode = jsonObject.getInt("version_code");
            String downloadUrl = jsonObject.getString("downloadPath");
            VersionBean version = new VersionBean();
            version.setServiceVersion(serviceVersionCode);
            version.setDownloadUrl(downloadUrl);

            list.add(version);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list holds one entry on success and is empty when the text is not valid JSON or
        // either field is missing.
        return list;
    }
}
