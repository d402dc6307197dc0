package com.zalvevio.api.free.editors.framework.sidepanel;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.util.State;
import com.zalvevio.api.free.actions.framework.ActionGroup;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.DefaultClcAction;
import com.zalvevio.api.free.actions.framework.MenuSplitAction;
import com.zalvevio.api.free.editors.framework.Editor;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *  Holds a collection of {@link SidePanelView}s along with some included
 *   actions.
 */
public final class SidePanelGroup implements Cleanupable {

   // key characters of the XOR cipher used for the encrypted literals, one key per declaring class
   private static final String STRING_KEY = "+?\u0004\u001c[";
   private static final String DETACH_KEY = "g08|C";
   private static final String SAVE_KEY = "g&\u007fS_";
   private static final String DELETE_KEY = "cu+\u0005G";
   private static final String FACTORY_KEY = "\u0010\u0007yoo";
   private static final String DIALOG_KEY = "!koD\u0005";

   public static final String SETTINGS_GROUP_ID = decode("", STRING_KEY);
   public static final String APPLY_SETTINGS_GROUP_ID = decode("", STRING_KEY);
   public static final String DELETE_SETTINGS_ID = decode("", STRING_KEY);
   public static final String SAVE_SETTINGS_ID = decode("", STRING_KEY);
   public static final String FACTORY_SETTINGS_ID = decode("", STRING_KEY);
   private SidePanelContext context;
   private List sidePanelViewList;
   private ActionGroup actionGroup;
   private ClcAction expandAll;
   private ClcAction collapseAll;
   private ActionGroup applyGroup;
   private ActionGroup settingsGroup;
   private ClcAction detachAction;
   private ClcAction helpAction;
   Editor editor;
   private ClcAction deleteSettingAction;
   
   public SidePanelGroup(Editor editor) {
      this(editor, new WorkbenchSidePanelContext(editor));
   }

