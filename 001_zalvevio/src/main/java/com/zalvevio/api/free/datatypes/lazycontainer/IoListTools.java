package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.process.Activity;

import java.util.List;

public class IoListTools {

    private IoListTools() {
    }

    /**
     * Visits every element twice in list order: once as unsorted, then as sorted with its current
     * list position as the index. The count carries over between the two passes, so progress runs
     * from 0 to 1 over 2*size steps. Each 1024th element checks for a stop. With an empty list no
     * progress is reported, so the zero total is never divided by.
     */
    public static <E> void visitSortingVisitor(List<E> list, IoList.SortingVisitor<? super E> operation, Activity activity) throws InterruptedException {
        operation.visitStart();
        int count = 0;
        double total = 2 * list.size();
        for (E e : list) {
            operation.visitUnsorted(e);
            count++;
            // Check for stop and report progress every 1024 elements
            if ((count & 1023) == 0) {
                activity.checkStop();
                activity.setProgress(count / total);
            }
        }
        operation.visitMid();
        int i = 0;
        for (E e : list) {
            operation.visitSorted(i++, e);
            count++;
            if ((count & 1023) == 0) {
                activity.checkStop();
                activity.setProgress(count / total);
            }
        }
        operation.visitEnd();
    }
}
