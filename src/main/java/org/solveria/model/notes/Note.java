package org.solveria.model.notes;

import java.util.Date;

/**
 * One note as the note screens hold it; stored by NotesProvider.
 */
public class Note {
	public Integer id;
	public String title;
	public String content;
	public Date created;
}
