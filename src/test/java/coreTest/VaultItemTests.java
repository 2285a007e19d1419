package coreTest;

import junit.framework.TestCase;

import vault.Credential;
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

	/*
	 * Empty credential fields and an empty note text are stored as a marker and come back empty.
	 */
	public void testEmptyFieldsComeBackEmpty() {
		Credential cred = new Credential("Mail", "", "secret", "", "", "");
		Credential cred2 = new Credential(cred.serialize());
		assertEquals("Mail", cred2.getCredentialName());
		assertEquals("", cred2.getUserName());
		assertEquals("secret", cred2.getPassword());
		assertEquals("", cred2.getComments());
		Note note = new Note(new Note("Empty", "").serialize());
		assertEquals("Empty", note.getName());
		assertEquals("", note.getData());
	}
	
	/*
	 * The leading type picks the class: 0 a plain VaultItem, 2 a Credential.
	 */
	public void testFactoryTypes() {
		VaultItem item = VaultItemFactory.createVaultItem("0##delim##Plain##delim##some##delim##data");
		assertEquals(0, item.getFileType());
		assertEquals("Plain", item.getFileName());
		assertEquals("0##delim##Plain##delim##some##delim##data", item.serialize());
		VaultItem cred = VaultItemFactory.createVaultItem(new Credential("Mail", "me", "pw", "e", "w", "c").serialize());
		assertEquals(2, cred.getFileType());
		assertEquals("me", ((Credential) cred).getUserName());
	}
}
