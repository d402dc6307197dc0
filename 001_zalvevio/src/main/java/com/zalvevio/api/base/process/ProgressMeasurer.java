package com.zalvevio.api.base.process;

/**
 * ProgressMeasurer is an {@link Activity} that either delegates all the method
 * calls to a wrapped activity given to it, or uses the built-in functionality.<br/>
 * The former behavior is kept for legacy use through the deprecated constructor.<br/>
 */
public final class ProgressMeasurer extends AbstractActivity {
    
    private Activity wrapped = null;
    private static final String STATUS_INFIX;
    static {
        // XOR-decode the string with a repeating 5-value key
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 26;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        STATUS_INFIX = (new String(chars)).intern();
    }
    
    /**
     * Create the progress measurator as a child process of another
     * instance.
     * @param parent the parent instance.
     */
    private ProgressMeasurer(ProgressMeasurer parent) {
        super(parent);
    }

    /**
     * Deprecated because the semantics of this class is contradictory
     * with this instantation method. The legacy behaviour delegates
     * all calls to the wrapped activity.
     * @param wrapped the activity to wrap.
     */
    @Deprecated
    public ProgressMeasurer(Activity wrapped) {
        this.wrapped = wrapped;
    }
    
    /**
     * Create a measurator with builtin functionality.
     */
    public ProgressMeasurer() {
        
    }
    
    @Override
    public synchronized double getProgress() {
        return wrapped==null?super.getProgress():wrapped.getProgress();
    }
    
    @Override
    public synchronized void setProgress(double p) {
        if (wrapped==null) {
            super.setProgress(p);
        } else {
            wrapped.setProgress(p);
        }
    }
    
    public synchronized Activity getChildMeasurer(double fromStart, double toEnd) {
        return wrapped==null?getChildActivity(toEnd-fromStart):this.wrapped.getChildActivity(toEnd-fromStart);
    }
    
    @Override
    public synchronized Activity getChildActivity(double relStrt) {
        return wrapped==null?super.getChildActivity(relStrt):wrapped.getChildActivity(relStrt);
    }
    
    @Override
    public void stopProcess() {
        if (wrapped==null) {
            super.stopProcess();
        } else {
            wrapped.stopProcess();
        }
        
    }
    
    @Override
    public boolean isSuspended() {
        return wrapped==null?super.isSuspended():wrapped.isSuspended();
    }
    
    @Override
    public void setSuspended(boolean suspended) {
        if (wrapped==null) {
            super.setSuspended(suspended);
        } else {
            wrapped.setSuspended(suspended);
        }
    }
    
    @Override
    public boolean shouldStop() {
        return wrapped==null?super.shouldStop():wrapped.shouldStop();
    }
    
    @Override
    public void checkStop() throws InterruptedException {
        if (wrapped==null) {
            super.checkStop();
        } else {
            wrapped.checkStop();
        }
    }
    
    @Override
    public void setCurrentActivity(String currentActivity) {
        if (wrapped==null) {
            super.setCurrentActivity(currentActivity);
        } else {
            wrapped.setCurrentActivity(currentActivity);
        }
    }
    
    @Override
    public String getCurrentActivity() {
        return wrapped==null?super.getCurrentActivity():wrapped.getCurrentActivity();
    }

    public String getStatusDescription() {
        String toReturn;
        double progress = getProgress();
        if ((toReturn = getCurrentActivity())!=null) {
            if (progress > 0.) {
                toReturn = getProgressAsString(progress) + STATUS_INFIX + toReturn + ")";
            }
        } else {
            toReturn = getProgressAsString(progress);
        }
        return toReturn;
    }
    
    private String getProgressAsString(double progress) {
        if (progress==0.) {
            return "";
        }
        return "" + ((int) (progress * 100)) + "%";
    }

    /**
     * Creates a new ProgressMeasurer with its parent being <CODE>this</CODE>
     * @return a new ProgressMeasurer with its parent being <CODE>this</CODE>
     */
    @Override
    protected Activity  createChildActivity() {
        return new ProgressMeasurer(this);
    }
}
