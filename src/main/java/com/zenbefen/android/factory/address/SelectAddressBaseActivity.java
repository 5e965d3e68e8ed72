/*
 * Loads the bundled province/city/district JSON through initProvinceDatas and flattens it into
 * protected arrays and maps that subclasses read. The same pass picks the first province, its
 * first city and that city's first district as the initial selection. initProvinceDatas must run,
 * with mContext set, before any of these fields are read; until then the maps are empty and the
 * arrays and names are null or empty.
 */
package com.zenbefen.android.factory.address;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.ui.theme.util.ResourceUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds lookup tables for a province/city/district picker from a bundled JSON asset; the tables
 * are keyed by display name (the zipcodes by city and district name together).
 */
public class SelectAddressBaseActivity extends BaseActivity {
    /**
     * Province name to the names of its cities, in the order they appear in the JSON.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * Starts as the first city of the first province; stays null if that province has no cities.
     */
    protected String mCurrentCityName;
    /**
     * 所有省的名称数组
     */
    protected String[] mProvinceDatas;
    /**
     * 市名称对应其下所有地区名称
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    /**
     * 地区邮编 (key: city name + district name)
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<>();
    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    //当前城市下的地区
    protected String mCurrentDistrictName = "";
    /**
     * 当前地区的邮政编码
     */
    protected String mCurrentZipCode = "";

    /**
     * 解析省市区的JSON数据
     */
    protected void initProvinceDatas() {
        //从assets读取省市区数据
        List<ProvinceModel> provinceBeans = JsonUtil.getJsonList(ResourceUtils.geFileFromAssets(mContext, "citylist/allCityList.json"), ProvinceModel.class);
        // The initial selection comes only from index 0 of each level. The district list is
        // indexed without a size check, so the first city must have at least one district.
        if (provinceBeans != null && !provinceBeans.isEmpty()) {
            mCurrentProviceName = provinceBeans.get(0).getName();
            List<CityModel> cities = provinceBeans.get(0).getCityList();
            if (cities != null && !cities.isEmpty()) {
                mCurrentCityName = cities.get(0).getName();
                List<DistrictModel> districts = cities.get(0).getDistrictList();
                mCurrentDistrictName = districts.get(0).getName();
                mCurrentZipCode = districts.get(0).getZipcode();
            }
        }
        // One slot per province, in JSON order, so a picker index maps straight back to
        // provinceBeans.
        mProvinceDatas = new String[provinceBeans.size()];
        for (int i = 0; i < provinceBeans.size(); i++) {
            // 遍历所有省的数据
            mProvinceDatas[i] = provinceBeans.get(i).getName();
            List<CityModel> cityList = provinceBeans.get(i).getCityList();
            // Filled inside the loop below and only stored in mCitisDatasMap once every city name
            // is in place.
            String[] cityNames = new String[cityList.size()];
            for (int j = 0; j < cityList.size(); j++) {
                // 遍历省下面的所有市的数据
                cityNames[j] = cityList.get(j).getName();
                List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                // Cities with a null or empty district list get no entry, so looking them up in
                // mDistrictDatasMap gives null.
                if (districtList != null && districtList.size() > 0) {
                    String[] distrinctNameArray = new String[districtList.size()];
                    DistrictModel[] districtArray = new DistrictModel[districtList.size()];
                    for (int l = 0; l < districtList.size(); l++) {
                        // The district name stored for the picker is read back from this copy,
                        // which is built from the parsed name and zipcode.
                        DistrictModel demo = new DistrictModel(districtList.get(l).getName(),
                                districtList.get(l).getZipcode());
                        // Keyed by city and district name, so same-named districts of different
                        // cities keep their own zipcodes.
                        mZipcodeDatasMap.put(cityNames[j] + districtList.get(l).getName(), districtList.get(l).getZipcode());
                        districtArray[l] = demo;
                        distrinctNameArray[l] = demo.getName();
                    }
                    // Keyed by city name alone. If two provinces have a city of the same name, the
                    // later province's districts replace the earlier ones.
                    mDistrictDatasMap.put(cityNames[j], distrinctNameArray);
                }
            }
            // A duplicate province name would likewise overwrite the earlier city list.
            mCitisDatasMap.put(provinceBeans.get(i).getName(), cityNames);
        }
    }
}
