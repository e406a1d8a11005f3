// Stand-in for the Bmob push SDK (not served): only the constant the push receiver reads.
package cn.bmob.push;

public class PushConstants {
    public static final String ACTION_MESSAGE = "cn.bmob.push.action.MESSAGE";
}
