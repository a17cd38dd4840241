/*
 * Holds a Gson-parsed response that extends BaseResponse2. Its "result" JSON array is mapped into
 * the list of CollectionModel entries.
 */
package cn.dorbevik.toshow.model.profile;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectionListResponse extends BaseResponse2 {
    @SerializedName("result")
    List<CollectionModel> collections;

    public List<CollectionModel> getCollections() {
        return collections;
    }

    public void setCollections(List<CollectionModel> collections) {
        this.collections = collections;
    }
}
