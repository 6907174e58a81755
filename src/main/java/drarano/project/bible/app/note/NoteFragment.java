/*
 * Shows the address of the note's verses above title and content fields. Without arguments it
 * works on a new note for the verses handed to newInstance; with a note id it loads that note and
 * its verses from the providers. A click deletes, inserts or updates, chosen by the button and by
 * whether a note was loaded. Each successful path sets the app-wide flag that NoteListFragment
 * checks on resume, then pops back.
 */
package drarano.project.bible.app.note;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.NoteObj;
import drarano.project.bible.dataprovider.NoteProvider;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.NoteVerseProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The note screen: a new note on the selected verses, or an existing note (by its id) to change or
 * delete. Saving or deleting asks the notes list to reload and goes back.
 */
public class NoteFragment extends Fragment implements View.OnClickListener {
    private static final String KEY_NOTE_ID = "KEY_NOTE_ID";

    private NoteProvider noteProvider = new NoteProvider();
    private NoteVerseProvider noteVerseProvider = new NoteVerseProvider();
    private ArrayList<NoteVerseObj> noteVerses = new ArrayList<>();
    /**
     * Null for a new note; this decides both whether the delete button is shown and whether saving
     * inserts or updates.
     */
    private NoteObj note;
    private EditText edtNoteTitle, edtNoteContent;

    /**
     * A new note on these verses.
     */
    public static NoteFragment newInstance(ArrayList<NoteVerseObj> noteVerses) {
        NoteFragment fragment = new NoteFragment();
        fragment.noteVerses = noteVerses;
        return fragment;
    }

    /**
     * The stored note with this id.
     */
    public static NoteFragment newInstance(int noteId) {
        Bundle args = new Bundle();
        args.putInt(KEY_NOTE_ID, noteId);
        NoteFragment fragment = new NoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance(int) sets arguments, so their presence means an existing note.
        if (getArguments() != null) {
            int noteId = getArguments().getInt(KEY_NOTE_ID);
            note = noteProvider.getNoteById(noteId);
            noteVerses = noteVerseProvider.getAllNoteVerseByNoteId(noteId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_note, container, false);
        ((TextView) rootView.findViewById(R.id.tvNoteAddress)).setText(NoteVerseProvider.getNoteAddress(noteVerses));
        edtNoteTitle = (EditText) rootView.findViewById(R.id.edtNoteTitle);
        edtNoteContent = (EditText) rootView.findViewById(R.id.edtNoteContent);
        View btnDeleteNote = rootView.findViewById(R.id.btnDeleteNote);
        if (note != null) {
            edtNoteTitle.setText(note.getTitle());
            edtNoteContent.setText(note.getContent());
        } else {
            // Hidden for a new note, so a delete click only comes when a note has been loaded.
            btnDeleteNote.setVisibility(View.GONE);
        }
        btnDeleteNote.setOnClickListener(this);
        rootView.findViewById(R.id.btnSaveNote).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Formatted as day/month/year hours:minutes in the device locale; a new note stores it as
        // its creation date and an edited note as its modify date.
        String now = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
        if (v.getId() == R.id.btnDeleteNote) {
            NoteProvider.deleteNoteById(note.get_id());
        } else if (note == null) {
            NoteObj newNote = new NoteObj();
            newNote.setTitle(edtNoteTitle.getText().toString().trim());
            newNote.setContent(edtNoteContent.getText().toString().trim());
            newNote.setCreationDate(now);
            // When the insert returns false, a message is shown and the method returns, so no
            // verse is linked and the screen stays open.
            if (!noteProvider.insertNewNote(newNote)) {
                Toast.makeText(getActivity(), "Vui lòng nhập tiêu đề và nội dung", Toast.LENGTH_SHORT).show();
                return;
            }
            // The new note's id is read back from the last stored note, then written into each
            // verse before that verse is inserted.
            int noteId = noteProvider.getLastNote().get_id();
            for (NoteVerseObj noteVerse : noteVerses) {
                noteVerse.setNoteId(noteId);
                noteVerseProvider.insertNewVerseOfNote(noteVerse);
            }
        } else {
            note.setTitle(edtNoteTitle.getText().toString().trim());
            note.setContent(edtNoteContent.getText().toString().trim());
            note.setModifyDate(now);
            // A failed update also stays on the screen, leaving the edited title and content in
            // the fields.
            if (!noteProvider.updateNote(note)) {
                Toast.makeText(getActivity(), "Vui lòng nhập tiêu đề và nội dung", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        ((BibleManager) getActivity().getApplicationContext()).setUpdateNoteList(true);
        getFragmentManager().popBackStack();
    }
}
