/*
 * Runnable that runs the process's algorithm and turns the outcome into user feedback. An
 * AlgorithmException of the error type shows an error dialog, is logged and stops the progress
 * measurer. The informational type adds its message to process.messages and queues a
 * CalcProcessMessagePoster on Edt. Any other exception goes to the registered handler's
 * operation-failed dialog and also stops the measurer.
 */
package com.zalvevio.api.free.algorithms.framework;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.dialog.GuiExceptionHandler;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.logging.Level;

/**
 *	Performs the actual calculation
 */
class CalcProcessCalculation implements Runnable {
    final AlgorithmAction.CalcProcess process;
    private static final String[] strings;
    
    CalcProcessCalculation(final AlgorithmAction.CalcProcess process) {
        this.process = process;
    }
    
    @Override
    public void run() {
        final boolean defaultsEnabled = AbstractAlgorithm.defaultsEnabled;
        try {
        	// Elapsed milliseconds are printed only in debug mode, after the fixed strings and the
        	// action name.
        	final long now = System.currentTimeMillis();
            this.process.algorithm.calculate();
            if (WorkbenchManager.DEBUGMODE) {
                System.out.println(CalcProcessCalculation.strings[0] + this.process.action.getName() + CalcProcessCalculation.strings[1] + (System.currentTimeMillis() - now));
            }
        }
        catch (AlgorithmException e) {
            int type = e.getType();
            if (!defaultsEnabled) {
                // 1 is ALGORITHM_EXCEPTION_ERROR. After the dialog the method returns below,
                // because the type is not 0.
                if (type == 1) {
                    ClcMessages.showError(this.process.action.manager.getMainFrame(), CalcProcessCalculation.strings[4], e.getMessage());
                    AlgorithmAction.logger.log(Level.SEVERE, e.getMessage(), e);
                    this.process.progressMeasurer.stopProcess();
                }
                type = e.getType();
            }
            if (!defaultsEnabled) {
                // Only type 0, ALGORITHM_EXCEPTION_INFO, reaches the message list and the poster,
                // and any other type, including unknown values, ends here. With defaultsEnabled
                // true, both checks are skipped and the poster is queued for every type.
                if (type != 0) {
                    return;
                }
                this.process.messages.add(e.getMessage());
            }
            Edt.execute(new CalcProcessMessagePoster(this, e));
        }
        catch (InterruptedException e2) {}
        catch (Exception e3) {
            ((GuiExceptionHandler)this.process.action.manager.getExceptionHandlerRegister().getHandler(e3.getClass())).showOperationFailedDialog(this.process.action.manager.getMainFrame(), e3, CalcProcessCalculation.strings[2], CalcProcessCalculation.strings[3]);
            // An interruption returns without any of this, but a general failure stops the
            // progress measurer after the dialog.
            this.process.progressMeasurer.stopProcess();
        }
    }
    
    static {
        // Decodes the obfuscated string constants
        final String[] encoded = { "", "", "", "", "" };
        // Same scheme as the other string tables: each character is XORed with a key from a
        // five-step cycle indexed by its position, then the result is interned.
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                final int key;
                switch (i % 5) {
                    case 0: {
                        key = 43;
                        break;
                    }
                    case 1: {
                        key = 41;
                        break;
                    }
                    case 2: {
                        key = 99;
                        break;
                    }
                    case 3: {
                        key = 90;
                        break;
                    }
                    default: {
                        key = 43;
                        break;
                    }
                }
                chars[i] = (char)(chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
