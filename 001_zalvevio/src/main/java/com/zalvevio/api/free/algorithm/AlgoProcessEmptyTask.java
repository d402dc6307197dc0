/*
 * Runnable whose run does nothing; it only keeps the AlgoProcess it was built for.
 */
package com.zalvevio.api.free.algorithm;

class AlgoProcessEmptyTask
implements Runnable
{

 public void run()
 {
     // Intentionally does nothing
 }

 final AlgoAction.AlgoProcess process;

 AlgoProcessEmptyTask(AlgoAction.AlgoProcess algoProcess)
 {
     super();
     process = algoProcess;
 }
}
