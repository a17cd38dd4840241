/*
 * Lets the user set their home area either from the device location or by drilling down through a
 * province and city list loaded from AreaApi. Location results arrive through onLocationReady and
 * fill the header and the current fields, which the right button saves. List selections go through
 * onItemSelected into the static AreaStack, which tracks depth and the chosen province and city
 * names. Choosing a leaf, or confirming the located area, ends in saveArea, which posts the
 * change, stores it in UserPreferences and closes the screen; back navigation walks AreaStack up
 * one level at a time until the top list, then finishes.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ModelListAdapter2;
import cn.dorbevik.toshow.api.AreaApi;
import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.area.AreaInfo;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.ToastUtils;

import java.util.List;
import java.util.Stack;

/**
 * 用户修改地区
 */
public class ChooseAreaActivity extends TitleActivity implements ModelListAdapter2.ItemSelectListener, LocationHelper.LocationCallback {

    private LocationHelper locationHelper;
    private ListView areaList;
    private ModelListAdapter2 areaAdapter;
    private TextView locateAddressText;
    /**
     * Set only by onLocationReady; stays null until the first fix, which onRightClick checks.
     */
    private String currentProvince;
    private String currentCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.modify_area);
        setRightText(R.string.sure);

        //定位
        locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.setNeedAddress(true);
        locationHelper.setLocationCallback(this);
        locationHelper.startLocation();


        //加载地区
        loadAreas();
    }

    @Override
    View createContentView() {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.activity_choose_area, null);

        // The header shows the located address; it is added as non-selectable, so it scrolls with
        // the list but is not a clickable list item.
        View head = inflater.inflate(R.layout.header_area, null);
        locateAddressText = (TextView) head.findViewById(R.id.locate_address);

        areaList = (ListView) v.findViewById(R.id.area_list);
        areaList.addHeaderView(head, null, false);
        // The adapter reports selections back through onItemSelected, since this activity is its
        // ItemSelectListener.
        areaAdapter = new ModelListAdapter2(this, this);
        areaList.setAdapter(areaAdapter);

        return v;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationHelper.destroy();
    }

    @Override
    public void onLocationReady() {
        currentProvince = locationHelper.getProvince();
        currentCity = locationHelper.getCity();
        // Header text is province and city joined by one space, e.g. "A" and "B" give "A B"; it is
        // set again on every callback.
        locateAddressText.setText(currentProvince + " " + currentCity);
    }

    @Override
    void onLeftClick() {
        goBack();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Before the first location fix currentProvince is still empty, so the button only shows
        // the locating toast; once a province is found it is saved even if the city is empty.
        if (TextUtils.isEmpty(currentProvince)) {
            ToastUtils.showToast(this, getString(R.string.locating));
        } else {
            saveArea(currentProvince, currentCity);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private static boolean isMunicipality(String provinceName) {
        return provinceName.equals("010") || provinceName.equals("021")
                || provinceName.equals("022") || provinceName.equals("023");
    }

    /**
     * Both names are stored only after the server accepts them; on failure nothing is stored, the
     * screen stays open and the error goes to the base onApiError.
     */
    private void saveArea(final String province, final String city) {

        new UserApi().changeLocation(province, city, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 result) {
                UserPreferences.setProvince(ChooseAreaActivity.this, province);
                UserPreferences.setCity(ChooseAreaActivity.this, city);
                ToastUtils.showToast(ChooseAreaActivity.this, getString(R.string.modify_address_success));

                finish();
            }

            @Override
            public void onError(ApiError error) {
                ChooseAreaActivity.this.onApiError(error);
            }
        });
    }

    @Override
    public void onItemSelected(AreaInfo area) {
        // push must come before the leaf check: it records the chosen name into the province or
        // city slot for the current level, and only non-leaf items deepen the stack.
        AreaStack.push(area);
        if (area.isLeaf()) {
            // Example: at level 2 with a province on top, choosing a leaf city sets provinceName
            // to that province and cityName to the city, and both are saved.
            saveArea(AreaStack.getProvinceName(), AreaStack.getCityName());
        } else {
            areaAdapter.clearItems();
            // After a non-leaf push the chosen item is on top, so the list shows its children and
            // scrolls back to the first row.
            areaAdapter.addItems(AreaStack.peek().getChildren());
            areaList.setSelection(0);
        }
    }

    private void goBack() {
        // Level 1 is the top list, with only the synthetic root on the stack, so back there leaves
        // the screen; deeper, the parent's children are shown again.
        if (AreaStack.getLevel() <= 1)
            finish();
        else {
            AreaStack.pop();
            if (! AreaStack.isEmpty()) {
                areaAdapter.clearItems();
                areaAdapter.addItems(AreaStack.peek().getChildren());
            }
        }
    }

    private void loadAreas() {
        new AreaApi(getApplicationContext()).loadAreas(new AreaApi.AreaCallback<List<AreaInfo>>() {
            @Override
            public void onResult(List<AreaInfo> result) {
                // The top-level list is wrapped in a synthetic root so it can be shown again
                // through peek().getChildren() like any other level.
                AreaStack.reset(result);
                areaAdapter.addItems(result);
            }
        });
    }

    /**
     * Static navigation state: depth in level, the non-leaf items chosen so far stacked above a
     * root, and the province and city names picked along the way. Being static, it is shared by
     * every instance and outlives the activity until the next reset.
     */
    private static class AreaStack {

        private static int level;
        private static Stack<AreaInfo> areaStack = new Stack<>();
        private static String provinceName;
        private static String cityName;


        public static void pop() {
            // level is lowered before restoreNames and the stack is popped after it, so
            // restoreNames sees the new level while peek() still returns the entry being removed.
            level -= 1;
            restoreNames();
            areaStack.pop();
        }

        public static void push(AreaInfo item){
            updateNames(item);
            // Leaf items only update the names; they are never pushed and do not change level.
            if (! item.isLeaf()) {
                level += 1;
                areaStack.push(item);
            }
        }

        /**
         * Sets level to 1 but leaves provinceName and cityName as they were.
         */
        public static void reset(List<AreaInfo> items){
            AreaInfo root = new AreaInfo();
            root.setChildren(items);
            level = 1;
            areaStack.clear();
            areaStack.push(root);
        }

        public static AreaInfo peek(){
            return areaStack.peek();
        }

        public static int getLevel() { return level; }

        public static boolean isEmpty(){
            return areaStack.empty();
        }

        private static void updateNames(AreaInfo item) {
            // The switch uses the level before the push: 1 for a top-list item, 2 for an item
            // under a province, 3 for one level deeper; any other level changes nothing.
            switch (level) {
                case 1:
                    provinceName = item.getName();
                    break;
                case 2:
                    // Municipality
                    if (item.isLeaf()) {
                        provinceName = AreaStack.peek().getName();
                        cityName = item.getName();
                    } else {
                        // A non-leaf at level 2 takes the province slot, and the city is then
                        // filled at level 3.
                        provinceName = item.getName();
                    }
                    break;
                case 3:
                    cityName = item.getName();
                    break;
            }
        }

        private static void restoreNames() {
            // Example: going back from level 3 to 2 sets provinceName to the entry being popped
            // and clears cityName.
            switch (level) {
                case 0:
                    provinceName = "";
                    break;
                case 1:
                    provinceName = AreaStack.peek().getName();
                    break;
                case 2:
                    provinceName = AreaStack.peek().getName();
                    cityName = "";
                    break;
            }
        }

        public static String getProvinceName() {
            return provinceName;
        }

        public static String getCityName() {
            return cityName;
        }

    }
}
