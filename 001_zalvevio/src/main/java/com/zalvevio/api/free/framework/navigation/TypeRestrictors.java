package com.zalvevio.api.free.framework.navigation;

import com.zalvevio.api.base.persistence.model.PersistenceContainer;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.TypeRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The type restrictors a navigator offers the user.
 */
public final class TypeRestrictors {

	/**
	 * The restrictor that restricts nothing: every element may be selected and
	 * every folder is shown.
	 */
	public static final TypeRestrictor ALL = new TypeRestrictor() {

		// One icon is made for the life of the class and returned on every call.
		private final ClcIcon icon = new DefaultClcIcon("restrictor_all");

		@Override
		public boolean persistenceStructureSelected(ClcObject[] selection, PersistenceStructure structure) {
			return true;
		}

		@Override
		public String getRestrictionDescription() {
			return "";
		}

		@Override
		public ClcIcon getIcon() {
			return icon;
		}

		@Override
		public boolean showContainer(PersistenceContainer container) {
			return true;
		}
	};

	/**
	 * Every caller gets this same list. It is read-only, so adding to it through getRestrictors()
	 * throws UnsupportedOperationException.
	 */
	private static final List<TypeRestrictor> RESTRICTORS = Collections
			.unmodifiableList(new ArrayList<TypeRestrictor>(Collections.singletonList(ALL)));

	private TypeRestrictors() {
	}

	/**
	 * @return the restrictors the user can choose from in a navigator
	 */
	public static List<TypeRestrictor> getRestrictors() {
		return RESTRICTORS;
	}
}
