package cn.dorbevik.toshow.model.banner;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.a.a.c;

import java.util.List;

/**
 * The getter returns the stored list itself, not a copy.
 */
public class IdListResponse extends BaseResponse2 {
    @c(a = "result")
    List<Integer> ids;

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
