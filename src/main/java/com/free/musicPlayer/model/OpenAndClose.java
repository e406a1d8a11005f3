/*
 * Bmob record holding an on/off switch and a numeric Ad_num value, both boxed so either can be
 * null when unset.
 */
package com.free.musicPlayer.model;

import cn.bmob.v3.BmobObject;

public class OpenAndClose extends BmobObject {

    private Boolean isOpen;
    private Integer Ad_num;

    /**
     * Returns a Boolean, so unboxing it into a boolean throws NullPointerException when the value
     * is unset.
     */
    public Boolean isOpen() {
        return isOpen;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }

    public Integer getAd_num() {
        return Ad_num;
    }

    public void setAd_num(Integer Ad_num) {
        this.Ad_num = Ad_num;
    }
}
