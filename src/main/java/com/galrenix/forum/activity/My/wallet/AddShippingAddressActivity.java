/*
 * Collects name, mobile, region, detail and a default flag, prefilled from the "address" extra
 * when editing, and sends them with saveShippingAddress. The aid is 0 for a new address and the
 * existing aid when editing. The region is kept as three separate parts set by showRegion, so save
 * sends the parts rather than the label text. On ret 0 the screen finishes; any other ret or an
 * error shows a toast and keeps the form open.
 */
package com.galrenix.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.BaseResultEntity;
import com.galrenix.forum.entity.wallet.MyShippingAddressEntity;

import app.common.core.api.RequestManager;
import app.network.request.HttpRequest;
import app.storage.TypedResultCallback;

/**
 * Adds a shipping address, or edits the one handed over as "address"; the region is picked in
 * AddressProvinceActivity. A saved address returns result 101, on which the list reloads.
 */
public class AddShippingAddressActivity extends BaseActivity {
    public EditText nameInput;
    public EditText mobileInput;
    public TextView regionView;
    public EditText detailInput;
    public CheckBox defaultBox;
    public Button saveButton;
    public MyShippingAddressEntity.MyShippingAddressData address;
    /**
     * Province, city and area stay empty until showRegion runs, so a new address saved without
     * picking a region sends empty parts.
     */
    public String province = "";
    public String city = "";
    public String area = "";
    public RequestManager<BaseResultEntity> saveRequest = new RequestManager<>();

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_shipping_address);
        bindViews();
        // Null when adding a new address; save relies on this to send aid 0.
        address = (MyShippingAddressEntity.MyShippingAddressData) getIntent().getSerializableExtra("address");
        if (address != null) {
            nameInput.setText(address.getName());
            mobileInput.setText(address.getMobile());
            showRegion(address.getProvince(), address.getCity(), address.getArea());
            detailInput.setText(address.getDetail());
            // The box is checked only when is_default is exactly 1.
            defaultBox.setChecked(address.getIs_default() == 1);
        }
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 103 for the region picker.
                startActivityForResult(new Intent(context, AddressProvinceActivity.class), 103);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Must run after setContentView in init, since findViewById needs the layout to be inflated.
     */
    public final void bindViews() {
        nameInput = findViewById(R.id.et_name);
        mobileInput = findViewById(R.id.et_mobile);
        regionView = findViewById(R.id.tv_region);
        detailInput = findViewById(R.id.et_detail);
        defaultBox = findViewById(R.id.cb_default);
        saveButton = findViewById(R.id.btn_save);
    }

    /**
     * Stores the three parts for save and shows them joined with no separator.
     */
    public final void showRegion(String province, String city, String area) {
        this.province = province;
        this.city = city;
        this.area = area;
        regionView.setText(province + city + area);
    }

    public final void save() {
        // Sends aid 0 when there is no address being edited, and the checkbox as 1 or 0.
        saveRequest.saveShippingAddress(address == null ? 0 : address.getAid(), nameInput.getText().toString(),
                mobileInput.getText().toString(), province, city, area, detailInput.getText().toString(),
                defaultBox.isChecked() ? 1 : 0, new TypedResultCallback<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        if (response.getRet() != 0) {
                            Toast.makeText(context, response.getText(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setResult(101);
                        finish();
                    }

                    @Override
                    public void onError(HttpRequest request, Exception e, int code) {
                        Toast.makeText(context, "保存失败 (" + code + ")", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code 103 rather than the request code, and needs a data intent
        // carrying the three name extras.
        if (resultCode == 103 && data != null) {
            showRegion(data.getStringExtra("address_province_name"), data.getStringExtra("address_city_name"),
                    data.getStringExtra("address_area_name"));
        }
    }
}
