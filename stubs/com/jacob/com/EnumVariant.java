// Stand-in for Jacob (Java COM bridge): com.jacob.com.EnumVariant, which walks the objects of a COM
// collection such as the SWbemObjectSet that ExecQuery answers.
package com.jacob.com;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class EnumVariant {

	private final Iterator<Dispatch> elements;

	/**
	 * walks the objects of the given collection.
	 */
	public EnumVariant(Dispatch collection) {
		if (collection.kind != Dispatch.Kind.OBJECT_SET) {
			throw new IllegalArgumentException("Dispatch is not a collection");
		}
		elements = collection.elements.iterator();
	}

	/**
	 * the next object of the collection; throws NoSuchElementException after the last.
	 */
	public Variant nextElement() {
		if (!elements.hasNext()) {
			throw new NoSuchElementException("no more elements");
		}
		return new Variant(elements.next());
	}
}
