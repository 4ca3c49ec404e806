/*
 * An immutable description of one bottom-bar tab, handed to the tab widget through
 * CustomTabEntity. It holds a title, icons for the selected and unselected states, a publish cover
 * drawable and two flags. Every field is final and set once in a constructor, and each getter
 * returns its field unchanged.
 */
package com.galrenix.forum.entity;

import android.graphics.drawable.Drawable;

import widget.tab.CustomTabEntity;

/** A tab of the main screen's bottom bar. */
public class TabEntity implements CustomTabEntity {
    private final String title;
    private final Drawable selectedIcon;
    private final Drawable unSelectedIcon;
    private final Drawable publishCover;
    private final boolean isPublish;
    private final boolean isDefine;

    /**
     * The shorter form for ordinary tabs delegates to the full constructor with isDefine set to
     * false.
     */
    public TabEntity(String title, Drawable selectedIcon, Drawable unSelectedIcon, Drawable publishCover, boolean isPublish) {
        this(title, selectedIcon, unSelectedIcon, publishCover, isPublish, false);
    }

    /**
     * Nothing is copied or checked here, so null drawables or a null title are stored as given.
     */
    public TabEntity(String title, Drawable selectedIcon, Drawable unSelectedIcon, Drawable publishCover, boolean isPublish, boolean isDefine) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
        this.publishCover = publishCover;
        this.isPublish = isPublish;
        this.isDefine = isDefine;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public Drawable getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public Drawable getTabUnselectedIcon() {
        return unSelectedIcon;
    }

    @Override
    public Drawable getTabPublishCover() {
        return publishCover;
    }

    @Override
    public boolean isPublish() {
        return isPublish;
    }

    @Override
    public boolean isDefine() {
        return isDefine;
    }
}
