/*
 * Binds a card that shows three text entrances. It applies the module's header settings to the top
 * view. For each of the first three entries it places the badge icons by title length, sets the
 * title and description, and shows a "new" or "hot" badge from the entry's subscript unless that
 * id is marked read. Each row also gets a click listener. The click opens the entry's link. When
 * the link opens and the subscript is 1, the click marks it read, sets it to 0 and asks the
 * adapter to rebind, which hides the badge. The click is then recorded and reported.
 */
package com.galrenix.forum.activity.infoflowmodule.viewholder;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrenix.forum.R;
import com.galrenix.forum.activity.infoflowmodule.InfoFlowTxtEntranceAdapter;
import com.galrenix.forum.activity.infoflowmodule.commonview.ModuleTopView.BaseModuleTopView;
import com.galrenix.forum.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView;
import com.galrenix.forum.base.BaseRecyclerViewAdapterHelper.BaseViewHolder;
import com.galrenix.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;

import lib.forum.core.activity.infoflow.commonview.topview.ModuleTopConfig;
import lib.forum.core.util.ClickRecorder;
import app.account.ResourceUtils;
import app.account.UserInfoStore;

public class InfoFlowTxtEntranceViewHolder extends BaseViewHolder {
    public InfoFlowTxtEntranceViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Requires item.getItems() to hold at least three entries, because indices 0 to 2 are read
     * directly and a shorter list throws IndexOutOfBoundsException; any entries after the third
     * are ignored. Views are looked up on every bind since the holder keeps no references to them.
     */
    public void bind(Context context, InfoFlowTxtEntranceEntity item, InfoFlowTxtEntranceAdapter adapter) {
        RelativeLayout rl_site_first = (RelativeLayout) getView(R.id.rl_site_first);
        TextView tv_first_site_title = (TextView) getView(R.id.tv_first_site_title);
        TextView tv_first_site_content = (TextView) getView(R.id.tv_first_site_content);
        ImageView imv_hot_first = (ImageView) getView(R.id.imv_hot_first);
        ImageView imv_new_first = (ImageView) getView(R.id.imv_new_first);

        RelativeLayout rl_site_second = (RelativeLayout) getView(R.id.rl_site_second);
        TextView tv_second_site_title = (TextView) getView(R.id.tv_second_site_title);
        TextView tv_second_site_content = (TextView) getView(R.id.tv_second_site_content);
        ImageView imv_hot_second = (ImageView) getView(R.id.imv_hot_second);
        ImageView imv_new_second = (ImageView) getView(R.id.imv_new_second);

        RelativeLayout rl_site_third = (RelativeLayout) getView(R.id.rl_site_third);
        TextView tv_third_site_title = (TextView) getView(R.id.tv_third_site_title);
        TextView tv_third_site_content = (TextView) getView(R.id.tv_third_site_content);
        ImageView imv_hot_third = (ImageView) getView(R.id.imv_hot_third);
        ImageView imv_new_third = (ImageView) getView(R.id.imv_new_third);

        // The view at R.id.top is cast to ClassicModuleTopView, so the layout must supply that
        // type there or the cast throws; afterwards it is used only through the base type's
        // setConfig.
        BaseModuleTopView topView = (ClassicModuleTopView) getView(R.id.top);
        // Header settings are copied from the module entity into a builder and applied in one
        // setConfig call.
        ModuleTopConfig.Builder moduleTopItem = new ModuleTopConfig.Builder();
        moduleTopItem.title(item.title);
        moduleTopItem.showTitle(item.show_title);
        moduleTopItem.descStatus(item.desc_status);
        moduleTopItem.descContent(item.desc_content);
        moduleTopItem.descDirect(item.desc_direct);
        topView.setConfig(moduleTopItem.build());

        // Badge placement is decided first, from each entry's raw title length; index i selects
        // the first, second or third pair of badge views.
        for (int i = 0; i < 3; i++) {
            int textLength = item.getItems().get(i).getTitle().length();
            ImageView imv_new = null;
            ImageView imv_hot = null;
            switch (i) {
                case 0:
                    imv_new = imv_new_first;
                    imv_hot = imv_hot_first;
                    break;
                case 1:
                    imv_new = imv_new_second;
                    imv_hot = imv_hot_second;
                    break;
                case 2:
                    imv_new = imv_new_third;
                    imv_hot = imv_hot_third;
                    break;
            }
            alignSiteTitleRules(i, textLength, imv_new, imv_hot);
        }


        // Every row is handled the same way, and each bind attaches a fresh listener that holds
        // that row's entry, so a rebound holder does not keep the previous item's listener.
        tv_first_site_title.setText(item.getItems().get(0).getTitle());
        tv_first_site_content.setText(item.getItems().get(0).getDesc());
        setBadgeVisibility(item.getItems().get(0).getId(), imv_new_first, imv_hot_first, item.getItems().get(0).getSubscript());
        rl_site_first.setOnClickListener(new ItemClickListener(context, item.getItems().get(0), adapter));

        tv_second_site_title.setText(item.getItems().get(1).getTitle());
        tv_second_site_content.setText(item.getItems().get(1).getDesc());
        setBadgeVisibility(item.getItems().get(1).getId(), imv_new_second, imv_hot_second, item.getItems().get(1).getSubscript());
        rl_site_second.setOnClickListener(new ItemClickListener(context, item.getItems().get(1),adapter));


        tv_third_site_title.setText(item.getItems().get(2).getTitle());
        tv_third_site_content.setText(item.getItems().get(2).getDesc());
        setBadgeVisibility(item.getItems().get(2).getId(), imv_new_third, imv_hot_third, item.getItems().get(2).getSubscript());
        rl_site_third.setOnClickListener(new ItemClickListener(context, item.getItems().get(2),adapter));

    }


