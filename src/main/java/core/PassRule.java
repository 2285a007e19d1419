package core;

/**
 * Passcode generator for ClueTables and Notes.
 *
 */
public class PassRule {
	/**
	 * These are the parsed terms in pattern order. The array stays null until a valid pattern is
	 * set, and until then applyToTable returns -1.
	 */
	private PassRuleTerm[] pattern;
	private String patternString;
	/**
	 * A public variable, set to the reason of a failed validation of this object's pattern.
	 */
	public static String validationError = "";
	
	/**
	 * A Pass Rule is used for generating a passcode from a ClueTable, which will
	 * then be used to unlock a private note. This is the default constructor.
	 */
	public PassRule() {}
	
	/**
	 * A Pass Rule is used for generating a passcode from a ClueTable, which will
	 * then be used to unlock a private note. This constructor generates a passrule
	 * from the provided String representation, if it is a valid pattern.
	 * @param pattern A passRule pattern for generating a passcode from a ClueTable.
	 */
	public PassRule(String pattern) { setPattern(pattern); }
	
	/**
	 * Accessor Method: Returns this object's pattern.
	 * @return This object's pattern.
	 */
	public PassRuleTerm[] getPattern() { return pattern; }
	
	/**
	 * Mutator Method: Sets this object's pattern, if its an allowed pattern.
	 * @param pattern The pattern to be set.
	 * @return The result of the pattern set operation.
	 */
	public boolean setPattern(String pattern){
		// An invalid pattern leaves the previous pattern and patternString untouched.
		if(validatePattern(pattern)){
			patternString = pattern;
			// split drops the empty piece after the last ';', so "A1,,;B1,,;" gives two terms.
			String[] data = pattern.split(";");
			this.pattern = new PassRuleTerm[data.length];
			for(int i = 0; i < data.length; i++)
				this.pattern[i] = new PassRuleTerm(data[i]);
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if this object's pattern is valid or not.
	 * @return true if this object's pattern is valid, false otherwise.
	 */
	public boolean validatePattern() {
		// patternString stays null until a valid pattern is set.
		return patternString != null && validatePattern(patternString);
	}
	
	/**
	 * Static Validation Method: Checks if this pattern is valid or not.
	 * @param pattern The pattern to be validated.
	 * @return True if this pattern is valid, false otherwise.
	 */
	public static boolean validatePattern(String pattern) {
		/*
		 * Match string to cell/operator pattern, uses REGEX to pattern match. The following patterns can be matched:
		 * two-term operation: 	"A1,*,;". Followed by a term without an operator.
		 * scalar sum operation: "B2,+,1;". 
		 * grid/term only: 		"D4,,;".
		 * 
		 * This is done to ensure that the pattern follows the patterns specified above, with no additional symbols. 
		 * It helps prevent invalid or malicious/intentionally invalid passrule pattern inputs by the user.
		 */
		boolean valid = false;
		// Each term is a letter A to F, a row digit 1 to 6, an optional operator and an optional
		// digit, ending in ';'. The empty string fails because at least one term is required.
		if (pattern.matches("([a-fA-F][1-6],[-+*<>]?,[0-9]?;)+" )){
			String[] terms = pattern.split(";"); // each term in pattern
			String usedLocations = "";
			valid = true;
			for(int i = 0; i < terms.length && valid; i++){ // pattern matching must be done for every term, unless invalid pattern is found
				boolean thisTermValid = false;
				String currentTerm = terms[i];
				String currentLocation = currentTerm.substring(0, currentTerm.indexOf(",")).toUpperCase();
				// A location is always a letter then a digit, so contains on the joined string
				// only matches whole locations. Letters are compared in uppercase, as "a1" is A1.
				if(!usedLocations.contains(currentLocation)){
					/*
					 * Note: second operand for a two-term operation must be a term without an operator.
					 */
					usedLocations += currentLocation; // adds the locations that have already been used to ensure not used again
					// An operator without a scalar takes the next term as its second operand. That
					// term must be a bare, unused cell, and both are consumed together.
					if(currentTerm.matches("[a-fA-F][0-9],[-+*<>],")){ // if matched to a two-term operator pattern
						if(terms.length > i + 1){
							String nextLocation = terms[i + 1].substring(0, terms[i + 1].indexOf(",")).toUpperCase();
							if(terms[i + 1].matches("[a-fA-F][0-9],,")){
								if(!usedLocations.contains(nextLocation)){
									usedLocations += nextLocation;
									thisTermValid = true;
									i++;
								}
								else
									validationError = "Cell " + (i + 1) + " cannot be used twice in the same pattern.";
							}
							else
								validationError = "Cell " + (i + 1) + " has a \"+ Next Cell\" operator, so the next cell, " + (i + 2) + ", cannot have an operator.";
						}
						else
							validationError = "Cell " + (i + 1) + " cannot be used with the \"+Next\" operator if it is the last cell in the pattern.";
					}
					else if(currentTerm.matches("[a-fA-F][0-9],[+],[1-9]")) { // if matched to a "+ scalar" pattern
						// Only '+' may take a scalar, and not 0, which marks a two-term operation.
						// Other operators with a scalar match no branch and fail.
						thisTermValid = true;
					}
					else if(currentTerm.matches("[a-fA-F][0-9],,")) // term without an operator
						thisTermValid = true;
					else
						validationError = "Cell " + (i + 1) + " can only take \"+\" with a number from 1 to 9.";
					
					if(valid && thisTermValid)
						valid = true;
					else
						valid = false;
				}
				
				else { // cell has already been used once. invalid pattern.
					validationError = "Cell " + (i + 1) + " cannot be used twice in the same pattern.";
					valid = false;
				}
			}
		}
		else
			validationError = "A pattern needs at least one cell, from A1 to F6.";
		// The message is cleared only on success. It is static, so every PassRule shares it.
		if(valid)
			validationError = "";
		return valid;
	}
	
	/**
	 * Generates a passcode by applying this PassRule to the given table.
	 * It is only generated if this object's pattern is set. Validation
	 * is not done on the passcode generation within this method, so check for
	 * validation prior to this method call.
	 * @param table The table the pattern is applied to.
	 * @return The passcode of this generated passRule, or -1 if the passRule pattern is not set.
	 */
	public int applyToTable(ClueTable table){
		int passCode = -1;
		if(pattern != null){
			passCode = 0;
			for(int i = 0; i < pattern.length; i++){
				PassRuleTerm rule = pattern[i];
				int col = rule.column;
				int row = rule.row;
				int value = table.valueAt(row, col);
				if(rule.operator != null){ // If an operation needs to be performed
					Operator opr = rule.operator;
					// A scalar of 0 marks a two-term operation. Validation ensures pattern[i + 1]
					// exists for it.
					if(rule.scalar == 0){ //If this operation has two terms
						rule = pattern[i + 1];
						col = rule.column;
						row = rule.row;
						int secondValue = table.valueAt(row, col);
						value = opr.operate(value, secondValue);
						i++; // the second term has been consumed
					}						
					else //If this operation has a scalar value
						value = opr.operate(value, rule.scalar);
				}
				// This keeps one digit per step even when table cells hold values above 9.
				value = value % 10;
				// Each term or pair adds one decimal digit, so values 3 and 7 give 37. More than
				// nine digits can exceed the int range and wrap.
				passCode = passCode * 10 + value;
			}
			return passCode;
		}
		return passCode;
	}
	
	@Override
	/**
	 * Builds the String representation of this PassRule's pattern.
	 */
	public String toString() {
		// pattern is null until a valid pattern is set, and then this gives "".
		String result = "";
		for(int i = 0; pattern != null && i < pattern.length; i++)
			result += pattern[i].toString();
		return result;
	}
}
