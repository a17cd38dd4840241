package cn.dorbevik.toshow.model.work;

import cn.dorbevik.toshow.model.BaseResponse2;

import com.google.a.a.c;

import java.util.List;

/**
 * The getter returns the stored list itself, not a copy.
 */
public class WorkListResponse extends BaseResponse2 {
    @c(a = "result")
    List<Work> works;

    public List<Work> getWorks() {
        return works;
    }
}
