/*
 * Backs a wizard step where the user picks restriction enzymes (sequence cutters) and can
 * optionally save the picks as a new list. Selection state lives in a four-entry map: loadModel
 * fills it from saved values or defaults, and saveModel copies it back out. saveModel also
 * resolves the selected names through SequenceCutterDB and hands the resulting cutters to the
 * algorithm. findCutters and loadModel drive the committable flag that enables Next. Requesting a
 * save swaps the next step for a SaveInFolderStep and registers a finish listener, and stepExited
 * stamps history and a name onto the list that loadCutters built.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.util.bioinformatics.restriction.SequenceCutterDB;
import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.actions.framework.SaveInFolderStep;
import com.zalvevio.api.free.algorithms.framework.Algorithm;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * restoreToFactory, from FactoryRestorable, resets the map entries and the view and then notifies
 * listeners of the change.
 */
public class  RestrictionSitesStepModel extends ClcWizardStepModel implements FactoryRestorable {


    /**
     * Holds four entries keyed by strings[3] to strings[6], where the strings[3] entry is the set
     * of selected cutter names. It stays null until loadModel runs, either directly or through
     * getSelectedNames.
     */
    private HashMap<String, Object> stateMap = null;

    /**
     * Returned by next(); setSaveRequested overwrites it with the save step or with null, so the
     * step passed to the constructor is gone after any call to that setter.
     */
    private ClcWizardStepModel nextStep = null;
    private ClcWizardStepView view = null;

    /**
     *
     * Reference to the worbench manager of the workbench. This is the base object from which
     * all data can be reached.
     */
    private WorkbenchManager workbenchManager = null;

    /**
     *
     * Reference to the algorithm, this step is part of.
     *
     */
    private Algorithm algorithm = null;

    /**
     * Filled only by setOriginalList; getCutterNames needs that call first, since it copies this
     * list and the field starts as null.
     */
    @SuppressWarnings({"CollectionDeclaredAsConcreteClass"})
    private ArrayList<String> cutterNames = null;

    //list of the selected sequence cutters, saved to a folder when requested
    private SequenceCutterList cutters = null;

    // operation mode from constructor
    private int mode;

    /**
     * if a element has been selected on the datatab commitable is set to true, so next button is pressable.
     */
    private boolean committable = false;

    /**
     * save requested from save listener.
     */

    private boolean saveRequested = false;

    /**
     * Name of the original sequence cutter list.
     */
    private String listName  = null;

    /**
     * New name for the ouput sequecne cutter list
     *
     */
    @SuppressWarnings({"UNUSED_SYMBOL"})
    private String outputName = null;

    /**
     * Name to use for the selection to restore it.
     */
    private String selectionName = null;

    /**
     * Name to use for saving the input sequence cutter list.
     */
    private String saveName = null;

    /**
     * The next step in the wizard if the user chooses to save the modified
     * list.
     */
    SaveInFolderStep saveStep = null;

    /**
     * the orgianal list of sequence cutters.
     */
    private SequenceCutterList originalList = null;

    /**
     * if new sequence cutter created on two sequence wizard.
     */
    private SequenceCutter cutter = null;


    /**
     * Only stores references; stateMap, view and cutters stay null until loadModel, setView and
     * loadCutters are called.
     */
    public RestrictionSitesStepModel(WorkbenchManager workbenchManager, Algorithm algorithm,
                                                                         ClcWizardStepModel nextStep, int mode) {

        this.workbenchManager = workbenchManager;
        this.nextStep = nextStep;
        this.algorithm = algorithm;
        this.mode = mode;
    }

    /**
     * if element choose at datatab
     * @param value choose mark for next button.
     */
    public void setCommitable(final boolean value){
        committable = value;
    }

    /**
     * @return choose mark for next button.
     */

    @Override
    public boolean isCommitable(){
        return committable;
    }

    /**
     * if new sequence cutter created by the two sequnece wizard
     * @param cutter sequence cutter element.
     */

