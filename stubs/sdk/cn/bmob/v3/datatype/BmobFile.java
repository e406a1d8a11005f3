// Stand-in for the Bmob SDK (not served): a file column, read from the table's JSON.
package cn.bmob.v3.datatype;

public class BmobFile {
    private String url;

    public String getUrl() {
        return url;
    }
}
