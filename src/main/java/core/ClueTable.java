package core;

import java.util.Random;

/**
 * Represents a single grid which is used for unlocking
 * notes using their NorteRel.
 *
 */
public class ClueTable {
    /**
     * The table is a 6 by 6 grid stored row by row, giving 36 cells.
     */
    private static final int CLUETABLE_CELL_COUNT = 36;
    private int[] clueTable = new int[CLUETABLE_CELL_COUNT];
    private String encryptedPassRule = "";
    
    /**
     * Default constructor for creating a ClueTable object.
     */
    public ClueTable() { randomizeClueTable(); }
    
    /**
     * Constructor for creating a ClueTable object, where
     * the encryptedPassRule is generated with the passcode,
     * provide be the parameter.
     * @param pattern The PassRule value to be used for validating the locked note.
     */
    public ClueTable(PassRule pattern) {
    	randomizeClueTable();
    	// The int passcode becomes its decimal String. Leading zero digits drop out, so digits 0
    	// and 5 give "5", and an unset pattern gives "-1".
    	encryptedPassRule = pattern.applyToTable(this) + "";
    }
    
    /**
     * Constructor for creating a precise ClueTable, where the
     * table is created using the int[] values from the parameter,
     * and the passCode from the passCode parameter.
     * @param data The values for each location in the clueTable.
     * @param passCode The "encryptedPassRule", the encrypted value of the correct Passcode.
     */
    public ClueTable(int[] data, String passCode) {
		clueTable = data;
		encryptedPassRule = passCode;
	}
    
    /**
     * Returns the values of every location in this table.
     * @return The values of this table, row by row.
     */
    public int[] getClueTable() {
    	return clueTable;
    }
    
    /**
     * Compares this ClueTable's pass rule to the 
     * passCode parameter
     * @param input The passcode used to unlock the Note.
     * @return The result of the validation.
     */
    public boolean validatePassRule(String input) {
    	// Only exact string equality passes. A null input throws NullPointerException.
    	return input.compareTo(encryptedPassRule) == 0;
	}
    
    /**
     * Returns the value of the table at the specified
     * row and column.
     * @param row The row, or represents the "y" value of the target location.
     * @param column The column, or represents the "x" value of the target location.
     * @return The value at the specified index.
     */
    public int valueAt(int row, int column) {
        // Row and column must each be 0 to 5. Row 2, column 3 reads index 15.
        return clueTable[(row * 6) + column];
    }
    
    /**
     * This method randomizes the clueTable.
     */
    @SuppressWarnings("unused")
	private void randomizeClueTable() {
    	Random generator = new Random();
    	int[] burnArray = new int[10];
    	int fourthUsage = 0;
        int index = 0;
        int maxUseCount = 4;
        // Each digit may appear at most 4 times until six digits have reached 4, and then the cap
        // drops to 3. Six 4s and four 3s fill exactly 24 + 12 = 36 cells, so the loop always ends.
        // Picks of a capped digit are simply drawn again.
        while(index < CLUETABLE_CELL_COUNT){
            	int pick = generator.nextInt(10);
                if(burnArray[pick] < maxUseCount){
                	if(burnArray[pick] == 3)
                		fourthUsage++;
                    clueTable[index] = pick;
                    burnArray[pick]++;
                    index++;                    	
                }
                if(fourthUsage == 6)
                	maxUseCount = 3;
        }
    }
}
