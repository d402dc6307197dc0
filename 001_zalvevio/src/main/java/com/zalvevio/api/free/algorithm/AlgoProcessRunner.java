/*
 * Runnable that runs an AlgoProcess's algo through AlgoExecutor and passes each callable it hands
 * over to Edt.executeAndWait. After execution it logs the elapsed time and asks the save-wizard
 * model to open the results. It then checks for a stop and passes the shared exception list to the
 * action. Exceptions thrown by execution are added to the same list that AlgoExecutor receives, so
 * handleExceptions sees both kinds.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.AlgoExecutor;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;

import java.util.List;
import java.util.concurrent.Callable;

class AlgoProcessRunner
implements Runnable
{

    public void run()
    {
        int flag = AlgoAction.controlFlag;
        CallableExecutor ce;
        OutputHandler output;
        long currentTimeMs;
        long totalTimeMs;
        
        // Callables run through Edt.executeAndWait. An InterruptedException is rethrown as is, so
        // a stop still reaches the caller. A cause that is an OutOfMemoryError is rethrown without
        // wrapping, and any other failure is wrapped in an AlgoException.
        ce = new CallableExecutor() {

            public Object execute(Callable<Object> c)
                throws AlgoException, InterruptedException
            {
                try
                {
                    return Edt.executeAndWait(c);
                }
                catch(InterruptedException e)
                {
                    throw e;
                }
                catch(Exception e)
                {
                    Throwable cause = e.getCause();
                    if(AlgoAction.controlFlag != 0)
                        throw (OutOfMemoryError)cause;
                    // Out of memory errors pass through unwrapped
                    if(cause instanceof OutOfMemoryError)
                        throw (OutOfMemoryError)e.getCause();
                    throw new AlgoException(e);
                }
            }
        };
        // The handler is given this runner; the message poster and status logger reach the process
        // through its task field.
        output = new AlgoProcessOutputHandler(this);
        try
        {
            currentTimeMs = System.currentTimeMillis();
            AlgoExecutor.execute(process.algo, output, null, exceptions, ce);
            // Elapsed time is logged both in whole seconds and in milliseconds; 2500 ms gives 2500
            // / 1000 = 2 seconds and 2500.
            totalTimeMs = System.currentTimeMillis() - currentTimeMs;
            if(flag != 0 || AlgoAction.LOG.isInfoEnabled())
                AlgoAction.LOG.info(messages[2] + process.algo.getName() + messages[1] + totalTimeMs / 1000L + messages[4] + totalTimeMs + messages[0]);
            AlgoSaveWizardStepModel model = process.algoSaveWizardStepModel;
            if(flag != 0 || model != null)
            {
                // When openResults returns false, the message at index 3 is posted under the
                // algo's name.
                if(!model.openResults())
                    output.postMessage(messages[3], process.algo);
            }
        }
        catch(Exception e)
        {
            if(flag != 0)
                return;
            // An interrupted run is not recorded as a failure; every other exception is added to
            // the list given to handleExceptions.
            if(!(e instanceof InterruptedException))
                exceptions.add(e);
        }
        try
        {
            // checkStop runs before handleExceptions. If it throws InterruptedException, the
            // exceptions are not handled and run ends quietly.
            process.progressMeasurer.checkStop();
            process.action.handleExceptions(exceptions);
        }
        catch(InterruptedException e) { }
    }

    final List exceptions;
    final AlgoAction.AlgoProcess process;
    private static final String messages[];
    static 
    {
        // Each slot is decoded once at class initialization and read by index in run.
        String encoded[] = { "", "", "", "", "" };
        messages = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
            messages[i] = decode(encoded[i]);
    }

    AlgoProcessRunner(AlgoAction.AlgoProcess algoProcess, List list)
    {
        super();
        process = algoProcess;
        exceptions = list;
    }

    // Strings are stored XOR-encoded with a five-value key
    private static String decode(String encoded)
    {
        // Each char is XORed with a key chosen by its index modulo 5; index 8 gives 8 % 5 = 3, so
        // key 10.
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 93;
                break;

            case 1:
                key = 115;
                break;

            case 2:
                key = 61;
                break;

            case 3:
                key = 10;
                break;

            default:
                key = 111;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
