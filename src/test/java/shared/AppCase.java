package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.application.MusicApplication;
import com.velvalix.musicPlayer.pro.service.PlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import stub.MusicStubServer;

/**
 * Runs under the manifest of the edition whose surefire execution runs the test (the "edition"
 * property). The stub server answers every remote call as the HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected static MusicStubServer server;
    private ServiceController<PlayService> service;

    @BeforeClass
    public static void startStubServer() throws IOException {
        if (server == null) {
            server = MusicStubServer.startAsProxy();
        }
    }

    @Before
    public void setUpEdition() throws Exception {
        assertEquals(System.getProperty("edition"), app().getPackageName());
        // xUtils keeps the first application it is given; each test has a new one.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
        x.Ext.init(app());
        ShadowMediaPlayer.setMediaInfoProvider(AppCase::mediaInfo);
    }

    /**
     * The media player plays what its address serves: a file that exists, or an address the stub
     * server answers; it cannot open anything else.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String address = (String) field.get(source);
            boolean plays;
            if (address.startsWith("http")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                plays = connection.getResponseCode() == 200;
                connection.disconnect();
            } else {
                plays = new File(address).exists();
            }
            return plays ? new ShadowMediaPlayer.MediaInfo(180000, 0) : null;
        } catch (IOException | ReflectiveOperationException e) {
            return null;
        }
    }

    @After
    public void tearDown() throws IOException {
        if (service != null) {
            service.destroy();
        }
        Glide.tearDown();
        // xUtils keeps its open databases by name; the next test's application has its own.
        x.getDb(MusicApplication.daoConfig).close();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The edition's own class of that name, e.g. edition("fragment.MyDownloadFragment").
     */
    protected static Class<?> edition(String name) throws ClassNotFoundException {
        return Class.forName(app().getPackageName() + "." + name);
    }

    /**
     * Creates the player service, as the system does once the application has started it.
     */
    protected PlayService startPlayService() {
        service = Robolectric.buildService(PlayService.class).create();
        return service.get();
    }

    /**
     * Starts the player service and the edition's launcher, as the manifest names it.
     */
    @SuppressWarnings("unchecked")
    protected FragmentActivity launch() throws ClassNotFoundException {
        startPlayService();
        return Robolectric.buildActivity((Class<? extends FragmentActivity>) edition("activity.MusicActivity")).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, letting the stub server's answers arrive.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }


    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment of that class name, looking into the child fragments too.
     */
    protected static Fragment find(FragmentManager manager, String simpleName) {
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                if (fragment.getClass().getSimpleName().equals(simpleName) && fragment.getView() != null) {
                    return fragment;
                }
                Fragment child = find(fragment.getChildFragmentManager(), simpleName);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Turns the pages of the screen's view pagers, as a user swipes through the tabs, until the
     * fragment of that class name shows.
     */
    protected static Fragment reveal(FragmentActivity activity, String simpleName) {
        Fragment found = reveal(activity, activity.getWindow().getDecorView(), simpleName, new HashSet<ViewPager>());
        if (found == null) {
            fail(simpleName + " not found");
        }
        return found;
    }

    private static Fragment reveal(FragmentActivity activity, View root, String simpleName, Set<ViewPager> seen) {
        Fragment found = find(activity.getSupportFragmentManager(), simpleName);
        if (found != null) {
            return found;
        }
        for (ViewPager pager : pagers(root, new ArrayList<ViewPager>())) {
            if (!seen.add(pager)) {
                continue;
            }
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, false);
                idle();
                found = reveal(activity, pager, simpleName, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<ViewPager> pagers(View view, List<ViewPager> out) {
        if (view instanceof ViewPager) {
            out.add((ViewPager) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pagers(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * The titles the rows of the list show (its header and footer rows left out).
     */
    protected static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    /**
     * The titles the rows of the recycler show (its footer left out).
     */
    @SuppressWarnings("unchecked")
    protected static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            TextView title = (TextView) holder.itemView.findViewById(R.id.tv_title);
            if (title != null) {
                adapter.onBindViewHolder(holder, i);
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Calls a public method of the screen's own code, as its widget's listener does.
     */
    protected static Object call(Object target, String method, Object... args) {
        try {
            for (java.lang.reflect.Method m : target.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                    return m.invoke(target, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no method " + method);
    }

    /**
     * Runs the call with the stub server stopped, so that every remote call fails as with the
     * server down; then starts it again on the same port.
     */
    protected static void withServerDown(Runnable call) {
        server.stop();
        try {
            call.run();
        } finally {
            try {
                server = new MusicStubServer(Integer.parseInt(System.getProperty("http.proxyPort")));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Starts the activity that the intent names, as the system does for startActivity; the
     * edition's manifest must declare it.
     */
    protected static FragmentActivity start(Intent intent) throws ClassNotFoundException {
        if (app().getPackageManager().resolveActivity(intent, 0) == null) {
            fail(intent.getComponent() + " is not in the manifest");
        }
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(FragmentActivity.class), intent).setup().get();
    }

    /**
     * Hands the commands sent with startService to the player service, as the system does.
     */
    protected void deliverServiceCommands() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(PlayService.class.getName())) {
                service.withIntent(intent).startCommand(0, 0);
            }
        }
    }

    /**
     * The dialog the screen showed last.
     */
    protected static android.support.v7.app.AlertDialog dialog() {
        idle();
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Picks the item of the dialog's list, as a tap does.
     */
    protected static void choose(android.support.v7.app.AlertDialog dialog, int item) {
        ListView items = dialog.getListView();
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        idle();
    }

    /**
     * Scrolls the list to its end and lets the scroll stop, which asks for the next page.
     */
    protected static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Whether the list shows its loading footer.
     */
    protected static boolean loading(ListView list) {
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        return footer.getVisibility() == View.VISIBLE;
    }

    /**
     * The titles of the tabs.
     */
    protected static List<String> tabs(TabLayout tab) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tab.getTabCount(); i++) {
            titles.add(tab.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /**
     * The song-list screen the edition opens: the free edition shows the pro edition's.
     */
    protected static String songListScreen() {
        return (app().getPackageName().equals("com.free.musicPlayer") ? "com.velvalix.musicPlayer.pro" : app().getPackageName())
                + ".activity.MusicListBySLActivity";
    }
}
