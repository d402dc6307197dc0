/*
 * Keeps an ordered collection of ClcObject elements in an ArrayList and exposes it through the
 * Collection interface. While MlstScheme.controlFlag is unset, the single-element add and remove
 * methods also mark the list dirty, set or clear each element's container back-reference and fire
 * a ClcObjectsListChangedEvent. The bulk methods route through those single-element methods, so
 * every element changed fires its own event. State moves in and out through an
 * AbstractClcObjectsListValue (restoreStateClcObject, writeReplace), and copyFields builds a deep
 * copy that keeps each element at its position.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.mlst;

import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.framework.listener.AbstractObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.mlst.AbstractClcObjectsListValue;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractClcObjectsList extends AbstractClcObject implements Replaceable, Collection<ClcObject> {

   private static final long serialVersionUID = 6881696087933199342L;
   
   /**
    * Backing list; it may hold nulls, because add accepts null and copyFields fills gaps with
    * null. restoreStateClcObject and copyFields replace the whole list, and getList hands it out
    * directly, so callers must not keep a reference across those calls.
    */
   private List<ClcObject> list = new ArrayList<ClcObject>();
   
   /**
    * A null element is appended without touching the dirty flag or any container. The event is
    * fired before list.add runs, so listeners see the list without the new element.
    */
   public boolean add(ClcObject o) {
      if(!MlstScheme.controlFlag) {
         if (null != o) {
               setDirty(true);
               o.setContainerObject(this);
         }
         fireEvent(new ClcObjectsListChangedEvent(this));
      }
      return list.add(o);
   }


   /**
    * Inserts at the index and shifts later elements right. A null is refused with false before any
    * change, but an out-of-range index throws from ArrayList only after setDirty has already run.
    */
   public boolean add(ClcObject o, int index) {
      if(!MlstScheme.controlFlag) {
         if (null == o) {
            return false;
         }
         setDirty(true);

         list.add(index, o);

         o.setContainerObject(this);
         fireEvent(new ClcObjectsListChangedEvent(this));
      }
      return true;
   }

   /**
    * With the flag unset, any index at or past the end, or any negative index, yields null. For
    * example, size 3 and index 3 returns null, and index -1 sets size to -1, which fails the size
    * >= 0 test. With the flag set, the index goes straight to list.get.
    */
   public ClcObject getElmAtIndex(int index) {
      int size = list.size();
      if(!MlstScheme.controlFlag) {
         //if the given index is larger than list size return null
         if(size <= index) {
            return null;
         }
         size = index;
      }
      if(size >= 0) {
      return list.get(index);
      }
      return null;
   }

   /**
    * Unlike remove, clear leaves each former element's container reference as it was.
    */
   @Override
   public void clear() {
      setDirty(true);
      list.clear();

      fireEvent(new ClcObjectsListChangedEvent(this));
   }

   public boolean contains(ClcObject o) {
      return list.contains(o);
   }


   @Override
   public boolean containsAll(Collection<?> c) {
      return list.containsAll(c);
   }


   @Override
   public boolean isEmpty() {
      return list.isEmpty();
   }


   @Override
   public Iterator<ClcObject> iterator() {
      return list.iterator();
   }


   /**
    * The container reference is cleared even if the object is not in the list. ArrayList.remove
    * then drops only the first equal element and reports whether one was found.
    */
   public boolean remove(ClcObject o) {
      if(!MlstScheme.controlFlag) {
         if (null != o) {
            setDirty(true);
            o.setContainerObject(null);
         }
         fireEvent(new ClcObjectsListChangedEvent(this));
      }
      return list.remove(o);
   }

   /**
    * A bad index throws from ArrayList before any event. If the removed slot held null, the method
    * returns without marking the list dirty.
    */
   public void removeAtIndex(int index) {
      ClcObject elmtAt0 = list.remove(index);

      fireEvent(new ClcObjectsListChangedEvent(this));
      if(!MlstScheme.controlFlag) {
         if (null == elmtAt0) {
            return;
         }
         elmtAt0.setContainerObject(null);
      }
      setDirty(true);
   }


   @Override
   public boolean contains(Object o) {
      return list.contains(o);
   }

   @Override
   public boolean remove(Object o) {
      // Anything that is not a ClcObject is rejected with false, and no event is fired.
      return o instanceof ClcObject ? remove((ClcObject) o) : false;
   }

   /**
    * Each element goes through add, so each one gets its container set and fires its own event.
    * Since ArrayList.add returns true, a non-empty argument always yields true.
    */
   @Override
   public boolean addAll(Collection<? extends ClcObject> c) {
      boolean changed = false;
      for (ClcObject o : c) {
         changed |= add(o);
      }
      return changed;
   }

   @Override
   public boolean removeAll(Collection<?> c) {
      boolean changed = false;
      for (Object o : c) {
         // remove drops only one occurrence, so the loop repeats until none is left. For example,
         // [a, b, a] with c = {a} makes two remove calls.
         while (list.contains(o)) {
            changed |= remove(o);
         }
      }
      return changed;
   }

   @Override
   public boolean retainAll(Collection<?> c) {
      boolean changed = false;
      // Iterating over a copy lets remove change the backing list without a
      // ConcurrentModificationException from the loop's iterator.
      for (ClcObject o : new ArrayList<ClcObject>(list)) {
         if (!c.contains(o)) {
            changed |= remove(o);
         }
      }
      return changed;
   }

   @Override
   public Object[] toArray() {
      return list.toArray();
   }

   @Override
   public <T> T[] toArray(T[] a) {
      return list.toArray(a);
   }

   /**
    * Gets the size  Number of elements
    */
   @Override
   public int size()
   {
      return list.size();
   }


   /**
    * Returns the non-null elements of this list as an unmodifiable list.
    */
   public @Override List<ClcObject> getContainedObjects(){
      // With the flag unset, callers get a snapshot: later changes to the list do not show in it,
      // and a null backing list gives an empty list. With the flag set, the backing list itself is
      // returned.
      boolean flag = MlstScheme.controlFlag;
      List<ClcObject> result = list;
      if (!flag) {
         if (result != null) {
            List<ClcObject> nonNull = new ArrayList<ClcObject>();
            for (ClcObject cl : list)
            {
               if (null != cl){nonNull.add(cl);}
               if (flag) {
                  break;
               }
            }
            return Collections.unmodifiableList(nonNull);
         }
         result = Collections.<ClcObject>emptyList();
      }
      return result;
   }

   @Override
   public void restoreStateClcObject(CLCObjectImplValue value) {
      AbstractClcObjectsListValue listValue = (AbstractClcObjectsListValue)value;
      // The value's list is taken by reference, not copied, and it is in place before the
      // superclass restores its state and before initializeContainedObjects runs.
      list = listValue.list;
      super.restoreStateClcObject(listValue);

      initializeContainedObjects();
   }

   public void writeReplace(AbstractClcObjectsListValue value) throws ObjectStreamException {
      super.writeReplaceClcObject(value);
      // The value receives this instance's own list, so the two share one list until one side
      // replaces it.
      value.list = list;
   }


   /**
    * Makes a deep copy of all the contained objects into the given list.
    */
   @SuppressWarnings("unchecked")
   protected final void copyFields(AbstractClcObjectsList copy) {
      boolean flag = MlstScheme.controlFlag;
      super.copyFields(copy);
      // The copy is pre-filled with one null per element, because List.set needs an existing slot
      // at each index.
      copy.list = new ArrayList<ClcObject>(getList().size());
      for (int i = 0; i < getList().size(); ++i) {
         copy.list.add(null);
         if (flag) {
            break;
         }
      }
      // All edits to the copy happen between startNoUndoBlock and endNoUndoBlock.
      copy.startNoUndoBlock();
      for (ClcObject cl : this)
      {
         if(flag) {
            return;
         }
         if (null != cl) {
            // Each non-null element is duplicated with createObject. The copy is placed at the
            // slot that indexOf finds in this list and is pointed back at the new list.
            ClcObject cl2 = cl.createObject();
            copy.list.set(getList().indexOf(cl), cl2); //Stay at index
            cl2.setContainerObject(copy);
            if(flag) {
               copy.list.set(getList().indexOf(cl), null); //Stay at index
               break;
            }
         }
         else {
            copy.list.set(getList().indexOf(cl), null); //Stay at index
         }
      }
      copy.endNoUndoBlock();
   }

   public List<ClcObject> getList() { return list; }

   
   public class ClcObjectsListChangedEvent extends AbstractObjectEvent {

      /**
       * The source is the list whose contents changed. The class is an inner class, so each event
       * also keeps a reference to its enclosing list.
       */
      public ClcObjectsListChangedEvent(AbstractClcObjectsList source) {
         super(source);   
      }

      
      /**
       * Events of this kind are never joined.
       */
      public boolean join(ObjectEvent e) {
         return false;
      }

   }
}
