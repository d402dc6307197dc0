/*
 * Runs one algorithm over each non-empty batch of a batch set as a single process, and reports
 * progress, a description and an icon. run first calls init, which collects the batches into
 * runtimeBatches. Then, for each batch, the environment builds a per-batch process from a fresh
 * Algo, which run executes synchronously. The log from each successful batch is handed to the next
 * one. Throwables are collected in runtimeErrors rather than rethrown. Stop and suspend requests
 * are forwarded to the per-batch process that is current.
 */
package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.KnownEndIteratorProvider;
import com.zalvevio.api.base.algorithm.PersistenceStructureBatchSet;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.batch.AlgoLog;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

class AlgoBatchProcess extends ClcProcess {
	
	/**
	 * Holds the per-batch process last started; it stays null until the first batch begins.
	 */
	private AlgoAction.AlgoProcess currentProcess = null;
	private int progress = 0;
	/**
	 * Counts the batches handled so far, whether executed, failed or skipped once done.
	 */
	private int pcounter = 0;
	/**
	 * Set by init to the number of non-empty batches, so it is the denominator of progress.
	 */
	private int elemCount = 0;
	/**
	 * Guards init so that the batch list is filled only once.
	 */
	private boolean isInited = false;
	private final List<AlgoAction.WorkbenchExecutionEnvironment.RuntimeBatch> runtimeBatches = new ArrayList<AlgoAction.WorkbenchExecutionEnvironment.RuntimeBatch>();
	final PersistenceStructureBatchSet batchSet;
	final ApplicationContext applicationContext;
	final AlgoCreator algoCreator;
	final AlgoParameters parameters;
	final List runtimeErrors;
	final AlgoAction.WorkbenchExecutionEnvironment environment;
	/**
	 * Two text fragments built in the static block and joined around the action name in
	 * getDescToolTip.
	 */
	private static final String[] descriptionParts;
	
	AlgoBatchProcess(final AlgoAction.WorkbenchExecutionEnvironment environment, final ApplicationContext context, final PersistenceStructureBatchSet batchSet, final ApplicationContext applicationContext, final AlgoCreator algoCreator, final AlgoParameters parameters, final List runtimeErrors) {
		super(context);
		this.environment = environment;
		this.batchSet = batchSet;
		this.applicationContext = applicationContext;
		this.algoCreator = algoCreator;
		this.parameters = parameters;
		this.runtimeErrors = runtimeErrors;
	}
	
	private void init() {
		final int flag = AlgoAction.controlFlag;
		if (flag == 0) {
			if (this.isInited) {
				return;
			}
		}
		final Iterator iterator = this.batchSet.createIterator();
		while (iterator.hasNext()) {
			final PersistenceStructureBatchSet.PersistenceStructureBatch persistenceStructureBatch = (PersistenceStructureBatchSet.PersistenceStructureBatch) iterator.next();
			final KnownEndIteratorProvider clcObjectIteratorProvider = persistenceStructureBatch.getClcObjectIteratorProvider();
			if (flag != 0) {
				this.isInited = true;
				return;
			}
			final int size = clcObjectIteratorProvider.size();
			// Empty batches are dropped here, so they never run and never count toward elemCount.
			if (size > 0) {
				this.runtimeBatches.add(new AlgoAction.WorkbenchExecutionEnvironment.RuntimeBatch(persistenceStructureBatch, clcObjectIteratorProvider));
			}
		}
		this.elemCount = this.runtimeBatches.size();
		this.isInited = true;
	}
	
	@Override
	public String getDescription() {
		return this.getDescToolTip();
	}
	
	public String getDescToolTip() {
		// The counters are appended back to back; for example, 3 of 12 produces "312" at the end.
		return descriptionParts[0] + this.environment.algoAction.getName() + descriptionParts[1] + this.pcounter + "" + this.elemCount + "";
	}
	
	public int getProgress() {
		return this.progress;
	}
	
