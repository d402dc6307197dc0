/*
 * Carries one protein search hit with name and organism text, both empty until set, ties it to the
 * SwissProt tools, and uses its id as the download identifier.
 */
package com.zalvevio.api.clc.search.swissprot;

import com.zalvevio.api.clc.search.SeqDbSummary;
import com.zalvevio.api.clc.search.SeqDbTools;
import com.zalvevio.api.clc.search.SeqDbToolsFactory;

public class SwissProtSummary extends SeqDbSummary {

  public String name;
  public String organism;

  public SwissProtSummary() {
    name = "";
    organism = "";
  }

  @Override
  public SeqDbTools getSeqDbTools() {
    return SeqDbToolsFactory.getInstance().getSwissProtTools();
  }

  @Override
  public String getDownloadId() {
    return id;
  }
}
