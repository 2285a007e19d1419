package core;

/**
 * A mathematical operation that performs an operation on two input parameters
 * in order to produce an output value.
 *
 */
public abstract class Operator {
	/**
	 * Applies this mathematical operator to two input values and returns the result
	 * 
	 * @param param1 The left hand side parameter.
	 * @param param2 The right hand side parameter.
	 * @return The result of the mathematical operation performed on param1 & param2.
	 */
	public abstract int operate(int param1, int param2);
	
	/**
	 * A String representation of this Operator.
	 * @return The String operator that this class represents.
	 */
    public abstract String toString();
}
