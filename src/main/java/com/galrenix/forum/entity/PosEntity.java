package com.galrenix.forum.entity;

/** Posted on the bus when a page asks for the user's position. */
public class PosEntity {
}
