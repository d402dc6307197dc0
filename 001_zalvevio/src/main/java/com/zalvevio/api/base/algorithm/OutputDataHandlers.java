package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectComponent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListBuilder;
import com.zalvevio.api.free.datatypes.lazycontainer.DefaultIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoListBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Factory methods for <code>OutputDataHandler</code> instances.
 */
public class OutputDataHandlers {

    private OutputDataHandlers() {
    }

    /**
     * Returns a <code>CollectingOutputDataHandler</code> which will collect up to one output object. Only the
     * first posted object is kept; objects posted after it are ignored. This can be useful for getting exactly one
     * object from an <code>AlgoExecuter</code>.
     * The collected object is available through the <code>getCollected()</code> method, which returns the
     * object once the algorithm execution has been completed.
     *
     * @param <T> Type of objects that can be posted.
     * @return the <code>CollectingOutputDataHandler<T, T></code> created.
     */
    public static <T> CollectingOutputDataHandler<T, T> createSingletonCollector() {
        return new CollectingOutputDataHandler<T, T>() {
            private final CountDownLatch doneLatch = new CountDownLatch(1);
            private T t;

            public void startPosting() {
            }

            public void postOutputObject(T t) {
                if (this.t == null) {
                    this.t = t;
                }
            }

            public void endPosting() {
                doneLatch.countDown();
            }

            public void cleanup() {
                this.t = null;
            }

            public T getCollected() throws InterruptedException {
                doneLatch.await();
                return t;
            }
        };
    }

    /**
     * Returns a <code>CollectingOutputDataHandler</code> which will collect output in a <code>List<T></code>.
     * The collected object is available through the <code>getCollected()</code> method, which returns the
     * object once the algorithm execution has been completed.
     *
     * @param <T> Type of objects that can be posted.
     * @return the <code>CollectingOutputDataHandler<T, List<T>></code> created.
     */
    public static <T> CollectingOutputDataHandler<T, List<T>> createListCollector() {
        return new CollectingOutputDataHandler<T, List<T>>() {
            private CountDownLatch doneLatch = new CountDownLatch(1);
            private List<T> list = new ArrayList<T>();

            public void startPosting() {
            }

            public void postOutputObject(T o) {
                list.add(o);
            }

            public void endPosting() {
                doneLatch.countDown();
            }

            public void cleanup() {
                list.clear();
                list = null;
            }

            public List<T> getCollected() throws InterruptedException {
                doneLatch.await();
                return list;
            }
        };
    }

    private static final String message ="VGhlIGNsYXNzIFQgbXVzdCBoYXZlIGEgZGVmYXVsdCBjb25zdHJ1Y3RvciBhbmQgbm90IGltcGxlbWVudCBDbGNPYmplY3RDb21wb25lbnQ=".intern();

    /**
     * Returns a <code>CollectingOutputDataHandler</code> which will collect output in an <code>IoList<T></code> based
     * on a dynamic implementation, <code>DefaultIoList</code>. Objects are stored in block and dumped to disk
     * when the block has grown to a specific size.
     * <p/>
     * If T is a instance of <code>ClcObjectComponent</code>, and <code>IllegalArgumentException</code> will be thrown.
     * <p/>
     * The collected object is available through the <code>getCollected()</code> method, which returns the
     * object once the algorithm execution has been completed.
     *
     * @param <T>       Type of objects that can be posted.
     * @param c         Class the elements to be stored in the list should be of or implements
     * @param blockSize number of elements to store in memory before swapping to disk
     * @return the <code>CollectingOutputDataHandler<T, IoList<T>></code> created.
     */
    public static <T> CollectingOutputDataHandler<T, IoList<T>> createIoListCollector(Class<T> c, final int blockSize) {
        if (ClcObjectComponent.class.isAssignableFrom(c)) {
            throw new IllegalArgumentException(message);
        }
        return new CollectingOutputDataHandler<T, IoList<T>>() {
            private final CountDownLatch doneLatch = new CountDownLatch(1);
            private IoListBuffer<T> list = new IoListBuffer<T>(new DefaultIoList<T>(blockSize));

            public void startPosting() {
            }

            public void postOutputObject(T o) {
                list.add(o);
            }

            public void endPosting() {
                list.flush();
                doneLatch.countDown();
            }

            public void cleanup() {
                if (list != null) {
                    list.getList().clear();
                }
                list = null;
            }

            public IoList<T> getCollected() throws InterruptedException {
                doneLatch.await();
                return list.flush().getList();
            }
        };
    }

    /**
     * Returns a <code>CollectingOutputDataHandler</code> which will collect output in a <code>SequenceList</code>.
     * If no sequences were posted, <code>getCollected()</code> returns <code>null</code>.
     *
     * @return the <code>CollectingOutputDataHandler<BasicSequence, SequenceList></code> created.
     */
    public static CollectingOutputDataHandler<BasicSequence, SequenceList> createSequenceCollector() {
        return new CollectingOutputDataHandler<BasicSequence, SequenceList>() {
            private final CountDownLatch doneLatch = new CountDownLatch(1);
            private SequenceListBuilder builder = FactoryManager.getInstance().getSequenceListFactory().createBuilder();

            public void startPosting() {
            }

            public void postOutputObject(BasicSequence sequence) {
                builder.addSequence(sequence);
            }

            public void endPosting() {
                doneLatch.countDown();
            }

            public void cleanup() {
                if (builder != null) {
                    builder.cleanup();
                }
                builder = null;
            }

            public SequenceList getCollected() throws InterruptedException {
                doneLatch.await();
                SequenceList sequenceList = null;
                if (builder.getSequenceCount() != 0) {
                    sequenceList = builder.finish();
                }
                else {
                    builder.cleanup();
                }
                builder = null;
                return sequenceList;
            }
        };
    }

    /**
     * Returns a CollectingOutputDataHandler which just cleans up any instance implementing Cleanupable
     * that is posted to it. If there are references to the object, a ClcObject will not be cleaned up.
     * <p/>
     * The <code>getCollected()</code> method will always return null.
     *
     * @param <T> Type of objects that can be posted.
     * @param <C> Type of the collected result, which is always null.
     * @return the <code>CollectingOutputDataHandler<T, C></code> created.
     */
    public static <T, C> CollectingOutputDataHandler<T, C> createDisposingCollector() {
        return new CollectingOutputDataHandler<T, C>() {
            private final CountDownLatch doneLatch = new CountDownLatch(1);

            public void startPosting() {
            }

            public void postOutputObject(T o) {
                if (o instanceof ClcObject) {
                    ClcObject clcObject = (ClcObject) o;
                    clcObject.increaseUsage();
                    clcObject.decreaseUsage();
                }
                else if(o instanceof Cleanupable) {
                    ((Cleanupable) o).cleanup();
                }
            }

            public void endPosting() {
                doneLatch.countDown();
            }

            public void cleanup() {
            }

            public C getCollected() throws InterruptedException {
                return null;
            }
        };
    }
}
