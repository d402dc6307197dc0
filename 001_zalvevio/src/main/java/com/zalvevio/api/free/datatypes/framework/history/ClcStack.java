/*
 * Keeps a generic last-in-first-out stack on an ArrayList whose end is the top, and passes the
 * full element list to each registered ClcStackListener after push, pop, clear, element removal
 * and content replacement. Copying, top-down iteration and cloning all work on that same list.
 * Changes made through pushStack or through the list returned by getStackContents notify no
 * listener. For serialization, writeReplace hands the list to a CLCStackValue and restoreState
 * takes it back, while the transient listener list stays out of that value.
 */
package com.zalvevio.api.free.datatypes.framework.history;

import com.zalvevio.api.free.datatypes.ClcStackListener;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.CLCStackValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
  * Class implementing a stack !
  * 
  *
  *
 * @param <E>
  */
public final class ClcStack<E> implements Replaceable, Cloneable {
  /**
   * Method createCopy.
   * @return a new stack holding the same elements as this one
   */
  public ClcStack<E> createCopy() {
	  // Element references go into a fresh list, so later pushes and pops on the copy leave this
	  // stack alone, but both stacks share the element objects.
	  ClcStack<E> copy = new ClcStack<E>();
	  ArrayList<E> copyItems = new ArrayList<E>();
	  for (E e: this.elements) {
		copyItems.add(e);  
	  }
	  copy.setStackContents(copyItems);
	  return copy;
  }

  /**
   * Appends the other stack's elements from bottom to top, so its top ends up as this stack's top;
   * no listener is notified.
   */
  public void pushStack(ClcStack<E> stack) {
	  for (E e : stack.getStackContents()) {
		this.elements.add(e);
	}
  }
  
  private static final String contentsHeader = decode("");

  // XOR-decodes an obfuscated string literal
  private static String decode(String encoded) {
	  // Each character is XORed with one of five keys chosen by its position modulo 5, so the key
	  // cycle repeats every five characters; the result is interned.
	  char[] chars = encoded.toCharArray();
	  for (int i = 0; i < chars.length; i++) {
		  int key;
		  switch (i % 5) {
			  case 0:
				  key = 78;
				  break;
			  case 1:
				  key = 17;
				  break;
			  case 2:
				  key = 12;
				  break;
			  case 3:
				  key = 45;
				  break;
			  default:
				  key = 64;
				  break;
		  }
		  chars[i] = (char) (chars[i] ^ key);
	  }
	  return new String(chars).intern();
  }
  
  public void printContents() {
	  System.out.println(contentsHeader);
	  for (E e: this.elements) {
		System.out.println(e.toString());
	}
  }
  
  private ArrayList<E> elements;
  private transient ArrayList<ClcStackListener> listners;

  public ClcStack() {
    super();

    elements = new ArrayList<E>();
    listners = new ArrayList<ClcStackListener>();
  }

  public void push(E ob) {
	elements.add(ob);
	fireStackChanged();
  }

  /**
   * Precondition: the stack is not empty, because get(-1) on an empty list throws
   * IndexOutOfBoundsException. Listeners see the list after the removal.
   */
  public E pop() {
    E top = elements.get(elements.size() - 1);
    elements.remove(elements.size() - 1);
    fireStackChanged();
    return top;
  }

  public boolean contains(Object check) {
	return elements.contains(check);
  }

  public boolean isEmpty() {
    return elements != null && elements.size() == 0;
  }

  public void clear() {
    elements.clear();
    fireStackChanged();
  }

  /**
   * Unlike pop, an empty stack gives null here instead of throwing.
   */
  public E peek() {
    if (isEmpty())
      return null;
    else
      return elements.get(elements.size()-1);
  }

  public int size() {
    return elements.size();
  }

  public void addListener(ClcStackListener listner) {
    listners.add(listner);

  }

  public void removeListener(ClcStackListener listner) {
    listners.remove(listner);
  }

  /**
   * Removes every element equal to obj, not only the topmost one, and notifies once. Example: [a,
   * b, a] with obj a becomes [b], fires one notification and returns true.
   */
  public boolean removeElement(E obj) {
    boolean hasChanged = false;
    int index = elements.indexOf(obj);
    while (index >= 0) {
      elements.remove(index);
      index = elements.indexOf(obj);
      hasChanged = true;
    }
    if (hasChanged) fireStackChanged();
    return hasChanged;
  }

  /**
   * Get the contents of this stack as a List backed by the stack.  
   * @return a List containing the all the entries in this stack (possibly empty).  
   */
  public List<E> getStackContents() {
    // Changes made through the returned list alter the stack directly and fire no listener.
    return elements;
  }

  public void setStackContents(ArrayList<E> stackData) {
    // The given list is stored as it is, not copied, so the caller and the stack share it from
    // then on.
    this.elements = stackData;
    fireStackChanged();
  }

  private void fireStackChanged() {
	for (ClcStackListener listner : listners) {
      listner.update(elements);
    }
  }
  
  
  /**
   * Iterates from the top of the stack down to the bottom.
   */
  public Iterator<E> iterator() {
	  return new Iterator<E>(){
		  // The cursor starts at the last index, which is the top, and next moves it toward index
		  // 0. For an empty stack it starts at -1, so hasNext is false at once.
		  private int cnt = ClcStack.this.elements.size() -1;

		/* (non-Javadoc)
		* @see java.util.Iterator#remove()
		*/
		public void remove() {
			// next has already decremented cnt, so cnt + 1 is the index of the element it just
			// returned.
			ClcStack.this.elements.remove(cnt + 1);
			
		}

		/* (non-Javadoc)
		* @see java.util.Iterator#hasNext()
		*/
		public boolean hasNext() {
			return cnt >= 0;
		}

		/* (non-Javadoc)
		* @see java.util.Iterator#next()
		*/
		public E next() {
			return ClcStack.this.elements.get(cnt--);
		}};
  }
  
  public Object clone() {
	 ClcStack myclone =  null;
	try {
//		 since ClcStack does not define a clone method this applies
//		 java.lang.Object.clone()
		myclone =  (ClcStack) super.clone();
		// super.clone copies fields shallowly, so the element list is cloned to let both stacks
		// push and pop independently; the elements themselves and the listener list stay shared.
		myclone.elements = (ArrayList)elements.clone();
	  
	  } catch ( CloneNotSupportedException cne )
	  {
		  cne.printStackTrace();        
	  }
	return myclone;
  }
  
  // implementation of Replaceable ...
	@Deprecated
	public Object writeReplace() throws ObjectStreamException {
		CLCStackValue rv = new CLCStackValue();
		// The value object receives the live list, not a copy.
		rv.elements = elements; 
		return rv;
	}

	@Deprecated
	public void restoreState(Object state) throws ObjectStreamException {
		CLCStackValue stackVal = (CLCStackValue) state;
		this.elements = stackVal.elements;
	}
  
  
}
