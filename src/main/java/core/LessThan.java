package core;

/**
 * Two term object used for grids. Returns the lower of the input params.
 * A part of PassRule's Operator series.
 *
 */
class LessThan extends Operator {
	/**
	 * Implementing operate() from Operator. Returns the lower
	 * of the input params.
	 * @param param1 Passed value from grid location specified by Term.
	 * @param param2 Another passed value from grid location specified by Term.
	 */
	public int operate(int param1, int param2) {
		// A tie returns param2, equal in value to param1. The result is always one of the inputs,
		// so digits stay digits.
		if (param1 >= param2)
			return param2;
		else
			return param1;
	}

	/**
	 * A String representation of this Operator.
	 * 
	 * @return "<"
	 */
	public String toString() {
		return "<";
	}
}
