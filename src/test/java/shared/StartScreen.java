package shared;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.velvalix.musicPlayer.pro.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command of the README (not one of the tests): starts the edition's launcher with the
 * stub server, lets the first pages load, prints what the screen shows and saves a picture of it
 * as target/<edition>-start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen extends AppCase {

    @Test
    public void start() throws Exception {
        FragmentActivity activity = launch();
        Fragment online = find(activity.getSupportFragmentManager(), "OnlineMusicFragment");
        final ListView today = (ListView) find(activity.getSupportFragmentManager(), "TodayRecommendFragment")
                .getView().findViewById(R.id.lv_music);
        waitFor(() -> titles(today).size() > 0);
        // A moment more for the covers to arrive.
        Thread.sleep(1000);
        waitFor(() -> true);
        System.out.println("title: " + activity.getTitle());
        System.out.println("tabs: " + tabs((TabLayout) activity.findViewById(R.id.tab)));
        System.out.println("online tabs: " + tabs((TabLayout) online.getView().findViewById(R.id.tab)));
        System.out.println("rows: " + titles(today).subList(0, 5));
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target", System.getProperty("edition") + "-start.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