    /**
     * This is an inner, non-static class, so getLayoutPosition in onClick reads the enclosing
     * holder's current position. It keeps the entry object itself, so the subscript change below
     * modifies the entry that bind was given.
     */
    public class ItemClickListener implements View.OnClickListener {
        public InfoFlowTxtEntranceEntity.Item item;
        public InfoFlowTxtEntranceAdapter adapter;
        public Context context;

        public ItemClickListener(Context context, InfoFlowTxtEntranceEntity.Item item, InfoFlowTxtEntranceAdapter adapter) {
            this.adapter = adapter;
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The badge is cleared only when openUrl returns 0; any other result keeps the
            // badge and subscript as they are.
            if (ResourceUtils.openUrl(context, item.getDirect(), item.getNeed_login()) == 0) {
                // Only subscript 1 is cleared by a click; 2 or 4 stays as it is. Once the
                // subscript is set to 0, the rebind triggered by notifyDataSetChanged hides both
                // badges for this entry, whatever the stored read mark says.
                if (item.getSubscript() == 1) {
                    ResourceUtils.markSubscriptRead(item.getId());
                    item.setSubscript(0);
                    adapter.notifyDataSetChanged();
                }
            }
            // The click is recorded and reported whatever openUrl returned, including when
            // navigation did not happen.
            ClickRecorder.getInstance().record(item.getId());
            // the layout position: after notifyDataSetChanged the adapter position is unknown (-1)
            UserInfoStore.report(205, 0, getLayoutPosition(), item.getId());
        }
    }

    /**
     * With a title of 5 or more characters, both badges are detached from the title and pinned to
     * the parent's right edge; an anchor id of 0 removes a RelativeLayout rule. Shorter titles put
     * both badges just right of their own title, and the parent-right rule is removed. Example: a
     * 3-character title at index 1 anchors to tv_second_site_title, while a 6-character title sits
     * at the right edge. Each branch clears the other branch's rules, because the same
     * LayoutParams carry over when the holder is rebound.
     */
    public final void alignSiteTitleRules(int index, int textLength, ImageView imv_new, ImageView imv_hot) {
        // Nothing is moved if either badge view is missing.
        if (imv_new == null || imv_hot == null) {
            return;
        }
        // An index outside 0 to 2 leaves the anchor at 0, so the short-title branch clears the
        // anchor instead of setting it.
        int moduleTitleId = 0;
        switch (index) {
            case 0:
                moduleTitleId = R.id.tv_first_site_title;
                break;
            case 1:
                moduleTitleId = R.id.tv_second_site_title;
                break;
            case 2:
                moduleTitleId = R.id.tv_third_site_title;
                break;
        }
        // The casts assume each badge sits directly in a RelativeLayout; any other parent's params
        // would throw ClassCastException.
        RelativeLayout.LayoutParams imvNewRelativeParams = (RelativeLayout.LayoutParams) imv_new.getLayoutParams();
        RelativeLayout.LayoutParams imv_hotRelativeParams = (RelativeLayout.LayoutParams) imv_hot.getLayoutParams();
        if (textLength >= 5) {
            imvNewRelativeParams.addRule(RelativeLayout.RIGHT_OF, 0);
            // END_OF exists only from API 17 (JELLY_BEAN_MR1), so on older versions only RIGHT_OF
            // is changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                imvNewRelativeParams.addRule(RelativeLayout.END_OF, 0);
            }
            imvNewRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imv_hotRelativeParams.addRule(RelativeLayout.RIGHT_OF, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                imv_hotRelativeParams.addRule(RelativeLayout.END_OF, 0);
            }
            imv_hotRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            imvNewRelativeParams.addRule(RelativeLayout.RIGHT_OF, moduleTitleId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                imvNewRelativeParams.addRule(RelativeLayout.END_OF, moduleTitleId);
            }
            imvNewRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            imv_hotRelativeParams.addRule(RelativeLayout.RIGHT_OF, moduleTitleId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                imv_hotRelativeParams.addRule(RelativeLayout.END_OF, moduleTitleId);
            }
            imv_hotRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
    }

    /**
     * A stored read mark overrides the given value by forcing subscript to 0. Values 1 and 4 show
     * the new badge, 2 shows the hot badge, and 0 or any other value hides both, so at most one
     * badge is visible. Example: subscript 2 for an id that is not marked read shows only imv_hot.
     */
    public final void setBadgeVisibility(int id, ImageView imv_new, ImageView imv_hot, int subscript) {
        if (ResourceUtils.isSubscriptRead(id)) {
            subscript = 0;
        }
        switch (subscript) {
            case 0:
                imv_new.setVisibility(View.GONE);
                imv_hot.setVisibility(View.GONE);
                break;
            case 1:
            case 4:
                imv_new.setVisibility(View.VISIBLE);
                imv_hot.setVisibility(View.GONE);
                break;
            case 2:
                imv_new.setVisibility(View.GONE);
                imv_hot.setVisibility(View.VISIBLE);
                break;
            default:
                imv_new.setVisibility(View.GONE);
                imv_hot.setVisibility(View.GONE);
                break;
        }
    }
}
