/*
 * Shows a freshly uploaded work, passed as a serializable extra by start, in an AfterUploadView
 * driven by an AfterUploadPresenter built from the work's id and JSON URL. A work id of 0 closes
 * the screen at once; otherwise the view also receives activity results, and openOrderPay can open
 * the design order page.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.work3.Work;
import cn.dorbevik.toshow.presenter.AfterUploadPresenter;
import cn.dorbevik.toshow.view.AfterUploadView;

/**
 * 上传成功后的展示界面.
 * 在获取到id后就开启此界面
 */

public class AfterUploadActivity extends BaseActivity {

  private static final String EXTRA_WORK_INFO = "workInfo";
  private AfterUploadPresenter presenter;
  private AfterUploadView uploadView;
  private Work workInfo;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    workInfo = (Work) getIntent().getSerializableExtra(EXTRA_WORK_INFO);
    // Finishing before setupView leaves presenter and uploadView null, hence the null check in
    // onDestroy.
    if (workInfo.getWorkId() == 0) {
      finish();
      return;
    }
    setupView();
    setContentView(uploadView);
  }

  private void setupView() {
    uploadView = new AfterUploadView(this);
    uploadView.setModel(workInfo);
    presenter = new AfterUploadPresenter(
        this, uploadView, workInfo.getWorkId(), workInfo.getWorkJsonUrl());
  }

  public void openOrderPay() {
    // The order page opens only for DIY works while AppState.shopEnabled is set.
    if (workInfo.isDiy() && AppState.shopEnabled) {
      Intent intent = new Intent(this, OrderPayWebViewActivity.class);
      intent.putExtra("webUrl",
          String.format(ApiPaths.baseUrl + "api/teegether/design?workid=%s", workInfo.getWorkId()));
      intent.putExtra("workId", workInfo.getWorkId());
      startActivity(intent);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.detach();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded to the view unfiltered.
    uploadView.onActivityResult(requestCode, resultCode, data);
  }

  public static void start(Context context, Work workInfo) {
    Intent intent = new Intent(context, AfterUploadActivity.class);
    intent.putExtra(EXTRA_WORK_INFO, workInfo);
    context.startActivity(intent);
  }
}
