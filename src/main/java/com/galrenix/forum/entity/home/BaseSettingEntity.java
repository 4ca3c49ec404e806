package com.galrenix.forum.entity.home;

import com.galrenix.forum.base.retrofit.BaseEntity;

/** The reply to home/base-setting: the site's settings. */
public class BaseSettingEntity extends BaseEntity<BaseSettingDataEntity> {
}
