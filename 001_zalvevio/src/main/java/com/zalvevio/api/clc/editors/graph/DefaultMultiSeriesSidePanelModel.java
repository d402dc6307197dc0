/*
 * Groups several single-series side-panel models under names, keeping them in a LinkedHashMap so
 * that iteration follows construction order. Each sub-model's change is re-fired as a
 * MultiSeriesSidePanelEvent carrying the name and the original event. Bulk operations
 * (setToFactory, changeAllModels, loadModelInternal) set suppressEvents so that sub-model changes
 * are not forwarded one by one, then clear it and fire a single event. saveModel writes each
 * sub-model's state under its name, together with the current name and the plot and plotable ids.
 * loadModel uses those ids to decide whether saved state belongs to this plot before restoring it.
 */
package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.datatypes.graph.Plot;
import com.zalvevio.api.clc.datatypes.graph.Plotable;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DefaultMultiSeriesSidePanelModel extends SidePanelModel {
   private final Plotable plotable;
   private Plot plot;
   /**
    * Keyed by series name; names holds the same keys by index for getModel(i) and getModelCount.
    */
   private final Map<String, DefaultSingleSeriesSidePanelModel> subModels;
   private String[] names;
   /**
    * Incremented by changeName, so code holding an earlier names snapshot can tell that a rename
    * happened.
    */
   private int namesVersion = 0;
   /**
    * While true, the listeners added in the constructor drop sub-model events instead of
    * forwarding them.
    */
   protected boolean suppressEvents;
   private String currentName;
   private String[] sampleNames;
   private static final String modelId;
   private static final String UKEY_SUB_MODELS;
   private static final String UKEY_CURRENT_NAME;
   private static final String UKEY_PLOTABLE_ID;
   private static final String UKEY_PLOT_ID;

   public DefaultMultiSeriesSidePanelModel(String id, String[] names, DefaultSingleSeriesSidePanelModel[] models, Plotable plotable, Plot plot) {
      super(id);
      this.plotable = plotable;
      this.plot = plot;
      this.subModels = new LinkedHashMap<>(names.length);
      // Events stay suppressed while the listeners are attached. models must have at least as many
      // entries as names, or the loop throws ArrayIndexOutOfBoundsException.
      this.suppressEvents = true;

      for(int i = 0; i < names.length; ++i) {
         this.subModels.put(names[i], models[i]);
         final int modelIndex = i;
         models[i].addSidePanelListener(new SidePanelListener() {
            public void modelChanged(SidePanelModel m, SidePanelEvent event) {
               DefaultMultiSeriesSidePanelModel outer = DefaultMultiSeriesSidePanelModel.this;
               if (!DefaultPlotSidePanelModel.ConstantValueTrackSession) {
                  if (outer.suppressEvents) {
                     return;
                  }

                  outer = DefaultMultiSeriesSidePanelModel.this;
               }

               outer.fireModelChanged(new MultiSeriesSidePanelEvent(names[modelIndex], models[modelIndex], event));
            }
         });
         if (DefaultPlotSidePanelModel.ConstantValueTrackSession) {
            return;
         }
      }

      this.suppressEvents = false;
      // A copy is stored so that later changes to the caller's array do not alter names, and
      // getNames likewise hands out a copy. setToFactory then resets every sub-model, makes the
      // first name current and fires one event.
      this.names = (String[])names.clone();
      this.setToFactory();
   }

   public final int getModelCount() {
      return this.names.length;
   }

   public final int getNamesVersion() {
      return this.namesVersion;
   }

   public final String[] getNames() {
      return (String[])this.names.clone();
   }

   public final String getCurrentName() {
      return this.currentName;
   }

   public final DefaultSingleSeriesSidePanelModel getCurrentModel() {
      return this.subModels.get(this.currentName);
   }

   public final DefaultSingleSeriesSidePanelModel getModel(int i) {
      return this.subModels.get(this.names[i]);
   }

   public final void setCurrentName(String name) {
      if (!DefaultPlotSidePanelModel.ConstantValueTrackSession) {
         // Names are compared by reference, so an equal but distinct String passes this check and
         // fires an event. The name is not checked against the sub-models, and getCurrentModel
         // returns null for a name with no entry.
         if (name == this.currentName) {
            return;
         }

         this.currentName = name;
      }

      this.fireModelChanged();
   }

   public final void changeName(int i, String newName) {
      String oldName = this.names[i];
      DefaultSingleSeriesSidePanelModel model = this.subModels.get(oldName);
      // The same sub-model object becomes reachable under newName; if newName was already a key,
      // the model it held is replaced in the map.
      this.subModels.put(newName, model);
      this.names[i] = newName;
      ++this.namesVersion;
      this.fireModelChanged();
   }

   /**
    * changer is called once per name, in names order, with its index and sub-model, and a single
    * event fires after all the calls.
    */
   public final void changeAllModels(ModelChanger changer) {
      boolean constantValueTrackSession = DefaultPlotSidePanelModel.ConstantValueTrackSession;
      this.suppressEvents = true;

      for(int i = 0; i < this.names.length; ++i) {
         changer.changeModel(i, this.names[i], this.subModels.get(this.names[i]));
         if (constantValueTrackSession) {
            return;
         }
      }

      this.suppressEvents = false;
      this.fireModelChanged();
   }

   public final String getId() {
      return modelId;
   }

   protected final void loadModel(State state) {
      boolean constantValueTrackSession = DefaultPlotSidePanelModel.ConstantValueTrackSession;
      String plotId = (String)state.get(UKEY_PLOT_ID, String.class);
      String plotableId = (String)state.get(UKEY_PLOTABLE_ID, String.class);
      // samePlot is true when the saved plot id equals this plot's id. Otherwise it is true only
      // when a plotable exists and the saved plotable id equals its id. A missing saved plot id
      // makes equals return false.
      boolean sameId = this.plot.getId().equals(plotId);
      if (!constantValueTrackSession) {
         if (!sameId) {
            if (this.plotable != null) {
               sameId = plotableId != null && plotableId.equals(this.plotable.getId());
               if (!constantValueTrackSession) {
                  if (sameId) {
                     sameId = true;
                  } else {
                     sameId = false;
                  }
               }
            } else {
               sameId = false;
            }
         } else {
            sameId = true;
         }
      }

      boolean samePlot = sameId;
      this.loadModelInternal(state, samePlot);
   }

   protected void loadModelInternal(State state, boolean samePlot) {
      boolean constantValueTrackSession = DefaultPlotSidePanelModel.ConstantValueTrackSession;
      if (!constantValueTrackSession) {
         // State saved for another plot is ignored when the user state is plot specific.
         if (!samePlot) {
            if (this.isUserStatePlotSpecific()) {
               return;
            }
         }

         this.suppressEvents = true;
      }

      // Each saved child is keyed by sub-model name. A key with no sub-model under it matches
      // nothing and is ignored, and sub-models absent from the state keep their current values.
      State subState = state.getChild(UKEY_SUB_MODELS);
      Iterator keys = subState.keySet().iterator();

      while(keys.hasNext()) {
         String key = (String)keys.next();
         State modelState = subState.getChild(key);
         Iterator models = this.subModels.values().iterator();

         while(models.hasNext()) {
            DefaultSingleSeriesSidePanelModel singleModel = (DefaultSingleSeriesSidePanelModel)models.next();
            if (singleModel == this.subModels.get(key)) {
               singleModel.loadModel(modelState);
            }
            if (constantValueTrackSession) {
               break;
            }
         }

         if (constantValueTrackSession) {
            break;
         }
      }

      // The saved current name is used only if it still names a sub-model; otherwise the current
      // name is kept. Events are re-enabled before the single fireModelChanged below.
      String name = (String)state.get(UKEY_CURRENT_NAME, String.class);
      if (!constantValueTrackSession) {
         if (name != null) {
            if (this.subModels.containsKey(name)) {
               this.currentName = name;
            }

            this.suppressEvents = false;
         } else {
            this.suppressEvents = false;
         }
      }

      this.fireModelChanged();
   }

   protected State saveModel() {
      boolean constantValueTrackSession = DefaultPlotSidePanelModel.ConstantValueTrackSession;
      State subState = new State();
      Iterator entries = this.subModels.entrySet().iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         if (constantValueTrackSession) {
            break;
         }

         // Each sub-model's own saved state goes under its map key, in map order.
         subState.put((String)entry.getKey(), ((DefaultSingleSeriesSidePanelModel)entry.getValue()).saveModel());
      }

      State state = new State();
      state.put(UKEY_SUB_MODELS, subState);
      state.put(UKEY_CURRENT_NAME, this.currentName);
      State target = state;
      String key = UKEY_PLOT_ID;
      // With a plotable, its id is stored and the method returns. Without one, the plotable-id key
      // is stored with a null value, so a later loadModel decides on the plot id alone.
      if (!constantValueTrackSession) {
         target.put(key, this.plot.getId());
         if (this.plotable != null) {
            state.put(UKEY_PLOTABLE_ID, this.plotable.getId());
            if (!constantValueTrackSession) {
               return state;
            }
         }

         target = state;
         key = UKEY_PLOTABLE_ID;
      }

      target.put(key, (String)null);
      return state;
   }

   /**
    * Subclasses return true to make loadModelInternal ignore state saved for another plot; this
    * default accepts such state.
    */
   protected boolean isUserStatePlotSpecific() {
      return false;
   }

   public final void setToFactory() {
      // Suppression covers the per-sub-model resets, so only the final event reaches listeners.
      this.suppressEvents = true;
      this.setToFactoryInternal();
      this.suppressEvents = false;
      this.fireModelChanged();
   }

   protected void setToFactoryInternal() {
      boolean constantValueTrackSession = DefaultPlotSidePanelModel.ConstantValueTrackSession;
      this.setExpanded(true);

      for(DefaultSingleSeriesSidePanelModel singleModel : this.subModels.values()) {
         singleModel.setToFactory();
         if (constantValueTrackSession) {
            return;
         }
      }

      DefaultMultiSeriesSidePanelModel target = this;
      if (!constantValueTrackSession) {
         if (target.subModels.isEmpty()) {
            return;
         }

         target = this;
      }

      // The first key in insertion order becomes current; with no sub-models, the current name is
      // left as it was.
      target.currentName = this.subModels.keySet().iterator().next();
   }

   /**
    * The live map is returned, so entries added or removed through it do not update names or
    * namesVersion.
    */
   public Map<String, DefaultSingleSeriesSidePanelModel> getSubModels() {
      return this.subModels;
   }

   public String[] getSampleNames() {
      return this.sampleNames;
   }

   /**
    * The array is stored as given, not copied.
    */
   public void setSampleNames(String[] sampleNames) {
      this.sampleNames = sampleNames;
   }

   static {
      // The model id and the state keys are produced by decode once, when the class loads.
      modelId = decode("");
      UKEY_SUB_MODELS = decode("");
      UKEY_PLOT_ID = decode("");
      UKEY_CURRENT_NAME = decode("");
      UKEY_PLOTABLE_ID = decode("");
   }

   // Removes the XOR mask from an encoded string constant.
   private static String decode(String encoded) {
      // Each char is XORed with a key chosen by its index modulo 5, so the key sequence repeats
      // every five chars: index 7 uses 7 % 5 = 2, which gives key 118. intern returns the
      // canonical String instance for the result.
      char[] chars = encoded.toCharArray();

      for(int index = 0; index < chars.length; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 24;
            break;
         case 1:
            key = 5;
            break;
         case 2:
            key = 118;
            break;
         case 3:
            key = 39;
            break;
         default:
            key = 97;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * Pairs a sub-model's event with the name that sub-model was given in the constructor, so
    * listeners of the group can tell which series changed.
    */
   public static final class MultiSeriesSidePanelEvent extends SidePanelEvent {
      private final String name;
      private final DefaultSingleSeriesSidePanelModel singleModel;
      private final SidePanelEvent event;

      public MultiSeriesSidePanelEvent(String name, DefaultSingleSeriesSidePanelModel singleModel, SidePanelEvent event) {
         this.name = name;
         this.singleModel = singleModel;
         this.event = event;
      }

      public final String getName() {
         return this.name;
      }

      public DefaultSingleSeriesSidePanelModel getSingleModel() {
         return this.singleModel;
      }

      public SidePanelEvent getOriginalEvent() {
         return this.event;
      }
   }

   /**
    * Callback for changeAllModels, invoked with each sub-model's index in names, its name and the
    * model itself.
    */
   public interface ModelChanger {
      void changeModel(int index, String name, DefaultSingleSeriesSidePanelModel model);
   }
}
