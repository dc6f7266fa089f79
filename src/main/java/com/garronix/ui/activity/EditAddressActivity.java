/*
 * Edits or creates a delivery address and returns it to the caller as a result. When an Address
 * arrives in the intent extras, the form is prefilled with it and its id goes into the save
 * request. Province, city and county are chosen in order from wheel pickers, and each level's
 * region list is fetched from the server using the previous choice as its parent. All requests
 * share one parameter map. The chosen names are kept in curProvince and curCity, which gate the
 * next level. Submitting validates every field, posts the form, and finishes with RESULT_OK and an
 * Address built from the form plus the server's id.
 */
package com.garronix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garronix.R;
import com.garronix.beans.Address;
import com.garronix.beans.AddressData;
import com.garronix.beans.HttpResponse;
import com.garronix.http.HttpRequestData;
import com.garronix.interfaces.ICallback4Http;
import com.garronix.ui.customview.CustomHeadView;
import com.garronix.ui.customview.CustomItemLayout;
import com.garronix.ui.wheelview.StringWheelAdapter;
import com.garronix.ui.wheelview.WheelView;
import com.garronix.utils.JsonUtil;
import com.garronix.utils.LogUtil;
import com.garronix.utils.LoginUtil;
import com.garronix.utils.PopupWindowUtil;
import com.garronix.utils.Util;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class EditAddressActivity extends BaseActivity<Address> {
    @Bind(R.id.head_view)
    CustomHeadView head_view;
    @Bind(R.id.custom_consignee)
    CustomItemLayout custom_consignee;
    @Bind(R.id.custom_phone)
    CustomItemLayout custom_phone;
    @Bind(R.id.custom_mailcode)
    CustomItemLayout custom_mailcode;
    @Bind(R.id.custom_province)
    CustomItemLayout custom_province;
    @Bind(R.id.custom_city)
    CustomItemLayout custom_city;
    @Bind(R.id.et_address_detail)
    EditText et_address_detail;
    @Bind(R.id.custom_county)
    CustomItemLayout custom_county;
    /**
     * Set only from the intent extras; when it is non-null the form is prefilled and the save
     * request carries its address_id.
     */
    private Address address;

    public EditAddressActivity() {
        super(R.layout.activity_edit_address_layout);
    }

    @Override
    protected void getIntentData() {
        // The extra is keyed by the Address class's simple name, the same key used when the result
        // is sent back in submitData.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(Address.class.getSimpleName())) {
            address = (Address) bundle.getSerializable(Address.class.getSimpleName());
        }
    }

    @Override
    protected void initViews() {
        // Binding must come first, because every styling call below uses the injected fields.
        ButterKnife.bind(this);
        head_view.setHeadCenterTxtShow(true, R.string.title_address_management);
        head_view.setHeadRightTxtShow(true, R.string.add_address_complete);
        custom_consignee.setTVStyle(0, R.string.consignee, R.color.color_333, false);
        custom_consignee.setRightMoreImgStyle(false);
        custom_consignee.setRightETStyle(R.string.please_input, R.color.color_999, InputType.TYPE_CLASS_TEXT,
                true);
        custom_phone.setTVStyle(0, R.string.mobile_num, R.color.color_333, false);
        custom_phone.setRightMoreImgStyle(false);
        custom_phone.setRightETStyle(R.string.please_input, R.color.color_999, InputType.TYPE_CLASS_PHONE,
                true);
        custom_mailcode.setTVStyle(0, R.string.address_code, R.color.color_333, false);
        custom_mailcode.setRightMoreImgStyle(false);
        custom_mailcode.setRightETStyle(R.string.please_input, R.color.color_999,
                InputType.TYPE_CLASS_NUMBER, true);
        custom_province.setTVStyle(0, R.string.province, R.color.color_333, false);
        custom_province.setTvArrowLeft1Style(true, R.string.please_select);
        custom_province.setRightETStyle(R.string.please_input, R.color.color_999, InputType.TYPE_NULL, false);
        custom_city.setTVStyle(0, R.string.city, R.color.color_333, false);
        custom_city.setTvArrowLeft1Style(true, R.string.please_select);
        custom_city.setRightETStyle(R.string.please_input, R.color.color_999, InputType.TYPE_NULL, false);
        custom_county.setTVStyle(0, R.string.county, R.color.color_333, false);
        custom_county.setTvArrowLeft1Style(true, R.string.please_select);
        custom_county.setRightETStyle(R.string.please_input, R.color.color_999, InputType.TYPE_NULL, false);
        // The region rows show the saved names in the dark text colour, which replaces the
        // placeholder that checkUserInput treats as "not chosen".
        if (address != null) {
            custom_consignee.getETRight().setText(address.consignee);
            custom_phone.getETRight().setText(address.mobile);
            custom_mailcode.getETRight().setText(address.zipcode);
            custom_province.setTvArrowLeft1Style(true, address.province, R.color.color_333);
            custom_city.setTvArrowLeft1Style(true, address.city, R.color.color_333);
            custom_county.setTvArrowLeft1Style(true, address.district, R.color.color_333);
            et_address_detail.setText(address.address);
            // Seeding curProvince and curCity lets the city and county pickers open straight away
            // without picking the province again. No county value is kept, since nothing depends
            // on it.
            curProvince = address.province;
            curCity = address.city;
        }
    }


    @Override
    protected void initParams() {
        // The map is created only once and then cleared and refilled before each request.
        if (hashMap == null) {
            hashMap = new HashMap();
        }
    }

    @Override
    protected void installListener() {
    }

    @OnClick({ R.id.tv_head_right, R.id.custom_province, R.id.custom_city, R.id.custom_county })
    void onClick(View view){
        switch (view.getId()){
            case R.id.custom_province:
                getProvinceData();
                break;
            case R.id.custom_city:
                // A city list needs a parent province, so without one the user is only told to
                // pick the province first.
                if (!TextUtils.isEmpty(curProvince)){
                    getCityData();
                }else {
                    Util.makeToast(activity, "请先选择省份");
                }
                break;
            case R.id.custom_county:
                // A county list needs both levels. The province check comes first, so with neither
                // picked the province message is shown.
                if (!TextUtils.isEmpty(curProvince)){
                    if (!TextUtils.isEmpty(curCity)){
                        getCountyData();
                    }else {
                        Util.makeToast(activity, "请先选择城市");
                    }
                }else {
                    Util.makeToast(activity, "请先选择省份");
                }
                break;
            case R.id.tv_head_right:
                // submitData clears the map again after validation; clearing here also drops
                // leftover region-request keys if validation fails.
                hashMap.clear();
                submitData();
                break;
        }
    }

    private void getProvinceData(){
        // Level "0" asks for the top-level regions, the provinces, under the fixed top-level
        // parent name.
        parent_type = "0";
        parent_name = "中国";
        hashMap.clear();
        hashMap.put("parent_type", parent_type);
        hashMap.put("parent_name", parent_name);
        getAddressData();
    }
    private void getCityData(){
        // Level "1" asks for the cities under the picked province; getCountyData uses level "2"
        // with the picked city as parent.
        parent_type = "1";
        parent_name = curProvince;
        hashMap.clear();
        hashMap.put("parent_type", parent_type);
        hashMap.put("parent_name", parent_name);
        getAddressData();
    }
    private void getCountyData(){
        parent_type = "2";
        parent_name = curCity;
        hashMap.clear();
        hashMap.put("parent_type", parent_type);
        hashMap.put("parent_name", parent_name);
        getAddressData();
    }

    /**
     * Adds the action and user id to the level and parent keys already in the map, then posts it.
     * On success the region names are shown in a picker; on failure the server's message is
     * toasted.
     */
    private void getAddressData(){
        hashMap.put("Action", "GetAddress");
        hashMap.put("uid", LoginUtil.getUserId());
        HttpRequestData.sendPostRequest("http://api.shop.example/mobile/api/client/interface.php", hashMap,
                new ICallback4Http() {
            @Override
            public void onResponse(String response) {
                addressList = JsonUtil.fromJson(response, new TypeToken<HttpResponse<ArrayList<AddressData>>>() {});
                ArrayList<String> regionNames = new ArrayList<>();
                // Only the display names go to the picker, in the same order as addressList, so a
                // wheel index picks the matching name.
                for(AddressData addressData : addressList){
                    regionNames.add(addressData.region_name);
                }
                // parent_type: "0" province list, "1" city list, "2" county list
                int id = -1;
                // The level is read back from the shared map, not the field, to choose which title
                // string the picker shows. That title id is also what the confirm button switches
                // on.
                String parent_type = (String) hashMap.get("parent_type");
                if ("0".equals(parent_type)){
                    id = R.string.select_province;
                }else if ("1".equals(parent_type)){
                    id = R.string.select_city;
                }else if ("2".equals(parent_type)){
                    id = R.string.select_county;
                }
                View mPopupView = initAddressPopView(R.layout.popup_address_layout, id, regionNames);
                PopupWindowUtil.show(mPopupView);
            }

            @Override
            public void onFailure(String errorMessage) {
                Util.makeToast(activity, errorMessage);
            }
        });
    }

    private View initAddressPopView(int resId, final int id, final ArrayList<String> list) {
        // The same popup layout serves every level; only the title and the list differ.
        View view = Util.inflateView(this, resId, null);
        View tv_cancel_select = view.findViewById(R.id.tv_cancel_select);
        View tv_confirm_select = view.findViewById(R.id.tv_confirm_select);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final WheelView custom_wv = (WheelView) view.findViewById(R.id.custom_wv);
        custom_wv.setAdapter(new StringWheelAdapter(list));
        // Five rows are visible at a time; longer lists scroll within the wheel.
        custom_wv.setVisibleItems(5);
        tv_title.setText(id);
        // Cancel and confirm share one listener, which tells them apart by view id.
        setClickListener(tv_cancel_select, id, custom_wv, list);
        setClickListener(tv_confirm_select, id, custom_wv, list);
        return view;
    }

    /**
     * On confirm, the picker's title id decides which row gets the selected name. Any other click,
     * and any confirm on an empty list, just closes the popup.
     */
    private void setClickListener(View view, final int id, final WheelView wheelView, final ArrayList<String> list){
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.tv_cancel_select:
                        PopupWindowUtil.dismiss();
                        break;
                    case R.id.tv_confirm_select:
                        // With an empty list there is no item at the wheel's current index, so
                        // confirming only closes the popup.
                        if (list.isEmpty()) {//空列表没有可选的
                            PopupWindowUtil.dismiss();
                            break;
                        }
                        switch (id){
                            case R.string.select_province:
                                int provinceIndex = wheelView.getCurrentItem();
                                // Choosing a province invalidates the lower levels. curCity is
                                // cleared, so the county button asks for a city again, and the
                                // city and county rows go back to the grey placeholder, which
                                // validation rejects until they are chosen again.
                                curProvince = list.get(provinceIndex);
                                curCity = null;
                                custom_province.setTvArrowLeft1Style(true, curProvince, R.color.color_333);
                                custom_city.setTvArrowLeft1Style(true, getString(R.string.please_select), R.color.color_999);
                                custom_county.setTvArrowLeft1Style(true, getString(R.string.please_select), R.color.color_999);
                                break;
                            case R.string.select_city:
                                int cityIndex = wheelView.getCurrentItem();
                                // A new city keeps the province but resets the county row to the
                                // placeholder, so a county from the old city cannot be submitted.
                                curCity = list.get(cityIndex);
                                custom_city.setTvArrowLeft1Style(true, list.get(cityIndex), R.color.color_333);
                                custom_county.setTvArrowLeft1Style(true, getString(R.string.please_select), R.color.color_999);
                                break;
                            case R.string.select_county:
                                // The county is only shown in its row; submitData reads it back
                                // from the row's text.
                                int countyIndex = wheelView.getCurrentItem();
                                custom_county.setTvArrowLeft1Style(true, list.get(countyIndex), R.color.color_333);
                                break;
                        }
                        PopupWindowUtil.dismiss();
                        break;
                    default:
                        PopupWindowUtil.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * curProvince and curCity hold the last confirmed picks and gate the city and county requests.
     * The unprefixed fields below are filled by checkUserInput and read by submitData and its
     * callback.
     */
    private String curProvince;
    private String curCity;
    private String county;
    private String consignee;
    private String mailCode;
    private String address_detial;
    private String phone;
    /**
     * Shared parameter map for every request from this screen. Each request clears it first, so
     * only one request's keys are present at a time.
     */
    private HashMap hashMap;
    private String parent_type = "1";
    private String parent_name = "中国";
    private String province;
    private String city;
    private ArrayList<AddressData> addressList;
    private String province_id = "1";
    private String city_id = "";
    private String county_id = "";

    /**
     * Reads every form value into the fields and checks them in a fixed order. The first failure
     * shows its own toast and returns false, so only one message appears per tap.
     */
    private boolean checkUserInput() {
        consignee = custom_consignee.getRightETTxt();
        phone = custom_phone.getRightETTxt();
        mailCode = custom_mailcode.getRightETTxt();
        province = custom_province.getTvarrowLeft1Txt();
        city = custom_city.getTvarrowLeft1Txt();
        county = custom_county.getTvarrowLeft1Txt();
        address_detial = et_address_detail.getText().toString();
        boolean isValid = false;
        // Checks run in order. Example: the phone "13812345678" passes as 1, then 38, then eight
        // digits. The phone "12012345678" fails at the second digit and shows the phone error even
        // if later fields are also empty.
        if (TextUtils.isEmpty(consignee)) {
            Util.makeToast(this, R.string.consignee_name_null);
        } else if (TextUtils.isEmpty(phone)) {
            Util.makeToast(this, R.string.user_phone_null);
        } else if (!phone.matches("^1((3[0-9])|(4[57])|(5[0-35-9])|(7[6780])|(8[0-9]))\\d{8}$")) {
            // 11-digit mobile number with a known prefix
            Util.makeToast(activity, R.string.user_phone_error);
        } else if (TextUtils.isEmpty(mailCode)) {
            Util.makeToast(activity, R.string.mail_code_null);
        } else if (TextUtils.isEmpty(province) || TextUtils.equals(province, getString(R.string.please_select))) {
            // A row still showing the placeholder text counts as unselected, the same as an empty
            // one.
            Util.makeToast(activity, R.string.select_province);
        } else if (TextUtils.isEmpty(city) || TextUtils.equals(city, getString(R.string.please_select))) {
            Util.makeToast(activity, R.string.select_city);
        } else if (TextUtils.isEmpty(county) || TextUtils.equals(county, getString(R.string.please_select))) {
            Util.makeToast(activity, R.string.select_county);
        } else if (TextUtils.isEmpty(address_detial.trim())) {
            // The detail text is checked after trimming, so whitespace alone is rejected, but the
            // untrimmed text is what gets sent.
            Util.makeToast(activity, R.string.please_input_address_detail);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void submitData() {
        // Nothing is sent unless every field passes validation; the toast raised during the check
        // is the only feedback.
        if (checkUserInput()) {
            hashMap.clear();
            // Including address_id makes the save apply to the existing address; without it the
            // request carries only the new address's fields.
            if (address != null) {
                hashMap.put("address_id", address.address_id);
            }
            hashMap.put("Action", "AddUserByAddress");
            hashMap.put("consignee", consignee);
            hashMap.put("mobile", phone);
            hashMap.put("zipcode", mailCode);
            hashMap.put("province", province);
            hashMap.put("city", city);
            hashMap.put("district", county);
            hashMap.put("address", address_detial);
            hashMap.put("uid", LoginUtil.getUserId());
            // Logs the full outgoing parameter map, user id included.
            LogUtil.e("hash", hashMap.toString());
            HttpRequestData.sendPostRequest("https://api.shop.example/mobile/api/client/interface.php", hashMap,
                    new ICallback4Http() {
                @Override
                public void onResponse(String response) {
                    // The response is parsed twice: once as a plain HttpResponse for its message,
                    // and once with Address as the payload type, which the id is read from below.
                    HttpResponse result = JsonUtil.fromJson(response, HttpResponse.class);
                    Util.makeToast(activity, result.getMessage());
                    Intent intent = new Intent();
                    Address address = new Address();
                    // 新地址的id只有服务器知道，取它返回的地址里的
                    address.address_id = JsonUtil.fromJson(response, new TypeToken<HttpResponse<Address>>() {
                    }).address_id;
                    // Every field except the id is copied from the validated form values, not from
                    // the server reply.
                    address.consignee = consignee;
                    address.mobile = phone;
                    address.zipcode = mailCode;
                    address.province = province;
                    address.city = city;
                    address.district = county;
                    address.address = address_detial;
                    // Stored under the same key getIntentData reads, so the caller can unpack it
                    // the same way.
                    intent.putExtra(Address.class.getSimpleName(), address);
                    // The result is set before finish so the caller receives it with RESULT_OK; a
                    // failed request leaves the screen open with only a toast.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onFailure(String errorMessage) {
                    Util.makeToast(activity, errorMessage);
                }
            });

        }
    }


}
