package com.galrenix.forum.activity.Pai;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.galrenix.forum.R;
import com.galrenix.forum.base.BaseActivity;

/**
 * The week's or month's hot side posts. ButterKnife.bind finds Pai_WeekorMonthHotWithChooseActivity_ViewBinding by name;
 * the fields carry no @BindView, or ButterKnife's processor would write a second class of that name.
 */
public class Pai_WeekorMonthHotWithChooseActivity extends BaseActivity {
    /**
     * Package-private, so the _ViewBinding class in this package can assign them. They stay unset
     * until bind runs.
     */
    Toolbar toolbar;
    SwipeRefreshLayout swiperefreshlayout;
    RecyclerView recyclerView;
    RelativeLayout rl_finish;
    TextView tv_name;
    RelativeLayout rl_pai;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_weekor_month_hot_with_choose);
        // Has to come after setContentView, because the binding looks its views up in the inflated
        // layout.
        ButterKnife.bind(this);
    }
}
