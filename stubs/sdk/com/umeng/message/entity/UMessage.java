// Stand-in for the Umeng push SDK (no vendor code): a pushed message; custom is its payload.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
}
