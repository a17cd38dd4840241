/*
 * Gson model of an update-check reply: the JSON result object becomes an UpdateInfo holding the
 * version name, description, download URL and an MD5 string, all read only through getters.
 */
package cn.dorbevik.toshow.model.update;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

public class UpdateResponse extends BaseResponse2 {

    @SerializedName("result")
    private UpdateInfo result;

    public UpdateInfo getResult() {
        return result;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing UpdateResponse.
     */
    public class UpdateInfo {
        @SerializedName("versionname")
        private String versionName;

        @SerializedName("description")
        private String description;

        @SerializedName("url")
        private String url;

        @SerializedName("md5")
        private String md5;

        public String getVersionName() {
            return versionName;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }

}
