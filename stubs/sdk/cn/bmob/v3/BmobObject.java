// Stand-in for the Bmob SDK (not served): a row of a Bmob table. update() sends the counters
// collected by increment() to the table service (the stub server when tests point the proxy at
// it), which adds them to the stored row.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BmobObject {
    private String objectId;
    private transient Map<String, Integer> increments = new LinkedHashMap<>();

    public void increment(String key) {
        if (increments == null) {
            increments = new LinkedHashMap<>();
        }
        Integer old = increments.get(key);
        increments.put(key, old == null ? 1 : old + 1);
    }

    public void update(final UpdateListener listener) {
        JsonObject body = new JsonObject();
        if (increments != null) {
            for (Map.Entry<String, Integer> entry : increments.entrySet()) {
                JsonObject op = new JsonObject();
                op.addProperty("__op", "Increment");
                op.addProperty("amount", entry.getValue());
                body.add(entry.getKey(), op);
            }
            increments.clear();
        }
        Request request = new Request.Builder()
                .url(BmobQuery.BASE_URL + getClass().getSimpleName() + "/" + objectId)
                .put(RequestBody.create(MediaType.parse("application/json"), body.toString()))
                .build();
        BmobQuery.send(request, new BmobQuery.Reply() {
            @Override
            public void done(String json, BmobException e) {
                listener.done(e);
            }
        });
    }
}
