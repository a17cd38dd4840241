/*
 * Static view helpers: a click listener that tells single clicks from double clicks with a 350 ms
 * timer, a like animation that shows a view and hides it when it ends, and a praise request whose
 * outcome is ignored. The double-click state lives inside the anonymous listener, so each view
 * passed in gets its own flag, counter and handler.
 */
package cn.dorbevik.toshow.view2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.BaseApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;

public class ViewHelper {

    public static void setDoubleClickListener(View v, final DoubleClickListener listener) {
        // A null listener sets nothing, so the view keeps whatever click listener it already had.
        if (listener != null) {
            v.setOnClickListener(new View.OnClickListener() {
                private boolean firstClick = true;
                private int armCount;
                // new Handler() binds to the looper of the thread that calls
                // setDoubleClickListener, so that thread needs a looper, normally the main thread,
                // and both listener methods then run on it.
                private Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The flag and counter are only touched on this thread; a timer from an
                        // earlier window no longer matches armCount and stays silent.
                        if (!firstClick && msg.arg1 == armCount) {
                            firstClick = true;
                            listener.onSingleClick((View) msg.obj);
                        }
                    }
                };
                private static final int DOUBLE_CLICK_INTERVAL = 350;

                @Override
                public void onClick(final View v) {
                    if (firstClick) {
                        firstClick = false;
                        // Trace: a click at 0 ms arms token 1, and a click at 200 ms reports a
                        // double click. A click at 300 ms arms token 2. The token 1 message at 350
                        // ms is ignored because armCount is now 2, and token 2 reports a single
                        // click at 650 ms.
                        final int token = ++armCount;
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(DOUBLE_CLICK_INTERVAL);
                                } catch (InterruptedException e) {
                                    // An interrupted sleep still goes on to post the message, only
                                    // earlier.
                                    e.printStackTrace();
                                }

                                // The click is posted to the handler so that onSingleClick
                                // does not run on this background thread; the handler checks
                                // whether a second click arrived during the sleep.
                                Message msg = handler.obtainMessage();
                                msg.obj = v;
                                msg.arg1 = token;
                                handler.sendMessage(msg);
                            }
                        }.start();
                    } else {
                        // Resetting the flag makes the handler skip the sleeping thread's
                        // single-click report.
                        firstClick = true;
                        listener.onDoubleClick(v);
                    }
                }
            });
        }
    }

    public static void playLikeAnimation(Context context, final View view) {
        // The cast requires the root of like_anim to be a set; otherwise it throws
        // ClassCastException.
        AnimationSet anim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.like_anim);
        view.setVisibility(View.VISIBLE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE hides the view again once the animation finishes and frees its layout
                // space.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }


    public static void praiseWork(int id) {
        // Creates a fresh BaseApi, and with it a fresh RequestManager, on every call, and ignores
        // both the result and any error.
        new BaseApi().praiseWork(id, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 result) {
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }
}
