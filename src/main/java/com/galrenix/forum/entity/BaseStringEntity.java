package com.galrenix.forum.entity;

import com.galrenix.forum.base.retrofit.BaseEntity;

/** A reply whose data is one string. */
public class BaseStringEntity extends BaseEntity<String> {
}
