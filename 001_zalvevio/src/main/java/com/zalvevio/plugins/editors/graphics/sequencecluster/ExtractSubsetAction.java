/*
 * Copies the clusters the user has selected in a sequence cluster list into one new object and
 * runs the copy as an algorithm with a save step. `execute` sorts the selection, chooses a label
 * by the list's de novo flag, and hands `AlgoActionTools` two callbacks. The spec feeds each
 * selected cluster into a `ListBuilderSequenceClusterTarget`, reports progress, names the result,
 * adds history and posts it. The open callback then shows that result in the current workspace.
 * `userState` is passed into each run and replaced by what that run returns, and all texts come
 * from two string tables that static blocks build.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster.ListBuilderSequenceClusterTarget;
import com.zalvevio.api.free.algorithm.AlgoActionTools;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterList;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class ExtractSubsetAction extends AbstractSequenceClusterListAction implements StatefulAction {
      ExtractSubsetAction( WorkbenchManager manager, SequenceClusterList list ) {
        super( manager, list );
      }

      protected void execute( final ActionEvent event ) throws Exception {
          // This line runs outside the spec, so `strings` here is the outer six-slot table: de
          // novo lists take slot 4 and other lists take slot 3.
          final String clusterType = clusterList.isDeNovoResult() ? strings[4] : strings[3];
          final List allClusters = clusterList.getAllClusters();
          // The builder gets the same de novo flag as the source list, so the output is built for
          // that kind of result.
          final ListBuilderSequenceClusterTarget builder = new ListBuilderSequenceClusterTarget( clusterList.isDeNovoResult() );

          // Sorting happens in place on `selectedIndices`, so clusters are added in list order
          // whatever order they were picked in: a selection of {5, 2, 9} is processed as 2, 5, 9.
          Arrays.sort( selectedIndices );
          // The previous `userState` goes in, and the value the call returns becomes the new state
          // that `getUserState` hands out.
          userState = AlgoActionTools.executeWithSaveStepWithUserState( manager, this, new AlgoActionTools.AlgoSpec() {
          // the spec has its own string table, which hides the outer one
          private static final String strings[];
          static {
              // Inner table with four slots. Each pass XORs the current text with a five-step key
              // and interns it, and `type` then picks the next slot.
              String[] values = new String[4];
              String[] array = values;
              int index = 0;
              String result = "";
              int type = -1;
              // On the first pass `type` is -1, so no case matches and the code after the switch
              // fills slot 0 and sets `type` to 0. Cases 0, 1 and 2 then fill slots 1, 2 and 3,
              // and case 2 leaves the loop.
              mark11: while (true) {
                  int v = type;
                  char[] p = result.toCharArray();
                  int j = 0;
                  // each character is decoded while any are left
                  if (p.length > 0) do {
                      char c = p[j];
                      int a;
                      // The key repeats every five characters, so the character at position 7
                      // falls in case 2 and is XORed with 28.
                      switch (j % 5) {
                      case 0:
                          a = 95;
                          break;
                      case 1:
                          a = 29;
                          break;
                      case 2:
                          a = 28;
                          break;
                      case 3:
                          a = 72;
                          break;
                      default:
                          a = 8;
                          break;
                      }
                      p[j++] = (char) (c ^ a);
                  } while (j < p.length);
                  result = new String(p).intern();
                  switch (v) {
                      case 0:
                          array[index] = result;
                          array = values;
                          index = 2;
                          result = "";
                          type = 1;
                          continue mark11;
                      case 1:
                          array[index] = result;
                          array = values;
                          index = 3;
                          result = "";
                          type = 2;
                          continue mark11;
                      case 2:
                          array[index] = result;

                          break mark11;
                 }
                  array[index] = result;
                  array = values;
                  index = 1;
                  result = "";
                  type = 0;
              }
              strings = values;
          }

          @Override
          public void execute( Activity p, OutputHandler output, CallableExecutor e ) throws AlgoException, InterruptedException {

              // The flag is read once, so the whole run sees one value even if the field changes
              // while it runs.
              final boolean disabled = FreeSequenceClusterEditor.disabledFlag;
              // From here on `strings` is the inner table. The status line joins slot 3 with a
              // count string for the number of selected clusters.
              output.postStatus( strings[3] + StringTools.getCountString( selectedIndices.length, clusterType, strings[1] ), null );
              for ( int i = 0; i < selectedIndices.length; ++i ) {
                  int id = selectedIndices[i];
                  // Each index refers to the full cluster list, not to a filtered view, and
                  // `createObject` is called on that cluster before it reaches the builder.
                  ClcObject co = ( (ClcObject) allClusters.get( id ) ).createObject();
                  if ( disabled ) {
                      break;
                  }
                  builder.put( co );
                  // `checkStop` is where a user cancel stops the loop. Only clusters added before
                  // that point are in the builder, and the exception leaves `execute`.
                  p.checkStop();
                  // Progress is reported after each add as i/n, so four clusters give 0, 0.25, 0.5
                  // and 0.75. The value reaches 1 only when the algorithm framework finishes.
                  p.setProgress( (double) i / (double) ( selectedIndices.length ) );
              }
              ClcObject result = builder.createClcObject();
              // The renaming and history changes sit between `startNoUndoBlock` and
              // `endNoUndoBlock`, and the block is closed before the object is posted.
              result.startNoUndoBlock();
              // The history text is the cluster label plus inner slot 2, and the entry refers back
              // to the source list.
              HistoryEntry he = new HistoryEntry( clusterType + strings[2], ExtractSubsetAction.this.getManager() );
              he.addReferredObject( clusterList );
              // The result is renamed only when it is a `SequenceClusterList` or a `SequenceList`.
              // Its new name is the source name followed by inner slot 0.
              if ( disabled || result instanceof SequenceClusterList || result instanceof SequenceList ) {
                  result.setName( clusterList.getName() + strings[0] );
              }

              result.addHistory( he );
              result.endNoUndoBlock();
              output.postOutputObjects( Collections.singletonList( result ), null );
          }
      }, new AlgoActionTools.OpenObject() {
        @Override
        public Collection<ClcObject> openObjects( Collection<ClcObject> result, AlgoSaveWizardStepModel model ) {
            // Only the first output is used. The spec posts exactly one object in a singleton
            // list.
            ClcObject object = (ClcObject) result.iterator().next();
              try {
                  // On success an empty collection is returned. If `edit` throws, the stack trace
                  // is printed and the object is returned in a one-element list instead.
                  manager.getWorkspaceManager().getCurrentWorkspace().edit( new ClcObject[]{ object } );
              } catch ( Exception e ) {
                  e.printStackTrace();
                  return Collections.singletonList( object );
              }
              return Collections.emptyList();
          }
      },
              userState );
      }

      @Override
      public String getName() {
          return strings[1];
      }

      @Override
      public String getToolTip() {
          // The tooltip reads outer slot 5, the last slot the outer table fills.
          return strings[5];
      }

      @Override
      public String getClassKey() {
          return strings[0];
      }

      public ClcIcon createIcon() {
          return new DefaultClcIcon( strings[2] );
      }

      /**
       * Holds the per-action state between runs. It is null until a run or `setUserState` assigns
       * it.
       */
      private Serializable userState;

      @Override
      public Serializable getUserState() {
          return userState;
      }

      @Override
      public void setUserState( Serializable userState ) {
          this.userState = userState;
      }

      private static final long serialVersionUID = 5146532651854431136L;

