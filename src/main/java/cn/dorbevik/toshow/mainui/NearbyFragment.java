/*
 * Shows a list of user profiles below a header that holds three avatar slots, a nearby entry and a
 * contacts entry, using RecordPresenter and BaseListFragment's refresh and bottom loading. The
 * presenter reports through two callbacks. onAdded fills the avatars from up to three users and
 * re-arms bottom loading, while onRemoved replaces the rows on a first load and appends them
 * otherwise. A LocationHelper started in onResume and destroyed in onPause sets hasLocation, which
 * decides whether the nearby entry opens NearbyActivity or a location permission page.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.FollowerAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.LocationChangeListener;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import cn.dorbevik.toshow.presenter.RecordPresenter;
import cn.dorbevik.toshow.util.ContactsUtil;
import cn.dorbevik.toshow.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class NearbyFragment extends BaseListFragment<UserProfile> implements View.OnClickListener,
    LocationHelper.LocationCallback, LocationChangeListener {

    private AvatarView firstAvatar;
    private AvatarView secondAvatar;
    private AvatarView thirdAvatar;
    /**
     * Users from the latest onAdded; avatar slot i opens the profile of element i.
     */
    private List<UserProfile> nearbyUsers;

    private LocationHelper locationTracker;
    /**
     * Stays false until a location callback reports a coordinate other than 0.
     */
    private boolean hasLocation = false;

    @Override void initPresenter() {
        ExploreApi api = new ExploreApi();
        presenter = new RecordPresenter(this, api);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Cleared before the base view is built, so reaching the bottom cannot call loadMore until
        // onAdded sets it back to true.
        needsRefresh = false;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((ListView) listView.getRefreshableView()).addHeaderView(createHeaderView());
        return view;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public void onResume() {
        super.onResume();
        // A new tracker is built on every resume, because onPause destroys the previous one.
        locationTracker = new LocationHelper(getActivity().getApplicationContext());
        locationTracker.setLocationCallback(this);
        locationTracker.startLocation();
    }

    @Override public void onPause() {
        super.onPause();
        locationTracker.destroy();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private View createHeaderView() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.view_nearby_header, null);
        firstAvatar = (AvatarView) headerView.findViewById(R.id.first_avatar);
        firstAvatar.setOnClickListener(this);
        secondAvatar = (AvatarView) headerView.findViewById(R.id.second_avatar);
        secondAvatar.setOnClickListener(this);
        thirdAvatar = (AvatarView) headerView.findViewById(R.id.third_avatar);
        thirdAvatar.setOnClickListener(this);
        headerView.findViewById(R.id.nearby).setOnClickListener(this);
        headerView.findViewById(R.id.contacts).setOnClickListener(this);
        return headerView;
    }

    @Override public void onAdded(UserProfileListResponse response) {
        // Bottom loading is re-armed even when the response is null.
        needsRefresh = true;
        if (response == null) {
            return;
        }
        GlideImageLoader imageLoader = new GlideImageLoader(getContext());
        AvatarView[] avatars = new AvatarView[] {firstAvatar, secondAvatar, thirdAvatar};
        nearbyUsers = response.getUsers();
        if (nearbyUsers != null)
            for (int i = 0, len = nearbyUsers.size(); i < Math.min(len, 3); i++) {
                imageLoader.load(nearbyUsers.get(i).getUser().getAvatarUrl(), avatars[i].getAvatarView());
            }
    }

    @Override public void onRemoved(final UserProfileListResponse response) {
        // When firstLoad is true (the initial load or a pull-down), these users replace the rows;
        // after a bottom load they are appended.
        if (firstLoad) {
            adapter.clear();
            firstLoad = false;
        }
        List<UserProfile> objects = response.getUsers();
        if (objects != null) {
            adapter.addAll(objects);
        }
        listView.onRefreshComplete();
    }

    @Override BaseListAdapter<UserProfile> createAdapter() {
        return new FollowerAdapter(getActivity());
    }

    @Override public void onClick(View v) {
        // Stays -1 for ids not matched below, and the final bounds check ignores that value.
        int position = -1;
        switch (v.getId()) {
            case R.id.contacts:
                ArrayList<String> numbers = new ArrayList<>();
                // Phone and SIM numbers are combined. An empty result or any exception opens the
                // contacts permission page instead of ContactsActivity.
                try {
                    numbers.addAll(ContactsUtil.getPhoneContacts(getContext()));
                    numbers.addAll(ContactsUtil.getSimContacts(getContext()));
                    if (numbers.size() == 0) {
                        setPermissionPopu.startContactsPermissionPage(getContext());
                        return;
                    }
                    ContactsActivity.start(getContext(), numbers);
                    return;
                } catch (Exception e) {
                    setPermissionPopu.startContactsPermissionPage(getContext());
                    return;
                }
            case R.id.first_avatar:
                position = 0;
                break;
            case R.id.second_avatar:
                position = 1;
                break;
            case R.id.third_avatar:
                position = 2;
                break;
            case R.id.nearby:
                if (hasLocation) {
                    startActivity(new Intent(getContext(), NearbyActivity.class));
                } else {
                    setPermissionPopu.startLocationPermissionPage(getContext());
                }
                return;
        }
        // A tap on a slot with no loaded user does nothing, for example the third slot when only
        // two users came back.
        if (nearbyUsers != null && position >= 0 && position < nearbyUsers.size()) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("profile_user_id", nearbyUsers.get(position).getUser().getUserId());
            startActivity(intent);
        }
    }

    @Override public void onLocationReady() {
        // The location counts as known unless both coordinates are exactly 0; latitude 0 with
        // longitude 116 still counts.
        hasLocation = locationTracker.getLatitude() != 0 || locationTracker.getLongitude() != 0;
    }
}
