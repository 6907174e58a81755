package drarano.project.bible;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import drarano.project.bible.app.navigate.NavigateMeterialActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app under Robolectric as the launcher would, prints what
 * the reading screen shows and saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws IOException {
        NavigateMeterialActivity activity = BibleApp.start().get();
        save(BibleApp.lastMainActivity, "target/screen-main.png");
        save(activity, "target/screen-reading.png");

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        System.out.println("Toolbar: " + toolbar.getTitle() + " | "
                + BibleApp.toolbarItem(activity, R.id.menuTranslation).getTitle() + " | "
                + BibleApp.address(activity));
        ListView verses = BibleApp.verses(activity);
        for (int i = 0; i < Math.min(5, verses.getAdapter().getCount()); i++) {
            System.out.println(BibleApp.verseRow(activity, i).getText());
        }
    }

    private static void save(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
