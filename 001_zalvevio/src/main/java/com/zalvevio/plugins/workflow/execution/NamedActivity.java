/*
 * Wraps another Activity so an algo's progress reaches it while carrying a name, the workflow
 * element name when built by AlgoJobRunner. Most calls are passed straight through;
 * setProgress(double) drops NaN, child activities are wrapped again with the same name, and
 * setCurrentActivity hands the wrapped activity the class's fixed prefix joined with the name.
 */
package com.zalvevio.plugins.workflow.execution;

import com.zalvevio.api.base.process.Activity;

class NamedActivity implements Activity {

    private final Activity activity;
    private final String name;

    NamedActivity(Activity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public double getProgress() {
        return activity.getProgress();
    }

    @Override
    public void setProgress(double d) {
        // NaN is dropped, so setProgress(0.0 / 0.0) leaves the wrapped progress as it was;
        // infinities and out-of-range values still pass through.
        if (!Double.valueOf(d).isNaN()) {
            activity.setProgress(d);
        }
    }

    @Override
    public Activity getChildMeasurer(double d) {
        // Children keep the same name, so nested steps also report under this element's name.
        return new NamedActivity(activity.getChildMeasurer(d), name);
    }

    @Override
    public Activity getChildActivity(double d) {
        return new NamedActivity(activity.getChildActivity(d), name);
    }

    @Override
    public void stopProcess() {
        activity.stopProcess();
    }

    @Override
    public boolean isSuspended() {
        return activity.isSuspended();
    }

    @Override
    public void setSuspended(boolean bln) {
        activity.setSuspended(bln);
    }

    @Override
    public boolean shouldStop() {
        return activity.shouldStop();
    }

    @Override
    public void checkStop() throws InterruptedException {
        activity.checkStop();
    }

    @Override
    public void setProgress(int i, int i1) {
        activity.setProgress(i, i1);
    }

    @Override
    public void setProgress(long l, long l1) {
        activity.setProgress(l, l1);
    }

    @Override
    public void setCurrentActivity(String string) {
        // The text sent is always the static prefix followed by this wrapper's name.
        activity.setCurrentActivity(strings + name);
    }

    // Message prefix, stored encoded and decoded when the class is loaded.
    private static final String strings = decode("");

    @Override
    public String getCurrentActivity() {
        return activity.getCurrentActivity();
    }

    /**
     * XORs each character with key[k % 5] and interns the resulting string.
     */
    private static String decode(String encoded) {
        char[] key = {50, 95, 93, 103, 18};
        char[] chars = encoded.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            chars[k] = (char) (chars[k] ^ key[k % 5]);
        }
        return new String(chars).intern();
    }
}
