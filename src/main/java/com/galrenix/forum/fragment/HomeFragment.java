/*
 * Builds the home tab as one vertical RecyclerView made in code. The page requests the home module
 * data when it is created and again each time its tab is reselected. On a reply with ret 0, it
 * keeps only the feed items of type info_flow_txt_entrance, converts each to
 * InfoFlowTxtEntranceEntity, and installs a new InfoFlowTxtEntranceAdapter. The recyclerView field
 * is the only state that the view code and the request callback share.
 */
package com.galrenix.forum.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrenix.forum.activity.infoflowmodule.InfoFlowTxtEntranceAdapter;
import com.galrenix.forum.base.BaseHomeFragment;
import com.galrenix.forum.base.module.BaseQfDelegateAdapter;
import com.galrenix.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.galrenix.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galrenix.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

import app.request.HomeRequest;
import app.storage.TypedResultCallback;

/** The home tab's page: the text-entrance modules of the home page's module data. */
public class HomeFragment extends BaseHomeFragment {
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is created directly from the inflater's context, with no layout file, and it is
        // the whole view of the page.
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The field is assigned before the request starts, so the callback always finds the view
        // set.
        loadData();
        return recyclerView;
    }

    @Override
    public void refreshOnReselect() {
        // Each reselect issues a fresh request. The adapter of whichever reply arrives last
        // replaces the one before it.
        loadData();
    }

    private void loadData() {
        new HomeRequest<ModuleDataEntity>().getHomeModuleData(new TypedResultCallback<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                // A non-zero ret returns early and leaves the current adapter and its entries on
                // screen.
                if (response.getRet() != 0) {
                    return;
                }
                List<InfoFlowTxtEntranceEntity> entrances = new ArrayList<>();
                // Feed order is kept. For example, a feed of side, entrance A, entrance B yields
                // the list [A, B].
                for (ModuleItemEntity item : response.getData().getFeed()) {
                    if ("info_flow_txt_entrance".equals(item.getType())) {
                        // The item's untyped data is converted into the entity class. Items of any
                        // other type are skipped.
                        entrances.add(BaseQfDelegateAdapter.convertData(item.getData(), InfoFlowTxtEntranceEntity.class));
                    }
                }
                // An empty list still installs a new adapter, which replaces whatever the page
                // showed before.
                recyclerView.setAdapter(new InfoFlowTxtEntranceAdapter(recyclerView.getContext(), entrances));
            }
        });
    }

    /** Whether the page uses the back key itself. */
    public boolean interceptBack() {
        // Always false, so the page never takes the back key.
        return false;
    }
}
