package drarano.project.bible.dataprovider;

import drarano.project.bible.datamodel.Note;

/**
 * One note as shown in the note list: the Note fields plus the address of the verses it is about.
 */
public class NoteObj extends Note {

	/**
	 * Extra to the Note fields; stays null until set.
	 */
	private String noteAddress;

	public String getNoteAddress() {
		return noteAddress;
	}

	public void setNoteAddress(String noteAddress) {
		this.noteAddress = noteAddress;
	}

}
