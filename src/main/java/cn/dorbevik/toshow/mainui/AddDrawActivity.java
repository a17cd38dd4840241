/*
 * Lets the user pick one work from a grid and returns its image URL and id to the caller. It
 * reuses WorkGridActivity with a single-select adapter and loads the list on create. On the right
 * title action it either warns that nothing is chosen or sets result code 1 with both extras and
 * finishes.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileItemAdapter2;
import cn.dorbevik.toshow.adapter.SingleSelectProfileAdapter;
import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.util.ToastUtils;

public class AddDrawActivity extends WorkGridActivity {

  /**
   * Equal to Activity.RESULT_FIRST_USER, so callers must check for 1 rather than RESULT_OK.
   */
  public static final int RESULT_CHOOSE_WORK = 1;

  public static final String EXTRA_WORK_URL = "workurl";
  public static final String EXTRA_WORK_ID = "workId";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter.refresh();
  }

  @Override
  int getTitleRes() {
    return R.string.choose_work;
  }

  @Override
  ProfileItemAdapter2 createAdapter() {
    return new SingleSelectProfileAdapter(this);
  }

  @Override
  protected void onRightClick() {
    super.onRightClick();
    if (adapter instanceof SingleSelectProfileAdapter) {
      SingleSelectProfileAdapter adapter = (SingleSelectProfileAdapter) this.adapter;
      WorkModel selected = adapter.getSelectedProfile();
      // A stored selection whose isSelected is false counts as no choice.
      if (selected == null || !selected.isSelected()) {
        ToastUtils.show(this, getString(R.string.chosen_work_zero));
      } else {
        Intent retData = new Intent();
        retData.putExtra(EXTRA_WORK_URL, adapter.getSelectedProfile().getImageUrl());
        retData.putExtra(EXTRA_WORK_ID, adapter.getSelectedProfile().getWorkId());
        setResult(RESULT_CHOOSE_WORK, retData);
        finish();
      }
    }
  }
}