private static final String strings[];
static {
    // Outer table with six slots, built by the same loop with a different key. Cases 0 to 3 fill
    // slots 1 to 4, and case 4 fills slot 5 and ends the loop.
    String[] values = new String[6];
    String[] array = values;
    int index = 0;
    String result = "";
    int type = -1;
    mark11: while (true) {
        int v = type;
        char[] p = result.toCharArray();
        int j = 0;
        // each character is decoded while any are left
        if (p.length > 0) do {
            char c = p[j];
            int a;
            switch (j % 5) {
            case 0:
                a = 42;
                break;
            case 1:
                a = 116;
                break;
            case 2:
                a = 43;
                break;
            case 3:
                a = 29;
                break;
            default:
                a = 97;
                break;
            }
            p[j++] = (char) (c ^ a);
        } while (j < p.length);
        result = new String(p).intern();
        switch (v) {
            case 0:
                array[index] = result;
                array = values;
                index = 2;
                result = "";
                type = 1;
                continue mark11;
            case 1:
                array[index] = result;
                array = values;
                index = 3;
                result = "";
                type = 2;
                continue mark11;
            case 2:
                array[index] = result;
                array = values;
                index = 4;
                result = "";
                type = 3;
                continue mark11;
            case 3:
                array[index] = result;
                array = values;
                index = 5;
                result = "";
                type = 4;
                continue mark11;
            case 4:
                array[index] = result;

                break mark11;
       }
        array[index] = result;
        array = values;
        index = 1;
        result = "";
        type = 0;
    }
    strings = values;
}
}
