/*
 * Reacts to a restriction info change by making three calls, in order, on the given Config:
 * access$000 with true, then refresh, then a graph change that does not involve user state.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

class RestrictionChangeHandler implements RestrictionInfo.ChangeHandler {
   final Config val$infoProvider;
   final Config config;

   RestrictionChangeHandler(Config outer, Config infoProvider) {
      this.config = outer;
      this.val$infoProvider = infoProvider;
   }

   @Override
   public void onChange() {
      Config.access$000(this.val$infoProvider, true);
      this.val$infoProvider.refresh();
      this.val$infoProvider.fireGraphChangeNotInvolvingUserState();
   }
}
