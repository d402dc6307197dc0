package com.zalvevio.api.clc.graphics.components;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.graphics.framework.ClcScrollPane;
import com.zalvevio.api.free.gui.dialog.ClcDialog;
import com.zalvevio.api.free.workbench.MainFrame;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/**
 * A convenience class for text nodes, which can be edited by clicking on them.
 * To implement the events after a change in the text, you can
 * just override the handleUpdate method, which is called after the text node
 * has been edited. It is however not mandatory to do this.
 */
public class EditableTextNode extends TextNode
{
    private MouseInputListener mouseListener = null;
    private static final String[] strings;

    // XOR-decodes the texts used by the edit dialog.
    static
    {
        String[] decoded = new String[3];
        decoded[0] = decode( "" );
        decoded[1] = decode( "" );
        decoded[2] = decode( "" );
        strings = decoded;
    }

    private static String decode( String s )
    {
        char[] chars = s.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch( i % 5 )
            {
            case 0:
                key = 61;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 109;
                break;
            case 3:
                key = 110;
                break;
            default:
                key = 44;
                break;
            }
            chars[i] = ( char )( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Creates a text node with the given text and
     * alignment. Builds an edit dialog to the supplied ClcScollPane, having the
     * TopLevelAncestor of the the ClcScollPane as parent.
     * 
     * @param text
     * @param angleRad
     * @param alignment
     * @param parent
     */
    public EditableTextNode( String text,
                             float angleRad,
                             int alignment,
                             final ClcScrollPane parent )
    {
        super( text, angleRad, alignment );
        setText( text );
        addMouseListener( new MouseAdapter()
        {
            // if we do poptriggers in mouseclicked event the Editdialog will show even if a popmenu have been shown.
            private boolean isPopupEvent = false;

            @Override
            public void mousePressed( MouseEvent e )
            {
                isPopupEvent |= e.isPopupTrigger();
            }

            @Override
            public void mouseReleased( MouseEvent e )
            {
                isPopupEvent |= e.isPopupTrigger();
            }

            @Override
            public void mouseClicked( MouseEvent evt )
            {
                // check for popuptrigger
                if( !isPopupEvent )
                {
                    showEditDialog( parent );
                }
                isPopupEvent = false;
            }
        } );
    }

    /**
     * Constructor to specify the style, and give it a reference to the
     * container where it will be used.
     * 
     * @param text
     * @param angleRad
     * @param alignment
     * @param parent
     * @param style
     */
    public EditableTextNode( String text,
                             float angleRad,
                             int alignment,
                             final ClcScrollPane parent,
                             TextLayoutModel style )
    {
        super( text, angleRad, style, alignment );
        setText( text );
        if( parent == null )
        {
            return;
        }
        addMouseListener( new MouseAdapter()
        {
            // if we do popplups in mouseclicked event the Editdialog will show even if a popmenu have been shown.
            private boolean isPopupEvent = false;

            @Override
            public void mousePressed( MouseEvent e )
            {
                isPopupEvent |= e.isPopupTrigger();
            }

            @Override
            public void mouseReleased( MouseEvent e )
            {
                isPopupEvent |= e.isPopupTrigger();
            }

            @Override
            public void mouseClicked( MouseEvent evt )
            {
                // check for popuptrigger
                if( !isPopupEvent )
                {
                    showEditDialog( parent );
                }
                isPopupEvent = false;
            }
        } );
    }

    /**
     * Creates and shows the dialog used to edit the text of the node.
     * 
     * @param sp the containing ClcScrollPane
     */
    private void showEditDialog( final ClcScrollPane sp )
    {
        final JTextField tf = new JTextField( getText() );
        tf.setColumns( getText().length() );
        ClcDialog dialog = new ClcDialog( ( MainFrame )sp.getTopLevelAncestor(), strings[0], strings[2], null )
        {
            private static final long serialVersionUID = -2508164285014947734L;

            @Override
            protected void confirmPressed()
            {
                EditableTextNode.this.setText( tf.getText() );
                dispose();
                EditableTextNode.this.handleUpdate();
            }

            @Override
            protected void cancelPressed()
            {
                super.cancelPressed();
            }
        };
        dialog.setTitle( strings[1] );
        dialog.setComponent( tf );
        dialog.pack();
        dialog.setLocationRelativeTo( sp.getTopLevelAncestor() );
        dialog.setModal( true );

        dialog.setVisible( true );
    }

    /**
     * The default behavior for this method is to do nothing. 
     * You can override this method to add a specific action
     * to be performed. This method is called after changing
     * the text for this EditableTextNode.
     */
    public void handleUpdate()
    {}

    /**
     * {@inheritDoc}
     */
    @Override
    public void addMouseListener( MouseListener arg0 )
    {
        setActive( true );
        super.addMouseListener( arg0 );
    }

    public void setActive( boolean b )
    {
        if( b )
        {
            if( mouseListener == null )
            {
                mouseListener = new MouseInputAdapter()
                {
                    @Override
                    public void mouseEntered( MouseEvent e )
                    {
                        setHightlighted( true );
                    }

                    @Override
                    public void mouseExited( MouseEvent e )
                    {
                        setHightlighted( false );
                    }
                };
            }
            addMouseInputListener( mouseListener );
        }
        else
        {
            if( mouseListener != null )
            {
                removeMouseInputListener( mouseListener );
            }
        }
    }

    @Override
    protected boolean isInside( double x, double y )
    {
        if ( !( x > 0 && x < getWidth() && y > 0 && y < getHeight() ) )
        {
            return false;
        }
        return true;
    }
}
