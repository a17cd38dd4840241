/*
 * Fetches text for a nickname through ShareApi and forwards it to a MessageListener. Success text
 * goes to onMessage and error text goes to onWarning. detach only clears the view and cancels
 * nothing, so a pending request still completes, but its result is ignored.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback.MessageListener;
import cn.dorbevik.toshow.callback2.ResponseCallback;

public class SearchPresenter2 {

    private ShareApi repository;
    private MessageListener view;

    public SearchPresenter2(MessageListener view, ShareApi repository) {
        this.view = view;
        this.repository = repository;
    }


    public void search(String nickname) {
        repository.fetchText(nickname, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // The result is cast to String. A non-String result would throw ClassCastException
                // here.
                handleMessage((String) o);
            }

            public void handleMessage(String s) {
                if (view != null) {
                    view.onMessage(s);
                }
            }

            @Override
            public void onError(String s) {
                if (view != null) {
                    view.onWarning(s);
                }
            }
        });

    }


    public void detach() {
        view = null;
    }
}
