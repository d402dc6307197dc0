package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;

/**
 * Shows a message of an algo in a small frame on the event thread.
 */
class AlgoProcessMessagePoster
implements Runnable
{

     public void run()
     {
         int height = outputHandler.task.process.action.manager.getMainFrame().getHeight();
         // The frame is 320 by 150, placed 30 from the left and 220 above the bottom of the main
         // frame.
         outputHandler.task.process.action.manager.getMainFrame().postMessageFrame(producer.getName(), message, 30, height - 220, 320, 150);
     }

     final Algo producer;
     final String message;
     final AlgoProcessOutputHandler outputHandler;

     AlgoProcessMessagePoster(AlgoProcessOutputHandler handler, Algo algorithm, String s)
     {
         super();
         outputHandler = handler;
         producer = algorithm;
         message = s;
     }
}
