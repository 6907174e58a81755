/*
 * Loads every note in onCreate, attaching to each the address built from its stored verses, and
 * shows them in a list. Tapping a row opens NoteFragment for that note's id on the back stack.
 * Because the list is loaded once per instance, onResume reloads it only when the app-wide flag
 * that NoteFragment sets is on, then clears the flag.
 */
package drarano.project.bible.app.note;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.bible.R;
import drarano.project.bible.adapter.NoteArrayAdpter;
import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.NoteObj;
import drarano.project.bible.dataprovider.NoteProvider;
import drarano.project.bible.dataprovider.NoteVerseProvider;

import java.util.ArrayList;

/**
 * All notes, newest first, each with its date and its verses' address; tapping one opens it.
 */
public class NoteListFragment extends Fragment {
    /**
     * The application object holds the update flag that this screen shares with NoteFragment.
     */
    private BibleManager bibleManager;
    private ArrayList<NoteObj> notes;
    private NoteArrayAdpter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bibleManager = (BibleManager) getActivity().getApplicationContext();
        // Loaded here rather than in onCreateView, so a view rebuilt after returning from a note
        // reuses the list unless the flag asks for a reload.
        notes = loadNotes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView lvNoteList = (ListView) inflater.inflate(R.layout.fragment_note_list, container, false);
        adapter = new NoteArrayAdpter(getActivity(), R.layout.list_item_note, notes);
        lvNoteList.setAdapter(adapter);
        lvNoteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's item is a NoteObj, whose id opens the matching note.
                NoteObj note = (NoteObj) parent.getItemAtPosition(position);
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, NoteFragment.newInstance(note.get_id()))
                        .addToBackStack(null)
                        .commit();
            }
        });
        return lvNoteList;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bibleManager.isUpdateNoteList()) {
            // Clearing the flag after the reload keeps later resumes from reloading again until a
            // note is saved or deleted.
            adapter.refreshAdapter(loadNotes());
            bibleManager.setUpdateNoteList(false);
        }
    }

    private ArrayList<NoteObj> loadNotes() {
        NoteVerseProvider noteVerseProvider = new NoteVerseProvider();
        ArrayList<NoteObj> noteList = new NoteProvider().getAllNote();
        for (NoteObj note : noteList) {
            // One verse query per note: ten notes make eleven provider calls in all.
            note.setNoteAddress(NoteVerseProvider.getNoteAddress(noteVerseProvider.getAllNoteVerseByNoteId(note.get_id())));
        }
        return noteList;
    }
}
