package com.galrenix.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galrenix.forum.wedgit.LoadingView;
import com.r0adkll.slidr.Slidr;

import java.util.ArrayList;
import java.util.List;

import app.debug.base.DebugAction;
import debugkit.DevTool;

/** The base of the app's screens: sets the status bar, then the content, with a loading view over it. */
public abstract class BaseActivity extends AppCompatActivity {
    public Context context;
    public LoadingView loadingView;
    /** Whether this is the main (tab) screen. */
    public boolean isMainPage;
    /**
     * Read only by setContentView, so setIsShowLoadingView must come before it; when false,
     * loadingView stays null.
     */
    private boolean showLoadingView = true;
    /** The actions this screen offers in the debug menu. */
    public final List<DebugAction> debugActions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initStatusBar and init so both can use it; it stays null until onCreate runs.
        context = this;
        initStatusBar();
        init(savedInstanceState);
    }

    /** Sets up the screen's content. */
    public abstract void init(Bundle savedInstanceState);

    /** Styles the status bar before the content is set. */
    public void initStatusBar() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout goes into a FrameLayout so the loading view, added after it, draws over the
        // whole content.
        FrameLayout root = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, root, true);
        if (showLoadingView) {
            loadingView = new LoadingView(this);
            root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        super.setContentView(root);
    }

    /** Lets a swipe from the left edge close the screen. */
    public void setSlidrCanBack() {
        Slidr.attach(this);
    }

    public void addDebugFunction(DebugAction action) {
        debugActions.add(action);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DevTool.addEntries(menu, debugActions);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A debug action that handles the item ends it here; otherwise the default handling runs.
        return DevTool.run(item, debugActions) || super.onOptionsItemSelected(item);
    }

    public void setStatusBarIconDark(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar flag changes; the other system UI flags keep their values.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Whether setContentView puts a loading view over the content (it does unless told not to). */
    public void setIsShowLoadingView(boolean show) {
        showLoadingView = show;
    }

    /** Builds the screen again, e.g. after its look has changed. */
    public void refresh() {
        // recreate builds a new instance, so fields such as debugActions and loadingView start
        // over.
        recreate();
    }
}
