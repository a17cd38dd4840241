/*
 * One node of an area tree read from JSON, with a name, a code and nested children.
 */
package cn.dorbevik.toshow.model.area;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaInfo {

    @SerializedName("name")
    String name;

    @SerializedName("code")
    String code;

    @SerializedName("children")
    List<AreaInfo> children;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public List<AreaInfo> getChildren() {
        return children;
    }

    public void setChildren(List<AreaInfo> children) {
        this.children = children;
    }

    /**
     * An absent children list and an empty one both count as a leaf.
     */
    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    @Override
    public String toString() {
        // Prints the whole subtree recursively through the children list's toString.
        return "AreaModel{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", children=" + children +
                '}';
    }
}
