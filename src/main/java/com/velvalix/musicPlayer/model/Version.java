/*
 * Bmob record describing an app update: name and description text, two package-name strings, a
 * numeric version_code, a force flag, and the APK as a BmobFile. It has plain accessors only, with
 * no comparison logic. version_code reads 0 and is_force reads false until set, while the String
 * fields and apk stay null.
 */
package com.velvalix.musicPlayer.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 *
 * desc   : 版本更新信息
 */
public class Version extends BmobObject {
    private String version_name;
    private String version_desc;
    private String pageName;
    private String pageNameNew;
    /**
     * Primitive int, so a record without a code cannot be told apart from code 0 when comparing
     * versions.
     */
    private int version_code;
    private boolean is_force = false;
    private BmobFile apk;


    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageNameNew() {
        return pageNameNew;
    }

    public void setPageNameNew(String pageNameNew) {
        this.pageNameNew = pageNameNew;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public boolean is_force() {
        return is_force;
    }

    public void setIs_force(boolean is_force) {
        this.is_force = is_force;
    }

    public BmobFile getApk() {
        return apk;
    }

    public void setApk(BmobFile apk) {
        this.apk = apk;
    }
}
