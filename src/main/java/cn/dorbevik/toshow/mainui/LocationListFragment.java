/*
 * Lists user profiles near the device. initPresenter builds a NearbyPresenterImpl and starts a
 * LocationHelper. Each position other than (0, 0) is handed to the presenter, and its results come
 * back through onNearbyLoaded into a WidgetListAdapter. Picking a filter marks the list so the
 * next results replace it rather than being appended. onDestroy releases both the location helper
 * and the presenter.
 */
package cn.dorbevik.toshow.mainui;

import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.WidgetListAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.NearbyView;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;
import cn.dorbevik.toshow.presenter.NearbyPresenterImpl;

import java.util.List;

public class LocationListFragment extends BaseListFragment<UserProfile> implements LocationHelper.LocationCallback, NearbyView {


    private LocationHelper locationHelper;

    @Override
    void initPresenter() {

        // needsRefresh stays false until onNearbyLoaded sets it after the first result arrives.
        needsRefresh = false;
        ExploreApi exploreApi = new ExploreApi();
        presenter = new NearbyPresenterImpl(this, exploreApi);
        locationHelper = new LocationHelper(getActivity().getApplicationContext());
        locationHelper.setLocationCallback(this);
        locationHelper.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationHelper.destroy();
        presenter.detach();
    }

    @Override
    public void onNearbyLoaded(UserProfileListResponse response) {
        needsRefresh = true;
        listView.onRefreshComplete();
        // When firstLoad is set, this batch replaces the list and the flag is cleared, so later
        // batches are appended.
        if (firstLoad) {
            adapter.clear();
            firstLoad = false;
        }
        List<UserProfile> users = response.getUsers();
        // A null user list leaves the adapter as it was, though the refresh indicator is still
        // stopped.
        if (users != null) {
            adapter.addAll(users);
        }
    }

    @Override
    public void onFiltersLoaded(BaseResponse2 baseResponse) {
        // A filters response closes the hosting activity instead of touching the list.
        getActivity().finish();
    }

    @Override
    BaseListAdapter<UserProfile> createAdapter() {
        return new WidgetListAdapter(getActivity());
    }


    @Override
    public void onLocationReady() {
        double latitude = locationHelper.getLatitude();
        double longitude = locationHelper.getLongitude();
        // Only the exact pair (0, 0) is dropped; a pair with just one zero coordinate is still
        // sent.
        if (latitude != 0 || longitude != 0) {
            if (presenter instanceof NearbyPresenterImpl) {
                ((NearbyPresenterImpl) presenter).updateLocation(latitude, longitude);
            }
        }
    }

    public void onFilterSelected(int position) {
        if (presenter instanceof NearbyPresenterImpl) {
            // Setting firstLoad before requesting the filter makes the next onNearbyLoaded clear
            // the adapter first.
            firstLoad = true;
            onLoadingStarted();
            ((NearbyPresenterImpl) presenter).setFilter(position);
        }
    }

    public void reloadAdapter() {
        if (presenter instanceof NearbyPresenterImpl) {
            ((NearbyPresenterImpl) presenter).loadFilters();
        }
    }
}
