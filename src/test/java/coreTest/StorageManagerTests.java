package coreTest;

import activities.StorageManager;

/**
 * Tests the StorageManager helper by creating an instance of it.
 *
 */
public class StorageManagerTests {
	
	/**
	 * This passes when the StorageManager constructor returns without throwing.
	 */
	public void testCreate(){
		new StorageManager();
	}
}
