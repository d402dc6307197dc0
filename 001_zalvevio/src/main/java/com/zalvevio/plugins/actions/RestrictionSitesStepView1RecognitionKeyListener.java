/*
 * Key filter for the recognition-sequence field that accepts only letters. When checkFlag is 0, a
 * letter that fails verifyToAlphabet against both the RNA and the DNA alphabet shows this class's
 * own message in view.labelIllegalInput and is dropped. A letter valid in either alphabet clears
 * the label and is kept. A non-letter clears the label and is dropped. When checkFlag is nonzero,
 * every typed key is consumed.
 */
package com.zalvevio.plugins.actions;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class RestrictionSitesStepView1RecognitionKeyListener
    implements KeyListener
{

    RestrictionSitesStepView1RecognitionKeyListener(RestrictionSitesStepView1 view1)
    {
        super();
        view = view1;
    }

    public void keyTyped(KeyEvent arg0)
    {
        // All keys are blocked while the flag is set, before any alphabet check.
        if(RestrictionSitesStepView1.checkFlag != 0)
        {
            arg0.consume();
            return;
        }
        if(Character.isLetter(arg0.getKeyChar()))
        {
            boolean flag = Character.isWhitespace(arg0.getKeyChar());
            if(RestrictionSitesStepView1.checkFlag == 0)
                flag = !flag;
            boolean flag2 = Character.isSpaceChar(arg0.getKeyChar());
            if(RestrictionSitesStepView1.checkFlag == 0)
                flag2 = !flag2;
            if(flag & flag2)
            {
                // verifyToAlphabet signals a failure by returning non-null. Because the two
                // results are ANDed, only a letter rejected by both alphabets counts as illegal.
                boolean illegal = AlphabetTools.verifyToAlphabet(arg0.getKeyChar() + "", AlphabetTools.getRnaAlphabet(), false) != null & AlphabetTools.verifyToAlphabet(arg0.getKeyChar() + "", AlphabetTools.getDnaAlphabet(), false) != null;
                boolean notEmpty = (arg0.getKeyChar() + "").equals("");
                if(RestrictionSitesStepView1.checkFlag == 0)
                    notEmpty = !notEmpty;
                if(illegal & notEmpty)
                {
                    view.labelIllegalInput.setText(s_illegalInputMessage);
                    arg0.consume();
                    if(RestrictionSitesStepView1.checkFlag == 0)
                        return;
                }
                view.labelIllegalInput.setText(" ");
                if(RestrictionSitesStepView1.checkFlag == 0)
                    return;
            }
        }
        // Only non-letters arrive here when checkFlag is 0. They reset the label and are consumed.
        view.labelIllegalInput.setText(" ");
        arg0.consume();
    }

    public void keyPressed(KeyEvent keyevent)
    {
    }

    public void keyReleased(KeyEvent arg0)
    {
    }

    final RestrictionSitesStepView1 view;
    private static final String s_illegalInputMessage;

    // decode the XOR-obfuscated message
    static 
    {
        // The message is computed at class load by XORing each character with keys cycling 73, 50,
        // 94, 73, 84 by position modulo 5.
        char chars[] = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 73;
                break;

            case 1:
                key = 50;
                break;

            case 2:
                key = 94;
                break;

            case 3:
                key = 73;
                break;

            default:
                key = 84;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        } while(i < chars.length);
        s_illegalInputMessage = (new String(chars)).intern();
    }
}
