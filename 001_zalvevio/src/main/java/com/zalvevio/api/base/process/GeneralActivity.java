/*
 * Makes AbstractActivity concrete; each child is a GeneralActivity parented to this one, so stop
 * requests and status text pass upward.
 */
package com.zalvevio.api.base.process;

/**
 * General class for calling progress
 */
public final class GeneralActivity extends AbstractActivity {

  public GeneralActivity() {
    super();
  }

  public GeneralActivity(Activity parent) {
    super(parent);
  }

  @Override
  protected Activity createChildActivity() {
    return new GeneralActivity(this);
  }
}
