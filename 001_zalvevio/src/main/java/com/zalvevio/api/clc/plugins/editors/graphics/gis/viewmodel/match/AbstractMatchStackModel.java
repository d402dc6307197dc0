/*
 * Gives match stack models the save key "matchstack"; their properties, effects of change and
 * stack settings are left to subclasses.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.AbstractTrackSessionViewModel;

/**
 * Base of the match stack models.
 */
public abstract class AbstractMatchStackModel extends AbstractTrackSessionViewModel implements MatchStackModel {
    private static final String ID = "matchstack";

    @Override
    public String getId() {
        return ID;
    }
}
