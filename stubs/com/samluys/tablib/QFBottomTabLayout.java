/*
 * Stand-in for the QFBottomTabLayout library (a bottom tab bar), which no registry serves: a small working bar.
 * Each tab shows its icon and title and a badge; tabs that are neither publish buttons nor links each show a page
 * (a fragment in the given container), in the order given. a = setTabData, b = hideMsg / showMsg.
 */
package com.samluys.tablib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import widget.tab.CustomTabEntity;
import widget.tab.OnTabSelectListener;

public class QFBottomTabLayout extends LinearLayout {
    private final List<CustomTabEntity> tabs = new ArrayList<>();
    /** Tab position -> the page it shows. */
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabSelectListener listener;
    private int currentTab = -1;
    private boolean textVisible = true;
    private boolean iconVisible = true;
    private float textSize = 11;
    private int textSelectColor = Color.BLACK;
    private int textUnselectColor = Color.GRAY;

    public QFBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void a(ArrayList<CustomTabEntity> tabEntities, FragmentActivity activity, int containerId, ArrayList<? extends Fragment> fragments) {
        removeAllViews();
        tabs.clear();
        pages.clear();
        fragmentManager = activity.getSupportFragmentManager();
        this.containerId = containerId;
        int page = 0;
        for (int i = 0; i < tabEntities.size(); i++) {
            CustomTabEntity tab = tabEntities.get(i);
            tabs.add(tab);
            if (!tab.isPublish() && !tab.isDefine() && page < fragments.size()) {
                pages.put(i, fragments.get(page++));
            }
            addView(tabView(i, tab), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        currentTab = -1;
        setCurrentTab(pages.size() > 0 ? pages.keyAt(0) : 0);
    }

    private View tabView(final int position, CustomTabEntity tab) {
        FrameLayout frame = new FrameLayout(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setTag("icon");
        int size = dp(tab.isPublish() ? 40 : 24);
        column.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView title = new TextView(getContext());
        title.setTag("title");
        title.setText(tab.getTabTitle());
        title.setGravity(Gravity.CENTER);
        column.addView(title);
        frame.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(getContext());
        badge.setTag("msg");
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        GradientDrawable round = new GradientDrawable();
        round.setColor(Color.RED);
        round.setCornerRadius(dp(8));
        badge.setBackground(round);
        badge.setVisibility(GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        badgeParams.leftMargin = dp(20);
        badgeParams.topMargin = dp(2);
        frame.addView(badge, badgeParams);
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        return frame;
    }

    private void onTabClick(int position) {
        CustomTabEntity tab = tabs.get(position);
        if (listener == null) {
            setCurrentTab(position);
        } else if (tab.isPublish()) {
            listener.onPublishClick(position);
        } else if (tab.isDefine()) {
            listener.onDefineClick(position);
        } else if (position == currentTab) {
            listener.onTabReselect(position);
            if (tab.getTabPublishCover() != null) {
                listener.onPublishClick(position);
            }
        } else if (!listener.interceptTabSelect(position)) {
            int previous = currentTab;
            setCurrentTab(position);
            listener.onTabSelect(position);
            listener.onTabUnselect(previous);
        }
    }

    /** Shows the tab's page; publish buttons and links have none and are not selected. */
    public void setCurrentTab(int position) {
        Fragment page = pages.get(position);
        if (page == null || fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            Fragment other = pages.valueAt(i);
            if (other != page && other.isAdded()) {
                transaction.hide(other);
            }
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(containerId, page);
        }
        transaction.commitNowAllowingStateLoss();
        currentTab = position;
        updateTabs();
    }

    public Fragment getCurrentFragment() {
        return pages.get(currentTab);
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            CustomTabEntity tab = tabs.get(i);
            boolean selected = i == currentTab;
            ImageView icon = getChildAt(i).findViewWithTag("icon");
            TextView title = getChildAt(i).findViewWithTag("title");
            if (selected && tab.getTabPublishCover() != null) {
                icon.setImageDrawable(tab.getTabPublishCover());
            } else {
                icon.setImageDrawable(selected ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon());
            }
            icon.setVisibility(iconVisible || tab.isPublish() ? VISIBLE : GONE);
            title.setVisibility(textVisible && !tab.isPublish() ? VISIBLE : GONE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
        }
    }

    public void setTextVisible(boolean visible) {
        textVisible = visible;
        updateTabs();
    }

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
        updateTabs();
    }

    public void setTextsize(float sp) {
        textSize = sp;
        updateTabs();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Hides the tab's badge. */
    public void b(int position) {
        if (position < getChildCount()) {
            getChildAt(position).findViewWithTag("msg").setVisibility(GONE);
        }
    }

    /** Shows a number on the tab's badge. */
    public void b(int position, int num) {
        if (position < getChildCount()) {
            TextView badge = getChildAt(position).findViewWithTag("msg");
            badge.setText(num > 99 ? "99+" : String.valueOf(num));
            badge.setVisibility(VISIBLE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