   public SidePanelGroup(Editor editor, SidePanelContext sidePanelContext) {      
      this.context = sidePanelContext;
      this.editor = editor;
      sidePanelViewList = new ArrayList();
      //create actions
      expandAll = new FlipperAction(strings[10], 10, true, strings[6]);
      collapseAll = new FlipperAction(strings[8], 20, false, strings[13]);
      detachAction = new DefaultClcAction(){
         private static final long serialVersionUID = 8706461363611969295L;

         @Override
         public String getName() {
            return DETACH_STRINGS[0];
         }

         @Override
         public double getVersion() {
            return 1.0;
         }

         @Override
         public String getClassKey() {
            return "";
         }

          @Override
         public ClcIcon createIcon(){
            return new DefaultClcIcon(DETACH_STRINGS[1]);
         }

         @Override
          public int getPreferredMenuLocation() {
            return 30;
         }

         @Override
         protected void execute(ActionEvent e) {
             SwingUtilities.invokeLater(new Runnable() {

                 @Override
                 public void run() {
                     boolean wasDocked = context.getSidePanelDockedPreference();
                     if (wasDocked) {
                         context.getSidePanelWindow().setLocation(SidePanelGroup.this.editor.getSidePanel().getLocationOnScreen());
                     }
                     context.setSidePanelDockedPreference(!wasDocked);
                 }
             });
         }
      };
      detachAction.init(context.getManager());
      helpAction = new SidePanelHelpAction(this, sidePanelContext);
		helpAction.init(context.getManager());
      
      //create menu item Settings
      actionGroup = new ActionGroup(context.getManager(), strings[9], strings[12], ActionGroup.AREATYPE, null);

      ActionGroup view = new ActionGroup(context.getManager(), strings[11], strings[5], ActionGroup.AREATYPE, actionGroup);
      view.addAction(expandAll);
      view.addAction(collapseAll);
      view.addAction(detachAction);

      //create menu item Settings/<divider> and start to add actions
      settingsGroup = new ActionGroup(context.getManager(), SETTINGS_GROUP_ID, strings[14], ActionGroup.AREATYPE, actionGroup,
              new DefaultClcIcon(strings[15]), new DefaultClcIcon(strings[15]));

      //create action Save Settings
      ClcAction addSettingsAction = new DefaultClcAction(){
         private static final long serialVersionUID = -826802864413411476L;

         @Override
         public String getName() {
            return SAVE_STRINGS[6];
         }

         @Override
         public boolean invokesDialog() {
            return true;
         }

         @Override
         public double getVersion() {
            return 1.0;
         }

         @Override
         public String getClassKey() {
            return SAVE_STRINGS[7];
         }

         @Override
         protected void execute(ActionEvent e) {
            State existingSettingsState = context.getAllSettings();
            Set<String> existingSettings = existingSettingsState.keySet();
            String[] options = new String[existingSettings.size()+1];
            options[0] = SAVE_STRINGS[2];
            int count = 1;
            for (String setting : existingSettings) {
               options[count++] = setting;
            }
            AddSettingsDialog d = new AddSettingsDialog(options);
            d.setVisible(true);
            String settingsName = d.getSettingsName();
            if (settingsName != null) {
                if (SidePanelGroup.this.editor != null) {
                    SidePanel sidePanel = SidePanelGroup.this.editor.getSidePanel();
                    if (sidePanel != null) {
                        if (existingSettings.contains(settingsName)) {
                            State factory = existingSettingsState.getChild(settingsName);
                            if (factory.containsKey(SAVE_STRINGS[0])) {                                
                                ClcMessages.showInformation(context.getFrame(), SAVE_STRINGS[5], SAVE_STRINGS[4]);
                                //update to prevent Factory Settings to be overwritten
                                SwingUtilities.invokeLater(new Runnable(){

                                   @Override
                                   public void run() {
                                      actionPerformed(e);
                                   }

                               });
                                return;
                            } else {
                                // we can only get here if name not Factory Settings and already in list
                                int ans = ClcMessages.showConfirm(context.getFrame(), SAVE_STRINGS[3], SAVE_STRINGS[1], 0);
                                if (ans == 2) {
                                    SwingUtilities.invokeLater(new Runnable() {

                                     @Override
                                     public void run() {
                                        actionPerformed(e);
                                     }

                                    });
                                    return;
                                }
                            }
                        }
                        SidePanelGroup group = sidePanel.getSidePanelGroup();
                        context.updateSettings(settingsName, group.getSidePanelStates().createDeepClone());
                        
                        boolean setDefault = d.isSetDefault();
                        if (setDefault) {
                            context.setDefaultSettingsName(settingsName);
                        } else if (settingsName.equals(context.getDefaultSettingsName())) {
                            //saved under the default name, but no longer wished to be default
                            context.clearDefaultSettingsName();
                        }
                    }
                }
                //update list of apply actions
                buildApplyGroup();
                
                //persist the user settings
                manager.getUserSettingsManager().writeSettings();                          
            }
         }

         @Override
         public int getPreferredMenuLocation() {
            return 10;
         }

      };
      addSettingsAction.init(context.getManager());

      settingsGroup.addAction(addSettingsAction);
      
      deleteSettingAction = new DefaultClcAction() {
		private static final long serialVersionUID = 5297954247871158187L;

		@Override
		public String getName() {
			return DELETE_STRINGS[1];
		}

		@Override
		public boolean invokesDialog() {
			return true;
		}

		@Override
		public int getPreferredMenuLocation() {
			return 20;
		}

		@Override
		public String getClassKey() {
			return DELETE_STRINGS[0];
		}

		@Override
		public double getVersion() {
			return 1.0;
		}

		@Override
		protected void execute(ActionEvent e) {
		    deleteSets();//removes any settings except Factory Settings and clears default
		    //update list of applyactions
			buildApplyGroup();
		}        	
        
      };
      
    deleteSettingAction.init(context.getManager());
    settingsGroup.addAction(deleteSettingAction);

      //create menu item Settings/Apply Settings
      applyGroup = new ActionGroup(context.getManager(), APPLY_SETTINGS_GROUP_ID, strings[7], ActionGroup.SUBMENUTYPE, null);
      settingsGroup.addActionGroup(applyGroup);
   }

    @Override
    public void cleanup() {
        editor = null;
        for (Iterator it = sidePanelViewList.iterator(); it.hasNext();) {
            SidePanelView sidePanelView = (SidePanelView) it.next();
            sidePanelView.cleanup();
        }
        sidePanelViewList.clear();
    }

