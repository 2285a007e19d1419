package utils;

import java.util.Random;

public class Utilities {
	/**
	 * Fills ClueTable[0..34] with a random arrangement and always returns 0. ClueTable needs at
	 * least 35 entries, and slot 35 is not written.
	 */
	public static int RandomizeClueTable(int[] ClueTable){
    	int[] CoreSet = new int[Constants.CLUETABLE_CELL_COUNT];
    	// CoreSet[9], [19] and [29] keep the default 0, so the table gets three of each digit 1 to
    	// 9 plus three zeros.
    	CoreSet[0] = 1; CoreSet[1] = 2; CoreSet[2] = 3; CoreSet[3] = 4; CoreSet[4] = 5; CoreSet[5] = 6; CoreSet[6] = 7; CoreSet[7] = 8; CoreSet[8] = 9;
    	CoreSet[10] = 1; CoreSet[11] = 2; CoreSet[12] = 3; CoreSet[13] = 4; CoreSet[14] = 5; CoreSet[15] = 6; CoreSet[16] = 7; CoreSet[17] = 8; CoreSet[18] = 9;
    	CoreSet[20] = 1; CoreSet[21] = 2; CoreSet[22] = 3; CoreSet[23] = 4; CoreSet[24] = 5; CoreSet[25] = 6; CoreSet[26] = 7; CoreSet[27] = 8; CoreSet[28] = 9;
    	CoreSet[30] = -1; CoreSet[31] = -1; CoreSet[32] = -1; CoreSet[33] = -1; CoreSet[34] = -1; CoreSet[35] = -1;

    	int[] TailSet = new int[10];
    	// TailSet[9] keeps 0, so the tail draw picks from the digits 0 to 9.
    	TailSet[0] = 1; TailSet[1] = 2; TailSet[2] = 3; TailSet[3] = 4; TailSet[4] = 5; TailSet[5] = 6; TailSet[6] = 7; TailSet[7] = 8; TailSet[8] = 9;
    	
        int iStatus = 0;
    	Random generator = new Random();

    	// In both arrays, -1 marks a value already taken.
    	
    	// Fill slots 30..35 with distinct values drawn from TailSet,
    	// then draw the first 35 slots in random order into ClueTable.
    	int Pick = -1;
    	// Redraws until it hits an untaken slot, so the six tail digits are distinct.
    	for (int i = 30; i <= 35; i++){
    		do{
    			Pick = generator.nextInt(10);
    		} while(TailSet[Pick] == -1);
    		CoreSet[i] = TailSet[Pick];
    		TailSet[Pick] = -1;
    	}
    	
    	// nextInt(35) never reaches slot 35, so its drawn digit is never used. Each pass takes one
    	// of the 35 values, so the redraw loop always finds one.
    	for (int i = 0; i < 35; i++){
    		do {
    			Pick = generator.nextInt(35);
    		} while(CoreSet[Pick] == -1);
    		ClueTable[i] = CoreSet[Pick];
    		CoreSet[Pick] = -1;
    	}
    	return iStatus;
    }

	public static int getClueTableQuadrant(int totalCells, int cellIndex){
		int resultQuadrant = 0;
		// With 36 cells this is 6, so the cell count must be a perfect square.
		int rowColSize = (int) Math.sqrt(totalCells);
		
		//row offset calculation
		int row = (cellIndex - 1) / rowColSize; 
		
		//column offset calculation
		int col = cellIndex - (row * rowColSize);
		
		// cellIndex is 1-based, row 0-based and col 1-based. With 36 cells, cellIndex 8 gives
		// row 1, col 2 and quadrant 1, and rows 0 to 2 are the top half.
		int meridian = rowColSize/2;
		int equator = rowColSize/2;
		
		if(row < equator && col <= meridian){
			resultQuadrant = 1;
		}
		
		if(row < equator && col > meridian){
			resultQuadrant = 2;
		}
		
		if(row >= equator && col <= meridian){
			resultQuadrant = 3;
		}
		
		if(row >= equator && col > meridian){
			resultQuadrant = 4;
		}
		
		return resultQuadrant;
	}
	
	/**
	 * Takes a 0-based column and row on a 6x6 grid with 3x3 quadrants. A column or row of 6 or
	 * more gives -1.
	 */
	public static int getClueTableQuadrantByCoordinate(int column, int row) {
		int quadrant = -1;
		if(column < 3) {
			if(row < 3) {
				quadrant = 1;
			} else if(row < 6) {
				quadrant = 3;
			}
		} else if (column < 6) {
			if(row < 3) {
				quadrant = 2;
			} else if (row < 6) {
		  		 quadrant = 4;
			} 
		}
		
		return quadrant;
	}
	
	/**
	 * Any quadrant outside 1 to 4 gives 0, a fully transparent color.
	 */
	public static int getClueTableCellBackGroundColor(int quadrant){
		int result = 0;
	  	if(quadrant == 1) {
	  		 result = Constants.CLUETABLE_COLOR_QUADRANT_1;
	  	} else if(quadrant == 2) {
	  		 result = Constants.CLUETABLE_COLOR_QUADRANT_2;
	  	} else if(quadrant == 3) {
	  		 result = Constants.CLUETABLE_COLOR_QUADRANT_3;
	  	} else if(quadrant == 4) {
	  		 result = Constants.CLUETABLE_COLOR_QUADRANT_4;
	  	} 
	  	return result;
	}
	
	public static String EvaluatePassCode(int[] ClueTable, String currentPassRuleValue){
		String result = "";
		String tmpValue = "";
		String tmpKey = "";

		int calculatedDigitValue = 0;
		int clueTableCellIndex = 0;

		if( !"".equals(currentPassRuleValue) ){
			// Each step is a two-character cell label followed by its value, a whole number or
			// nothing. A step shorter than two characters makes substring throw.
			String[] prSteps = currentPassRuleValue.split(";");
			
			for(int i = 0; i < prSteps.length; i ++){
				tmpKey = prSteps[i].substring(0, 2);
				tmpValue = prSteps[i].substring(2);

				clueTableCellIndex = GetIndexByCellLabel(tmpKey);
				
				int clueValue = ClueTable[clueTableCellIndex];
				// The step's value, if any, is added to the clue, and one digit is kept.
				calculatedDigitValue = (clueValue + (tmpValue.trim().equals("") ? 0 : Integer.parseInt(tmpValue.trim()))) % 10;
				
				result = result + Integer.toString(calculatedDigitValue);
				calculatedDigitValue = 0;
			}
			
			// result contains passcode
			return result;
		}
		
		return result;
	}
	
	private static int GetIndexByCellLabel(String cellLabel){
		//get the row letter;
		char c = cellLabel.charAt(0);
		// Row letters must be uppercase A to F.
		int rowIndex = c - 'A';
		int colIndex = Integer.parseInt(cellLabel.substring(1).trim()) - 1;
		// The column is 1-based, so "B3" gives 1 * 6 + 2 = 8.
		return (rowIndex * ((int)Math.sqrt(Constants.CLUETABLE_CELL_COUNT))) + colIndex;
		
	}
}
