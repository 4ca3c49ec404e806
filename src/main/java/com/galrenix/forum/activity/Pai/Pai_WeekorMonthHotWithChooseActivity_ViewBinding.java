/*
 * Looks up six views by id in a source view and stores them in fields of the activity, then clears
 * them again on unbind. The constructor fills the fields, and unbind sets the fields and the held
 * target back to null, so a second unbind throws.
 */
package com.galrenix.forum.activity.Pai;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galrenix.forum.R;

public class Pai_WeekorMonthHotWithChooseActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null means the bindings are already cleared.
     */
    public Pai_WeekorMonthHotWithChooseActivity target;

    @UiThread
    public Pai_WeekorMonthHotWithChooseActivity_ViewBinding(Pai_WeekorMonthHotWithChooseActivity target, View source) {
        // Kept so unbind can later reach the same fields.
        this.target = target;

        // Each lookup is done by Utils.findRequiredViewAsType with the view id, a field label and the expected class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rl_finish = Utils.findRequiredViewAsType( source,R.id.rl_finish,"field 'rl_finish'",RelativeLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source,R.id.tv_name,"field 'tv_name'",TextView.class);
        target.rl_pai = Utils.findRequiredViewAsType(source,R.id.rl_pai,"field 'rl_pai'",RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Pai_WeekorMonthHotWithChooseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later unbind call fails the check above.
        this.target = null;

        // Dropping the view references keeps the activity from holding views after unbinding.
        target.toolbar = null;
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        target.rl_finish = null;
        target.tv_name = null;
        target.rl_pai = null;
    }
}
