package core;

/**
 * A single term which contains the target location and operation of
 * a pattern segment in a PassRule.
 *
 */
public class PassRuleTerm {
	/**
	 * These fields are package-private so PassRule reads them directly. scalar stays 0 when the
	 * term has none.
	 */
	int row;
	int column;
	Operator operator;
	int scalar;
	
	/**
	 * A PassRuleTerm represents a single term which contains the target location and operation of
	 * a pattern segment in a PassRule. This constructor generates a valid PassRuleTerm from a passed
	 * String term.
	 * @param term The passRuleTerm String containing a pattern segement.
	 * These String terms are of the form "a5,+,1" or "c1,,", however, validation is NOT done in this
	 * class's constructor. Verify that the pattern is valid using PassRule.validatePattern(pattern).
	 */
	public PassRuleTerm(String term){
		// split drops trailing empty strings: "c1,," gives one piece, "a5,+," two and "a5,+,1"
		// three.
		String[] data = term.split(",");
		String location = data[0];
		// Only one row digit is read, so '3' gives row 2. Column letters A to F are read in either
		// case, and anything else gives -1.
		row = getRow(location.charAt(1));
		column = getCol(Character.toUpperCase(location.charAt(0)));
		if(data.length > 1){ // Decides whether an operator needs to be assigned
			String op = data[1];
			operator = getOperator(op);
			if(data.length > 2)
				scalar = tryParseInt(data[2]);
		}
	}
	/**
	 * Builds the String representation of this term for the PassRule String representation.
	 */
	public String toString(){
		// This is the inverse of getCol, so column 2 prints C. The row prints one-based.
		char columnName = (char)(column + 'A');
		String result = String.valueOf(columnName) + (row + 1) + ",";
		if(operator != null)
			result += operator.toString();
		result += ",";
		// A scalar of 0 is left out, so "A1,+,0" prints as "A1,+,".
		if(scalar != 0)
			result += scalar;
		return result + ";";
	}
	/**
	 * Gets the operator specified by String op. If invalid, returns null.
	 * @param op The PassRuleTerm operator.
	 * @return The operator specified by String op. If invalid, returns null.
	 */
	public Operator getOperator(String op){
		Operator operator;
		// op must be non-empty, or charAt throws.
		switch(op.charAt(0)){
			case '+': 
				operator = new Addition();
				break;
			case '-':
				operator = new Difference();
				break;
			case '*':
				operator = new Multiplication();
				break;
			case '>':
				operator = new GreaterThan();
				break;
			case '<':
				operator = new LessThan();
				break;
			default: 
				operator = null;
				break;
		}
		return operator;
	}
	
	/**
	 * Gets the column value of a char, used to generate
	 * a location from the first term of a PassRuleParam.
	 * @param col The column identifying value.
	 * @return The column value of a char.
	 */
	public int getCol(char col) {
		switch (col) {
			case 'A':
				return 0;
			case 'B':
				return 1;
			case 'C':
				return 2;
			case 'D':
				return 3;
			case 'E':
				return 4;
			case 'F':
				return 5;
			default:
				return -1;
		}
	}

	/**
	 * Gets the row value of a char, used to generate
	 * a location from the first term of a PassRuleParam.
	 * @param row The row identifying value.
	 * @return The row value of a char.
	 */
	public int getRow(char row) {
		// '1' gives 0. A non-digit parses to -1 and so gives -2.
		return tryParseInt(row + "") - 1;
	}

	/**
	 * If a number is valid, it is parsed. Returns -1 if the param is
	 * not a valid number.
	 * @param num The num in String format.
	 * @return The int, if valid, or -1 if invalid.
	 */
	private int tryParseInt(String num) {
		int rowIndex = -1;
		try {
			rowIndex = Integer.parseInt(num);
		} catch (NumberFormatException nfe) {
			/* Unless validated inputs are given when trying to create a 
		     * PassRuleTerm object, "-1" returned.
			 */
		}
		return rowIndex;
	}
}
