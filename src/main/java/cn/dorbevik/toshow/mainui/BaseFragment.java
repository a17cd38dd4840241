/*
 * Base for fragments: onCreate calls the subclass's initPresenter and then builds the error
 * handler, so a presenter exists before any view is created. API errors go to that handler, and
 * destroy or a memory trim clears Glide's in-memory cache.
 */
package cn.dorbevik.toshow.mainui;

import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.callback.ErrorListener;
import cn.dorbevik.toshow.callback2.ApiError;

abstract public class BaseFragment extends Fragment implements ComponentCallbacks2, ErrorListener {
    private ErrorHandler helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter runs first; the error handler is only assigned after it returns.
        initPresenter();
        this.helper = new ErrorHandler(getActivity());
    }

    abstract void initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }

    @Override
    public void onApiError(ApiError error) {
        helper.handleError(error);
    }

    @Override
    public void onTrimMemory(int level) {
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
        System.gc();
    }
}
