/*
 * Shows the verses of the current chapter as a grid of numbered circular buttons, five per row,
 * sized from the screen width. onCreate takes the translation short name from its arguments. It
 * takes the book, chapter and marked verse from the parent ChoseBibleContainerFragment and counts
 * the chapter's verses through ChapterProvider. onCreateView wraps a vertical container in a
 * ScrollView and fills it in addButtonToView. Tapping a verse passes its number to the parent, and
 * reFreshFragment redraws the grid when the parent changes book or chapter.
 */
package drarano.project.bible.app.chooseVerse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.ChapterProvider;

import org.json.JSONException;

public class VerseFragment extends Fragment {
    private ChapterProvider chapterProvider;
    private ChoseBibleContainerFragment parentFragment;
    String shortName;
    private int verseCount;
    LinearLayout layoutContainer;
    ScrollView scrollView;
    int limitButtonNumber = 5;
    int buttonSize;
    /**
     * Verse highlighted in the grid, counted from 1 and compared with each button's number.
     */
    private int verseMark = 1;

    public VerseFragment() {
    }

    public static VerseFragment newInstance(String shortName, int verseCount, int verseNumberSelected) {
        Bundle args = new Bundle();
        args.putString("KEY_TRANSLATION_SHORT_NAME", shortName);
        args.putInt("KEY_VERSE_COUNT", verseCount);
        args.putInt("KEY_SELECTED_CHAPTER_NUMBER", verseNumberSelected);
        VerseFragment fragment = new VerseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void getVerseCount(String bookId, int chapterOrder) throws JSONException {
        // The count is the size of the chapter's verse list, found by translation, book id and
        // chapter order. If the lookup throws, verseCount stays 0 on first load and the grid is
        // empty.
        verseCount = chapterProvider.getChapterByOrder(shortName, bookId, chapterOrder).getVerses().size();
        Log.d("LOG_APP", "verse number: " + verseCount);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chapterProvider = new ChapterProvider(getActivity());
        parentFragment = (ChoseBibleContainerFragment) getParentFragment();
        shortName = getArguments().getString("KEY_TRANSLATION_SHORT_NAME");
        try {
            // The parent must already hold the chosen book and chapter when this fragment is
            // created.
            getVerseCount(parentFragment.getBookId(), parentFragment.getChapterOrder());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The mark is read whether or not the verse lookup succeeded.
        verseMark = parentFragment.getVerseMark();
        Log.d("LOG_APP", "onCreate verse");
    }

    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Uses the same sizing as the chapter grid: five buttons plus six quarter-button gaps fill
        // the width, so a 720 px screen gives 720·4/26 = 110 px buttons with 27 px gaps.
        buttonSize = width * 4 / (limitButtonNumber * 4 + limitButtonNumber + 1);

        scrollView = new ScrollView(getActivity());
        layoutContainer = new LinearLayout(getActivity());
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutContainer.setLayoutParams(params);
        layoutContainer.setPadding(0, buttonSize / 4, 0, buttonSize / 4);
        addButtonToView();
        scrollView.addView(layoutContainer);
        Log.d("LOG_APP", "onCreateView verse");
        return scrollView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void addButtonToView() {
        int buttonNumber = verseCount, rowNumber, countDrawButton = 0;
        // Rounds up: 31 verses give 7 rows, and the last row holds one button.
        if ((buttonNumber % limitButtonNumber) != 0) {
            rowNumber = buttonNumber / limitButtonNumber + 1;
        } else {
            rowNumber = buttonNumber / limitButtonNumber;
        }
        for (int i = 0; i < rowNumber; i++) {

            LinearLayout layoutRow = new LinearLayout(getActivity());
            layoutRow.setOrientation(LinearLayout.HORIZONTAL);
            ViewGroup.LayoutParams rowLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutRow.setLayoutParams(rowLayoutParams);

            for (int j = 0; j < limitButtonNumber; j++) {
                // countDrawButton carries the verse number across rows and ends the last row early
                // once every verse is drawn.
                if (countDrawButton == buttonNumber) break;
                countDrawButton += 1;
                Button button = new Button(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
                params.leftMargin = buttonSize / 4;
                button.setLayoutParams(params);
                // The tag carries the verse number into the click listener.
                button.setTag(countDrawButton);
                button.setText(String.valueOf(countDrawButton));
                button.setTextSize(18);

                if (countDrawButton == verseMark) {
                    button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_button_selected, null));
                    button.setTextColor(Color.WHITE);
                } else {
                    button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_button, null));
                    button.setTextColor(Color.parseColor("#afafaf"));
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int verseNumber = (int) v.getTag();
                        try {
                            // Only the parent is notified. The grid is not rebuilt and verseMark
                            // is unchanged, so the highlighted button stays as it was.
                            parentFragment.setVerseNumber(verseNumber);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                layoutRow.addView(button);
            }
            // Each row is attached after its buttons are added, with plain ViewGroup params and no
            // row margins, unlike the chapter grid.
            layoutContainer.addView(layoutRow);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LOG_APP", "onResume verse");
    }

    public void reFreshFragment(String bookId, int chapterOrder) throws JSONException {
        // A new chapter starts with verse 1 marked. The view must exist, because layoutContainer
        // is cleared. If the count lookup throws, the exception propagates and the old grid stays.
        verseMark = 1;
        getVerseCount(bookId, chapterOrder);
        layoutContainer.removeAllViews();
        addButtonToView();
    }

}
