package coreTest;

import junit.framework.TestCase;

import vault.Note;
import vault.VaultItem;
import vault.VaultItemFactory;

public class VaultItemTests extends TestCase {
	/*
	 * Tests for Note
	 */
	public void testNote() {
		String noteName = "Note 1";
		String noteData = "This is a note written for a test.";
		Note note = new Note(noteName, noteData);
		//Serialize the note and then create a new note
		String encryptedNote = note.serialize();
		// Rebuilding from the serialized String must restore the name and data unchanged.
		Note note2 = new Note(encryptedNote);
		//note2 should have the exact same fields
		assertEquals(note2.getName(), noteName);
		assertEquals(note2.getData(), noteData);
	}
	
	/*
	 * Tests for VaultItemFactory
	 */
	public void testFactory() {
		String noteName = "Note 2";
		String noteData = "This is yet another note written for a test.";
		Note note = new Note(noteName, noteData);
		//Serialize the note and then create a new item from it
		String encryptedNote = note.serialize();
		VaultItem item = VaultItemFactory.createVaultItem(encryptedNote);
		//item should be a note with the exact same fields
		assertEquals(item.getFileType(), 1);
		assertEquals(((Note)item).getName(), noteName);
		assertEquals(((Note)item).getData(), noteData);
	}
}
