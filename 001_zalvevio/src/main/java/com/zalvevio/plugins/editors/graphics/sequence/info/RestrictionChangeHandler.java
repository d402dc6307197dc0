package com.zalvevio.plugins.editors.graphics.sequence.info;

class RestrictionChangeHandler implements RestrictionInfo.ChangeHandler {
   final Config val$infoProvider;
   final Config this$0;

   RestrictionChangeHandler(Config outer, Config infoProvider) {
      this.this$0 = outer;
      this.val$infoProvider = infoProvider;
   }

   @Override
   public void onChange() {
      Config.access$000(this.val$infoProvider, true);
      this.val$infoProvider.refresh();
      this.val$infoProvider.fireGraphChangeNotInvolvingUserState();
   }
}
