/*
 * Bmob record holding an on/off switch and an ad count.
 */
package com.velvalix.musicPlayer.pro.model;

import cn.bmob.v3.BmobObject;

public class OpenAndClose extends BmobObject {
    /**
     * Boxed, so isOpen() returns null when the record has no value and callers must unbox with
     * care.
     */
    private Boolean isOpen;
    private Integer Ad_num;

    public Boolean isOpen() {
        return isOpen;
    }

    public void setOpen(Boolean open) {
        isOpen = open;
    }

    public Integer getAd_num() {
        return Ad_num;
    }

    public void setAd_num(Integer ad_num) {
        Ad_num = ad_num;
    }
}
