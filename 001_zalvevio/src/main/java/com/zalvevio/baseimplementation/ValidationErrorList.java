package com.zalvevio.baseimplementation;

import com.zalvevio.api.base.process.ClcProcess;
import com.zalvevio.api.base.process.FrontMostProcessObserver;
import com.zalvevio.api.base.process.ProcessListener;
import com.zalvevio.api.base.process.ProcessManager;
import com.zalvevio.api.base.process.TerminatedProcess;
import com.zalvevio.api.base.session.ApplicationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The process list of a session: the processes in the order they were added, with
 * the listeners told of each change. While a process runs, a timer ticks the
 * listeners and shows the progress of the first unfinished process to the
 * observers of the front-most process (e.g. the status bar); a process that has
 * finished is replaced by its terminated form, which keeps its description and
 * outputs in the list.
 */
public class ValidationErrorList implements ProcessManager {

	public static int flag;

	/** Milliseconds between two ticks of the timer */
	private static final int TICK = 500;

	/**
	 * Guarded by locking on the list itself. Every read copies or scans under that lock, so
	 * callers never iterate the live list.
	 */
	final List<ClcProcess> processes = new ArrayList<ClcProcess>();
	/**
	 * Copy-on-write, so a listener may add or remove listeners while being notified without
	 * breaking the loop.
	 */
	final List<ProcessListener> listeners = new CopyOnWriteArrayList<ProcessListener>();
	private final List<FrontMostProcessObserver> observers = new CopyOnWriteArrayList<FrontMostProcessObserver>();
	private final ApplicationContext context;
	private final Timer timer;

	public ValidationErrorList(ApplicationContext context) {
		this.context = context;
		// A Swing timer, so its ticks run on the event dispatch thread, every TICK ms.
		this.timer = new Timer(TICK, new ProcessTimerListener(this));
	}

	public boolean isThereAnyRunningProcess() {
		return !getLocalRunningProcesses().isEmpty();
	}

	public List<ClcProcess> getLocalRunningProcesses() {
		List<ClcProcess> running = new ArrayList<ClcProcess>();
		synchronized (processes) {
			for (ClcProcess process : processes) {
				if (!process.isDone()) {
					running.add(process);
				}
			}
		}
		return running;
	}

	public void addProcess(ClcProcess clcProcess) {
		synchronized (processes) {
			processes.add(clcProcess);
		}
		// Listeners are called after the lock is released, so a listener that reads this list from
		// its callback does not hold the lock.
		for (ProcessListener listener : listeners) {
			listener.processAdded(clcProcess);
		}
		// Only an unfinished process needs ticking; adding a finished one leaves the timer as it
		// is.
		if (!clcProcess.isDone()) {
			timer.start();
		}
	}

	public void removeProcess(ClcProcess clcProcess) {
		boolean removed;
		synchronized (processes) {
			removed = processes.remove(clcProcess);
		}
		// Removing a process that is not listed is silent: no listener hears of it.
		if (removed) {
			for (ProcessListener listener : listeners) {
				listener.processRemoved(clcProcess);
			}
		}
	}

	public void removeAllFinished() {
		// Finished processes are collected first and removed afterwards. removeProcess takes the
		// lock and notifies listeners, and removing inside the scan would break the iteration.
		List<ClcProcess> finished = new ArrayList<ClcProcess>();
		synchronized (processes) {
			for (ClcProcess process : processes) {
				if (process.isDone()) {
					finished.add(process);
				}
			}
		}
		for (ClcProcess process : finished) {
			removeProcess(process);
		}
	}

	public Collection getProcesses() {
		synchronized (processes) {
			// A snapshot: later adds and removes are not reflected in it.
			return new ArrayList<ClcProcess>(processes);
		}
	}

	/** @param id the name of the process (its thread's name) */
	public ClcProcess getProcess(String id) {
		synchronized (processes) {
			for (ClcProcess process : processes) {
				// The first match in add order wins; when no name matches, the result is null.
				if (process.getName().equals(id)) {
					return process;
				}
			}
		}
		return null;
	}

	/**
	 * Tells the listeners; a process of the list that is done is replaced by its
	 * terminated form.
	 */
	public void fireCurrentStateChanged(ClcProcess clcProcess) {
		for (ProcessListener listener : listeners) {
			listener.currentProcessStateChanged(clcProcess);
		}
		// A terminated form is itself done; excluding it keeps a replacement from being replaced
		// again. Only a process still in the list is replaced.
		if (clcProcess.isDone() && !(clcProcess instanceof TerminatedProcess)) {
			boolean listed;
			synchronized (processes) {
				listed = processes.contains(clcProcess);
			}
			if (listed) {
				replaceProcess(clcProcess, clcProcess.createTerminatedProcess(context));
			}
		} else if (!clcProcess.isDone()) {
			timer.start();
		}
	}

	/** Replaces one process by another in the list, on the event thread. */
	public void replaceProcess(ClcProcess oldProcess, ClcProcess newProcess) {
		// Runs later on the event thread, so right after this call the list still holds the old
		// process.
		SwingUtilities.invokeLater(new ProcessReplaceRunnable(this, oldProcess, newProcess));
	}

	void onProcessReplaced(ClcProcess oldProcess, ClcProcess newProcess) {
		for (ProcessListener listener : listeners) {
			listener.processSubstituted(oldProcess, newProcess);
		}
	}

	public void addProcessListener(ProcessListener listener) {
		listeners.add(listener);
	}

	public void removeProcessListener(ProcessListener listener) {
		listeners.remove(listener);
	}

	public void observeFrontMostProcess(FrontMostProcessObserver resultBar) {
		observers.add(resultBar);
	}

	public void removeFrontMostProcessObserver(FrontMostProcessObserver resultBar) {
		observers.remove(resultBar);
	}

	/** No process runs any more: the timer stops and the observers clear the progress. */
	void finish() {
		timer.stop();
		for (FrontMostProcessObserver observer : observers) {
			observer.resetFrontMostStatus();
		}
	}

	private void showProgress(int progress, String description) {
		for (FrontMostProcessObserver observer : observers) {
			observer.setFrontmostProgress(progress, description);
		}
	}

	/**
	 * Lets other classes of the package reach the private showProgress.
	 */
	static void access$200(ValidationErrorList list, int progress, String description) {
		list.showProgress(progress, description);
	}
}
