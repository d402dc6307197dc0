/*
 * Runnable that writes the optional batch info, then the algo name plus a decoded suffix, to the
 * process log inside a no-undo block. With controlFlag at 0 it returns early when the process has
 * no log.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;

class AlgoProcessStartLogger
implements Runnable
{

 public void run()
 {
     int flag = AlgoAction.controlFlag;
     AlgoLog log = process.state.log;
     if(flag == 0)
     {
         // A missing log is allowed and means nothing is written.
         if(log == null)
             return;
         log = process.state.log;
     }
     // startNoUndoBlock and endNoUndoBlock are called on the same log object as a pair around the
     // entries.
     log.startNoUndoBlock();
     if(flag == 0)
     {
         // A null batchInfo is skipped, so only the name line is written.
         if(batchInfo != null)
             process.state.log.addEntry(batchInfo);
         process.state.log.addEntry(algo.getName() + logSuffix);
     }
     process.state.log.endNoUndoBlock();
 }

 final AlgoAction.AlgoProcess process; 
 final AlgoAction action; 
 final String batchInfo;
 final Algo algo;
 /**
  * Decoded once at class initialization.
  */
 private static final String logSuffix = decode("");

AlgoProcessStartLogger(AlgoAction.AlgoProcess ap, AlgoAction algoAction, String s, Algo algorithm)
 {
     super();
     process = ap;
     action = algoAction;
     batchInfo = s;
     algo = algorithm;
 }

 // Strings are stored XOR-encoded with a five-value key
 private static String decode(String encoded)
 {
     // Each char is XORed with a key chosen by its index modulo 5; index 6 gives 6 % 5 = 1, so key
     // 5.
     char[] chars = encoded.toCharArray();
     for(int i = 0; i < chars.length; i++)
     {
         int key;
         switch(i % 5)
         {
         case 0:
             key = 124;
             break;
         case 1:
             key = 5;
             break;
         case 2:
             key = 124;
             break;
         case 3:
             key = 24;
             break;
         default:
             key = 7;
             break;
         }
         chars[i] = (char)(chars[i] ^ key);
     }
     return new String(chars).intern();
 }
}
