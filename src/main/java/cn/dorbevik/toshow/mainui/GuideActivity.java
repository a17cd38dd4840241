/*
 * Shows a first-run guide unless it has already been completed, and otherwise forwards straight to
 * SplashActivity. The guide is four copies of one page layout, each given its own image and text,
 * with a radio group as the position indicator. Scrolling between pages drives scale, rotation,
 * fade and logo animations on GuideImageView. The button on the last page marks the guide as done,
 * copies screen and user values into AppState, and opens MainActivity.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ViewPagerAdapter;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.prefs.DevicePreferences;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.Prefs;
import cn.dorbevik.toshow.util.ScreenUtils;
import cn.dorbevik.toshow.view.GuideImageView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.VP_GuidePage)
    ViewPager vp_guide;
    @BindView(R.id.RG_Guide)
    RadioGroup rg_guide;
    private List<View> pages;
    private ViewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "firstLaunch" becomes true when the guide's launch button is pressed; its default of
        // false shows the guide.
        if ((Boolean) Prefs.get(GuideActivity.this, "firstLaunch", false)) {
            startActivity(new Intent(GuideActivity.this, SplashActivity.class));
            finish();
        }else{
            setContentView(R.layout.activity_guide);
            ButterKnife.bind(this);
            pages = new ArrayList<>();
            pagerAdapter = new ViewPagerAdapter(pages);
            // The first radio button is checked next so the indicator starts on page 0.
            vp_guide.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ((RadioButton)rg_guide.getChildAt(0)).setChecked(true);
            LayoutInflater inflater = getLayoutInflater();
            // All four pages share one layout; setupPages() gives each its own image and text.
            View fragment1 = inflater.inflate(R.layout.fragment_guide, null);
            pages.add(fragment1);
            View fragment2 = inflater.inflate(R.layout.fragment_guide, null);
            pages.add(fragment2);
            View fragment3 = inflater.inflate(R.layout.fragment_guide, null);
            pages.add(fragment3);
            View fragment4 = inflater.inflate(R.layout.fragment_guide, null);
            pages.add(fragment4);
            setupPages(fragment1, fragment2, fragment3, fragment4);
            // The adapter is set only after setupPages(), so the pages it receives are already
            // filled in.
            vp_guide.setAdapter(pagerAdapter);
        }
    }

    private void setupPages(final View fragment1, final View fragment2, final View fragment3, View fragment4) {
        GuideImageView mGuideImageView1 = (GuideImageView) fragment1.findViewById(R.id.GI_Guide);
        mGuideImageView1.setBackgroundResource(R.drawable.guide_page1);
        ((TextView)fragment1.findViewById(R.id.TV_Guide)).setText(getString(R.string.guide_page1));

        final GuideImageView mGuideImageView2 = (GuideImageView) fragment2.findViewById(R.id.GI_Guide);
        mGuideImageView2.setBackgroundResource(R.drawable.guide_page2);
        ((TextView)fragment2.findViewById(R.id.TV_Guide)).setText(getString(R.string.guide_page2));


        final GuideImageView mGuideImageView3 = (GuideImageView) fragment3.findViewById(R.id.GI_Guide);
        mGuideImageView3.setBackgroundResource(R.drawable.guide_page3);
        ((TextView)fragment3.findViewById(R.id.TV_Guide)).setText(getString(R.string.guide_page3));

        final GuideImageView mGuideImageView4 = (GuideImageView) fragment4.findViewById(R.id.GI_Guide);
        mGuideImageView4.setBackgroundResource(R.drawable.guide_page4);
        ((TextView)fragment4.findViewById(R.id.TV_Guide)).setText(getString(R.string.guide_page4));

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Keeps the indicator in step with the pager; the radio group needs a child for each
            // of the four positions.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton)rg_guide.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page and positionOffset is the fraction scrolled toward the
                // next. Position 3 is the last page and has no page after it, so pages.get(4) is
                // never requested.
                if (position != 3) {
                    View fragment1 = pages.get(position);
                    View fragment2 = pages.get(position + 1);
                    GuideImageView mGuideImageView1 = (GuideImageView) fragment1.findViewById(R.id.GI_Guide);
                    GuideImageView mGuideImageView2 = (GuideImageView) fragment2.findViewById(R.id.GI_Guide);
                    // The outgoing image scales from 1.0 down to 0.1 while the incoming one scales
                    // from 0.1 up to 1.0. With offset 0.25 and 270 pixels on a 1080-pixel pager,
                    // this gives outgoing 0.775 with second argument 90, and incoming 0.325 with
                    // (1080 - 270) / 3 = 270. The divisions are integer, so 100 pixels gives 33.
                    mGuideImageView1.animateScaleRotate(0.1f + 0.9f * (1 - positionOffset), (float) (positionOffsetPixels / 3));
                    // Scrolling from the third page to the last fades the last image in and moves
                    // its logo instead of scale-rotating it. The logo's last argument uses
                    // AppState.screenWidth rather than the pager width.
                    if (position == 2) {
                        GuideImageView logo = (GuideImageView) fragment2.findViewById(R.id.GI_Logo);
                        logo.animateTransform(positionOffset, vp_guide.getWidth() - positionOffsetPixels, (AppState.screenWidth - positionOffsetPixels) / 3);
                        mGuideImageView2.animateAlpha(0.1f + 0.9f * positionOffset);
                    } else {
                        mGuideImageView2.animateScaleRotate(0.1f + 0.9f * positionOffset, (float)((vp_guide.getWidth() - positionOffsetPixels) / 3));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the fourth page shows the launch button.
        Button launchButton = (Button) fragment4.findViewById(R.id.BT_Guide);
        launchButton.setVisibility(View.VISIBLE);
        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag here makes the next launch skip to SplashActivity.
                Prefs.put(getApplicationContext(), "firstLaunch", true);
                saveAppConfig();
                startActivity(new Intent(getApplication(), MainActivity.class));
                GuideActivity.this.finish();
            }
        });
    }

    /**
     * The screen size goes both to AppState and to DevicePreferences, with index 0 as width and
     * index 1 as height. The other AppState fields are read from the helpers named on each line.
     */
    public void saveAppConfig() {
        int[] screenSize = ScreenUtils.getScreenSize(getApplicationContext());
        AppState.screenWidth = screenSize[0];
        AppState.screenHeight = screenSize[1];
        DevicePreferences.setWidth(this, screenSize[0]);
        DevicePreferences.setHeight(this, screenSize[1]);
        AppState.versionName = AppUtils.getUserToken(getApplicationContext());
        AppState.deviceId = ScreenUtils.getUserId();
        AppState.uid = UserPreferences.getUid(this);
        AppState.token = UserPreferences.getToken(this);
    }

}
