package com.galrenix.forum.entity;

/** A server reply that carries only its code (ret, 0 = done) and the text to show. */
public class SimpleReplyEntity extends BaseResultEntity {
}
