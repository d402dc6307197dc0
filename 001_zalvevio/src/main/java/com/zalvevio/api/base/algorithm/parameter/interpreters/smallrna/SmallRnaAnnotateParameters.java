/*
 * Stores and reads the settings of a small RNA annotation run as typed parameters inside the
 * AlgoParameters given to the constructor, with a setter and a getter for each setting.
 * setToDefault writes every key that getKeys reports, and the getters read values back by casting
 * what the stored parameter holds. The static step key sets split those keys into four groups:
 * sources, species, matching options and outputs. getIgnoredKeys and isOutputValid combine the
 * source flags with the output flags to decide which settings matter and whether any output is
 * requested. All keys and texts are assigned in the static initializer at the end, which the JVM
 * runs before any member is used.
 */
package com.zalvevio.api.base.algorithm.parameter.interpreters.smallrna;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.algorithm.parameter.AlgoParametersInterpreter;
import com.zalvevio.api.base.algorithm.parameter.ClcUrlBean;
import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.persistence.accesscontrol.AuthenticationFailureException;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.base.util.CreateSet;
import com.zalvevio.api.base.util.clcurl.InvalidClcUrlException;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class SmallRnaAnnotateParameters extends AlgoParametersInterpreter
{
	/**
	 * Upper bound of the 0..MAX_VALUE range given to the two extension and the two truncation
	 * parameters; max mismatch has its own 0..3 range.
	 */
	public static final int MAX_VALUE = 5;
	/**
	 * Default for all five integer settings; 2 lies inside both 0..5 and 0..3.
	 */
	public static final int DEFAULT_VALUE = 2;

	/**
	 * Storage keys for each parameter; they are final but assigned only in the static initializer,
	 * so every key is set before the class is first used.
	 */
	private static final String KEY_USE_MIRBASE;
	private static final String KEY_MIRBASE;
	private static final String KEY_USE_OTHER_SOURCES;
	private static final String KEY_OTHER_SOURCES;
	private static final String KEY_MIRBASE_LOWPRIORITY;
	private static final String KEY_SELECTED_SPECIES;
	private static final String KEY_LEFT_EXTENSION;
	private static final String KEY_RIGHT_EXTENSION;
	private static final String KEY_LEFT_TRUNCATION;
	private static final String KEY_RIGHT_TRUNCATION;
	private static final String KEY_MAX_MISMATCH;
	private static final String KEY_STRAND_SPECIFIC;
	private static final String KEY_COLORSPACE;
	private static final String KEY_CREATE_REPORT;
	private static final String KEY_CREATE_ANNOTATED_SAMPLE;
	private static final String KEY_CREATE_UNANNOTATED_SAMPLE;
	/**
	 * Pattern formatted by MessageFormat with a Grouping constant to give each grouping its own
	 * boolean key.
	 */
	private static final String KEY_PATTERN_CREATE_GROUPED_SAMPLE;

	public SmallRnaAnnotateParameters(AlgoParameters params)
	{
		super(params);
	}

	@Override
	public String getClassKey()
	{
		return strings[10]; // $NON-NLS-1$ 
	}

	@Override
	public void setToDefault()
	{
		// Calls a setter for every key that getKeys lists, including one flag per Grouping through
		// setCreateGroupedSamples, so a fresh parameter set holds a value for each getter to read.
		setUseMirBase(false);
		setUseOtherSources(false);
		setMirBase(null);
		setMirBaseHasLowPriority(false);
		setOtherSources(null);
		setSelectedSpecies(null);
		setLeftExtension(DEFAULT_VALUE);
		setLeftTruncation(DEFAULT_VALUE);
		setRightExtension(DEFAULT_VALUE);
		setRightTruncationn(DEFAULT_VALUE);
		setMaxMismatch(DEFAULT_VALUE);
		setStrandSpecific(true);
		setColorSpace(false);
		setCreateAnnotatedSample(true);
		setCreateUnannotatedSample(false);
		// Only REFERENCE is on by default; every other grouping is still stored, as false.
		setCreateGroupedSamples(EnumSet.of(Grouping.REFERENCE));
		setCreateReport(true);
	}

	@Override
	public Set<String> getKeys()
	{
		// Collects all keys; the four static step sets below hold exactly these, each key in one
		// step only.
		Set<String> keys = CreateSet.of();
		keys.add(KEY_CREATE_REPORT);
		keys.add(KEY_CREATE_ANNOTATED_SAMPLE);
		keys.add(KEY_CREATE_UNANNOTATED_SAMPLE);
		keys.add(KEY_USE_MIRBASE);
		keys.add(KEY_USE_OTHER_SOURCES);
		keys.add(KEY_MIRBASE);
		keys.add(KEY_OTHER_SOURCES);
		keys.add(KEY_LEFT_EXTENSION);
		keys.add(KEY_LEFT_TRUNCATION);
		keys.add(KEY_RIGHT_EXTENSION);
		keys.add(KEY_RIGHT_TRUNCATION);
		keys.add(KEY_MAX_MISMATCH);
		keys.add(KEY_SELECTED_SPECIES);
		keys.add(KEY_MIRBASE_LOWPRIORITY);
		keys.add(KEY_STRAND_SPECIFIC);
		keys.add(KEY_COLORSPACE);
		// One key per Grouping constant, so a new constant adds a key here and in getSaveStepKeys
		// with no further change.
		for (Grouping current : Grouping.values())
		{
			keys.add(MessageFormat.format(KEY_PATTERN_CREATE_GROUPED_SAMPLE, current));
		}
		return keys;
	}

	/**
	 * Output choices: annotated sample, unannotated sample, one flag per grouping and the report.
	 */
	public static Set<String> getSaveStepKeys()
	{
		Set<String> keys = CreateSet.of();
		keys.add(KEY_CREATE_ANNOTATED_SAMPLE);
		keys.add(KEY_CREATE_UNANNOTATED_SAMPLE);
		for (Grouping current : Grouping.values())
		{
			keys.add(MessageFormat.format(KEY_PATTERN_CREATE_GROUPED_SAMPLE, current));
		}
		keys.add(KEY_CREATE_REPORT);
		return keys;
	}

	public static Set<String> getFirstStepKeys()
	{
		Set<String> keys = CreateSet.of();
		keys.add(KEY_USE_MIRBASE);
		keys.add(KEY_USE_OTHER_SOURCES);
		keys.add(KEY_MIRBASE);
		keys.add(KEY_OTHER_SOURCES);
		keys.add(KEY_MIRBASE_LOWPRIORITY);
		return keys;
	}

	public static Set<String> getSecondStepKeys()
	{
		return CreateSet.of(KEY_SELECTED_SPECIES);
	}

	public static Set<String> getThirdStepKeys()
	{
		Set<String> keys = CreateSet.of();
		keys.add(KEY_LEFT_EXTENSION);
		keys.add(KEY_LEFT_TRUNCATION);
		keys.add(KEY_RIGHT_EXTENSION);
		keys.add(KEY_RIGHT_TRUNCATION);
		keys.add(KEY_MAX_MISMATCH);
		keys.add(KEY_STRAND_SPECIFIC);
		keys.add(KEY_COLORSPACE);
		return keys;
	}

	/**
	 * The other-sources check comes first, so when other sources are off the miRBase flag is not
	 * consulted. Example: useOtherSources false gives the other-sources and low-priority keys
	 * whatever useMirBase is; useOtherSources true with useMirBase false gives the miRBase,
	 * low-priority and species keys; both true gives an empty set.
	 */
	public final Set<String> getIgnoredKeys()
	{
		if (!useOtherSources())
		{
			return CreateSet.of(KEY_OTHER_SOURCES, KEY_MIRBASE_LOWPRIORITY);
		}
		if (!useMirBase())
		{
			return CreateSet.of(KEY_MIRBASE, KEY_MIRBASE_LOWPRIORITY, KEY_SELECTED_SPECIES);
		}
		return Collections.emptySet();
	}

	public boolean useMirBase()
	{
		// The getters cast the stored value directly, relying on a setter or setToDefault having
		// stored the parameter first.
		return (Boolean)getBooleanParameter(KEY_USE_MIRBASE).getValue();
	}

	public void setUseMirBase(boolean value)
	{
		putBooleanParameter(KEY_USE_MIRBASE, pf.createBooleanParameter(strings[18], KEY_USE_MIRBASE, null, pf.createBooleanParameterValueDefinition(), false, value));
	}

	/**
	 * A non-null list is stored as one URL created from it; null stores an empty URL list instead.
	 */
	public void setMirBase(SequenceList src)
	{
		if (src != null)
		{
			putClcUrl(KEY_MIRBASE, pf.createClcUrlParameter(strings[7], KEY_MIRBASE, null, pf.createParameterValueDefinition(strings[7]), true, pf.createClcUrl(src)));
		}
		else
		{
			putClcUrl(KEY_MIRBASE, pf.createClcUrlParameter(strings[7], KEY_MIRBASE, null, pf.createParameterValueDefinition(strings[7]), true, new ArrayList<ClcUrlBean>()));
		}
	}

	public void setUseOtherSources(boolean value)
	{
		putBooleanParameter(KEY_USE_OTHER_SOURCES, pf.createBooleanParameter(strings[19], KEY_USE_OTHER_SOURCES, null, pf.createBooleanParameterValueDefinition(), false, value));
	}

	public boolean useOtherSources()
	{
		return (Boolean)getBooleanParameter(KEY_USE_OTHER_SOURCES).getValue();
	}

	public void setOtherSources(ClcObject[] sources)
	{
		// Objects are turned into URLs in array order; a null array stores an empty list, the same
		// as an empty array.
		List<ClcUrlBean> sources2 = new ArrayList<ClcUrlBean>();
		if (sources != null)
		{
			for (ClcObject current : sources)
			{
				sources2.add(pf.createClcUrl(current));
			}
		}
		putClcUrl(KEY_OTHER_SOURCES, pf.createClcUrlParameter(strings[2], KEY_OTHER_SOURCES, null, pf.createParameterValueDefinition(strings[3]), true, sources2));
	}

	public SequenceList getMirBase(ApplicationContext ctx)
	{
		// Only a single value is read; when it is null no load is attempted and null is returned.
		ClcUrlBean mirUrl = (ClcUrlBean)getClcUrl(KEY_MIRBASE).getValue();
		SequenceList res = null;
		if (mirUrl != null)
		{
			// Each of the three load failures prints its stack trace and leaves res null, so
			// callers get null both when nothing was chosen and when loading failed.
			try
			{
				res = (SequenceList)pf.getClcObjectFromUrl(mirUrl, ctx);
			}
			catch (PersistenceException e)
			{
				e.printStackTrace();
			}
			catch (InvalidClcUrlException e)
			{
				e.printStackTrace();
			}
			catch (AuthenticationFailureException e)
			{
				e.printStackTrace();
			}
		}
		return res;
	}

	public List<ClcObject> getOtherSources(ApplicationContext ctx)
	{
		List<ClcUrlBean> urls = getClcUrl(KEY_OTHER_SOURCES).getValues();
		List<ClcObject> res = new ArrayList<ClcObject>();
		// Null URLs and URLs that fail to load are skipped, so the returned list can be shorter
		// than the stored one while keeping the order of the rest.
		for (ClcUrlBean url : urls)
		{
			if (url != null)
			{
				try
				{
					res.add(pf.getClcObjectFromUrl(url, ctx));
				}
				catch (PersistenceException e)
				{
					e.printStackTrace();
				}
				catch (InvalidClcUrlException e)
				{
					e.printStackTrace();
				}
				catch (AuthenticationFailureException e)
				{
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	public void setSelectedSpecies(List<String> selectedSpecies)
	{
		// Names are joined with strings[11] between them and none before the first, e.g.
		// ["a","b","c"] becomes a, separator, b, separator, c. A null list and an empty list both
		// store "".
		if (selectedSpecies != null)
		{
			StringBuilder b = new StringBuilder();
			for (String selectedSpecy : selectedSpecies)
			{
				if (b.length() > 0)
				{
					b.append(strings[11]); // $NON-NLS-1$ 
				}
				b.append(selectedSpecy);
			}
			putStringParameter(KEY_SELECTED_SPECIES, pf.createStringParameter(strings[14], KEY_SELECTED_SPECIES, null, pf.createStringParameterValueDefinition(), false, b.toString()));
		}
		else
		{
			putStringParameter(KEY_SELECTED_SPECIES, pf.createStringParameter(strings[14], KEY_SELECTED_SPECIES, null, pf.createStringParameterValueDefinition(), false, "")); // $NON-NLS-1$
		}
	}

	public List<String> getSelectedSpecies()
	{
		String result = (String)getStringParameter(KEY_SELECTED_SPECIES).getValue();
		// A stored "" means no species and returns an immutable empty list without splitting.
		if (result.length() == 0)
		{
			return Collections.emptyList();
		}
		// String.split treats strings[11] as a regular expression and drops trailing empty pieces;
		// Arrays.asList returns a fixed-size list.
		return Arrays.asList(result.split(strings[11]));
	}

	public int getLeftExtension()
	{
		return (Integer)getIntegerParameter(KEY_LEFT_EXTENSION).getValue();
	}

	public int getRightExtension()
	{
		return (Integer)getIntegerParameter(KEY_RIGHT_EXTENSION).getValue();
	}

	public int getLeftTruncation()
	{
		return (Integer)getIntegerParameter(KEY_LEFT_TRUNCATION).getValue();
	}

	public int getRightTruncation()
	{
		return (Integer)getIntegerParameter(KEY_RIGHT_TRUNCATION).getValue();
	}

	public void setLeftExtension(int value)
	{
		// The four extension and truncation setters share the same 0..MAX_VALUE definition, so
		// they accept the same range.
		putIntegerParameter(KEY_LEFT_EXTENSION, pf.createIntegerParameter(strings[5], KEY_LEFT_EXTENSION, null, pf.createIntegerParameterValueDefinition(0, MAX_VALUE), false, value));
	}

	public void setRightExtension(int value)
	{
		putIntegerParameter(KEY_RIGHT_EXTENSION, pf.createIntegerParameter(strings[4], KEY_RIGHT_EXTENSION, null, pf.createIntegerParameterValueDefinition(0, MAX_VALUE), false, value));
	}

	public void setLeftTruncation(int value)
	{
		putIntegerParameter(KEY_LEFT_TRUNCATION, pf.createIntegerParameter(strings[9], KEY_LEFT_TRUNCATION, null, pf.createIntegerParameterValueDefinition(0, MAX_VALUE), false, value));
	}

	/**
	 * Writes the key that getRightTruncation reads.
	 */
	public void setRightTruncationn(int value)
	{
		putIntegerParameter(KEY_RIGHT_TRUNCATION, pf.createIntegerParameter(strings[1], KEY_RIGHT_TRUNCATION, null, pf.createIntegerParameterValueDefinition(0, MAX_VALUE), false, value));
	}

	public void setMaxMismatch(int value)
	{
		// Range 0..3, narrower than the extension and truncation range.
		putIntegerParameter(KEY_MAX_MISMATCH, pf.createIntegerParameter(strings[15], KEY_MAX_MISMATCH, null, pf.createIntegerParameterValueDefinition(0, 3), false, value));
	}

	public int getMaxMismatch()
	{
		return (Integer)getIntegerParameter(KEY_MAX_MISMATCH).getValue();
	}

	public boolean getMirBaseHasLowPriority()
	{
		return (Boolean)getBooleanParameter(KEY_MIRBASE_LOWPRIORITY).getValue();
	}

	public void setMirBaseHasLowPriority(boolean value)
	{
		putBooleanParameter(KEY_MIRBASE_LOWPRIORITY, pf.createBooleanParameter(strings[0], KEY_MIRBASE_LOWPRIORITY, null, pf.createBooleanParameterValueDefinition(), false, value));
	}

	public void setCreateGroupedSamples(Set<Grouping> groupings)
	{
		String title = strings[13]; // $NON-NLS-1$
		// Writes a flag for every Grouping constant, true exactly when groupings contains it, so
		// an empty set turns every grouped output off instead of leaving earlier values.
		for (Grouping current : Grouping.values())
		{
			String key = MessageFormat.format(KEY_PATTERN_CREATE_GROUPED_SAMPLE, current);
			putBooleanParameter(key, pf.createBooleanParameter(MessageFormat.format(title, current).toLowerCase().replaceAll("", strings[12]), key, null, pf.createBooleanParameterValueDefinition(), false, groupings
					.contains(current))); // $NON-NLS-1$
		}
	}

	public Set<Grouping> getCreateGroupedSamples(boolean checkNeedsMirBase)
	{
		Set<Grouping> res = EnumSet.noneOf(Grouping.class);
		for (Grouping current : Grouping.values())
		{
			String key = MessageFormat.format(KEY_PATTERN_CREATE_GROUPED_SAMPLE, current);
			// Keeps a grouping when its flag is set and either checkNeedsMirBase is false, the
			// grouping does not require miRBase, or useMirBase is true. Example: flag set,
			// requiresMirBase true, useMirBase false: dropped when checkNeedsMirBase is true, kept
			// when it is false.
			if ((Boolean)getBooleanParameter(key).getValue() && (!checkNeedsMirBase || (!current.requiresMirBase || (current.requiresMirBase && useMirBase()))))
			{
				res.add(current);
			}
		}
		return res;
	}

	public void setCreateAnnotatedSample(boolean value)
	{
		putBooleanParameter(KEY_CREATE_ANNOTATED_SAMPLE, pf.createBooleanParameter(strings[6], KEY_CREATE_ANNOTATED_SAMPLE, null, pf.createBooleanParameterValueDefinition(), false, value));
	}

	public void setCreateUnannotatedSample(boolean value)
	{
		putBooleanParameter(KEY_CREATE_UNANNOTATED_SAMPLE, pf.createBooleanParameter(strings[17], KEY_CREATE_UNANNOTATED_SAMPLE, null, pf.createBooleanParameterValueDefinition(), false, value));
	}

	public boolean isCreateAnnotatedSample()
	{
		return (Boolean)getBooleanParameter(KEY_CREATE_ANNOTATED_SAMPLE).getValue();
	}

	public boolean isCreateUnannotatedSample()
	{
		return (Boolean)getBooleanParameter(KEY_CREATE_UNANNOTATED_SAMPLE).getValue();
	}

	public boolean isStrandSpecific()
	{
		return (Boolean)getBooleanParameter(KEY_STRAND_SPECIFIC).getValue();
	}

	public void setStrandSpecific(boolean value)
	{
		putBooleanParameter(KEY_STRAND_SPECIFIC, pf.createBooleanParameter(strings[20], KEY_STRAND_SPECIFIC, null, pf.createBooleanParameterValueDefinition(), false, value));
	}

	public boolean isColorSpace()
	{
		return (Boolean)getBooleanParameter(KEY_COLORSPACE).getValue();
	}

	public void setColorSpace(boolean value)
	{
		putBooleanParameter(KEY_COLORSPACE, pf.createBooleanParameter(strings[8], KEY_COLORSPACE, null, pf.createBooleanParameterValueDefinition(), false, value));
	}

	public boolean isOutputValid()
	{
		// False only when annotated sample, unannotated sample and report are all off and no
		// grouping survives the miRBase check, so a grouping that needs miRBase while miRBase is
		// off does not count as output.
		return !isCreateAnnotatedSample() && !isCreateUnannotatedSample() && !isCreateReport() && getCreateGroupedSamples(true).isEmpty() ? false : true;
	}

	public boolean isCreateReport()
	{
		return (Boolean)getBooleanParameter(KEY_CREATE_REPORT).getValue();
	}

	public void setCreateReport(boolean value)
	{
		putBooleanParameter(KEY_CREATE_REPORT, pf.createBooleanParameter(strings[16], KEY_CREATE_REPORT, null, pf.createBooleanParameterValueDefinition(), false, value));
	}

	private static final String[] strings;
	/**
	 * The key fields are static final without initializers, so their assignments must stay in this
	 * block, which also fills all 21 entries of strings.
	 */
	static
	{
		KEY_OTHER_SOURCES = decode("");
		KEY_STRAND_SPECIFIC = decode("");
		KEY_MIRBASE_LOWPRIORITY = decode("");
		KEY_SELECTED_SPECIES = decode("");
		KEY_USE_OTHER_SOURCES = decode("");
		KEY_LEFT_TRUNCATION = decode("");
		KEY_PATTERN_CREATE_GROUPED_SAMPLE = decode("");
		KEY_MAX_MISMATCH = decode("");
		KEY_CREATE_UNANNOTATED_SAMPLE = decode("");
		KEY_COLORSPACE = decode("");
		KEY_LEFT_EXTENSION = decode("");
		KEY_CREATE_REPORT = decode("");
		KEY_RIGHT_TRUNCATION = decode("");
		KEY_USE_MIRBASE = decode("");
		KEY_RIGHT_EXTENSION = decode("");
		KEY_CREATE_ANNOTATED_SAMPLE = decode("");
		KEY_MIRBASE = decode("");

		// Holds the first argument of each parameter factory call plus the class key (index 10),
		// the species separator (11), the grouping replacement (12) and the grouping title pattern
		// (13); indices 0 to 20 are all used.
		strings = new String[21];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value key
	private static String decode(String encoded)
	{
		// toCharArray returns a new array, so the characters are changed in place without touching
		// encoded.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// The key depends only on the position modulo 5 and repeats every five characters, so
			// index 7 uses the same case as index 2. Running decode on its own output gives back
			// the input, since XOR with the same key undoes itself.
			switch (i % 5)
			{
				case 0:
					key = 75;
					break;
				case 1:
					key = 59;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 103;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
}
