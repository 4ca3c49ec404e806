/*
 * Requests the country list once in init and shows one text row per country. A tap posts the
 * matching entity on the app bus and finishes. Until a successful response arrives, the list is
 * empty and there is nothing to tap.
 */
package com.galrenix.forum.activity.login;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.base.retrofit.BaseEntity;
import com.galrenix.forum.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

import app.api.UserApi;
import app.storage.TypedResultCallback;

/**
 * 选择国家：列出站点接受的国家及区号，选中后通过app总线发出CountryDetailEntity并关闭
 */
public class SelectCountryActivity extends BaseActivity {
    public ListView countryList;
    /**
     * Empty until the response arrives, then replaced by the response's list.
     */
    public List<CountryDetailEntity> countries = new ArrayList<>();

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        countryList = findViewById(R.id.lv_country);
        countryList.setOnItemClickListener((parent, view, position, id) -> {
            // Rows are built from countries in the same order, so the row position indexes the
            // matching entity.
            MyApplication.getBus().post(countries.get(position));
            finish();
        });
        new UserApi<BaseEntity<List<CountryDetailEntity>>>().requestCountries(new TypedResultCallback<BaseEntity<List<CountryDetailEntity>>>() {
            @Override
            public void onSuccess(BaseEntity<List<CountryDetailEntity>> response) {
                super.onSuccess(response);
                // A non-zero ret or null data leaves the list empty and shows no message.
                if (response.getRet() == 0 && response.getData() != null) {
                    countries = response.getData();
                    List<String> rows = new ArrayList<>();
                    for (CountryDetailEntity country : countries) {
                        // Each row is the country name, a space and its mobile prefix.
                        rows.add(country.getCountry() + " " + country.getMobile_prefix());
                    }
                    countryList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
                }
            }
        });
    }
}
