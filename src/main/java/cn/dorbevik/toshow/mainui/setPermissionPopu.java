/*
 * Popup-style activity that tells the user a location or contacts permission is missing and offers
 * to open the app's settings. The two static starters pass the page through PAGE_KEY. onCreate
 * sizes the window to full width and content height, then bindPage chooses the title and text. The
 * close button and a tap on the parent view finish the popup; go_setting opens the app-details
 * settings screen and leaves the popup open.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class setPermissionPopu extends BaseActivity implements View.OnClickListener {
    private static final int PERMISSION_LOCATION = 0;
    private static final int PERMISSION_CONTACTS = 1;

    public static final String PAGE_KEY = "page";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_setlocation);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A missing extra falls back to the location page.
        int page = getIntent().getIntExtra(PAGE_KEY, PERMISSION_LOCATION);
        bindPage(page);
    }

    private void bindPage(int page) {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.go_setting).setOnClickListener(this);
        findViewById(R.id.parent).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        TextView content = (TextView) findViewById(R.id.content);
        switch (page) {
            case PERMISSION_CONTACTS:
                title.setText(R.string.no_contacts_permission);
                content.setText(R.string.open_contacts_permission);
                break;
            case PERMISSION_LOCATION:
                title.setText(R.string.no_location_permission);
                content.setText(R.string.open_location_permission);
                break;
            // Any other page value keeps the layout's own title and content text.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.go_setting:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings screen picks out the app from a "package"-scheme URI built around
                // the fixed package name.
                intent.setData(Uri.fromParts("package", "cn.dorbevik.toshow", null));
                startActivity(intent);
                break;
            case R.id.parent:
            // Taps on the parent view, and any other view id, close the popup, the same as the
            // close button.
            default:
                finish();
                break;
        }
    }

    public static void startContactsPermissionPage(Context context) {
        Intent intent = new Intent(context, setPermissionPopu.class);
        intent.putExtra(PAGE_KEY, PERMISSION_CONTACTS);
        context.startActivity(intent);
    }

    public static void startLocationPermissionPage(Context context) {
        Intent intent = new Intent(context, setPermissionPopu.class);
        intent.putExtra(PAGE_KEY, PERMISSION_LOCATION);
        context.startActivity(intent);
    }
}
