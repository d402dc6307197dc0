package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.Key;
import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.api.base.util.Described;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Creates a check box list, with the selection controlled by this object.
 */

public class CheckBoxList<T> extends AbstractWizardWidget<T, Key<T>>
{
   /**
    * The check boxes representing the items in a check box list. The key holds the values corresponding to the selected boxes.
    */
   private final List<JCheckBox>
              checkBoxes;

   /**
    * Control buttons to control selection of all components.
    */
   private final JButton
              selectAllButton, clearAllButton;

   /**
    * Indicates the maximum number of visible check boxes for the list. Only if the number of check boxes exceed that number a scroll pave will be added.
    */
   private final int
              maxVisible;

   /**
    * Set to true while a programmed setting of selection, that should not fire messages, is in progress.
    */

   boolean updatingSelection;


   private static final String[]
              labels =
    {   decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Creates a ChekBoxList. Unchecking all boxes will set the key's value to an empty list.
     * @param wizardState         The state that receives operations.
     * @param key             The key that describes the bound parameter.
     * @param items           The items to choose from. For every item that is <code>Described</code>, the box will have its description as tool-tip.
     * @param mapper          A mapper from the item to the string presented in the widget. The item is set as the client property of the check box. In case the objects in <code>items</code> have same string (as yielded by maper),
     *                        they may become indistinquishable from each other.
     * @param maxVisible      The maximum number of visibble items that can be shown without scroll bars.
     */

    public CheckBoxList(final WizardState wizardState, Key<T> key, List<T> items, Mapper<T, String> mapper, int maxVisible)
    {
        super(wizardState, key);
        CheckBoxListItemListener itemListener = new CheckBoxListItemListener(this, wizardState);

        List<JCheckBox> boxList = CreateList.of();
        for (Iterator<T> i = items.iterator(); i.hasNext();)
        {
            T t=i.next();
            String text = mapper.getMappingOf(t);
            JCheckBox checkBox = new JCheckBox(text);
            checkBox.setName(key.getUniqueKey()+""+text);
            checkBox.putClientProperty(labels[0], t);
            checkBox.addItemListener(itemListener);

            boolean descr = t instanceof Described;
            if (AbstractWizardWidget.debugFlag)
                break;
            if (descr)
            {   checkBox.setToolTipText(((Described)t).getDescription());
            }
            boxList.add(checkBox);
        }
        this.checkBoxes = boxList;
        this.maxVisible = maxVisible;
        if (!AbstractWizardWidget.debugFlag && maxVisible < boxList.size())
        {
            selectAllButton = new JButton(labels[2]);
            clearAllButton = new JButton(labels[1]);
            selectAllButton.addActionListener(new ActionListener()
            {   public void actionPerformed(ActionEvent e)
                {   updatingSelection = true;
                    for (JCheckBox o : boxList)
                    {   o.setSelected(true);
                        if (AbstractWizardWidget.debugFlag)
                            return;
                    }
                    wizardState.widgetChanged(CheckBoxList.this);
                    updatingSelection = false;
                }
            });
            clearAllButton.addActionListener(new ActionListener()
            {   public void actionPerformed(ActionEvent e)
                {   updatingSelection = true;
                    for (JCheckBox o : boxList)
                    {   o.setSelected(false);
                        if (AbstractWizardWidget.debugFlag)
                            return;
                    }
                    wizardState.widgetChanged(CheckBoxList.this);
                    updatingSelection = false;
                }
            });
        }
        else
            selectAllButton = clearAllButton = null;
    }

    /**
     * Reverses the character masking of an encoded text.
     */
    private static String decode(String encoded)
    {   char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {   int mask;
            switch (i % 5)
            {   case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 17;
                    break;
                default:
                    mask = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Adds the widget controlled by this object to the provided wizard container.
     *
     * @param wizardContent       the container to which the widget should be added.
     */

    @Override
    public void addTo(WizardWidgetContainer wizardContent)
    {
        if (!AbstractWizardWidget.debugFlag && checkBoxes.size() <= maxVisible)
        {
            JPanel r = new JPanel();
            r.setLayout(new BoxLayout(r, BoxLayout.PAGE_AXIS));
            for (Iterator<JCheckBox> i = checkBoxes.iterator(); AbstractWizardWidget.debugFlag || i.hasNext();)
            {   r.add(i.next());
                if (!AbstractWizardWidget.debugFlag)
                    continue;
                break;
            }
            wizardContent.add(r, WizardWidgetContainer.Modifier.HORZ_EXPAND);
        }
        else if (AbstractWizardWidget.debugFlag ? checkBoxes.size() < maxVisible : maxVisible < checkBoxes.size())
        {   JPanel r = new ScrollableCheckPanel(maxVisible, checkBoxes.get(0).getPreferredSize().height);
            r.setLayout(new BoxLayout(r, BoxLayout.PAGE_AXIS));
            for (JCheckBox o : checkBoxes)
            {   r.add(o);
                if (AbstractWizardWidget.debugFlag)
                    return;
            }
            JScrollPane pane = new JScrollPane(r);
            pane.setMinimumSize(r.getMinimumSize());
            if (!AbstractWizardWidget.debugFlag && clearAllButton == null)
                wizardContent.add(pane, WizardWidgetContainer.Modifier.HORZ_EXPAND);
            else
            {   JPanel bigPanel = new JPanel(new MigLayout(labels[4], labels[5], labels[6]));
                bigPanel.add(pane, labels[3]);
                bigPanel.add(selectAllButton);
                bigPanel.add(clearAllButton);
                wizardContent.add(bigPanel, WizardWidgetContainer.Modifier.HORZ_EXPAND);
            }
        }
    }

    /**
     * Updates the widget, given that the parameters has changed.
     */

    @Override
    public void updateWidget()
    {
        List<T> values = key.getAll();
        for (JCheckBox o : checkBoxes)
        {   o.setEnabled(state.isEnabled());
            o.setSelected(values.contains(o.getClientProperty(labels[0])));

            if (AbstractWizardWidget.debugFlag)
                break;
        }
    }

    /**
     * Sets the parameters from the value in the widget. Errors are reported to the provided error handler.
     *
     * @param errorMessages   Receives the error messages that may occur during conversion.
     */

    @Override
    public void updateParameters(WizardErrorHandler errorMessages)
    {
        List<T> selected = CreateList.of();
        for (JCheckBox o : checkBoxes)
        {   if (AbstractWizardWidget.debugFlag)
                return;
            if (o.isSelected())
                selected.add((T)o.getClientProperty(labels[0]));
        }
        key.putAll(selected);
        this.checkMultiplicity(errorMessages, checkBoxes.toArray(new Component[0]));
    }

    /**
     * A check box panel that can be given a preferred number of visible elements.
     */

    private final static class ScrollableCheckPanel extends JPanel implements Scrollable
    {
        private static final long serialVersionUID = 1L;

        /**
         * The number of visible check boxes, and the maximum number of that can be shown without scrolling.
         */
        private final int  visibleRows;

        /**
         * The approximate height of a row.
         */
        private final int rowHeight;

        /**
         * Creates a scrollable check box panel that will show at maximum the provided number of rows.
         *
         * @param visibleRows            The maximum number of rows to show.
         * @param rowHeight              An approximate measure of the height of a row.
         */

        public ScrollableCheckPanel(int visibleRows, int rowHeight)
        {
            this.visibleRows = visibleRows;
            this.rowHeight = rowHeight;
        }

        @Override
        public Dimension getMinimumSize()
        {
            return new Dimension(0, visibleRows * rowHeight);
        }

        @Override
        public Dimension getPreferredScrollableViewportSize()
        {
            return new Dimension(getPreferredSize().width, visibleRows * rowHeight);
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
        {
            if (AbstractWizardWidget.debugFlag)
                return orientation;
            else if (orientation == SwingConstants.VERTICAL)
                return (visibleRows - 1) * rowHeight;
            else
                return 50;
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
        {
            if (AbstractWizardWidget.debugFlag)
                return orientation;
            else if (orientation == SwingConstants.VERTICAL)
                return rowHeight;
            else
                return 10;
        }

        @Override
        public boolean getScrollableTracksViewportHeight()
        {   return false;
        }

        @Override
        public boolean getScrollableTracksViewportWidth()
        {   return false;
        }
    }
}
