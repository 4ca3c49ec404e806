/*
 * Lets the user pick an address in three levels (province, city, area), reusing one list that is
 * refilled at each level. The level shown follows from which names are set. With no province name
 * the list holds provinces; with a province but no city it holds cities; with both it holds areas.
 * A row tap fills in the next name and loads the next level, and an area tap returns all three
 * names and closes. Back clears the deepest chosen name and reshows the level above, while the
 * isLoading flag drops taps during any load.
 */
package com.galrenix.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.My.adapter.AddressProvinceAdapter;
import com.galrenix.forum.base.BaseActivity;
import com.galrenix.forum.entity.wallet.AddressAreaEntity;

import app.common.core.api.RequestManager;
import app.storage.TypedResultCallback;
import app.network.request.HttpRequest;

import java.util.List;

public class AddressProvinceActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;

    private AddressProvinceAdapter adapter;
    private String provinceName;
    /**
     * Sent with the city request, and reset to 0 when Back leaves the city level.
     */
    private int selectedProvinceId;
    private String cityName;
    /**
     * Sent with the area request, and reset to 0 when Back leaves the area level.
     */
    private int selectedCityId;
    private String areaName;
    private RequestManager<AddressAreaEntity> provinceRequest;
    private RequestManager<AddressAreaEntity> cityRequest;
    private RequestManager<AddressAreaEntity> areaRequest;
    /**
     * Set at the start of each load and cleared on every exit path (cache hit, success, server
     * failure, network error), so taps are not blocked for good.
     */
    private boolean isLoading;
    /**
     * Kept for the activity's whole life, so returning to the province level never fetches again.
     */
    private List<AddressAreaEntity.AddressAreaData> provinceList;
    /**
     * Holds the cities of the currently chosen province only. Back from the city level clears it,
     * so picking another province fetches that province's own cities.
     */
    private List<AddressAreaEntity.AddressAreaData> cityList;

    public void backClick(View view) {
        onBackPressed();
    }

    /** 返回 */
    @Override
    public void onBackPressed() {
        // Checks run from the deepest level up. With a city set the list shows areas, so Back
        // clears the city and reshows the cached cities of the same province.
        if(!TextUtils.isEmpty(cityName)) {
            cityName = "";
            selectedCityId = 0;
            loadCities();
        } else if(!TextUtils.isEmpty(provinceName)) {
            provinceName = "";
            selectedProvinceId = 0;
            // cityList is still null if Back is pressed before any city load has succeeded.
            if(cityList != null) {
                cityList.clear();
            }
            loadProvinces();
        } else {
            finish();
        }
    }

    @Override
    public void init(Bundle extras) {
        setContentView(R.layout.activity_address_province);
        setSlidrCanBack();
        bindViews();
        toolbar.setContentInsetsAbsolute(0,0);
        setupRecyclerView();
        // The first screen is always the province level, since no names are set yet.
        loadProvinces();
    }

    @Override
    public void initStatusBar() {

    }

    private void setupRecyclerView() {
        adapter = new AddressProvinceAdapter(context);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemClickListener(new AddressProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AddressAreaEntity.AddressAreaData data) {
                // A tap during a load is dropped, so the chosen names cannot run ahead of the rows
                // on screen.
                if(isLoading) {
                    return;
                }
                // For example, the first tap on a province sets provinceName and loads cities. The
                // second tap, on a city, sets cityName and loads areas. The third tap, on an area,
                // ends the screen.
                if(TextUtils.isEmpty(provinceName)) {
                    selectedProvinceId = data.getId();
                    provinceName = data.getName();
                    loadCities();
                } else if(TextUtils.isEmpty(cityName)) {
                    selectedCityId = data.getId();
                    cityName = data.getName();
                    loadAreas();
                } else {
                    areaName = data.getName();
                    // The starting intent carries the result, so the caller gets back its own
                    // extras plus the three names.
                    Intent intent = getIntent();
                    intent.putExtra("address_province_name", provinceName);
                    intent.putExtra("address_city_name", cityName);
                    intent.putExtra("address_area_name", areaName);
                    // The caller must match result code 103 to read the names.
                    setResult(103, intent);
                    finish();
                }
            }
        });
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
    }


    private void loadProvinces() {
        isLoading = true;
        // A non-empty cached list is shown without a request. A null or empty cache falls through
        // to a fresh fetch.
        if(provinceList != null && provinceList.size() > 0) {
            adapter.setData(provinceList);
            isLoading = false;
            return;
        }
        if(loadingView != null) {
            loadingView.showLoading(true);
        }
        if(provinceRequest == null) {
            // Created lazily on the first fetch and reused for later fetches of this level.
            provinceRequest = new RequestManager<>();
        }
        provinceRequest.requestProvinces(new TypedResultCallback<AddressAreaEntity>() {
            @Override
            public void onSuccess(AddressAreaEntity addressAreaEntity) {
                super.onSuccess(addressAreaEntity);
                // A ret of 0 is treated as success. Any other ret is passed to the failed view,
                // which offers a retry.
                if(addressAreaEntity.getRet() == 0) {
                    if(loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // An empty list is shown as such, so no rows of another level stay on screen.
                    if(addressAreaEntity.getData() != null) {
                        provinceList = addressAreaEntity.getData();
                        adapter.setData(addressAreaEntity.getData());
                    }
                } else {
                    if(loadingView != null) {
                        loadingView.showFailed(false, addressAreaEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The retry reruns the same province load, which goes straight to
                                // the network again since the cache is still empty.
                                loadProvinces();
                            }
                        });
                    }
                }
                // Cleared after both the success and the server-failure branches.
                isLoading = false;
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                if(loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadProvinces();
                        }
                    });
                }
                // The network-error path also clears the flag, so rows stay tappable after a
                // failure.
                isLoading = false;
            }
        });
    }

    private void loadCities() {
        isLoading = true;
        // This cache is correct only because Back clears cityList whenever the province may
        // change. Back from the area level keeps it, so the same province's cities reappear
        // without a request.
        if(cityList != null && cityList.size() > 0) {
            adapter.setData(cityList);
            isLoading = false;
            return;
        }
        if(loadingView != null) {
            loadingView.showLoading(true);
        }
        if(cityRequest == null) {
            cityRequest = new RequestManager<>();
        }
        // Uses the id stored by the province tap just before this call.
        cityRequest.requestCities(selectedProvinceId, new TypedResultCallback<AddressAreaEntity>() {
            @Override
            public void onSuccess(AddressAreaEntity addressAreaEntity) {
                super.onSuccess(addressAreaEntity);
                if(addressAreaEntity.getRet() == 0) {
                    if(loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if(addressAreaEntity.getData() != null) {
                        // Saved so that Back from the area level can reshow these cities without a
                        // network call.
                        cityList = addressAreaEntity.getData();
                        adapter.setData(addressAreaEntity.getData());
                    }
                } else {
                    if(loadingView != null) {
                        loadingView.showFailed(false, addressAreaEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry reuses selectedProvinceId, which still holds the province
                                // the user tapped.
                                loadCities();
                            }
                        });
                    }
                }
                isLoading = false;
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                if(loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadCities();
                        }
                    });
                }
                // Cleared here as well, matching the success path.
                isLoading = false;
            }
        });
    }

    /**
     * Areas have no cache, so every visit to this level fetches again using selectedCityId.
     */
    private void loadAreas() {
        isLoading = true;
        if(loadingView != null) {
            loadingView.showLoading(true);
        }
        if(areaRequest == null) {
            areaRequest = new RequestManager<>();
        }
        areaRequest.requestAreas(selectedCityId, new TypedResultCallback<AddressAreaEntity>() {
            @Override
            public void onSuccess(AddressAreaEntity addressAreaEntity) {
                super.onSuccess(addressAreaEntity);
                if(addressAreaEntity.getRet() == 0) {
                    if(loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if(addressAreaEntity.getData() != null) {
                        // Area rows are only shown, not kept. The final tap reads just the tapped
                        // row's name.
                        adapter.setData(addressAreaEntity.getData());
                    }
                } else {
                    if(loadingView != null) {
                        loadingView.showFailed(false, addressAreaEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The retry reloads areas for the same city id.
                                loadAreas();
                            }
                        });
                    }
                }
                isLoading = false;
            }

            @Override
            public void onError(HttpRequest request, Exception e, int errorCode) {
                if(loadingView != null) {
                    loadingView.showFailed(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadAreas();
                        }
                    });
                }
                // Cleared so that Back or a retry tap can proceed after the error.
                isLoading = false;
            }
        });
    }
}
