/*
 * Parses the same bundled province/city/district JSON as the name-only variant, but keeps the
 * parsed model objects. initProvinceDatas fills a province array, a province-to-cities map, a
 * city-to-districts map and a city-plus-district lookup, and sets the first entry of each level as
 * the current selection. It must run, with mContext set, before any field is read.
 */
package com.zenbefen.android.factory.address;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.ui.theme.util.ResourceUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressModuleBaseActivity extends BaseActivity {
    /**
     * Province name to its CityModel objects, in JSON order; the same instances as in the parsed
     * list.
     */
    protected Map<String, CityModel[]> mCitisDatasMap = new HashMap<>();
    /**
     * First city of the first province after parsing; null if that province has no cities.
     */
    protected CityModel mCurrentCityName;
    /**
     * 所有省的数组
     */
    protected ProvinceModel[] mProvinceDatas;
    /**
     * 市名称对应其下所有地区
     */
    protected Map<String, DistrictModel[]> mDistrictDatasMap = new HashMap<>();

    /**
     * Maps city name + district name to the district's parsed model, so same-named districts of
     * different cities keep their own.
     */
    protected Map<String, DistrictModel> mZipcodeDatasMap = new HashMap<>();
    /**
     * 当前省
     */
    protected ProvinceModel mCurrentProviceName;
    /**
     * First district of the first city; it has no default, so it is null until initProvinceDatas
     * finds one.
     */
    protected DistrictModel mCurrentDistrictName;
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
        // Defaults are the index-0 entries. The first city's district list is read without a size
        // check, so it must hold at least one district.
        if (provinceBeans != null && !provinceBeans.isEmpty()) {
            mCurrentProviceName = provinceBeans.get(0);
            List<CityModel> cities = provinceBeans.get(0).getCityList();
            if (cities != null && !cities.isEmpty()) {
                mCurrentCityName = cities.get(0);
                List<DistrictModel> districts = cities.get(0).getDistrictList();
                mCurrentDistrictName = districts.get(0);
                mCurrentZipCode = districts.get(0).getZipcode();
            }
        }
        // Holds the parsed ProvinceModel instances themselves, one per province, in JSON order.
        mProvinceDatas = new ProvinceModel[provinceBeans.size()];
        for (int i = 0; i < provinceBeans.size(); i++) {
            // 遍历所有省的数据
            mProvinceDatas[i] = provinceBeans.get(i);
            List<CityModel> cityList = provinceBeans.get(i).getCityList();
            String[] cityNames = new String[cityList.size()];
            // Holds the parsed city models, so the array stored in mCitisDatasMap shares objects
            // with mProvinceDatas' city lists.
            CityModel[] cities = new CityModel[cityList.size()];
            for (int j = 0; j < cityList.size(); j++) {
                // 遍历省下面的所有市的数据
                cities[j] = cityList.get(j);
                List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                // A city without districts gets no entry in mDistrictDatasMap.
                if (districtList != null && districtList.size() > 0) {
                    DistrictModel[] districtArray = new DistrictModel[districtList.size()];
                    String[] distrinctNameArray = new String[districtList.size()];
                    for (int l = 0; l < districtList.size(); l++) {
                        // The district array gets new models built from name and zipcode, whereas
                        // mZipcodeDatasMap keeps the originally parsed instance.
                        DistrictModel demo = new DistrictModel(districtList.get(l).getName(),
                                districtList.get(l).getZipcode());
                        mZipcodeDatasMap.put(cities[j].getName() + districtList.get(l).getName(), districtList.get(l));
                        districtArray[l] = demo;
                    }
                    // Keyed by city name only, so a same-named city in a later province replaces
                    // the earlier district array.
                    mDistrictDatasMap.put(cities[j].getName(), districtArray);
                }
            }
            mCitisDatasMap.put(provinceBeans.get(i).getName(), cities);
        }
    }
}
