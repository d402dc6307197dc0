/*
 * Modal dialog that shows the current page setup, read from the page setup action's model, and
 * offers one radio button per PrintSetting. The chosen setting is written back to the print action
 * on confirm or preview. The constructor stores its collaborators and registers itself as an
 * observer of the page setup action. It then runs init to build the info panel and radio group
 * according to the option bits, and finally adds the preview and page setup buttons. Model
 * notifications reach update, which, like setVisible, reruns updateInfoLabels to refresh texts and
 * the radio selection. Label texts come from a static table built once through decode. The public
 * static printingFlag switches branches both here and in PageSetupModel.
 */
package com.zalvevio.api.clc.print;

import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.framework.help.HelpFetcher;
import com.zalvevio.api.free.gui.StandardLayout;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.gui.icon.ClcIconButton;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.misc.ClcObservable;
import com.zalvevio.api.free.misc.ClcObserver;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepLayout;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.framework.action.PageSetupAction;
import com.zalvevio.framework.action.PrintAction;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.util.Enumeration;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A dialog for printing and exporting. It shows the current page setup and lets the user choose a print setting.
 * It can be instantiated with a range of supported options.
 */
public class PrintDialog extends ClcDialog implements ClcObserver {
	
    private static final long serialVersionUID = 5013734617273022979L;
    
    /**
     * Bit flags combined with |: PRINT_DIALOG | OUTPUT_OPTIONS is 5, HIDE_PAGESETUP_INFO is 8, and
     * each is tested with &.
     */
    public static final int PRINT_DIALOG = 1;
    public static final int EXPORT_DIALOG = PRINT_DIALOG << 1; //2
    public static final int OUTPUT_OPTIONS = PRINT_DIALOG << 2;// 4
    public static final int HIDE_PAGESETUP_INFO = PRINT_DIALOG << 3;    
    
    /**
     * Created only when init builds radio buttons and stays null otherwise; several methods branch
     * on that null.
     */
    private ButtonGroup bGroup;
    
    /**
     * Each element gets one radio button, added in array order.
     */
    private PrintSetting[] settings;
    
    private StandardLayout pageSetupPanel;
    
    private int options;
    
    private HelpBroker helpBroker;
    private String helpPropertyId;
    private String userString;
    private ClcAction pageSetupAction;
    /**
     * Its current setting preselects a radio button, and it receives the chosen setting on confirm
     * or preview.
     */
    private ClcPrintActionable printAction;

    /**
     * Value labels filled by updateInfoLabels; field initializers create them before the
     * constructor body, so init can use them.
     */
    private JLabel orientationLabel = new JLabel();
    private JLabel paperSizeLabel = new JLabel();
    private JLabel horizontalPageCountLabel = new JLabel();
    private JLabel verticalPageCountLabel = new JLabel();
    private JLabel multiPagePerSheetLabel = new JLabel();
    private JLabel headerTextLabel = new JLabel();
    private JLabel footerTextLabel = new JLabel();
    private JLabel showPageNumberLabel = new JLabel();
    
    private ClcIconButton pageSetupButton;

