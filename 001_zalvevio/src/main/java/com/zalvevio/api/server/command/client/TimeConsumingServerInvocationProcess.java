package com.zalvevio.api.server.command.client;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.server.facade.impl.ServerFacadeImpl;
import com.zalvevio.api.server.facade.model.exception.ServerException;
import com.zalvevio.api.server.facade.model.login.LogOutVeto;
import com.zalvevio.api.server.facade.model.login.LoginManager;
import com.zalvevio.api.server.facade.model.login.LogoutListener;
import com.zalvevio.client.thin.model.CLCClientSession;
import com.zalvevio.client.thin.model.command.ServerCommandReference;

import java.util.List;

/**
 * Internal class used to invoke a server method which is expected to be time consuming. <br>
 * <br>
 * The invoked server method must be of form available from the <code>ServerFacadeImpl.execute</code> method, i.e. a
 * command which runs as a process. <br>
 */
public class TimeConsumingServerInvocationProcess extends ClcProcess {
  // tooltip to show if possible
  private String toolt;

  // description to show
  private String desc     = "";
  private String statusDesc  = "";

  private String algoName;

  // command to do the invocation
  private ServerCommandReference serverAlgoCommandRef;

  // list of binaries on server expected to be affected
  private List<String> namesOfBinaries;

  // name to show when performing task
  private String composedName;

  private LoginManager lm;
  // server exception caught in preinvocation
  private ServerException preInvocationException = null;

  // runnable to do preinvocation step
  private Runnable preInvocationStep = null;

  /**
   * Initializes an instance of this class. <br>
   * <br>
   * The supplied <code>ServerCommandReference</code> must be of form available from the <code>ServerFacadeImpl.execute</code> method. <br>
   * <br>
   * The <code>namesOfBinaries</code> list specifies which binaries will be written when the server command is
   * excuted. <br>
   * <br>
   * If a preinvocation step is needed, this must be specified using setPreInvocationStep method, it will be invoked
   * before running the server command.
   * 
   * @param algoName
   *          the name of the algorithm to run.
   * @param serverAlgoCommandRef
   *          the command reference to the algorithm to run.
   * @param namesOfBinaries
   *          list of names of binaries that are expected to be changed.
   */
  public TimeConsumingServerInvocationProcess(ApplicationContext context, String algoName, ServerCommandReference serverAlgoCommandRef, List<String> namesOfBinaries) {
    super(context);
    this.serverAlgoCommandRef = serverAlgoCommandRef;
    this.namesOfBinaries = namesOfBinaries;
    this.algoName = algoName;
    composedName = "";

    lm = ServerFacadeImpl.getFacade().getLoginManager();
    lm.addListener(new LogoutListener() 
    {        
        private final String logoutSuffix;

        // decodes the suffix with a repeating five-character XOR key
        {
          char ac[] = "".toCharArray();
          for (int l = 0; l < ac.length; l++) {
            char c1;
            switch (l % 5) {
              case 0:
                c1 = (char) 124;
                break;

              case 1:
                c1 = (char) 80;
                break;

              case 2:
                c1 = (char) 8;
                break;

              case 3:
                c1 = (char) 41;
                break;

              default:
                c1 = (char) 37;
                break;
            }
            ac[l] = (char) (ac[l] ^ c1);
          }
          logoutSuffix = (new String(ac)).intern();
        }

        @Override
        public void logoutFailed(Throwable t) {/*Do nothing*/}
        @Override
        public void logoutSucceeded() {/*do nothing*/}

        @Override
        public LogOutVeto logoutImminent(CLCClientSession lastPersistentClientSession) {
          if(TimeConsumingServerInvocationProcess.this.isDone()){
            return new LogOutVeto(false,"");
          }
          return new LogOutVeto(true, statusDesc + logoutSuffix);
        }
    });
  }

  /**
   * Does the invocation.
   */
  public void run() {
    super.run();    
    try {      
      desc = this.getComposedName();      
      statusDesc = this.getStatusDesc();
      //do handling of pre invocation step if possible      
      if(preInvocationStep != null) {        
        preInvocationStep.run();        
        if(preInvocationException != null) throw preInvocationException;
      }      
      ServerFacadeImpl.getFacade().execute(serverAlgoCommandRef);
      statusDesc = messages[5];      
    } 
    catch (ServerException ex) {
      ex.printStackTrace();
      statusDesc = ex.getHumanMessage();          
    }
    catch (Exception ex) {  
      ex.printStackTrace();
      statusDesc = ex.getMessage();     
    } finally {      
      super.doStop();
    }    
  }
  
  public String getDescToolTip() {   
    return toolt;        
  }

  public String getDescription() {
    return desc;
  }

  public int getProgress() {    
    return -1;
  }

  public boolean isStoppable() {    
    return true;
  }

  public boolean isSuspendable() {    
    return false;
  }

  public void doStop() {
    super.doStop();    
  }

  /**
   * Does nothing when server invocation process is finished.
   */
  public void cleanup() {    
  }
  
  private String getComposedName() {
    if (composedName.equals("")) {
      if (namesOfBinaries.size() > 0) {
        composedName = messages[0] + algoName;       
      } else {        
        composedName = algoName;
      }
    }
    return composedName;
  }
  
  private String getStatusDesc()  {
    
    if (namesOfBinaries.size() > 1)  {
      return  messages[4] + namesOfBinaries.size() + messages[2];
    } else if (namesOfBinaries.size() == 1) {
      return messages[4] + namesOfBinaries.get(0)+ messages[3];
    } else {      
      return messages[1];
    }            
  }
  
  public String getStatusDescription() {
    return statusDesc;
  }

  /**
   * Sets an optional step to execute prior to calling the server command provided in constructor. The runnable provided
   * as argument will be invoked prior to the call of the server command. If a ServerException has been set with
   * setPreinvocationException by then, the server command will NOT be run and the message of that exception becomes
   * the status description.
   * 
   * @param preInvocationStep
   *          contains the optional step
   */
  public void setPreInvocationStep(Runnable preInvocationStep) {
    this.preInvocationStep = preInvocationStep;
  }
  
  /**
   * Set the preinvocation exception, which is thrown in run after the preinvocation step
   */
  public void setPreinvocationException(ServerException preinvocationException) {
    this.preInvocationException = preinvocationException;    
  }

  public static int invocationFlag;

  private static final String messages[];

  // decodes the message strings with a repeating five-character XOR key
  static {
    String as[] = new String[6];
    String encoded[] = { "", "", "", "", "", "" };
    for (int j = 0; j < as.length; j++) {
      char ac[] = encoded[j].toCharArray();
      for (int l = 0; l < ac.length; l++) {
        char c1;
        switch (l % 5) {
          case 0:
            c1 = 'P';
            break;

          case 1:
            c1 = 's';
            break;

          case 2:
            c1 = 'i';
            break;

          case 3:
            c1 = 'G';
            break;

          default:
            c1 = '|';
            break;
        }
        ac[l] = (char) (ac[l] ^ c1);
      }
      as[j] = (new String(ac)).intern();
    }
    messages = as;
  }
}
