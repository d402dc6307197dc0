/*
 * Debug menu action that lets the user release memory held in workbench caches. It applies to
 * every selection and registers in the debug top group. On execute it asks three yes/no questions
 * before touching anything. Garbage collection runs before and after the chosen evictions, which
 * happen in this order: unused usage-cache entries, dirty lazy-reference children written to disk,
 * then non-dirty lazy references.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.base.persistence.UsageCache;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.lazyreference.GlobalLazyReferenceCache;
import com.zalvevio.api.free.gui.dialog.ClcMessages;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.util.MemoryUtil;
import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

public class ClearCachesSafeAction extends ClcAction {

	private static final long serialVersionUID = 1L;

	// Text literals are stored XOR-masked and unmasked once at class load.
	private static final String[] TEXTS = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
	};

	private static String decode(String masked) {
		final int[] key = {104, 56, 111, 26, 24};
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	public boolean appliesTo(Class<?>[] types) {
		// Returns true for any input, including a null or empty types array.
		return true;
	}

	@Override
	public void init(WorkbenchManager man) {
		super.init(man);
		StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
	}

	public ClcIcon createIcon() {
		return EmptyIcon.getInstance();
	}

	@Override
	public String[] getToolTipHtmlParagraphs() {
		return new String[]{
				TEXTS[4],
				TEXTS[5],
				TEXTS[6]
		};

	}

	@Override
	public String getName() {
		return TEXTS[8];
	}

	@Override
	public double getVersion() {
		return 1.0;
	}

	@Override
	public String getClassKey() {
		return TEXTS[7];
	}

	protected void execute(ActionEvent e) throws Exception {
		// manager is not declared in this class; it is inherited and is expected to be set by
		// super.init.
		MainFrame frame = manager.getMainFrame();
		// 3 is the confirm result for "yes"; 0 selects the yes/no option set
		boolean foreceClearUsageCache = 3 == ClcMessages.showConfirm(frame, TEXTS[3], TEXTS[0], 0);
		// Each flag is true only when showConfirm returns 3. All three answers are collected
		// before any eviction, so answering no to a later question never leaves a clean-up half
		// done.
		boolean forceClearDirtyObjects = 3 == ClcMessages.showConfirm(frame, TEXTS[1], TEXTS[0], 0);
		boolean forceClearLazyCache = 3 == ClcMessages.showConfirm(frame, TEXTS[2], TEXTS[0], 0);
		// Collection is requested before the evictions and again once they have finished.
		MemoryUtil.runGC();
		if(foreceClearUsageCache){
			UsageCache.getInstance().evictUnused();
		}
		if(forceClearLazyCache){
			// The flag from the third question drives the write of dirty children to disk, and
			// this runs before the non-dirty eviction below.
			GlobalLazyReferenceCache.getInstance().evictAllDirtyChildrenToDisk();
		}
		if(forceClearDirtyObjects){
			// The flag from the second question (TEXTS[1]) triggers eviction of all non-dirty lazy
			// references.
			GlobalLazyReferenceCache.getInstance().evictAllNonDirty();
		}
		MemoryUtil.runGC();
	}

	@Override
	public int getPreferredMenuLocation() {
		return 10;
	}

	public boolean isInToolBar() {
		return false;
	}

	@Override
	public boolean isInMenu() {
		return true;
	}

	public JComponent getToolbarComponent() {
		return null;
	}
}
