/*
 * Runnable that adds a status string to the log of the process reached through the output
 * handler's task. With controlFlag at 0, a missing log makes it do nothing.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.free.datatypes.batch.AlgoLog;

class AlgoProcessStatusLogger
implements Runnable
{

     public void run()
     {
         AlgoLog log = outputHandler.task.process.state.log;
         if(AlgoAction.controlFlag == 0)
         {
             if(log == null)
                 return;
             log = outputHandler.task.process.state.log;
         }
         log.addEntry(status);
     }

     final String status;
     final AlgoProcessOutputHandler outputHandler;

     AlgoProcessStatusLogger(AlgoProcessOutputHandler handler, String s)
     {
         super();
         outputHandler = handler;
         status = s;
     }
}
