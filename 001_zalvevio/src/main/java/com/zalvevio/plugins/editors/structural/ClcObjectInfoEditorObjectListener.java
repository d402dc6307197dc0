/*
 * Listens for object events and queues a refresh of the owning editor. When MODE is 0, both
 * residue-replaced and list-permuted events cause a refresh; in other modes only residue-replaced
 * events do, and every other event is ignored.
 */
package com.zalvevio.plugins.editors.structural;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceResiduesReplacedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListPermutedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

import javax.swing.SwingUtilities;

class ClcObjectInfoEditorObjectListener
  implements ObjectListener
{

  final ClcObjectInfoEditor editor;

  void refreshLater()
  {
    // The refresh is queued with invokeLater, so it runs on the Swing event dispatch thread after
    // the current event has been handled, whichever thread fired the event.
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run()
      {
        editor.refresh();
      }
    }
);
  }

  public void eventOccurred(ObjectEvent objectevent)
  {
    boolean flag = objectevent instanceof SequenceResiduesReplacedEvent;
    if(ClcObjectInfoEditor.MODE == 0)
    {
      if(flag)
      {
        refreshLater();
        return;
      }
      flag = objectevent instanceof SequenceListPermutedEvent;
    }
    if(!flag)
      return;
    refreshLater();
  }

  ClcObjectInfoEditorObjectListener(ClcObjectInfoEditor editor)
  {
    this.editor = editor;
  }
}
