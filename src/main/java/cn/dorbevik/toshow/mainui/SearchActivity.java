/*
 * Hosts SearchFragment inside the shared base layout's content container.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.dorbevik.toshow.R;

public class SearchActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base);
    FragmentManager fm = getSupportFragmentManager();
    // Added only on first creation; on recreation the fragment manager restores the existing
    // SearchFragment, so no second copy is stacked.
    if (savedInstanceState == null) {
      fm.beginTransaction()
          .add(R.id.content_fl, new SearchFragment())
          .commit();
    }
  }
}
