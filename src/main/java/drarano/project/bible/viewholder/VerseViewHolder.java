/*
 * Holds a verse's TextView and toggles its underline by changing only the underline bit, so other
 * paint flags stay as they were.
 */
package drarano.project.bible.viewholder;

import android.graphics.Paint;
import android.widget.TextView;

public class VerseViewHolder {
    public TextView tvVerseContent;

    /**
     * tvVerseContent must be assigned before calling; otherwise this throws NullPointerException.
     */
    public void setTextUnderLine(boolean isSelected) {
        if (isSelected) {
            tvVerseContent.setPaintFlags(tvVerseContent.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tvVerseContent.setPaintFlags(tvVerseContent.getPaintFlags()
                    & (~Paint.UNDERLINE_TEXT_FLAG));
        }
    }

}
