// Stand-in for the Bmob SDK (not served): the error a query or an update reports.
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    public BmobException(String message) {
        super(message);
    }
}
