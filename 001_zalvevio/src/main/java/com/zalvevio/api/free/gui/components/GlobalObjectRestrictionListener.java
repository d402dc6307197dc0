package com.zalvevio.api.free.gui.components;

/* Listener giving information about the new restrictions */
public interface GlobalObjectRestrictionListener
{
    /**
     *  Invoked when the multi select restrictions have changed.
     */
	public void restrictionChanged(MultiSelectRestrictor restrictions);
}
