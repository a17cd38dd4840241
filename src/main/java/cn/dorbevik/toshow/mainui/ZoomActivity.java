/*
 * Full-screen view of one image whose URL comes from the start intent. A tap closes it, and a long
 * press opens a menu whose first item saves the image through ImageSaveTask, named after the
 * current time in milliseconds. onDestroy clears Glide's request for the image view.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.share.ImageSaveTask;
import cn.dorbevik.toshow.view.DialogUtils;

public class ZoomActivity extends BaseActivity implements DialogInterface.OnClickListener {
    public static final String EXTRA_URL = "url";
    @BindView(R.id.zoomImageView)
    ImageView zoomView;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        ButterKnife.bind(this);
        // The extra must be present; a null URL fails at startsWith below.
        imageUrl = getIntent().getStringExtra(EXTRA_URL);

        // "uri" prefixed values lose the prefix, others get the "@1wh.jpg" suffix
        String loadUrl;
        if (imageUrl.startsWith("uri")) {
            // For example, "uri/sdcard/a.jpg" loads from "/sdcard/a.jpg".
            loadUrl = imageUrl.substring(3);
        } else {
            String[] split = imageUrl.split("@");
            loadUrl = split[0].concat("@1wh.jpg");
        }
        new GlideImageLoader(this).loadThumbnail(loadUrl, zoomView, 1300);
    }

    public static void start(Context context, String imgUrl) {
        Intent intent = new Intent(context, ZoomActivity.class);
        intent.putExtra(EXTRA_URL, imgUrl);
        context.startActivity(intent);
    }


    private void shareImage(String url, String workName) {
        new ImageSaveTask(this).execute(url, workName);
    }

    @OnClick(R.id.zoomImageView)
    void click() {
        finish();
    }

    @OnLongClick(R.id.zoomImageView)
    boolean longClick() {
        android.support.v7.app.AlertDialog.Builder dialog = DialogUtils.createBuilder(this);
        dialog.setItems(R.array.download_operation, this);
        dialog.show();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.bumptech.glide.Glide.clear(zoomView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // Saves from imageUrl as received, not from the rewritten load URL, so a "uri"
                // prefix or '@' part is passed on unchanged.
                shareImage(imageUrl, String.valueOf(System.currentTimeMillis()));
                break;
        }
    }
}
