/*
 * Cloud-stored switch with a Boolean flag and an Integer number; both are wrappers, so reads
 * return null when the record never set them.
 */
package com.velvalix.musicPlayer.model;

import cn.bmob.v3.BmobObject;

/**
 * 说明:  控制开关
 */

public class OpenAndClose extends BmobObject {
    private Boolean isOpen;//是否开启
    private Integer Ad_num;//弹出广告的随机数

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
