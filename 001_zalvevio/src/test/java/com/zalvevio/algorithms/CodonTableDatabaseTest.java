/*
 * Checks that combining codon frequency tables by a name pattern that matches no stored table
 * returns null instead of a combined table.
 */
package com.zalvevio.algorithms;

import static org.junit.Assert.assertNull;

import com.zalvevio.api.base.persistence.PersistenceFactory;
import com.zalvevio.framework.general.LocalSettingsManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;

import org.junit.Test;

/**
 * Codon frequency tables are combined by a pattern over their names.
 */
public class CodonTableDatabaseTest {

    @Test
    public void aPatternThatMatchesNoTableCombinesNothing() throws Exception {
        // A fresh home and a local settings manager are both set up before the database object is
        // created.
        WorkbenchFixture.freshHome();
        PersistenceFactory.setLocalSettingsManager(new LocalSettingsManagerImpl());
        assertNull(new CodonTableDatabase().buildCombinedTable("combined", "no such table"));
    }
}
