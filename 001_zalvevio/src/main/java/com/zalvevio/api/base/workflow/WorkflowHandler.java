/*
 * An identifiable, named and described endpoint that also reports a type string.
 */
package com.zalvevio.api.base.workflow;

import com.zalvevio.api.base.framework.Identifiable;
import com.zalvevio.api.base.util.Described;
import com.zalvevio.api.base.util.Named;

public interface WorkflowHandler extends Identifiable, Named, Described {

  public String getType();
}
