/*
 * Gathers sequence data by name during line-based parsing, keeping names in first-seen order.
 * appendData feeds each chunk to one SequenceBuilder per name. finishSequences then turns each
 * builder into a Sequence named by its key. getSequences exposes that map, whose values are
 * builders before finishing and Sequences after it. All appends must come before finishing, or the
 * cast in appendData fails on a finished Sequence.
 */
package com.zalvevio.baseimplementation.importplugins;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A collecting object class for line based sequence parsing.
 *
 **/
final class SequenceCollector
{

    private final Map<String, Object> sequences = new LinkedHashMap<String, Object>();
    private final Alphabet alphabet;

	public SequenceCollector(Alphabet alphabet) 
	{
		this.alphabet = alphabet;
	}

    public void appendData(String name, String data)
    {
        // A name's first chunk creates its builder. Later chunks reuse it, so interleaved blocks
        // A, B, A yield A then B, with both A chunks in one builder.
        SequenceBuilder sequenceBuilder = (SequenceBuilder)sequences.get(name);
        if(ParserFlags.mode == 0 && sequenceBuilder == null)
        {
            sequenceBuilder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
            sequenceBuilder.setAlphabet(alphabet);
            sequences.put(name, sequenceBuilder);
        }
        sequenceBuilder.addSequenceData(data);
    }

    public void finishSequences()
    {
        for(Map.Entry<String, Object> entry : sequences.entrySet())
        {
            String name = entry.getKey();
            Sequence sequence = ((SequenceBuilder)entry.getValue()).finish();
            sequence.setName(name);
            // Swaps the builder for its Sequence in place. setValue is not a structural change, so
            // the iteration continues.
            entry.setValue(sequence);
            if(ParserFlags.mode != 0)
            {
                break;
            }
        }
    }

    public Map<String, Object> getSequences()
    {
        // This returns the live map rather than a copy, so its contents depend on whether
        // finishSequences has run.
        return sequences;
    }


	@Override
	public String toString() 
	{
		return sequences.toString();
	}
}
