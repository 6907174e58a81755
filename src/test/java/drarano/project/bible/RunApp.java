/*
 * Runs the app once under Robolectric with native graphics, as a command, not a check: it makes no
 * assertions, prints what it sees and writes PNG files. It launches through BibleApp.launch,
 * answers an update question if one is shown, and only then opens the reading screen with
 * BibleApp.openNext.
 */
package drarano.project.bible;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import drarano.project.bible.app.main.MainActivity;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README): runs the app under Robolectric as the launcher would, prints what
 * the reading screen shows and saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void start() throws IOException {
        MainActivity main = BibleApp.launch();
        // Against the data server's stand-in a new data version asks first; -Dupdate=yes answers yes.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) BibleApp.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A ProgressDialog is also an AlertDialog, so it is skipped: only a question with buttons
        // is answered.
        if (dialog != null && !(dialog instanceof ProgressDialog)) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
            save(dialog.getWindow().getDecorView(), "target/screen-update.png");
            // Any value but "yes", or no property at all, presses the negative button.
            dialog.getButton("yes".equals(System.getProperty("update"))
                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        NavigateMeterialActivity activity = BibleApp.openNext(main).get();
        // The main screen is saved after the reading screen has started, so it shows MainActivity
        // as it was left.
        save(main.getWindow().getDecorView(), "target/screen-main.png");
        save(activity.getWindow().getDecorView(), "target/screen-reading.png");

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        System.out.println("Toolbar: " + toolbar.getTitle() + " | "
                + BibleApp.toolbarItem(activity, R.id.menuTranslation).getTitle() + " | "
                + BibleApp.address(activity));
        ListView verses = BibleApp.verses(activity);
        // At most five rows are printed; a shorter chapter prints all of its rows.
        for (int i = 0; i < Math.min(5, verses.getAdapter().getCount()); i++) {
            System.out.println(BibleApp.verseRow(activity, i).getText());
        }
    }

    private static void save(View root, String path) throws IOException {
        // The bitmap takes the view's laid-out size; createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
