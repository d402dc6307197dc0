package com.zalvevio.api.free.algorithm;

class AlgoActionAlgoProcessClosure6
implements Runnable
{

 public void run()
 {
     // Intentionally does nothing
 }

 final AlgoAction.AlgoProcess process;

 AlgoActionAlgoProcessClosure6(AlgoAction.AlgoProcess algoProcess)
 {
     super();
     process = algoProcess;
 }
}