    public PrintDialog(Frame owner, PrintSetting[] settings, WorkbenchManager workbenchManager, String userString, String helpPropertyId, int options) {
        super(owner, userString, labelStrings[22], labelStrings[19]);
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        this.settings=settings;
        this.userString=userString;
        // The action is looked up by class name and cast on the next line, so it must implement
        // PageSetupable or a ClassCastException is thrown.
        this.pageSetupAction = workbenchManager.getActionManager().getAction(PageSetupAction.class.getName());
        ((PageSetupable)pageSetupAction).addObserver(this);
        this.printAction = (ClcPrintActionable) workbenchManager.getActionManager().getAction(PrintAction.class.getName());
        this.options = options;
        this.helpBroker = workbenchManager.getHelpBroker();
        this.helpPropertyId = helpPropertyId;
        // Every field init reads (options, settings, helpBroker, userString, and through
        // updateInfoLabels pageSetupAction and printAction) must already be assigned by this
        // point.
        init();
        // Non-zero when the HIDE_PAGESETUP_INFO bit is set, which suppresses the page setup button
        // below.
        int pageSetupHidden = options & HIDE_PAGESETUP_INFO;
        // On Mac, neither the preview button nor the reassignment below happens, so only the
        // HIDE_PAGESETUP_INFO bit decides the page setup button.
        if (Platform.getCurrentPlatform() != Platform.MAC) {
            if (!BG_PRINT_HELPERS) {
            if ((options & PRINT_DIALOG) != 0) {
            	ClcIconButton pvButton = new ClcIconButton(labelStrings[20], new DefaultClcIcon(labelStrings[16]));
            	pvButton.addActionListener(new ActionListener() {
					
					public void actionPerformed(ActionEvent evt) {
				        boolean BG_PRINT_HELPERS_ = PrintDialog.printingFlag;
				        if (!BG_PRINT_HELPERS_) {
						if (bGroup != null) {
				            // Saves the selection first, because previewPressed disposes the
				            // dialog and confirmPressed never runs on this path.
				            printAction.setPrintSetting(getSelectedSetting());
				        }
				        }

						previewPressed();
					}
				});
                addButton(pvButton);
            }
            } else {
                // With printingFlag set, the page setup button appears only when the PRINT_DIALOG
                // bit is clear: options 4 shows it, options 5 hides it.
                pageSetupHidden = options & PRINT_DIALOG;
            }

        }
        if (pageSetupHidden == 0){
            pageSetupButton = new ClcIconButton(labelStrings[23], new DefaultClcIcon(labelStrings[21]));
            pageSetupButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					pageSetupPressed();
				}
			});
            addButton(pageSetupButton);
        }

        // Sizes the dialog to its preferred size after all buttons are added, replacing the
        // 300x200 set in init.
        pack();
        if (BG_PRINT_HELPERS) {
            // The counter is incremented only when printingFlag is set.
            AbstractDrawingNode.guardCounter++;
        }
    }
    
    public JButton getPageSetupButton() {
        return pageSetupButton;
    }
    
    public JPanel getPageSetupPanel() {
        return pageSetupPanel;
    }
    
    private void init() {
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        ClcWizardStepLayout wizst=new ClcWizardStepLayout();
        if (!BG_PRINT_HELPERS) {
        // The info panel is built only with the flag clear and without HIDE_PAGESETUP_INFO;
        // otherwise getPageSetupPanel returns null.
        if ((options & HIDE_PAGESETUP_INFO)==0) {
            pageSetupPanel = new StandardLayout();
            pageSetupPanel.addComps(new JLabel(labelStrings[8]), orientationLabel, StandardLayout.FILL_ACROSS); 
            pageSetupPanel.addComps(new JLabel(labelStrings[5]), paperSizeLabel);
            pageSetupPanel.addComps(new JLabel(labelStrings[0]), horizontalPageCountLabel);
            pageSetupPanel.addComps(new JLabel(labelStrings[4]), verticalPageCountLabel);
            pageSetupPanel.addComps(new JLabel(labelStrings[3]), multiPagePerSheetLabel);
            pageSetupPanel.addComps(new JLabel(labelStrings[9]), headerTextLabel);
            pageSetupPanel.addComps(new JLabel(labelStrings[1]), footerTextLabel);
            pageSetupPanel.addComps(new JLabel(labelStrings[2]), showPageNumberLabel);
            // Fills the labels now so the panel shows values before any model notification
            // arrives.
            updateInfoLabels();
            wizst.addComponentGroup(labelStrings[7], pageSetupPanel);
        }
        }
        // With the flag clear, the OUTPUT_OPTIONS bit enables the radio group; with the flag set,
        // the HIDE_PAGESETUP_INFO bit does.
        if ((options & (BG_PRINT_HELPERS ? HIDE_PAGESETUP_INFO : OUTPUT_OPTIONS)) != 0){
            // one radio button per print setting
            StandardLayout printersLayout = new StandardLayout();
            bGroup = new ButtonGroup();
            for(int i=0;i<settings.length;i++){
                PrintSetting setting = settings[i];
                // Caption is userString, a space, then the setting's toString.
                PrintRadioButton bt = new PrintRadioButton(userString,setting);
                bGroup.add(bt);
                printersLayout.addComp(bt);
                if (BG_PRINT_HELPERS) {
                    // With the flag set, init returns after the first button, skipping the group
                    // title, help hookup, title, size, placement and modality below.
                    return;
                }
            }
            wizst.addComponentGroup(labelStrings[10], printersLayout);
        }

        helpBroker.enableHelpOnButton(getHelpButton(),
                HelpFetcher.fetchHelpReference(helpPropertyId),
                helpBroker.getHelpSet());
        setTitle(userString + labelStrings[6]);
        setSize(300,200);
        // Placement uses the 300x200 size, which pack in the constructor changes afterwards.
        setLocationRelativeTo(getOwner());
        setComponent(wizst);
       setModal(true);
    }

    /**
     * Without a radio group, this falls back to the print action's current setting. Otherwise it
     * returns the first selected button's setting, or null when none is selected. With
     * printingFlag set, it returns the first button's setting regardless of selection.
     */
    public PrintSetting getSelectedSetting(){
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        if (bGroup == null) {
            return printAction.getPrintSetting();
        }
        Enumeration elements = bGroup.getElements();
        while (elements.hasMoreElements()) {
            PrintRadioButton bt = (PrintRadioButton)elements.nextElement();
            if (BG_PRINT_HELPERS || bt.isSelected()) {
                return bt.getSetting();
            }
        }

        return null;
    }
    
    public void setSelectedSetting(PrintSetting setting){
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        // Requires a radio group, so it may only be called when init built one.
        Enumeration elements = bGroup.getElements();
        while (elements.hasMoreElements()) {
            PrintRadioButton bt = (PrintRadioButton)elements.nextElement();
            if (!BG_PRINT_HELPERS) {
            // Matches by identity, so an equal but distinct PrintSetting instance selects nothing;
            // the ButtonGroup clears the previous selection when a match is selected.
            if (bt.getSetting()==setting) {
                bt.setSelected(true);
            }
            } else {
                // With printingFlag set, the first button is selected whatever setting was passed.
                bt.setSelected(true);
                return;
            }
        }
    }
    protected void previewPressed() {
        // Closes without running confirmPressed, so callers that need the chosen setting store it
        // before calling this.
        dispose();
    }

    protected void pageSetupPressed() {
        ((PageSetupable)pageSetupAction).setOwner(this);
        // Sets this dialog as the action's owner, then runs the action with event id 0 and an
        // empty command.
        pageSetupAction.actionPerformed(new ActionEvent(this, 0, ""));
    }
    /**
     * Radio button that carries its PrintSetting, so a selection maps straight back to a setting.
     */
    private class PrintRadioButton extends JRadioButton{

        private static final long serialVersionUID = 3980618993679194843L;

        private PrintSetting setting;
        
        public PrintRadioButton(String description,PrintSetting setting){
            super(description +" " + setting.toString());
            this.setting=setting;
        }
        
        public PrintSetting getSetting(){
            return setting;
        }
    }

    private void updateInfoLabels() {
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        // The model is fetched fresh on each call, so a replaced or changed model is picked up.
        PageSetupModel model = ((PageSetupable)pageSetupAction).getPageSetupModel();
        // Only LANDSCAPE picks the first text; any other orientation value shows the second.
        orientationLabel.setText(model.getOrientation() == PageFormat.LANDSCAPE ? labelStrings[15] : labelStrings[12]);
        paperSizeLabel.setText(PageSetupDialog.getPaperFormatName(model.getPaperSize()));
        if (!BG_PRINT_HELPERS) {
        if (model.isFitToPagesX()) {
            // The count is shown only when fitting horizontally, otherwise a fixed label; with
            // printingFlag set, this label is not touched.
            horizontalPageCountLabel.setText(model.getHorizontalPages() + "");
        } else {
            horizontalPageCountLabel.setText(labelStrings[14]);
        }
        }

        if (model.isFitToPagesY()) {
            verticalPageCountLabel.setText(model.getVerticalPages() + "");
            // With printingFlag set, the vertical label always ends on the fixed text, even when
            // fitting.
            if (BG_PRINT_HELPERS) {
                verticalPageCountLabel.setText(labelStrings[14]);
            }
        } else {
            verticalPageCountLabel.setText(labelStrings[14]);
        }

        multiPagePerSheetLabel.setText(model.isAllowMultiplePagesPerSheet() ? labelStrings[13] : labelStrings[11]);
        // Header and footer are cut to a width of 50 so long text does not widen the panel.
        headerTextLabel.setText(StringTools.formatToWidthTruncated(model.getHeaderText(), 50));
        footerTextLabel.setText(StringTools.formatToWidthTruncated(model.getFooterText(), 50));
        if (!BG_PRINT_HELPERS) {
        showPageNumberLabel.setText(model.isShowPageNumber() ? labelStrings[13] : labelStrings[11]);
        // With the flag clear and no radio group, nothing remains to sync.
        if (bGroup == null) {
            return;
        }
        }

        Enumeration elements = bGroup.getElements();
        while (elements.hasMoreElements()) {
            PrintRadioButton bt = (PrintRadioButton)elements.nextElement();
            if (!BG_PRINT_HELPERS) {
            // Compares with equals, unlike setSelectedSetting's identity test. The first button
            // equal to the print action's setting is selected and focused, then the loop stops;
            // with no match, the selection is left unchanged.
            if (!bt.getSetting().equals(printAction.getPrintSetting())) {
                continue;
            }
            bt.setSelected(true);
            }

            // With printingFlag set, the first button is focused without being selected.
            bt.requestFocus();
            return;
        }
    }

    /* (non-Javadoc)
     * @see com.zalvevio.api.free.misc.ClcObserver#update(com.zalvevio.api.free.misc.ClcObservable)
     */
    @Override
    public void update(ClcObservable observable) {
        // Any notification from the observed page setup action triggers a full refresh; the
        // argument is not inspected.
        updateInfoLabels();
    }

    @Override
    protected void confirmPressed() {
        boolean BG_PRINT_HELPERS = PrintDialog.printingFlag;
        if (!BG_PRINT_HELPERS) {
        if (bGroup != null) {
            // Stores the selection before the base class handles confirmation.
            printAction.setPrintSetting(getSelectedSetting());
        }
        }

        super.confirmPressed();
    }

    @Override
    public void setVisible(boolean b) {
        // Refreshes before both showing and hiding, so edits made since construction appear when
        // the dialog opens.
        updateInfoLabels();
        super.setVisible(b);
    }
    
    
    /**
     * Built once by the static block and indexed 0 to 23 throughout the class.
     */
    private static final String[] labelStrings;
    /**
     * Each method copies this into a local at entry, so changing it affects later calls, not a
     * call already in progress.
     */
    public static boolean printingFlag;
    
    
    static {
        String[] s = new String[24];
        
        String s0 = "";
        String s1 = "";
        String s2 = "";
        String s3 = "";
        String s4 = "";
        String s5 = "";
        String s6 = "";
        String s7 = "";
        String s8 = "";
        String s9 = "";
        String s10 = "";
        String s11 = "";
        String s12 = "";
        String s13 = "";
        String s14 = "";
        String s15 = "";
        String s16 = "";
        String s17 = "";
        String s18 = "";
        String s19 = "";
        String s20 = "";
        String s21 = "";
        String s22 = "";
        String s23 = "";
        
        // Each loop index reaches the case of the same number, so s[i] receives decode of the i-th
        // source string; continue only advances the loop.
        for (int i = 0; i < 24; i++) {
            switch (i) {
            
                case 0:
                    s[0] = decode(s0);
                    continue;
                case 1:
                    s[1] = decode(s1);
                    continue;
                case 2:
                    s[2] = decode(s2);
                    continue;
                case 3:
                    s[3] = decode(s3);
                    continue;
                case 4:
                    s[4] = decode(s4);
                    continue;
                case 5:
                    s[5] = decode(s5);
                    continue;
                case 6:
                    s[6] = decode(s6);
                    continue;
                case 7:
                    s[7] = decode(s7);
                    continue;
                case 8:
                    s[8] = decode(s8);
                    continue;
                case 9:
                    s[9] = decode(s9);
                    continue;
                case 10:
                    s[10] = decode(s10);
                    continue;
                case 11:
                    s[11] = decode(s11);
                    continue;
                case 12:
                    s[12] = decode(s12);
                    continue;
                case 13:
                    s[13] = decode(s13);
                    continue;
                case 14:
                    s[14] = decode(s14);
                    continue;
                case 15:
                    s[15] = decode(s15);
                    continue;
                case 16:
                    s[16] = decode(s16);
                    continue;
                case 17:
                    s[17] = decode(s17);
                    continue;
                case 18:
                    s[18] = decode(s18);
                    continue;
                case 19:
                    s[19] = decode(s19);
                    continue;
                case 20:
                    s[20] = decode(s20);
                    continue;
                case 21:
                    s[21] = decode(s21);
                    continue;
                case 22:
                    s[22] = decode(s22);
                    continue;
                case 23:
                    s[23] = decode(s23);
                    continue;
            }
        }
        labelStrings = s;
    }

    /**
     * Reverses the XOR encoding of the label strings.
     */
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the argument is left unmodified.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2 and key 4, and index
            // 5 gives key 86 again.
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 17;
                    break;
            }
            // XOR with the same key is its own inverse, so running a result through this cycle
            // again returns the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
}
