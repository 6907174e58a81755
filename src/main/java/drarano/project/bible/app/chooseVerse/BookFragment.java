/*
 * Lists the books of one translation so the user can pick one, inside a parent
 * ChoseBibleContainerFragment. onCreate loads the books through BookProvider and marks the
 * parent's current book as selected. onCreateView binds the books to a ListView and scrolls to
 * that book. A tap updates the adapter's selection and hands the chosen book to the parent, which
 * moves on to choosing a chapter.
 */
package drarano.project.bible.app.chooseVerse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.bible.R;
import drarano.project.bible.adapter.BookArrayAdapter;
import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.BookProvider;

import java.util.ArrayList;

import org.json.JSONException;

public class BookFragment extends Fragment {
    ArrayList<BookObj> bookList;
    String shortName;
    ChoseBibleContainerFragment parentFragment;
    BookProvider bookProvider;
    BookArrayAdapter adapter;
    int bookOrder;

    public BookFragment() {
    }

    public static BookFragment newInstance(String shortName) {
        Bundle args = new Bundle();
        args.putString("KEY_TRANSLATION_SHORT_NAME", shortName);
        BookFragment fragment = new BookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes this fragment is nested in a ChoseBibleContainerFragment, whose
        // getBookOrder gives the current book counted from 1.
        parentFragment = (ChoseBibleContainerFragment) getParentFragment();
        shortName = getArguments().getString("KEY_TRANSLATION_SHORT_NAME");
        bookOrder = parentFragment.getBookOrder();
        bookProvider = new BookProvider(getActivity());

        try {
            bookList = bookProvider.getAllBookInTranslationWithShortName(shortName);
            // bookOrder is 1-based, so bookOrder 3 marks the book at index 2; it must lie between
            // 1 and the list size.
            bookList.get(bookOrder - 1).setSelected(true);
        } catch (JSONException e) {
            e.printStackTrace();
            bookList = new ArrayList<BookObj>();
        }
    }

    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("LOG_APP", "ONCREATE VIEW BOOK: " + bookOrder);
        View rootView = inflater.inflate(R.layout.fragment_chose_book, container, false);
        ListView bookListView = (ListView) rootView.findViewById(R.id.lvBookList);
        // If the provider threw in onCreate, the list is empty.
        adapter = new BookArrayAdapter(getActivity(), R.layout.list_item_book, bookList);
        bookListView.setAdapter(adapter);
        // Uses the same 1-based-to-index shift as onCreate, so the list opens scrolled to the
        // selected book.
        bookListView.setSelection(bookOrder - 1);

        bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                BookObj book = (BookObj) adapterView.getItemAtPosition(position);
                // The adapter is told the new position before the parent navigates; a
                // JSONException from goToChoseChapter is only logged and does not undo this call.
                adapter.refreshData(position);
                try {
                    parentFragment.goToChoseChapter(book);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        return rootView;
    }
}
