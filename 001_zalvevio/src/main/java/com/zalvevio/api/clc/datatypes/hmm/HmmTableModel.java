/*
 * Table model showing the emission frequencies of a pattern HMM, with one row per alphabet symbol
 * and one column per inner state. The constructor walks outer state 3 to an inner HMM, takes the
 * first sub-model of each inner state's CompoundModel, and copies the frequencies into arrays that
 * getValueAt then reads. It also writes the alphabet size and a subtype back onto the
 * PatternHmmObject.
 */
package com.zalvevio.api.clc.datatypes.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.hmm.HmmIF;
import com.zalvevio.api.clc.algorithms.newhmm.models.CompoundModel;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.editors.framework.RepaintableTableModel;

import java.util.Arrays;

public class HmmTableModel extends RepaintableTableModel
{

    private static final long serialVersionUID = -7759952781287835633L;

    public HmmTableModel(PatternHmmObject pho)
  {
  	super();
  	object = pho;
  	hmm = pho.getHmm();
  	//The hmm should be positioned at the pattern state
  	int i = 1;
  	// Throws ClassCastException unless state 3 holds an HmmIF model.
  	patternHmm = (HmmIF)hmm.getState(3).getModel();
  	// Column 0 holds the symbols, and each later column maps to one inner state. An inner HMM with
  	// 6 states gives 5 headers and 4 models taken from states 1 to 4. At least 3 states are needed
  	// so that models[0] exists.
  	headers = new String[patternHmm.getStateCount() - 1];
  	models = new ModelDescription[headers.length - 1];
  	headers[0] = STRINGS[3];
  	for( i = 1; i < headers.length; i++)
  	{
  	  headers[i] = STRINGS[1] + i;
  	  models[i - 1] = ((CompoundModel)patternHmm.getState(i).getModel()).getModels()[0];
  	}
  	// A frequency array of length 4 selects the DNA alphabet and subtype below; any other length
  	// selects protein.
  	object.alphabetSize = ((SingleFrequencyModel)models[0]).getFrequency().length;
  	object.getObjectHolder().setSubType(object.alphabetSize == 4 ? STRINGS[2] : STRINGS[0]);
  	//For the first column in the table - create the alphabet characters
  	String alphabet = object.alphabetSize == 4 ? AlphabetTools.DNATYPE : AlphabetTools.PROTEINTYPE; 
  	characters = new Character[object.alphabetSize];
  	for( i = 0; i < object.alphabetSize; i++)
  	{
  	  characters[i] = new Character(AlphabetTools.getAlphabet(alphabet).getSymbol((byte)i).getCharName());
  	}
  	frequencies = new Double[models.length][object.alphabetSize];
  	for(int j = 0; j < models.length; j++)
  	{
  	  for(int k = 0; k < object.alphabetSize; k++)
  	  {
  	  	frequencies[j][k] = new Double(((SingleFrequencyModel)models[j]).getFrequency()[k]);
  	  }
  	}
  }

  @Override
  public boolean[] getDefaultColumns()
  {
  	// With 5 or fewer columns all are shown. Otherwise the first three and the last two are shown,
  	// so 8 columns show 0, 1, 2, 6 and 7.
  	boolean[] defColumns = new boolean[getColumnCount()];
  	if(getColumnCount() <= 5)
  	{
  	  Arrays.fill(defColumns, true);
  	}
  	else
  	{
      defColumns[0] = true;
      defColumns[1] = true;
      defColumns[2] = true;
  	  defColumns[getColumnCount() - 2] = true;
      defColumns[getColumnCount() - 1] = true;
  	}
  	return defColumns;
  }

  @Override
  public String getDescription(int row, int col)
  {
  	if(col == 0)
  	{
  	  return STRINGS[4];
  	}
    return STRINGS[5] + col;
  }

  @Override
  public String getToolTip(int col)
  {
  	return getColumnName(col);
  }

  @Override
  public String getHeaderText()
  {
  	return STRINGS[6];
  }
    
  @Override
  public int getRowCount()
  {
  	// Equals alphabetSize, because both come from the first model's frequency array.
  	return ((SingleFrequencyModel)models[0]).getFrequency().length;
  }

  @Override
  public int getColumnCount()
  {
  	return headers.length;
  }

  public int getMaxNumberOfDecimals()
  {
  	return 4;
  }

  @Override
  public Object getValueAt(int row, int col)
  {
  	if(col == 0)
  	{
  	  return characters[row];
  	}
  	// Column c reads models[c - 1], offset by one for the symbol column.
  	return frequencies[col - 1][row];
  }

  @Override
  public String getColumnName(int col)
  {
  	return headers[col];
  }

  public void cleanup()
  {
  }

  private final PatternHmmObject object;
  private HmmIF hmm;
  private HmmIF patternHmm;
  private String[] headers;
  private ModelDescription[] models;
  private Character[] characters;
  private Double[][] frequencies;

  private static final String[] STRINGS =
  {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
  };

  // Strings are stored XOR-masked with a five-character key.
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for(int i = 0; i < chars.length; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0:
          key = 127; break;
        case 1:
          key = 90; break;
        case 2:
          key = 17; break;
        case 3:
          key = 84; break;
        default:
          key = 115; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
