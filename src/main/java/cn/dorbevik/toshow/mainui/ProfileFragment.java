/*
 * Renders the signed-in user's own profile tab from values cached in UserPreferences and a local
 * draft count, and routes each tap to a ProfileActivity page, a list screen or a web view. Data is
 * re-read on every onResume, so counts changed elsewhere show up when the user returns. Feedback
 * is typed into a dialog and sent through UserApi, except for two reserved texts, which instead
 * switch the global ApiPaths.apiBaseUrl. Because that base URL is shared and static, switching it
 * also changes the order page URL built in toOrder.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.AvatarView;
import cn.dorbevik.toshow.view.CurvedLine;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.ProfileItemView;

/*个人资料模块*/
public class ProfileFragment extends BaseFragment {

    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.avatar)
    AvatarView avatarView;

    @BindView(R.id.work_num)
    TextView workView;
    @BindView(R.id.collection_num)
    TextView collectionView;
    @BindView(R.id.moments_num)
    TextView momentsView;
    @BindView(R.id.topic_num)
    TextView topicView;

    @BindView(R.id.my_order)
    ProfileItemView orderView;
    @BindView(R.id.my_order_divider)
    CurvedLine orderDivider;
    /**
     * These ProfileItemView rows show a count through setNum, or text through setTextNum, and are
     * filled in refreshProfile.
     */
    @BindView(R.id.my_draft)
    ProfileItemView drafrView;

    @BindView(R.id.my_follow)
    ProfileItemView followView;
    @BindView(R.id.my_fans)
    ProfileItemView fanView;
    @BindView(R.id.my_favourite)
    ProfileItemView favourite;

    @BindView(R.id.my_balance)
    ProfileItemView balanceView;
    @BindView(R.id.my_balance_divider)
    CurvedLine balanceDivider;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    void initPresenter() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the numbers shown follow the latest
        // cached preferences.
        refreshProfile();
    }

    private void refreshProfile() {
        new GlideImageLoader(getActivity()).load(String.valueOf(UserPreferences.getAvatar(getActivity())), avatarView.getAvatarView());
        avatarView.setRoleView(UserPreferences.getRoleType(getActivity()));
        nameView.setText(String.valueOf(UserPreferences.getNickname(getActivity())));

        workView.setText(String.valueOf(UserPreferences.getWorkNum(getActivity())));
        collectionView.setText(String.valueOf(UserPreferences.getCollectionNum(getActivity())));
        momentsView.setText(String.valueOf(UserPreferences.getMomentsNum(getActivity())));
        topicView.setText(String.valueOf(UserPreferences.getTopicNum(getActivity())));

        followView.setNum(UserPreferences.getFollowNum(getActivity()));
        fanView.setNum(UserPreferences.getFansNum(getActivity()));

        DraftDao draftDao = DraftDao.getInstance();
        // The draft count is the size of the full list returned by findAll(); the DAO is closed at
        // the end of refreshProfile, so it must not be used after that point.
        drafrView.setNum(draftDao.findAll().size());

        favourite.setNum(UserPreferences.getFavouriteNum(getActivity()));
        orderView.setNum(UserPreferences.getOrderNum(getActivity()));
        // The balance is shown as the preference string prefixed with a currency sign, not as a
        // number.
        balanceView.setTextNum("￥"+UserPreferences.getBalanceStr(getActivity()));

        // When the shop is disabled, the order and balance rows and their dividers are hidden;
        // nothing here sets them back to visible once hidden.
        if(AppState.shopEnabled == false){
            orderView.setVisibility(View.GONE);
            balanceView.setVisibility(View.GONE);
            orderDivider.setVisibility(View.GONE);
            balanceDivider.setVisibility(View.GONE);
        }

        draftDao.close();
    }

    @OnClick(R.id.profile)
    void toProfile() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        // ProfileActivity gets the current user's own uid under "profile_user_id"; without
        // "page_position" it opens on its default page.
        intent.putExtra("profile_user_id", UserPreferences.getUid(getActivity()));
        startActivity(intent);
    }

    @OnClick(R.id.add_user)
    void addUser() {
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @OnClick(R.id.moments)
    void toMoments() {
        // Moments has no page index of its own and opens ProfileActivity exactly as toProfile
        // does.
        toProfile();
    }

    @OnClick(R.id.work)
    void toWork() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("profile_user_id", UserPreferences.getUid(getActivity()));
        // Page indexes 1, 2 and 3 select the work, topic and collection pages; they must match the
        // page order ProfileActivity uses.
        intent.putExtra("page_position", 1); // 作品
        startActivity(intent);
    }

    @OnClick(R.id.topic)
    void toTopic() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("profile_user_id", UserPreferences.getUid(getActivity()));
        intent.putExtra("page_position", 2); // 话题
        startActivity(intent);
    }

    @OnClick(R.id.collection)
    void toColl() {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("profile_user_id", UserPreferences.getUid(getActivity()));
        intent.putExtra("page_position", 3); // 收藏
        startActivity(intent);
    }

    @OnClick(R.id.my_follow)
    void toFollow(){
        FansActivity.startFollows(getContext(), UserPreferences.getUid(getActivity()));
    }

    @OnClick(R.id.my_fans)
    void toFans() {
        FansActivity.startFans(getContext(), UserPreferences.getUid(getActivity()));
    }

    @OnClick(R.id.my_balance)
    void toBalance(){
        Intent intent = new Intent(getContext(), OrderPayWebViewActivity.class);
        intent.putExtra("webUrl", "https://www.paintshop.example/diy/balance");
        // Both web pages are started through the context rather than the fragment, so no result
        // comes back here.
        getContext().startActivity(intent);
    }

    @OnClick(R.id.my_order)
    void toOrder(){
        Intent intent = new Intent(getContext(), OrderPayWebViewActivity.class);
        // Built from the current apiBaseUrl on every tap, so after a debug-mode switch this page
        // loads from the new host.
        intent.putExtra("webUrl", ApiPaths.apiBaseUrl + "api/teegether/locateordercenter");
        getContext().startActivity(intent);
    }

    @OnClick(R.id.my_draft)
    void toDraft() {
        startActivity(new Intent(getActivity(), DraftActivity.class));
    }

    @OnClick(R.id.my_favourite)
    void toFavourite() {
        startActivity(new Intent(getActivity(), FavouriteActivity.class));
    }

    @OnClick(R.id.my_feedback)
    void toFeedback() {
        showFeedbackDialog();
    }

    @OnClick(R.id.setting)
    void toSettings() {
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    void showFeedbackDialog() {
        AlertDialog.Builder builder = DialogUtils.createBuilder(getActivity());
        TextInputLayout textInputLayout = (TextInputLayout) LayoutInflater.from(getActivity()).inflate(R.layout.feedback_edit, null);
        // Captured as final so the positive-button handler can read the text when the dialog is
        // confirmed.
        final EditText editText = textInputLayout.getEditText();
        int padding = getResources().getDimensionPixelSize(R.dimen.feedback_edit_spacing);
        // The padding is applied on the left, top and right only; the bottom gets zero.
        builder.setView(textInputLayout, padding, padding, padding, 0).setPositiveButton(R.string.feedback_submit, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String feedback = editText.getText().toString();
                submitFeedback(feedback);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    // 提交反馈
    private void submitFeedback(String feedback) {
        // 开启调试模式，将API中的ip设置为feedback中字符串后面部分的ip地址
        if (enableDebugMode(feedback) || disableDebugMode(feedback)) {
            // Reserved debug texts are handled first, and they are never sent as feedback or
            // checked for emptiness; because of ||, the off check runs only when the on check
            // fails.
            return;
        }

        boolean isEmpty = TextUtils.isEmpty(feedback);
        if (isEmpty) {
            ToastUtils.show(getActivity().getApplicationContext(), getString(R.string.feedback_not_empty));
        } else { // 反馈不为空
            // The application context is taken before the asynchronous call, so the result toasts
            // do not need the fragment to still be attached when the reply arrives.
            final Context appContext = getActivity().getApplicationContext();
            new UserApi().reportApp(feedback, new ResultHandler<BaseResponse2>() {
                @Override
                public void onSuccess(BaseResponse2 response) {
                    ToastUtils.show(appContext, appContext.getString(R.string.feedback_success));
                }

                @Override
                public void onError(ApiError error) {
                    ToastUtils.show(appContext, appContext.getString(R.string.feedback_failure));
                }
            });
        }
    }

    private boolean enableDebugMode(String feedback) {
        String prefix = "#debugon#_";
        boolean valid = !TextUtils.isEmpty(feedback) && feedback.startsWith(prefix);
        if (valid) {
            String address = feedback.substring(prefix.length());
            ApiPaths.apiBaseUrl = "http://" + address + "/";
            ToastUtils.show(getActivity(), "Debug Mode On");
        }
        return valid;
    }

    private boolean disableDebugMode(String feedback) {
        // Requires an exact match; trailing spaces or other text make it ordinary feedback.
        boolean valid = !TextUtils.isEmpty(feedback) && feedback.equals("#debugoff#");
        if (valid) {
            // Back to the server the base address setting names.
            ApiPaths.apiBaseUrl = ApiPaths.baseUrl;
            ToastUtils.show(getActivity(), "Debug Mode Off");
        }
        return valid;
    }
}
