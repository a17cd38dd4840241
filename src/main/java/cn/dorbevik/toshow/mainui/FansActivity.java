/*
 * Shows a user's fans and follows as two pages of a ViewPager, with a search box whose text is
 * forwarded to the page in view. The launching Intent supplies the user id and the page to open
 * first, and startFans and startFollows build that Intent. When the page changes, an indicator
 * layout slides between the two title positions, the search box is cleared and currentPage is
 * updated. afterTextChanged then uses currentPage to pick the adapter method that receives the
 * filter text.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.TabPagerAdapter;
import cn.dorbevik.toshow.config.AppState;

public class FansActivity extends BaseActivity implements TextWatcher{
    /**
     * These are also the pager indices of the pages, because onCreate passes the type straight to
     * setCurrentItem.
     */
    public static final int TYPE_FANS =0;
    public static final int TYPE_FOLLOW =1;

    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_TYPE = "type";

    @BindView(R.id.title_fans)
    TextView fans;
    @BindView(R.id.title_follow)
    TextView follow;
    @BindView(R.id.nonius_layout)
    LinearLayout noniusLayout;
    @BindView(R.id.content_pager)
    ViewPager viewPager;
    @BindView(R.id.input)
    EditText input;

    /**
     * Index of the last selected page, starting at 0 and kept in step by onPageSelected.
     */
    private int currentPage;

    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);

        setupPageListener();
        input.addTextChangedListener(this);
        // Both extras default to 0, meaning uid 0 and the fans page.
        int uid = getIntent().getIntExtra(EXTRA_UID,0);
        int type = getIntent().getIntExtra(EXTRA_TYPE,0);
        updateTitles(uid);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),uid);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(type);

    }

    private void updateTitles(int uid){
        // When uid equals AppState.uid, the titles use the "my" strings; otherwise they
        // use the "his" strings.
        if(uid == AppState.uid){
            follow.setText(R.string.my_follows);
            fans.setText(R.string.my_fans);
        }else{
            follow.setText(R.string.his_follows);
            fans.setText(R.string.his_fans);
        }
    }
    @OnClick(R.id.back)
    void back(){
        finish();
    }

    private void setupPageListener(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                animateNonius(currentPage,position);
                // The text is cleared before currentPage changes, so the resulting
                // afterTextChanged call sends an empty filter to the page being left.
                input.setText("");
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private void animateNonius(int oldPosition, int newPosition){
        float oridinate = getResources().getDimensionPixelOffset(R.dimen.hometitle_width_half);
        TranslateAnimation animation;
        // The indicator moves between offset 0 (first page) and half a title width (second page).
        // Moving right animates from 0 to that offset and moving left does the reverse.
        // setFillAfter keeps it at the end offset after the 200 ms run.
        if(oldPosition<newPosition){
            animation = new TranslateAnimation(0.0f, oridinate, 0.0f, 0.0f);
        }else{
            animation = new TranslateAnimation(oridinate, 0.0f, 0.0f, 0.0f);
        }
        animation.setFillAfter(true);
        animation.setDuration(200);
        noniusLayout.startAnimation(animation);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Page 0 receives the text through updatePreviousFragment, and every other page through
        // updateCurrentFragment.
        if(currentPage==0){
            pagerAdapter.updatePreviousFragment(input.getText().toString());
        }else{
            pagerAdapter.updateCurrentFragment(input.getText().toString());
        }

    }
    public static void startFans(Context context,int uid){
        Intent intent = new Intent(context,FansActivity.class);
        intent.putExtra(EXTRA_UID,uid);
        intent.putExtra(EXTRA_TYPE,TYPE_FANS);
        context.startActivity(intent);
    }

    public static void startFollows(Context context,int uid){
        Intent intent = new Intent(context,FansActivity.class);
        intent.putExtra(EXTRA_UID,uid);
        intent.putExtra(EXTRA_TYPE,TYPE_FOLLOW);
        context.startActivity(intent);
    }

}
