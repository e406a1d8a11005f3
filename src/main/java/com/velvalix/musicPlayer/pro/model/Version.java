/*
 * Bmob record describing a published app release: name, description, numeric code, package names,
 * a downloadable apk file and a force flag. The numeric code is the one field a caller can order
 * releases by, unlike the text name.
 */
package com.velvalix.musicPlayer.pro.model;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class Version extends BmobObject {
    private String version_name;       //版本名
    private String version_desc;     //版本描述
    private int version_code;     //版本号
    private BmobFile apk; //提供下载
    private String pageName;   //包名
    /**
     * No counterpart getter or setter differs from pageName except by suffix; both are plain text.
     */
    private String pageNameNew;
    /**
     * Defaults to false on each new instance. Its getter is named is_force() rather than
     * isIs_force or getIs_force.
     */
    private boolean is_force = false;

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

    /**
     * Returns the Bmob file reference, not the file's bytes.
     */
    public BmobFile getApk() {
        return apk;
    }

    public void setApk(BmobFile apk) {
        this.apk = apk;
    }
}
