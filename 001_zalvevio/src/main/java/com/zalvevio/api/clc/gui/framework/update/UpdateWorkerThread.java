/*
 * Runs a loop that takes updates from the UpdateManagerImpl, computes each result on this thread
 * and hands it to the event dispatch thread to apply. Both steps run inside the manager's memory
 * handlers, and once either handler reports true, outOfMemory stays set and the normal loop stops.
 * Invalid updates are skipped before computing, after computing and again on the event thread. The
 * value of AbstractUpdate.skipValidity at start selects the loop path, and it is read again inside
 * each posted task.
 */
package com.zalvevio.api.clc.gui.framework.update;

import java.awt.EventQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

class UpdateWorkerThread
extends Thread
{
  /**
   * Shared by the worker and the event-thread tasks; a handler result can set it to true, and
   * nothing here resets it.
   */
  AtomicBoolean outOfMemory;
  final UpdateManagerImpl updateManager;
  private static final String errorMessage;

  UpdateWorkerThread(UpdateManagerImpl paramUpdateManagerImpl)
  {
    super();
    this.outOfMemory = new AtomicBoolean(false);
    this.updateManager = paramUpdateManagerImpl;
  }

  @Override
  public void run() {
    // Captured once; when set, the loop never computes results and keeps looping even after
    // outOfMemory is set.
    boolean bypass = AbstractUpdate.skipValidity;
    while (true)
    {
      try
      {
        nextUpdate: while (true)
        {
          // A fresh reference per update, so each event-thread task applies the result computed
          // for its own update; it stays null if the update became invalid before computing.
          final AtomicReference localAtomicReference = new AtomicReference(null);
          do
          {
            if (!this.outOfMemory.get())
            {
              final Update localUpdate = this.updateManager.getNextUpdate();
              boolean bool = localUpdate.isValid();
              if (!bypass)
              {
                if (!bool)
                  continue nextUpdate;

                // compute the result on the worker thread
                this.outOfMemory.compareAndSet(false, this.updateManager.workerThreadMemoryHandler.handle(new Runnable() {
                  @Override
                  public void run() {
                    if (!AbstractUpdate.skipValidity) {
                      if (!localUpdate.isValid())
                        return;
                    }
                    localAtomicReference.set(localUpdate.getResultForRealUpdate());
                  }
                }));

                // A true handler result ends run, so the thread exits without posting this update.
                bool = this.outOfMemory.get();
                if (bool)
                  return;
                // Checked again because the update may have been invalidated while its result was
                // computed.
                bool = localUpdate.isValid();
              }

              if (!bool && !bypass)
                continue nextUpdate;

              // apply the result on the event dispatch thread
              EventQueue.invokeLater(new Runnable()
              {
                @Override
                public void run()
                {
                  // Validity is checked again on the event thread because invalidation can happen
                  // between posting and running; performRealUpdate then receives the stored
                  // result.
                  boolean localBoolean = localUpdate.isValid();
                  if (!AbstractUpdate.skipValidity)
                  {
                    if (!localBoolean)
                      return;
                    outOfMemory.compareAndSet(false, updateManager.edtMemoryHandler.handle(new Runnable() {
                      @Override
                      public void run() {
                        if (!AbstractUpdate.skipValidity) {
                          if (!localUpdate.isValid())
                            return;
                        }
                        localUpdate.performRealUpdate(localAtomicReference.get());
                      }
                    }));
                  }
                }
              });
              continue nextUpdate;
            }
          } while (bypass);
          return;
        }
      }
      catch (Exception localException3)
      {
        // The exception is logged and the outer loop starts processing again, so a failing update
        // does not end the thread.
        System.err.println(errorMessage);
        localException3.printStackTrace();
      }
    }
  }

  /**
   * Builds errorMessage by XOR-ing each character of a literal with one of five keys, chosen by
   * position modulo 5, then interning the resulting string.
   */
  static
  {
    char[] arrayOfChar = "".toCharArray();
    int m = arrayOfChar.length;
    int n = 0;
    int j = m;
    char[] arrayOfChar1 = arrayOfChar;
    int i = m == 1 ? 0 : 1;
    while (true)
    {
      if (i == 0)
      {
        char[] chars = arrayOfChar1;
        int pos = n;
        while (true)
        {
          char c = chars[pos];
          int key;
          switch (n % 5)
          {
            case 0:
              key = 18;
              break;
            case 1:
              key = 5;
              break;
            case 2:
              key = 58;
              break;
            case 3:
              key = 106;
              break;
            default:
              key = 121;
              break;
          }
          chars[pos] = (char) (c ^ key);
          n++;
          if (j != 0)
            break;
          chars = arrayOfChar1;
          pos = j;
        }
        i = 1;
        continue;
      }
      if (j <= n)
      {
        errorMessage = new String(arrayOfChar1).intern();
        break;
      }
      i = 0;
    }
  }
}
