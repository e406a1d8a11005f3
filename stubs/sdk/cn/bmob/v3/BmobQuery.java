// Stand-in for the Bmob SDK (not served): a query on a Bmob table, sent to the table service's
// REST address (the stub server when tests point the proxy at it), which filters, orders and
// pages the rows. The table is the simple name of the FindListener's row class.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BmobQuery<T> {
    static final String BASE_URL = "http://api.bmob.cn/1/classes/";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final JsonObject where = new JsonObject();
    private String order;
    private int limit = 10;
    private int skip;

    public void addWhereEqualTo(String key, Object value) {
        where.add(key, new Gson().toJsonTree(value));
    }

    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void findObjects(final FindListener<T> listener) {
        final Type rowType = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        HttpUrl.Builder url = HttpUrl.parse(BASE_URL + ((Class<?>) rowType).getSimpleName()).newBuilder()
                .addQueryParameter("where", where.toString())
                .addQueryParameter("limit", String.valueOf(limit))
                .addQueryParameter("skip", String.valueOf(skip));
        if (order != null) {
            url.addQueryParameter("order", order);
        }
        send(new Request.Builder().url(url.build()).build(), new Reply() {
            @Override
            public void done(String json, BmobException e) {
                if (e != null) {
                    listener.done(null, e);
                    return;
                }
                List<T> rows = new ArrayList<>();
                Gson gson = new Gson();
                for (JsonElement row : new JsonParser().parse(json).getAsJsonObject().getAsJsonArray("results")) {
                    rows.add(gson.<T>fromJson(row, rowType));
                }
                listener.done(rows, null);
            }
        });
    }

    interface Reply {
        void done(String json, BmobException e);
    }

    static void send(Request request, final Reply reply) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(reply, null, new BmobException(e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                deliver(reply, body, response.isSuccessful() ? null : new BmobException(body));
            }
        });
    }

    private static void deliver(final Reply reply, final String json, final BmobException e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                reply.done(json, e);
            }
        });
    }
}