    void decorateToolbar(SidePanelToolbar sidePanelToolbar) {
        sidePanelToolbar.addAction(collapseAll);
        sidePanelToolbar.addAction(expandAll);
        sidePanelToolbar.addAction(detachAction);
        sidePanelToolbar.addFiller();

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (editor == null) {
                    return;
                }
                if (editor.getClcHelpId() != null) {
                    sidePanelToolbar.addAction(helpAction);                	
                }
                sidePanelToolbar.addActionGroup(settingsGroup);
                buildApplyGroup();
            }

        });

    }
    
    private void deleteSets() {
    	
    	final State allSettings = context.getAllSettings();
        final Set<String> settings = allSettings.keySet();
        final String defSetting = context.getDefaultSettingsName();
        final List<JCheckBox> setList = new ArrayList<JCheckBox>();
        JPanel thisPanel = new JPanel();
        JLabel instLabel = new JLabel(strings[4]);         
        thisPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0.00, 0.00, 17, 0, new Insets(2, 2, 0, 2), 0, 0);
        thisPanel.add(instLabel, constraints);
        constraints.gridy++;
        
        if (editor != null) {
        	for (String setName: settings) {
        		
        		State existingSettingsState = allSettings.getChild(setName);                
        		if (existingSettingsState == null || !existingSettingsState.containsKey(strings[0])) {
        			JCheckBox setcb = new JCheckBox(setName);
        			setList.add(setcb);
        			thisPanel.add(setcb, constraints);
        			constraints.gridy++;
        		}
        	}
        }
    
        ClcDialog removeDialog = new ClcDialog(context.getFrame(), strings[1], strings[3], null) {
            private static final long serialVersionUID = -2042138552540765604L;
        	
            @Override
            protected void confirmPressed() {
                super.confirmPressed();
                for (JCheckBox setcb2 : setList) {
                	
                	//SKIP IF NOT SELECTED
                	if (!setcb2.isSelected()) {
                		continue;
                	}
                	
                	String set = setcb2.getText();
                	
                	context.removeSettings(set);
                    
                    if (set.equals(defSetting)) {
                        context.clearDefaultSettingsName();
                    }
                }
            }

        };

        removeDialog.setComponent(thisPanel);
        removeDialog.pack();
        removeDialog.setLocationRelativeTo(context.getFrame());
        removeDialog.setModal(true);
        removeDialog.setTitle(strings[2]);
        removeDialog.setVisible(true);    
	}


    void buildApplyGroup() {
        applyGroup.clearActions();
        int itemno = 0;
        State existingSettingsState = context.getAllSettings();
        Set<String> existingSettings = existingSettingsState.keySet();

        if (editor != null) {
                
        	DefaultClcAction factorySettingsAction = new DefaultClcAction() {
        		private static final long serialVersionUID = -6747899083020490362L;

        		@Override
        		public String getName() {
        			return FACTORY_STRINGS[0];
        		}

        		@Override
        		public String getClassKey() {
        			return FACTORY_STRINGS[1];
        		}

        		@Override
        		public double getVersion() {
        			return 1.0;
        		}

        		@Override
        		protected void execute(ActionEvent e) {
        			editor.applyFactorySidePanelSettings();
        		}
        	};

        	factorySettingsAction.init(context.getManager());

        	List<String> sortedSets = new ArrayList<String>(existingSettings);
        	Collections.sort(sortedSets);

        	deleteSettingAction.setEnabled(false);
        	for (String settingsName : sortedSets) {
        		ApplyAction applyAction = new ApplyAction(settingsName);
        		applyAction.setMenuLoc(itemno);
        		applyAction.init(context.getManager());
        		applyGroup.addAction(applyAction);

        		//only settings other than the factory ones can be deleted
        		State factory = existingSettingsState.getChild(settingsName);
        		if (!(factory.containsKey(strings[0]))) {
        			//enable "Remove Settings" option
        			deleteSettingAction.setEnabled(true);
        		} 
        		itemno++;
        	}

        	//add divider if list of options > 0
        	if (itemno > 0) 
        	{
        		MenuSplitAction split = new MenuSplitAction(itemno);
        		applyGroup.addAction(split);
        	}

        	factorySettingsAction.setMenuLoc(itemno+1);
        	applyGroup.addAction(factorySettingsAction);
        }
    }
 
    public WorkbenchManager getManager() {
        return context.getManager();
    }

    SidePanelContext getSidePanelContext() {
        return context;
    }

    public void visitAllSidePanelViews(SidePanelVisitor visitor) {
        for (Iterator it = sidePanelViewList.iterator(); it.hasNext();) {
            SidePanelView sidePanelView = (SidePanelView) it.next();
            visitor.visit(sidePanelView);
        }
    }


    /** Returns all sidePanelStates in one State object. */
    public final State /*<String,State>*/ getSidePanelStates() {
        State states = new State();
        for (Iterator it = sidePanelViewList.iterator(); it.hasNext();) {
            SidePanelView sidePanelView = (SidePanelView) it.next();
            SidePanelModel model = sidePanelView.getModel();
            states.put(model.getId(), model.save());
        }
        return states;
    }

    public final void setSidePanelStates(State /*<String,State>*/ states) {

        Set keys = states.keySet();
        for (Iterator it = keys.iterator(); it.hasNext();) {
            String id = (String) it.next();
            SidePanelModel model = getModelById(id);
            if (model != null) {
                State state = states.getChild(id);
                model.load(state);

                //just incase the load didn't fire changed event
                model.fireModelChanged();
            }
        }
    }

    private SidePanelModel getModelById(String id) {
        for (Iterator it = sidePanelViewList.iterator(); it.hasNext();) {
            SidePanelView sidePanelView = (SidePanelView) it.next();
            SidePanelModel model = sidePanelView.getModel();
            if (model.getId().equals(id)) {
                return model;
            }
        }
        return null;
    }

    public void addSidePanelView(SidePanelView sidePanelView) throws SidePanelException {
        SidePanelGroup sidePanelGroup = sidePanelView.getSidePanelGroup();
        if (sidePanelGroup != null) {
            throw new SidePanelException(strings[16]);
        }
        sidePanelViewList.add(sidePanelView);
        sidePanelView.setSidePanelGroup(this);
    }

    public void removeSidePanelView(SidePanelView sidePanelView) {
        sidePanelViewList.remove(sidePanelView);
    }

    ActionGroup getActions() {
        buildApplyGroup();
        return actionGroup;
    }

    private class FlipperAction extends DefaultClcAction {

        private static final long serialVersionUID = -6857964506055032237L;
        private boolean doExpand;
        private String name;
        private int menuLocation;
        private String iconPath;

        public FlipperAction(String name, int menuLocation, boolean doExpand, String bigIconUrl) {
            this.doExpand = doExpand;
            this.name = name;
            this.menuLocation = menuLocation;
            this.iconPath = bigIconUrl;
            init(context.getManager());
        }

        @Override
        public ClcIcon createIcon(){
            return new DefaultClcIcon(iconPath);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getClassKey() {
            return name;
        }

        @Override
        public double getVersion() {
            return 1.0;
        }

        @Override
        public int getPreferredMenuLocation() {
            return menuLocation;
        }

        @Override
        protected void execute(ActionEvent e) {
            visitAllSidePanelViews(new SidePanelVisitor() {

                @Override
                public void visit(SidePanelView sidePanelView) {
                    sidePanelView.getModel().setExpanded(doExpand);
                }
            });
        }
    }

    private class ApplyAction extends DefaultClcAction {

        private static final long serialVersionUID = 771655916314257071L;
        private String name;

        public ApplyAction(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getClassKey() {
            return name;
        }

        @Override
        public double getVersion() {
            return 1.0;
        }

        @Override
        protected void execute(ActionEvent e) {
            SidePanelGroup.this.setSidePanelStates(context.getAllSettings().getChild(name));
        }
    }

    private class AddSettingsDialog extends ClcDialog {

        private static final long serialVersionUID = -2633845134614187322L;
        private String settingsName = null;
        private boolean setDefault = false;
        private JComboBox nameCombo;
        private JCheckBox defaultBox;

        public AddSettingsDialog(String[] options) {
            super(context.getFrame(), DIALOG_STRINGS[1], DIALOG_STRINGS[4], null);
            setTitle(DIALOG_STRINGS[0]);

            final JPanel inputPanel = new JPanel();
            inputPanel.setLayout(new GridBagLayout());
            GridBagConstraints con = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);

            inputPanel.add(new JLabel(DIALOG_STRINGS[2]), con);
            con.gridy++;

            nameCombo = new JComboBox(options);
            nameCombo.setEditable(true);
            nameCombo.getEditor().selectAll();
            inputPanel.add(nameCombo, con);

            con.gridy++;
            defaultBox = new JCheckBox(DIALOG_STRINGS[3]);
            defaultBox.setSelected(true);
            inputPanel.add(defaultBox, con);

            setComponent(inputPanel);
            pack();
            setModal(true);
            setLocationRelativeTo(context.getFrame());
        }

        @Override
        protected void confirmPressed() {
            settingsName = (String) nameCombo.getSelectedItem();
            setDefault = defaultBox.isSelected();
            this.dispose();
        }

        @Override
        protected void cancelPressed() {
            this.dispose();
        }

        public String getSettingsName() {
            return settingsName;
        }

        public boolean isSetDefault() {
            return setDefault;
        }
    }

	private static final String[] strings = decodeAll(STRING_KEY,
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
	private static final String[] DETACH_STRINGS = decodeAll(DETACH_KEY, "", "");
	private static final String[] SAVE_STRINGS = decodeAll(SAVE_KEY, "", "", "", "", "", "", "", "");
	private static final String[] DELETE_STRINGS = decodeAll(DELETE_KEY, "", "");
	private static final String[] FACTORY_STRINGS = decodeAll(FACTORY_KEY, "", "");
	private static final String[] DIALOG_STRINGS = decodeAll(DIALOG_KEY, "", "", "", "", "");

	/** Decodes each encrypted literal with the given key. */
	private static String[] decodeAll(String key, String... encrypted) {
		final String[] s = new String[encrypted.length];
		for (int i = 0; i < s.length; i++) {
			s[i] = decode(encrypted[i], key);
		}
		return s;
	}

	/** Undoes the XOR cipher of an encrypted literal, cycling through the five key characters. */
	private static String decode(String encrypted, String key) {
		final char[] a = encrypted.toCharArray();
		for (int j = 0; j < a.length; j++) {
			a[j] ^= key.charAt(j % 5);
		}
		return new String(a).intern();
	}

}