	public Icon getIcon() {
		// Uses the 16-pixel normal variant of the action's own icon.
		return this.environment.algoAction.getIcon().deriveIconVariant(ClcIconSize.size16, ClcIconType.NORMAL);
	}
	
	public boolean isStoppable() {
		final int flag = AlgoAction.controlFlag;
		if (flag == 0) {
			if (this.currentProcess == null) {
				return false;
			}
		}
		final boolean stoppable = this.currentProcess.isStoppable();
		if (flag != 0) {
			return stoppable;
		}
		if (stoppable) {
			return true;
		}
		return false;
	}
	
	public boolean isSuspendable() {
		final int flag = AlgoAction.controlFlag;
		if (flag == 0) {
			if (this.currentProcess == null) {
				return false;
			}
		}
		final boolean suspendable = this.currentProcess.isSuspendable();
		if (flag != 0) {
			return suspendable;
		}
		if (suspendable) {
			return true;
		}
		return false;
	}
	
	public void cleanup() {
	}
	
	@Override
	public void doSuspend() {
		super.doSuspend();
		this.currentProcess.doSuspend();
	}
	
	@Override
	public void doStop() {
		super.doStop();
		this.currentProcess.doStop();
	}
	
	@Override
	public void run() {
		final int flag = AlgoAction.controlFlag;
		super.run();
		// Batch sizes are read when the process starts running, not when it is constructed.
		this.init();
		// Null for the first batch; each later batch receives the log of the last batch that
		// completed.
		AlgoLog algoLog = null;
		final Iterator<AlgoAction.WorkbenchExecutionEnvironment.RuntimeBatch> iterator = this.runtimeBatches.iterator();
		while (iterator.hasNext()) {
			final AlgoAction.WorkbenchExecutionEnvironment.RuntimeBatch runtimeBatch = iterator.next();
			if (flag != 0) {
				break;
			}
			// once the process is done, remaining batches are only counted, not executed
			if (!this.isDone()) {
				try {
					// A new Algo instance is created for every batch, so no algorithm state
					// carries over between batches.
					this.currentProcess = this.environment.executeBatch(this.applicationContext, this.algoCreator.createAlgo(), runtimeBatch.getIterator(), runtimeBatch.getBatch().getPersistenceContainer(), runtimeBatch.getBatch().getName(), this.parameters, algoLog);
					this.currentProcess.run();
					// This is reached only when run returns normally, so a failed batch leaves the
					// earlier log in place.
					algoLog = this.currentProcess.getAlgoLog();
				}
				catch (Throwable t) {
					// The failure is recorded and the loop goes on to the next batch.
					this.runtimeErrors.add(t);
				}
			}
			++this.pcounter;
			// Integer percentage: with 4 batches, the third gives 100*3/4 = 75 and the last gives
			// exactly 100; elemCount is positive whenever this loop runs.
			this.progress = 100 * this.pcounter / this.elemCount;
		}
		// Marks the whole process stopped after every batch has been handled.
		super.doStop();
	}
	
	// the description strings are stored encoded and decoded with a rotating XOR key
	static {
		final String[] parts = new String[2];
		final String[] encoded = { "", "" };
		for (int n = 0; n < encoded.length; n++) {
			final char[] charArray = encoded[n].toCharArray();
			int index = 0;
			if (charArray.length > 0) do {
				final char key;
				// The key cycles through five values by position, so the sixth character reuses
				// the first key.
				switch (index % 5) {
					case 0: {
						key = 115;
						break;
					}
					case 1: {
						key = 86;
						break;
					}
					case 2: {
						key = 65;
						break;
					}
					case 3: {
						key = 31;
						break;
					}
					default: {
						key = 88;
						break;
					}
				}
				charArray[index] = (char)(charArray[index] ^ key);
				++index;
			}
			while (index < charArray.length);
			// Each decoded fragment is interned before it is stored.
			parts[n] = new String(charArray).intern();
		}
		descriptionParts = parts;
	}
}
