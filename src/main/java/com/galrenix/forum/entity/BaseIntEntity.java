package com.galrenix.forum.entity;

import com.galrenix.forum.base.retrofit.BaseEntity;

/** A reply whose data is one number (such as a new order's number). */
public class BaseIntEntity extends BaseEntity<Integer> {
}