    public void setCutter(SequenceCutter cutter){
        this.cutter = cutter;
    }

    /**
     *
     * @return sequnce cutter from two sequnec wizard.
     */
    public SequenceCutter getCutter(){
        return cutter;
    }

    /**
     * set list save request.
     * @param value from save listener.
     */
    public void setSaveRequested(final boolean value){

        saveRequested = value;
        if (saveRequested) {
            // A fresh save step is built on each true request; the field must be set before the
            // listener runs, because SaveListOnFinishListener reads model.saveStep when the wizard
            // finishes.
            saveStep = new SaveInFolderStep(true, strings[7]);
            setNextStep(saveStep);
            getModel().addListener(new SaveListOnFinishListener(this));
        }else{
            setNextStep(null);
        }
    }

    /**
     * @return if the list save requested
     */

    public boolean isSaveRequested(){
        return saveRequested;
    }

    public String getDescription() {
        // Modes 0 and 4 share the strings[1] description; every other mode value gets strings[0].
        if (mode == 0 || mode == 4){
            return strings[1];
        }
        return strings[0];
    }



    public WorkbenchManager getWorkbenchManager() {
        return workbenchManager;
    }


    @Override
    protected void stepEntered() {
        super.stepEntered();
        // Returns early when no algorithm was given; otherwise its state is reset to 0, and any
        // exception thrown by setState is printed instead of propagated, so entering the step goes
        // on.
        if ((GelFactory)getAlgorithm() == null)
            return;
        try{
            ((GelFactory)getAlgorithm()).setState(0);
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    @Override
    protected void stepExited(){
        // Acts only when a save was requested, and it reads the list built by loadCutters, so
        // loadCutters must have run before the step is left.
        if (saveRequested){
            SequenceCutterList list = getCutters();
            HistoryEntry he = new HistoryEntry(strings[10],
                    workbenchManager);
            he.addParameterEntry(strings[11],
                    joinCutterNames(list.getCutters()));
            // The history entry and the new name are applied between startNoUndoBlock and
            // endNoUndoBlock on the list.
            list.startNoUndoBlock();
            list.addHistory(he);
            list.setName(strings[9]);
            list.endNoUndoBlock();
        }
    }

    /**
     * Puts the separator strings[8] after every name except the last: for cutters A, B, C the
     * result is A, separator, B, separator, C; one cutter gives just its name, and an empty list
     * gives an empty string.
     */
    private String joinCutterNames(List<SequenceCutter> cutters) {
        StringBuffer sb = new StringBuffer();
        String connector = "";
        for (int i = 0; i < cutters.size() - 1; i++) {
            String cutterName = cutters.get(i).getName();
            sb.append(cutterName).append(strings[8]);
        }
        if (cutters.size() > 0)
           sb.append(cutters.get(cutters.size() - 1).getName());
       return sb.toString();

   }


    public Algorithm getAlgorithm() {
        return algorithm;
    }

    public void setStateMap(HashMap map) {
        this.stateMap = map;
    }

    public HashMap getStateMap() {
        return stateMap;
    }

    @Override
    public String getUniqueStepID() {
        return strings[2];
    }

    public final void setView(ClcWizardStepView view) {
        this.view = view;
    }

    @Override
    public ClcWizardStepView getView() {
        return view;
    }

    @SuppressWarnings({"unchecked"})
    public void loadModel(HashMap map) {
        // Always replaces the map with a new one, copying the four entries one by one. It can set
        // committable to true but never resets it to false.
        stateMap = new HashMap();
        if (map==null){
            initDefaults();
        }
        else{
            stateMap.put(strings[5], map.get(strings[5]));
            stateMap.put(strings[4], map.get(strings[4]));
            stateMap.put(strings[6], map.get(strings[6]));


            // The stored selection must be a Set of names; a non-empty set enables Next right
            // away.
            Set<String> temp  = (HashSet<String>) map.get(strings[3]);
            if(!temp.isEmpty()){
                committable = true;
            }
            stateMap.put(strings[3], map.get(strings[3]));

        }

    }

    private void initDefaults() {

        // Defaults are false, an empty list, an empty string and an empty selection set, matching
        // the four keys that loadModel copies.
        stateMap.put(strings[5], Boolean.FALSE);
        stateMap.put(strings[4], new ArrayList<String>());
        stateMap.put(strings[6], "");
        stateMap.put(strings[3], new HashSet<String>());
    }

    public HashMap saveModel() {
        // The returned map holds the same value objects as stateMap, not copies of them.
        HashMap map = new HashMap();
        map.put(strings[5], stateMap.get(strings[5]));
        map.put(strings[4], stateMap.get(strings[4]));
        map.put(strings[6], stateMap.get(strings[6]));
        map.put(strings[3],  stateMap.get(strings[3]));

        Set<String> cuttersNames = (HashSet) stateMap.get(strings[3]);
        // findCutters also updates committable, so saving the model re-evaluates whether Next is
        // enabled from the names that actually resolve.
        List<SequenceCutter> cutterList = findCutters(cuttersNames);

        // toArray() without an argument yields Object[], so each element is cast into a typed
        // array before it is given to the algorithm.
        Object[] temp = cutterList.toArray();
        SequenceCutter[] array = new SequenceCutter[temp.length];


        for (int i = 0; i < temp.length; i++) {
            array[i] = (SequenceCutter) temp[i];

        }

        if (algorithm != null)
            ((GelFactory)algorithm).setSequenceCutters(array);

        return map;
    }

    public int getMode() {
        return mode;
    }

    public void setOriginalList(SequenceCutterList list) {
        // Rebuilt on every call, so a null list leaves an empty name list and keeps the previous
        // listName.
        cutterNames = new ArrayList<String>();
        originalList = list;
        if (originalList != null){
            listName = originalList.getName();
            List<SequenceCutter> allCutters = originalList.getCutters();
            for (SequenceCutter cutter : allCutters){
                cutterNames.add(cutter.getName());
            }
        }
    }

    public void setSelectionName(String selectionName) {
        this.selectionName = selectionName;
    }

    public String getSelectionName() {
        return selectionName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setOutputName(String outputName){
        this.outputName = outputName;
    }

    public String getOutputName() {
        return outputName;
    }

    public String getListName() {
        return listName;
    }

    public HashSet<String> getCutterNames() {
        // Returns a copy, so callers cannot change the stored names, and any duplicate names
        // collapse into one.
        return new HashSet<String>(cutterNames);
    }

    public void loadCutters(Set<String> cutterNames) {
        // Starts from an empty list named strings[9]. That list is kept when no names are given or
        // none resolve; a list built from lookup results is not named here, and stepExited names
        // it when saving.
        this.cutters = new SequenceCutterList();
        this.cutters.setName(strings[9]);
        String[] names = cutterNames.toArray(new String[0]);
        if (cutterNames.size() > 0){
            List<SequenceCutter> list = Arrays.asList(SequenceCutterDB.getSequenceCutters(names));
            this.cutters = new SequenceCutterList(list);
            if (this.cutters == null) {
                this.cutters = new SequenceCutterList();
                this.cutters.setName(strings[9]);
                return;
            }
            // Walks from the end, so removing index i never shifts an entry that is still to be
            // visited. For example, with size 3 and a null at index 1, index 1 is removed and then
            // index 0 is checked.
            for (int i = this.cutters.getCutters().size() - 1; i > -1; i--) {
                SequenceCutter obj = this.cutters.getCutters().get(i);
                if (obj == null)
                    this.cutters.getCutters().remove(i);
            }
            if(this.cutters.getCutters().isEmpty()){
                this.cutters = new SequenceCutterList();
                this.cutters.setName(strings[9]);
            }
        }
    }

    public SequenceCutterList getCutters(){
        return cutters;
    }

    public List<SequenceCutter> listCutters(SequenceCutterList list) throws PersistenceException, IOException {
       //search for all sequence cutters on the bisio db
        if (list == null){
            // A null argument means every cutter in the database; otherwise the given list's own
            // cutters are returned.
            list = new SequenceCutterList(Arrays.asList(SequenceCutterDB.getAllSequenceCutters()));
            return list.getCutters();
        }
        return list.getCutters();
    }

    /**
     * find the choosed on the set of names
     * @param names choosed names
     * @return sequence cutters set
     */
    public List<SequenceCutter> findCutters(Set<String> names) {
        // The list stays null for an empty name set or when the lookup throws; the exception is
        // only printed, and both cases return an empty result with Next disabled.
        SequenceCutterList list = null;
        String[] namesArry = names.toArray(new String[0]);
        try {
            if (namesArry.length > 0)
                list = new SequenceCutterList(Arrays.asList(SequenceCutterDB.getSequenceCutters(namesArry)));
        } catch (Exception e) {
            System.out.println(e.getMessage());
            System.out.println();
            e.printStackTrace();
        }
        if (list == null){
            setCommitable(false);
            return new ArrayList<SequenceCutter>();
            
            
        }
        else{
            // The lookup can yield null entries, presumably for names it does not know; these are
            // removed back to front, the same way as in loadCutters.
            for (int i = list.getCutters().size() - 1; i > -1; i--) {
                SequenceCutter obj = list.getCutters().get(i);
                if (obj == null)
                    list.getCutters().remove(i);
            }
        }
        // Next is enabled only when at least one selected name resolved to a cutter.
        if (list.getCutters().isEmpty()){
            setCommitable(false);
            return new ArrayList<SequenceCutter>();
        } else {
            setCommitable(true);
            return list.getCutters();
        }

    }

    @Override
    public ClcWizardStepModel next() {
        return nextStep;
    }

    public final void setNextStep(ClcWizardStepModel value) {
        nextStep = value;
    }

    /**
     * Readiness is unconditional; gating the step is done through isCommitable instead.
     */
    public boolean isReady() {
        return true;
    }

    /**
     * initDefaults writes into the existing map, so loadModel or getSelectedNames must have run
     * first, and the view must be a RestrictionSitesStepView1 for resetUI to be called.
     */
    public void restoreToFactory() {
        initDefaults();
        ((RestrictionSitesStepView1)view).resetUI();
        fireModelChanged();
    }

    /**
     * @return the names of the chosen sequence cutters, kept in the state map; the view edits this set.
     */
    @SuppressWarnings({"unchecked"})
    public Set<String> getSelectedNames() {
        // Loads defaults lazily. The returned set is the live map entry, so changes to it show up
        // in the next saveModel.
        if (stateMap == null)
            loadModel(null);
        return (Set<String>) stateMap.get(strings[3]);
    }

    public SequenceCutterList getOriginalList() {
        return originalList;
    }

    /**
     * Twelve entries, indexed 0 to 11, serve as map keys, step ID, descriptions, history text and
     * the name separator.
     */
    private static final String[] strings;

    // The strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] sa = new String[encoded.length];
        // Each entry is decoded into its own char array and interned, so equal texts share one
        // String instance.
        for (int index = 0; index < encoded.length; index++) {
            char[] cArray = encoded[index].toCharArray();
            int pos = 0;
            // The length check guards the do-while, which would otherwise touch index 0 of an
            // empty array.
            if (cArray.length > 0) do {
                int key;
                // The key cycles with period five over the character position: position 7 gives 7
                // % 5 = 2, which selects 107, and position 10 wraps back to 31.
                switch (pos % 5) {
                    case 0:
                        key = 31;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 41;
                        break;
                }
                cArray[pos] = (char) (cArray[pos] ^ key);
                pos++;
            } while (pos < cArray.length);
            sa[index] = new String(cArray).intern();
        }
        strings = sa;
    }
}
