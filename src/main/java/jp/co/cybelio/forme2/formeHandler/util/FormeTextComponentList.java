/*
 * A growable array of FormeTextComponent that is read once, either through the Enumeration methods
 * or through get(int). Each read clears the array slot it returned. One long packs the element
 * count in its high 32 bits and the enumeration cursor in its low 32 bits. One int packs the
 * growth step in its high 16 bits and the array length in its low 16 bits. addComponent writes
 * both words. Because every add resets the cursor to 0, adds should finish before enumeration
 * starts. Most java.util.List methods throw UnsupportedOperationException; only size, get and
 * toString work.
 */
package jp.co.cybelio.forme2.formeHandler.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess.TextAreaComponent;
import jp.co.cybelio.forme2.formeHandler.textAreaAccess.TextAreaAccess.TextAreaIterator;

@SuppressWarnings("unused")
final class FormeTextComponentList implements TextAreaIterator, java.util.List<TextAreaComponent> {

	/*
	 * ( long ) [
	 *   (int) = elementCount { 32bit }
	 *   (int) = enumerationIndex { 32bit }
	 *  ]
	 */
	protected long componentsManage;
	/**
	 * Zero means no array has been allocated yet; the low 16 bits limit the tracked array length
	 * to 65535.
	 */
	private int modCapacitySize;
	/*
	 * ( int ) [
	 *   (short) = extendStep { 16bit }
	 *   (short) = arraySize { 16bit }
	 *  ]
	 */


	@Override
	public int size() {
		// Reads the count from the high half of componentsManage, treated as unsigned.
		return (int)(0xFFFFFFFFL&(this.componentsManage>>>32));
	}

	protected FormeTextComponent [] components;

	@Deprecated
	@Override
	public boolean add(TextAreaComponent t) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}

	/**
	 * The element is stored at index count; the count word is then rewritten.
	 */
	protected void addComponent(FormeTextComponent e) {
		FormeTextComponent [] elements;
		final int currentManageSize = this.modCapacitySize;
		final int elementCount=(int)(this.componentsManage>>>32);
		// The first add allocates a single slot and sets the growth step to 4.
		if(0==currentManageSize) {
			elements = this.components = new FormeTextComponent[1];
			// extendStep=4, arraySize=1
			this.modCapacitySize = 4<<16|1;
		}else {
			// The shift left then unsigned shift right keeps the low 16 bits, which hold the array
			// length.
			final int arraySize = currentManageSize<<16>>>16;
			if(arraySize==elementCount) {
				int extendStep = (currentManageSize>>>16);
				// The growth step rises by one on each expansion and stops at 11. For example,
				// lengths go 1, 6 (1+5), 12 (6+6), 19 (12+7), and once the step reaches 11 the
				// array grows by 11 each time.
				if(11>extendStep) {
					extendStep++;
				}
				final int extendSize = arraySize+extendStep;
				FormeTextComponent [] extendElements = new FormeTextComponent[extendSize] ;
				System.arraycopy(this.components, 0, extendElements, 0,elementCount);
				this.components = extendElements ;
				elements = extendElements;
				this.modCapacitySize = extendStep<<16|extendSize;
			}else {
				elements = this.components ;
			}
		}
		elements[elementCount] = e ;
		// Writing only the new count also sets the low half, the enumeration cursor, back to 0.
		this.componentsManage=(1+(long)elementCount)<<32;
	}

	/**
	 * This is a consuming read: the slot is cleared, so a second get(index), or nextElement
	 * reaching the same index, returns null. An index at or beyond the array length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public FormeTextComponent get(int index) {
		FormeTextComponent [] elements = this.components ;
		FormeTextComponent element;
		element=elements[index];
		elements[index]=null;
		return element;
	}

	@Override
	public boolean hasMoreElements() {
		// More elements remain while the count in the high half exceeds the cursor in the low
		// half.
		return (
				(0xFFFFFFFFL&(this.componentsManage>>>32))
				>
				(0xFFFFFFFFL&(this.componentsManage<<32>>>32))
				);
	}

	@Override
	public TextAreaComponent nextElement() {
		final long enumerateInfo = this.componentsManage ;
		FormeTextComponent [] elements;
		int currentElementIndex ;
		final FormeTextComponent enumElement ;
		// The cursor is taken from the low 32 bits of the packed long.
		currentElementIndex = (int)(0xFFFFFFFFL&enumerateInfo<<32>>>32) ;
		elements = this.components;
		enumElement= elements[currentElementIndex];
		elements[currentElementIndex]=null;
		// The high half (the count) is kept and the low half is replaced with the cursor plus one.
		this.componentsManage=(enumerateInfo>>>32<<32)
				 |((1+(long)currentElementIndex));
		return enumElement;
	}

	@Deprecated
	@Override
	public TextAreaComponent getNextComponent() {
		return this.nextElement();
	}
	/**
	 * Each element prints on its own line after a zero-padded index in brackets. A slot already
	 * consumed by get or nextElement prints as "null".
	 */
	@Override //Object
	public String toString() {
		final FormeTextComponent [] elements = this.components;
		final String lineBreak = System.getProperty("line.separator");
		final StringBuilder componentsToStringBuilder = new StringBuilder(512) ;
		componentsToStringBuilder.append(lineBreak);
		final int elementCount = this.size();
		for(int i = 0;elementCount>i;i++) {
			componentsToStringBuilder.append('[');
			// 4桁にゼロ埋め
			switch(
					999<i ? 4 : 99<i ? 3 : 9<i ? 2 : 1 
					) {
			// The cases fall through on purpose. Index 7 (case 1) gets three zeros, giving
			// "[0007]". Index 42 gets two zeros and index 512 gets one. Index 1000 and above takes
			// the default case and gets none.
			case 1:	componentsToStringBuilder.append('0');
			case 2:	componentsToStringBuilder.append('0');
			case 3:	componentsToStringBuilder.append('0');
				break;
			default:
				break;
			}
			componentsToStringBuilder.append(i).append(']')
				.append('\t').append(elements[i]).append(lineBreak) ;
		}
		return (0<componentsToStringBuilder.length()?componentsToStringBuilder.toString():"[]") ;
	}

	// ---- java.util.List<TextAreaComponent> implements ----
	@Deprecated
	@Override
	public boolean isEmpty() {
		// Every List method from here to the end rejects the call; code must use size, get, or the
		// Enumeration methods instead.
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public boolean contains(Object o) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public Iterator<TextAreaComponent> iterator() {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public Object[] toArray() {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public <T> T[] toArray(T[] a) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public boolean containsAll(Collection<?> c) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public boolean addAll(Collection<? extends TextAreaComponent> c) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public boolean addAll(int index, Collection<? extends TextAreaComponent> c) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public boolean removeAll(Collection<?> c) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public void clear() {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public FormeTextComponent set(int index, TextAreaComponent element) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public void add(int index, TextAreaComponent element) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public FormeTextComponent remove(int index) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public int indexOf(Object o) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public int lastIndexOf(Object o) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public ListIterator<TextAreaComponent> listIterator() {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public ListIterator<TextAreaComponent> listIterator(int index) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	@Deprecated
	@Override
	public List<TextAreaComponent> subList(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException("Unused messaged by debug only.");
	}
	// ----
}
