/*
 * Shows the chapters of one book as a grid of numbered circular buttons, five per row, sized from
 * the screen width. onCreate reads the translation, book id and initial selection from its
 * arguments and asks BookProvider for the chapter count. onCreateView wraps a vertical container
 * in a ScrollView and fills it through addButtonToView. A tap records the chapter, tells the
 * parent container to move on to choosing a verse, then rebuilds the grid. reFreshFragment lets
 * the parent switch to another book after the view exists.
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
import drarano.project.bible.dataprovider.BookProvider;

import org.json.JSONException;

public class ChapterFragment extends Fragment {
    private ChoseBibleContainerFragment parentFragment;
    String shortName;
    String bookId;
    /**
     * Number of the highlighted chapter, counted from 1; it is compared with each button's number.
     */
    private int selectedChapterNumber = 1;
    BookProvider bookProvider;
    int chapterCount;
    LinearLayout layoutContainer;
    ScrollView scrollView;
    /**
     * Number of buttons per grid row.
     */
    int limitButtonNumber = 5;
    int buttonSize;

    public ChapterFragment() {
        // Required empty public constructor
    }

    public static ChapterFragment newInstance(String shortName, String bookId, int selectedChapterNumber) {
        Bundle args = new Bundle();
        args.putString("KEY_TRANSLATION_SHORT_NAME", shortName);
        args.putString("KEY_BOOK_ID", bookId);
        args.putInt("KEY_SELECTED_CHAPTER_NUMBER", selectedChapterNumber);
        ChapterFragment fragment = new ChapterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the chapter count of the given book in the current translation. If the lookup throws,
     * chapterCount keeps its previous value, which is 0 on first load and so gives an empty grid.
     */
    void getDataForArrayList(String bookId) throws JSONException {
        chapterCount = bookProvider.getBookInListByBookId(bookId, shortName).getChapterCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LOG_APP", "onCreate ChapterFragment");
        parentFragment = (ChoseBibleContainerFragment) getParentFragment();
        shortName = getArguments().getString("KEY_TRANSLATION_SHORT_NAME");
        bookId = getArguments().getString("KEY_BOOK_ID");
        selectedChapterNumber = getArguments().getInt("KEY_SELECTED_CHAPTER_NUMBER");
        bookProvider = new BookProvider(getActivity());

        try {
            getDataForArrayList(bookId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Fits five square buttons, each with a quarter-button left margin, plus a quarter-button
        // gap on the right: 5s + 6s/4 = 26s/4 = width, so s = 4·width/26. A 1080 px screen gives
        // 166 px buttons and 41 px margins.
        buttonSize = width * 4 / (limitButtonNumber * 4 + limitButtonNumber + 1);

        scrollView = new ScrollView(getActivity());
        layoutContainer = new LinearLayout(getActivity());
        layoutContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutContainer.setLayoutParams(params);
        // Top and bottom padding equal the quarter-button margin, so the vertical edges match the
        // horizontal gaps.
        layoutContainer.setPadding(0, buttonSize / 4, 0, buttonSize / 4);
        addButtonToView();
        scrollView.addView(layoutContainer);
        Log.d("LOG_APP", "onCreateView Chapter");
        return scrollView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    void addButtonToView() {
        // margin is buttonSize/4, the same gap the width formula assumes.
        int buttonNumber = chapterCount,
                rowNumber,
                countDrawButton = 0,
                margin = buttonSize / 4;
        // Ceiling division: 23 chapters give four full rows and a fifth row of 3, 25 give exactly
        // 5 rows, and 0 give no rows.
        if (buttonNumber % limitButtonNumber != 0) {
            rowNumber = buttonNumber / limitButtonNumber + 1;
        } else {
            rowNumber = buttonNumber / limitButtonNumber;
        }
        for (int i = 0; i < rowNumber; i++) {
            LinearLayout layoutRow = new LinearLayout(getActivity());
            layoutRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rowLayoutParams.setMargins(0, 4, 0, 4);
            layoutRow.setLayoutParams(rowLayoutParams);
            layoutContainer.addView(layoutRow);

            for (int j = 1; j <= limitButtonNumber; j++) {
                // countDrawButton carries the 1-based chapter number across rows, so the last row
                // stops as soon as every chapter has a button.
                if (countDrawButton == buttonNumber) break;
                countDrawButton += 1;
                Button button = new Button(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
                params.leftMargin = margin;
                button.setLayoutParams(params);
                button.setText(String.valueOf(countDrawButton));
                button.setTextSize(18);
                // The tag carries the chapter number into the click listener.
                button.setTag(countDrawButton);

                if (countDrawButton == selectedChapterNumber) {
                    // setBackground needs API 16, which is why this method has TargetApi and
                    // onCreateView has NewApi.
                    button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_button_selected, null));
                    button.setTextColor(Color.WHITE);
                } else {
                    button.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.circle_button, null));
                    button.setTextColor(Color.parseColor("#afafaf"));
                }

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int chapterOrder = (int) v.getTag();
                        // The selection is stored before navigation so the rebuild below
                        // highlights the tapped chapter. If goToChoseVerse throws, the rebuild is
                        // skipped, but the stored number has already changed.
                        selectedChapterNumber = (int) v.getTag();
                        try {
                            parentFragment.goToChoseVerse(chapterOrder);
                            reloadChapterButton();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                layoutRow.addView(button);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("LOG_APP", "onResume Chapter");
    }

    public void reFreshFragment(String bookId) throws JSONException {
        Log.d("LOG_APP", "Refresh Chapter");
        // A new book starts with chapter 1 highlighted. The view must already exist, because
        // reloadChapterButton uses layoutContainer. A JSONException from the lookup propagates
        // before the grid is rebuilt.
        selectedChapterNumber = 1;
        getDataForArrayList(bookId);
        reloadChapterButton();
    }

    private void reloadChapterButton() {
        // The whole grid is discarded and redrawn because each button's highlight colours are
        // fixed when it is created.
        layoutContainer.removeAllViews();
        addButtonToView();
    }
}
