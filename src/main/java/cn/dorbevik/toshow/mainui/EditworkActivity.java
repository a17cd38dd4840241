/*
 * Hosts an EditWorkFragment for the work id carried in the Intent; start() launches it for a
 * result under the caller's request code.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;

public class EditworkActivity extends BaseActivity {
    public static final String EXTRA_WORK_ID = "workId";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);
        Intent intent = getIntent();

        // A missing extra yields 0.
        int workId = intent.getIntExtra(EXTRA_WORK_ID,0);
        // On recreation the fragment manager restores the existing fragment, so adding one only on
        // a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl,EditWorkFragment.newInstance(workId)).commit();
        }

    }

    public static void start(Activity activity, int workId, int requestCode){
        Intent intent = new Intent(activity,EditworkActivity.class);
        intent.putExtra(EXTRA_WORK_ID,workId);
        activity.startActivityForResult(intent,requestCode);
    }
}
