/*
 * Adds a "show names" check box to the multi-series side panel and keeps it in step with the PCA
 * model. populateView creates the box, and addListeners wires it to the decorated view model
 * through PcaShowNamesListener. updateViewFromModelInner copies the current series model's
 * showNames flag into the box. addListeners and updateViewFromModelInner both need populateView to
 * have run first, since showNames is null until then.
 */
package com.zalvevio.api.clc.editors.graph;

import javax.swing.JCheckBox;

public class PcaMultiSeriesSidePanelView extends DefaultMultiSeriesSidePanelView {

    private static final long serialVersionUID = 1L;

    private JCheckBox showNames;

    private static final String showNamesLabel = decode("");

    public PcaMultiSeriesSidePanelView(GroupedMultiSeriesSidePanelModel model) {
        super(model);
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected GroupedMultiSeriesSidePanelModel getGroupModel() {
        return (GroupedMultiSeriesSidePanelModel) getModel();
    }
    @Override
    protected DefaultMultiSeriesSidePanelModel getViewModel() {
        // The view edits the grouped model's decorated model rather than the grouped model itself;
        // the constructor's parameter type makes the cast hold for the model passed in.
        return ((GroupedMultiSeriesSidePanelModel) getModel()).getDecoratedModelForView();
    }

    @Override
    protected void populateView() {
        super.populateView();
        showNames = new JCheckBox(showNamesLabel);
        // The box is added after the controls the superclass places in populateView.
        view.addPair(showNames);
    }
    @Override
    protected void addListeners() {
        super.addListeners();

        final DefaultMultiSeriesSidePanelModel model = getViewModel();
        // The listener gets the decorated model captured at wiring time, not a fresh lookup on
        // each change.
        showNames.addItemListener(new PcaShowNamesListener(this, model));

    }
    @Override
    protected void updateViewFromModelInner() {
        super.updateViewFromModelInner();
        // The decorated model's current model must be a PcaSingleSeriesSidePanelModel, or this
        // cast throws.
        PcaSingleSeriesSidePanelModel model = (PcaSingleSeriesSidePanelModel) getViewModel().getCurrentModel();
        showNames.setSelected(model.isShowNames());

    }
}
