// Stand-in for the Bmob Pay SDK (not served): the payment callbacks PayActivity overrides.
package c.b;

public abstract class PListener {
    public abstract void orderId(String orderId);

    public abstract void succeed();

    public abstract void fail(int code, String reason);

    public abstract void unknow();
}
