// Stand-in for Jacob (Java COM bridge): com.jacob.com.Variant, the COM VARIANT that carries
// arguments and results of calls on a Dispatch.
package com.jacob.com;

public class Variant {

	private final Object value;

	/**
	 * a variant holding the given value: a String, an Integer or a Dispatch.
	 */
	public Variant(Object value) {
		this.value = value;
	}

	/**
	 * the object the variant holds; throws when it holds no object.
	 */
	public Dispatch toDispatch() {
		if (value instanceof Dispatch) {
			return (Dispatch) value;
		}
		throw new IllegalStateException("Variant is not a dispatch: " + value);
	}

	/**
	 * the integer the variant holds; throws when it holds no integer.
	 */
	public int getInt() {
		if (value instanceof Integer) {
			return (Integer) value;
		}
		throw new IllegalStateException("Variant is not an integer: " + value);
	}

	/**
	 * the value as text.
	 */
	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
