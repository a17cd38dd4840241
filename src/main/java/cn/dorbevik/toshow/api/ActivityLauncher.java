/*
 * Turns a push-notification PushAction into an explicit Intent for one of the app's screens and
 * starts it. The action's two-character type code picks the target activity and which of the
 * action's fields are copied into extras. The same flags are applied to every launch.
 */
package cn.dorbevik.toshow.api;

import android.content.Context;
import android.content.Intent;

import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.mainui.PaintActivity;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;
import cn.dorbevik.toshow.mainui.ProfileActivity;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WebViewActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.push.PushAction;

import java.util.ArrayList;

/**
 * Encapsulate activity launching logic.
 * 
 */
public class ActivityLauncher {

    /**
     * Launch an activity specified by a PushAction object.
     * @param context app context
     * @param action action to launch
     */
    public static void launchActivity(Context context, PushAction action) {
        Intent intent = new Intent();
        // NEW_TASK lets startActivity work from a non-Activity context such as the application
        // context; CLEAR_TOP brings an existing instance of the target in the task forward and
        // removes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        switch (action.getType()) {
            // Type "01" and any type not listed below fall through without starting anything.
            case "01":
                break;
            case "02":
                intent.setClass(context, TopicCollActivity.class);
                intent.putExtra(TopicCollActivity.EXTRA_TOPIC_ID, Integer.valueOf(action.getTopicId()));
                context.startActivity(intent);
                break;
            case "03":
                // The detail screen takes a list of ids plus a start index, so a single pushed
                // work becomes a one-element list shown from index 0.
                ArrayList<Integer> localWorkIds = new ArrayList<>(1);
                localWorkIds.add(Integer.valueOf(action.getWorkId()));
                intent.setClass(context, WorkDetailActivity.class);
                intent.putExtra("workIds", localWorkIds);
                intent.putExtra("workAsLocation", 0);   // start from 0.
                context.startActivity(intent);
                break;
            case "04":
                intent.setClass(context, PaintActivity.class);
                context.startActivity(intent);
                break;
            // Same screen as "04", but with the pushed collection name wrapped in a one-element
            // string list.
            case "05":
                intent.setClass(context, PaintActivity.class);
                ArrayList<String> collIds = new ArrayList<>(1);
                collIds.add(action.getCollectionName());
                intent.putStringArrayListExtra("collections", collIds);
                context.startActivity(intent);
                break;
            case "06":
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("webUrl", action.getWebUrl());
                context.startActivity(intent);
                break;
            case "07":
                intent.setClass(context, ProfileActivity.class);
                intent.putExtra("profile_user_id", Integer.valueOf(action.getUid()));
                context.startActivity(intent);
                break;
            case "10":
                intent.setClass(context, MainActivity.class);
                context.startActivity(intent);
                break;
            // Passes both the collection name and the owner's uid, the same name-plus-uid pair
            // that ExploreApi.getPrivateCollection sends to load such a collection.
            case "00":
                intent.setClass(context, PrivateCollActivity.class);
                intent.putExtra("collectionName", action.getCollectionName());
                intent.putExtra("uid", Integer.valueOf(action.getUid()));
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

}
